/*
 * Robolectric tests drive the main activity through toolbar buttons, menu and dialog items, and
 * direct cell selections on its game manager. They check the judge's history and turn, the board
 * data and view, toasts, dialog messages and stored prefs. Each helper idles the main looper after
 * acting so posted UI work runs before the next step. Cells are written "x,y" and parsed by
 * BoardPosition, and items are found by their displayed text.
 */
package elmelio.espanol.checkers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import java.time.Duration;
import java.util.Arrays;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import elmelio.espanol.checkers.billing.util.IabHelper;
import elmelio.games.board.*;
import elmelio.ui.games.*;

@RunWith(RobolectricTestRunner.class)
public class EsChAppActivityTest
{
	ActivityController<EsChAppActivity> controller;
	EsChAppActivity a;

	@Before
	public void start()
	{
		// setup() runs create, start and resume; start() is also called mid-test to stand for an
		// app restart, replacing controller and a.
		controller = Robolectric.buildActivity(EsChAppActivity.class).setup();
		a = controller.get();
		idle();
	}

	/**
	 * Runs every main-looper task that is already due.
	 */
	static void idle() { ShadowLooper.idleMainLooper(); }

	/**
	 * Moves the clock 600 ms so work posted with a delay runs, as after a restart or opening a
	 * screen.
	 */
	static void later() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); }

	/**
	 * The most recent AlertDialog; opening another one replaces it.
	 */
	static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

	void click(int id) { a.findViewById(id).performClick(); idle(); }

	static void ok() { dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle(); }

	static void choose(String item)
	{
		// Picks a list item by its exact text; unknown text gives index -1.
		shadowOf(dialog()).clickOnItem(Arrays.asList(shadowOf(dialog()).getItems()).indexOf(item));
		idle();
	}

	void menu(String item) { click(R.id.btnMenu); choose(item); }

	// The view showing text (or of the given class) in the latest dialog
	static View find(View v, Object what)
	{
		// Matches the exact class, not subclasses, or a TextView's full text. The search is
		// depth-first and returns the first match in child order.
		if (what.equals(v.getClass()) || v instanceof TextView && what.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), what);
			if (f != null)
				return f;
		}
		return null;
	}

	/**
	 * Searches the latest dialog of any kind, so it also reaches non-alert dialogs; a missing view
	 * throws.
	 */
	static void press(Object what) { find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), what).performClick(); idle(); }

	/**
	 * Picks the mode from the new-game list and then the colour button.
	 */
	void newGame(String mode, String color) { click(R.id.btnNewGame); choose(mode); press(color); }

	// Taps "x,y" cells without letting the computer's reply in
	void tap(String... cells)
	{
		for (String cell : cells) {
			BoardPosition p = BoardPosition.Parse(cell);
			// Goes straight to the manager, bypassing touch handling on the view.
			a.nativeManager.OnCellSelected(p.HorPos, p.VerPos);
		}
	}

	void computer() throws InterruptedException
	{
		// Polls up to 500 times every 10 ms, about 5 s, until the manual player is on turn, idling
		// so the reply is applied. It returns quietly on timeout, and later asserts then fail.
		for (int i = 0; i < 500 && a.nativeManager.Judge.CurrentPlayer != a.nativeManager.getManualPlayer(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	// Starts a saved game (whites to move, I play white) from pieces such as "w2,5" or "B7,0"
	void load(boolean single, String... pieces) throws Exception
	{
		// Cells are row-major with '_' for empty: "b3,4" lands at 4*8+3 = 35.
		char[] cells = new char[64];
		Arrays.fill(cells, '_');
		for (String p : pieces) {
			BoardPosition pos = BoardPosition.Parse(p.substring(1));
			cells[pos.VerPos * 8 + pos.HorPos] = p.charAt(0);
		}
		SavedBoardGame game = new SavedBoardGame();
		game.BoardData = new String(cells);
		game.BeginWhites = game.MyColorIsWhite = true;
		game.IsSinglePlayer = single;
		a.nativeManager.StartGame(game);
		idle();
	}

	/**
	 * Counts a view only when it is both visible and enabled.
	 */
	boolean shown(int id) { return a.findViewById(id).getVisibility() == View.VISIBLE && a.findViewById(id).isEnabled(); }

	static String toast() { return ShadowToast.getTextOfLatestToast(); }

	static String message() { return shadowOf(dialog()).getMessage().toString(); }

	@Test
	public void startShowsBoardToolbarAndBanner()
	{
		// Skin index 1 is the default; before any game there is no judge and the in-game buttons
		// are hidden.
		assertSame(EsChSkinManager.get(a).Skins.get(1), a.boardView.getSkin());
		assertTrue(shown(R.id.btnNewGame) && shown(R.id.btnSettings) && shown(R.id.btnMenu) && shown(R.id.adMobView));
		for (int id : new int[] { R.id.btnUndo, R.id.btnRematch, R.id.btnSurrender, R.id.btnProposeDraw, R.id.btnChat, R.id.btnDisconnect })
			assertFalse(shown(id));
		assertNull(a.nativeManager.Judge);
	}

	@Test
	public void computerOpensAgainstBlackOnABoardWithBlacksBelow() throws Exception
	{
		// Playing black puts the blacks at the bottom, and the computer opens with one white move.
		newGame("Against the computer", "Black");
		assertEquals("New game started", toast());
		assertFalse(a.nativeManager.Data.BlackOnTop);
		computer();
		assertEquals(1, a.nativeManager.Judge.History.size());
		assertEquals(FigureColor.WHITE, a.nativeManager.Judge.History.getLastMove().Color);
	}

	@Test
	public void tapsMoveCaptureAndPromote() throws Exception
	{
		newGame("Against the computer", "White");
		// These two taps make no move; a single tap on 0,5 then moves that piece, and a tap during
		// the computer's turn is refused.
		tap("3,4", "1,2");
		assertEquals(0, a.nativeManager.Judge.History.size());
		tap("0,5");
		assertEquals(1, a.nativeManager.Judge.History.size());
		assertFalse(a.boardView.HasFigure(0, 5));
		tap("1,6");
		assertEquals("It is not your turn", toast());
		computer();
		assertEquals(2, a.nativeManager.Judge.History.size());

		// In a two-player position the one capture needs a single tap, and the jumped piece leaves
		// both view and data. The taps then alternate black and white until white reaches row 0
		// and is crowned.
		load(false, "w2,5", "b3,4", "w2,1", "b7,0");
		tap("2,5");
		assertFalse(a.boardView.HasFigure(3, 4) || a.nativeManager.Data.GetCell(new BoardPosition(3, 4)).getChecker() != null);
		tap("7,0", "6,1", "2,1", "1,0");
		idle();
		assertTrue(a.nativeManager.Data.GetCell(new BoardPosition(1, 0)).getChecker().IsQueen);
		assertEquals("The piece became a queen!", toast());
	}

	@Test
	public void difficultyChangesMidGame()
	{
		newGame("Against the computer", "White");
		click(R.id.btnSettings);
		// Selects the radio labelled 1; OK saves it while a game runs.
		press("1");
		ok();
		assertEquals(1, a.settings.getDifficultyValue());
		assertEquals("Difficulty changed", toast());
	}

	@Test
	public void twoPlayersTakeTurnsAndUndo()
	{
		newGame("Two players", "White");
		// Three taps make two moves: white's single-tap move, then black's select and target.
		tap("0,5", "1,2", "0,3");
		assertEquals(2, a.nativeManager.Judge.History.size());
		click(R.id.btnUndo);
		assertEquals(1, a.nativeManager.Judge.History.size());
		assertEquals(FigureColor.BLACK, a.nativeManager.Judge.CurrentPlayer.MyFigureColor);
		// commit writes synchronously, so the refresh already sees undo turned off.
		a.settings.prefs.edit().putBoolean("undo", false).commit();
		a.onRefreshMenu();
		idle();
		assertFalse(shown(R.id.btnUndo));
	}

	@Test
	public void undoAgainstComputerTakesBackBothMoves() throws Exception
	{
		newGame("Against the computer", "White");
		// Undo against the computer takes back its reply and the player's move.
		tap("0,5");
		computer();
		click(R.id.btnUndo);
		assertEquals(0, a.nativeManager.Judge.History.size());
		assertTrue(a.nativeManager.getManualPlayer().IsMyTurn);
	}

	@Test
	public void cancelButtonStopsAChainWithoutForcedJumps() throws Exception
	{
		// With forced jumps off, the first jump leaves the chain open and 4,2 acts as a cancel
		// cell; tapping it ends white's turn, leaving the second black piece in place.
		a.settings.prefs.edit().putBoolean("forceJumps", false).commit();
		load(false, "w2,5", "b3,4", "b5,2", "b7,0");
		tap("2,5", "4,3");
		assertTrue(a.nativeManager.Judge.isMiddleMove() && a.boardView.isCancel(4, 2));
		tap("4,2");
		assertEquals(FigureColor.BLACK, a.nativeManager.Judge.CurrentPlayer.MyFigureColor);
		assertNotNull(a.nativeManager.Data.GetCell(new BoardPosition(5, 2)).getChecker());
	}

	@Test
	public void winStoresStatsAndATapStartsANewGame() throws Exception
	{
		// Against the computer, one capture removes black's last piece; the win is counted in the
		// stats, and a tap on the ended board opens a four-item list.
		load(true, "w2,5", "b3,4");
		tap("2,5");
		idle();
		assertEquals("Whites won!", message());
		assertEquals(1, a.settings.getMyInfo().Wins);
		tap("0,5");
		idle();
		assertEquals(4, shadowOf(dialog()).getItems().length);
	}

	@Test
	public void thirdRepetitionDraws() throws Exception
	{
		// Each eight-tap round moves both pieces out and back; start, after round one and after
		// round two make three occurrences of the position.
		load(false, "W0,7", "B0,1");
		for (int i = 0; i < 2; i++)
			tap("0,7", "1,6", "0,1", "1,0", "1,6", "0,7", "1,0", "0,1");
		idle();
		assertEquals("Draw: the same position came up three times.", message());
		assertEquals(BoardGameStatus.Ended, a.nativeManager.Judge.Status);
	}

	@Test
	public void settingsAskThePasswordAndChangeTheSkin()
	{
		// A stored "42" makes settings ask first; radio id 103 is SKIN_ID 100 plus index 3.
		a.settings.prefs.edit().putString("parentalPsw", "42").commit();
		click(R.id.btnSettings);
		((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).setText("42");
		ok();
		dialog().findViewById(103).performClick();
		ok();
		assertSame(EsChSkinManager.get(a).Skins.get(3), a.boardView.getSkin());
	}

	@Test
	public void menuOpensRulesAndStats()
	{
		menu("Rules");
		assertTrue(ShadowDialog.getLatestDialog() instanceof EsChRulesDialog);
		menu("Statistics");
		// No games finished yet, so wins start at 0.
		assertTrue(message().startsWith("Wins: 0"));
	}

	@Test
	public void startedGameResumesAfterRestartButFinishedOneDoesNot() throws Exception
	{
		// A started game comes back after a restart with its position, history and turn, once
		// delayed restoring has run.
		newGame("Two players", "White");
		tap("0,5");
		String position = a.nativeManager.Data.SaveToString();
		controller.pause().stop();
		start();
		later();
		assertEquals(position, a.nativeManager.Data.SaveToString());
		assertEquals(1, a.nativeManager.Judge.History.size());
		assertEquals(FigureColor.BLACK, a.nativeManager.Judge.CurrentPlayer.MyFigureColor);

		// Here the single capture ends the game, and after a restart no game is restored.
		load(false, "w2,5", "b3,4");
		tap("2,5");
		controller.pause().stop();
		start();
		later();
		assertNull(a.nativeManager.Judge);
	}

	@Test
	public void reviewPromptComesWhenDue()
	{
		// The first three calls show nothing; the fourth shows the prompt.
		for (int launch = 2; launch < 5; launch++)
			a.showReviewDialog(false);
		assertNull(dialog());
		a.showReviewDialog(false);
		assertNotNull(dialog());
	}

	@Test
	public void savedGameReplaysAndPlaysOnFromTheShownMove()
	{
		newGame("Two players", "White");
		tap("0,5", "1,2", "0,3");
		menu("Save game");
		assertEquals("Game saved", toast());
		// The stored JSON holds the 64 cell characters of the current board.
		assertTrue(a.settings.prefs.getString("savedGames", "").contains(a.nativeManager.Data.SaveToString().substring(0, 64)));
		menu("Load game");
		choose("1. White to move");
		// Two Backs reach the start and disable Back; one Forward then shows a single move to play
		// on from.
		press("Back");
		press("Back");
		assertFalse(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Back").isEnabled());
		press("Forward");
		ok();
		assertEquals("Saved game loaded", toast());
		assertEquals(1, a.nativeManager.Judge.History.size());
		assertEquals(FigureColor.BLACK, a.nativeManager.Judge.CurrentPlayer.MyFigureColor);

		SavedBoardGame broken = new SavedBoardGame();
		broken.BoardData = "?";
		// Added to the cached list, which the load dialog reads without saving first.
		a.settings.getSavedGames().add(0, broken);
		menu("Load game");
		shadowOf(dialog()).clickOnItem(0);
		idle();
		// Unreadable board data ends in the cannot-be-loaded message.
		ok();
		assertEquals("This saved game cannot be loaded.", message());

		broken.BoardData = a.nativeManager.Data.SaveToString();
		// A readable board with unreadable history opens with Forward disabled.
		broken.History = "?";
		menu("Load game");
		shadowOf(dialog()).clickOnItem(0);
		idle();
		assertFalse(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Forward").isEnabled());
	}

	@Test
	public void composedPositionIsPlayed()
	{
		// Opening the composer records a full-screen ad time and starts ComposeBoardActivity,
		// which is then built from the captured intent.
		menu("My game position");
		later();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(ComposeBoardActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(a.settings.getTimeSinceFullAdShown() < Long.MAX_VALUE);
		ComposeBoardActivity compose = Robolectric.buildActivity(ComposeBoardActivity.class, intent).setup().get();
		EsChCompositionManager manager = (EsChCompositionManager) a.settings.getCompositionManager();
		View window = compose.getWindow().getDecorView();
		find(window, "Remove").performClick();
		// Removing one piece leaves room for one copy; the next copy would exceed 12 and is
		// refused with a toast.
		manager.OnCellSelected(7, 6);
		find(window, "Copy").performClick();
		manager.OnCellSelected(5, 6);
		manager.OnCellSelected(0, 3);
		assertTrue(manager.view.HasFigure(0, 3));
		manager.OnCellSelected(2, 3);
		assertFalse(manager.view.HasFigure(2, 3));
		assertEquals("A side cannot have more than 12 pieces.", toast());
		find(window, "Done").performClick();
		String composed = manager.getComposedBoard().BoardData.substring(0, 64);
		// Resuming the main activity asks for a colour and then plays the composed cells.
		controller.pause().resume();
		press("White");
		assertEquals(composed, a.nativeManager.Data.SaveToString().substring(0, 64));
	}

	@Test
	public void lockedAppRefusesCodesAndPurchases()
	{
		// A wrong code and an empty one are both rejected; Remove ads leaves the app locked, with
		// the banner and the menu item still there.
		for (String code : new String[] { "APPGRATIS", "" }) {
			menu("Enter unlock code");
			((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).setText(code);
			ok();
			assertEquals("The code is not correct.", message());
		}
		menu("Remove ads");
		assertFalse(a.settings.isAppUnlocked());
		assertTrue(shown(R.id.adMobView));
		click(R.id.btnMenu);
		assertTrue(Arrays.asList(shadowOf(dialog()).getItems()).contains("Remove ads"));
	}

	@Test
	public void ownedLicenceUnlocksWithoutAdsAcrossRestarts()
	{
		// The owned licence unlocks the app, and it stays unlocked after a second restart where
		// nothing is reported owned. Ads, the ad timestamp and both unlock menu items are then
		// gone.
		IabHelper.setOwnedSkuForTest(EsChSettings.licenseSKU);
		start();
		IabHelper.setOwnedSkuForTest(null);
		start();
		assertFalse(shown(R.id.adMobView));
		menu("My game position");
		later();
		assertEquals(Long.MAX_VALUE, a.settings.getTimeSinceFullAdShown());
		click(R.id.btnMenu);
		assertFalse(Arrays.asList(shadowOf(dialog()).getItems()).contains("Remove ads"));
		assertFalse(Arrays.asList(shadowOf(dialog()).getItems()).contains("Enter unlock code"));
	}
}
