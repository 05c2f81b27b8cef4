package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Foreground outline of a selectable row, button or badge: a rounded stroke, inset from the
 * bounds, drawn only while selected (a queued row, an always-selected badge).
 */
public final class SelectionForegroundDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final int cornerRadius;
    public final int strokeWidth;
    public final int inset;
    public boolean selected;

    public SelectionForegroundDrawable(int cornerRadius, int strokeWidth, int inset) {
        this.cornerRadius = cornerRadius;
        this.strokeWidth = strokeWidth;
        this.inset = inset;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The same light blue as the queue badge's border.
        paint.setColor(-6439978);
    }

    public final void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            invalidateSelf();
        }
    }

    @Override
    public void onBoundsChange(Rect rect) {
        // Half the stroke lies outside the path, so the path is moved in by that much as well.
        float edge = inset + strokeWidth / 2.0F;
        bounds.set(rect.left + edge, rect.top + edge, rect.right - edge, rect.bottom - edge);
    }

    @Override
    public void draw(Canvas canvas) {
        if (selected && !bounds.isEmpty()) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
