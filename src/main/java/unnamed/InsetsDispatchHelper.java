/*
 * Static helpers for routing window insets on a view: forwarding insets to a listener kept in a
 * view tag, computing system-window insets, and installing an insets listener with fallbacks.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.elverio.playerpro.R;

public abstract class InsetsDispatchHelper {
    public static void dispatchApplyWindowInsets(WindowInsets windowInsets, View view) {
        View.OnApplyWindowInsetsListener listener = (View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback);
        if (listener != null) {
            listener.onApplyWindowInsets(view, windowInsets);
        }
    }

    /**
     * Returns the insets computed by the view, with the consumed part written into rect; when the
     * compat object has no platform insets, rect is emptied and the input is returned unchanged.
     */
    public static WindowInsetsCompat consumeSystemInsets(View view, WindowInsetsCompat insetsCompat, Rect rect) {
        WindowInsets windowInsets = insetsCompat.toWindowInsets();
        if (windowInsets != null) {
            return WindowInsetsCompat.fromViewInsets(view.computeSystemWindowInsets(windowInsets, rect), view);
        }

        rect.setEmpty();
        return insetsCompat;
    }

    public static void setupCompatInsets(View view, OnApplyInsetsListener applyInsetsListener) {
        ApplyInsetsWrapper listener = applyInsetsListener != null ? new ApplyInsetsWrapper(view, applyInsetsListener) : null;
        // Below API 30 the wrapper is also kept in a tag, and a null wrapper clears that tag.
        if (Build.VERSION.SDK_INT < 30) {
            view.setTag(R.id.tag_on_apply_window_listener, listener);
        }
        // A view marked for compat dispatch keeps its current listener.
        if (view.getTag(R.id.tag_compat_insets_dispatch) != null) {
            return;
        }
        if (listener != null) {
            view.setOnApplyWindowInsetsListener(listener);
            return;
        }
        // Without a listener, fall back to the animation callback stored on the view
        view.setOnApplyWindowInsetsListener((View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback));
    }
}
