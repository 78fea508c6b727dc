/*
 * Adds in-app billing to the Batch activity through IabHelper. setupLicense creates the helper and
 * starts setup asynchronously. On success it queries the inventory with checkLicense; on failure
 * it drops the helper, after which purchaseLicense, checkLicense and the billing routing in
 * onActivityResult do nothing. purchaseLicense starts the purchase flow, and onActivityResult
 * hands the returned result to the helper. An owned license and a successful purchase both end in
 * unlockApp.
 */
package elmelio.espanol.checkers;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import elmelio.espanol.checkers.billing.util.IabHelper;
import elmelio.espanol.checkers.billing.util.IabResult;
import elmelio.espanol.checkers.billing.util.Inventory;
import elmelio.espanol.checkers.billing.util.Purchase;

public class EsChBillingExtension extends EsChBatchExtension 
{
	/**
	 * Null before setup, after a failed setup and after disposeLicense, and every method here
	 * checks for that.
	 */
	protected IabHelper licenseHelper;
	
	protected void setupLicense()
	{
		licenseHelper = new IabHelper(this, EsChSettings.licenseKey);
		
		licenseHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
		{
			public void onIabSetupFinished(IabResult result) 
	        {
	            if (!result.isSuccess()) 
	            {
	                // Oh no, there was a problem.
	                Log.d("RCheckers", "Problem setting up In-app Billing: " + result);
	                licenseHelper=null;
	            }
	            else
	            	checkLicense();
	        }
		});		
	}
	
	protected void disposeLicense()
	{
		if(licenseHelper!=null)
			licenseHelper.dispose();
		// The field is nulled whether or not the helper existed, so a second call finds null and
		// does not dispose again.
		licenseHelper = null;
	}
	
	protected void purchaseLicense()
	{
		if(licenseHelper!=null)
		{
			// licenseResponseID is the request code that the helper later matches in
			// onActivityResult.
			licenseHelper.launchPurchaseFlow(
					this, EsChSettings.licenseSKU, EsChSettings.licenseResponseID, 
					new IabHelper.OnIabPurchaseFinishedListener() 
					{
						public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
						{
							// A failed purchase is only logged, and the app stays locked.
							if (result.isFailure()) {
								Log.d("RCheckers", "Error purchasing: " + result);
								return;
							} 
							else if (purchase.getSku().equals(EsChSettings.licenseSKU)) {
								// give user access to premium content and update the UI
								unlockApp();
							}
						}
					}, EsChSettings.licenseHelperKey);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    // The helper gets the result first; the base class handles it only when there is no helper
	    // or the helper does not claim the request code.
	    if (licenseHelper==null || !licenseHelper.handleActivityResult(requestCode, resultCode, data)) {
	        super.onActivityResult(requestCode, resultCode, data); 
	    }
	}
		
	protected void checkLicense()
	{
		if(licenseHelper!=null)
		{
			licenseHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() 
				{	
				    public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
				    {
				        // A failed inventory query is ignored, so the unlock state stays as the
				        // settings already hold it.
				        if (result.isFailure()) 
				        {
				            return;
				        }
				        
				        if (inventory.hasPurchase(EsChSettings.licenseSKU)) 
				        {                
				            unlockApp();	
				        }		        
				    }		
				});
		}
	}
	
	protected boolean isAppUnlocked()
	{
		return settings.isAppUnlocked();
	}
	
	protected void unlockApp()
	{
		// The unlock is saved before any UI work, so it holds even if hiding the ad or refreshing
		// the menu throws, which is only printed.
		settings.unlockApp();
		
		try
		{
			if(getAdView()!=null)
	    	{
				getAdView().setVisibility(View.GONE);
	    	}
			
			onRefreshMenu();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
