/*
 * Builds, in code, a screen with the composition manager's board, a radio row choosing move, copy
 * or remove, and Reset and Done buttons. Done stores the composed game in the settings as the
 * pending position, remembers its board data, and closes the screen.
 */
package elmelio.ui.games;

import android.app.Activity;
import android.os.Bundle;
import android.widget.*;

import elmelio.espanol.checkers.R;
import elmelio.ui.ViewUtils;
import elmelio.ui.games.BoardCompositionManager.CompositionFigureOperation;

/** Sets up a position; Done hands it to the settings as the game to start. */
public class ComposeBoardActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the newest BoardGameSettings, so settings and their composition manager must exist
		// before this activity starts.
		final BoardGameSettings settings = BoardGameSettings.getMainInstance();
		final BoardCompositionManager manager = settings.getCompositionManager();
		manager.OnSendMessage = res -> Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(manager.getBoardView(this));
		RadioGroup operations = new RadioGroup(this);
		operations.setOrientation(LinearLayout.HORIZONTAL);
		int[] labels = { R.string.term_ui_compose_move, R.string.term_ui_compose_copy, R.string.term_ui_compose_remove };
		for (CompositionFigureOperation op : CompositionFigureOperation.values()) {
			RadioButton r = new RadioButton(this);
			// Ids are ordinal plus one. Example: Copy has ordinal 1, gets id 2, and the listener
			// maps 2 back to values()[1]. The labels array must follow the enum's order.
			r.setId(op.ordinal() + 1);
			r.setText(labels[op.ordinal()]);
			operations.addView(r);
		}
		operations.check(manager.CompositionOperation.ordinal() + 1);
		operations.setOnCheckedChangeListener((g, id) -> manager.CompositionOperation = CompositionFigureOperation.values()[id - 1]);
		layout.addView(operations);
		LinearLayout row = new LinearLayout(this);
		layout.addView(row);
		// Reset asks the manager to rebuild the board view.
		ViewUtils.addButton(row, R.string.term_ui_compose_reset).setOnClickListener(v -> manager.RefreshBoardView(this));
		ViewUtils.addButton(row, R.string.term_ui_compose_done).setOnClickListener(v -> {
			SavedBoardGame game = manager.getComposedBoard();
			settings.setGameComposition(game);
			// The board data is kept in prefs as the last composition, while the game object stays
			// in memory until resetComposition.
			settings.setLastCompositionData(game.BoardData);
			finish();
		});
		setContentView(layout);
	}
}
