/*
 * Makes a field-by-field copy of a saved game, so changes to the copy leave the original as it
 * was.
 */
package elmelio.ui.games;

public class SavedBoardGameHelper {
	public static SavedBoardGame copy(SavedBoardGame game) {
		SavedBoardGame copy = new SavedBoardGame();
		copy.BoardData = game.BoardData;
		copy.History = game.History;
		copy.BeginWhites = game.BeginWhites;
		copy.MyColorIsWhite = game.MyColorIsWhite;
		copy.IsSinglePlayer = game.IsSinglePlayer;
		return copy;
	}
}
