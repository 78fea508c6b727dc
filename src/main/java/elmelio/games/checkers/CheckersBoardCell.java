/*
 * A square holding at most one piece; AddChecker replaces any piece already there. Odd x+y gives a
 * Black square, e.g. (1,0), and only those squares get pieces in the start layout.
 */
package elmelio.games.checkers;

import elmelio.games.board.*;

public class CheckersBoardCell {
	public BoardPosition Position;
	public GameBoardCellType CellType;
	private Checker checker;

	public CheckersBoardCell(BoardPosition position) {
		Position = position;
		CellType = (position.HorPos + position.VerPos) % 2 == 1 ? GameBoardCellType.Black : GameBoardCellType.White;
	}

	public Checker getChecker() {
		return checker;
	}

	public void AddChecker(Checker c) {
		checker = c;
	}

	public void RemoveChecker() {
		checker = null;
	}
}
