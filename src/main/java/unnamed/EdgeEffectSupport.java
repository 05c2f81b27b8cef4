/*
 * Calls the newer EdgeEffect methods and falls back to the older ones whenever the call throws,
 * including when a method does not exist on the running platform.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public abstract class EdgeEffectSupport {

    public static EdgeEffect createEdgeEffect(Context context, AttributeSet attrs) {
        try {
            return new EdgeEffect(context, attrs);
        } catch (Throwable e) {
            return new EdgeEffect(context);
        }
    }

    public static float getEdgeDistance(EdgeEffect object) {
        try {
            return object.getDistance();
        } catch (Throwable ignored) {
            // Without getDistance the effect reports no stretch, so this returns 0.
            return 0;
        }
    }

    public static float pullEdgeDistance(EdgeEffect object, float deltaDistance, float displacement) {
        try {
            return object.onPullDistance(deltaDistance, displacement);
        } catch (Throwable e) {
            object.onPull(deltaDistance, displacement);
        }
        // Only the fallback path reaches this line. The legacy onPull applies the pull, but the
        // method reports that nothing was consumed.
        return 0;
    }
}
