/*
 * Dialog button listener whose onClick does nothing for any button.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
