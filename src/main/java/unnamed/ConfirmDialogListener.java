package unnamed;

import com.elverio.playerpro.SettingsActivity;

/**
 * What the settings screen's own confirm dialog runs on OK: kind 0 powers the device off, 1
 * leaves the settings for the loading screen, 2 exits the app.
 */
public final class ConfirmDialogListener implements Runnable {
    public final SettingsActivity activity;
    public final byte kind;

    public ConfirmDialogListener(SettingsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DialogButtonListener.requestShutdown();
                return;
            case 1:
                activity.returnToLoading();
                return;
            default:
                // The process is killed once the settings screen has been destroyed.
                SettingsActivity.killProcessOnDestroy = true;
                activity.finishAffinity();
        }
    }
}
