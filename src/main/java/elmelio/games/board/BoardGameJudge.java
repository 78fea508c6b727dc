/*
 * Base for a game referee: holds the game status and a terminated flag that, once set by
 * Terminate, stays set; subclasses supply the saved position.
 */
package elmelio.games.board;

public abstract class BoardGameJudge {
	public BoardGameStatus Status = BoardGameStatus.NotStarted;
	private boolean terminated;

	public static class SavedData {
		public String Data;
		public FigureColor WhoBeginGame, FirstPlayerCheckerType;
	}

	public abstract SavedData getLastSavedData();

	public void Terminate() {
		terminated = true;
	}

	public boolean isTerminated() {
		return terminated;
	}
}
