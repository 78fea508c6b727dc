/*
 * Checks that the board view turns touches into cell coordinates. The anonymous subclass supplies
 * a default skin, no numbers and no cell drawings, so only the geometry of a 240 × 240 layout
 * matters. Each reported cell is collected into taps, and points outside the cells or taps on a
 * read-only board add nothing.
 */
package elmelio.ui.checkers;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import elmelio.ui.games.BoardCellDraw;

@RunWith(RobolectricTestRunner.class)
public class CheckersBoardViewTest {
	final List<String> taps = new ArrayList<>();

	private void tap(CheckersBoardView board, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Only a down event is sent, and that alone is expected to report the cell.
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void tapsAreReportedInBoardCells() {
		Context context = Robolectric.buildActivity(Activity.class).setup().get();
		CheckersBoardView board = new SkinnedCheckersBoardView(context) {
			public CheckersSkin getSettingsSkin() { return new CheckersSkin(); }
			protected boolean showNumbers() { return false; }
			protected BoardCellDraw getCellDraw(Context c, int x, int y) { return null; }
		};
		board.layout(0, 0, 240, 240);
		board.OnCellSelected = (x, y) -> taps.add(x + "," + y);
		// With the frame, a margin of 10 and cells of 27.5
		tap(board, 10 + 2 * 27.5f + 26, 10 + 5 * 27.5f + 1);
		tap(board, 5, 100);
		// Without the frame a cell is 240 / 8 = 30, so x 239 is column 7 and y 0 is row 0; the
		// mirroring does not change that cell.
		board.ShowFrame(false);
		board.setScaleX(-1);
		tap(board, 239, 0);
		// A read-only board reports no taps.
		board.IsReadOnly = true;
		tap(board, 100, 100);
		assertEquals("[2,5, 7,0]", taps.toString());
	}
}
