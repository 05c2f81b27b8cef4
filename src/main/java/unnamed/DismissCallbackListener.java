/*
 * Handles a dialog's dismissal for its SettingsScreen: it runs the stored callback, drops the
 * dialog as the screen's current one, and turns focus suppression back off through the screen's
 * focusHelper.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public final CallbackTask callback;
    public final AlertDialog dialog;
    public final SettingsScreen owner;

    public DismissCallbackListener(SettingsScreen settingsScreen, CallbackTask callbackTask, AlertDialog alertDialog) {
        this.owner = settingsScreen;
        this.callback = callbackTask;
        this.dialog = alertDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.callback.run();
        SettingsScreen settingsScreen = this.owner;
        // Cleared only if no other dialog has replaced this one as current, so a newer dialog
        // stays tracked.
        if (settingsScreen.currentDialog == this.dialog) {
            settingsScreen.currentDialog = null;
        }
        DialogStyler fippingHelper = settingsScreen.focusHelper;
        fippingHelper.setFocusSuppressed(false);
    }
}
