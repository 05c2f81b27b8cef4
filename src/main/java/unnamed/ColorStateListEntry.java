package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

/** A cached colour state list, with the configuration and theme it was inflated for. */
public class ColorStateListEntry {
    public final ColorStateList colorStateList;
    public final Configuration configuration;
    public final int themeHashCode;

    public ColorStateListEntry(ColorStateList colorStateList, Configuration configuration, int themeHashCode) {
        this.colorStateList = colorStateList;
        this.configuration = configuration;
        this.themeHashCode = themeHashCode;
    }
}
