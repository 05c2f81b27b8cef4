/*
 * Dialog button listener whose only effect is to cancel its dialog, for any clicked position.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;

public final class CancelDialogListener3 implements DialogInterface.OnClickListener {
    public CancelDialogListener3() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        dialog.cancel();
    }
}
