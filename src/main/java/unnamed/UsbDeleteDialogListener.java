/*
 * A dialog button listener whose action byte picks the button's effect. Action 0 dismisses the
 * dialog, sets the activity's stopRequested flag and posts message 1 to the activity's handler one
 * second later. Any other value dismisses the dialog and starts a new UsbUpdateTask.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import com.elverio.playerpro.UpdateUSBDeleteSongsActivity;

public final class UsbDeleteDialogListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final UpdateUSBDeleteSongsActivity activity;

    public UsbDeleteDialogListener(UpdateUSBDeleteSongsActivity updateUSBDeleteSongsActivity, byte b) {
        this.action = b;
        this.activity = updateUSBDeleteSongsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.action;
        UpdateUSBDeleteSongsActivity updateUSBDeleteSongsActivity = this.activity;
        switch (b) {
            case 0:
                dialogInterface.dismiss();
                updateUSBDeleteSongsActivity.stopRequested = true;
                Handler handler = updateUSBDeleteSongsActivity.handler;
                // The message with what = 1 is delivered after 1000 ms, so the handler sees
                // stopRequested already set.
                handler.sendMessageDelayed(handler.obtainMessage(1), 1000L);
                return;
            default:
                dialogInterface.dismiss();
                // Each tap builds and runs a new task with the byte 2 and no arguments.
                new UsbUpdateTask(updateUSBDeleteSongsActivity, (byte) 2).execute(new Void[0]);
                return;
        }
    }
}
