package unnamed;

import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

public final class SplitPortraitTask implements Runnable {
    public final byte mode;
    public final TouchScreenSplitPortraitActivity activity;

    public SplitPortraitTask(TouchScreenSplitPortraitActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mode 0 handles the pending action; any other mode value exits the app.
        switch (this.mode) {
        case 0: {
            // The lock is only read, never synchronized on, so no locking happens here.
            Object lock = TouchScreenSplitPortraitActivity.LOCK;
            this.activity.handlePendingAction();
            return;
        }
        default: {
            Object lock = TouchScreenSplitPortraitActivity.LOCK;
            this.activity.exitAppls();
            return;
        }
        }
    }
}
