package elmelio.ui;

import android.content.Context;
import android.view.View;
import android.widget.*;

public class ViewUtils {
	// Safe from any thread: the toast is shown on the view's UI thread
	public static void ShowToastInThread(final View view, final String text) {
		view.post(() -> Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show());
	}

	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	// A button of equal width in a row
	public static Button addButton(LinearLayout row, int textRes) {
		Button b = new Button(row.getContext());
		b.setText(textRes);
		row.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return b;
	}
}
