/*
 * Counts are filled once at construction in a single pass over the cells; they do not follow later
 * board changes.
 */
package elmelio.games.echeckers;

import elmelio.games.board.FigureColor;
import elmelio.games.checkers.*;

// Each side's {men, queens} on the board.
public class EChPositionState {
	public int[] WhitesState = new int[2], BlacksState = new int[2];

	public EChPositionState(ClassicCheckersBoardData data) {
		for (CheckersBoardCell cell : data.CellList) {
			Checker c = cell.getChecker();
			if (c != null)
				(c.Color == FigureColor.WHITE ? WhitesState : BlacksState)[c.IsQueen ? 1 : 0]++;
		}
	}
}
