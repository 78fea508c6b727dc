/*
 * Draws one board cell with the chosen skin: first the background, then a border one pixel to the
 * side, in a direction set by the parent view's flip state.
 */
package elmelio.espanol.checkers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import elmelio.ui.checkers.CheckersBoardCellDraw;

public class EsChBoardCellDraw extends CheckersBoardCellDraw
{	
	private EsChBoardView parent;
	
	public EsChBoardCellDraw(Context context, boolean isDarkCell, EsChBoardView parent)
	{		
		super(context, EsChSkinManager.get(context).getChosenSkin(), isDarkCell);		
		this.parent = parent;
	}
		
	@Override
	public void Draw(Canvas canvas)
	{			
		if (backgroundDraw != null)
		{
			backgroundDraw.draw(canvas);
			// The bounds are copied so the shift does not move the drawable; for example, left 10
			// and right 50 become 11 and 51 when unflipped, or 9 and 49 when flipped.
			Rect r =  new Rect(backgroundDraw.getBounds());
			
			if(parent.isFlipped()==false)
			{
				r.left++;
				r.right++;
			}
			else
			{
				r.left--;
				r.right--;
			}
			
			canvas.drawRect(r, borderPaint);
		}
		else canvas.drawRect(bounds, borderPaint);
	}
}
