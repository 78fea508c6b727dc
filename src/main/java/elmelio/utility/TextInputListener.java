/*
 * Receives the text the player entered in an input dialog.
 */
package elmelio.utility;

public interface TextInputListener {
	void onInput(String text);
}
