/*
 * Builds the six checkers skins and keeps them in one shared manager. The first call to get
 * creates the manager with that call's context, and later calls return the same instance. The
 * constructor fills Skins in a fixed order, and EsChSettings copies that order unchanged. Each
 * create method sets the pieces, kings, dialog figures, cells, cell highlights and board image for
 * one look.
 */
package elmelio.espanol.checkers;

import android.content.Context;

import elmelio.ui.checkers.CheckersSkin;
import elmelio.ui.checkers.SkinManager;

public class EsChSkinManager extends SkinManager<CheckersSkin>
{
    protected EsChSkinManager(Context context)
    {
        super(context);

        // The order of these adds fixes each skin's position in Skins. Reordering them also moves
        // the skins in EsChSettings, since it copies this list in order.
        Skins.add(createDefaultSkin());
        Skins.add(createBrownSkin());
        Skins.add(createBlueSkin());
        Skins.add(createBlueMarbleSkin());
        Skins.add(createBlackMarbleSkin());
        Skins.add(createGreenMarbleSkin());
    }

    /**
     * Later calls ignore their context and return the manager built on the first call. The cast
     * assumes that the shared instance was created here.
     */
    public static EsChSkinManager get(Context context)
    {
        if (instance == null)
            instance = new EsChSkinManager(context);

        return (EsChSkinManager)instance;
    }

    private CheckersSkin createDefaultSkin()
    {
        CheckersSkin skin = new CheckersSkin();

        skin.SkinResourceID = R.drawable.skin_espanol;

        skin.figureBlack = R.drawable.ch_black;
        skin.figureWhite = R.drawable.ch_white;

        skin.figureKingBlack = R.drawable.ch_q_black;
        skin.figureKingWhite = R.drawable.ch_q_white;

        skin.figureDialogWhite = R.drawable.ch_q_white_big;
        skin.figureDialogBlack = R.drawable.ch_q_black_big;

        skin.darkCell = R.drawable.cell;
        skin.lightCell = R.drawable.white_yellow;

        // Each skin sets this pair of highlight images to match its own darkCell.
        skin.darkCellActiveDarker = R.drawable.cell_dark;
        skin.darkCellActiveLighter = R.drawable.cell_light;

        skin.board = R.drawable.board_red;

        // The default skin is the only one of the six that hides the board numbers.
        skin.showNumbers = false;

        return skin;
    }

    private CheckersSkin createBrownSkin()
    {
        CheckersSkin skin = new CheckersSkin();

        skin.SkinResourceID = R.drawable.skin_default;

        skin.figureBlack = R.drawable.ch_black;
        skin.figureWhite = R.drawable.ch_white;

        skin.figureKingBlack = R.drawable.ch_q_black;
        skin.figureKingWhite = R.drawable.ch_q_white;

        skin.figureDialogWhite = R.drawable.ch_q_white_big;
        skin.figureDialogBlack = R.drawable.ch_q_black_big;

        skin.darkCell = R.drawable.dark_oak;
        skin.lightCell = R.drawable.white_oak;

        skin.darkCellActiveDarker = R.drawable.dark_oak_active_darker;
        skin.darkCellActiveLighter = R.drawable.dark_oak_active_lighter;

        skin.board = R.drawable.wood_board_ru;

        skin.showNumbers = true;

        return skin;
    }

    private CheckersSkin createBlueSkin()
    {
        CheckersSkin skin = new CheckersSkin();

        // The blue wood skin already uses the marble pieces, with the same white oak light cells
        // as the brown skin.
        skin.SkinResourceID = R.drawable.skin_wblue;

        skin.figureBlack = R.drawable.ch_marble_black;
        skin.figureWhite = R.drawable.ch_marble_white;

        skin.figureKingBlack = R.drawable.ch_marble_q_black;
        skin.figureKingWhite = R.drawable.ch_marble_q_white;

        // The dialog figures here are the plain marble pieces, while the default and brown skins
        // use the king images.
        skin.figureDialogWhite = R.drawable.ch_marble_white_big;
        skin.figureDialogBlack = R.drawable.ch_marble_black_big;

        skin.darkCell = R.drawable.blue_oak;
        skin.lightCell = R.drawable.white_oak;

        skin.darkCellActiveDarker = R.drawable.blue_oak_active_darker;
        skin.darkCellActiveLighter = R.drawable.blue_oak_active_lighter;

        skin.board = R.drawable.wood_board_ru;

        skin.showNumbers = true;

        return skin;
    }

    private CheckersSkin createBlueMarbleSkin()
    {
        CheckersSkin skin = new CheckersSkin();

        skin.SkinResourceID = R.drawable.skin_mblue;

        skin.figureBlack = R.drawable.ch_marble_black;
        skin.figureWhite = R.drawable.ch_marble_white;

        skin.figureKingBlack = R.drawable.ch_marble_q_black;
        skin.figureKingWhite = R.drawable.ch_marble_q_white;

        skin.figureDialogWhite = R.drawable.ch_marble_white_big;
        skin.figureDialogBlack = R.drawable.ch_marble_black_big;

        // The marble skins set no lightCell, so it keeps whatever value a new CheckersSkin starts
        // with.
        skin.darkCell = R.drawable.blue_marble;

        skin.darkCellActiveDarker = R.drawable.blue_marble_active_darker;
        skin.darkCellActiveLighter = R.drawable.blue_marble_active_lighter;

        // All three marble skins share this board and these pieces. They differ only in the dark
        // cell and its two highlight images.
        skin.board = R.drawable.marble_canvas;

        skin.showNumbers = true;

        return skin;
    }

    private CheckersSkin createBlackMarbleSkin()
    {
        CheckersSkin skin = new CheckersSkin();

        skin.SkinResourceID = R.drawable.skin_mblack;

        skin.figureBlack = R.drawable.ch_marble_black;
        skin.figureWhite = R.drawable.ch_marble_white;

        skin.figureKingBlack = R.drawable.ch_marble_q_black;
        skin.figureKingWhite = R.drawable.ch_marble_q_white;

        skin.figureDialogWhite = R.drawable.ch_marble_white_big;
        skin.figureDialogBlack = R.drawable.ch_marble_black_big;

        // This is the black version of the marble dark cell, with matching highlights below.
        skin.darkCell = R.drawable.black_marble;

        skin.darkCellActiveDarker = R.drawable.black_marble_active_darker;
        skin.darkCellActiveLighter = R.drawable.black_marble_active_lighter;

        skin.board = R.drawable.marble_canvas;

        skin.showNumbers = true;

        return skin;
    }

    private CheckersSkin createGreenMarbleSkin()
    {
        CheckersSkin skin = new CheckersSkin();

        skin.SkinResourceID = R.drawable.skin_mgreen;

        skin.figureBlack = R.drawable.ch_marble_black;
        skin.figureWhite = R.drawable.ch_marble_white;

        skin.figureKingBlack = R.drawable.ch_marble_q_black;
        skin.figureKingWhite = R.drawable.ch_marble_q_white;

        skin.figureDialogWhite = R.drawable.ch_marble_white_big;
        skin.figureDialogBlack = R.drawable.ch_marble_black_big;

        // This is the green version of the marble dark cell, with matching highlights below.
        skin.darkCell = R.drawable.green_marble;

        skin.darkCellActiveDarker = R.drawable.green_marble_active_darker;
        skin.darkCellActiveLighter = R.drawable.green_marble_active_lighter;

        // This is the same canvas board as the other marble skins.
        skin.board = R.drawable.marble_canvas;

        skin.showNumbers = true;

        return skin;
    }
}
