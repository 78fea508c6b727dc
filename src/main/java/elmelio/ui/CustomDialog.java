/*
 * Shows a titled message with one button that only dismisses it; the int overload resolves the
 * string resources and calls the String one.
 */
package elmelio.ui;

import android.app.AlertDialog;
import android.content.Context;

public class CustomDialog {
	public static void show(Context context, int titleRes, int messageRes, int buttonRes) {
		show(context, context.getString(titleRes), context.getString(messageRes), context.getString(buttonRes));
	}

	public static void show(Context context, String title, String message, String button) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
	}
}
