/*
 * Sends the system's answers back to the Bluetooth start: a granted permission or an enabled
 * adapter calls startBT again, which checks every condition anew.
 */
package elmelio.games.services.bt;

import android.content.Intent;
import android.content.pm.PackageManager;

import elmelio.games.services.BaseBoardOnlineGameActivity;

/**
 * Goes on with a Bluetooth game once the user allows it and turns Bluetooth on.
 */
public class BTBoardOnlineGameActivity extends BaseBoardOnlineGameActivity {
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes go to the base activity; a declined enable request does nothing.
		if (requestCode != BTOnlineGameManager.REQUEST_ENABLE_BT)
			super.onActivityResult(requestCode, resultCode, data);
		else if (resultCode == RESULT_OK)
			((BTOnlineGameManager) onlineManager).startBT();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			((BTOnlineGameManager) onlineManager).startBT();
	}
}
