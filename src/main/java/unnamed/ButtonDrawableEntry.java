package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/** What a button's icon was drawn for (mode and size), and the drawable it got, held weakly. */
public final class ButtonDrawableEntry {
    public final int mode;
    public final int size;
    public final WeakReference<Drawable> drawableRef;

    public ButtonDrawableEntry(int mode, int size, Drawable drawable) {
        this.mode = mode;
        this.size = size;
        this.drawableRef = new WeakReference<>(drawable);
    }
}
