/*
 * Stores values for a fixed key: accept puts a string into settings.prefs with apply and returns
 * true, while write saves an int through AppUtils.setIntPref and then calls
 * showSection("advanced", false).
 */
package unnamed;

public final class PreferenceWriter implements IntWriter, StringFilter {
    public final  SettingsScreen settings;
    public final  String         key;


    public PreferenceWriter(SettingsScreen settings, String key) {
        this.settings=settings;
        this.key=key;
    }


    @Override
    public boolean accept(String result) {
        settings.prefs.edit().putString(key, result).apply();
        return true;
    }


    @Override
    public void write(int value) {
        AppUtils.setIntPref(value, settings.activity, key);
        settings.showSection("advanced", false);
    }
}
