/*
 * Same counts as its parent, with nothing added.
 */
package elmelio.games.rcheckers;

import elmelio.games.checkers.ClassicCheckersBoardData;
import elmelio.games.echeckers.EChPositionState;

public class RChPositionState extends EChPositionState {
	public RChPositionState(ClassicCheckersBoardData data) {
		super(data);
	}
}
