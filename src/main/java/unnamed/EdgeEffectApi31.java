package unnamed;

import android.widget.EdgeEffect;

/** The stretch overscroll calls that EdgeEffect has from Android 12 (API 31) on. */
public final class EdgeEffectApi31 {
    public static float getEdgeDistance(EdgeEffect edgeEffect) {
        return edgeEffect.getDistance();
    }

    public static float pullEdgeDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        return edgeEffect.onPullDistance(deltaDistance, displacement);
    }
}
