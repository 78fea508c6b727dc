package elmelio.games.services;

// Told when this side's move time has run out.
public interface OnTimeoutListener {
	void OnTimeout();
}
