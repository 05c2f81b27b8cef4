/*
 * Applies a pick from the language dialog: the chosen index is saved as the key_language
 * preference and also written as text to com.elverio/language.txt under the app's storage root.
 * Then both language preference summaries show the chosen name, the dialog closes, application
 * resources are reloaded and the settings activity is recreated so the new language is shown.
 */
package com.elverio.playerpro;

import android.content.DialogInterface;
import android.preference.Preference;

import java.io.File;
import java.io.PrintWriter;

import unnamed.AppUtils;

public final class LanguageSelectListener implements DialogInterface.OnClickListener {
    public final SettingsActivity.SettingsFragment fragment;
    public final Preference languagePreference;

    public LanguageSelectListener(SettingsActivity.SettingsFragment fragment, Preference languagePreference) {
        this.fragment = fragment;
        this.languagePreference = languagePreference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.setIntPref(which, this.fragment.getActivity(), "key_language");

        // A failed file write is only printed; the preference and UI updates below still run.
        try {
            File languageFile = new File(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/language.txt");
            if(languageFile.exists()) {
                languageFile.delete();
            }

            languageFile.createNewFile();
            PrintWriter writer = new PrintWriter(languageFile);
            writer.write(String.valueOf(which));
            writer.flush();
            writer.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // The clicked index reads language_array directly, so the dialog's item order must match
        // that array.
        String languageName = this.fragment.getResources().getStringArray(R.array.language_array)[which];
        this.languagePreference.setSummary(languageName);
        this.fragment.languagePref.setSummary(languageName);
        dialog.dismiss();
        ElveRioPlayerApplication.reloadResources();
        this.fragment.getActivity().recreate();
    }
}
