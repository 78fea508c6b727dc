package elmelio.games.services;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.widget.TextView;

import elmelio.espanol.checkers.R;
import elmelio.games.board.*;
import elmelio.games.checkers.*;
import elmelio.games.checkers.espana.ChEsGameJudge;
import elmelio.ui.OnRefreshMenuListener;
import elmelio.ui.checkers.CheckersBoardView;
import elmelio.ui.games.*;

/**
 * Base of a checkers game manager: the game's state, its players and sounds, and the move queries
 * the board taps rest on.
 */
public abstract class ExtendedCheckersGameManager implements BoardGameManager {
	public Activity context;
	public CheckersBoardView boardCanvas;
	public BoardGameSettings DataSettings;
	public BoardGameOnlineGameManager onlineManager;
	public TextView timerView;
	public OnRefreshMenuListener onRefreshListener;

	public ClassicCheckersBoardData Data;
	public ChEsGameJudge Judge;
	public GamePlayer FirstPlayer, SecondPlayer;
	public boolean IsSinglePlayer, IWinLastTime;
	// The thread of a running brain search, when one is kept
	public Thread brainController;
	public Sounds sounds;

	public void init(Activity context, CheckersBoardView boardCanvas, BoardGameSettings dataSettings) {
		this.context = context;
		this.boardCanvas = boardCanvas;
		DataSettings = dataSettings;
		sounds = new Sounds(context);
	}

	public GamePlayer getManualPlayer() {
		return FirstPlayer;
	}

	public GamePlayer getAutoPlayer() {
		return SecondPlayer instanceof CheckersAutoPlayer ? SecondPlayer : null;
	}

	public GamePlayer getOnlinePlayer() {
		return SecondPlayer instanceof OnlineCheckersPlayer ? SecondPlayer : null;
	}

	// The opponent is the computer or a remote player (online or Bluetooth), not a second local player
	public boolean isSinglePlayerOrOnline() {
		return IsSinglePlayer || getOnlinePlayer() != null;
	}

	@Override
	public boolean isGameStarted() {
		return Judge != null && Judge.Status == BoardGameStatus.Started;
	}

	// True when there are legal moves and all start from one cell
	public boolean IsPossibleMoveFromOneCell() {
		for (CheckerMove move : Judge.PossibleMoves)
			if (!move.FromPos.IsEqual(Judge.PossibleMoves.get(0).FromPos))
				return false;
		return !Judge.PossibleMoves.isEmpty();
	}

	// The only legal move from pos, or null when there is none or more than one
	public CheckerMove isOnlyOneFromMove(BoardPosition pos) {
		CheckerMove found = null;
		for (CheckerMove move : Judge.PossibleMoves) {
			if (move.FromPos.IsEqual(pos)) {
				if (found != null)
					return null;
				found = move;
			}
		}
		return found;
	}

	public void TerminateGame() {
		if (Judge != null)
			Judge.Terminate();
	}

	public void refreshMenu() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onRefreshListener.onRefreshMenu();
			}
		});
	}

	/**
	 * The game's sound effects, loaded from res/raw into one SoundPool.
	 */
	public static class Sounds {
		private static final int[] RAW = { R.raw.sound_win, R.raw.sound_lost, R.raw.sound_draw,
				R.raw.sound_slice, R.raw.sound_break, R.raw.sound_wood, R.raw.sound_wood2, R.raw.sound_drop };

		private final SoundPool pool = new SoundPool.Builder().setMaxStreams(4).build();
		private final int[] ids = new int[RAW.length];

		Sounds(Context context) {
			for (int i = 0; i < RAW.length; i++)
				ids[i] = pool.load(context, RAW[i], 1);
		}

		public int WinSound() { return ids[0]; }
		public int LostSound() { return ids[1]; }
		public int DrawSound() { return ids[2]; }
		public int SliceSound() { return ids[3]; }
		public int BreakSound() { return ids[4]; }
		public int WoodenPieceSound() { return ids[5]; }
		public int WoodenPiece2Sound() { return ids[6]; }
		public int DropSound() { return ids[7]; }

		public void Play(int id) {
			Play(id, 1f);
		}

		// rate: playback speed, 0.5 to 2
		public void Play(int id, float rate) {
			pool.play(id, 1f, 1f, 1, 0, rate);
		}
	}
}
