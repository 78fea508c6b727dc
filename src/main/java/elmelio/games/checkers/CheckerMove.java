package elmelio.games.checkers;

import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.board.FigureMoveType;

public class CheckerMove {
	public BoardPosition FromPos, ToPos, BeatPos;
	public Checker BeatChecker;
	public FigureMoveType Type = FigureMoveType.SimpleMove;
	public FigureColor Color;
	public boolean WasUpgraded;
}
