/*
 * Draw listener that, on the first draw where the view is shown and the owner still treats item as
 * current, posts one task carrying itself, item and action to the owner's handler. The posted flag
 * blocks every later draw from posting again.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class OnShownDrawListener implements ViewTreeObserver.OnDrawListener {
    public boolean posted;
    public final Runnable action;
    public final View view;
    public final WatchFlags item;
    public final PrimaryPoller owner;

    public OnShownDrawListener(final PrimaryPoller owner, final View view, final WatchFlags item,
                               final Runnable post) {
        this.owner = owner;
        this.view = view;
        this.item = item;
        this.action = post;
    }

    @Override
    public final void onDraw() {
        if ((posted) || (!view.isShown())
                || (!owner.isCurrent(item))) {
            return;
        }
        posted = true;
        owner.handler.post(new TaskRunnable2(this, item, action, (byte) 5));
    }
}
