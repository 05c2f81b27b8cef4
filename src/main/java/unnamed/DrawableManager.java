package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Process-wide holder of the drawable loader (DrawableManagerHolder).
 */
public final class DrawableManager {
    public static DrawableManager instance;
    public static final PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public DrawableManagerHolder resourceManager;

    /**
     * Creates the instance lazily. Both static methods lock on the class, so only one instance is
     * ever built.
     */
    public static synchronized DrawableManager getInstance() {
        if (DrawableManager.instance == null) {
            DrawableManager.create();
        }
        return DrawableManager.instance;
    }

    /**
     * Synchronized on the instance, so lookups through it run one at a time.
     */
    public final synchronized Drawable getDrawable(final Context ctx, final int resId) {
        return this.resourceManager.getDrawable(ctx, resId);
    }

    public static synchronized void create() {
        if (DrawableManager.instance == null) {
            instance = new DrawableManager();
            // The support library's tint hook is not attached: it only tints that library's own drawables, which
            // this program does not have.
            instance.resourceManager = DrawableManagerHolder.get();
        }
    }
}
