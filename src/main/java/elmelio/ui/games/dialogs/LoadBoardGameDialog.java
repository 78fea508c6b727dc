/*
 * Lists saved games and, on a pick, opens a replay dialog when the settings supply a viewer for
 * that game. The player steps through moves with Back and Forward and plays on from the move
 * shown. Without a viewer, or when building it throws, the game goes to the listener unchanged.
 */
package elmelio.ui.games.dialogs;

import android.app.*;
import android.content.Context;
import android.widget.*;

import java.util.List;

import elmelio.espanol.checkers.R;
import elmelio.ui.ViewUtils;
import elmelio.ui.games.*;

/** The saved games; one opens in its replay viewer, or goes to the listener as it is when it has none or it fails. */
public class LoadBoardGameDialog {
	public static void Show(final Context context, Activity activity, final BoardGameSettings settings,
			final SavedBoardGameSelectedListener listener) {
		final List<SavedBoardGame> games = settings.getSavedGames();
		String[] items = new String[games.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = context.getString(games.get(i).BeginWhites ? R.string.term_ui_whites_move : R.string.term_ui_blacks_move, i + 1);
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.term_ui_saved_games)
				.setNegativeButton(R.string.term_button_cancel, null);
		// With no games, a message replaces the list.
		if (items.length == 0)
			builder.setMessage(R.string.term_ui_no_saved_games);
		else
			builder.setItems(items, (d, which) -> open(context, settings, games.get(which), listener));
		builder.show();
	}

	private static void open(Context context, BoardGameSettings settings, final SavedBoardGame game,
			final SavedBoardGameSelectedListener listener) {
		try {
			// A null viewer or any exception while building the dialog falls through to the plain
			// hand-off below.
			final SavedGameViewController viewer = settings.getSavedGameViewController(game);
			if (viewer != null) {
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.addView(viewer.createBoardView(context));
				layout.addView(viewer.createDashboard(context));
				LinearLayout row = new LinearLayout(context);
				layout.addView(row);
				final Button back = ViewUtils.addButton(row, R.string.term_ui_back), forward = ViewUtils.addButton(row, R.string.term_ui_forward);
				final Runnable refresh = () -> {
					viewer.updateDashboard();
					back.setEnabled(viewer.canMoveBackward());
					forward.setEnabled(viewer.canMoveForward());
				};
				// Run once before showing, so the buttons start in the right enabled state.
				refresh.run();
				back.setOnClickListener(v -> {
					viewer.moveBackward();
					refresh.run();
				});
				forward.setOnClickListener(v -> {
					viewer.moveForward();
					refresh.run();
				});
				new AlertDialog.Builder(context).setView(layout).setNegativeButton(R.string.term_button_cancel, null)
						.setPositiveButton(R.string.term_ui_play_from_here, (d, w) -> {
							// When trimming throws, the whole saved game is played instead.
							SavedBoardGame trimmed = game;
							try {
								trimmed = viewer.trimGame();
							} catch (Exception e) {
								e.printStackTrace();
							}
							listener.OnGameSelected(trimmed);
						}).show();
				// Returning here stops the untrimmed game from also reaching the listener.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		listener.OnGameSelected(game);
	}
}
