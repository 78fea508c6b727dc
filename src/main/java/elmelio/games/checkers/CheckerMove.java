/*
 * One step; a capture also keeps the taken square and piece so undo can restore it.
 */
package elmelio.games.checkers;

import elmelio.games.board.*;

public class CheckerMove {
	public BoardPosition FromPos, ToPos, BeatPos;
	public Checker BeatChecker;
	public FigureMoveType Type = FigureMoveType.SimpleMove;
	public FigureColor Color;
	public boolean WasUpgraded;
}
