package unnamed;

import android.content.DialogInterface;

/**
 * The cancel and done buttons of the song folder dialogs: they cancel the dialog, so that its
 * cancel listener ends a library action.
 */
public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final byte kind;

    public NegativeClickListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
