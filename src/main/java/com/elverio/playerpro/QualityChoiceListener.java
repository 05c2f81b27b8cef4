/*
 * Handles a pick in the YouTube quality list. It stores the chosen index under
 * key_youtube_quality, shows the matching label as the preference summary and closes the dialog.
 * It then redraws the youtube section if the hosting SettingsActivity is currently showing it.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;

import unnamed.AppUtils;
import unnamed.SettingsScreen;

public final class QualityChoiceListener implements DialogInterface.OnClickListener {
    public final YouTubeSettingsActivity.YouTubeSettingsFragment fragment;

    public QualityChoiceListener(YouTubeSettingsActivity.YouTubeSettingsFragment youTubeSettingsFragment) {
        this.fragment = youTubeSettingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppUtils.setIntPref(i, fragment.getActivity(), "key_youtube_quality");
        // The click index serves both as the stored value and as the array position, so
        // youtube_quality_array's order defines what each stored number means.
        String str = fragment.getResources().getStringArray(R.array.youtube_quality_array)[i];
        fragment.qualityPreference.setSummary(str);
        dialogInterface.dismiss();
        if(this.fragment.getActivity() instanceof SettingsActivity) {
            SettingsScreen controller = ((SettingsActivity)this.fragment.getActivity()).controller;
            if(controller != null && "youtube".equals(controller.currentSection)) {
                controller.showSection("youtube", false);
            }
        }
    }
}
