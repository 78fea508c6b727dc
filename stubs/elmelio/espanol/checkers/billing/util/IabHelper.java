// Stand-in for in-app billing: setup succeeds, nothing is owned and every purchase fails.
// Only a test's own call to setOwnedSkuForTest makes a SKU owned.
package elmelio.espanol.checkers.billing.util;

import android.app.Activity;
import android.content.*;

public class IabHelper {
	private static String ownedSku;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public IabHelper(Context context, String publicKey) {}

	// Tests only: the SKU the store reports as owned, null for none
	public static void setOwnedSkuForTest(String sku) {
		ownedSku = sku;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(true, "Setup done"));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(true, "Inventory read"), new Inventory(ownedSku));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String payload) {
		listener.onIabPurchaseFinished(new IabResult(false, "Purchase not available"), null);
	}

	// No activity is ever started, so no result belongs to the helper
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {}
}
