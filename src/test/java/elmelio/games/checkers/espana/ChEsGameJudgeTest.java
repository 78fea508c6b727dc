/*
 * Tests the Spanish checkers judge on hand-made positions: capture priority, optional captures,
 * promotion, flying queens, end of game, undo, repetition, saved forms and the automatic player.
 * play() builds a judge on a 64-character board, sets MustBeat, records the game result through
 * OnGameEnd, starts with white, and asserts that each "x,y-x,y" step is legal before making it. In
 * a position x is the column and y the row counted from the top, so white men move to smaller y.
 */
package elmelio.games.checkers.espana;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import elmelio.games.board.*;
import elmelio.games.checkers.*;
import elmelio.games.echeckers.EChGameRules;

// Boards: 8 rows of 8 cells from the top ('_' empty, b/w men, B/W queens), blacks on top: whites move up.
public class ChEsGameJudgeTest {
	static final String LAW = "________" + "________" + "_b______" + "__w___B_" + "___b____" + "______b_" + "_b_____w" + "w_______";
	static final String MEN = "________" + "__b_____" + "________" + "__B_b___" + "_w______" + "__b_____" + "________" + "________";
	static final String QUEEN = "________" + "________" + "________" + "________" + "___b____" + "________" + "________" + "W_______";
	static BoardGameResult result;

	static ChEsGameJudge play(String board, boolean whitesMove, boolean mustBeat, String... moves) {
		ChEsGameJudge j = new ChEsGameJudge(new ClassicCheckersBoardData(board), new CheckersPlayer(), new CheckersPlayer());
		j.MustBeat = mustBeat;
		result = null;
		j.OnGameEnd = r -> result = r;
		j.BeginGame(FigureColor.WHITE, whitesMove, 0);
		for (String m : moves) {
			String[] p = m.split("-");
			assertTrue(m, j.IsMovePossible(BoardPosition.Parse(p[0]), BoardPosition.Parse(p[1])));
			j.PerformMove(BoardPosition.Parse(p[0]), BoardPosition.Parse(p[1]));
		}
		return j;
	}

	@Test
	public void forcedCaptureTakesMostPiecesThenMostQueensWithTheSamePiece() {
		ChEsGameJudge j = play(LAW, true, true);
		// In LAW, white can take two men from 0,7 (over 1,6, then 3,4), or a man and the queen
		// from 7,6 (over 6,5, then 6,3); 2,3 takes only 1,2. The tie at two pieces is broken by
		// the queen, so only 7,6-5,4 is offered.
		assertEquals(1, j.PossibleMoves.size());
		assertEquals("7,6-5,4", j.PossibleMoves.get(0).FromPos + "-" + j.PossibleMoves.get(0).ToPos);

		j = play(LAW, true, true, "7,6-5,4");
		assertTrue(j.isMiddleMove());
		assertFalse(j.CanSkipMove(FigureColor.WHITE));
		// The taken piece leaves the board at once, even in the middle of a chain, while the saved
		// data still holds the board from before the chain.
		assertNull(j.data.GetCell(new BoardPosition(6, 5)).getChecker());
		assertEquals(FigureColor.WHITE, j.CurrentPlayer.MyFigureColor);
		assertEquals(LAW, j.getLastSavedData().Data.substring(0, 64));

		j = play(LAW, true, true, "7,6-5,4", "5,4-7,2");
		assertFalse(j.isMiddleMove());
		assertEquals(FigureColor.BLACK, j.CurrentPlayer.MyFigureColor);
		assertTrue(j.FirstPlayer.IsMyTurn != j.CurrentPlayer.IsMyTurn);
	}

	@Test
	public void withoutForcedCapturesAPlainMoveIsAllowedAndAChainMayStop() {
		// Without forced captures white may choose the two-men route and stop after the first
		// jump; the man on 3,4 stays, and only white can skip at that point.
		ChEsGameJudge j = play(LAW, true, false, "0,7-2,5");
		assertTrue(j.isMiddleMove());
		assertFalse(j.CanSkipMove(FigureColor.BLACK));
		j.SkipMove(FigureColor.WHITE);
		assertFalse(j.isMiddleMove());
		assertEquals(FigureColor.BLACK, j.CurrentPlayer.MyFigureColor);
		assertNotNull(j.data.GetCell(new BoardPosition(3, 4)).getChecker());

		assertTrue(play(LAW, true, false).IsMovePossible(new BoardPosition(2, 3), new BoardPosition(3, 2)));
		assertFalse(play(LAW, true, true).IsMovePossible(new BoardPosition(2, 3), new BoardPosition(3, 2)));
	}

	@Test
	public void menStepAndCaptureForwardOnlyAndPromoteAtTheEndOfTheMove() {
		// The white man on 1,4 can step to 0,3 or jump the queen on 2,3; forcing leaves only the
		// jump, and jumping backward over 2,5 is never offered.
		assertEquals(1, play(MEN, true, true).PossibleMoves.size());
		ChEsGameJudge j = play(MEN, true, false);
		assertEquals(2, j.PossibleMoves.size());
		assertTrue(j.IsMovePossible(new BoardPosition(1, 4), new BoardPosition(0, 3)));

		j = play(MEN, true, true, "1,4-3,2");
		// Landing on 3,2 is not the last row, so there is no promotion; the undo puts the taken
		// piece back as a queen and ends the chain.
		assertFalse(j.History.getLastMove().WasUpgraded);
		j.UndoRoutedMove();
		assertFalse(j.isMiddleMove());
		assertTrue(j.data.GetCell(new BoardPosition(2, 3)).getChecker().IsQueen);

		j = play(MEN, true, true, "1,4-3,2", "3,2-1,0");
		assertTrue(j.History.getLastMove().WasUpgraded);
		assertTrue(j.data.GetCell(new BoardPosition(1, 0)).getChecker().IsQueen);
		assertEquals(FigureColor.BLACK, j.CurrentPlayer.MyFigureColor);
		// Black's two men, on 4,3 and 2,5, each have two steps down the board, which makes four
		// moves.
		assertEquals(4, j.PossibleMoves.size());
		assertTrue(j.IsMovePossible(new BoardPosition(2, 5), new BoardPosition(3, 6)));
		assertTrue(j.IsMovePossible(new BoardPosition(2, 5), new BoardPosition(1, 6)));
	}

	@Test
	public void queenFliesAndCapturesAtADistanceAndASideWithoutPiecesOrMovesLoses() {
		ChEsGameJudge j = play(QUEEN, true, false);
		// The queen on 0,7 has two free squares before the man on 3,4 and four landing squares
		// beyond it, so there are six moves, or only the four captures when forcing.
		assertEquals(6, j.PossibleMoves.size());
		assertTrue(j.IsMovePossible(new BoardPosition(0, 7), new BoardPosition(2, 5)));
		assertEquals(4, play(QUEEN, true, true).PossibleMoves.size());

		j = play(QUEEN, true, true, "0,7-7,0");
		CheckerMove m = j.History.getLastMove();
		assertEquals(FigureMoveType.BeatMove, m.Type);
		assertEquals("3,4", m.BeatPos.toString());
		assertEquals(BoardGameResult.WhitesWin, result);
		assertEquals(BoardGameStatus.Ended, j.Status);

		// Black is to move, but both squares below its man are taken and a jump would leave the
		// board, so white wins at once.
		play("________" + "________" + "________" + "________" + "________" + "________" + "_b______" + "w_w_____", false, true);
		assertEquals(BoardGameResult.WhitesWin, result);
	}

	@Test
	public void undoRestoresACapturedQueenAndTheSideToMove() {
		String board = MEN.substring(0, 8) + "__b___b_" + MEN.substring(16);
		// White's two-step capture with promotion is undone as a single move, and so is black's
		// step; together they empty the history and restore the board.
		ChEsGameJudge j = play(board, true, true, "1,4-3,2", "3,2-1,0", "6,1-7,2");
		assertEquals(FigureColor.WHITE, j.CurrentPlayer.MyFigureColor);
		j.UndoTwoLastRoutedMoves();
		assertEquals(0, j.History.size());
		assertEquals(board, j.data.SaveToString().substring(0, 64));
		assertEquals(FigureColor.WHITE, j.CurrentPlayer.MyFigureColor);
		assertTrue(j.FirstPlayer.IsMyTurn);

		j = play(QUEEN.replace('b', 'B'), true, true, "0,7-5,2");
		// Taking the last black piece ended the game; the undo restarts it and restores the piece
		// as a queen.
		j.UndoRoutedMove();
		assertEquals(BoardGameStatus.Started, j.Status);
		assertTrue(j.data.GetCell(new BoardPosition(3, 4)).getChecker().IsQueen);
		assertEquals(4, j.PossibleMoves.size());
	}

	@Test
	public void aThirdRepetitionDraws() {
		String board = "________" + "B_______" + "________" + "________" + "________" + "________" + "_______W" + "________";
		// Four queen moves bring back the starting position, so eight of them show it for the
		// third time.
		String[] cycle = { "7,6-6,7", "0,1-1,0", "6,7-7,6", "1,0-0,1" };
		String[] moves = new String[8];
		for (int i = 0; i < 8; i++)
			moves[i] = cycle[i % 4];
		ChEsGameJudge j = play(board, true, true, moves);
		assertEquals(BoardGameResult.Draw, result);
		assertEquals(3, j.data.repetitionCount);
		// The draw counter fell by one for each of the eight queen moves.
		assertEquals(ChEsGameJudge.DRAW_PLIES - 8, j.data.DrawEstimateCounter);
	}

	@Test
	public void boardDataAndHistorySurviveTheirStringForms() {
		ClassicCheckersBoardData d = new ClassicCheckersBoardData(false);
		d.DrawEstimateCounter = 7;
		d.repetitionCount = 2;
		String s = d.SaveToString();
		ClassicCheckersBoardData back = new ClassicCheckersBoardData(s);
		assertEquals(s, back.SaveToString());
		assertFalse(back.BlackOnTop);
		// The board made with BlackOnTop false has white men in the top row; a bare 64-character
		// board reads back with BlackOnTop true.
		assertEquals('w', s.charAt(1));
		assertTrue(new ClassicCheckersBoardData(s.substring(0, 64)).BlackOnTop);

		ChEsGameJudge j = play(MEN, true, true, "1,4-3,2", "3,2-1,0", "2,5-3,6");
		CheckersGameHistory h = CheckersGameHistory.Parse(j.History.SaveToString());
		assertEquals(j.History.SaveToString(), h.SaveToString());
		assertFalse(h.canMoveForward());
		EChGameRules rules = new EChGameRules(j.data, true);
		// Stepping back one move leaves that move as the next one at the cursor, and trimming
		// drops it, so two moves are left.
		rules.UndoMove(h.moveBackward());
		assertEquals(2, h.copyTrimmedHistory().size());
		assertEquals("2,5", h.getNextCursorMove().FromPos.toString());
		for (CheckerMove m; (m = h.moveBackward()) != null;)
			rules.UndoMove(m);
		assertEquals(MEN, j.data.SaveToString().substring(0, 64));
		// Strings that do not parse as a history give null.
		assertNull(CheckersGameHistory.Parse("w1432x23Q"));
		assertNull(CheckersGameHistory.Parse("nonsense"));
	}

	@Test
	public void brainReturnsALegalMoveAndTakesAFreePiece() {
		// The white man on 3,4 can jump the black man on 4,3 and land on 5,2, with nothing able to
		// take back; the search must pick that move and leave the board as it was.
		String board = "________" + "b_______" + "________" + "____b___" + "___w____" + "________" + "________" + "w_______";
		ChEsGameJudge j = play(board, true, false);
		List<CheckerMove> best = new ChEsAutoPlayerBrain(3).FindMove(j.data, FigureColor.WHITE, null, false);
		assertEquals("3,4-5,2", best.get(0).FromPos + "-" + best.get(0).ToPos);
		assertTrue(j.IsMovePossible(best.get(0).FromPos, best.get(0).ToPos));
		assertEquals(board, j.data.SaveToString().substring(0, 64));

		j = play(new ClassicCheckersBoardData(true).SaveToString(), true, true);
		best = new ChEsAutoPlayerBrain(5).FindMove(j.data, FigureColor.WHITE, null, true);
		assertTrue(j.IsMovePossible(best.get(0).FromPos, best.get(0).ToPos));
	}
}
