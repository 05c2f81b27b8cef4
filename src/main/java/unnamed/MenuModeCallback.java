package unnamed;

import android.view.MenuItem;

/** A menu's callback: an item was picked, or the menu's mode (shown as actions or listed) changed. */
public interface MenuModeCallback {
    boolean onMenuPrepared(MenuBuilder menu, MenuItem item);

    void onViewAttached(MenuBuilder menu);
}
