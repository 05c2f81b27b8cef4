package unnamed;

import android.view.ViewTreeObserver;

import com.elverio.playerpro.LoadingActivity;

/**
 * Retrasa el dibujado de LoadingActivity hasta que el fondo esté aplicado y luego se quita.
 */
public final class LoadingPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final LoadingActivity activity;

    public LoadingPreDrawListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreDraw() {
        if (!activity.backgroundApplied) {
            // Returning false cancels this frame, so nothing draws until the background is
            // applied.
            return false;
        }
        // Removed after the first allowed draw so later frames skip the check.
        activity.rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
