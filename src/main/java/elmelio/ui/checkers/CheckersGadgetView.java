/*
 * Holds copies of two {men, queens} arrays and draws four slots across its width: white men, white
 * queens, black men and black queens, each an image with its count to the right. Nothing is drawn
 * until both a skin and a state are set.
 */
package elmelio.ui.checkers;

import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import elmelio.ui.ViewUtils;

/** Shows each side's men and queens on the board: an image and a count for each. */
public class CheckersGadgetView extends View {
	private CheckersSkin skin;
	private int[] whites, blacks;
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CheckersGadgetView(Context context) {
		this(context, null);
	}

	public CheckersGadgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMinimumHeight((int) ViewUtils.convertDpToPixel(44, context));
		text.setColor(0xFF202020);
	}

	public void DefineFigures(CheckersSkin skin, int figuresCount) {
		changeDrawables(skin);
	}

	public void changeDrawables(CheckersSkin skin) {
		this.skin = skin;
		postInvalidate();
	}

	public void InitState(int[] whitesState, int[] blacksState) {
		UpdateState(whitesState, blacksState);
	}

	// {men, queens} of each side; may be called from any thread
	public void UpdateState(int[] whitesState, int[] blacksState) {
		// Because of the copies, later changes to the caller's arrays don't show until the next
		// update.
		whites = whitesState.clone();
		blacks = blacksState.clone();
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (skin == null || whites == null)
			return;
		int h = getHeight(), slot = getWidth() / 4;
		int[] images = { skin.figureWhite, skin.figureKingWhite, skin.figureBlack, skin.figureKingBlack };
		int[] counts = { whites[0], whites[1], blacks[0], blacks[1] };
		text.setTextSize(h / 2f);
		for (int i = 0; i < 4; i++) {
			Drawable d = getContext().getDrawable(images[i]);
			// Each image is a square of 8/10 of the height, inset by h / 10, and its count starts
			// one height into the slot: at h = 100 and width 800, slot 1's image spans x 210 to
			// 290 and its count begins at x 300.
			d.setBounds(i * slot + h / 10, h / 10, i * slot + h * 9 / 10, h * 9 / 10);
			d.draw(canvas);
			canvas.drawText("" + counts[i], i * slot + h, h * 0.68f, text);
		}
	}
}
