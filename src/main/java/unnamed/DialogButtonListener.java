package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.elverio.playerpro.ElveRioPlayerApplication;

/**
 * Buttons of the settings screen's plain confirmation dialogs: kind 5 is OK on the shutdown
 * question and asks the system to power off; 6 and 7 are the cancel buttons and only close the
 * dialog.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final byte kind;

    public DialogButtonListener(byte kind) {
        this.kind = kind;
    }

    /** Asks the system to power the device off without its own confirmation. */
    public static void requestShutdown() {
        Intent intent = new Intent("com.android.internal.intent.action.REQUEST_SHUTDOWN");
        intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ElveRioPlayerApplication.appContext.startActivity(intent);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (kind == 5) {
            requestShutdown();
        }
    }
}
