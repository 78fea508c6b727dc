package elmelio.ui.games.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedBoardGameHelper;
import elmelio.ui.games.SavedGameViewController;

@RunWith(RobolectricTestRunner.class)
public class LoadBoardGameDialogTest {
	// A game of two moves, shown at its end
	static class Viewer extends SavedGameViewController {
		final SavedBoardGame game;
		final boolean broken;
		int cursor = 2, updates;

		Viewer(SavedBoardGame game, boolean broken) { this.game = game; this.broken = broken; }
		public View createBoardView(Context c) { if (broken) throw new IllegalStateException(); return new View(c); }
		public View createDashboard(Context c) { return new View(c); }
		public void updateDashboard() { updates++; }
		public void moveForward() { cursor++; }
		public void moveBackward() { cursor--; }
		public boolean canMoveForward() { return cursor < 2; }
		public boolean canMoveBackward() { return cursor > 0; }
		public SavedBoardGame trimGame() { SavedBoardGame t = SavedBoardGameHelper.copy(game); t.History = "cut at " + cursor; return t; }
	}

	final List<SavedBoardGame> picked = new ArrayList<>();
	Viewer viewer;

	private AlertDialog show(boolean broken) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BoardGameSettings settings = new BoardGameSettings(activity) {
			@Override
			public SavedGameViewController getSavedGameViewController(SavedBoardGame game) { return viewer = new Viewer(game, broken); }
		};
		for (boolean whites : new boolean[] { false, true }) {
			SavedBoardGame g = new SavedBoardGame();
			g.BeginWhites = whites;
			settings.getSavedGames().add(0, g);
		}
		LoadBoardGameDialog.Show(activity, activity, settings, picked::add);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1. White to move", shadowOf(list).getItems()[0]);
		assertEquals("2. Black to move", shadowOf(list).getItems()[1]);
		shadowOf(list).clickOnItem(1);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void replayStepsAndPlaysFromTheShownMove() {
		AlertDialog dialog = show(false);
		ViewGroup buttons = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(2);
		Button back = (Button) buttons.getChildAt(0), forward = (Button) buttons.getChildAt(1);
		assertTrue(back.isEnabled());
		assertFalse(forward.isEnabled());
		back.performClick();
		back.performClick();
		assertEquals(0, viewer.cursor);
		assertFalse(back.isEnabled());
		assertTrue(forward.isEnabled());
		forward.performClick();
		assertEquals(4, viewer.updates);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("cut at 1", picked.get(0).History);
		assertFalse(picked.get(0).BeginWhites);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void unreadableGameGoesToTheListenerAsItIs() {
		show(true);
		assertSame(viewer.game, picked.get(0));
	}
}
