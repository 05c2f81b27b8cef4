package unnamed;

import com.elverio.playerpro.TouchScreenV2Activity;

/**
 * Hears the landscape touch player's helpers: the start timeout of a web video, and the room
 * control's scene and state changes, which refresh the room panel.
 */
public final class StateListener implements PlaybackTimeoutListener, SceneListener, CommandListener {
    public final TouchScreenV2Activity activity;

    public StateListener(TouchScreenV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTimeout(String videoId) {
        // Only the video still being started counts; a late timeout for an older one is dropped.
        if (videoId != null && videoId.equals(activity.currentQuery)) {
            activity.uiHandler.obtainMessage(1032).sendToTarget();
        }
    }

    @Override
    public void refresh() {
        activity.runOnUiThread(activity::updateRoomControlState);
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
}
