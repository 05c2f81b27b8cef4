package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import com.elverio.playerpro.UpdateUSBFixSongsActivity;

/**
 * Buttons of the fix-songs screen; type 0 stops the running fix and closes the screen once it has
 * ended, any other value starts the fix task.
 */
public final class UsbFixDialogClickListener implements DialogInterface.OnClickListener {
    public final byte type;
    public final UpdateUSBFixSongsActivity activity;

    public UsbFixDialogClickListener(UpdateUSBFixSongsActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (type == 0) {
            activity.stopRequested = true;
            Handler handler = activity.handler;
            handler.sendMessageDelayed(handler.obtainMessage(1), 1000L);
            return;
        }
        new UsbUpdateTask(activity, (byte) 3).execute(new Void[0]);
    }
}
