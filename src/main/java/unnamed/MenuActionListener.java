/*
 * Callback pair for a menu changing against a host and for a menu item being selected.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuActionListener {
    void onMenuChanged(MenuBuilder menu, ActionMenuHost host);

    void onMenuItemSelected(MenuBuilder menu, MenuItem item);
}
