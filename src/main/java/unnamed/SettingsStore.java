package unnamed;

/**
 * Type of SpeakerActivity.settingsStore, a field the screen declares but never sets or reads: its
 * settings are its SharedPreferences and ElveRioPlayerApplication's fields, so this holds nothing.
 */
public final class SettingsStore {
}
