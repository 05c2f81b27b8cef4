package unnamed;

import android.graphics.PorterDuff;

/** Turns a tint mode attribute value into its PorterDuff mode. */
public final class TintModeUtils {
    private TintModeUtils() {
    }

    /** Values 3, 5, 9, 14, 15 and 16 name a mode (as the tint mode attributes do); any other gives defaultMode. */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        switch (value) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }
}
