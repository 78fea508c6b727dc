package elmelio.games.services;

import android.content.Context;

import elmelio.espanol.checkers.R;
import elmelio.ui.CustomDialog;
import elmelio.ui.games.BoardGameSettings;

/**
 * The dialog that tells how a game ended.
 */
public class OnlineResultsDialog {
	// The caller plays the win or loss sound; stats and a rematch are offered by the menu and toolbar
	public static Runnable getShowAction(final Context context, BoardGameOnlineGameManager onlineManager,
			BoardGameSettings settings, final int msgRes, boolean lost, boolean showStats) {
		return new Runnable() {
			@Override
			public void run() {
				CustomDialog.show(context, R.string.term_result_header, msgRes, R.string.term_button_ok);
			}
		};
	}
}
