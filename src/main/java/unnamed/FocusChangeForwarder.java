/*
 * Global focus listener that passes the view that just gained focus to
 * DialogStyler.applyFocusHighlight.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Chuyển view vừa nhận focus cho ``DialogStyler``.
 */
public final class FocusChangeForwarder implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final DialogStyler handler;

    public FocusChangeForwarder(DialogStyler styler) {
        this.handler = styler;
    }

    @Override
    public final void onGlobalFocusChanged(View view, View view2) {
        // Only the newly focused view is forwarded; the view that lost focus is ignored.
        handler.applyFocusHighlight(view2);
    }
}
