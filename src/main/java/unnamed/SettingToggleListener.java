/*
 * Keeps a settings switch and its status label in step. Each change first rewrites the on/off
 * label, then acts on the handler's action code. Action 0 stores a boolean preference. Actions 1
 * and any other value set or clear bit 1 or bit 2 of one int preference and mirror the new state
 * into a static flag on the application class.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.elverio.playerpro.SettingsActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final TextView statusView;
    public final SettingsChangeHandler setting;

    public SettingToggleListener(SettingsScreen settingsScreen, TextView textView, SettingsChangeHandler settingsChangeHandler) {
        this.statusView = textView;
        this.setting = settingsChangeHandler;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsScreen.applyOnOffLabel(this.statusView, z);
        SettingsChangeHandler settingsChangeHandler = this.setting;
        switch (settingsChangeHandler.action) {
            case 0:
                AppUtils.setBooleanPref(settingsChangeHandler.settings.activity, "key_karabox_online_enabled", z);
                break;
            case 1:
                SettingsActivity settingsActivity2 = settingsChangeHandler.settings.activity;
                int intPref = AppUtils.getIntPref(1, settingsActivity2, "key_music_online_status");
                // A read-modify-write of a two-bit mask whose unset default is 1. Checking with a
                // stored 3 keeps 3 | 1 = 3; unchecking gives 3 & ~1 = 2, and bit 2 is left as it
                // was.
                AppUtils.setIntPref(z ? intPref | 1 : intPref & ~1, settingsActivity2, "key_music_online_status");
                ElveRioPlayerApplication.musicOnlineFlag = z;
                break;
            default:
                SettingsActivity settingsActivity3 = settingsChangeHandler.settings.activity;
                int intPref2 = AppUtils.getIntPref(1, settingsActivity3, "key_music_online_status");
                // The same mask, bit 2: a stored 1 becomes 1 | 2 = 3 when checked, and 3 becomes 3
                // & ~2 = 1 when unchecked.
                AppUtils.setIntPref(z ? intPref2 | 2 : intPref2 & ~2, settingsActivity3, "key_music_online_status");
                ElveRioPlayerApplication.soundcloudEnabled = z;
                break;
        }
    }
}
