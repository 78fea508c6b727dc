/*
 * Receives the result when the judge ends a game.
 */
package elmelio.games.board;

public interface IBoardGameEndDelegate {
	void OnBoardGameEnd(BoardGameResult result);
}
