package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsApi30 extends WindowInsetsBase {
    /**
     * Shared instance built from the consumed platform insets.
     */
    public static final nm0 consumedInsets = nm0.c(Logger2.getConsumed(), null);

    public WindowInsetsApi30(nm0 windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public InsetValues getInsetsIgnoringVisibility(int typeMask) {
        // Type masks are converted to platform bits before each query.
        return InsetValues.of(platformInsets.getInsetsIgnoringVisibility(InsetTypes.toPlatformMask(typeMask)));
    }

    @Override
    public InsetValues getInsets(int typeMask) {
        return InsetValues.of(platformInsets.getInsets(InsetTypes.toPlatformMask(typeMask)));
    }

    @Override
    public void onViewAttached(View v) {
    }

    @Override
    public boolean isVisible(int typeMask) {
        return platformInsets.isVisible(InsetTypes.toPlatformMask(typeMask));
    }
}
