/*
 * Plays whole multiplayer games through the real activity under Robolectric. Two activities in one
 * process are paired by GamesClient.quickMatch, and their moves, chat and proposals pass between
 * them as posted main-looper tasks, so each step idles the looper before asserting. The Bluetooth
 * test drives one activity against a shadow socket, writing the peer's lines in and reading the
 * player's lines out. The last two tests cover automatic sign-in and the upload of results. The
 * dialog helpers (dialog, ok, idle, message, find) come from EsChAppActivityTest.
 */
package elmelio.espanol.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static elmelio.espanol.checkers.EsChAppActivityTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.*;
import android.os.Looper;
import android.widget.EditText;
import android.preference.PreferenceManager;

import com.google.android.gms.games.GamesClient;

import java.io.*;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import elmelio.games.board.*;
import elmelio.games.checkers.ClassicCheckersBoardData;

@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {
	private static EsChAppActivity start() {
		return Robolectric.buildActivity(EsChAppActivity.class).setup().get();
	}

	private static void choose(int item) {
		// Clicks the list item at that index in the dialog now showing, then lets the resulting
		// work run.
		shadowOf(dialog()).clickOnItem(item);
		idle();
	}

	private static void accept() {
		idle();
		ok();
	}

	// Taps the move "from-to" on the board.
	private static void move(EsChAppActivity player, String move) {
		// "0,5-1,4" becomes two taps, first the piece and then the target; a single cell such as
		// "4,2" gives just one tap.
		for (String cell : move.split("-")) {
			BoardPosition pos = BoardPosition.Parse(cell);
			player.nativeManager.OnCellSelected(pos.HorPos, pos.VerPos);
		}
		idle();
	}

	private static EsChAppActivity playing(FigureColor color, EsChAppActivity a, EsChAppActivity b) {
		// quickMatch hands out the colours at random, so the test asks each activity which colour
		// it got.
		return a.nativeManager.getManualPlayer().MyFigureColor == color ? a : b;
	}

	@Test
	public void onlineGameThroughTheGamesService() {
		// Turning forced jumps off lets black stop its capture chain further down; both settings
		// are shared by the two activities.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("forceJumps", false).putBoolean("quickMoves", false).commit();
		EsChAppActivity a = start(), b = start();
		// The first player to choose item 2 waits in the match queue; the second one's choice
		// pairs the two.
		for (EsChAppActivity player : new EsChAppActivity[] { a, b }) {
			player.btnPlay_Click(null);
			choose(2);
		}
		assertTrue(a.onlineManager.isOpponentActive() && b.onlineManager.isOpponentActive());
		assertEquals(1200, a.onlineManager.opponentInfo.ELO, 0);
		EsChAppActivity white = playing(FigureColor.WHITE, a, b), black = playing(FigureColor.BLACK, a, b);
		white.btnMenu_Click(null);
		EsChAppActivityTest.choose("About opponent");
		assertTrue(message().startsWith("Wins: 0"));
		white.btnChat_Click(null);
		((EditText) find(dialog().getWindow().getDecorView(), EditText.class)).setText("hi");
		accept();
		assertEquals("hi", message());
		white.onlineManager.proposeTurnOffTimer();
		accept();
		// Waits past a minute of simulated time; with the timer switched off the game must still
		// be running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(BoardGameStatus.Started, white.nativeManager.Judge.Status);

		// Black's last step takes a piece and could take on; black stops the chain there.
		String[] moves = { "0,5-1,4", "1,2-0,3", "1,4-2,3", "0,1-1,2", "1,6-0,5", "1,2-3,4" };
		for (int i = 0; i < moves.length; i++) {
			move(i % 2 == 0 ? white : black, moves[i]);
			// Each step is recorded by both sides, so the two histories grow together.
			assertEquals(i + 1, a.nativeManager.Judge.History.size());
			assertEquals(i + 1, b.nativeManager.Judge.History.size());
		}
		assertTrue(white.nativeManager.Judge.isMiddleMove());
		// Ending black's chain early hands the turn to white, and both boards must then match
		// exactly.
		black.nativeManager.skipMove();
		idle();
		assertTrue(white.nativeManager.getManualPlayer().IsMyTurn);
		assertEquals(a.nativeManager.Data.SaveToString(), b.nativeManager.Data.SaveToString());

		// The other side accepts the draw, which ends the game for both and counts as a draw in
		// the proposer's stats.
		white.btnProposeDraw_Click(null);
		accept();
		assertEquals(BoardGameStatus.Ended, a.nativeManager.Judge.Status);
		assertEquals(BoardGameStatus.Ended, b.nativeManager.Judge.Status);
		assertEquals(1, white.settings.getMyInfo().Draws);

		// The rematch swaps the colours; the new white lets the move time run out and loses.
		white.btnRematch_Click(null);
		accept();
		assertEquals(FigureColor.WHITE, black.nativeManager.getManualPlayer().MyFigureColor);
		// The timer stays on this time, so a minute of simulated time ends the game on the clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(1, black.settings.getMyInfo().Losses);
		assertEquals(1, white.settings.getMyInfo().Wins);
		assertEquals(BoardGameStatus.Ended, white.nativeManager.Judge.Status);

		// Leaving the room tells the other side, which then no longer sees an active opponent.
		black.btnDisconnect_Click(null);
		idle();
		assertFalse(white.onlineManager.isOpponentActive());
	}

	@Test
	public void bluetoothGameAgainstASocketPeer() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("forceJumps", false).putBoolean("quickMoves", false).commit();
		// Grants the permission, turns the adapter on and bonds one device so the app can pick it
		// as its peer.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		EsChAppActivity player = start();
		player.btnPlay_Click(null);
		choose(3);
		choose(1);

		// The peer hosts: it plays black and answers the moves.
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
		// Bytes written to the feeder reach the app as socket input; the sink collects what the
		// app writes.
		OutputStream peer = shadowOf(socket).getInputStreamFeeder();
		BufferedReader fromPlayer = new BufferedReader(new InputStreamReader(shadowOf(socket).getOutputStreamSink()));
		peer.write("!GW\n".getBytes());
		// Zero moves means only waiting until the peer's opening line has started a game.
		await(player, 0);
		assertTrue(player.settings.getIsBTMultiplayer());
		assertTrue(fromPlayer.readLine().startsWith("!I"));
		// The player's last step takes a piece and could take on; the cancel button beside it stops the chain.
		String[] moves = { "0,5-1,4", "7,2-6,3", "6,5-7,4", "6,3-5,4", "7,6-6,5", "6,1-7,2", "6,5-4,3" };
		// Even steps are the player's taps, each sent to the peer as the same text line; odd steps
		// come from the peer, and the test waits until the history reaches i + 1.
		for (int i = 0; i < moves.length; i++)
			if (i % 2 == 0) {
				move(player, moves[i]);
				assertEquals(moves[i], fromPlayer.readLine());
			} else {
				peer.write((moves[i] + "\n").getBytes());
				await(player, i + 1);
			}
		move(player, "4,2");
		assertFalse(player.nativeManager.getManualPlayer().IsMyTurn);
		// Stopping the chain is sent to the peer as a line holding just "-".
		assertEquals("-", fromPlayer.readLine());

		player.btnSurrender_Click(null);
		assertEquals("!S", fromPlayer.readLine());
		assertEquals(BoardGameStatus.Ended, player.nativeManager.Judge.Status);
		// A surrender in this Bluetooth game adds nothing to the player's totals.
		assertEquals(0, player.settings.getMyInfo().getTotalGames());

		peer.close();
		// Closing the feeder ends the socket input; the loop polls for up to about 2 seconds (200
		// × 10 ms) until the app notices.
		for (int i = 0; i < 200 && player.onlineManager.isOpponentActive(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertFalse(((EsChOnlineManager) player.onlineManager).isBTConnected());
		assertEquals(android.view.View.VISIBLE, player.findViewById(R.id.btnMenu).getVisibility());
		assertEquals(android.view.View.GONE, player.findViewById(R.id.btnUndo).getVisibility());
	}

	private static void await(EsChAppActivity player, int moves) throws InterruptedException {
		// Polls at most 200 times with 10 ms sleeps, running the main looper each time; Judge can
		// still be null before the first game begins. If the wait runs out, the assertion below
		// fails.
		for (int i = 0; i < 200 && (player.nativeManager.Judge == null || player.nativeManager.Judge.History.size() < moves); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(moves, player.nativeManager.Judge.History.size());
	}

	@Test
	public void autoSignInResumesTheSavedGame() {
		// Stores a fresh starting board as the saved game and turns on automatic sign-in, so the
		// new activity signs in and then resumes that board.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("autologin", true)
				.putString("savedData", new ClassicCheckersBoardData(true).SaveToString()).commit();
		EsChAppActivity player = start();
		assertTrue(player.games.isSignedIn());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(BoardGameStatus.Started, player.nativeManager.Judge.Status);
	}

	@Test
	public void resultsReachLeaderboardsAndAchievementsWhenSignedIn() {
		// Leaderboards is a static map, so entries left by other tests are cleared first.
		GamesClient.Leaderboards.clear();
		EsChAppActivity player = start();
		PersonalOnlineInfo my = player.settings.getMyInfo();
		my.Wins = 10;
		// While signed out, the rating still changes but nothing reaches the leaderboards.
		player.onlineManager.storeGameStats(false, true, 0);
		assertTrue(GamesClient.Leaderboards.isEmpty());
		assertEquals(1216, my.ELO, 0.01);

		player.games.signIn();
		player.onlineManager.storeGameStats(false, true, 0);
		// The leaderboard score is the rating cut down to an int and stored as a long.
		assertTrue(GamesClient.Leaderboards.get("elo_rating").containsValue((long) (int) my.ELO));
		assertTrue(player.games.Achievements.contains("beginner"));
		assertFalse(player.games.Achievements.contains("advanced_player"));
	}
}
