package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** The shadow outline of a card without rounded corners: the view's own bounds, fully opaque. */
public final class RoundedOutline extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRect(0, 0, view.getWidth(), view.getHeight());
        outline.setAlpha(1.0f);
    }
}
