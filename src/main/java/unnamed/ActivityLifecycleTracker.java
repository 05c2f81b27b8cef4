/*
 * Tracks activity pauses and stops for a process-wide lifecycle owner, counting its shared
 * resumedCounter and startedCounter down. The last pause becomes a delayed pauseRunnable and the
 * last stop becomes an ON_STOP event. Before each activity is created, an ActivityStartTracker is
 * registered for it to count those same fields up. Below API 29 the owner's initRunnable is handed
 * to the report fragment instead.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public final class ActivityLifecycleTracker extends ActivityCallbacksAdapter {

    final ProcessLifecycleOwner owner;

    public ActivityLifecycleTracker(ProcessLifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Below API 29 the platform does not deliver onActivityPreCreated, so the report fragment
        // is looked up by tag and given the owner's initRunnable. The fragment is expected to
        // already be attached under that tag.
        if (Build.VERSION.SDK_INT < 29) {
            Fragment fragment = activity.getFragmentManager().findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
            ((DebugFlags) fragment).dispatchListener = owner.initRunnable;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ProcessLifecycleOwner lifecycleOwner = owner;
        // Only the transition to zero resumed activities posts pauseRunnable, and it runs 700 ms
        // later on the owner's handler rather than at once.
        if (--lifecycleOwner.resumedCounter == 0) {
            Handler handler = lifecycleOwner.handler;
            handler.postDelayed(lifecycleOwner.pauseRunnable, 700L);
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        // Each activity gets its own ActivityStartTracker, which counts starts and forwards
        // resumes to the same owner.
        ActivityCallbackRegistry.registerCallbacks(activity, new ActivityStartTracker(owner));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ProcessLifecycleOwner lifecycleOwner = owner;
        // ON_STOP needs both the started count reaching zero and firstResume being set. Setting
        // firstStart lets the next 0-to-1 start emit ON_START again. Example: with two started
        // activities the count is 2; stopping one gives 1 and no event, and stopping the other
        // gives 0 and dispatches ON_STOP.
        if (--lifecycleOwner.startedCounter == 0 && lifecycleOwner.firstResume) {
            lifecycleOwner.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
            lifecycleOwner.firstStart = true;
        }
    }
}
