package elmelio.games.services;

// Gets each message from the opponent's link, on the UI thread.
public interface OnlineGameListener {
	void OnMessage(String message);
}
