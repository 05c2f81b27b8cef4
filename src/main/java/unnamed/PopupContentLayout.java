/*
 * Wraps panel content so that the BackHandler gets the first chance at every key event and is
 * asked to close the panel when a touch begins outside the view.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

public final class PopupContentLayout extends ContentFrameLayout {

    public final BackHandler delegate;

    public PopupContentLayout(BackHandler backHandler, ThemedContext context) {
        super(context, null);
        this.delegate = backHandler;
    }

    @Override // android.view.ViewGroup, android.view.ViewParent, android.view.KeyEvent.Callback, android.view.View
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // super.dispatchKeyEvent runs only when the delegate did not consume the event.
        if (this.delegate.handleKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent)) {
            return true;
        }
        return false;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN (0) is checked; the later events of a gesture go straight to the
        // default handling.
        if (motionEvent.getAction() != 0) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // a touch down outside the content closes the panel
        if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
            BackHandler backHandler = this.delegate;
            backHandler.closePanel(backHandler.getPanelState(0), true);
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public final void setBackgroundResource(int i) {
        setBackgroundDrawable(BaseMenuItem.getDrawable(getContext(), i));
    }
}
