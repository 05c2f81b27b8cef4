/*
 * Task run for a PopupForwardingTouchListener, where mode picks one of two actions. Mode 0 asks
 * the view's parent, if there is one, to stop intercepting touches. Any other mode cancels the
 * pending press. Then, for an enabled view that is not long-clickable, it tries to forward the
 * press to the popup. If that works, the parent stops intercepting, the view receives a synthetic
 * cancel event, and the listener is marked handled.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class ForwardingRunnable implements Runnable {
    public final byte mode;
    public final PopupForwardingTouchListener listener;

    public ForwardingRunnable(PopupForwardingTouchListener popupForwardingTouchListener, byte mode) {
        this.mode = mode;
        this.listener = popupForwardingTouchListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PopupForwardingTouchListener popupForwardingTouchListener = this.listener;
        switch (this.mode) {
            case 0:
                ViewParent parent = popupForwardingTouchListener.view.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    return;
                }
                return;
            default:
                popupForwardingTouchListener.cancelPendingPress();
                View view = popupForwardingTouchListener.view;
                if (view.isEnabled() && !view.isLongClickable() && popupForwardingTouchListener.forwardPressToPopup()) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // Cancel event so the view drops its own pressed state.
                    MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                    view.onTouchEvent(cancelEvent);
                    // Obtained events come from a pool and are returned with recycle once the view
                    // has processed this one.
                    cancelEvent.recycle();
                    popupForwardingTouchListener.handled = true;
                    return;
                }
                return;
        }
    }
}
