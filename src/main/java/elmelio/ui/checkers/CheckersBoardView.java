/*
 * Keeps each cell's piece and highlight style in 64-slot row-major arrays indexed y * 8 + x, and
 * redraws from them after any setter calls postInvalidate, which works from any thread. Cell
 * drawers come from the subclass and are built in onDraw, then kept until resetCells clears them.
 * Drawing and touch both work out the frame margin and cell size from the view's current size, so
 * a tap maps to the cell painted there.
 */
package elmelio.ui.checkers;

import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.*;

import java.util.Arrays;

import elmelio.games.board.*;
import elmelio.games.checkers.*;
import elmelio.ui.CellActivationStyle;
import elmelio.ui.games.*;

/** An 8x8 board: cell (x, y) is drawn at column x, row y of the view's own space, where taps are read. */
public abstract class CheckersBoardView extends View {
	public BoardCellSelectedListener OnCellSelected;
	public boolean IsReadOnly;
	protected boolean isFlippedVertically;

	private final Checker[] figures = new Checker[64];
	private final CellActivationStyle[] styles = new CellActivationStyle[64];
	private BoardCellDraw[] cells;
	private BoardPosition cancelPos;
	private boolean frame = true;
	private float margin, cell;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CheckersBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		flipVertically(false);
	}

	public abstract CheckersSkin getSkin();

	protected abstract boolean showNumbers();

	protected abstract BoardCellDraw getCellDraw(Context context, int x, int y);

	public void flipVertically(boolean isFlipped) {
		isFlippedVertically = isFlipped;
		arrangeBackground();
	}

	public void arrangeBackground() {
		postInvalidate();
	}

	protected void resetCells() {
		cells = null;
		postInvalidate();
	}

	public void ShowFrame(boolean show) {
		frame = show;
		postInvalidate();
	}

	public void BuildBoard(ClassicCheckersBoardData data) {
		for (CheckersBoardCell c : data.CellList)
			RebuildBoardCell(c);
	}

	public void RebuildBoardCell(CheckersBoardCell boardCell) {
		setFigure(boardCell.Position.HorPos, boardCell.Position.VerPos, boardCell.getChecker());
	}

	public void RemoveAllFigures() {
		Arrays.fill(figures, null);
		postInvalidate();
	}

	public void RemoveFigure(int x, int y, boolean animate) {
		setFigure(x, y, null);
	}

	public boolean HasFigure(int x, int y) {
		return figures[y * 8 + x] != null;
	}

	public void AddChecker(Checker checker, BoardPosition pos, boolean animate) {
		setFigure(pos.HorPos, pos.VerPos, checker);
	}

	public void MoveChecker(BoardPosition from, BoardPosition to) {
		MoveAndPromoteChecker(from, to, null);
	}

	// upgradedChecker: the queen that replaces the man, or null
	public void MoveAndPromoteChecker(BoardPosition from, BoardPosition to, Checker upgradedChecker) {
		// With no promotion the piece comes from the from cell, and it is read before that cell is
		// cleared.
		Checker moved = upgradedChecker != null ? upgradedChecker : figures[from.VerPos * 8 + from.HorPos];
		setFigure(from.HorPos, from.VerPos, null);
		setFigure(to.HorPos, to.VerPos, moved);
	}

	private void setFigure(int x, int y, Checker checker) {
		figures[y * 8 + x] = checker;
		postInvalidate();
	}

	public void ActivateCell(BoardPosition pos, CellActivationStyle style) {
		activate(pos.VerPos * 8 + pos.HorPos, style);
	}

	private void activate(int i, CellActivationStyle style) {
		styles[i] = style;
		// Before the first draw there are no drawers; the style kept in styles is applied when
		// onDraw builds them.
		BoardCellDraw[] c = cells;
		if (c != null)
			c[i].Activate(style);
		postInvalidate();
	}

	public void DeactivateAllCells() {
		for (int i = 0; i < 64; i++)
			activate(i, null);
	}

	public void showCancelButton(BoardPosition pos) {
		cancelPos = pos;
		postInvalidate();
	}

	public void hideCancelButton() {
		showCancelButton(null);
	}

	public boolean isCancel(int x, int y) {
		BoardPosition p = cancelPos;
		return p != null && p.HorPos == x && p.VerPos == y;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = getDefaultSize(0, widthSpec), h = getDefaultSize(0, heightSpec);
		// The smaller side wins, but if one spec yields 0 the other is used: 1080 by 0 measures as
		// 1080 by 1080.
		int size = Math.min(w, h) > 0 ? Math.min(w, h) : Math.max(w, h);
		setMeasuredDimension(size, size);
	}

	private void measureCells() {
		float size = Math.min(getWidth(), getHeight());
		// With the frame, the margin is a 24th of the side: a 960 px view gets a 40 px margin and
		// cells of (960 − 80) / 8 = 110 px.
		margin = frame ? size / 24 : 0;
		cell = (size - 2 * margin) / 8;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && !IsReadOnly && OnCellSelected != null) {
			measureCells();
			// floor keeps taps in the left or top margin negative, so the check below rejects
			// them; a plain cast would round −0.5 up to cell 0.
			int x = (int) Math.floor((event.getX() - margin) / cell), y = (int) Math.floor((event.getY() - margin) / cell);
			if (cell > 0 && x >= 0 && x < 8 && y >= 0 && y < 8)
				OnCellSelected.OnCellSelected(x, y);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		measureCells();
		CheckersSkin skin = getSkin();
		image(canvas, skin.board, 0, 0, 2 * margin + 8 * cell, false);
		BoardCellDraw[] c = cells;
		if (c == null) {
			c = new BoardCellDraw[64];
			for (int i = 0; i < 64; i++) {
				c[i] = getCellDraw(getContext(), i % 8, i / 8);
				c[i].Activate(styles[i]);
			}
			cells = c;
		}
		for (int i = 0; i < 64; i++) {
			int x = i % 8, y = i / 8;
			float l = margin + x * cell, t = margin + y * cell, mid = cell / 2;
			c[i].setBounds((int) l, (int) t, (int) (l + cell), (int) (t + cell));
			c[i].Draw(canvas);
			Checker f = figures[i];
			// Pieces are inset by cell / 12 on each side, so they fill 5/6 of the cell, and they
			// are drawn upright.
			if (f != null)
				image(canvas, f.Color == FigureColor.WHITE ? (f.IsQueen ? skin.figureKingWhite : skin.figureWhite)
						: (f.IsQueen ? skin.figureKingBlack : skin.figureBlack), l + cell / 12, t + cell / 12, cell * 5 / 6, true);
			// Only cells where x + y is odd are numbered, 1 to 32 row by row: row 0 with x = 1
			// gives 1 and x = 7 gives 4, and row 7 with x = 6 gives 32.
			if (showNumbers() && (x + y) % 2 == 1) {
				upright(canvas, l + mid, t + mid);
				paint.setColor(Color.WHITE);
				paint.setShadowLayer(2, 1, 1, Color.BLACK);
				paint.setTextSize(cell / 4);
				canvas.drawText("" + (y * 4 + x / 2 + 1), l + cell / 20, t + cell / 4, paint);
				paint.clearShadowLayer();
				// Pops the save that upright made.
				canvas.restore();
			}
			// A cancel cell gets a red disc with a white cross whose ends are inset by a quarter
			// cell.
			if (isCancel(x, y)) {
				paint.setColor(0xFFD32F2F);
				canvas.drawCircle(l + mid, t + mid, cell * 0.4f, paint);
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(cell / 10);
				canvas.drawLine(l + mid / 2, t + mid / 2, l + cell - mid / 2, t + cell - mid / 2, paint);
				canvas.drawLine(l + cell - mid / 2, t + mid / 2, l + mid / 2, t + cell - mid / 2, paint);
			}
		}
	}

	private void image(Canvas canvas, int id, float left, float top, float size, boolean upright) {
		Drawable d = getContext().getDrawable(id);
		d.setBounds((int) left, (int) top, (int) (left + size), (int) (top + size));
		if (upright)
			upright(canvas, left + size / 2, top + size / 2);
		d.draw(canvas);
		if (upright)
			canvas.restore();
	}

	// Undoes the view's mirror / rotation around (x, y), so what follows reads upright on screen
	private void upright(Canvas canvas, float x, float y) {
		// On a view rotated by 180° both axes are flipped back, and a negative scaleX is mirrored
		// back horizontally; each caller must call restore after drawing.
		float r = getRotation() == 180 ? -1 : 1;
		canvas.save();
		canvas.scale(Math.signum(getScaleX()) * r, r, x, y);
	}
}
