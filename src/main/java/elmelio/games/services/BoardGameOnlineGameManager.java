/*
 * Runs a game against a remote side: starting or a rematch sends this side's stats, restarts the
 * game through the game manager and starts a per-move clock. Incoming text is a move for the
 * online player or a '!' command; proposals are answered through a dialog, and surrender, an
 * accepted draw or a timeout end the game through the judge's end callback. Subclasses supply the
 * link and the score and achievement hooks.
 */
package elmelio.games.services;

import android.app.AlertDialog;
import android.os.Handler;
import android.widget.Toast;

import elmelio.espanol.checkers.R;
import elmelio.games.board.*;
import elmelio.ui.CustomDialog;
import elmelio.ui.games.*;
import elmelio.ui.games.dialogs.WaitingDialog;

/**
 * Results and stats, and the game with a remote player over the protocol of both links:
 * "from-to" a move, "-" a skip, "!" and a letter the other messages.
 */
public abstract class BoardGameOnlineGameManager implements OnlineGameListener, OnTimeoutListener {
	/**
	 * Rival rating used unless an online opponent's info is known, so Bluetooth games rate against
	 * it too.
	 */
	static final double COMPUTER_ELO = 1200;
	static final int MOVE_SECONDS = 60;

	public BaseBoardOnlineGameActivity onlineActivity;
	public BoardGameSettings settings;
	public BoardGameManager gameManager;
	public PersonalOnlineInfo opponentInfo;
	private boolean opponentActive, timerOn;
	private int secondsLeft;
	/**
	 * Player whose time runs; when the judge's mover changes, the clock restarts at MOVE_SECONDS.
	 */
	private GamePlayer timedPlayer;
	private final Handler handler = new Handler();
	private final Runnable tick = this::Tick;

	public BoardGameOnlineGameManager(BaseBoardOnlineGameActivity activity, BoardGameSettings settings) {
		onlineActivity = activity;
		this.settings = settings;
		// No link is open yet.
		settings.setIsOnlineMultiplayer(false);
		settings.setIsBTMultiplayer(false);
	}

	public abstract void onUpdateScores();

	public abstract void onUnlockAchievement();

	// Sends a message over the open link / closes it.
	protected abstract void send(String message);

	public abstract void leave();

	public void RegisterGameManager(BoardGameManager manager) {
		gameManager = manager;
	}

	public boolean isOpponentActive() {
		return opponentActive;
	}

	private ExtendedCheckersGameManager game() {
		return (ExtendedCheckersGameManager) gameManager;
	}

	public void storeGameStats(boolean draw, boolean win, int reserved) {
		PersonalOnlineInfo my = settings.getMyInfo();
		double rival = settings.getIsOnlineMultiplayer() && opponentInfo != null ? opponentInfo.ELO : COMPUTER_ELO;
		double expected = 1 / (1 + Math.pow(10, (rival - my.ELO) / 400));
		// Elo update with factor 32: at 1200 against 1200 the expected score is 0.5, so a win adds
		// 16 and a loss takes 16; against 1400 it is about 0.24 and a win adds about 24.
		my.ELO += 32 * ((draw ? 0.5 : win ? 1 : 0) - expected);
		if (draw)
			my.Draws++;
		else if (win)
			my.Wins++;
		else
			my.Losses++;
		settings.saveStats();
		onUpdateScores();
		onUnlockAchievement();
	}

	public void resetGameVars() {
		handler.removeCallbacks(tick);
		game().timerView.setText("");
	}

	public void onSendMove(String move) {
		send(move);
	}

	public void proposeTurnOffTimer() {
		propose("!T");
	}

	void propose(String message) {
		send(message);
		toast(R.string.term_online_proposal_sent);
	}

	public void surrender() {
		send("!S");
		// Reported as a loss for this side, i.e. a win for the opponent's colour.
		end(result(false));
	}

	public void disconnect() {
		// Leaving a running game counts as surrender; "!Q" then tells the opponent the link is
		// closing.
		if (game().isGameStarted())
			surrender();
		send("!Q");
		opponentGone();
	}

	// A link is open: starts the game with this side's colour.
	protected void start(boolean white, boolean bluetooth) {
		WaitingDialog.hideWaiting();
		opponentActive = true;
		settings.setIsSinglePlayer(false);
		settings.setIsOnlineMultiplayer(!bluetooth);
		settings.setIsBTMultiplayer(bluetooth);
		settings.setMyFiguresColor(white ? FigureColor.WHITE : FigureColor.BLACK);
		play();
	}

	private void play() {
		// Stats go first so the opponent has them ('I') for its info dialog and rating.
		send("!I" + settings.getMyInfo().SaveToString());
		resetGameVars();
		// The clock is back on for every new game and starts fresh for the first mover.
		timerOn = true;
		timedPlayer = null;
		try {
			gameManager.StartGameHelper(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.post(tick);
	}

	private void rematch() {
		// Taking the remote player's colour swaps colours for the rematch.
		settings.setMyFiguresColor(game().getOnlinePlayer().MyFigureColor);
		play();
	}

	protected void opponentGone() {
		leave();
		// leave always runs; the rest runs only while the opponent counts as active, so once after
		// a start.
		if (!opponentActive)
			return;
		opponentActive = false;
		settings.setIsBTMultiplayer(false);
		if (game().isGameStarted())
			game().Judge.Status = BoardGameStatus.Ended;
		resetGameVars();
		toast(R.string.term_online_link_closed);
		game().refreshMenu();
	}

	@Override
	public void OnMessage(String message) {
		if (!message.startsWith("!")) {
			if (game().getOnlinePlayer() != null)
				((OnlineCheckersPlayer) game().getOnlinePlayer()).Play(message);
			return;
		}
		final String text = message.substring(2);
		switch (message.charAt(1)) {
		case 'G' -> start(text.equals("W"), true); // the Bluetooth host chose this side's colour
		case 'I' -> opponentInfo = PersonalOnlineInfo.Parse(text);
		case 'C' -> {
			if (settings.isChatEnabled())
				CustomDialog.show(onlineActivity, onlineActivity.getString(R.string.term_online_chat_from), text,
						onlineActivity.getString(R.string.term_button_ok));
		}
		// Accepting sends the reply code and runs what the proposer runs on that reply: D and A, T
		// and t, R and r.
		case 'D' -> ask(R.string.term_online_draw_proposed, "!A", () -> end(BoardGameResult.Draw));
		case 'A' -> end(BoardGameResult.Draw);
		case 'T' -> ask(R.string.term_online_timer_proposed, "!t", this::timerOff);
		case 't' -> timerOff();
		case 'R' -> ask(R.string.term_online_rematch_proposed, "!r", this::rematch);
		case 'r' -> rematch();
		case 'N' -> toast(R.string.term_online_declined);
		case 'S' -> end(result(true)); // the opponent gave up or ran out of time
		case 'Q' -> opponentGone();
		}
	}

	private void ask(int questionRes, final String reply, final Runnable accepted) {
		new AlertDialog.Builder(onlineActivity).setMessage(questionRes)
				.setPositiveButton(R.string.term_online_accept, (d, w) -> {
					send(reply);
					accepted.run();
				})
				.setNegativeButton(R.string.term_online_decline, (d, w) -> send("!N"))
				.show();
	}

	private BoardGameResult result(boolean iWin) {
		return (game().getManualPlayer().MyFigureColor == FigureColor.WHITE) == iWin ? BoardGameResult.WhitesWin : BoardGameResult.BlacksWin;
	}

	private void end(BoardGameResult result) {
		// Ignored once no game is running, so a late surrender changes nothing.
		if (game().isGameStarted()) {
			game().Judge.Status = BoardGameStatus.Ended;
			game().Judge.OnGameEnd.OnBoardGameEnd(result);
		}
	}

	private void timerOff() {
		timerOn = false;
		toast(R.string.term_online_timer_off);
	}

	// Each second of an online game: counts down the mover's time.
	private void Tick() {
		ExtendedCheckersGameManager game = game();
		// Returning without reposting ends the tick loop; only play posts it again.
		if (!timerOn || !settings.getIsOnlineMultiplayer() || !game.isGameStarted()) {
			game.timerView.setText("");
			return;
		}
		if (timedPlayer != game.Judge.CurrentPlayer) {
			timedPlayer = game.Judge.CurrentPlayer;
			secondsLeft = MOVE_SECONDS;
		}
		game.timerView.setText(String.valueOf(Math.max(secondsLeft, 0)));
		// The count shows 60 down to 0 and the local player times out on the tick showing 0; the
		// opponent's count stays at 0 and keeps ticking.
		if (secondsLeft-- > 0 || timedPlayer != game.getManualPlayer())
			handler.postDelayed(tick, 1000);
		else
			OnTimeout();
	}

	@Override
	public void OnTimeout() {
		toast(R.string.term_online_time_out);
		// The timeout is a surrender, so the opponent receives "!S" as its win.
		surrender();
	}

	protected void toast(int textRes) {
		Toast.makeText(onlineActivity, textRes, Toast.LENGTH_SHORT).show();
	}
}
