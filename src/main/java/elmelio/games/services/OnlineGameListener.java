package elmelio.games.services;

/**
 * Receives each message that arrives over a link to the opponent, on the UI thread.
 */
public interface OnlineGameListener {
	void OnMessage(String message);
}
