// Stand-in for the Play Games real-time message listener (see GamesClient).
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {
	void onRealTimeMessageReceived(String message);
}
