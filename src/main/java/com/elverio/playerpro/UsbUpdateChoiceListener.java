/*
 * Item listener for a USB update dialog that dismisses the dialog and then opens the add, fix or
 * delete songs activity for the clicked position.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;
import android.content.Intent;

public final class UsbUpdateChoiceListener implements DialogInterface.OnClickListener {
    public final SettingsActivity.SettingsFragment fragment;

    public UsbUpdateChoiceListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();
        // Positions 0, 1 and 2 map in order to the add, fix and delete activities; any other
        // position only dismisses the dialog.
        if(position == 0) {
            SettingsActivity.SettingsFragment target = this.fragment;
            target.startActivity(new Intent(target.getActivity(), UpdateUSBAddSongsActivity.class));
        }

        if(position == 1) {
            SettingsActivity.SettingsFragment target = this.fragment;
            target.startActivity(new Intent(target.getActivity(), UpdateUSBFixSongsActivity.class));
        }

        if(position == 2) {
            SettingsActivity.SettingsFragment target = this.fragment;
            target.startActivity(new Intent(target.getActivity(), UpdateUSBDeleteSongsActivity.class));
        }
    }
}
