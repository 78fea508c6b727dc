package elmelio.ui.games;

/**
 * A game manager as the activity and the online manager see it.
 */
public interface BoardGameManager {
	void AutoStart();

	void StartGameHelper(boolean isNewGame) throws Exception;

	boolean isAccessibilityEnabled();

	boolean isGameStarted();
}
