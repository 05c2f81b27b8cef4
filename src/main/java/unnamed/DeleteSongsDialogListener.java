/*
 * Handles a click in the delete-songs dialog. It dismisses the dialog, then starts a
 * UsbSongsUpdateTask with mode 1 when runDelete is positive, or finishes the activity when
 * runDelete is zero or negative.
 */
package unnamed;

import android.content.DialogInterface;

import com.elverio.playerpro.UpdateUSBDeleteSongsActivity;

public final class DeleteSongsDialogListener implements DialogInterface.OnClickListener {
    public final int runDelete;
    public final UsbUpdateTask host;

    public DeleteSongsDialogListener(UsbUpdateTask host, int runDelete) {
        this.host = host;
        this.runDelete = runDelete;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // host.activity must be an UpdateUSBDeleteSongsActivity, or this cast throws.
        UpdateUSBDeleteSongsActivity activity = (UpdateUSBDeleteSongsActivity) host.activity;
        dialog.dismiss();

        if (this.runDelete > 0) {
            new UsbSongsUpdateTask(activity, (byte) 1).execute(new Void[0]);
        } else {
            activity.finish();
        }
    }
}
