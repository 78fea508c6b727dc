package elmelio.espanol.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.*;
import android.widget.EditText;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import elmelio.espanol.checkers.billing.util.IabHelper;
import elmelio.ui.games.*;

/** The lock: ads while locked, unlock codes refused, a failed purchase changes nothing, an owned licence unlocks. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
	@After
	public void ownNothing() {
		IabHelper.setOwnedSkuForTest(null);
	}

	private static EsChAppActivity start() {
		return Robolectric.buildActivity(EsChAppActivity.class).setup().get();
	}

	private static List<String> openMenu(EsChAppActivity activity) {
		activity.findViewById(R.id.btnMenu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> items = new ArrayList<>();
		for (CharSequence item : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems())
			items.add(item.toString());
		return items;
	}

	private static void pick(EsChAppActivity activity, int labelRes) {
		int index = openMenu(activity).indexOf(activity.getString(labelRes));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static EditText find(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = find(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	// The composer opens after the interstitial step; true when an interstitial was recorded on the way
	private static boolean openComposer(EsChAppActivity activity) {
		pick(activity, R.string.term_menu_my_game_position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(ComposeBoardActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		return BoardGameSettings.getMainInstance().isFullAdShownBefore() != Long.MAX_VALUE;
	}

	@Test
	public void lockedAppRefusesCodesAndShowsAds() {
		EsChAppActivity activity = start();
		assertEquals(View.VISIBLE, activity.getAdView().getVisibility());

		pick(activity, R.string.term_message_enter_unlock_code);
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		find(input.getWindow().getDecorView()).setText("APPGRATIS");
		input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(activity.getString(R.string.term_message_incorrect_code),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(activity.settings.isAppUnlocked());
		assertEquals(View.VISIBLE, activity.getAdView().getVisibility());
		assertTrue(openComposer(activity));
	}

	@Test
	public void failedPurchaseKeepsAppLocked() {
		EsChAppActivity activity = start();
		pick(activity, R.string.term_Message_remove_ads);

		assertFalse(activity.settings.isAppUnlocked());
		assertEquals(View.VISIBLE, activity.getAdView().getVisibility());
		assertTrue(openMenu(activity).contains(activity.getString(R.string.term_Message_remove_ads)));
	}

	@Test
	public void ownedLicenceUnlocksAtStartWithoutAds() {
		IabHelper.setOwnedSkuForTest(EsChSettings.licenseSKU);
		EsChAppActivity activity = start();

		assertTrue(activity.settings.isAppUnlocked());
		assertEquals(View.GONE, activity.getAdView().getVisibility());
		List<String> items = openMenu(activity);
		assertFalse(items.contains(activity.getString(R.string.term_Message_remove_ads)));
		assertFalse(items.contains(activity.getString(R.string.term_message_enter_unlock_code)));
		assertFalse(openComposer(activity));
	}
}
