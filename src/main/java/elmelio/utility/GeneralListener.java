/*
 * Callback for one event, given the object that raised it.
 */
package elmelio.utility;

public interface GeneralListener {
	void OnEvent(Object sender);
}
