package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class InsetsImplApi30 extends GestureInsetsWindowInsets {

    /**
     * Shared instance built once at class load from the view insets.
     */
    public static final WindowInsetsCompat CONSUMED = WindowInsetsCompat.c(Logger2.getViewInsets(), null);

    public InsetsImplApi30(WindowInsetsCompat compat, WindowInsets platformInsets) {
        super(compat, platformInsets);
    }

    @Override
    public Insets getInsetsIgnoringVisibility(int typeMask) {
        Insets windowInsets = Insets.b(
                platformInsets.getInsetsIgnoringVisibility(InsetsType.toPlatformType(typeMask)));
        return windowInsets;
    }

    @Override
    public boolean isVisible(int typeMask) {
        return platformInsets.isVisible(InsetsType.toPlatformType(typeMask));
    }

    @Override
    public final void setRootView(View view) { }

    @Override
    public Insets getInsets(int typeMask) {
        Insets windowInsets = Insets.b(
                platformInsets.getInsets(InsetsType.toPlatformType(typeMask)));
        return windowInsets;
    }
}
