/*
 * Callback that receives the x and y cell positions of a selected board cell.
 */
package elmelio.ui.games;

public interface BoardCellSelectedListener {
	void OnCellSelected(int xCellPos, int yCellPos);
}
