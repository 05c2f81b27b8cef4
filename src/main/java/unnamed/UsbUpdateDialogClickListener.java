/*
 * Click listener for two dialog buttons of UpdateUSBAddSongsActivity, chosen by type. Type 0
 * dismisses the dialog, sets stopRequested and posts message 1 to the activity's handler one
 * second later. Any other type dismisses the dialog and starts a UsbUpdateTask built with type 1.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import com.elverio.playerpro.UpdateUSBAddSongsActivity;

public final class UsbUpdateDialogClickListener implements DialogInterface.OnClickListener {
    public final byte type;
    public final UpdateUSBAddSongsActivity activity;
    
    public UsbUpdateDialogClickListener(final UpdateUSBAddSongsActivity activity, byte type) {
        super();
        this.type = type;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (type) {
            case 0: {
                dialogInterface.dismiss();
                activity.stopRequested = true;
                final Handler j = activity.handler;
                // The message with what = 1 is delivered 1000 ms later, after stopRequested is
                // already set.
                j.sendMessageDelayed(j.obtainMessage(1), 1000L);
                return;
            }
            default: {
                dialogInterface.dismiss();
                new UsbUpdateTask(activity, (byte)1).execute(new Void[0]);
                return;
            }
        }
    }
}
