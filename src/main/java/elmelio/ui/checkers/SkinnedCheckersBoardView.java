package elmelio.ui.checkers;

import android.content.Context;
import android.util.AttributeSet;

import elmelio.games.checkers.ClassicCheckersBoardData;

/** A board that draws with the skin chosen in the settings. */
public abstract class SkinnedCheckersBoardView extends CheckersBoardView {
	private CheckersSkin skin;

	public SkinnedCheckersBoardView(Context context) {
		this(context, null, 0);
	}

	public SkinnedCheckersBoardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SkinnedCheckersBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract CheckersSkin getSettingsSkin();

	@Override
	public CheckersSkin getSkin() {
		if (skin == null)
			skin = getSettingsSkin();
		return skin;
	}

	// True when the chosen skin differs from the one shown; the board is then rebuilt with it
	public boolean changeSkin(ClassicCheckersBoardData data) {
		CheckersSkin chosen = getSettingsSkin();
		if (chosen == getSkin())
			return false;
		skin = chosen;
		resetCells();
		if (data != null)
			BuildBoard(data);
		return true;
	}
}
