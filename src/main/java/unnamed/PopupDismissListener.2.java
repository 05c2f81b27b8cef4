package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

/**
 * Stops the popup's layout listener once the popup closes.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final SpinnerPopup popup;

    public final PopupLayoutListener layoutListener;

    public PopupDismissListener(SpinnerPopup popup, PopupLayoutListener layoutListener) {
        this.popup = popup;
        this.layoutListener = layoutListener;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        ViewTreeObserver viewTreeObserver = this.popup.anchorView.getViewTreeObserver();
        // The anchor view's observer may be null; then there is nothing to remove.
        if (viewTreeObserver != null) {
            viewTreeObserver.removeGlobalOnLayoutListener(this.layoutListener);
        }
    }
}
