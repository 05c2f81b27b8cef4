/*
 * Adds display cutout access on top of the platform-backed insets, reading the cutout straight
 * from the wrapped WindowInsets.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

/** Insets from API 28: adds the display cutout. */
public class InsetsImpl28 extends InsetsImplRoot {
    public InsetsImpl28(WindowInsetsCompat compat, WindowInsets platformInsets) {
        super(compat, platformInsets);
    }

    @Override
    public DisplayCutout getDisplayCutout() {
        return platformInsets.getDisplayCutout();
    }
}
