/*
 * Drawable that paints a vertical gradient inside a rounded rectangle, but only while its state
 * includes state_selected. onBoundsChange rebuilds the clip path and gradient shader for the new
 * bounds. onStateChange tracks selection and requests a redraw. draw clips to the path and fills
 * the bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class RoundedGradientDrawable extends Drawable {

    private static final int TOP_COLOR = 0x0010D4B2;
    private static final int BOTTOM_COLOR = 0x1810D4B2;

    /**
     * Paint flag 1 is Paint.ANTI_ALIAS_FLAG. Alpha and color-filter changes are applied to this
     * paint.
     */
    public final Paint fillPaint = new Paint(1);
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();
    public final int radius;
    public boolean selected;

    public RoundedGradientDrawable(int radiusPx) {
        super();
        radius = radiusPx;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (selected && isVisible() && !bounds.isEmpty()) {
            // Restoring to the saved count undoes the clip, so later drawing on the shared canvas
            // is not confined to the rounded shape.
            int saved = canvas.save();
            canvas.clipPath(clipPath);
            canvas.drawRect(bounds, fillPaint);
            canvas.restoreToCount(saved);
        }
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final boolean isStateful() {
        // Returning true makes host views pass their drawable state in; without it, onStateChange
        // never sees selection.
        return true;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        bounds.set(rect);
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);

        // The gradient runs from rect.top to rect.bottom along x = 0 with clamping, so it changes
        // only vertically. An empty rect gets no shader, and draw skips empty bounds anyway.
        Shader gradient = rect.isEmpty() ? null : new LinearGradient(
                0f,
                rect.top,
                0f,
                rect.bottom,
                TOP_COLOR,
                BOTTOM_COLOR,
                Shader.TileMode.CLAMP
        );
        fillPaint.setShader(gradient);
    }

    @Override
    public final boolean onStateChange(int[] states) {
        boolean nowSelected = false;
        for (int state : states) {
            if (state == android.R.attr.state_selected) {
                nowSelected = true;
                break;
            }
        }
        // Returns false when selection is unchanged, so state changes that do not affect selection
        // cause no invalidate.
        if (selected == nowSelected) return false;
        selected = nowSelected;
        invalidateSelf();
        return true;
    }

    @Override
    public final void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
