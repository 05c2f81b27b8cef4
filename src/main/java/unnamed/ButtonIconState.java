package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * The icon last put on a speaker screen button: its resource, the size it was scaled for and the
 * drawable the button showed then, held weakly.
 */
public final class ButtonIconState {
    public final int drawableRes;
    public final int sizeKey;
    public final WeakReference<Drawable> drawableRef;

    public ButtonIconState(int drawableRes, int sizeKey, Drawable drawable) {
        this.drawableRes = drawableRes;
        this.sizeKey = sizeKey;
        this.drawableRef = new WeakReference<>(drawable);
    }
}
