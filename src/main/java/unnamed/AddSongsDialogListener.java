package unnamed;

import android.content.DialogInterface;

/**
 * OK on the USB add-songs result (kind 0: no new songs, 1: storage full): the dialog closes and
 * the add-songs screen with it, as there is nothing more to do there.
 */
public final class AddSongsDialogListener implements DialogInterface.OnClickListener {
    public final UsbSongTask task;
    public final byte kind;

    public AddSongsDialogListener(UsbSongTask task, byte kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        task.host.finish();
    }
}
