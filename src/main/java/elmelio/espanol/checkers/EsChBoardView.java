/*
 * Draws a skinned checkers board whose skin comes from EsChSkinManager. Each cell is drawn by an
 * EsChBoardCellDraw, which reads isFlipped back from this view. flipVertically turns the board by
 * rotating and mirroring the whole view, and records the state that the cells read.
 */
package elmelio.espanol.checkers;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import elmelio.ui.checkers.CheckersSkin;
import elmelio.ui.checkers.SkinnedCheckersBoardView;
import elmelio.ui.games.BoardCellDraw;

public class EsChBoardView extends SkinnedCheckersBoardView
{
	@Override
	public CheckersSkin getSettingsSkin()
	{
		return EsChSkinManager.get(getContext()).getChosenSkin();
	}

	@Override
	protected boolean showNumbers() 
	{		
		return getSkin().showNumbers;
	}
	
	public EsChBoardView(Context context) 
    {
       super(context);
    }
    
    public EsChBoardView(Context context, AttributeSet attrs, int defStyle) 
    {
       super(context, attrs, defStyle);
    }
 
    public EsChBoardView(Context context, AttributeSet attrs) 
    {
       super(context, attrs);
    }
 
	@Override
	protected BoardCellDraw getCellDraw(Context context, int x, int y)
	{
		// A cell is dark when x + y is odd: (0,0) is light, and (1,0) and (0,1) are dark.
		boolean isDarkCell = ((x + y) % 2) == 1;
		return new EsChBoardCellDraw(context, isDarkCell, this);
	}		
			
	public boolean isFlipped()
	{
		return isFlippedVertically;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void flipVertically(boolean isFlipped)
	{
		try
		{
			// Rotation and scale setters need API 11, so on older devices nothing changes,
			// including the flag.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				if(isFlipped)
				{
					setRotation(180.0f);					
				}
				else 
				{
					setRotation(0.0f);
				}
				
				isFlippedVertically = isFlipped;
				// The view is mirrored horizontally in both cases; together with the 180-degree
				// rotation, this mirrors the board vertically.
				setScaleX(-1.0f);				
				
				arrangeBackground();
			}
		}
		catch(Exception e)
		{
			
		}
	}
}
