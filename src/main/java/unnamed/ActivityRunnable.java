package unnamed;

import com.elverio.playerpro.TouchScreenV2Activity;

/** Posted work of the landscape touch player; kind 1 re-lays the video surface, 2 keeps the player when the choice dialog is confirmed. */
public final class ActivityRunnable implements Runnable {
    public final TouchScreenV2Activity activity;
    public final byte kind;

    public ActivityRunnable(TouchScreenV2Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                // Confirming cancels the pending exit (message 1014) that showing the dialog armed.
                activity.uiHandler.removeMessages(1014);
                return;
            default:
                activity.updateSurfaceLayout();
        }
    }
}
