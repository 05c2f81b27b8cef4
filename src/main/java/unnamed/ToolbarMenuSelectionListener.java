/*
 * Menu callbacks for a Toolbar. Item selection is never handled here, and a menu mode change asks
 * each registered menu host to prepare its menu again, unless the overflow popup is showing.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ToolbarMenuSelectionListener implements MenuCallback, MenuCloseCallback {
    public final Toolbar toolbar;

    public ToolbarMenuSelectionListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuModel, MenuItem menuItem) {
        // Returning false leaves the item to other handlers.
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuModel) {
        final Toolbar toolbar = this.toolbar;
        OverflowMenuPresenter presenter = toolbar.a.x;

        // Skip while the overflow menu is open
        if (presenter != null && presenter.isOverflowShowing()) {
            return;
        }

        // CopyOnWriteArrayList iterates over a snapshot, so hosts added or removed during
        // prepareMenu do not disturb this loop.
        Iterator<MenuIndexCallback> iterator =
            ((CopyOnWriteArrayList) toolbar.L.c).iterator();

        while (iterator.hasNext()) {
            iterator.next().host.prepareMenu();
        }
    }
}
