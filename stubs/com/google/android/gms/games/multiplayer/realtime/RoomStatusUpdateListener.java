// Stand-in for the Play Games room status listener (see GamesClient).
package com.google.android.gms.games.multiplayer.realtime;

public interface RoomStatusUpdateListener {
	void onPeerLeft();
}
