/*
 * Forwards a menu item's action-view expand and collapse callbacks to another listener. Each item
 * first goes through the wrapper's wrap method, so the listener sees the wrapped item, and the
 * listener's boolean result is returned unchanged.
 */
package unnamed;

import android.view.MenuItem;

public final class ActionExpandForwarder implements MenuItem.OnActionExpandListener {
    public final MenuItem.OnActionExpandListener listener;
    public final MenuItemWrapper wrapper;

    public ActionExpandForwarder(MenuItemWrapper wrapper, MenuItem.OnActionExpandListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        MenuItem wrapped = wrapper.wrap(item);
        return listener.onMenuItemActionCollapse(wrapped);
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        MenuItem wrapped = wrapper.wrap(item);
        return listener.onMenuItemActionExpand(wrapped);
    }
}
