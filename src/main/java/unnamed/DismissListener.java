/*
 * Cleans up the settings screen after a dialog closes: it forgets the dialog only if it is still
 * the current one, and it always lifts focus suppression.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final SettingsScreen owner;
    public final MessageDialog dialog;

    public DismissListener(SettingsScreen owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        MessageDialog shownDialog = this.dialog;
        SettingsScreen screen = this.owner;
        // A newer dialog shown in the meantime stays recorded.
        if (screen.currentDialog == shownDialog) {
            screen.currentDialog = null;
        }

        screen.focusHelper.setFocusSuppressed(false);
    }
}
