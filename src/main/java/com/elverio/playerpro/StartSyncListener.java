/*
 * Dialog button listener that dismisses the dialog, then starts a fresh UpdateDataTask for the
 * settings fragment; every click creates its own task.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;

public final class StartSyncListener implements DialogInterface.OnClickListener {
    public final SettingsActivity.SettingsFragment fragment;

    public StartSyncListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new UpdateDataTask(this.fragment).execute();
    }
}
