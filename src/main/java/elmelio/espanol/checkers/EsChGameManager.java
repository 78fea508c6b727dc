/*
 * Runs a Spanish checkers game on an Android board view. It builds the board data, the players and
 * a ChEsGameJudge for a new, saved or composed game. It turns cell taps into moves for the judge,
 * then reacts to the judge's move, undo, skip and end callbacks by updating figures, sounds,
 * gadgets and highlighted cells. Data, Judge and selectedBoardPos are shared by every path. Each
 * start path calls TerminateGame before creating the new judge, and wires the callbacks before
 * BeginGame. Online and Bluetooth moves are sent as "from-to" strings, and a skipped move is sent
 * as "-".
 */
package elmelio.espanol.checkers;

import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import elmelio.games.board.BoardGameResult;
import elmelio.games.board.BoardGameStatus;
import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.board.FigureMoveType;
import elmelio.games.board.GamePlayer;
import elmelio.games.board.IBoardGameEndDelegate;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckersAutoPlayer;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.CheckersPlayer;
import elmelio.games.checkers.ClassicCheckersBoardData;
import elmelio.games.checkers.IMovePerformedDelegate;
import elmelio.games.checkers.IMoveSkippedDelegate;
import elmelio.games.checkers.IMoveUndoneDelegate;
import elmelio.games.checkers.espana.ChEsAutoPlayerBrain;
import elmelio.games.checkers.espana.ChEsGameJudge;
import elmelio.games.rcheckers.RChPositionState;
import elmelio.games.services.BaseBoardOnlineGameActivity;
import elmelio.games.services.BoardGameOnlineGameManager;
import elmelio.games.services.ExtendedCheckersGameManager;
import elmelio.games.services.NewOnlineGameDialog;
import elmelio.games.services.OnlineCheckersPlayer;
import elmelio.games.services.OnlineResultsDialog;
import elmelio.games.services.bt.BTOnlineGameManager;
import elmelio.ui.CellActivationStyle;
import elmelio.ui.OnRefreshMenuListener;
import elmelio.ui.ViewUtils;
import elmelio.ui.checkers.CheckersBoardView;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.BoardCellSelectedListener;
import elmelio.ui.games.BoardGameManager;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.ChooseFigureColorListener;
import elmelio.ui.games.NewBoardGameDialog;
import elmelio.ui.games.SavedBoardGame;
import elmelio.utility.StringUtils;

/**
 * Acts as the board's tap listener and as the judge's delegate for performed, undone and skipped
 * moves and for game end.
 */
public class EsChGameManager extends ExtendedCheckersGameManager implements
		BoardCellSelectedListener, IMovePerformedDelegate,
		IMoveUndoneDelegate, IBoardGameEndDelegate, BoardGameManager, IMoveSkippedDelegate {

	private BaseBoardOnlineGameActivity activity = null;
	private TextView viewLeftCounter = null;

	/**
	 * Set only when a single-player game starts with an automatic opponent; UpdateDepth changes
	 * its search depth while a game runs.
	 */
	private ChEsAutoPlayerBrain brain = null;

	/**
	 * Origin cell of the move being built from taps; OnCellSelected and OnMovePerformed set it.
	 */
	private BoardPosition selectedBoardPos = null;

	/**
	 * Optional; RenewGadgets skips it when it is null.
	 */
	private CheckersGadgetView checkersGadget;

	public EsChGameManager(BaseBoardOnlineGameActivity context, CheckersBoardView boardCanvas,
			CheckersGadgetView checkersGadget, BoardGameSettings dataSettings, TextView viewTimer,
			TextView viewDrawCount, BoardGameOnlineGameManager onlineManager,
			OnRefreshMenuListener onRefreshListener) {
		// init runs first so that the base-class fields used below, such as context, boardCanvas
		// and DataSettings, are filled before this class stores its own views and sets itself as
		// the board's cell listener.
		init(context, boardCanvas, dataSettings);
		activity = context;
		this.checkersGadget = checkersGadget;
		this.onlineManager = onlineManager;
		this.timerView = viewTimer;
		this.viewLeftCounter = viewDrawCount;
		boardCanvas.OnCellSelected = this;
		this.onRefreshListener = onRefreshListener;
	}

	@Override
	public void AutoStart() {
		try {
			// After a 500 ms delay this only resumes a saved game; with no saved board data
			// nothing starts until a tap reaches OnCellSelected.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						boolean isNewGame = StringUtils.IsNullOrEmpty(DataSettings.getSavedGameBoardData());

						if (!isNewGame)
							StartGameHelper(isNewGame);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 500);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void StartComposition(final SavedBoardGame game) {
		NewBoardGameDialog.show(context, DataSettings,
				new ChooseFigureColorListener() {
					@Override
					public void OnSelected(FigureColor myColor) {
						// The chosen colour and the current single-player setting are written into
						// the composition before it is loaded through StartGame(SavedBoardGame).
						game.MyColorIsWhite = myColor == FigureColor.WHITE;

						game.IsSinglePlayer = DataSettings.getIsSinglePlayer();

						try {
							StartGame(game);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void StartGame(boolean isNewGame) throws Exception {
		// A new game is started when asked for or when nothing was saved
		boolean startNew = isNewGame || StringUtils.IsNullOrEmpty(DataSettings.getSavedGameBoardData());

		// A new game only shows the online game dialog here; a saved game is rebuilt at once.
		if (startNew)
			NewOnlineGameDialog.show(context,
					this.DataSettings, this.onlineManager);
		else
			StartGameHelper(startNew);
	}

	@Override
	public void StartGameHelper(boolean isNewGame) throws Exception {
		FigureColor myColor = DataSettings.getMyFiguresColor();
		// Black goes on top when the player is white. It is also forced on top for accessibility
		// with a non-white player, and for any online or Bluetooth game. For example, a black
		// player offline without accessibility keeps blackOnTop false.
		boolean blackOnTop = myColor == FigureColor.WHITE;
		if ((myColor != FigureColor.WHITE && isAccessibilityEnabled())
			|| DataSettings.getIsOnlineMultiplayer() || DataSettings.getIsBTMultiplayer())
			blackOnTop = true;

		if (isNewGame) {
			Data = new ClassicCheckersBoardData(blackOnTop);

			IsSinglePlayer = DataSettings.getIsSinglePlayer();
		} else {
			Data = new ClassicCheckersBoardData(
					DataSettings.getSavedGameBoardData());

			IsSinglePlayer = DataSettings.getSavedGameIsSinglePlayer();
		}
		// The view is flipped only for a non-white player when accessibility, online or Bluetooth
		// is on, which are exactly the cases where the data was forced to put black on top. A
		// black player online gets blackOnTop true and flipBoard true, so black is drawn at the
		// bottom.
		boolean flipBoard = (myColor != FigureColor.WHITE && isAccessibilityEnabled())
				|| (myColor != FigureColor.WHITE && DataSettings.getIsOnlineMultiplayer())
				|| (myColor != FigureColor.WHITE && DataSettings.getIsBTMultiplayer());

		boardCanvas.flipVertically(flipBoard);

		FirstPlayer = new CheckersPlayer();

		// The opponent is a network player for online or Bluetooth play, the automatic player in
		// single-player mode, and otherwise a second local manual player.
		if (DataSettings.getIsOnlineMultiplayer() || DataSettings.getIsBTMultiplayer())
			SecondPlayer = new OnlineCheckersPlayer(onlineManager);
		else if (IsSinglePlayer) {
			brain = new ChEsAutoPlayerBrain(DataSettings.getDifficultyValue());

			brainController = null;
			SecondPlayer = new CheckersAutoPlayer(brain);
		} else {
			SecondPlayer = new CheckersPlayer();
		}

		// The previous game is terminated before the judge field is replaced by a new judge.
		TerminateGame();

		// All four delegates are set before BeginGame so that callbacks fired while the game
		// begins reach this manager.
		Judge = new ChEsGameJudge(Data, FirstPlayer, SecondPlayer);
		Judge.OnGameEnd = this;
		Judge.OnMovePerformed = this;
		Judge.OnMoveUndone = this;
		Judge.OnMoveSkipped = this;

		boardCanvas.RemoveAllFigures();
		boardCanvas.BuildBoard(Data);

		RenewGadgets(new RChPositionState(Data), true);

		if (isNewGame)
			Judge.BeginGame(myColor);
		else {
			// The second argument is true when the saved starting colour equals the saved player
			// colour. With BeginWhites true and white figures it is true; with BeginWhites false
			// and white figures it is false.
			Judge.BeginGame(
					DataSettings.getSavedGameMyFiguresColor(),
					(DataSettings.getSavedGameBeginWhites() && DataSettings
							.getSavedGameMyFiguresAreWhites())
							|| (!DataSettings.getSavedGameBeginWhites() && !DataSettings
							.getSavedGameMyFiguresAreWhites()), 0);

			CheckersGameHistory hist = CheckersGameHistory.Parse(
					DataSettings.getSavedGameHistory());
			// The saved history replaces the fresh one only when it parses; otherwise the judge
			// keeps the history it began with.
			if (hist != null)
				Judge.History = hist;
		}

		// Moves are highlighted when the manual player is to move, or in a local two-player game
		// where both sides tap.
		if (getManualPlayer().IsMyTurn || (!IsSinglePlayer && !DataSettings.getIsOnlineMultiplayer() && !DataSettings.getIsBTMultiplayer()))
			SelectActualCells(null);
	
		refreshMenu();

		Toast.makeText(context, DataSettings.getTranslation(R.string.term_toast_game_started), Toast.LENGTH_SHORT).show();
	}

	public void SaveGame() {
		if (Judge != null) {
			SavedBoardGame game = new SavedBoardGame();
			game.BoardData = Data.SaveToString();
			game.History = Judge.History.SaveToString();
			// BeginWhites records the colour to move at save time, which is what BeginGame uses to
			// decide the side to move when the game is loaded.
			game.BeginWhites = Judge.CurrentPlayer.MyFigureColor == FigureColor.WHITE;
			game.MyColorIsWhite = FirstPlayer.MyFigureColor == FigureColor.WHITE;

			// Online games also count as single player here, because an online opponent makes this
			// true as well.
			game.IsSinglePlayer = getAutoPlayer() != null || getOnlinePlayer() != null;

			// Inserted at index 0, so the newest saved game is listed first.
			DataSettings.getSavedGames().add(0, game);
			DataSettings.saveGames();

			Toast.makeText(context, R.string.term_toast_game_stored, Toast.LENGTH_SHORT).show();
		}
	}

	public void StartGame(SavedBoardGame game) throws Exception {
		// The single-player setting is switched on before the game is loaded, whatever the saved
		// game's own flag says.
		DataSettings.setIsSinglePlayer(true);

		// The flip uses the IsSinglePlayer value held when this method starts, together with the
		// saved colour.
		boolean flipBoard = !game.MyColorIsWhite && IsSinglePlayer;
		FigureColor myColor = game.MyColorIsWhite ? FigureColor.WHITE
				: FigureColor.BLACK;

		boardCanvas.flipVertically(flipBoard);

		Data = new ClassicCheckersBoardData(game.BoardData);

		IsSinglePlayer = game.IsSinglePlayer;

		FirstPlayer = new CheckersPlayer();

		if (IsSinglePlayer) {
			brain = new ChEsAutoPlayerBrain(DataSettings.getDifficultyValue());

			brainController = null;
			SecondPlayer = new CheckersAutoPlayer(brain);
		} else {
			SecondPlayer = new CheckersPlayer();
		}

		TerminateGame();

		Judge = new ChEsGameJudge(Data, FirstPlayer, SecondPlayer);
		Judge.OnGameEnd = this;
		Judge.OnMovePerformed = this;
		Judge.OnMoveUndone = this;
		Judge.OnMoveSkipped = this;

		boardCanvas.RemoveAllFigures();
		boardCanvas.BuildBoard(Data);

		RenewGadgets(new RChPositionState(Data), true);

		// As in StartGameHelper, the flag is true when the side to move has the player's colour.
		Judge.BeginGame(myColor, (game.BeginWhites && game.MyColorIsWhite)
				|| (!game.BeginWhites && !game.MyColorIsWhite), 0);

		CheckersGameHistory hist = CheckersGameHistory.Parse(game.History);
		if (hist != null)
			Judge.History = hist;

		// The cells are highlighted if it is the manual player's turn, or in any non-single-player
		// game.
		if (getManualPlayer().IsMyTurn || !IsSinglePlayer)
			SelectActualCells(null);

		refreshMenu();

		Toast.makeText(context, R.string.term_toast_game_loaded_started, Toast.LENGTH_SHORT).show();
	}


	public void UpdateDepth() {
		if (brain != null) {
			// A toast is shown only when the depth actually changes.
			if (brain.Depth != DataSettings.getDifficultyValue()) {
				brain.Depth = DataSettings.getDifficultyValue();

				Toast.makeText(context, R.string.term_toast_difficulty_changed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void RenewGadgets(RChPositionState state, boolean fresh) {
		if (checkersGadget != null) {
			// A fresh game initialises the gadget's state; later moves only update it.
			if (fresh)
				checkersGadget.InitState(state.WhitesState, state.BlacksState);
			else
				checkersGadget
						.UpdateState(state.WhitesState, state.BlacksState);
		}
		// The counter text is set through post so the TextView is changed on its UI thread. It
		// shows half of DrawEstimateCounter with integer division: 7 shows "3", and 0 or no data
		// shows an empty text.
		viewLeftCounter.post(new Runnable() {
			@Override
			public void run() {
				if (Data != null && Data.DrawEstimateCounter > 0)
					viewLeftCounter.setText(""
							+ Data.DrawEstimateCounter / 2);
				else
					viewLeftCounter.setText("");
			}
		});
	}

	/**
	 * Clears the board marks, then redraws them from the judge's possible moves. With
	 * highLightedPos set, moves from that cell mark both ends as Selected and other origins are
	 * marked Possible. With highlighting turned off, only the given cell is marked.
	 */
	private void SelectActualCells(BoardPosition highLightedPos) {
		if (Judge != null) {
            boardCanvas.hideCancelButton();

            boardCanvas.DeactivateAllCells();

			if (DataSettings.getHighlightCells()) {
				// The last move is marked only when no cell is selected, in single-player or
				// online games, and when the history holds at least one move.
				if (DataSettings.getMarkLastMove() && highLightedPos == null
						&& isSinglePlayerOrOnline()
						&& Judge.History != null && Judge.History.size() > 0) {
					List<CheckerMove> moves = Judge.History.GetLastMoves(1);
					CheckerMove lastMove = moves.get(0);

					boardCanvas.ActivateCell(lastMove.FromPos,
							CellActivationStyle.Exclusive);
					boardCanvas.ActivateCell(lastMove.ToPos,
							CellActivationStyle.Exclusive);
				}

				for (CheckerMove act : Judge.PossibleMoves) {
					if (highLightedPos != null && act.FromPos.IsEqual(highLightedPos)) {
						if (highLightedPos != null) {
							boardCanvas.ActivateCell(highLightedPos,
									CellActivationStyle.Selected);
							boardCanvas.ActivateCell(act.ToPos,
									CellActivationStyle.Selected);
						}
					} else {
						boardCanvas.ActivateCell(act.FromPos,
									CellActivationStyle.Possible);
					}
				}

				// A single legal move is shown fully selected, since it is the only choice.
				if (Judge.PossibleMoves.size() == 1) {
					boardCanvas.ActivateCell(
							Judge.PossibleMoves.get(0).FromPos,
							CellActivationStyle.Selected);
					boardCanvas.ActivateCell(
							Judge.PossibleMoves.get(0).ToPos,
							CellActivationStyle.Selected);
				}
			} else if (highLightedPos != null)
				boardCanvas.ActivateCell(highLightedPos,
						CellActivationStyle.Selected);

            // The cancel button appears only when a skip is allowed and a position for it can be
            // found.
            if (canSkip()) {
                BoardPosition cancelPos = getCancelPos();
                if (cancelPos != null)
                    boardCanvas.showCancelButton(cancelPos);
            }
		}
	}

    /**
     * The manual player may skip when its own colour can; in a local two-player game either
     * colour's skip right is enough.
     */
    boolean canSkip() {
        return Judge.CanSkipMove(getManualPlayer().MyFigureColor)
                || (!IsSinglePlayer && (Judge.CanSkipMove(FigureColor.BLACK) || Judge.CanSkipMove(FigureColor.WHITE)));
    }

    private BoardPosition getCancelPos() {
        if (Judge != null && Judge.PossibleMoves.size() > 0 && Judge.History != null) {
            BoardPosition lastPos = Judge.History.getLastMove().ToPos;
            // The button is placed one row from the last move's destination, toward row 0 unless
            // already there. A move to (3,5) puts it at (3,4); a move to (3,0) puts it at (3,1).
            return new BoardPosition(lastPos.HorPos, lastPos.VerPos > 0 ? lastPos.VerPos - 1 : lastPos.VerPos + 1);
        }

        return null;
    }


	@Override
	public void OnBoardGameEnd(BoardGameResult result) {
		switch (result) {
		case WhitesWin:
			// IWinLastTime is true only when the manual player holds the winning colour in a
			// single-player or online game. In a local two-player game it stays false.
			IWinLastTime = getManualPlayer().MyFigureColor == FigureColor.WHITE && isSinglePlayerOrOnline();

			// Stats are stored for online and single-player games, but not for Bluetooth or local
			// two-player games.
			if (DataSettings.getIsOnlineMultiplayer() || IsSinglePlayer)
				onlineManager.storeGameStats(false, IWinLastTime, 0);

			if (isSinglePlayerOrOnline()) {
				if (IWinLastTime)
					sounds.Play(sounds.WinSound());
				else
					sounds.Play(sounds.LostSound());
			}
			// The results dialog is posted to the board view instead of being shown directly; the
			// flag passed with it is the inverse of IWinLastTime.
			boardCanvas.post(OnlineResultsDialog.getShowAction(context, onlineManager, DataSettings,
                R.string.term_message_white_won, !IWinLastTime, true));

			break;
		case BlacksWin:
			IWinLastTime = getManualPlayer().MyFigureColor == FigureColor.BLACK && isSinglePlayerOrOnline();

			if (DataSettings.getIsOnlineMultiplayer() || IsSinglePlayer)
				onlineManager.storeGameStats(false, IWinLastTime, 0);

			if (isSinglePlayerOrOnline()) {
				if (IWinLastTime)
					sounds.Play(sounds.WinSound());
				else
					sounds.Play(sounds.LostSound());
			}
			boardCanvas.post(OnlineResultsDialog.getShowAction(context, onlineManager, DataSettings,
                R.string.term_message_black_won, !IWinLastTime, true));

			break;
		case Draw:
			if (DataSettings.getIsOnlineMultiplayer() || IsSinglePlayer)
				onlineManager.storeGameStats(true, false, 0);

			sounds.Play(sounds.DrawSound());
			// A repetition count of exactly 3 selects the repeated-position message; every other
			// draw uses the general draw message.
			if (Data.repetitionCount == 3) {
				boardCanvas.post(OnlineResultsDialog.getShowAction(context, onlineManager, DataSettings,
                    R.string.term_message_draw_position_reapeated, false, true));
			} else {
				boardCanvas.post(OnlineResultsDialog.getShowAction(context, onlineManager, DataSettings,
                    R.string.term_message_draw, false, true));
			}			
			break;
		}

		// After any result the menu is refreshed, the online game state is reset when a manager
		// exists, and stats are saved.
		refreshMenu();

		if (onlineManager != null)
			onlineManager.resetGameVars();

		DataSettings.saveStats();
    }

	@Override
	public void OnMoveUndone(CheckerMove move, CheckersGameHistory history,
			GamePlayer player) {
		// The undo has already changed Data, so the gadget state and the rebuilt cells are read
		// from the restored position.
		RChPositionState state = new RChPositionState(Data);
		RenewGadgets(state, false);

		try {
			boardCanvas
					.RebuildBoardCell(Data.GetCell(move.FromPos));
			// The captured cell is rebuilt only for a capture, so the restored piece reappears.
			if (move.Type == FigureMoveType.BeatMove)
				boardCanvas.RebuildBoardCell(Data.GetCell(move.BeatPos));
			boardCanvas.RebuildBoardCell(Data.GetCell(move.ToPos));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Highlights return only when the manual player's move was undone or in a
		// non-single-player game, so an automatic player's undo leaves the board unmarked.
		if (player == getManualPlayer() || !IsSinglePlayer)
			SelectActualCells(null);
	}

	@Override
	public void OnMovePerformed(CheckerMove move, CheckersGameHistory history,
			GamePlayer player) {
		RChPositionState state = new RChPositionState(Data);

		// The promoted checker is read from Data at the destination before the board animation, so
		// MoveAndPromoteChecker can draw the queen.
		Checker upgradeChecker = move.WasUpgraded ? Data.GetCell(move.ToPos)
				.getChecker() : null;

		RenewGadgets(state, false);

		if (move.Type == FigureMoveType.BeatMove) {
			try {
				// Capturing a queen plays a different sound from capturing a plain checker, both
				// at half volume.
				if (move.BeatChecker.IsQueen)
					sounds.Play(sounds.SliceSound(), 0.5f);
				else
					sounds.Play(sounds.BreakSound(), 0.5f);

				boardCanvas.RemoveFigure(move.BeatPos.HorPos,
						move.BeatPos.VerPos, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (move.Color == FigureColor.WHITE)
				sounds.Play(sounds.WoodenPieceSound(), 2);
			else
				sounds.Play(sounds.WoodenPiece2Sound(), 2);
		}

		boardCanvas.MoveAndPromoteChecker(move.FromPos, move.ToPos,
				upgradeChecker);

		if (upgradeChecker != null) {
			ViewUtils.ShowToastInThread(boardCanvas,
					DataSettings.getTranslation(R.string.term_toast_figure_upgraded));
		}

		// When the opponent is to move in single-player or online play, only the cancel button is
		// hidden. When all legal moves start from one cell, as in a continued capture, that cell
		// is preselected.
		if (Judge.CurrentPlayer != getManualPlayer() && isSinglePlayerOrOnline())
			boardCanvas.hideCancelButton();
		else if (IsPossibleMoveFromOneCell()) {
			selectedBoardPos = Judge.PossibleMoves
					.get(0).FromPos;

			SelectActualCells(selectedBoardPos);
		} else {
			SelectActualCells(null);
		}
	}

	@Override
	public void OnMoveSkipped(GamePlayer player) {
		// Marks are refreshed in local games, or when the opponent skipped, so the manual player
		// sees their moves again.
		if (!isSinglePlayerOrOnline() || (player == getAutoPlayer() || player == getOnlinePlayer())) {
			SelectActualCells(null);
			boardCanvas.postInvalidate();
		}
	}

	@Override
	public boolean isAccessibilityEnabled() {
		return DataSettings.isAccessibilityEnabled();
	}

    public void skipMove() {
        // Skipping is ignored while the online opponent is to move.
        if (Judge.CurrentPlayer != getOnlinePlayer()) {
            boardCanvas.hideCancelButton();
            boardCanvas.DeactivateAllCells();

            // The current player is told its move is done before the judge skips that colour's
            // turn.
            Judge.CurrentPlayer.MovePerformed();

            Judge.SkipMove(Judge.CurrentPlayer.MyFigureColor);

            if (!isSinglePlayerOrOnline())
                SelectActualCells(null);

            if (DataSettings.getIsOnlineMultiplayer()) {
                // The remote side learns of the skip through a "-" string; the board is then
                // redrawn on the activity's UI thread.
                onlineManager.onSendMove("-");
                onlineManager.onlineActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boardCanvas.invalidate();
                    }
                });
            } else if (DataSettings.getIsBTMultiplayer()) {
                ((BTOnlineGameManager)onlineManager).sendBTMove("-");
                onlineManager.onlineActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boardCanvas.invalidate();
                    }
                });
            }
        }
    }

	@Override
	public void OnCellSelected(int x, int y) {
		try {
			// A tap on the cancel button skips the move instead of being read as a board cell.
			if (boardCanvas.isCancel(x, y)) {
                skipMove();
            } else {
                // With no judge, or with a game that ended or never began, a tap first starts a
                // new game.
                if (Judge == null || Judge.Status == BoardGameStatus.Ended
                        || Judge.Status == BoardGameStatus.NotStarted) {
                    StartGame(true);
                }

                if (getManualPlayer() != null) {
                    // In single-player or online games a tap during the opponent's turn only plays
                    // a sound and shows a not-your-turn toast.
                    if (getManualPlayer() != null && Judge.CurrentPlayer != getManualPlayer() && isSinglePlayerOrOnline() && isGameStarted()) {
                        sounds.Play(sounds.DropSound());

                        Toast.makeText(context, R.string.term_toast_not_your_turn, Toast.LENGTH_SHORT).show();
                    } else {
                        BoardPosition pos = new BoardPosition(x, y);

                        // Taps outside the board's valid positions, or taps before any board data
                        // exists, are ignored.
                        if (Data == null || !Data.IsPositionCorrect(pos))
                            return;

                        // With one legal move its origin is selected automatically, so a tap on
                        // its destination completes it.
                        if (Judge.PossibleMoves.size() == 1)
                            selectedBoardPos = Judge.PossibleMoves.get(0).FromPos;

                        // With quick moves on, tapping a cell that has only one move from it
                        // selects that cell and turns the tap into that move's destination.
                        if (DataSettings.getQuickMoves() && isOnlyOneFromMove(pos) != null) {
                            selectedBoardPos = pos;
                            pos = isOnlyOneFromMove(pos).ToPos;
                        }

                        // The next three branches handle an empty selection, a selection whose
                        // move to the tapped cell is not legal, which may move the selection, and
                        // a legal move.
                        if (selectedBoardPos == null) {
                            if (Judge.IsMoveFromPosPossible(pos)) {
                                selectedBoardPos = pos;

                                SelectActualCells(pos);
                            }
                        } else if (!Judge.IsMovePossible(selectedBoardPos, pos)) {
                            if (Judge.IsMoveFromPosPossible(pos)) {
                                selectedBoardPos = pos;

                                SelectActualCells(new BoardPosition(x, y));
                            }
                        } else {
                            boardCanvas.DeactivateAllCells();

                            Judge.CurrentPlayer.MovePerformed();

                            // The origin is copied before PerformMove, because the judge's
                            // callbacks may change selectedBoardPos while the move is played.
                            BoardPosition fromPos = selectedBoardPos;
                            Judge.PerformMove(fromPos, pos);

                            if (DataSettings.getIsOnlineMultiplayer()) {
                                // The move goes to the remote side as the two positions joined by
                                // "-".
                                onlineManager.onSendMove(fromPos + "-" + pos);
                            } else if (DataSettings.getIsBTMultiplayer()) {
                                ((BTOnlineGameManager)onlineManager).sendBTMove(fromPos + "-" + pos);
                            }
                        }
                    }
                }
            }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
