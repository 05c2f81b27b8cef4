/*
 * Draws a horizontal progress bar as two pill shapes centred vertically in the bounds: a
 * background track across the full width and, over it, a bar whose width follows the drawable
 * level; both colours are scaled by the drawable's own alpha.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class RoundProgressDrawable extends Drawable {

    public final int barHeight;
    public final Paint paint;
    public final int progressColor;
    public final int backgroundColor;
    private int alpha = 255;

    public RoundProgressDrawable(int barHeight, int progressColor, int backgroundColor) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.barHeight = barHeight;
        this.progressColor = progressColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();


        float centerY = bounds.exactCenterY();
        // Using half the bar height as the corner radius makes both ends fully round.
        float halfHeight = (float) this.barHeight / 2.0f;
        int color = this.backgroundColor;
        Paint paint = this.paint;
        paint.setColor(color);
        // Colour alpha times drawable alpha over 255: a colour alpha of 128 at drawable alpha 128
        // gives 64.
        paint.setAlpha(Color.alpha(color) * this.alpha / 255);
        float left = bounds.left;
        float right = bounds.right;
        canvas.drawRoundRect(left, centerY - halfHeight, right, halfHeight + centerY, halfHeight, halfHeight, paint);
        paint.setColor(this.progressColor);
        paint.setAlpha(Color.alpha(this.progressColor) * this.alpha / 255);
        float progressLeft = bounds.left;
        // Level runs from 0 to 10000 across the full width.
        float level = getLevel() * bounds.width() / 10000.0f;
        // Example: bounds 200 wide at level 2500 give a 50-pixel bar from the left edge.
        canvas.drawRoundRect(progressLeft, centerY - halfHeight, progressLeft + level, halfHeight + centerY, halfHeight, halfHeight, paint);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final boolean onLevelChange(int level) {
        // Returning true tells the caller the drawable changed.
        invalidateSelf();
        return true;
    }

    @Override
    public final void setAlpha(int alpha) {
        // The stored alpha is what draw uses; the paint's own alpha is overwritten there for each
        // bar.
        this.alpha = alpha;
        this.paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
