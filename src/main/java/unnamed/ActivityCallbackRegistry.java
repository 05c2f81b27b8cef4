/*
 * Registers lifecycle callbacks on the given activity, calling getClass on both arguments first so
 * that a null argument throws before registration.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public abstract class ActivityCallbackRegistry
{
    public static final void registerCallbacks(Activity activity, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        activity.getClass();
        activityLifecycleCallbacks.getClass();
        activity.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }
}
