package elmelio.ui.games;

import android.graphics.*;

import elmelio.ui.CellActivationStyle;

/** Draws one board cell inside bounds; a null style means the cell is not active. */
public abstract class BoardCellDraw {
	public Rect bounds = new Rect();

	public void setBounds(int left, int top, int right, int bottom) {
		bounds.set(left, top, right, bottom);
	}

	public abstract void Activate(CellActivationStyle style);

	public abstract void Draw(Canvas canvas);
}
