/*
 * Receives the figure colour the player picked for a new game.
 */
package elmelio.ui.games;

import elmelio.games.board.FigureColor;

public interface ChooseFigureColorListener {
	void OnSelected(FigureColor color);
}
