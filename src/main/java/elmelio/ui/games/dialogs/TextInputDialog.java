/*
 * Shows a single-line prompt prefilled with initialText; OK hands the typed text to the listener,
 * and Cancel closes it without calling the listener.
 */
package elmelio.ui.games.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import elmelio.utility.TextInputListener;

public class TextInputDialog {
	public static void show(Context context, int titleRes, int okRes, int cancelRes, final TextInputListener listener,
			String initialText) {
		final EditText input = new EditText(context);
		input.setSingleLine();
		input.setText(initialText);
		new AlertDialog.Builder(context).setTitle(titleRes).setView(input)
				.setPositiveButton(okRes, (d, w) -> listener.onInput(input.getText().toString()))
				.setNegativeButton(cancelRes, null).show();
	}
}
