package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a bar of fixed height with rounded corners along the bottom edge of its bounds.
 */
public final class RoundedBarDrawable extends Drawable {
    /**
     * Flag 1 enables anti-aliasing so the rounded ends are drawn smoothly.
     */
    public final Paint paint = new Paint(1);
    public final int barHeight;

    /**
     * Initializes the drawable with the given bar color and height.
     */
    public RoundedBarDrawable(final int color, final int barHeight) {
        this.paint.setColor(color);
        this.barHeight = barHeight;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = this.getBounds();
        // The corner radius is half the bar height, so each end is a semicircle; a height of 8
        // gives radius 4.
        canvas.drawRoundRect((float) bounds.left, (float) (bounds.bottom - this.barHeight), (float) bounds.right, (float) bounds.bottom, (float) this.barHeight / 2.0F, (float) this.barHeight / 2.0F, this.paint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getOpacity() {
        // -3 is translucent, because the rounded corners leave the rest of the bounds uncovered.
        return -3;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        this.invalidateSelf();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        // No invalidateSelf here, unlike setAlpha, so the filter shows only at the next redraw.
        this.paint.setColorFilter(colorFilter);
    }
}
