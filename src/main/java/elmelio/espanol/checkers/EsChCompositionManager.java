/*
 * Edits a checkers position that can be saved as a game. getBoardView must run first: it creates
 * the view and the model, from the last saved composition or the default layout, and registers for
 * cell taps. Each edit in OnCellSelected changes the view and the model together, so the two stay
 * in step. Remove deletes the tapped piece at once. Move and Copy first need a tap that selects a
 * piece, and a later tap acts on it. getComposedBoard saves the model as a string, with whites to
 * move first.
 */
package elmelio.espanol.checkers;

import android.content.Context;
import android.view.View;

import elmelio.games.board.BoardPosition;
import elmelio.games.board.GameBoardCellType;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.checkers.ClassicCheckersBoardData;
import elmelio.ui.CellActivationStyle;
import elmelio.ui.games.BoardCellSelectedListener;
import elmelio.ui.games.BoardCompositionManager;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.SavedBoardGame;
import elmelio.utility.StringUtils;

public class EsChCompositionManager extends BoardCompositionManager implements BoardCellSelectedListener
{	
	/**
	 * The layout is used when no saved composition exists and on every RefreshBoardView, and it is
	 * parsed by ClassicCheckersBoardData.
	 */
	static final String DATA_DEFAULT = "_b_b_b_bb_b_b_b__b___b_b____B______W____w_w___w__w_w_w_ww_w_w_w_";
	
	public EsChCompositionManager(BoardGameSettings settings)
	{
		this.settings = settings;
	}
		
	ClassicCheckersBoardData data = null;	
	EsChBoardView view = null;
	
	/**
	 * The selected piece's cell, or null when none is selected.
	 */
	BoardPosition selectedPosition = null;
	
	public View getBoardView(Context context) 
	{		
		view = new EsChBoardView(context);
		view.flipVertically(false);
		view.OnCellSelected = this;
		
		try
		{	
			// If parsing throws, the error is printed, and the view is returned without a built
			// board.
			if(StringUtils.IsNullOrEmpty(settings.getLastCompositionData()) == false)
			{
				data = new ClassicCheckersBoardData(settings.getLastCompositionData());
			}
			else
			{
				data = new ClassicCheckersBoardData(DATA_DEFAULT);
			}
			
			view.BuildBoard(data);
		}
		catch(Exception ex)
		{   
			ex.printStackTrace();
		}
		
		return view;
	}

	public void RefreshBoardView(Context context)
	{
		try
		{    		
			// The board resets to the default layout, not to the last saved composition.
			data = new ClassicCheckersBoardData(DATA_DEFAULT);
			view.RemoveAllFigures();
			view.BuildBoard(data);	        	
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public SavedBoardGame getComposedBoard() 
	{
		SavedBoardGame game = new SavedBoardGame();
		game.BeginWhites = true;			
		game.BoardData =  data.SaveToString(); 		
		
		return game;
	}
		
/*
 * Event Handlers 
 */	

	public void OnCellSelected(int xCellPos,
									  	int yCellPos) 
	{
		try
		{
			BoardPosition pos = new BoardPosition(xCellPos, yCellPos);
			
			// Every tap clears all highlights first; a cell is highlighted again only when it
			// becomes the selection.
			view.DeactivateAllCells();
			
			// Remove needs no selection, and a tap on an empty cell changes nothing but the
			// highlights.
			if(CompositionOperation == CompositionFigureOperation.Remove)
			{
				if(view.HasFigure(xCellPos, yCellPos))
				{
					selectedPosition = null;
					
					view.RemoveFigure(xCellPos, yCellPos, true);
					
					data.GetCell(pos).RemoveChecker();
				}
			}
			else if(selectedPosition == null)
			{
				// Only a piece on a Black-type cell can be selected; any other tap leaves nothing
				// selected.
				if(view.HasFigure(xCellPos, yCellPos) &&
				   data.GetCell(pos).CellType == GameBoardCellType.Black)
				{
					view.ActivateCell(pos, CellActivationStyle.Selected);
					selectedPosition = pos;					
				}
				else
				{					
					selectedPosition = null;
				}
			}
			else if(CompositionOperation == CompositionFigureOperation.Move)
			{
				// A tap on a non-black cell keeps the selection but leaves it unhighlighted. A tap
				// on an occupied black cell selects that piece instead of moving.
				if(data.GetCell(pos).CellType == GameBoardCellType.Black)
				{					
					if(!view.HasFigure(xCellPos, yCellPos))
					{	
						view.MoveChecker(selectedPosition, pos);
						
						// The model follows the view: the checker is taken from the old cell,
						// removed from it and added to the target.
						Checker figure = data.GetCell(selectedPosition).getChecker();
						data.GetCell(selectedPosition).RemoveChecker();
						data.GetCell(pos).AddChecker(figure);
					}
					
					view.ActivateCell(pos, CellActivationStyle.Selected);
					selectedPosition = pos;
				}
			}
			else if(CompositionOperation == CompositionFigureOperation.Copy)
			{				
				if(data.GetCell(pos).CellType == GameBoardCellType.Black)
				{
					if(!view.HasFigure(xCellPos, yCellPos))
					{					
						Checker figure = data.GetCell(selectedPosition).getChecker();
						
						// Pieces of the same colour are counted over the whole board.
						int count = 0;
						
						for(CheckersBoardCell cell : data.CellList)
						{
							if(cell.getChecker()!=null)
							{							
								if(cell.getChecker().Color==figure.Color)
									count++;
							}
						}
						
						// With 11 pieces of that colour the copy makes 12; at 12, the listener
						// gets a warning instead.
						if(count<12)
						{
							// A new Checker is built so the copy does not share an object with the
							// original; only the colour and queen status are carried over.
							Checker copy = new Checker(figure.Color);
							copy.IsQueen = figure.IsQueen;
							
							data.GetCell(pos).AddChecker(copy);
							view.AddChecker(copy, pos, true);
						}
						else
						{
							if(OnSendMessage!=null)
								OnSendMessage.OnSendMessage(R.string.term_message_composition_to_many);
						}
					}
					
					// The selection moves to the tapped cell, so the next tap copies from there.
					view.ActivateCell(pos, CellActivationStyle.Selected);
					selectedPosition = pos;
				}
			}
		}
		catch(Exception ex)
		{
			
		}
	}
}
