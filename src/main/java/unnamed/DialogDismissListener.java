package unnamed;

import android.content.DialogInterface;

/** The cancel button of the USB update screens' confirmations: closes the dialog, kind tells the caller. */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final byte kind;

    public DialogDismissListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
