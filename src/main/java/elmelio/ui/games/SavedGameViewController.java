package elmelio.ui.games;

import android.content.Context;
import android.view.View;

/** Replays a saved game for the load dialog: a board, a dashboard and a cursor over the history. */
public abstract class SavedGameViewController {
	public abstract View createBoardView(Context context);

	public abstract View createDashboard(Context context);

	public abstract void updateDashboard();

	public abstract void moveForward();

	public abstract void moveBackward();

	public abstract boolean canMoveForward();

	public abstract boolean canMoveBackward();

	// The game as shown now, to be played on from here
	public abstract SavedBoardGame trimGame();
}
