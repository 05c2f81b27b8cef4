package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Process-wide holder of one ResourceManager that has a ResourceHook attached.
 */
public final class DrawableManager {
    public static DrawableManager instance;
    public static final PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public ResourceManager resourceManager;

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
            instance.resourceManager = ResourceManager.createInstance();
            instance.resourceManager.addHook(new ResourceHook());
        }
    }
}
