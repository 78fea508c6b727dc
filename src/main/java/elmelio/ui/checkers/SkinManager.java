package elmelio.ui.checkers;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.*;

import elmelio.ui.games.*;

/** The app's skins, in the order the settings register them. */
public class SkinManager<T extends BoardSkin> {
	protected static SkinManager<?> instance;

	public List<T> Skins = new ArrayList<>();
	protected Context context;

	protected SkinManager(Context context) {
		this.context = context;
	}

	// Works before any settings exist (the board is inflated first): then the stored index is read directly
	public T getChosenSkin() {
		BoardGameSettings s = BoardGameSettings.getMainInstance();
		return Skins.get(s != null ? s.prefs.getInt(BoardGameSettings.SKIN, s.defaultSkin)
				: PreferenceManager.getDefaultSharedPreferences(context).getInt(BoardGameSettings.SKIN, 1));
	}
}
