/*
 * Draws a rounded-rectangle outline with a soft halo. onBoundsChange insets the rectangle and
 * builds a diagonal gradient; draw then strokes five translucent solid rings and one thin gradient
 * stroke, all with one shared Paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class GlowDrawable extends Drawable {
    public final Paint strokePaint;
    public final RectF bounds;
    public final float strokeWidthScale;
    public int alpha;
    public LinearGradient gradient;
    public float alphaScale;

    public GlowDrawable(final float strokeWidthScale) {
        this.strokePaint = new Paint(1);
        this.bounds = new RectF();
        this.alphaScale = 1.0f;
        this.alpha = 255;
        this.strokeWidthScale = strokeWidthScale;
    }

    /**
     * Ring alpha scales alphaStep by alphaScale and by the drawable alpha: at alpha 128 and step
     * 25 it is round(25 * 128 / 255) = 13. Stroke width is widthBase times strokeWidthScale.
     */
    public final void drawGlowRing(final Canvas canvas, final float rx, final float widthBase, final int alphaStep) {
        final int color = Color.argb(Math.round(alphaStep * this.alphaScale * this.alpha / 255.0f), 95, 215, 255);
        final Paint strokePaint = this.strokePaint;
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(widthBase * this.strokeWidthScale);
        canvas.drawRoundRect(this.bounds, rx, rx, strokePaint);
    }

    @Override
    public final void draw(final Canvas canvas) {
        if (this.bounds.isEmpty()) {
            return;
        }
        // Corner radius. With scale 2 the rings are 12, 10, 8, 6 and 4 px wide, drawn widest and
        // faintest first, so the narrower, stronger rings stack on top.
        final float n = this.strokeWidthScale * 7.0f;
        final Paint strokePaint = this.strokePaint;
        // The glow rings use a solid colour, so any gradient left on the shared paint is cleared
        // first.
        strokePaint.setShader((Shader)null);
        strokePaint.setStyle(Paint.Style.STROKE);
        this.drawGlowRing(canvas, n, 6.0f, 5);
        this.drawGlowRing(canvas, n, 5.0f, 8);
        this.drawGlowRing(canvas, n, 4.0f, 12);
        this.drawGlowRing(canvas, n, 3.0f, 18);
        this.drawGlowRing(canvas, n, 2.0f, 25);
        strokePaint.setShader(this.gradient);
        strokePaint.setStrokeWidth(this.strokeWidthScale * 1.1f);
        strokePaint.setAlpha(Math.round(this.alpha * this.alphaScale));
        canvas.drawRoundRect(this.bounds, n, n, strokePaint);
        // Cleared again so the shader does not stay on the paint after drawing.
        strokePaint.setShader((Shader)null);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, because the glow is partly transparent.
        return -3;
    }

    @Override
    public final void onBoundsChange(final Rect rect) {
        final RectF bounds = this.bounds;
        bounds.set(rect);
        // Inset by half the widest ring (6 * scale), so that stroke, centred on the rectangle's
        // edge, stays inside the drawable's bounds.
        final float n = this.strokeWidthScale * 3.0f;
        bounds.inset(n, n);
        final float left = bounds.left;
        final float top = bounds.top;
        final float right = bounds.right;
        final float bottom = bounds.bottom;
        final Shader.TileMode clamp = Shader.TileMode.CLAMP;
        final int[] colors = { -2032897, -8922625, -12133176 };
        // Null positions spread the three colours evenly along the diagonal, and CLAMP holds the
        // end colours beyond it.
        this.gradient = new LinearGradient(left, top, right, bottom, colors, (float[])null, clamp);
    }

    @Override
    public final void setAlpha(final int alpha) {
        this.alpha = alpha;
        this.invalidateSelf();
    }

    @Override
    public final void setColorFilter(final ColorFilter colorFilter) {
        this.strokePaint.setColorFilter(colorFilter);
        this.invalidateSelf();
    }
}
