/*
 * The highlight a board cell can take; null means none.
 */
package elmelio.ui;

public enum CellActivationStyle {
	Exclusive, Selected, Possible
}
