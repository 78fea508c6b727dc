package elmelio.games.services;

import android.app.Activity;
import android.os.*;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import elmelio.espanol.checkers.R;
import elmelio.ui.games.BoardGameSettings;
import elmelio.utility.GeneralListener;

/**
 * Shows the banner and the interstitials, only while the app is locked.
 */
public class AdsManager {
	private static AdsManager instance = null;

	public static AdsManager get() {
		if (instance == null)
			instance = new AdsManager();
		return instance;
	}

	// The placeholder interstitial needs nothing loaded beforehand
	public void prepareInterstitial(Activity activity, String unitId) {
	}

	public void showBanner(Activity activity, AdView adView, boolean show) {
		boolean locked = !BoardGameSettings.getMainInstance().isAppUnlocked();
		adView.setVisibility(show && locked ? View.VISIBLE : View.GONE);
	}

	// The listener always runs after the delay, on the main thread, whether an ad was shown or not
	public void showInterstitial(long delayMs, final GeneralListener listener) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				BoardGameSettings settings = BoardGameSettings.getMainInstance();
				if (!settings.isAppUnlocked()) {
					Toast.makeText(settings.context, R.string.term_ad_interstitial, Toast.LENGTH_SHORT).show();
					settings.setFullAdShownNow();
				}
				listener.OnEvent(AdsManager.this);
			}
		}, delayMs);
	}
}
