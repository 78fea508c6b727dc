/*
 * A piece: its side and whether it is a queen.
 */
package elmelio.games.checkers;

import elmelio.games.board.FigureColor;

public class Checker {
	public FigureColor Color;
	public boolean IsQueen;

	public Checker(FigureColor color) {
		Color = color;
	}
}
