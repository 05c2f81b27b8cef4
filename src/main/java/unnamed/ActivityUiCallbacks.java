package unnamed;

import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

/** Brings the split screen's room-control widgets up to date whenever the room controller changes. */
public final class ActivityUiCallbacks implements CommandListener, SceneListener {
    public final TouchScreenSplitPortraitActivity activity;

    public ActivityUiCallbacks(TouchScreenSplitPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        refresh();
    }

    @Override
    public void onLightingChanged() {
        refresh();
    }

    @Override
    public void onScenesUpdated() {
        refresh();
    }

    @Override
    public void refresh() {
        // The room controller calls from its network thread; the views change on the UI thread.
        activity.runOnUiThread(activity::updateRoomControlViews);
    }
}
