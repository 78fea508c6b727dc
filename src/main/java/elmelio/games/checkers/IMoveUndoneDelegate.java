/*
 * Told once per step taken back, with the player now to move.
 */
package elmelio.games.checkers;

import elmelio.games.board.GamePlayer;

public interface IMoveUndoneDelegate {
	void OnMoveUndone(CheckerMove move, CheckersGameHistory history, GamePlayer player);
}
