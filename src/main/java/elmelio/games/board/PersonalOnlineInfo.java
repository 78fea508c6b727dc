/*
 * A player's rating, starting at 1200, and win, loss and draw counts, with derived totals and a
 * ";"-joined text form; Parse returns a fresh default record if any field is missing or
 * unparsable.
 */
package elmelio.games.board;

public class PersonalOnlineInfo {
	public double ELO = 1200;
	public int Wins, Losses, Draws;

	public long getScores() {
		return Wins * 3L + Draws;
	}

	public int getTotalGames() {
		return Wins + Losses + Draws;
	}

	public double getWinLostRate() {
		// With no losses the win count itself is the rate, e.g. 5 wins and 0 losses give 5.0; 6
		// and 4 give 1.5.
		return Losses == 0 ? Wins : (double) Wins / Losses;
	}

	public String SaveToString() {
		return ELO + ";" + Wins + ";" + Losses + ";" + Draws;
	}

	public static PersonalOnlineInfo Parse(String s) {
		PersonalOnlineInfo i = new PersonalOnlineInfo();
		try {
			String[] p = s.split(";");
			i.ELO = Double.parseDouble(p[0]);
			i.Wins = Integer.parseInt(p[1]);
			i.Losses = Integer.parseInt(p[2]);
			i.Draws = Integer.parseInt(p[3]);
		} catch (Exception e) {
			return new PersonalOnlineInfo();
		}
		return i;
	}
}
