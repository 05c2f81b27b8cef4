/*
 * Waits for the first draw pass on a view tree, then posts a OneShotDrawTask carrying the observer
 * and delay to the owner's main handler.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class OneShotDrawListener implements ViewTreeObserver.OnDrawListener {
    public final CrossfadeImageLoader owner;
    public final ViewTreeObserver observer;
    public final long delay;
    public boolean posted;

    public OneShotDrawListener(CrossfadeImageLoader owner, ViewTreeObserver observer, long delay) {
        this.owner = owner;
        this.observer = observer;
        this.delay = delay;
    }


    // Posts the task only on the first draw.
    @Override
    public final void onDraw() {
        // Later draws return at once because posted stays true; the listener itself is not removed
        // here.
        if (posted) {
            return;
        }
        posted = true;
        owner.mainHandler.post(new OneShotDrawTask(this, observer, delay, (byte) 0));
    }
}
