package unnamed;

import android.view.MenuItem;

public interface MenuCloseCallback
{
	boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);
	void onMenuModeChange(MenuBuilder menu);

	/** The menu's overflow popup was opened anew: the same as a change of the menu's mode. */
	default void onMenuClosed(MenuBuilder menu) {
		onMenuModeChange(menu);
	}
}
