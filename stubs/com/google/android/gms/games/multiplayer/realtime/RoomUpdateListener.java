// Stand-in for the Play Games room listener (see GamesClient): the room is full; the room chose this side's colour.
package com.google.android.gms.games.multiplayer.realtime;

public interface RoomUpdateListener {
	void onRoomConnected(boolean playsWhite);
}
