/*
 * Called on the UI thread when the menu must be rebuilt.
 */
package elmelio.ui;

public interface OnRefreshMenuListener {
	void onRefreshMenu();
}
