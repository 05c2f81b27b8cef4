package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class ViewRootInsets {
    private ViewRootInsets() {
    }

    /** The insets of the view's window, or null while it has none; built without the view so no root lookup repeats. */
    public static WindowInsetsCompat getRootWindowInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : WindowInsetsCompat.fromViewInsets(insets, null);
    }
}
