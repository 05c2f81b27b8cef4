package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The process-wide drawable loader behind DrawableManager and ViewUtils.loadDrawable: loads a drawable resource in the context's theme. */
public final class DrawableManagerHolder {
    private static DrawableManagerHolder instance;

    public static synchronized DrawableManagerHolder get() {
        if (instance == null) {
            instance = new DrawableManagerHolder();
        }
        return instance;
    }

    public synchronized Drawable getDrawable(Context context, int resId) {
        return getDrawable(context, resId, false);
    }

    /** failIfNotKnown is kept for callers; every resource id is loaded through the context. */
    public synchronized Drawable getDrawable(Context context, int resId, boolean failIfNotKnown) {
        return context.getDrawable(resId);
    }
}
