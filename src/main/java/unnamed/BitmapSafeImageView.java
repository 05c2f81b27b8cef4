package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Image view that skips {@code setImageBitmap()} when the bitmap is immutable and the
 * current drawable is a {@link BitmapDrawable} already wrapping that same bitmap instance.
 */
public final class BitmapSafeImageView extends ImageButtonView {

    @Override
    public final void setImageBitmap(Bitmap bitmap) {
        // The call is skipped only when the same immutable bitmap instance is already shown. A
        // mutable bitmap is always set again, since its pixels may have changed.
        Drawable current = getDrawable();
        if (bitmap == null
                || bitmap.isMutable()
                || !(current instanceof BitmapDrawable)
                || ((BitmapDrawable) current).getBitmap() != bitmap) {
            super.setImageBitmap(bitmap);
        }
    }

    public BitmapSafeImageView(Context context) {
        super(context);
    }
}
