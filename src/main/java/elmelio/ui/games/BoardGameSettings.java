/*
 * Keeps app-wide board game settings. Stored values go in the default SharedPreferences under
 * fixed keys, and runtime-only state set by the host lives in fields: skins, the composition
 * manager, a pending composed position, figure images and the Use* switches. The saved-game list
 * and the online stats are read once, cached, and reach storage again only through saveGames() and
 * saveStats(). Each setter writes with apply(), which saves to disk asynchronously but is seen at
 * once by the next read from the same prefs. Each constructor call registers its instance as the
 * main one, which ComposeBoardActivity reads.
 */
package elmelio.ui.games;

import android.app.Activity;
import android.content.*;
import android.preference.PreferenceManager;
import android.view.accessibility.AccessibilityManager;

import org.json.*;

import java.util.*;

import elmelio.games.board.*;

/** Options, mode, saved games and stats, kept in the default SharedPreferences. */
public class BoardGameSettings {
	/**
	 * SKIN holds an index into skins; PASSWORD holds the parental password, where absent or empty
	 * means no password is set.
	 */
	public static final String SKIN = "skin", PASSWORD = "parentalPsw";
	/**
	 * Replaced on every construction, so it points at the newest instance; it stays null until the
	 * first one is built.
	 */
	private static BoardGameSettings mainInstance;

	public Activity context;
	public SharedPreferences prefs;
	public AccessibilityManager Accessibility;
	public int defaultSkin;
	/**
	 * The Use* switches decide which options GameSettingsDialog offers; the host sets them and
	 * they are never stored.
	 */
	public boolean IsNewGameDialogEnabled, UseDisablingUndoMove, UseParentalControlPsw, UseMarkLastMove, UseOnline,
			UseBluetooth, UseQuickMoves, DefaultQuickMoves, UseBoardFrameHiding;

	/**
	 * The order in which skins are added defines the index stored under SKIN; GameSettingsDialog
	 * reads this list directly.
	 */
	final List<BoardSkin> skins = new ArrayList<>();
	private BoardCompositionManager compositionManager;
	private SavedBoardGame gameComposition;
	private List<SavedBoardGame> savedGames;
	private PersonalOnlineInfo myInfo;
	private int whiteFigureRes, whiteLabelRes, blackFigureRes, blackLabelRes;

	public BoardGameSettings(Activity context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Accessibility = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		mainInstance = this;
	}

	public static BoardGameSettings getMainInstance() { return mainInstance; }

	/**
	 * Returns def whenever the key has never been written.
	 */
	boolean flag(String key, boolean def) { return prefs.getBoolean(key, def); }
	private void put(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }
	private void put(String key, String value) { prefs.edit().putString(key, value).apply(); }

	public boolean getIsSinglePlayer() { return flag("singlePlayer", true); }
	public void setIsSinglePlayer(boolean value) { put("singlePlayer", value); }
	public boolean getIsOnlineMultiplayer() { return flag("online", false); }
	public void setIsOnlineMultiplayer(boolean value) { put("online", value); }
	public boolean getIsBTMultiplayer() { return flag("bluetooth", false); }
	public void setIsBTMultiplayer(boolean value) { put("bluetooth", value); }
	/**
	 * White is stored as true under "myWhite", and any other colour as false.
	 */
	public FigureColor getMyFiguresColor() { return flag("myWhite", true) ? FigureColor.WHITE : FigureColor.BLACK; }
	public void setMyFiguresColor(FigureColor color) { put("myWhite", color == FigureColor.WHITE); }

	// The computer's search depth
	public int getDifficultyValue() { return prefs.getInt("difficulty", 3); }
	/**
	 * Stored as given; the settings dialog only offers 1 to 6.
	 */
	public void setDifficultyValue(int value) { prefs.edit().putInt("difficulty", value).apply(); }

	public boolean getHighlightCells() { return flag("highlight", true); }
	public boolean getMarkLastMove() { return flag("markLastMove", true); }
	/**
	 * The default follows DefaultQuickMoves as it is at call time, until the player saves a value.
	 */
	public boolean getQuickMoves() { return flag("quickMoves", DefaultQuickMoves); }
	public boolean getForceJumps() { return flag("forceJumps", true); }
	public boolean getShowBoardFrame() { return flag("frame", true); }
	public boolean getUndoEnabled() { return flag("undo", true); }
	public boolean getAutologin() { return flag("autologin", false); }
	public boolean isChatEnabled() { return flag("chat", true); }
	public void setChatEnabled(boolean value) { put("chat", value); }
	/**
	 * Needs addSkin calls first, and the stored index (or defaultSkin when none is stored) must
	 * fall within skins, or get throws.
	 */
	public BoardSkin getChosenSkin() { return skins.get(prefs.getInt(SKIN, defaultSkin)); }
	public void addSkin(BoardSkin skin) { skins.add(skin); }

	/**
	 * Returns null when no game has been stored.
	 */
	public String getSavedGameBoardData() { return prefs.getString("savedData", null); }
	public void setSavedGameBoardData(String data) { put("savedData", data); }
	public String getSavedGameHistory() { return prefs.getString("savedHistory", null); }
	public void setSavedGameHistory(String history) { put("savedHistory", history); }
	public boolean getSavedGameIsSinglePlayer() { return flag("savedSingle", true); }
	public void setSavedGameIsSinglePlayer(boolean value) { put("savedSingle", value); }
	public boolean getSavedGameBeginWhites() { return flag("savedBeginWhites", true); }
	public void setSavedGameBeginWhites(boolean value) { put("savedBeginWhites", value); }
	public boolean getSavedGameMyFiguresAreWhites() { return flag("savedMyWhite", true); }
	public void setSavedGameMyFiguresAreWhites(boolean value) { put("savedMyWhite", value); }
	public FigureColor getSavedGameMyFiguresColor() { return getSavedGameMyFiguresAreWhites() ? FigureColor.WHITE : FigureColor.BLACK; }

	// The stored games, newest first; saveGames() keeps changes made to this list
	public List<SavedBoardGame> getSavedGames() {
		// Parsed on the first call only; later calls return the same list, so callers edit it in
		// place.
		if (savedGames == null) {
			savedGames = new ArrayList<>();
			try {
				// When nothing is stored, "[]" yields an empty list.
				JSONArray a = new JSONArray(prefs.getString("savedGames", "[]"));
				for (int i = 0; i < a.length(); i++) {
					JSONObject o = a.getJSONObject(i);
					SavedBoardGame g = new SavedBoardGame();
					// A null string is left out by org.json's put in saveGames, and optString with
					// a null fallback reads the missing key back as null.
					g.BoardData = o.optString("data", null);
					g.History = o.optString("history", null);
					// getBoolean throws on a missing key; the catch ends the loop, and the games
					// read before that entry stay in the list.
					g.BeginWhites = o.getBoolean("beginWhites");
					g.MyColorIsWhite = o.getBoolean("myWhite");
					g.IsSinglePlayer = o.getBoolean("single");
					savedGames.add(g);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return savedGames;
	}

	public void saveGames() {
		// The whole list is rewritten on each call.
		JSONArray a = new JSONArray();
		try {
			// Going through getSavedGames loads the stored list first, so saving before any read
			// does not overwrite stored games with an empty array.
			for (SavedBoardGame g : getSavedGames())
				a.put(new JSONObject().put("data", g.BoardData).put("history", g.History).put("beginWhites", g.BeginWhites)
						.put("myWhite", g.MyColorIsWhite).put("single", g.IsSinglePlayer));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		put("savedGames", a.toString());
	}

	public void setCompositionManager(BoardCompositionManager manager) { compositionManager = manager; }
	public BoardCompositionManager getCompositionManager() { return compositionManager; }
	// A composed position waiting to be started (null when none)
	public SavedBoardGame getGameComposition() { return gameComposition; }
	public void setGameComposition(SavedBoardGame game) { gameComposition = game; }
	public void resetComposition() { gameComposition = null; }
	public String getLastCompositionData() { return prefs.getString("composition", null); }
	public void setLastCompositionData(String data) { put("composition", data); }

	public PersonalOnlineInfo getMyInfo() {
		if (myInfo == null)
			myInfo = PersonalOnlineInfo.Parse(prefs.getString("myInfo", null));
		return myInfo;
	}

	/**
	 * Changes made to the cached stats are kept only when this runs.
	 */
	public void saveStats() { put("myInfo", getMyInfo().SaveToString()); }

	public boolean isAppUnlocked() { return flag("unlocked", false); }
	public void unlockApp() { put("unlocked", true); }
	// adClickDay: the day (ms / 86400000) an ad was last clicked
	public boolean getIsAdClickToday() { return prefs.getLong("adClickDay", -1) == System.currentTimeMillis() / 86400000L; }
	public int getAdClickCount() { return prefs.getInt("adClickCount", 0); }

	// Milliseconds since the last full-screen ad, Long.MAX_VALUE if none was shown
	public long getTimeSinceFullAdShown() {
		long shown = prefs.getLong("fullAdShown", -1);
		// Example: shown at 1000 ms and now 4000 ms gives 3000; with no stored time the result is
		// Long.MAX_VALUE.
		return shown < 0 ? Long.MAX_VALUE : System.currentTimeMillis() - shown;
	}

	public void setFullAdShownNow() { prefs.edit().putLong("fullAdShown", System.currentTimeMillis()).apply(); }

	public String translate(int resId) { return context.getString(resId); }
	public String getTranslation(int resId) { return context.getString(resId); }

	/**
	 * NewBoardGameDialog uses the image and the label of each colour on its buttons; both stay 0
	 * until set.
	 */
	public void setWhiteFigureRes(int imageRes, int labelRes) {
		whiteFigureRes = imageRes;
		whiteLabelRes = labelRes;
	}

	public void setBlackFigureRes(int imageRes, int labelRes) {
		blackFigureRes = imageRes;
		blackLabelRes = labelRes;
	}

	public int getWhiteFigureResID() { return whiteFigureRes; }
	public int getBlackFigureResID() { return blackFigureRes; }
	public int getWhiteFigureLabelID() { return whiteLabelRes; }
	public int getBlackFigureLabelID() { return blackLabelRes; }

	public boolean isAccessibilityEnabled() { return false; }
	/**
	 * Returns null in this class unless overridden, and LoadBoardGameDialog then hands the chosen
	 * game on without a replay viewer.
	 */
	public SavedGameViewController getSavedGameViewController(SavedBoardGame game) { return null; }
}
