/*
 * Handles a cancelled dialog on the karaoke path screen by calling that activity's
 * finishIfLibrary.
 */
package unnamed;

import android.content.DialogInterface;

import com.elverio.playerpro.KaraokePathActivity;

public final class ListenerByte implements DialogInterface.OnCancelListener {
    public final KaraokePathActivity activity;
    public final byte type;

    public ListenerByte(KaraokePathActivity karaokePathActivity, byte type) {
        this.type = type;
        this.activity = karaokePathActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Every type value, including any not listed, takes the same action, so the byte passed to
        // the constructor does not change the outcome.
        switch (this.type) {
            case 0:
                int index = KaraokePathActivity.INITIAL_INDEX;
                this.activity.finishIfLibrary();
                return;
            case 1:
                int index2 = KaraokePathActivity.INITIAL_INDEX;
                this.activity.finishIfLibrary();
                return;
            default:
                int index3 = KaraokePathActivity.INITIAL_INDEX;
                this.activity.finishIfLibrary();
                return;
        }
    }
}
