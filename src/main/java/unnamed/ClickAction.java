/*
 * Handles a dialog button press, with kind choosing the action. Kind 0 treats target as a
 * SettingsActivity and calls returnToLoading. Any other kind treats target as a Runnable,
 * dismisses the dialog, then runs it. A target of the wrong type makes the cast throw
 * ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;

import com.elverio.playerpro.SettingsActivity;

public final class ClickAction implements DialogInterface.OnClickListener {

    public final byte kind;

    public final Object target;

    public ClickAction(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                boolean z = SettingsActivity.killProcessOnDestroy;
                settingsActivity.returnToLoading();
                return;
            default:
                Runnable runnable = (Runnable) this.target;
                dialogInterface.dismiss();
                runnable.run();
                return;
        }
    }
}
