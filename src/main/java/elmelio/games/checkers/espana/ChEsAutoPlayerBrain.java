package elmelio.games.checkers.espana;

import java.util.List;

import elmelio.games.board.*;
import elmelio.games.checkers.*;
import elmelio.games.echeckers.*;

// Alpha-beta search Depth turns ahead (a turn = a whole capture chain) with the game's own rules.
public class ChEsAutoPlayerBrain {
	static final int WIN = 1000000;

	public int Depth;
	private ClassicCheckersBoardData data;
	private EChGameRules rules;

	public ChEsAutoPlayerBrain(int depth) {
		Depth = depth;
	}

	// The best whole turn for color on data (changed during the search, restored after); from: a chain in progress.
	public List<CheckerMove> FindMove(ClassicCheckersBoardData data, FigureColor color, BoardPosition from, boolean mustBeat) {
		this.data = data;
		rules = new EChGameRules(data, mustBeat);
		int depth = Depth, best = -2 * WIN;
		List<CheckerMove> move = null;
		for (List<CheckerMove> s : rules.Sequences(color, from)) {
			int v = -turn(s, other(color), depth - 1, -2 * WIN, -best);
			if (v > best) {
				best = v;
				move = s;
			}
		}
		return move;
	}

	private static FigureColor other(FigureColor c) {
		return c == FigureColor.WHITE ? FigureColor.BLACK : FigureColor.WHITE;
	}

	// Plays s, scores the position for color (to move then), takes s back.
	private int turn(List<CheckerMove> s, FigureColor color, int depth, int alpha, int beta) {
		for (CheckerMove m : s)
			rules.MakeSingleMove(m);
		List<List<CheckerMove>> all = depth > 0 ? rules.Sequences(color, null) : null;
		if (all == null) {
			// Material: man 100, queen 300.
			EChPositionState p = new EChPositionState(data);
			alpha = (p.WhitesState[0] - p.BlacksState[0]) * 100 + (p.WhitesState[1] - p.BlacksState[1]) * 300;
			alpha = color == FigureColor.WHITE ? alpha : -alpha;
		} else if (all.isEmpty())
			alpha = -WIN - depth;
		for (int i = 0; all != null && i < all.size() && alpha < beta; i++)
			alpha = Math.max(alpha, -turn(all.get(i), other(color), depth - 1, -beta, -alpha));
		for (int i = s.size() - 1; i >= 0; i--)
			rules.UndoMove(s.get(i));
		return alpha;
	}
}
