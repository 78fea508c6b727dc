/*
 * Sends the player's online results to the game services by turning the record held in settings
 * into leaderboard scores and achievement unlocks. The constructor hands everything to
 * BTOnlineGameManager, which supplies the settings and onlineActivity fields that both overrides
 * use. Each override reads settings.getMyInfo() and passes leaderboard or achievement IDs, read
 * from string resources, to onlineActivity.
 */
package elmelio.espanol.checkers;

import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import elmelio.games.board.PersonalOnlineInfo;
import elmelio.games.services.OnTimeoutListener;
import elmelio.games.services.OnlineGameListener;
import elmelio.games.services.bt.BTBoardOnlineGameActivity;
import elmelio.games.services.bt.BTOnlineGameManager;
import elmelio.ui.games.BoardGameSettings;

public class EsChOnlineManager extends BTOnlineGameManager implements RoomStatusUpdateListener, RealTimeMessageReceivedListener, RoomUpdateListener, OnInvitationReceivedListener, OnlineGameListener, OnTimeoutListener
{
    public EsChOnlineManager(BTBoardOnlineGameActivity activity, BoardGameSettings settings)
    {
        super(activity, settings);
    }

    /**
     * Each leaderboard has its own check, so a board that fails its threshold does not stop the
     * others. Each call sends the current totals.
     */
    @Override
    public void onUpdateScores()
    {
        PersonalOnlineInfo my = settings.getMyInfo();

        // ELO is cast to int for both the check and the submit, so an ELO of 0.9 counts as 0 and
        // is skipped. It also needs more than 10 wins, so a player with exactly 10 wins sends no
        // ELO.
        if ((int)my.ELO > 0 && my.Wins > 10)
        {
            String idELO = onlineActivity.getString(R.string.leaderboard_elo_rating);
            onlineActivity.submitScore(idELO, (int)my.ELO);
        }

        if (my.getScores() > 0)
        {
            String idScore = onlineActivity.getString(R.string.leaderboard_score);
            onlineActivity.submitScore(idScore, my.getScores());
        }

        // The sponsors board counts ad clicks taken from settings, not from the player's game
        // record.
        if (settings.getAdClickCount() > 0)
        {
            String idSpons = onlineActivity.getString(R.string.leaderboard_sponsors);
            onlineActivity.submitScore(idSpons, settings.getAdClickCount());
        }

        if (my.Wins > 0)
        {
            String idWins = onlineActivity.getString(R.string.leaderboard_wins);
            onlineActivity.submitScore(idWins, my.Wins);
        }

        if (my.getTotalGames() > 0)
        {
            String idGames = onlineActivity.getString(R.string.leaderboard_games);
            onlineActivity.submitScore(idGames, my.getTotalGames());
        }
    }

    /**
     * The checks run on every call and ask for each achievement whose condition holds, even one
     * that was granted earlier. For example, 60 games at a win/lost rate of 2.5 request beginner,
     * experienced and strong. Professional needs more than 200 games and a rate of at least 3.
     */
    @Override
    public void onUnlockAchievement()
    {
        if (settings.getMyInfo().getTotalGames() > 10)
            onlineActivity.unlockAchievement(onlineActivity.getString(R.string.achievement_beginner));
        if (settings.getMyInfo().Wins > 20)
            onlineActivity.unlockAchievement(onlineActivity.getString(R.string.achievement_advanced_player));
        if (settings.getMyInfo().getTotalGames() > 50)
            onlineActivity.unlockAchievement(onlineActivity.getString(R.string.achievement_experienced_player));

        if (settings.getMyInfo().getTotalGames() > 50 && settings.getMyInfo().getWinLostRate() >= 2)
            onlineActivity.unlockAchievement(onlineActivity.getString(R.string.achievement_strong_player));

        if (settings.getMyInfo().getTotalGames() > 200 && settings.getMyInfo().getWinLostRate() >= 3)
            onlineActivity.unlockAchievement(onlineActivity.getString(R.string.achievement_profesional_player));
    }

}
