/*
 * Passes both insets to WindowInsetsApi30 unchanged and adds no behavior of its own.
 */
package unnamed;

import android.view.WindowInsets;

/** Insets from API 35. */
public class InsetsImpl35 extends WindowInsetsApi30 {
    public InsetsImpl35(WindowInsetsCompat compat, WindowInsets platformInsets) {
        super(compat, platformInsets);
    }
}
