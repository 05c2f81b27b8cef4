/*
 * Per-activity callback that counts started activities up in the shared ProcessLifecycleOwner and
 * forwards each post-resume to it. It is the counterpart of ActivityLifecycleTracker's
 * count-downs.
 */
package unnamed;

import android.app.Activity;

public final class ActivityStartTracker extends ActivityCallbacksAdapter {

    final ProcessLifecycleOwner owner;

    public ActivityStartTracker(ProcessLifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        owner.activityResumed();
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        ProcessLifecycleOwner lifecycleOwner = owner;
        // ON_START fires only on the 0-to-1 transition while firstStart is true. The flag is then
        // cleared until a matching stop sets it again.
        if (++lifecycleOwner.startedCounter == 1 && lifecycleOwner.firstStart) {
            lifecycleOwner.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_START);
            lifecycleOwner.firstStart = false;
        }
    }
}
