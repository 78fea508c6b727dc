/*
 * The two sides, for pieces and players alike.
 */
package elmelio.games.board;

public enum FigureColor {
	WHITE, BLACK
}
