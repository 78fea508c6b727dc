/*
 * Square colour, derived by CheckersBoardCell from coordinate parity.
 */
package elmelio.games.board;

public enum GameBoardCellType {
	White, Black
}
