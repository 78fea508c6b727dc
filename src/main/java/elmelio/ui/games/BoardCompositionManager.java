package elmelio.ui.games;

import android.content.Context;
import android.view.View;

/** Lets the player set up a board position (ComposeBoardActivity) and start a game from it. */
public abstract class BoardCompositionManager {
	public enum CompositionFigureOperation {
		Move, Copy, Remove
	}

	public interface OnSendMessageListener {
		void OnSendMessage(int messageRes);
	}

	public BoardGameSettings settings;
	public CompositionFigureOperation CompositionOperation = CompositionFigureOperation.Move;
	public OnSendMessageListener OnSendMessage;

	public abstract View getBoardView(Context context);

	public abstract void RefreshBoardView(Context context);

	public abstract SavedBoardGame getComposedBoard();
}
