/*
 * A game's lifecycle: not begun, in progress, finished.
 */
package elmelio.games.board;

public enum BoardGameStatus {
	NotStarted, Started, Ended
}
