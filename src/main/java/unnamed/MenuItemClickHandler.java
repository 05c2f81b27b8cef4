package unnamed;

import android.view.MenuItem;

/** Told when an item of an action menu view is clicked. */
public interface MenuItemClickHandler {
    boolean onMenuItemClick(MenuItem item);
}
