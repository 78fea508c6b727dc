package elmelio.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ViewUtils {
	// Safe from any thread: the toast is shown on the view's UI thread
	public static void ShowToastInThread(final View view, final String text) {
		view.post(() -> Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show());
	}

	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
