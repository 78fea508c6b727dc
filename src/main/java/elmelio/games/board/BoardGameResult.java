/*
 * Outcome of a finished game: either colour wins, or a draw.
 */
package elmelio.games.board;

public enum BoardGameResult {
	WhitesWin, BlacksWin, Draw
}
