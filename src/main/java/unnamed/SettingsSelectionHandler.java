package unnamed;

/**
 * Stores a number picked from a settings list (kind 12: the start delay after boot, in seconds)
 * and redraws the section.
 */
public final class SettingsSelectionHandler implements IntWriter {
    public final SettingsScreen screen;
    public final String[] items;
    public final byte kind;

    public SettingsSelectionHandler(SettingsScreen screen, String[] items, byte kind) {
        this.screen = screen;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public void write(int index) {
        try {
            AppUtils.setIntPref(Integer.parseInt(items[index]), screen.activity, "key_auto_boot_delay_time");
        } catch (NumberFormatException e) {
            return;
        }
        screen.reloadSection(screen.currentSection, false);
    }
}
