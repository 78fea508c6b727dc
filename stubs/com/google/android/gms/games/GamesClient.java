// Stand-in for the Play Games service, all in this process: sign-in, leaderboards and achievements kept in
// memory, and a real-time room where a quick match pairs two players and each message reaches the other one.
package com.google.android.gms.games;

import android.os.*;

import com.google.android.gms.games.multiplayer.realtime.*;

import java.util.*;

public class GamesClient {
	// leaderboard -> player -> best score
	public static final Map<String, Map<String, Long>> Leaderboards = new TreeMap<>();
	static GamesClient waiting;
	static int players;

	public final Set<String> Achievements = new TreeSet<>();
	public String Player;
	final Handler main = new Handler(Looper.getMainLooper());
	GamesClient peer;
	RoomUpdateListener room;
	RoomStatusUpdateListener status;
	RealTimeMessageReceivedListener messages;

	public void signIn() {
		if (Player == null)
			Player = "Player " + ++players;
	}

	public boolean isSignedIn() {
		return Player != null;
	}

	public void submitScore(String board, long score) {
		Leaderboards.computeIfAbsent(board, k -> new TreeMap<>()).merge(Player, score, Math::max);
	}

	public void unlockAchievement(String id) {
		Achievements.add(id);
	}

	public <L extends RoomUpdateListener & RoomStatusUpdateListener & RealTimeMessageReceivedListener> void quickMatch(L l) {
		room = l;
		status = l;
		messages = l;
		if (waiting == null || waiting == this) {
			waiting = this;
			return;
		}
		final GamesClient other = waiting;
		waiting = null;
		peer = other;
		other.peer = this;
		final boolean white = new Random().nextBoolean();
		main.post(() -> room.onRoomConnected(white));
		main.post(() -> other.room.onRoomConnected(!white));
	}

	public void sendMessage(final String message) {
		final GamesClient p = peer;
		if (p != null)
			main.post(() -> p.messages.onRealTimeMessageReceived(message));
	}

	public void leaveRoom() {
		if (waiting == this)
			waiting = null;
		final GamesClient p = peer;
		peer = null;
		if (p != null) {
			p.peer = null;
			main.post(() -> p.status.onPeerLeft());
		}
	}
}
