/*
 * Whether a step is a plain move or a capture.
 */
package elmelio.games.board;

public enum FigureMoveType {
	SimpleMove, BeatMove
}
