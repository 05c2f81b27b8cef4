/*
 * Answers inset queries for API 30 and up by delegating to the platform WindowInsets. Each query
 * converts the type mask with InsetsType.toPlatformType and wraps platform results with Insets.of.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsApi30 extends InsetsImpl31 {
    /**
     * Built once at class load from Logger2.getConsumed() with a null view.
     */
    public static final WindowInsetsCompat consumedInsets = WindowInsetsCompat.fromViewInsets(Logger2.getConsumed(), null);

    public WindowInsetsApi30(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public Insets getInsetsIgnoringVisibility(int typeMask) {
        // Gives the insets for the types even when those bars are hidden, whereas getInsetsForType
        // gives only the currently visible ones.
        return Insets.of(platformInsets.getInsetsIgnoringVisibility(InsetsType.toPlatformType(typeMask)));
    }

    @Override
    public Insets getInsetsForType(int typeMask) {
        return Insets.of(platformInsets.getInsets(InsetsType.toPlatformType(typeMask)));
    }

    @Override
    public void onRemoveFrom(View v) {
    }

    @Override
    public boolean isVisible(int typeMask) {
        return platformInsets.isVisible(InsetsType.toPlatformType(typeMask));
    }
}
