/*
 * LinearLayout base that reports no overlapping rendering, so the framework may apply view alpha
 * without an offscreen layer; its overrides are final, so subclasses cannot change them.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class NonOverlappingLinearLayout extends LinearLayout {
    public NonOverlappingLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    public final boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public final boolean verifyDrawable(Drawable drawable) {
        // A null drawable is also accepted here, besides any drawable the superclass verifies.
        return super.verifyDrawable(drawable) || drawable == null;
    }
}
