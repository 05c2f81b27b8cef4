package unnamed;

import android.content.DialogInterface;

/** A dialog button that only closes its dialog (kind 4: the add-path error). */
public final class DialogButtonAction implements DialogInterface.OnClickListener {
    public final byte kind;

    public DialogButtonAction(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
