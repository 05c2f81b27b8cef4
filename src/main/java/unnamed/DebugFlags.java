package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * The invisible fragment that reports an activity's lifecycle (found under the tag
 * "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag" by ActivityLifecycleTracker), and
 * the callbacks that hand an activity's lifecycle events to its own lifecycle
 * (ActivityLifecycleRegistrar).
 */
public class DebugFlags extends Fragment {
    /** The process lifecycle's listener that this fragment reports to (ProcessLifecycleOwner.initRunnable). */
    public ComponentWrapper dispatchListener;

    /** Hands an event to the activity's lifecycle when the activity has one. */
    public static void dispatch(Activity activity, LifecycleEvent event) {
        if (activity instanceof BaseSession) {
            ((BaseSession) activity).getLifecycle().handleLifecycleEvent(event);
        }
    }

    public static class LifecycleCallbacks extends ActivityCallbacksAdapter {
        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
            dispatch(activity, LifecycleEvent.ON_CREATE);
        }

        @Override
        public void onActivityPostStarted(Activity activity) {
            dispatch(activity, LifecycleEvent.ON_START);
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            dispatch(activity, LifecycleEvent.ON_RESUME);
        }

        @Override
        public void onActivityPrePaused(Activity activity) {
            dispatch(activity, LifecycleEvent.ON_PAUSE);
        }

        @Override
        public void onActivityPreStopped(Activity activity) {
            dispatch(activity, LifecycleEvent.ON_STOP);
        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {
            dispatch(activity, LifecycleEvent.ON_DESTROY);
        }
    }
}
