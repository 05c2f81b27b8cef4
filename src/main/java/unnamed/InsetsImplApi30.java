/*
 * Window insets implementation that answers every query by converting the compat type mask with
 * InsetsType.toPlatformType and asking the wrapped platform WindowInsets directly. Results from
 * the platform are converted with Insets.of, and onApplyToView does nothing here.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class InsetsImplApi30 extends GestureInsetsWindowInsets {

    /**
     * Built once at class load from Logger2.getViewInsets(), with null passed as the second
     * argument.
     */
    public static final WindowInsetsCompat CONSUMED = WindowInsetsCompat.fromViewInsets(Logger2.getViewInsets(), null);

    public InsetsImplApi30(WindowInsetsCompat compat, WindowInsets platformInsets) {
        super(compat, platformInsets);
    }

    @Override
    public Insets getInsetsIgnoringVisibility(int typeMask) {
        Insets windowInsets = Insets.of(
                platformInsets.getInsetsIgnoringVisibility(InsetsType.toPlatformType(typeMask)));
        return windowInsets;
    }

    @Override
    public boolean isVisible(int typeMask) {
        return platformInsets.isVisible(InsetsType.toPlatformType(typeMask));
    }

    @Override
    public final void onApplyToView(View view) { }

    @Override
    public Insets getInsetsForType(int typeMask) {
        Insets windowInsets = Insets.of(
                platformInsets.getInsets(InsetsType.toPlatformType(typeMask)));
        return windowInsets;
    }
}
