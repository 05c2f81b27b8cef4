package unnamed;

import android.view.ViewTreeObserver;

/**
 * Follows the dialog window's focus: the focus ring goes away while the window is not focused and
 * comes back on the focused view when it is.
 */
public final class WindowFocusForwarder implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final DialogStyler styler;

    public WindowFocusForwarder(DialogStyler styler) {
        this.styler = styler;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) styler.applyFocusHighlight(styler.host.findFocus());
        else styler.clearFocusHighlight();
    }
}
