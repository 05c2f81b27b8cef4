/*
 * Adapts touch-drag forwarding to menus in two modes set by the constructor: kind 0 serves an
 * ActionMenuItemView and its action-button popup, and kind 1 serves a MenuViewHost whose presenter
 * shows and hides the overflow popup. getPopup locates the popup for the mode, and the start and
 * stop hooks open and close it.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class MenuItemHelper extends PopupForwardingTouchListener {

    // 0 forwards for an ActionMenuItemView, 1 for an overflow menu host
    public final byte kind;

    public final View host;

    public MenuItemHelper(ActionMenuItemView actionMenuItemView) {
        super(actionMenuItemView);
        this.kind = 0;
        this.host = actionMenuItemView;
    }

    @Override // unnamed.PopupForwardingTouchListener
    public final ListPopup getPopup() {
        MenuPopupBase popup = null;
        switch (this.kind) {
            case 0: {
                // Any missing link in the chain from callback to controller leaves popup null.
                ItemPopupCallback callback = ((ActionMenuItemView) this.host).mPopupCallback;
                if (callback != null) {
                    MenuPopupController controller = ((PresenterPopupCallback) callback).presenter.actionButtonPopup;
                    if (controller != null) {
                        popup = controller.getMenuPopup();
                    }
                }
                return popup;
            }
            default: {
                MenuPopupController overflowPopup = ((MenuViewHost) this.host).presenter.overflowPopup;
                return overflowPopup != null ? overflowPopup.getMenuPopup() : popup;
            }
        }
    }

    @Override // unnamed.PopupForwardingTouchListener
    public final boolean onForwardingStarted() {
        switch (this.kind) {
            case 0: {
                ActionMenuItemView itemView = (ActionMenuItemView) this.host;
                MenuItemInvoker invoker = itemView.mItemInvoker;
                // Reports forwarding as started only if invoking the item succeeded and its popup
                // is now showing.
                if (invoker != null && invoker.invokeItem(itemView.mItemData)) {
                    ListPopup popup = getPopup();
                    if (popup != null && popup.isShowing()) {
                        return true;
                    }
                }
                return false;
            }
            default:
                ((MenuViewHost) this.host).presenter.showOverflowMenu();
                return true;
        }
    }

    @Override // unnamed.PopupForwardingTouchListener
    public boolean onForwardingStopped() {
        switch (this.kind) {
            case 1:
                MenuPresenter menuPresenter = ((MenuViewHost) this.host).presenter;
                // While pending is set, the overflow is left open and false is returned.
                if (menuPresenter.pending != null) {
                    return false;
                }
                menuPresenter.hideOverflowMenu();
                return true;
            default:
                return super.onForwardingStopped();
        }
    }

    public MenuItemHelper(MenuViewHost menuViewHost, MenuViewHost anchor) {
        // The base class receives anchor, while host, which is used for every presenter lookup, is
        // menuViewHost.
        super(anchor);
        this.kind = 1;
        this.host = menuViewHost;
    }
}
