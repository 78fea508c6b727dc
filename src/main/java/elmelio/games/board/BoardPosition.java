/*
 * A square as column and row, compared by value in IsEqual (false for null) and written and parsed
 * as "x,y", e.g. (3,5) and "3,5"; Parse throws on malformed text.
 */
package elmelio.games.board;

public class BoardPosition {
	public int HorPos, VerPos;

	public BoardPosition(int x, int y) {
		HorPos = x;
		VerPos = y;
	}

	public boolean IsEqual(BoardPosition p) {
		return p != null && p.HorPos == HorPos && p.VerPos == VerPos;
	}

	@Override
	public String toString() {
		return HorPos + "," + VerPos;
	}

	public static BoardPosition Parse(String s) {
		String[] p = s.split(",");
		return new BoardPosition(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
	}
}
