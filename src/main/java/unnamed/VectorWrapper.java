package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

/** A drawable that draws the platform VectorDrawable it holds (VectorConstantState). */
public abstract class VectorWrapper extends WrappedDrawable {
    public VectorDrawable vectorDrawable;

    public VectorWrapper() {
        super(null);
    }

    @Override
    protected Drawable wrapped() {
        return vectorDrawable;
    }
}
