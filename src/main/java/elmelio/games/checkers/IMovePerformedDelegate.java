/*
 * Told after each single step with the updated history and its mover.
 */
package elmelio.games.checkers;

import elmelio.games.board.GamePlayer;

public interface IMovePerformedDelegate {
	void OnMovePerformed(CheckerMove move, CheckersGameHistory history, GamePlayer player);
}
