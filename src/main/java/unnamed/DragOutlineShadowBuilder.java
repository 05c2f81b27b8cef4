/*
 * Drag shadow that paints the dragged view with a white rounded outline over it and reports a
 * touch point taken from the given coordinates. The constructor turns 8 density-independent pixels
 * into both the corner radius and the touch inset, and sets a stroke of 2 dp but never under 1 px.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

public final class DragOutlineShadowBuilder extends View.DragShadowBuilder {
    public final int touchX;
    public final int touchY;
    public final int inset;
    public final float cornerRadius;
    public final Paint strokePaint;

    public DragOutlineShadowBuilder(View view, int touchX, int touchY) {
        super(view);
        this.touchX = touchX;
        this.touchY = touchY;
        float f = view.getResources().getDisplayMetrics().density;
        // At density 2.0 the radius and the inset are 16 px and the stroke is 4 px.
        float f2 = 8.0f * f;
        this.inset = Math.round((float)f2);
        this.cornerRadius = f2;
        this.strokePaint = new Paint(1);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeWidth(Math.max((float)1.0f, (float)(f * 2.0f)));
        this.strokePaint.setColor(-1);
        this.strokePaint.setAlpha(255);
    }

    @Override
    public final void onDrawShadow(Canvas canvas) {
        super.onDrawShadow(canvas);
        View view = this.getView();
        if (view == null) {
            return;
        }
        Paint paint = this.strokePaint;
        // The rectangle is pulled in by half the stroke so the outline is not clipped at the
        // shadow's edges.
        float f = paint.getStrokeWidth() / 2.0f;
        float right = view.getWidth() - f;
        float bottom = view.getHeight() - f;
        float f2 = this.cornerRadius;
        canvas.drawRoundRect(f, f, right, bottom, f2, f2, paint);
    }

    @Override
    public final void onProvideShadowMetrics(Point point, Point point2) {
        View view = this.getView();
        if (view == null) {
            super.onProvideShadowMetrics(point, point2);
            return;
        }
        int n = view.getWidth();
        int n2 = view.getHeight();
        point.set(n, n2);
        // The touch point is moved down by the inset and then clamped into the view: touchY 100 in
        // a view 110 high gives min(116, 110) = 110.
        int n3 = Math.max(0, Math.min(this.touchX, n));
        n = Math.max(0, Math.min(this.touchY + this.inset, n2));
        point2.set(n3, n);
    }
}
