package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/** An icon drawable shown at a fixed square size, whatever its own intrinsic size. */
public final class OverlayDrawable extends DrawableWrapper {
    public final int size;

    public OverlayDrawable(Drawable drawable, int size) {
        super(drawable);
        this.size = size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}
