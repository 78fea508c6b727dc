/*
 * Applies, reverts and generates steps directly on the board data it wraps. Sequences collects
 * capture chains per piece by playing each capture, recursing from the landing square and undoing
 * it, adds plain steps, and with compulsory capture keeps only the best chains. MakeSingleMove and
 * UndoMove must be paired in reverse order for the board to return to its earlier state.
 */
package elmelio.games.echeckers;

import java.util.*;

import elmelio.games.board.*;
import elmelio.games.checkers.*;

// Spanish rules: men step and capture one diagonal forward; queens fly and capture at a distance.
public class EChGameRules {
	private final ClassicCheckersBoardData data;
	private final boolean mustBeat;

	public EChGameRules(ClassicCheckersBoardData data, boolean mustBeat) {
		this.data = data;
		this.mustBeat = mustBeat;
	}

	private int forward(FigureColor c) {
		// With blacks on top, white moves toward row 0 (-1) and black toward row 7 (+1); promotion
		// happens on the row a man moves toward.
		return (c == FigureColor.WHITE) == data.BlackOnTop ? -1 : 1;
	}

	private Checker at(int x, int y) {
		return data.CellList.get(y * 8 + x).getChecker();
	}

	public void MakeSingleMove(CheckerMove m) {
		Checker c = data.GetCell(m.FromPos).getChecker();
		data.GetCell(m.FromPos).RemoveChecker();
		if (m.Type == FigureMoveType.BeatMove)
			data.GetCell(m.BeatPos).RemoveChecker();
		m.WasUpgraded = !c.IsQueen && m.ToPos.VerPos == (forward(c.Color) < 0 ? 0 : 7);
		c.IsQueen |= m.WasUpgraded;
		data.GetCell(m.ToPos).AddChecker(c);
	}

	public void UndoMove(CheckerMove m) {
		Checker c = data.GetCell(m.ToPos).getChecker();
		data.GetCell(m.ToPos).RemoveChecker();
		c.IsQueen &= !m.WasUpgraded;
		data.GetCell(m.FromPos).AddChecker(c);
		if (m.Type == FigureMoveType.BeatMove) {
			// A new piece rebuilt from the recorded colour and rank fills the taken square.
			Checker b = new Checker(m.BeatChecker.Color);
			b.IsQueen = m.BeatChecker.IsQueen;
			data.GetCell(m.BeatPos).AddChecker(b);
		}
	}

	// Single steps of the piece at p: captures when beat, else plain moves.
	private List<CheckerMove> steps(BoardPosition p, boolean beat) {
		List<CheckerMove> res = new ArrayList<>();
		Checker c = at(p.HorPos, p.VerPos);
		for (int d = 0; d < 4; d++) {
			// d from 0 to 3 gives the directions (-1,-1), (1,-1), (-1,1), (1,1).
			int dx = d % 2 * 2 - 1, dy = d / 2 * 2 - 1;
			BoardPosition b = null;
			for (int x = p.HorPos + dx, y = p.VerPos + dy; (c.IsQueen || dy == forward(c.Color)) && x >= 0 && x < 8 && y >= 0 && y < 8; x += dx, y += dy) {
				Checker o = at(x, y);
				if (o != null) {
					// The walk stops at an own piece, at a second piece, or at any piece on a
					// plain walk; an enemy piece is remembered and jumped.
					if (!beat || b != null || o.Color == c.Color)
						break;
					b = new BoardPosition(x, y);
					continue;
				}
				if (!beat || b != null) {
					CheckerMove m = new CheckerMove();
					m.FromPos = p;
					m.ToPos = new BoardPosition(x, y);
					m.Color = c.Color;
					if (b != null) {
						m.Type = FigureMoveType.BeatMove;
						m.BeatPos = b;
						m.BeatChecker = at(b.HorPos, b.VerPos);
					}
					res.add(m);
				}
				// A man stops at the first empty square it reaches, so it can only capture an
				// adjacent piece by landing right behind it.
				if (!c.IsQueen)
					break;
			}
		}
		return res;
	}

	private void chains(BoardPosition p, List<CheckerMove> path, List<List<CheckerMove>> res) {
		List<CheckerMove> steps = steps(p, true);
		if (steps.isEmpty() && !path.isEmpty())
			res.add(new ArrayList<>(path));
		for (CheckerMove s : steps) {
			MakeSingleMove(s);
			path.add(s);
			// Promotion ends the chain at once.
			if (s.WasUpgraded)
				res.add(new ArrayList<>(path));
			else
				chains(s.ToPos, path, res);
			path.remove(path.size() - 1);
			UndoMove(s);
		}
	}

	private static int value(List<CheckerMove> seq) {
		// 100 per taken piece plus 1 per queen among them, so piece count decides first: two men
		// give 200, one queen 101, a man and a queen 201.
		int v = seq.size() * 100;
		for (CheckerMove m : seq)
			v += m.BeatChecker != null && m.BeatChecker.IsQueen ? 1 : 0;
		return v;
	}

	// Every legal whole turn (as its steps) for color; from != null: the rest of a capture chain by the piece at from.
	// With mustBeat only the captures taking the most pieces, then the most queens; otherwise plain moves too.
	public List<List<CheckerMove>> Sequences(FigureColor color, BoardPosition from) {
		List<List<CheckerMove>> res = new ArrayList<>(), plain = new ArrayList<>();
		for (CheckersBoardCell cell : data.CellList)
			if (cell.getChecker() != null && cell.getChecker().Color == color && (from == null || from.IsEqual(cell.Position))) {
				chains(cell.Position, new ArrayList<>(), res);
				if (from == null)
					for (CheckerMove m : steps(cell.Position, false))
						plain.add(Collections.singletonList(m));
			}
		// Without compulsory capture every chain and plain step is offered; with it, plain steps
		// only when no capture exists.
		if (!mustBeat || res.isEmpty()) {
			res.addAll(plain);
			return res;
		}
		int best = 0;
		for (List<CheckerMove> s : res)
			best = Math.max(best, value(s));
		List<List<CheckerMove>> top = new ArrayList<>();
		for (List<CheckerMove> s : res)
			if (value(s) == best)
				top.add(s);
		return top;
	}
}
