/*
 * Forwards drawing and state to an inner drawable that may be null. When it is null, each call
 * does nothing and the size and opacity queries describe an empty, transparent drawable. The inner
 * drawable's redraw and frame-scheduling requests are passed on as this wrapper's own. Subclasses
 * can override wrapped() to change where every call is forwarded.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the drawable it wraps (WrappedConstantState); callback hands the wrapped drawable's
 * redraw and scheduling requests on as this drawable's own.
 */
public class WrappedDrawable extends Drawable {
    /**
     * Only the constructor attaches callback; a drawable assigned here later does not get it.
     */
    public Drawable drawable;
    public final Drawable.Callback callback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            unscheduleSelf(what);
        }
    };

    public WrappedDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            // Replaces any callback the inner drawable had, so its redraw requests come here.
            drawable.setCallback(callback);
        }
    }

    /** The drawable the calls below hand on to. */
    protected Drawable wrapped() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (wrapped() != null) {
            wrapped().draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The platform calls this after setBounds on the wrapper changes its bounds; this is how
        // the inner drawable gets them.
        if (wrapped() != null) {
            wrapped().setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (wrapped() != null) {
            wrapped().setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (wrapped() != null) {
            wrapped().setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return wrapped() != null ? wrapped().getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 means no intrinsic size, so with no inner drawable the holder sizes it by its bounds
        // alone.
        return wrapped() != null ? wrapped().getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped() != null ? wrapped().getIntrinsicHeight() : -1;
    }
}
