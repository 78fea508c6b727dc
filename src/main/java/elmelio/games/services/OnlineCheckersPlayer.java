/*
 * Receives each move text from the remote side and applies it on the UI thread after marking this
 * player's move as made. "-" skips this player's turn. Any other text is split at the dash into
 * two cell names, which are parsed into positions for the judge.
 */
package elmelio.games.services;

import elmelio.games.board.BoardPosition;
import elmelio.games.checkers.CheckersPlayer;
import elmelio.games.checkers.espana.ChEsGameJudge;

/**
 * The remote opponent: plays the moves that arrive over the link ("from-to", or "-" a skip).
 */
public class OnlineCheckersPlayer extends CheckersPlayer {
	private final BoardGameOnlineGameManager onlineManager;

	public OnlineCheckersPlayer(BoardGameOnlineGameManager onlineManager) {
		this.onlineManager = onlineManager;
	}

	public void Play(final String move) {
		onlineManager.onlineActivity.runOnUiThread(() -> {
			ChEsGameJudge judge = (ChEsGameJudge) Judge;
			MovePerformed();
			if (move.equals("-"))
				judge.SkipMove(MyFigureColor);
			else {
				String[] cells = move.split("-");
				judge.PerformMove(BoardPosition.Parse(cells[0]), BoardPosition.Parse(cells[1]));
			}
		});
	}
}
