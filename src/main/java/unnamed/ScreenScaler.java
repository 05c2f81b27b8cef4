package unnamed;

import android.content.Context;

/** Scales sizes laid out for a 1280-pixel-wide screen, and dp values, to the real screen. */
public final class ScreenScaler {
    public final float scale;
    public final float density;

    public ScreenScaler(Context context) {
        scale = context.getResources().getDisplayMetrics().widthPixels / 1280.0F;
        density = context.getResources().getDisplayMetrics().density;
    }

    public float scaleSize(float size) {
        return size * scale;
    }

    public float dp(float value) {
        return value * density;
    }
}
