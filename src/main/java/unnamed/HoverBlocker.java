package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** A {@link View.OnHoverListener} that consumes all hover events, so the page never sees them. */
public final class HoverBlocker implements View.OnHoverListener {
    @Override
    public boolean onHover(View view, MotionEvent event) {
        return true;
    }
}
