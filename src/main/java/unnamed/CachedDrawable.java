/*
 * Pairs a width and a height with a weakly held Drawable. The drawable can be collected while the
 * entry stays, so drawableRef.get() may return null.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public final class CachedDrawable {
    public final int width;
    public final int height;
    public final WeakReference drawableRef;

    public CachedDrawable(int i, int i2, Drawable drawable) {
        this.width = i;
        this.height = i2;
        this.drawableRef = new WeakReference(drawable);
    }
}
