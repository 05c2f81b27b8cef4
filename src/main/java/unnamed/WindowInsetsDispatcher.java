/*
 * Passes the insets to the view's dispatchApplyWindowInsets and returns its result, the same on
 * every API level.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsDispatcher {
    public static WindowInsets dispatchInsets(View view, WindowInsets windowInsets) {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        return view.dispatchApplyWindowInsets(windowInsets);
    }
}
