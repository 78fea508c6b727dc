package elmelio.ui.games;

public class SavedBoardGame {
	public String BoardData, History;
	// BeginWhites: whites are to move in BoardData
	public boolean BeginWhites, MyColorIsWhite, IsSinglePlayer;
}
