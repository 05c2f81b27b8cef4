/*
 * addOneShot makes the listener and registers it on the view's tree observer. On the next pre-draw
 * it unregisters itself, runs the action and lets the frame draw.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/** Runs an action once, just before the next frame of a view is drawn (RemoveViewAnimation). */
public final class PreDrawCallbacks implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final Runnable action;

    private PreDrawCallbacks(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    public static PreDrawCallbacks addOneShot(View view, Runnable action) {
        PreDrawCallbacks listener = new PreDrawCallbacks(view, action);
        view.getViewTreeObserver().addOnPreDrawListener(listener);
        return listener;
    }

    @Override
    public boolean onPreDraw() {
        // The listener is removed before the action runs, so a later pre-draw, even one the action
        // causes, does not run it again.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        action.run();
        // Returning true lets the pending frame draw.
        return true;
    }
}
