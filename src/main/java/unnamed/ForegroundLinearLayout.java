/*
 * Draws a foreground drawable over a LinearLayout's children: draw() paints the normal content
 * first and the foreground last, so the foreground sits on top. onSizeChanged marks the bounds as
 * stale, and the next draw() stretches the drawable to the full view before painting it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class ForegroundLinearLayout extends LinearLayout {

    public Drawable foreground;

    // set when the size changes so the foreground bounds are updated on the next draw
    public boolean boundsChanged;

    public ViewGroup container;

    public ForegroundLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override // android.view.View
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.foreground != null) {
            if (this.boundsChanged) {
                this.boundsChanged = false;
                // Bounds are set only here and only after a size change, so a drawable assigned
                // later keeps whatever bounds it had until the next resize.
                this.foreground.setBounds(0, 0, getWidth(), getHeight());
            }
            this.foreground.draw(canvas);
        }
    }

    @Override // android.view.View
    public final Drawable getForeground() {
        return this.foreground;
    }

    @Override // android.view.View
    public final boolean hasOverlappingRendering() {
        return false;
    }

    @Override // android.widget.LinearLayout, android.view.View
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        this.boundsChanged = true;
    }

    @Override // android.view.View
    public final void setForeground(Drawable drawable) {
        this.foreground = drawable;
        // Clearing the will-not-draw flag makes draw() run even with no background whenever a
        // foreground exists.
        setWillNotDraw(drawable == null);
        invalidate();
    }
}
