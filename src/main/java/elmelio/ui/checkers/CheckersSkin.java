package elmelio.ui.checkers;

import elmelio.ui.games.BoardSkin;

/** Drawable ids of a checkers skin; 0 means none (a skin with no lightCell draws no light-cell image). */
public class CheckersSkin extends BoardSkin {
	public int figureBlack, figureWhite, figureKingBlack, figureKingWhite, figureDialogWhite, figureDialogBlack;
	public int darkCell, lightCell, darkCellActiveDarker, darkCellActiveLighter, board;
	public boolean showNumbers;
}
