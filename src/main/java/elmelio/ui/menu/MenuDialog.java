/*
 * Collects string resources in the order added and shows them as a list; a click reports the
 * item's index and its resource id.
 */
package elmelio.ui.menu;

import android.app.AlertDialog;
import android.content.Context;

import java.util.*;

public class MenuDialog {
	private final List<Integer> items = new ArrayList<>();

	public MenuDialog(Context context) {
	}

	public void AddItem(int resId) {
		items.add(resId);
	}

	public void Show(Context context, final MenuItemClickListener listener) {
		String[] labels = new String[items.size()];
		for (int i = 0; i < labels.length; i++)
			labels[i] = context.getString(items.get(i));
		new AlertDialog.Builder(context).setItems(labels, (d, which) -> listener.OnClick(which, items.get(which))).show();
	}
}
