/*
 * Adds the Batch SDK to the online game activity, so that an unlock can come from an offer Batch
 * pushes or from a code the user types. onCreate configures the SDK with ad auto-loading off, and
 * the lifecycle overrides pass start, stop, destroy and new-intent events on to Batch. onStart
 * registers this activity as the unlock listener, so automatic offers reach
 * onRedeemAutomaticOffer. unlockAppWithBastion asks for a code, and onnCodeEntered sends it to
 * Batch for redemption. Both unlock paths mark the settings as unlocked, hide the ad view and show
 * a notification dialog.
 */
package elmelio.espanol.checkers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.Config;
import com.batch.android.FailReason;
import com.batch.android.Offer;

import elmelio.games.services.bt.BTBoardOnlineGameActivity;
import elmelio.ui.CustomDialog;
import elmelio.ui.games.dialogs.TextInputDialog;
import elmelio.utility.TextInputListener;

public class EsChBatchExtension extends BTBoardOnlineGameActivity implements BatchUnlockListener
{
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The config is set in onCreate, which Android runs before onStart, so Batch is configured
        // before Batch.onStart is called.
        Batch.setConfig(new Config("YOUR_BATCH_API_KEY"));        
        Batch.Ads.setAutoLoad(false);        
    }
	
	@Override
	protected void onStop()
	{
		// Notify Batch that the activity has stoped
		super.onStop();
		Batch.onStop(this);
	}

	@Override
	public void onStart()
	{	        
        super.onStart();
        // The listener is registered again on every start, before Batch.onStart, so automatic
        // offers are delivered to onRedeemAutomaticOffer.
        Batch.Unlock.setUnlockListener(this);
        Batch.onStart(this);
	}

	@Override
	public void onDestroy()
	{
		Batch.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		Batch.onNewIntent(this, intent);
		super.onNewIntent(intent);
	}
	
	@Override
	public void onRedeemAutomaticOffer(Offer offer) 
	{
		settings.unlockApp();
		getAdView().setVisibility(View.GONE);
		
		// The translated text is scanned for every literal "[App]", and each one is replaced by
		// the translated app name.
		String message = settings.translate(R.string.term_gratis);
		message = message.replace("[App]", settings.translate(R.string.app_name));
		
		CustomDialog.show(this, settings.translate(R.string.term_notification_header), 
						  message, settings.translate(R.string.term_button_ok));
	}
	
	private void onnCodeEntered(String code)
	{
		// Inside the anonymous listener, this would be the listener itself, and the dialogs need
		// the activity.
		final EsChBatchExtension extension = this;		
		
		Batch.Unlock.redeemCode(code, new BatchCodeListener() 
        {
            public void onRedeemCodeSuccess(String renewedCode, Offer offer) 
            {
            	settings.unlockApp();
            	getAdView().setVisibility(View.GONE);
            	
            	String message = settings.translate(R.string.term_message_app_unlocked);
            	// The code is upper-cased before the comparison, so "appgratis" or "AppGratis"
            	// also selects the gratis text; any other code keeps the generic unlocked message.
            	if(renewedCode.toUpperCase().equals("APPGRATIS"))
            	{            		            		
            		message = settings.translate(R.string.term_gratis);
            		message = message.replace("[App]", settings.translate(R.string.app_name));
            	}
            	CustomDialog.show(extension, settings.translate(R.string.term_notification_header), 
            					  message, settings.translate(R.string.term_button_ok));
            }
            
            // Whatever the reason for the failure, the user sees the same incorrect-code dialog,
            // and the app stays locked.
            public void onRedeemCodeFailed(String renewedCode, FailReason reason, CodeErrorInfo error) 
            {
            	CustomDialog.show(extension, R.string.term_notification_header, 
              							  R.string.term_message_incorrect_code, R.string.term_button_ok);
            }
        });
	}
		
	/**
	 * Pressing OK passes the typed text to onnCodeEntered; no listener is passed for the last
	 * argument.
	 */
	public void unlockAppWithBastion()
	{	
		TextInputDialog.show(EsChBatchExtension.this, 
							 R.string.term_message_enter_unlock_code, 
		    		   		 R.string.term_button_ok, R.string.term_button_cancel, 
		    		   		 new TextInputListener() 
		    		   		 {
	    						@Override
							public void onInput(String inputString) 
								{
							    	onnCodeEntered(inputString);
								}  	
	    					}, null);
	}
	
	/**
	 * True only when all three hold: the app is locked, no ad click is recorded today, and at
	 * least 60000 ms have passed since the last full ad. For example, 45000 ms gives false and
	 * 60000 ms gives true.
	 */
	private boolean allowAds()
	{		
		return (settings.isAppUnlocked() == false) && 
			   (settings.getIsAdClickToday() == false) &&
			   (settings.getTimeSinceFullAdShown() >= 60000);
	}	
}
