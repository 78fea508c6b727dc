package elmelio.ui.games;

public class BoardSkin {
	// The preview image shown when choosing a skin
	public int SkinResourceID;
}
