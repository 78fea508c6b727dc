/*
 * Builds the list of play modes from the settings, shows it, and acts on the pick. Online and
 * Bluetooth are handed to the link manager. The two local modes set the settings' flags and open
 * the new-game dialog, whose callback starts the game through the online manager's game manager.
 */
package elmelio.games.services;

import android.app.AlertDialog;
import android.content.Context;

import java.util.*;

import elmelio.espanol.checkers.R;
import elmelio.games.services.bt.BTOnlineGameManager;
import elmelio.ui.games.*;

/**
 * Asks how to play: against the computer, two on this device, or (as allowed) online or Bluetooth.
 */
public class NewOnlineGameDialog {
	public static void show(final Context context, final BoardGameSettings settings, final BoardGameOnlineGameManager onlineManager) {
		// modes holds string ids in the same order as items, so the tapped index maps back to its
		// mode; the computer mode is always index 0.
		final List<Integer> modes = new ArrayList<>(Arrays.asList(R.string.term_new_game_computer, R.string.term_new_game_two_players));
		if (settings.UseOnline)
			modes.add(R.string.term_new_game_online);
		if (settings.UseBluetooth)
			modes.add(R.string.term_new_game_bluetooth);
		CharSequence[] items = new CharSequence[modes.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = context.getString(modes.get(i));

		new AlertDialog.Builder(context).setTitle(R.string.term_new_game_title).setItems(items, (d, which) -> {
			// A new game ends the one against a remote player.
			if (onlineManager.isOpponentActive())
				onlineManager.disconnect();
			// The pick is matched by string id, not by index, because the online and Bluetooth
			// entries shift with the settings.
			if (modes.get(which) == R.string.term_new_game_online)
				((BTOnlineGameManager) onlineManager).startOnline();
			else if (modes.get(which) == R.string.term_new_game_bluetooth)
				((BTOnlineGameManager) onlineManager).startBT();
			else {
				// Only index 0 is single player; index 1, two players on this device, sets it
				// false.
				settings.setIsSinglePlayer(which == 0);
				settings.setIsOnlineMultiplayer(false);
				settings.setIsBTMultiplayer(false);
				NewBoardGameDialog.show(context, settings, color -> {
					try {
						onlineManager.gameManager.StartGameHelper(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				});
			}
		}).show();
	}
}
