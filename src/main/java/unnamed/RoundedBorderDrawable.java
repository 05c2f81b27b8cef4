/*
 * Draws a filled rounded rectangle across its bounds, with a rounded outline stroked just inside
 * it. onBoundsChange must run before draw shows anything, because it sets the outer rect, insets
 * the inner rect by half the stroke so the stroke stays within bounds, and derives the inner
 * corner radius. The drawable's alpha scales the alpha of each color.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RoundedBorderDrawable extends Drawable {
	/**
	 * Flag 1 is Paint.ANTI_ALIAS_FLAG, so the rounded edges are smoothed.
	 */
	public final Paint paint = new Paint(1);
	public final RectF outerRect = new RectF();
	public final RectF innerRect = new RectF();
	public final int outerRadius;
	public final int strokeWidth;
	public final int fillColor;
	public final int strokeColor;
	public int alpha = 255;
	public int innerRadius;

	public RoundedBorderDrawable(int radius, int width, int fillColor, int strokeColor) {
		this.outerRadius = radius;
		// Clamped to at least 1 so the stroke always has width and the inset below is at least 1.
		this.strokeWidth = Math.max(1, width);
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
	}

	@Override
	public void draw(Canvas canvas) {
		if (!this.isVisible() || this.innerRect.isEmpty()) {
			return;
		}

		// Fill the outer rect, then stroke the inner one
		Paint p = this.paint;
		p.setStyle(Paint.Style.FILL);
		p.setColor(this.fillColor);
		// Scales the color's own alpha by the drawable alpha: a fill alpha of 128 with a drawable
		// alpha of 128 gives 128 * 128 / 255 = 64.
		p.setAlpha(Color.alpha(this.fillColor) * this.alpha / 255);
		canvas.drawRoundRect(this.outerRect, (float) this.outerRadius, (float) this.outerRadius, p);

		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(this.strokeWidth);
		p.setColor(this.strokeColor);
		p.setAlpha(Color.alpha(this.strokeColor) * this.alpha / 255);
		canvas.drawRoundRect(this.innerRect, (float) this.innerRadius, (float) this.innerRadius, p);
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		this.invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		this.paint.setColorFilter(colorFilter);
		this.invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because both colors and the drawable alpha can be partly
		// transparent.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void onBoundsChange(Rect bounds) {
		this.outerRect.set(bounds);
		this.innerRect.set(this.outerRect);
		int diff = (this.strokeWidth + 1) / 2;   // half the stroke width, rounded up
		this.innerRect.inset((float) diff, (float) diff);
		// Inner radius shrinks by the inset and never exceeds half the inner rect
		int v = Math.min(this.outerRadius - diff, (int) Math.min(this.innerRect.width(), this.innerRect.height()) / 2);
		// Clamped to 0 when the outer radius is smaller than the inset.
		this.innerRadius = Math.max(0, v);
	}
}
