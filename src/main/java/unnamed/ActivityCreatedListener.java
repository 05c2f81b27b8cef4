/*
 * Hands each newly created activity to ActivityTracker.track, keeping the adapter's other
 * lifecycle callbacks unchanged.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityCreatedListener extends ActivityCallbacksAdapter {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        int trackerState = ActivityTrackerState.state;
        ActivityTracker.track(activity);
    }
}
