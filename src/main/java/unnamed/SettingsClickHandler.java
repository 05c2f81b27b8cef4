/*
 * One click listener type serves several settings-screen controls, and the action byte fixed at
 * construction decides what a click does. A click can open the system settings, a choice dropdown
 * bound to a preference key, or the auto-boot delay popup. It can also forward the click to a
 * preference in the YouTube or main settings fragment. Each case reads what it needs from host at
 * click time.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.Log;
import android.view.View;

import com.elverio.playerpro.R;
import com.elverio.playerpro.SettingsActivity;
import com.elverio.playerpro.YouTubeSettingsActivity;

public final class SettingsClickHandler implements View.OnClickListener {

    public final byte action;

    public final SettingsScreen host;

    public SettingsClickHandler(SettingsScreen SettingsScreen, byte b) {
        this.action = b;
        this.host = SettingsScreen;
    }

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        SettingsScreen SettingsScreen = this.host;
        switch (action) {
            case 0:
                Context context = SettingsScreen.activity;
                // Focus is cleared before leaving the app for the system settings screen.
                SettingsScreen.clearFocusedField();
                try {
                    context.startActivity(new Intent("android.settings.SETTINGS"));
                    return;
                } catch (ActivityNotFoundException | SecurityException e) {
                    Log.e("SMART_KARAOKE_PLAYER", "Unable to open Android settings", e);
                    StringUtils2.showToast(0, context, context.getString(R.string.settings_android_unavailable));
                    return;
                }
            case 1:
                // Cases 1, 2, 4 and 5 differ only in the option array and preference key handed to
                // showChoiceDropdown.
                SettingsScreen.showChoiceDropdown(view, R.array.choose_keyboard_array, "key_keyboard");
                return;
            case 2:
                SettingsScreen.showChoiceDropdown(view, R.array.touch_screen_orientation_array, "key_touch_screen_orientation");
                return;
            case 3:
                SettingsActivity activity = SettingsScreen.activity;
                String[] stringArray = activity.getResources().getStringArray(R.array.auto_boot_delay_array);
                String[] stringTable = StringUtils2.stringTable;
                // Falls back to 10 when no delay is saved; mode 0 is MODE_PRIVATE.
                int savedDelay = activity.getSharedPreferences("smart_karaoke_player", 0).getInt("key_auto_boot_delay_time", 10);
                int selected = -1;
                // Finds the entry equal to the saved delay. The loop does not break, so the last
                // match wins, and selected stays -1 when none match. Example: entries 5, 10, 20
                // with a saved 10 give index 1.
                for (int i = 0; i < stringArray.length; i++) {
                    try {
                        if (Integer.parseInt(stringArray[i]) == savedDelay) {
                            selected = i;
                        }
                    } catch (NumberFormatException e) {
                        // non-numeric entries are skipped
                    }
                }
                // Choices go to a SettingsSelectionHandler built with selector 12 and the same
                // string array, so its indices line up with what the popup shows.
                SettingsScreen.showSelectionPopup(view, stringArray, selected, new SettingsSelectionHandler(SettingsScreen, stringArray, (byte) 12), false);
                return;
            case 4:
                SettingsScreen.showChoiceDropdown(view, R.array.remote_security_array, "key_remote_secure_type");
                return;
            case 5:
                SettingsScreen.showChoiceDropdown(view, R.array.hotspot_array, "key_auto_turn_on_hotspot");
                return;
            case 6:
                SettingsActivity settingsActivity = SettingsScreen.activity;
                // Flushing pending fragment transactions first lets a just-committed fragment
                // change take effect before youtubeFragment is read.
                settingsActivity.getFragmentManager().executePendingTransactions();
                YouTubeSettingsActivity.YouTubeSettingsFragment youTubeSettingsFragment = settingsActivity.youtubeFragment;
                // Does nothing when the fragment or the "youtube_premium" preference is missing,
                // or when the preference is disabled.
                if (youTubeSettingsFragment != null) {
                    Preference preference = youTubeSettingsFragment.findPreference("youtube_premium");
                    if (preference != null && preference.isEnabled()) {
                        youTubeSettingsFragment.onPreferenceClick(preference);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                SettingsActivity settingsActivity2 = SettingsScreen.activity;
                // Same pattern as case 6, aimed at the "webview" preference.
                settingsActivity2.getFragmentManager().executePendingTransactions();
                YouTubeSettingsActivity.YouTubeSettingsFragment youTubeSettingsFragment2 = settingsActivity2.youtubeFragment;
                if (youTubeSettingsFragment2 != null) {
                    Preference preference2 = youTubeSettingsFragment2.findPreference("webview");
                    if (preference2 != null && preference2.isEnabled()) {
                        youTubeSettingsFragment2.onPreferenceClick(preference2);
                        return;
                    }
                    return;
                }
                return;
            // Action 8 and any other unmatched byte forward to "update_app" in the main settings
            // fragment, under the same null and enabled checks.
            default:
                SettingsActivity settingsActivity3 = SettingsScreen.activity;
                settingsActivity3.getFragmentManager().executePendingTransactions();
                SettingsActivity.SettingsFragment settingsFragment = settingsActivity3.settingsFragment;
                if (settingsFragment != null) {
                    Preference preference3 = settingsFragment.findPreference("update_app");
                    if (preference3 != null && preference3.isEnabled()) {
                        settingsFragment.onPreferenceClick(preference3);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
