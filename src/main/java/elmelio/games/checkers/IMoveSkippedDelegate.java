/*
 * Told when a player stops a capture chain early.
 */
package elmelio.games.checkers;

import elmelio.games.board.GamePlayer;

public interface IMoveSkippedDelegate {
	void OnMoveSkipped(GamePlayer player);
}
