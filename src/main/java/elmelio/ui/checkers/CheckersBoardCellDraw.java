/*
 * Draws one board cell as a skin image under a rectangle border, and rebuilds both whenever
 * Activate changes the highlight. Light cells keep the light image whatever the style. setBounds
 * keeps the image and the border width in step with the cell's current rectangle, which the board
 * view sets before each draw.
 */
package elmelio.ui.checkers;

import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.Drawable;

import elmelio.ui.CellActivationStyle;
import elmelio.ui.games.BoardCellDraw;

/** A cell drawn from the skin: Selected and Possible use its active images, Exclusive a bold border. */
public class CheckersBoardCellDraw extends BoardCellDraw {
	public Drawable backgroundDraw;
	public Paint borderPaint = new Paint();
	private final Context context;
	private final CheckersSkin skin;
	private final boolean dark;
	private CellActivationStyle style;

	public CheckersBoardCellDraw(Context context, CheckersSkin skin, boolean dark) {
		this.context = context;
		this.skin = skin;
		this.dark = dark;
		borderPaint.setStyle(Paint.Style.STROKE);
		Activate(null);
	}

	@Override
	public void Activate(CellActivationStyle style) {
		this.style = style;
		// For example, a dark cell with Possible uses darkCellActiveDarker, and with null or
		// Exclusive the plain darkCell.
		int id = !dark ? skin.lightCell : style == CellActivationStyle.Selected ? skin.darkCellActiveLighter
				: style == CellActivationStyle.Possible ? skin.darkCellActiveDarker : skin.darkCell;
		// An id of 0 leaves no background, so only the border is drawn.
		Drawable d = id == 0 ? null : context.getDrawable(id);
		if (d != null)
			d.setBounds(bounds);
		backgroundDraw = d;
		borderPaint.setColor(style == CellActivationStyle.Exclusive ? 0xFFFF9800 : 0x60000000);
		setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		if (backgroundDraw != null)
			backgroundDraw.setBounds(bounds);
		// The Exclusive border scales with the cell: a 60 px cell gets 6 px, while a 15 px cell
		// gets the minimum of 2.
		borderPaint.setStrokeWidth(style == CellActivationStyle.Exclusive ? Math.max(2, bounds.width() / 10) : 1);
	}

	@Override
	public void Draw(Canvas canvas) {
		if (backgroundDraw != null)
			backgroundDraw.draw(canvas);
		canvas.drawRect(bounds, borderPaint);
	}
}
