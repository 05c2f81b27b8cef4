package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

/**
 * Gives a newly created activity its lifecycle reporting: the callbacks that hand its events to its
 * lifecycle (API 29 and up) and the report fragment (DebugFlags) under the tag that
 * ActivityLifecycleTracker looks up.
 */
public final class ActivityTracker {
    public static final String REPORT_FRAGMENT_TAG = "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag";

    private ActivityTracker() {
    }

    public static void track(Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            ActivityLifecycleRegistrar.registerLifecycleCallbacks(activity);
        }
        FragmentManager manager = activity.getFragmentManager();
        if (manager.findFragmentByTag(REPORT_FRAGMENT_TAG) == null) {
            manager.beginTransaction().add(new DebugFlags(), REPORT_FRAGMENT_TAG).commit();
            manager.executePendingTransactions();
        }
    }
}
