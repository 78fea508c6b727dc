/*
 * Holds this app's board settings. The constructor turns on the features that the shared
 * BoardGameSettings offers here and loads the skins from EsChSkinManager. The figure images for
 * the new-game dialog come from the skin manager's chosen skin. Saved games open in
 * EsChSavedGameViewController.
 */
package elmelio.espanol.checkers;

import android.app.Activity;

import elmelio.ui.checkers.CheckersSkin;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.BoardSkin;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedGameViewController;

public class EsChSettings extends BoardGameSettings
{
    private static EsChSettings nativeInstance = null;

    public EsChSettings(Activity context)
    {
        super(context);

        IsNewGameDialogEnabled = true;

        setWhiteFigureRes(0, R.string.term_new_game_white);
        setBlackFigureRes(0, R.string.term_new_game_black);

        UseDisablingUndoMove = true;
        UseParentalControlPsw = true;
        UseMarkLastMove = true;
        UseOnline = true;

        setCompositionManager(new EsChCompositionManager(this));

        UseBluetooth = true;

        UseQuickMoves = true;
        DefaultQuickMoves = true;

        UseBoardFrameHiding = true;

        // Skins are added in EsChSkinManager's list order, so each skin has the same position here
        // as it does there.
        for (BoardSkin s : EsChSkinManager.get(context).Skins)
            addSkin(s);

        defaultSkin = 1;
    }

    @Override
    public int getWhiteFigureResID()
    {
        return EsChSkinManager.get(context).getChosenSkin().figureDialogWhite;
    }

    @Override
    public int getBlackFigureResID()
    {
        return EsChSkinManager.get(context).getChosenSkin().figureDialogBlack;
    }

    public CheckersSkin getChSkin()
    {
        // The cast depends on the chosen skin being a CheckersSkin, and every skin added in the
        // constructor is one.
        return (CheckersSkin)getChosenSkin();
    }

    @Override
    public SavedGameViewController getSavedGameViewController(SavedBoardGame game)
    {
        return new EsChSavedGameViewController(game);
    }

    @Override
    public boolean isAccessibilityEnabled()
    {
        // Accessibility counts as on only when touch exploration is also enabled. A null
        // Accessibility gives false.
        return Accessibility != null
                && Accessibility.isEnabled()
                && Accessibility.isTouchExplorationEnabled();
    }

    public static int licenseResponseID = 10101;

    public static String licenseSKU = "ad_free";

    public static String licenseHelperKey = "YOUR_LICENSE_HELPER_KEY";
    public static String licenseKey = "YOUR_LICENSE_PUBLIC_KEY";
}
