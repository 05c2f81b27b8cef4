/*
 * Wraps platform insets through InsetsImplRoot with no cutout or other additions.
 */
package unnamed;

import android.view.WindowInsets;

/** Insets below API 28. */
public class InsetsImplBase extends InsetsImplRoot {
    public InsetsImplBase(WindowInsetsCompat compat, WindowInsets platformInsets) {
        super(compat, platformInsets);
    }
}
