/*
 * Keeps an on/off label and a stored boolean preference in step with a switch.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.TextView;

public final class PreferenceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsScreen preferences;
    public final TextView label;
    public final String key;

    public PreferenceSwitchListener(SettingsScreen preferences, TextView label, String key) {

        this.preferences = preferences;

        this.label = label;

        this.key = key;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {

        // The label is updated before the preference is written.
        SettingsScreen.applyOnOffLabel(label, checked);

        // apply writes the value in the background, so it may not be on disk yet when this method
        // returns.
        preferences.prefs.edit().putBoolean(
                key,
                checked
        ).apply();
    }
}
