package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

/** A drawable that draws the platform VectorDrawable it holds (VectorConstantState). */
public abstract class VectorWrapper extends Drawable {
    public VectorDrawable vectorDrawable;

    @Override
    public void draw(Canvas canvas) {
        if (vectorDrawable != null) {
            vectorDrawable.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (vectorDrawable != null) {
            vectorDrawable.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (vectorDrawable != null) {
            vectorDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (vectorDrawable != null) {
            vectorDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return vectorDrawable != null ? vectorDrawable.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return vectorDrawable != null ? vectorDrawable.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return vectorDrawable != null ? vectorDrawable.getIntrinsicHeight() : -1;
    }
}
