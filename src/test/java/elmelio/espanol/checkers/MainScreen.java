/*
 * Renders the app's first screen without a device and describes it. Robolectric creates and starts
 * the activity, the queued main-looper work is run, and the whole window is drawn into a bitmap
 * that is saved as a PNG. The visible view tree is then printed as an indented outline of class,
 * id name and text.
 */
package elmelio.espanol.checkers;

import android.graphics.*;
import android.view.*;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The start command (README): launches the app in its host, writes target/screen.png and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreen
{
	@Test
	public void start() throws Exception
	{
		EsChAppActivity activity = Robolectric.buildActivity(EsChAppActivity.class).setup().get();
		// Runs the tasks that setup queued on the main looper, so their changes are on screen
		// before it is drawn.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The buildDir system property picks the folder, with target as the fallback; the folder
		// must already exist or the stream cannot be opened.
		try (FileOutputStream out = new FileOutputStream(System.getProperty("buildDir", "target") + "/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		print(root, "");
	}

	private static void print(View view, String indent)
	{
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Views without a positive id, such as View.NO_ID (-1), get no resource name.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" + (view.isEnabled() ? "" : " (disabled)") : "";
		System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
