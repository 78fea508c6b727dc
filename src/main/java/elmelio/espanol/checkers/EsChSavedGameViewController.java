/*
 * Replays a saved checkers game one move at a time in a read-only viewer. The constructor parses
 * the stored board and move history. After that, data is the live position: EChGameRules changes
 * it in place as the history cursor steps forward or back. updateUI then redraws only the cells
 * the move touched and refreshes the dashboard counts. createBoardView and createDashboard must
 * run before any step, because the step methods draw into board and dashboard. trimGame writes the
 * current position and history into a copy of the saved game.
 */
package elmelio.espanol.checkers;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import elmelio.games.board.FigureColor;
import elmelio.games.board.FigureMoveType;
import elmelio.games.checkers.CheckerMove;
import elmelio.games.checkers.CheckersGameHistory;
import elmelio.games.checkers.ClassicCheckersBoardData;
import elmelio.games.echeckers.EChGameRules;
import elmelio.games.echeckers.EChPositionState;
import elmelio.ui.ViewUtils;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedBoardGameHelper;
import elmelio.ui.games.SavedGameViewController;

public class EsChSavedGameViewController extends SavedGameViewController
{
    private SavedBoardGame mGame;

    /**
     * This is the current position, and every forward or backward step changes it in place.
     */
    private ClassicCheckersBoardData data;
    private CheckersGameHistory history;

    private EsChBoardView board;
    private CheckersGadgetView dashboard;

    public EsChSavedGameViewController(SavedBoardGame game)
    {
        mGame = game;

        // A board that fails to parse is thrown on to the caller. A history that fails to parse
        // leaves an empty one, as when the game itself is loaded.
        try
        {
            data = new ClassicCheckersBoardData(mGame.BoardData);
            history = CheckersGameHistory.Parse(mGame.History);
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException(e);
        }
        if (history == null)
            history = new CheckersGameHistory();
    }

    @Override
    public View createBoardView(Context viewContext)
    {
        board = new EsChBoardView(viewContext);

        board.flipVertically(false);
        boolean showBoardFrame = EsChSettings.getMainInstance().getShowBoardFrame();
        board.ShowFrame(showBoardFrame);
        board.IsReadOnly = true;

        // If the board fails to build, the error is logged and the unbuilt view is still returned.
        try
        {
            board.BuildBoard(data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return board;
    }

    @Override
    public View createDashboard(Context viewContext)
    {
        dashboard = new CheckersGadgetView(viewContext);

        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)ViewUtils.convertDpToPixel(44, viewContext));
        dashboard.setLayoutParams(lparams);

        dashboard.DefineFigures(EsChSkinManager.get(viewContext).getChosenSkin(), 12);

        return dashboard;
    }

    @Override
    public void updateDashboard()
    {
        // The counts are worked out again from the whole position on each call, not adjusted per
        // move.
        EChPositionState state = new EChPositionState(data);
        dashboard.UpdateState(state.WhitesState, state.BlacksState);
    }

    @Override
    public void moveForward()
    {
        CheckerMove move = history.moveForward();

        if (move != null)
        {
            try
            {
                // The forced-jump setting is read on every step, so a new rules object is built
                // around the shared data for each move.
                boolean mustBeat = EsChSettings.getMainInstance().getForceJumps();
                EChGameRules rules = new EChGameRules(data, mustBeat);
                rules.MakeSingleMove(move);

                moveForwardHelper(move);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void moveForwardHelper(CheckerMove move)
    {
        updateUI(move);
    }

    @Override
    public void moveBackward()
    {
        CheckerMove move = history.moveBackward();

        if (move != null)
        {
            try
            {
                boolean mustBeat = EsChSettings.getMainInstance().getForceJumps();
                EChGameRules rules = new EChGameRules(data, mustBeat);
                // The move the cursor just stepped back over is reversed on the same data.
                rules.UndoMove(move);

                moveBackwardHelper(move);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void moveBackwardHelper(CheckerMove move)
    {
        updateUI(move);
    }

    /**
     * A move changes at most three cells: its start, its end and, for a capture, the cell of the
     * beaten piece. Redrawing those three covers both directions, because an undo touches the same
     * cells.
     */
    private void updateUI(CheckerMove move)
    {
        updateDashboard();

        try
        {
            board.RebuildBoardCell(data.GetCell(move.FromPos));
            if (move.Type == FigureMoveType.BeatMove)
                board.RebuildBoardCell(data.GetCell(move.BeatPos));
            board.RebuildBoardCell(data.GetCell(move.ToPos));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean canMoveForward()
    {
        return history.canMoveForward();
    }

    @Override
    public boolean canMoveBackward()
    {
        return history.canMoveBackward();
    }

    @Override
    public SavedBoardGame trimGame()
    {
        // The stored game is copied, so mGame keeps its original fields.
        SavedBoardGame trimmedGame = SavedBoardGameHelper.copy(mGame);

        trimmedGame.History = history.copyTrimmedHistory().SaveToString();
        trimmedGame.BoardData = data.SaveToString();

        // The side to move comes from the next move in the history. If the next move is black,
        // BeginWhites becomes false. If there is no next move, BeginWhites keeps the copied value.
        CheckerMove nextMove = history.getNextCursorMove();

        if (nextMove != null)
            trimmedGame.BeginWhites = nextMove.Color == FigureColor.WHITE;

        return trimmedGame;
    }
}
