package unnamed;

import android.view.View;

/**
 * Presenter of an action bar's overflow menu: opens the menu in a popup under the overflow
 * button (posted, so it opens after the touch that asked for it) and hides it again.
 */
public class MenuPresenter extends MenuPresenterBase {
    public View anchorView;
    // The overflow popup while it is shown.
    public ProviderFactory transitionHolder;
    // The posted open, until it has run.
    public DispatchTask pending;

    public boolean isOverflowMenuShowing() {
        return this.transitionHolder != null && this.transitionHolder.isPopupShowing();
    }

    public boolean showOverflowMenu() {
        if (isOverflowMenuShowing() || this.pending != null || this.menu == null || this.anchorView == null) {
            return false;
        }
        this.menu.updateNonActionItems();
        if (this.menu.nonActionItems.isEmpty()) {
            return false;
        }
        ProviderFactory popup = new ProviderFactory(this.context, this.menu, this.anchorView, true, android.R.attr.popupMenuStyle, 0);
        this.pending = new DispatchTask(this, popup, (byte) 0);
        this.anchorView.post(this.pending);
        return true;
    }

    public boolean hideOverflowMenu() {
        if (this.pending != null && this.anchorView != null) {
            this.anchorView.removeCallbacks(this.pending);
            this.pending = null;
            return true;
        }
        ProviderFactory popup = this.transitionHolder;
        if (popup != null) {
            popup.dismiss();
            this.transitionHolder = null;
            return true;
        }
        return false;
    }
}
