package elmelio.ui.menu;

public interface MenuItemClickListener {
	// id: the item's index; resId: the string it was added with
	void OnClick(int id, int resId);
}
