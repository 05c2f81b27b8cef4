/*
 * Registers a new DebugFlags.LifecycleCallbacks instance on the given activity; each call adds
 * another instance.
 */
package unnamed;

import android.app.Activity;

public final class ActivityLifecycleRegistrar {
    public static void registerLifecycleCallbacks(Activity activity) {
        activity.registerActivityLifecycleCallbacks(new DebugFlags.LifecycleCallbacks());
    }
}
