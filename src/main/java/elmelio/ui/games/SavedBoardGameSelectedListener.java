/*
 * Receives the saved game the player chose to load or continue from.
 */
package elmelio.ui.games;

public interface SavedBoardGameSelectedListener {
	void OnGameSelected(SavedBoardGame game);
}
