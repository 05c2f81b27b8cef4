/*
 * Multi-choice dialog listener that writes each item's new checked state into the caller's boolean
 * array at the clicked index, sharing that array by reference.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;

public final class CheckedItemsListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checkedItems;

    public CheckedItemsListener(boolean[] checkedItems) {
        this.checkedItems = checkedItems;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        this.checkedItems[which] = isChecked;
    }
}
