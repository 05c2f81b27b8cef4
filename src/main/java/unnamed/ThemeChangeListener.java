package unnamed;

/** A screen told when the light or dark theme is switched. */
public interface ThemeChangeListener {
    void onThemeChanged(boolean dark);
}
