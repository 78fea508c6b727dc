/*
 * Keeps the 64 cells in row-major order, index y*8+x, with the draw counters; it is built as the
 * start layout or from the text form, and converts single pieces to and from their letter codes.
 */
package elmelio.games.checkers;

import java.util.*;

import elmelio.games.board.*;

// String form: 64 cells row by row ('_' empty, b/w men, B/W queens), then ",blackOnTop(1/0),DrawEstimateCounter,repetitionCount";
// a bare 64-cell string means blacks on top.
public class ClassicCheckersBoardData {
	public List<CheckersBoardCell> CellList = new ArrayList<>();
	public boolean BlackOnTop = true;
	public int DrawEstimateCounter, repetitionCount;

	public ClassicCheckersBoardData(boolean blackOnTop) {
		BlackOnTop = blackOnTop;
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 64; i++) {
			int y = i / 8;
			// Pieces go on odd x+y squares of rows 0-2 and 5-7, the top rows for the top side, 12
			// men each: e.g. i=1 (x1,y0) becomes 'b' when blacks are on top.
			b.append((i + y) % 2 == 0 || y == 3 || y == 4 ? '_' : (y < 3) == blackOnTop ? 'b' : 'w');
		}
		fill(b.toString());
	}

	public ClassicCheckersBoardData(String s) {
		String[] p = s.split(",");
		// A bare cell string keeps the defaults: blacks on top, both counters 0.
		if (p.length > 1) {
			BlackOnTop = p[1].equals("1");
			DrawEstimateCounter = Integer.parseInt(p[2]);
			repetitionCount = Integer.parseInt(p[3]);
		}
		fill(p[0]);
	}

	private void fill(String s) {
		for (int i = 0; i < 64; i++) {
			CheckersBoardCell c = new CheckersBoardCell(new BoardPosition(i % 8, i / 8));
			c.AddChecker(checker(s.charAt(i)));
			CellList.add(c);
		}
	}

	static Checker checker(char ch) {
		if (ch == '_')
			return null;
		Checker c = new Checker(Character.toLowerCase(ch) == 'w' ? FigureColor.WHITE : FigureColor.BLACK);
		c.IsQueen = Character.isUpperCase(ch);
		return c;
	}

	static char code(Checker c) {
		if (c == null)
			return '_';
		char ch = c.Color == FigureColor.WHITE ? 'w' : 'b';
		return c.IsQueen ? Character.toUpperCase(ch) : ch;
	}

	public CheckersBoardCell GetCell(BoardPosition p) {
		// Expects coordinates 0-7; check with IsPositionCorrect first.
		return CellList.get(p.VerPos * 8 + p.HorPos);
	}

	public boolean IsPositionCorrect(BoardPosition p) {
		return p.HorPos >= 0 && p.HorPos < 8 && p.VerPos >= 0 && p.VerPos < 8;
	}

	public String SaveToString() {
		StringBuilder b = new StringBuilder();
		for (CheckersBoardCell c : CellList)
			b.append(code(c.getChecker()));
		return b + "," + (BlackOnTop ? 1 : 0) + "," + DrawEstimateCounter + "," + repetitionCount;
	}
}
