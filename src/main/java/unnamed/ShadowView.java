package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wrapper around one card of the TV player's result row: holds the card view, its shadow
 * (a ShadowBinder or a FocusShadowPair) and paints the dim overlay colour over it.
 */
public final class ShadowView extends FrameLayout {
    public boolean initialized;
    public boolean rounded;
    public int shadowMode = 1;
    public Object shadowBackground;
    public int backgroundColor;
    public Paint backgroundPaint;
    public View contentView;

    public ShadowView(Context context) {
        super(context, null, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (backgroundPaint != null && backgroundColor != 0) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        }
    }

    /** The dim overlay; ignored without a fill paint. */
    public void setOverlayColor(int color) {
        if (backgroundPaint != null && color != backgroundColor) {
            backgroundColor = color;
            backgroundPaint.setColor(color);
            invalidate();
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
