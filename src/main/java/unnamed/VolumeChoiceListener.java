package unnamed;

/** Saves the volume picked in the settings dropdown (the label at the chosen index) under its key, then shows the advanced section again. */
public final class VolumeChoiceListener implements IntWriter {
    public final SettingsScreen settings;
    public final String key;
    public final CharSequence[] values;

    public VolumeChoiceListener(SettingsScreen settings, String key, CharSequence[] values) {
        this.settings = settings;
        this.key = key;
        this.values = values;
    }

    @Override
    public void write(int value) {
        AppUtils.setIntPref(Integer.parseInt(values[value].toString()), settings.activity, key);
        settings.showSection("advanced", false);
    }
}
