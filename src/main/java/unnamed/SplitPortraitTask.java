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
        // Every mode exits the app. Mode 0, which handled a pending action, is left out: nothing
        // creates it and the screen has no such action.
        switch (this.mode) {
        default: {
            Object lock = TouchScreenSplitPortraitActivity.LOCK;
            this.activity.exitAppls();
            return;
        }
        }
    }
}
