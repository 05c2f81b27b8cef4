package unnamed;

import android.view.WindowInsets;

/** Builds empty insets through the platform WindowInsets.Builder (API 29 and up). */
public class InsetsBuilderApi29 extends InsetsBuilderBase {
    @Override
    public WindowInsetsCompat build() {
        return WindowInsetsCompat.fromViewInsets(new WindowInsets.Builder().build(), null);
    }
}
