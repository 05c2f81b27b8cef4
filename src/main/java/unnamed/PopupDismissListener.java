/*
 * Cleans up after a popup closes, in a mode fixed by the constructor: with a ProviderFactory it
 * dismisses that factory, otherwise it removes a global layout listener from the popup anchor's
 * view tree observer.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ProviderFactory factory;

    public final DropDownPopup popup;

    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Factory mode; popup and listener stay null, and onDismiss returns before touching them.
     */
    public PopupDismissListener(ProviderFactory providerFactory) {
        this.factory = providerFactory;
        this.popup = null;
        this.layoutListener = null;
    }

    /**
     * Stops the popup's layout listener once the popup closes; the popup's anchor is the view
     * whose observer holds the listener.
     */
    public PopupDismissListener(DropDownPopup popup, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        this.factory = null;
        this.popup = popup;
        this.layoutListener = layoutListener;
    }

    @Override
    public final void onDismiss() {
        if (this.factory != null) {
            this.factory.dismiss();
            return;
        }
        ViewTreeObserver viewTreeObserver = this.popup.anchorView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.removeGlobalOnLayoutListener(this.layoutListener);
        }
    }
}
