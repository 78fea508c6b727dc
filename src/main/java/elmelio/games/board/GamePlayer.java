package elmelio.games.board;

public class GamePlayer {
	public FigureColor MyFigureColor;
	public boolean IsMyTurn;
	public BoardGameJudge Judge;

	public void MovePerformed() {
	}

	// Called by the judge each time this player's turn (or a capture chain continuation) starts.
	public void OnTurn() {
	}
}
