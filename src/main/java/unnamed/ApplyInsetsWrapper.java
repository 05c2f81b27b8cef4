/*
 * Adapts platform window insets to an OnApplyInsetsListener for the wrapped view. Each callback
 * wraps the raw insets, passes them to the listener and returns the listener's reply converted
 * back. Below API 30 it also dispatches the raw insets through InsetsDispatchHelper, and it does
 * not request insets again when they match the last ones seen.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class ApplyInsetsWrapper implements View.OnApplyWindowInsetsListener {
    public final OnApplyInsetsListener listener;
    public final View view;

    /**
     * Insets last passed to the listener on the full path. The field starts null and is only read
     * below API 30.
     */
    public WindowInsetsCompat lastInsets;

    public ApplyInsetsWrapper(View view, OnApplyInsetsListener listener) {
        this.view = view;
        this.listener = listener;
        this.lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        final WindowInsetsCompat insetsCompat = WindowInsetsCompat.fromViewInsets(insets, view);
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel < 30) {
            InsetsDispatchHelper.dispatchApplyWindowInsets(insets, this.view);
            if (insetsCompat.equals(this.lastInsets)) {
                return this.listener.onApplyInsets(view, insetsCompat).toWindowInsets();
            }
        }
        this.lastInsets = insetsCompat;
        WindowInsetsCompat listenerReply = this.listener.onApplyInsets(view, insetsCompat);
        if (apiLevel >= 30) {
            return listenerReply.toWindowInsets();
        }
        WeakHashMap tags = ViewRegistry.viewMap;
        view.requestApplyInsets();
        return listenerReply.toWindowInsets();
    }
}
