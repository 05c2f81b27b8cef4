package unnamed;

import android.view.MenuItem;

/** Wraps the menu items that it hands to its listeners (ActionExpandForwarder, MenuVisibilityListener). */
public interface MenuItemWrapper {
    MenuItem wrap(MenuItem item);
}
