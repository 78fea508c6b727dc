/*
 * Lets the player pick a colour for a new game, one button per colour, then stores the choice and
 * reports it. When the dialog is disabled, the stored colour is reported at once.
 */
package elmelio.ui.games;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.*;

import elmelio.espanol.checkers.R;
import elmelio.games.board.FigureColor;

/** Asks the player's colour (when the settings enable it), stores it and hands it to the listener. */
public class NewBoardGameDialog {
	public static void show(Context context, final BoardGameSettings settings, final ChooseFigureColorListener listener) {
		// Here the listener runs synchronously with the colour from the last game.
		if (!settings.IsNewGameDialogEnabled) {
			listener.OnSelected(settings.getMyFiguresColor());
			return;
		}
		LinearLayout layout = new LinearLayout(context);
		// The dialog is created before the buttons so their handlers can dismiss it.
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.term_ui_choose_color).setView(layout).create();
		for (final FigureColor color : FigureColor.values()) {
			boolean white = color == FigureColor.WHITE;
			Button b = new Button(context);
			// Any colour other than white takes the black label and image.
			b.setText(white ? settings.getWhiteFigureLabelID() : settings.getBlackFigureLabelID());
			b.setCompoundDrawablesWithIntrinsicBounds(0, white ? settings.getWhiteFigureResID() : settings.getBlackFigureResID(), 0, 0);
			b.setOnClickListener(v -> {
				dialog.dismiss();
				settings.setMyFiguresColor(color);
				listener.OnSelected(color);
			});
			// Zero width with weight 1 makes the buttons share the row equally.
			layout.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		dialog.show();
	}
}
