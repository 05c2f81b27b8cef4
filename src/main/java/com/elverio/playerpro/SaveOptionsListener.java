/*
 * Saves the online music options dialog. Item 0 is stored as a boolean preference, and items 1 and
 * 2 are packed into a two-bit status value that is saved, mirrored into two static application
 * flags and passed to the fragment's summary update.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;

import unnamed.AppUtils;

public final class SaveOptionsListener implements DialogInterface.OnClickListener {
    public final SettingsActivity.SettingsFragment fragment;
    public final boolean[] options;

    public SaveOptionsListener(SettingsActivity.SettingsFragment fragment, boolean[] options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // options[1] gives bit 1 and options[2] gives bit 2: both checked gives 3, only the second
        // gives 2, neither gives 0.
        int value = 0;
        if(this.options[1]) {
            value = 1;
        }

        if(this.options[2]) {
            value += 2;
        }

        SettingsActivity.SettingsFragment fragment = this.fragment;
        boolean goInternetFileBrowser = this.options[0];
        AppUtils.setBooleanPref(fragment.getActivity(), "key_karabox_online_enabled", goInternetFileBrowser);
        AppUtils.setIntPref(value, fragment.getActivity(), "key_music_online_status");
        ElveRioPlayerApplication.musicOnlineFlag = (value & 1) > 0;
        ElveRioPlayerApplication.soundcloudEnabled = (value & 2) > 0;
        this.fragment.updateMusicOnlineSummary(value);
        dialog.dismiss();
    }
}
