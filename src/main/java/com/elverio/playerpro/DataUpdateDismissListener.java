/*
 * OK-button handler for the result alert shown by UpdateDataTask. Whatever button index arrives,
 * it only dismisses the dialog.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;

public final class DataUpdateDismissListener implements DialogInterface.OnClickListener {
    public DataUpdateDismissListener() {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
