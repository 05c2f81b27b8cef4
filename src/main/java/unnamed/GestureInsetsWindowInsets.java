/*
 * Insets implementation that reads gesture and tappable-element insets from the wrapped platform
 * WindowInsets, converting and caching each one on first request. inset builds a fresh compat
 * object from the platform's own inset result, and stable insets passed to this object are
 * discarded.
 */
package unnamed;

import android.view.WindowInsets;

public class GestureInsetsWindowInsets extends InsetsImpl28 {
    public Insets systemGestureInsets = null;
    public Insets mandatorySystemGestureInsets = null;
    public Insets tappableElementInsets = null;

    public GestureInsetsWindowInsets(
            WindowInsetsCompat windowInsetsCompat,
            WindowInsets insets
    ) {
        super(windowInsetsCompat, insets);
    }

    @Override
    public Insets getMandatorySystemGestureInsets() {
        // null marks a value not yet read; once filled, it is returned without consulting
        // platformInsets again.
        Insets res = mandatorySystemGestureInsets;
        if (res == null) {
            res = Insets.of(platformInsets.getMandatorySystemGestureInsets());
            mandatorySystemGestureInsets = res;
        }
        return res;
    }

    @Override
    public Insets getSystemGestureInsets() {
        Insets res = systemGestureInsets;
        if (res == null) {
            res = Insets.of(platformInsets.getSystemGestureInsets());
            systemGestureInsets = res;
        }
        return res;
    }

    @Override
    public Insets getTappableElementInsets() {
        Insets res = tappableElementInsets;
        if (res == null) {
            res = Insets.of(platformInsets.getTappableElementInsets());
            tappableElementInsets = res;
        }
        return res;
    }

    @Override
    public WindowInsetsCompat inset(
            int left,
            int top,
            int right,
            int bottom
    ) {
        WindowInsets res = platformInsets.inset(left, top, right, bottom);
        // The new compat object starts with none of this instance's cached values.
        return WindowInsetsCompat.fromViewInsets(res, null);
    }

    @Override
    public void setStableInsets(Insets insets) {
    }
}
