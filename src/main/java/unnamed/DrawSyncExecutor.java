/*
 * Runs a submitted action during the next draw pass of the activity's window, acting as an
 * Executor tied to rendering. execute stores the action and asks the decor view to redraw; onDraw,
 * registered through register, takes the stored action and runs it. The draw listener is detached
 * by posting this object, whose run removes it. That happens after an action runs while the
 * connection state flag is set, or after a draw with nothing pending once ten seconds have passed
 * since construction.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

public final class DrawSyncExecutor implements ViewTreeObserver.OnDrawListener, Runnable, Executor {

    public final ActivityHost activity;
    /**
     * Fixed at construction, ten seconds of uptime ahead; after that, a draw pass with no pending
     * action detaches the listener.
     */
    public final long deadline = SystemClock.uptimeMillis() + 10000;
    public Runnable pendingAction;
    public boolean registered = false;

    public DrawSyncExecutor(ActivityHost activity) {
        this.activity = activity;
    }

    public final void register(View decorView) {
        if (!registered) {
            registered = true;
            decorView.getViewTreeObserver().addOnDrawListener(this);
        }
    }

    @Override
    public void execute(Runnable command) {
        // Only the latest command is kept: a second execute before the next draw replaces the
        // first, which then never runs.
        synchronized (this) {
            pendingAction = command;
        }
        View decorView = activity.getWindow().getDecorView();
        // invalidate may only be called on the main thread, so other threads use postInvalidate to
        // request the same redraw.
        if (registered) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate();
            } else {
                decorView.postInvalidate();
            }
        } else {
            // When no listener is attached, the request goes to a SwitchRunnable posted for the
            // next animation frame instead of a redraw.
            decorView.postOnAnimation(new SwitchRunnable(this, (byte) 3));
        }
    }

    @Override
    public void onDraw() {
        Runnable action;
        // Taking and clearing under the same lock as execute means each stored action runs at most
        // once.
        synchronized (this) {
            action = pendingAction;
            pendingAction = null;
        }
        if (action != null) {
            action.run();

            NasConnectionState cs = activity.connectionState;
            boolean cc;
            synchronized (NasConnectionState.LOCK) {
                cc = cs.flag;
            }
            if (cc) {
                // The listener is removed later through post, because ViewTreeObserver rejects
                // removing an OnDrawListener while onDraw is being dispatched. Clearing the flag
                // first lets register attach it again.
                registered = false;
                View decorView = activity.getWindow().getDecorView();
                decorView.post(this);
                return;
            }
        } else if (SystemClock.uptimeMillis() > deadline) {
            registered = false;
            View decorView = activity.getWindow().getDecorView();
            decorView.post(this);
        }
    }

    @Override
    public void run() {
        activity.getWindow().getDecorView().getViewTreeObserver()
                .removeOnDrawListener(this);
    }
}
