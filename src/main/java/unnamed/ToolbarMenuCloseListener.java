package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/** The toolbar's side of its action menu view: item clicks go to the toolbar's own menu-item listener. */
public class ToolbarMenuCloseListener implements MenuItemClickHandler {
    public final Toolbar toolbar;
    public Toolbar.OnMenuItemClickListener listener;

    public ToolbarMenuCloseListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return this.listener != null && this.listener.onMenuItemClick(item);
    }

    /** The menu was attached to the toolbar's view; the toolbar draws it as it is, nothing to prepare. */
    public void onViewAttached(MenuBuilder menu) {
    }
}
