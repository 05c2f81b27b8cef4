/*
 * Dialog button listener that dismisses the dialog, sets SettingsActivity's static
 * killProcessOnDestroy flag and then finishes the settings fragment's host activity.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;

public final class ExitSettingsListener implements DialogInterface.OnClickListener {
    public final SettingsActivity.SettingsFragment fragment;

    public ExitSettingsListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SettingsActivity.killProcessOnDestroy = true;
        this.fragment.getActivity().finish();
    }
}
