/*
 * Dialog button listener that dismisses the dialog, then creates a CreateThumbnailTask with
 * argument 0, stores it in the fragment's settingsHelper field and executes it.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;

public final class LoadSettingsListener implements DialogInterface.OnClickListener {
    public final SettingsActivity.SettingsFragment fragment;

    public LoadSettingsListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();
        this.fragment.settingsHelper = new CreateThumbnailTask(this.fragment, 0);
        this.fragment.settingsHelper.execute();
    }
}
