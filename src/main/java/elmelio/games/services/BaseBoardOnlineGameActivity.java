/*
 * Calls signIn on the games client and the game manager's AutoStart on start when auto sign-in is
 * set, and leaves any online session when destroyed. Menu choices open info, leaderboard and chat
 * dialogs; each Check method shows or hides one toolbar button from the settings and game state,
 * and button clicks go to the online manager. settings, gameManager and onlineManager are not set
 * here and must be assigned before onStart, the menu and the Check methods use them.
 */
package elmelio.games.services;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.view.*;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.GamesClient;

import elmelio.espanol.checkers.R;
import elmelio.games.board.*;
import elmelio.ui.CustomDialog;
import elmelio.ui.games.*;
import elmelio.ui.games.dialogs.TextInputDialog;

/**
 * The game activity's base: the games service, the toolbar's state and the online actions.
 */
public class BaseBoardOnlineGameActivity extends Activity {
	public BoardGameSettings settings;
	public BoardGameOnlineGameManager onlineManager;
	public BoardGameManager gameManager;
	public final GamesClient games = new GamesClient();
	private boolean autoSignIn;

	public void prepareWindow() {
		// Android needs this before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	// The stand-in serves all clients.
	public void setRequestedClients(int clients) {
	}

	public void setAutoSignIn(boolean autoSignIn) {
		this.autoSignIn = autoSignIn;
	}

	public AdView getAdView() {
		// No ad view here; callers get null.
		return null;
	}

	public void ShowMenu() {
	}

	// The subclass updates its toolbar.
	public void onRefreshMenu() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only when not yet signed in, so a restart while signed in does not start another game.
		if (autoSignIn && !games.isSignedIn()) {
			games.signIn();
			gameManager.AutoStart();
		}
	}

	@Override
	protected void onDestroy() {
		// Null when no online manager was created.
		if (onlineManager != null)
			onlineManager.leave();
		super.onDestroy();
	}

	public void handleMenu(String promoKey, int resId) {
		if (resId == R.string.term_online_about_me)
			showInfo(resId, settings.getMyInfo());
		else if (resId == R.string.term_online_about_opponent)
			showInfo(resId, onlineManager.opponentInfo);
		else if (resId == R.string.term_online_leaderboard) {
			StringBuilder text = new StringBuilder();
			// One "board: scores" line per leaderboard entry; none gives the no-scores text below.
			GamesClient.Leaderboards.forEach((board, scores) -> text.append(board).append(": ").append(scores).append('\n'));
			CustomDialog.show(this, getString(resId), text.length() > 0 ? text.toString() : getString(R.string.term_online_no_scores), getString(R.string.term_button_ok));
		} else if (resId == R.string.term_menu_enable_chat || resId == R.string.term_menu_disable_chat) {
			// One branch serves both entries: the enable id stores true, the disable id false.
			settings.setChatEnabled(resId == R.string.term_menu_enable_chat);
			onRefreshMenu();
		}
	}

	private void showInfo(int titleRes, PersonalOnlineInfo info) {
		// ELO is shown truncated, e.g. 1215.7 as 1215; the score is 3 per win plus 1 per draw.
		CustomDialog.show(this, getString(titleRes), getString(R.string.term_online_info, info.Wins, info.Losses,
				info.Draws, (int) info.ELO, info.getScores()), getString(R.string.term_button_ok));
	}

	public void showReviewDialog(boolean force) {
		prompt(force, "promptReview", 5, R.string.term_online_review,
				new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink())));
	}

	public void showShareDialog(boolean force) {
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, getString(R.string.term_online_share_text, storeLink()));
		prompt(force, "promptShare", 10, R.string.term_online_share, Intent.createChooser(share, null));
	}

	private String storeLink() {
		return "https://play.google.com/store/apps/details?id=" + getPackageName();
	}

	// Counts launches under key and asks when due: yes is final (-1), "not now" counts again.
	private void prompt(boolean force, final String key, int due, int msgRes, final Intent action) {
		final SharedPreferences prefs = settings.prefs;
		int launches = prefs.getInt(key, 0);
		// -1 means accepted earlier; only a forced call asks again.
		if (launches < 0 && !force)
			return;
		// e.g. due 5: calls one to four store 1-4 silently; the fifth reaches 5 and asks without
		// storing, so closing the dialog without a button asks again next time, while "not now"
		// restarts from 0.
		if (!force && ++launches < due) {
			prefs.edit().putInt(key, launches).apply();
			return;
		}
		new AlertDialog.Builder(this).setMessage(msgRes)
				.setPositiveButton(R.string.term_button_ok, (d, w) -> {
					prefs.edit().putInt(key, -1).apply();
					startActivity(action);
				})
				.setNegativeButton(R.string.term_online_not_now, (d, w) -> prefs.edit().putInt(key, 0).apply())
				.show();
	}

	private ExtendedCheckersGameManager game() {
		return (ExtendedCheckersGameManager) gameManager;
	}

	private boolean remoteGame() {
		// A remote game needs the online or Bluetooth mode and a connected opponent.
		return (settings.getIsOnlineMultiplayer() || settings.getIsBTMultiplayer()) && onlineManager.isOpponentActive();
	}

	private void show(int id, boolean visible) {
		// GONE, so hidden buttons take no room.
		findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void CheckNewGameButton(int id) {
		show(id, true);
	}

	public void CheckUndoButton(int id) {
		// Hidden when undo is off, nothing has been played, or a remote player is in the game.
		show(id, settings.getUndoEnabled() && game().Judge != null && game().Judge.History.size() > 0
				&& game().getOnlinePlayer() == null);
	}

	public void CheckSurrenderButton(int id) {
		show(id, remoteGame() && game().isGameStarted());
	}

	public void CheckProposeDrawButton(int id) {
		// Same visibility as the surrender button.
		CheckSurrenderButton(id);
	}

	public void CheckRematchButton(int id) {
		show(id, remoteGame() && game().Judge != null && game().Judge.Status == BoardGameStatus.Ended);
	}

	public void CheckChatButton(int id) {
		show(id, remoteGame() && settings.getIsOnlineMultiplayer() && settings.isChatEnabled());
	}

	public void CheckSettingsButton(int id) {
		show(id, !settings.getIsBTMultiplayer());
	}

	public void CheckMenuButton(int id) {
		show(id, !settings.getIsBTMultiplayer());
	}

	public void CheckDisconnectButton(int id) {
		show(id, remoteGame());
	}

	public void btnRematch_Click(View view) {
		// The opponent answers "!r" to accept or "!N" to decline, as handled in OnMessage.
		onlineManager.propose("!R");
	}

	public void btnSurrender_Click(View view) {
		onlineManager.surrender();
	}

	public void btnProposeDraw_Click(View view) {
		// Accepted with "!A", which ends the game drawn on both sides.
		onlineManager.propose("!D");
	}

	public void btnChat_Click(View view) {
		TextInputDialog.show(this, R.string.term_online_chat, R.string.term_button_ok, R.string.term_button_cancel,
				text -> onlineManager.send("!C" + text), null);
	}

	public void btnMenu_Click(View view) {
		ShowMenu();
	}

	public void btnDisconnect_Click(View view) {
		onlineManager.disconnect();
	}

	public void btnStats_Click(View view) {
		showInfo(R.string.term_menu_stats, settings.getMyInfo());
	}

	public void submitScore(String leaderboardId, long score) {
		// When not signed in, the score is dropped, not queued.
		if (games.isSignedIn())
			games.submitScore(leaderboardId, score);
	}

	public void unlockAchievement(String achievementId) {
		if (games.isSignedIn())
			games.unlockAchievement(achievementId);
	}
}
