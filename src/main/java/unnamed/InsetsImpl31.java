/*
 * Passes both insets to the API 30 implementation and adds nothing of its own.
 */
package unnamed;

import android.view.WindowInsets;

/** Insets from API 31. */
public class InsetsImpl31 extends InsetsImplApi30 {
    public InsetsImpl31(WindowInsetsCompat compat, WindowInsets platformInsets) {
        super(compat, platformInsets);
    }
}
