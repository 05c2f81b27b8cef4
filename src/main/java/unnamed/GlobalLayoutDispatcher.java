/*
 * Keeps popups in step with layout changes on each global layout pass, with the kind byte choosing
 * the target type. A dropdown or menu holder is dismissed when its anchor is missing or hidden,
 * and otherwise updated in place. An anchored popup is shown and repositioned while its anchor has
 * a visible rect on screen, and dismissed otherwise. For a spinner, the listener reapplies text
 * direction while the popup is closed and then unregisters itself.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object target;
    public final byte kind;

    public GlobalLayoutDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            default:
                ViewObserverHolder viewObserverHolder = (ViewObserverHolder) target;
                DropDownPopup popupMenu = viewObserverHolder.popup;
                // Nothing happens while the holder is not showing or its popup is already closing,
                // so a closing popup is left alone.
                if (viewObserverHolder.isShowing() && !popupMenu.closing) {
                    View view = viewObserverHolder.anchorView;
                    if (view == null || !view.isShown()) {
                        viewObserverHolder.dismiss();
                        return;
                    } else {
                        popupMenu.update();
                        return;
                    }
                }
                return;
            case 2:
                MenuItemHolder menuItemHolder = (MenuItemHolder) target;
                ArrayList arrayList = menuItemHolder.menuItems;
                // The closing flag is read only from the first entry, and an empty list skips all
                // work.
                if (menuItemHolder.isShowing() && arrayList.size() > 0 && !((PageRequest) arrayList.get(0)).source.closing) {
                    View view2 = menuItemHolder.anchor;
                    if (view2 == null || !view2.isShown()) {
                        menuItemHolder.dismiss();
                        return;
                    }
                    // Every entry's source is updated, not only the first entry's.
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        ((PageRequest) it.next()).source.update();
                    }
                    return;
                }
                return;
            case 1:
                AnchoredPopup anchoredPopup = (AnchoredPopup) target;
                View view3 = anchoredPopup.anchorView;
                // getGlobalVisibleRect fills visibleRect and returns false when the anchor is
                // fully clipped or off screen, which leads to dismissal.
                if (view3.isAttachedToWindow() && view3.getGlobalVisibleRect(anchoredPopup.visibleRect)) {
                    anchoredPopup.showPopup();
                    anchoredPopup.updatePosition();
                    return;
                } else {
                    anchoredPopup.dismiss();
                    return;
                }
            case 0:
                SpinnerView spinnerView = (SpinnerView) target;
                if (!spinnerView.getInternalPopup().isShowing()) {
                    spinnerView.mAppCompatTextHelper.applyTextDirection(spinnerView.getTextDirection(), spinnerView.getTextAlignment());
                }
                ViewTreeObserver viewTreeObserver = spinnerView.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    // Removing itself stops later layout passes from reaching this spinner case;
                    // if the observer is null, the listener stays registered.
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    return;
                }
                return;
        }
    }
}
