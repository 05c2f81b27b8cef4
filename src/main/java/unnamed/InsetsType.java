/*
 * Translates compat inset type bit flags into the platform WindowInsets.Type mask by walking each
 * bit from 1 to 512 and OR-ing the matching platform type.
 */
package unnamed;

import android.os.Build;
import android.view.WindowInsets;

/**
 * Compat inset type flags (1 status bars ... 512 system overlays) and their platform counterparts.
 */
public final class InsetsType {
    private InsetsType() {
    }

    /** Turns a mask of compat type flags into the matching WindowInsets.Type mask. */
    public static int toPlatformType(int typeMask) {
        int result = 0;
        // Each pass doubles i, so ten bits from 1 to 512 are checked and higher bits in typeMask
        // are ignored.
        for (int i = 1; i <= 512; i <<= 1) {
            if ((typeMask & i) == 0) {
                continue;
            }
            // Bit 256 has no case and maps to nothing; for example, mask 3 gives statusBars |
            // navigationBars.
            switch (i) {
                case 1: result |= WindowInsets.Type.statusBars(); break;
                case 2: result |= WindowInsets.Type.navigationBars(); break;
                case 4: result |= WindowInsets.Type.captionBar(); break;
                case 8: result |= WindowInsets.Type.ime(); break;
                case 16: result |= WindowInsets.Type.systemGestures(); break;
                case 32: result |= WindowInsets.Type.mandatorySystemGestures(); break;
                case 64: result |= WindowInsets.Type.tappableElement(); break;
                case 128: result |= WindowInsets.Type.displayCutout(); break;
                case 512:
                    // System overlays exist only from API 34, so below that bit 512 adds nothing.
                    if (Build.VERSION.SDK_INT >= 34) {
                        result |= WindowInsets.Type.systemOverlays();
                    }
                    break;
                default: break;
            }
        }
        return result;
    }
}
