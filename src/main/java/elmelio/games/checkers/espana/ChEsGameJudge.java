/*
 * Referees one game with EChGameRules on the live board, keeping the step history, the legal first
 * steps for the side to move and both players' turn flags. A turn starts by recording its
 * position, counting repetitions and listing legal steps, where none means that side loses.
 * PerformMove applies one step and either keeps the turn for a capture chain or ends it and
 * updates the draw countdown. Each change is reported to whichever delegates are set, then finish
 * ends the game or calls OnTurn on the player to move.
 */
package elmelio.games.checkers.espana;

import java.util.*;

import elmelio.games.board.*;
import elmelio.games.checkers.*;
import elmelio.games.echeckers.EChGameRules;
import elmelio.ui.games.BoardGameSettings;

public class ChEsGameJudge extends BoardGameJudge {
	// Draw countdown: 50 plies in a row of plain queen moves (no capture, no man moved) draw the game.
	static final int DRAW_PLIES = 50;

	public ClassicCheckersBoardData data;
	public CheckersGameHistory History = new CheckersGameHistory();
	public List<CheckerMove> PossibleMoves = new ArrayList<>();
	public GamePlayer CurrentPlayer, FirstPlayer, SecondPlayer;
	public IBoardGameEndDelegate OnGameEnd;
	public IMovePerformedDelegate OnMovePerformed;
	public IMoveUndoneDelegate OnMoveUndone;
	public IMoveSkippedDelegate OnMoveSkipped;
	/**
	 * With no settings instance captures stay compulsory.
	 */
	public boolean MustBeat = BoardGameSettings.getMainInstance() == null || BoardGameSettings.getMainInstance().getForceJumps();

	/**
	 * Square of the piece that must keep capturing, null between turns; while set, PossibleMoves
	 * holds only that piece's next captures.
	 */
	private BoardPosition chain;
	// Colour to move + data string at each turn start: repetitions, and the draw counters for undo.
	private final List<String> turns = new ArrayList<>();

	public ChEsGameJudge(ClassicCheckersBoardData data, GamePlayer first, GamePlayer second) {
		this.data = data;
		FirstPlayer = first;
		SecondPlayer = second;
		first.Judge = second.Judge = this;
	}

	public void BeginGame(FigureColor firstPlayerColor) {
		BeginGame(firstPlayerColor, firstPlayerColor == FigureColor.WHITE, 0);
	}

	// The int is unused (callers pass 0).
	public void BeginGame(FigureColor firstPlayerColor, boolean firstPlayerMoves, int unused) {
		FirstPlayer.MyFigureColor = firstPlayerColor;
		SecondPlayer.MyFigureColor = firstPlayerColor == FigureColor.WHITE ? FigureColor.BLACK : FigureColor.WHITE;
		setCurrent(firstPlayerMoves ? FirstPlayer : SecondPlayer);
		Status = BoardGameStatus.Started;
		// Clearing the records keeps an earlier game's positions out of the repetition count.
		turns.clear();
		finish(startTurn(false));
	}

	private EChGameRules rules() {
		return new EChGameRules(data, MustBeat);
	}

	private void setCurrent(GamePlayer p) {
		CurrentPlayer = p;
		FirstPlayer.IsMyTurn = p == FirstPlayer;
		SecondPlayer.IsMyTurn = p == SecondPlayer;
	}

	private String key() {
		// Mover letter plus the 64 cell codes without the counters, so the same position matches
		// whatever its counters are.
		return (CurrentPlayer.MyFigureColor == FigureColor.WHITE ? "w" : "b") + data.SaveToString().substring(0, 64);
	}

	private void refresh() {
		PossibleMoves = new ArrayList<>();
		for (List<CheckerMove> s : rules().Sequences(CurrentPlayer.MyFigureColor, chain))
			if (!PossibleMoves.contains(s.get(0)))
				PossibleMoves.add(s.get(0));
	}

	private BoardGameResult startTurn(boolean draw) {
		chain = null;
		String k = key();
		// Counts 1 plus each earlier record with the same key, e.g. the same cells and mover
		// already recorded twice give 3, which draws the game below.
		data.repetitionCount = 1;
		for (String s : turns)
			data.repetitionCount += s.startsWith(k) ? 1 : 0;
		turns.add(k + data.SaveToString().substring(64));
		refresh();
		if (PossibleMoves.isEmpty())
			return CurrentPlayer.MyFigureColor == FigureColor.WHITE ? BoardGameResult.BlacksWin : BoardGameResult.WhitesWin;
		if (!draw && data.repetitionCount < 3)
			return null;
		PossibleMoves.clear();
		return BoardGameResult.Draw;
	}

	private BoardGameResult endTurn(CheckerMove last) {
		boolean draw = false;
		// Captures, promotions and man moves reset the countdown; a run of plain queen moves
		// counts down from 50, the first setting 49 and the 50th in a row reaching 0, which draws.
		if (last.Type == FigureMoveType.BeatMove || last.WasUpgraded || !data.GetCell(last.ToPos).getChecker().IsQueen)
			data.DrawEstimateCounter = 0;
		else
			draw = (data.DrawEstimateCounter = (data.DrawEstimateCounter == 0 ? DRAW_PLIES : data.DrawEstimateCounter) - 1) == 0;
		// Switching before startTurn makes its key and legal steps use the new mover.
		setCurrent(CurrentPlayer == FirstPlayer ? SecondPlayer : FirstPlayer);
		return startTurn(draw);
	}

	private void finish(BoardGameResult r) {
		if (r != null) {
			Status = BoardGameStatus.Ended;
			if (OnGameEnd != null)
				OnGameEnd.OnBoardGameEnd(r);
		} else if (!isTerminated())
			CurrentPlayer.OnTurn();
	}

	private CheckerMove find(BoardPosition from, BoardPosition to) {
		for (CheckerMove m : PossibleMoves)
			if (m.FromPos.IsEqual(from) && (to == null || m.ToPos.IsEqual(to)))
				return m;
		return null;
	}

	public boolean IsMoveFromPosPossible(BoardPosition pos) {
		return find(pos, null) != null;
	}

	public boolean IsMovePossible(BoardPosition from, BoardPosition to) {
		return find(from, to) != null;
	}

	public void PerformMove(BoardPosition from, BoardPosition to) {
		CheckerMove m = find(from, to);
		if (Status != BoardGameStatus.Started || m == null)
			return;
		GamePlayer mover = CurrentPlayer;
		rules().MakeSingleMove(m);
		History.Add(m);
		chain = m.Type == FigureMoveType.BeatMove && !m.WasUpgraded ? m.ToPos : null;
		if (chain != null)
			refresh();
		// The turn ends unless a capture without promotion leaves a further capture for the same
		// piece.
		BoardGameResult r = chain == null || PossibleMoves.isEmpty() ? endTurn(m) : null;
		// Listeners run after the turn has passed but before the next player's OnTurn.
		if (OnMovePerformed != null)
			OnMovePerformed.OnMovePerformed(m, History, mover);
		finish(r);
	}

	// A capture chain is under way.
	public boolean isMiddleMove() {
		return chain != null;
	}

	public boolean CanSkipMove(FigureColor color) {
		return Status == BoardGameStatus.Started && !MustBeat && chain != null && CurrentPlayer.MyFigureColor == color;
	}

	public void SkipMove(FigureColor color) {
		if (!CanSkipMove(color))
			return;
		GamePlayer mover = CurrentPlayer;
		// The last step is a capture, so ending the turn here resets the draw countdown.
		BoardGameResult r = endTurn(History.getLastMove());
		if (OnMoveSkipped != null)
			OnMoveSkipped.OnMoveSkipped(mover);
		finish(r);
	}

	public void UndoRoutedMove() {
		// Mid-chain only the last step is taken back, otherwise the whole last turn.
		undo(chain != null ? 0 : 1);
	}

	public void UndoTwoLastRoutedMoves() {
		undo(2);
	}

	// Undoes one step (count 0) or the last count whole turns.
	private void undo(int count) {
		List<CheckerMove> undone = new ArrayList<>();
		FigureColor c = null;
		CheckerMove m;
		// e.g. count 1 with history w, b, b: both b steps go, then the w step lowers count to 0
		// and stays; count 0 stops after one step.
		while ((m = History.getLastMove()) != null && (c == null || count > 0 && (m.Color == c || --count > 0))) {
			c = m.Color;
			rules().UndoMove(m);
			History.RemoveLast();
			undone.add(m);
		}
		if (c == null)
			return;
		setCurrent(FirstPlayer.MyFigureColor == c ? FirstPlayer : SecondPlayer);
		// If the step now last has the same colour, the undone step continued its chain, which
		// resumes at that step's landing square.
		chain = m != null && m.Color == c ? m.ToPos : null;
		Status = BoardGameStatus.Started;
		String k = key();
		while (chain == null && !turns.isEmpty() && !turns.get(turns.size() - 1).startsWith(k))
			turns.remove(turns.size() - 1);
		if (chain == null && turns.isEmpty())
			startTurn(false);
		else if (chain == null) {
			ClassicCheckersBoardData s = new ClassicCheckersBoardData(turns.get(turns.size() - 1).substring(1));
			data.DrawEstimateCounter = s.DrawEstimateCounter;
			data.repetitionCount = s.repetitionCount;
		}
		refresh();
		for (CheckerMove u : undone)
			if (OnMoveUndone != null)
				OnMoveUndone.OnMoveUndone(u, History, CurrentPlayer);
		finish(null);
	}

	@Override
	public SavedData getLastSavedData() {
		SavedData d = new SavedData();
		// The position at the start of the current turn, so a chain in progress is not included;
		// needs a started game.
		d.Data = turns.get(turns.size() - 1).substring(1);
		d.WhoBeginGame = CurrentPlayer.MyFigureColor;
		d.FirstPlayerCheckerType = FirstPlayer.MyFigureColor;
		return d;
	}
}
