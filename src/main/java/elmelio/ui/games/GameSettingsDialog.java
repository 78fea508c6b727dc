/*
 * Builds the settings dialog in code: difficulty radios, skin radios with preview images,
 * checkboxes for boolean prefs, and an optional password field. showDefault is the entry point and
 * asks for a stored parental password first. Nothing is written until OK, which saves every value
 * through one editor and then calls onOk with the settings.
 */
package elmelio.ui.games;

import android.app.*;
import android.content.SharedPreferences;
import android.widget.*;

import java.util.*;

import elmelio.espanol.checkers.R;
import elmelio.ui.games.dialogs.TextInputDialog;
import elmelio.utility.GeneralListener;

/** The options the settings' flags allow; a parental password, once set, is asked first. */
public class GameSettingsDialog {
	/**
	 * Skin radio ids start here so they stay apart from the difficulty ids 1 to 6 in the same
	 * dialog.
	 */
	private static final int SKIN_ID = 100;

	public static void showDefault(final Activity activity, final BoardGameSettings settings, final GeneralListener onOk) {
		// An empty or absent password skips the prompt.
		final String password = settings.prefs.getString(BoardGameSettings.PASSWORD, "");
		if (settings.UseParentalControlPsw && password.length() > 0)
			TextInputDialog.show(activity, R.string.term_ui_enter_password, R.string.term_button_ok, R.string.term_button_cancel, input -> {
				// A wrong password only shows a toast and the settings stay closed; Cancel calls
				// nothing.
				if (password.equals(input))
					show(activity, settings, onOk);
				else
					Toast.makeText(activity, R.string.term_ui_wrong_password, Toast.LENGTH_SHORT).show();
			}, null);
		else
			show(activity, settings, onOk);
	}

	private static void show(Activity activity, final BoardGameSettings settings, final GeneralListener onOk) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final RadioGroup difficulty = group(layout, R.string.term_ui_difficulty);
		// Each id equals its level, so on OK the checked id is stored directly as the difficulty.
		for (int i = 1; i <= 6; i++)
			radio(difficulty, i, i == settings.getDifficultyValue()).setText("" + i);
		layout.addView(difficulty);
		final RadioGroup skins = group(layout, R.string.term_ui_skin);
		// Ids are SKIN_ID plus the index: the third skin gets id 102 and is saved as index 2. The
		// chosen skin is found by identity.
		for (int i = 0; i < settings.skins.size(); i++)
			radio(skins, SKIN_ID + i, settings.skins.get(i) == settings.getChosenSkin())
					.setCompoundDrawablesWithIntrinsicBounds(0, settings.skins.get(i).SkinResourceID, 0, 0);
		HorizontalScrollView skinScroll = new HorizontalScrollView(activity);
		skinScroll.addView(skins);
		layout.addView(skinScroll);
		// These four arrays run in parallel, and index i must describe the same option in each.
		String[] keys = { "highlight", "markLastMove", "quickMoves", "forceJumps", "frame", "undo", "autologin" };
		int[] labels = { R.string.term_ui_highlight, R.string.term_ui_mark_last_move, R.string.term_ui_quick_moves,
				R.string.term_ui_force_jumps, R.string.term_ui_board_frame, R.string.term_ui_undo, R.string.term_ui_autologin };
		boolean[] values = { settings.getHighlightCells(), settings.getMarkLastMove(), settings.getQuickMoves(),
				settings.getForceJumps(), settings.getShowBoardFrame(), settings.getUndoEnabled(), settings.getAutologin() };
		// A false entry hides that checkbox, and OK then leaves its pref as it was.
		boolean[] offered = { true, settings.UseMarkLastMove, settings.UseQuickMoves, true, settings.UseBoardFrameHiding,
				settings.UseDisablingUndoMove, settings.UseOnline };
		final List<CheckBox> checks = new ArrayList<>();
		for (int i = 0; i < keys.length; i++)
			if (offered[i]) {
				CheckBox c = new CheckBox(activity);
				c.setText(labels[i]);
				c.setChecked(values[i]);
				// The tag carries the pref key that the OK handler writes to.
				c.setTag(keys[i]);
				layout.addView(c);
				checks.add(c);
			}
		final EditText password = new EditText(activity);
		password.setSingleLine();
		password.setHint(R.string.term_ui_password);
		password.setText(settings.prefs.getString(BoardGameSettings.PASSWORD, ""));
		// The field is built either way but shown and saved only when the parental password is in
		// use.
		if (settings.UseParentalControlPsw)
			layout.addView(password);
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(layout);
		new AlertDialog.Builder(activity).setTitle(R.string.term_ui_settings).setView(scroll)
				.setNegativeButton(R.string.term_button_cancel, null)
				.setPositiveButton(R.string.term_button_ok, (d, w) -> {
					SharedPreferences.Editor e = settings.prefs.edit();
					e.putInt("difficulty", difficulty.getCheckedRadioButtonId());
					e.putInt(BoardGameSettings.SKIN, skins.getCheckedRadioButtonId() - SKIN_ID);
					for (CheckBox c : checks)
						e.putBoolean((String) c.getTag(), c.isChecked());
					if (settings.UseParentalControlPsw)
						e.putString(BoardGameSettings.PASSWORD, password.getText().toString());
					e.apply();
					onOk.OnEvent(settings);
				}).show();
	}

	/**
	 * Adds only the title; the caller must place the returned group itself.
	 */
	private static RadioGroup group(LinearLayout layout, int titleRes) {
		TextView title = new TextView(layout.getContext());
		title.setText(titleRes);
		layout.addView(title);
		RadioGroup g = new RadioGroup(layout.getContext());
		g.setOrientation(LinearLayout.HORIZONTAL);
		return g;
	}

	private static RadioButton radio(RadioGroup group, int id, boolean checked) {
		RadioButton r = new RadioButton(group.getContext());
		r.setId(id);
		group.addView(r);
		// The button is added first so the group can find it by id when checking it.
		if (checked)
			group.check(id);
		return r;
	}
}
