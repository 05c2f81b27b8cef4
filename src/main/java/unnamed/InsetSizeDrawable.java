/*
 * Wraps a drawable with zero inset and reports a fixed intrinsic size given at construction
 * instead of the wrapped drawable's own size.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

public final class InsetSizeDrawable extends InsetDrawable {
    public final int width;
    public final int height;
    public final byte mode;

    public InsetSizeDrawable(Drawable drawable, int width, int height, byte mode) {
        super(drawable, 0);

        this.mode = mode;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIntrinsicWidth() {
        // For every mode value, the stored width is returned, so layout sizes the drawable by it
        // whatever the wrapped drawable reports.
        switch (mode){
            case 0: return width;
            default: return width;
        }
    }

    @Override
    public int getIntrinsicHeight() {
        switch (mode){
            case 0: return height;
            default: return height;
        }
    }
}
