/*
 * Keeps the steps in play order plus a replay cursor for stepping back and forth; Add and
 * RemoveLast put the cursor back at the end, and SaveToString and Parse round-trip the text form.
 */
package elmelio.games.checkers;

import java.util.*;

import elmelio.games.board.*;

// String form: steps joined by ';', each "<w|b><fx><fy><tx><ty>[x<bx><by><beaten piece code>][+ if promoted]".
public class CheckersGameHistory {
	private final List<CheckerMove> moves = new ArrayList<>();
	/**
	 * Index of the step moveForward returns next, from 0 to size; steps before it count as
	 * replayed.
	 */
	private int cursor;

	public int size() {
		return moves.size();
	}

	public void Add(CheckerMove m) {
		moves.add(m);
		cursor = moves.size();
	}

	public void RemoveLast() {
		moves.remove(moves.size() - 1);
		cursor = moves.size();
	}

	public CheckerMove getLastMove() {
		return moves.isEmpty() ? null : moves.get(moves.size() - 1);
	}

	public List<CheckerMove> GetLastMoves(int n) {
		return new ArrayList<>(moves.subList(Math.max(0, moves.size() - n), moves.size()));
	}

	public CheckerMove moveForward() {
		return cursor < moves.size() ? moves.get(cursor++) : null;
	}

	public CheckerMove moveBackward() {
		// With 3 steps and the cursor at 3, moveBackward returns step index 2 and leaves the
		// cursor at 2, so moveForward would return that same step again.
		return cursor > 0 ? moves.get(--cursor) : null;
	}

	public boolean canMoveForward() {
		return cursor < moves.size();
	}

	public boolean canMoveBackward() {
		return cursor > 0;
	}

	public CheckerMove getNextCursorMove() {
		return cursor < moves.size() ? moves.get(cursor) : null;
	}

	public CheckersGameHistory copyTrimmedHistory() {
		CheckersGameHistory h = new CheckersGameHistory();
		for (CheckerMove m : moves.subList(0, cursor))
			h.Add(m);
		return h;
	}

	public String SaveToString() {
		StringBuilder b = new StringBuilder();
		// Each coordinate is one digit, e.g. white from (2,5) to (4,3) taking a black man at (3,4)
		// gives "w2543x34b".
		for (CheckerMove m : moves)
			b.append(b.length() > 0 ? ";" : "").append(m.Color == FigureColor.WHITE ? 'w' : 'b').append(m.FromPos.HorPos)
					.append(m.FromPos.VerPos).append(m.ToPos.HorPos).append(m.ToPos.VerPos)
					.append(m.BeatPos == null ? "" : "x" + m.BeatPos.HorPos + m.BeatPos.VerPos + ClassicCheckersBoardData.code(m.BeatChecker))
					.append(m.WasUpgraded ? "+" : "");
		return b.toString();
	}

	private static BoardPosition pos(String t, int i) {
		return new BoardPosition(t.charAt(i) - '0', t.charAt(i + 1) - '0');
	}

	public static CheckersGameHistory Parse(String s) {
		if (s == null)
			return null;
		CheckersGameHistory h = new CheckersGameHistory();
		// An empty string gives an empty history; the -1 limit keeps trailing empty tokens, so
		// "w1234;" fails the check below and the whole string is rejected.
		for (String t : s.isEmpty() ? new String[0] : s.split(";", -1)) {
			if (!t.matches("[wb][0-7]{4}(x[0-7]{2}[wbWB])?\\+?"))
				return null;
			CheckerMove m = new CheckerMove();
			m.Color = t.charAt(0) == 'w' ? FigureColor.WHITE : FigureColor.BLACK;
			m.FromPos = pos(t, 1);
			m.ToPos = pos(t, 3);
			// After the regex check 'x' can only sit at index 5, so the taken square is at 6-7 and
			// its piece code at 8.
			if (t.indexOf('x') > 0) {
				m.Type = FigureMoveType.BeatMove;
				m.BeatPos = pos(t, 6);
				m.BeatChecker = ClassicCheckersBoardData.checker(t.charAt(8));
			}
			m.WasUpgraded = t.endsWith("+");
			h.Add(m);
		}
		return h;
	}
}
