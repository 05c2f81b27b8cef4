package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/** The drawable last put on a view: its resource, its scaled size, the compound slot, and the drawable itself. */
public class DrawableCacheEntry {
    public final int resourceId;
    public final int scaledWidth;
    public final int scaledHeight;
    public final WeakReference<Drawable> drawableRef;
    public final int slot;

    public DrawableCacheEntry(int resourceId, int scaledWidth, int scaledHeight, Drawable drawable, int slot) {
        this.resourceId = resourceId;
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
        this.drawableRef = new WeakReference<>(drawable);
        this.slot = slot;
    }
}
