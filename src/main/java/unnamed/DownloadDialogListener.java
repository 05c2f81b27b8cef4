package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SettingsActivity;

/**
 * Buttons and choices of several dialogs, by kind: 2 cancels the app download; 3 leaves the app
 * from the settings screen; 4 and 5 store the keyboard chosen on a touch screen and rebuild the
 * screen with it; 7, 8 and 9 close the USB update screen once its result has been read.
 */
public final class DownloadDialogListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final byte kind;

    public DownloadDialogListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2:
                ((AsyncTask) owner).cancel(true);
                return;
            case 3: {
                // The process is killed once the settings screen has been destroyed.
                SettingsActivity.killProcessOnDestroy = true;
                ((SettingsActivity) owner).finishAffinity();
                return;
            }
            case 4:
            case 5: {
                Activity activity = (Activity) owner;
                AppUtils.setIntPref(which, ElveRioPlayerApplication.appContext, "key_keyboard");
                dialog.dismiss();
                // The screens read the keyboard choice when they are built.
                activity.recreate();
                return;
            }
            case 7:
            case 8:
                dialog.dismiss();
                ((UsbSongsUpdateTask) owner).activity.finish();
                return;
            default:
                dialog.dismiss();
                ((UsbSongTask) owner).host.finish();
        }
    }
}
