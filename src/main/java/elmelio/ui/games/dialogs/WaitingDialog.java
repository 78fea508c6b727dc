/*
 * Keeps at most one waiting dialog in a static field: showing one dismisses any earlier one, and
 * hideWaiting closes the current one and clears the field.
 */
package elmelio.ui.games.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

import elmelio.espanol.checkers.R;
import elmelio.utility.GeneralListener;

/** One waiting message at a time, with a cancel button that calls onCancel. */
public class WaitingDialog {
	private static AlertDialog dialog;

	public static void showWaiting(Context context, String message, final GeneralListener onCancel) {
		hideWaiting();
		// Not cancelable, so back and outside taps cannot close it; only the button closes it, and
		// it then calls onCancel with the dialog.
		dialog = new AlertDialog.Builder(context).setMessage(message).setView(new ProgressBar(context)).setCancelable(false)
				.setNegativeButton(R.string.term_button_cancel, (d, w) -> {
					if (onCancel != null)
						onCancel.OnEvent(d);
				}).show();
	}

	public static void hideWaiting() {
		if (dialog != null)
			dialog.dismiss();
		dialog = null;
	}
}
