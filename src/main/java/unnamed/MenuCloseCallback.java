package unnamed;

import android.view.MenuItem;

public interface MenuCloseCallback
{
	boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);
	void onMenuModeChange(MenuBuilder menu);
}
