// Stand-in for the unlock-code service: it refuses every code and never grants an offer.
package com.batch.android;

import android.app.Activity;
import android.content.Intent;

public class Batch {
	public static void setConfig(Config config) {}
	public static void onStart(Activity activity) {}
	public static void onStop(Activity activity) {}
	public static void onDestroy(Activity activity) {}
	public static void onNewIntent(Activity activity, Intent intent) {}

	public static class Ads {
		public static void setAutoLoad(boolean autoLoad) {}
	}

	public static class Unlock {
		// No automatic offer is ever redeemed, so the listener is never called
		public static void setUnlockListener(BatchUnlockListener listener) {}

		public static void redeemCode(String code, BatchCodeListener listener) {
			listener.onRedeemCodeFailed(code, FailReason.CODE_REFUSED, new CodeErrorInfo());
		}
	}
}
