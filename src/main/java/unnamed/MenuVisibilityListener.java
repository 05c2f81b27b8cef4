package unnamed;

import android.view.ActionProvider;

/**
 * Marks the owning menu's items stale and refreshes it when an action provider's
 * visibility changes.
 */
public final class MenuVisibilityListener implements ActionProvider.VisibilityListener {
    public final ActionProvider provider;
    /**
     * Until menuHolder is assigned, visibility changes are ignored. The owner argument passed to
     * the constructor is not stored.
     */
    public ComponentWrapper menuHolder;

    public MenuVisibilityListener(MenuItemWrapper owner, ActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onActionProviderVisibilityChanged(boolean visible) {
        if (this.menuHolder != null) {
            ActionMenuHost menuHost = (ActionMenuHost) this.menuHolder.target;
            MenuBuilder menu = menuHost.menu;
            // Marks the items stale before the change notification, so the refresh rebuilds them.
            menu.itemsStale = true;
            menu.notifyItemsChanged(true);
        }
    }
}
