/*
 * Draws a rounded dark panel crossed by horizontal stripes and one centered vertical stripe, edged
 * by a rounded border, all at the stored alpha. draw reuses one Paint for fill, stripes and
 * stroke, so each step must reset the style or color before it draws.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RoundedStripeDrawable extends Drawable {
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final RectF rect = new RectF();
  public final int radius;
  public final int strokeWidth;
  public final int stripeSize;
  public final int inset;
  public final int stripeGap;


  /**
   * setColor also replaces the paint alpha, so draw applies this value again after each color
   * change.
   */
  public int alpha = 0xFF;

  public RoundedStripeDrawable(int radius, int strokeWidth, int stripeSize, int inset, int stripeGap) {
    this.radius = radius;
    this.strokeWidth = strokeWidth;
    this.stripeSize = stripeSize;
    this.inset = inset;
    this.stripeGap = stripeGap;
  }

  @Override
  public void draw(Canvas canvas) {
    final Rect bounds = getBounds();
    if (bounds.isEmpty()) {
      return;
    }

    final RectF rect = this.rect;
    rect.set(bounds);


    paint.setStyle(Paint.Style.FILL);
    paint.setColor(0xFF131D25);
    paint.setAlpha(alpha);
    canvas.drawRoundRect(rect, radius, radius, paint);

    paint.setColor(0xFF30414D);
    paint.setAlpha(alpha);
    final int left = bounds.left + inset;
    final int right = bounds.right - inset;
    final int top = bounds.top + inset;
    final int bottom = bounds.bottom - inset;
    // Stripes start one gap below the inset top and stop half a gap short of the inset bottom.
    // Example: bounds 0..50, inset 4 and gap 10 give y = 14, 24 and 34, since 44 is not below 41.
    for (float y = top + stripeGap; y < bottom - (float) stripeGap / 2; y += stripeGap) {
      canvas.drawRect(left, y - (float) stripeSize / 2,
                      right, y + (float) stripeSize / 2,
                      paint);
    }
    // This x centers a stripeSize-wide bar between the inset left and right edges.
    final float x = left + (right - left) * 1 / 2f - (float) stripeSize / 2;
    canvas.drawRect(x, top, x + stripeSize, bottom, paint);

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    // A stroke is centered on its path, so the rect and radius shrink by half the width to keep
    // the border inside the bounds; the radius is clamped at 0.
    final float adjustment = strokeWidth / 2f;
    rect.inset(adjustment, adjustment);
    final float adjustedRadius = radius - adjustment;
    canvas.drawRoundRect(rect, Math.max(0, adjustedRadius), Math.max(0, adjustedRadius), paint);
  }

  @Override
  public void setAlpha(int alpha) {
    this.alpha = alpha;
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  /**
   * Reported as translucent because the pixels outside the rounded corners stay transparent.
   */
  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void getOutline(Outline outline) {
    // The outline uses the full bounds and the unshrunk radius, matching the filled shape.
    outline.setRoundRect(getBounds(), radius);
  }
}
