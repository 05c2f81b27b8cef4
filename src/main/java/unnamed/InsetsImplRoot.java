/*
 * Answers inset queries by reading the WindowInsets it was built with; the compat wrapper goes to
 * InsetsHolder.
 */
package unnamed;

import android.view.WindowInsets;

/**
 * Insets backed by the platform WindowInsets they were built from.
 */
public class InsetsImplRoot extends InsetsHolder {
    public final WindowInsets platformInsets;

    public InsetsImplRoot(WindowInsetsCompat compat, WindowInsets platformInsets) {
        super(compat);
        this.platformInsets = platformInsets;
    }

    @Override
    public boolean isRound() {
        // Round and consumed state are read from the platform object on each call.
        return platformInsets.isRound();
    }

    @Override
    public boolean isConsumed() {
        return platformInsets.isConsumed();
    }

    @Override
    public Insets getSystemBarInsets() {
        // Converts the platform's four system window insets into Insets, yielding NONE when all
        // are zero.
        return Insets.of(platformInsets.getSystemWindowInsetLeft(), platformInsets.getSystemWindowInsetTop(),
                platformInsets.getSystemWindowInsetRight(), platformInsets.getSystemWindowInsetBottom());
    }

    public Insets getInsetsIgnoringVisibility(int typeMask) {
        return Insets.NONE;
    }

    public void setStableInsets(Insets insets) {
    }
}
