/*
 * A thumbnail view that clips all of its drawing to a rounded rectangle. The corner radius starts
 * from a dimension resource and can be changed at runtime.
 */
package com.elverio.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.elverio.playerpro.R;

public class RoundedThumbnailView extends ThumbnailView {
    public int cornerRadiusPx;

    public RoundedThumbnailView(Context context) { super(context); cornerRadiusPx = getResources().getDimensionPixelSize(R.dimen.corner_radius); }

    public RoundedThumbnailView(Context context, AttributeSet attrs) { super(context, attrs); cornerRadiusPx = getResources().getDimensionPixelSize(R.dimen.corner_radius); }

    @Override
    public final void onDraw(Canvas canvas) {
        // Rebuilt on every draw so it always spans the current bounds, with equal x and y radii.
        // Clipping before super.onDraw keeps the image inside the corners.
        Path clipPath = new Path();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), (float) cornerRadiusPx, (float) cornerRadiusPx, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    public void setCornerRadiusPx(int radiusPx) {
        // Negative values become 0, giving square corners; the view is only redrawn when the value
        // actually changes.
        radiusPx = Math.max(0, radiusPx);
        if (cornerRadiusPx != radiusPx) {
            cornerRadiusPx = radiusPx;
            invalidate();
        }
    }
}
