/*
 * Runs the brain's FindMove for the computer's whole turn on a copy of the board made through its
 * text form, so the search never touches the live board, then replays the chosen steps through the
 * judge.
 */
package elmelio.games.checkers;

import android.os.*;

import java.util.List;

import elmelio.games.board.*;
import elmelio.games.checkers.espana.*;

// Plays its turns itself: the brain searches off the main thread, the steps are performed on the main Looper.
public class CheckersAutoPlayer extends CheckersPlayer {
	private final ChEsAutoPlayerBrain brain;
	private boolean busy;

	public CheckersAutoPlayer(ChEsAutoPlayerBrain brain) {
		this.brain = brain;
	}

	@Override
	public void OnTurn() {
		// Blocks a second search while one runs; it is cleared only after the steps have been
		// replayed.
		if (busy)
			return;
		busy = true;
		ChEsGameJudge judge = (ChEsGameJudge) Judge;
		ClassicCheckersBoardData copy = new ClassicCheckersBoardData(judge.data.SaveToString());
		BoardPosition from = judge.isMiddleMove() ? judge.History.getLastMove().ToPos : null;
		Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			List<CheckerMove> steps = brain.FindMove(copy, MyFigureColor, from, judge.MustBeat);
			handler.post(() -> {
				for (CheckerMove m : steps) {
					// Each step is rechecked, since the game may have ended, been undone or been
					// terminated while the search ran.
					if (judge.Status != BoardGameStatus.Started || judge.isTerminated() || !IsMyTurn
							|| !judge.IsMovePossible(m.FromPos, m.ToPos))
						break;
					MovePerformed();
					judge.PerformMove(m.FromPos, m.ToPos);
				}
				busy = false;
			});
		}).start();
	}
}
