/*
 * Connects to a remote opponent through the games service's quick-match room or a Bluetooth RFCOMM
 * socket, passes incoming text to OnMessage and sends outgoing text through send. While a
 * Bluetooth stream is set, send writes one newline-ended line to it; otherwise the text goes to
 * the room. startBT checks the adapter, the permission and the enabled state in turn, returning
 * after each request so the activity's callbacks can call it again, then lets the user host or
 * join. leave closes both paths and clears the stream, so later sends go to the room.
 */
package elmelio.games.services.bt;

import android.app.AlertDialog;
import android.bluetooth.*;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.*;

import java.io.*;
import java.util.*;

import elmelio.espanol.checkers.R;
import elmelio.games.services.BoardGameOnlineGameManager;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.dialogs.WaitingDialog;

/**
 * The links to a remote player: the games service's room (quick match) and Bluetooth (a line a message).
 */
public abstract class BTOnlineGameManager extends BoardGameOnlineGameManager implements RoomUpdateListener,
		RoomStatusUpdateListener, RealTimeMessageReceivedListener, OnInvitationReceivedListener {
	public static final int REQUEST_ENABLE_BT = 3701;
	static final String CONNECT = "android.permission.BLUETOOTH_CONNECT";
	static final UUID SERVICE = UUID.fromString("5d3c8a4e-3b1f-4c57-9a63-2f0e6b7d1c90");

	private BluetoothServerSocket server;
	private BluetoothSocket socket;
	private OutputStream out;

	public BTOnlineGameManager(BTBoardOnlineGameActivity activity, BoardGameSettings settings) {
		super(activity, settings);
	}

	public void startOnline() {
		onlineActivity.games.signIn();
		waitForOpponent();
		onlineActivity.games.quickMatch(this);
	}

	private void waitForOpponent() {
		WaitingDialog.showWaiting(onlineActivity, onlineActivity.getString(R.string.term_online_waiting), sender -> leave());
	}

	@Override
	public void onRoomConnected(boolean playsWhite) {
		start(playsWhite, false);
	}

	@Override
	public void onPeerLeft() {
		opponentGone();
	}

	@Override
	public void onRealTimeMessageReceived(String message) {
		OnMessage(message);
	}

	public void startBT() {
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			toast(R.string.term_online_no_bluetooth);
			return;
		}
		// From API 31 the connect permission is granted at run time; the request reuses
		// REQUEST_ENABLE_BT as its code.
		if (Build.VERSION.SDK_INT >= 31 && onlineActivity.checkSelfPermission(CONNECT) != PackageManager.PERMISSION_GRANTED) {
			onlineActivity.requestPermissions(new String[] { CONNECT }, REQUEST_ENABLE_BT);
			return;
		}
		if (!adapter.isEnabled()) {
			onlineActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
			return;
		}
		// Host a game, or join one on a paired device.
		final List<BluetoothDevice> paired = new ArrayList<>(adapter.getBondedDevices());
		// Entry 0 hosts, and entry i + 1 joins paired device i, so which - 1 picks the device.
		CharSequence[] items = new CharSequence[paired.size() + 1];
		items[0] = onlineActivity.getString(R.string.term_online_bt_host);
		for (int i = 0; i < paired.size(); i++)
			items[i + 1] = onlineActivity.getString(R.string.term_online_bt_join, paired.get(i).getName());
		new AlertDialog.Builder(onlineActivity).setItems(items,
				(d, which) -> link(adapter, which == 0 ? null : paired.get(which - 1))).show();
	}

	// On its own thread: opens the link (hosts when device is null) and reads it until it drops.
	private void link(final BluetoothAdapter adapter, final BluetoothDevice device) {
		waitForOpponent();
		new Thread(() -> {
			try {
				BluetoothSocket s;
				if (device == null) {
					server = adapter.listenUsingRfcommWithServiceRecord("checkers", SERVICE);
					// accept blocks this thread until one device connects; only the listening
					// socket is closed after that, and the connected socket stays open.
					s = server.accept();
					server.close();
				} else {
					s = device.createRfcommSocketToServiceRecord(SERVICE);
					s.connect();
				}
				out = s.getOutputStream();
				socket = s;
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				// Only the host picks colors, at random; it sends the joiner one of two color
				// messages before starting its own side.
				if (device == null)
					onlineActivity.runOnUiThread(() -> {
						boolean white = new Random().nextBoolean();
						send(white ? "!GB" : "!GW");
						start(white, true);
					});
				// readLine returns null when the peer closes the stream; each line is passed to
				// OnMessage on the UI thread.
				for (String line; (line = in.readLine()) != null; ) {
					final String message = line;
					onlineActivity.runOnUiThread(() -> OnMessage(message));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached once the link ends or fails to open. The opponent is reported gone only if a
			// socket was connected and leave has not cleared it, so a failed connect only closes
			// the waiting dialog.
			onlineActivity.runOnUiThread(() -> {
				WaitingDialog.hideWaiting();
				if (socket != null)
					opponentGone();
			});
		}).start();
	}

	@Override
	protected void send(String message) {
		if (out == null)
			onlineActivity.games.sendMessage(message);
		else
			try {
				out.write((message + "\n").getBytes());
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	@Override
	public void leave() {
		onlineActivity.games.leaveRoom();
		try {
			if (server != null)
				server.close();
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		server = null;
		socket = null;
		out = null;
	}

	public boolean isBTConnected() {
		return socket != null;
	}

	public void sendBTMove(String move) {
		send(move);
	}
}
