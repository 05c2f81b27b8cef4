/*
 * Each callback acts only through the activity passed in; refresh and onLightingChanged differ in
 * name only, and onStartTimeout stops playback only when the timed-out video is still the one
 * playing locally.
 */
package unnamed;

import android.util.Log;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

/**
 * Forwards room-control events (scene refresh, lighting change) and the web player's start timeout to the
 * activity; the two room-control events post the same UI-thread task.
 */
public final class YouTubeWebCallbacks implements SceneListener, PlaybackTimeoutListener, CommandListener {
    public final TouchScreenV2PortraitActivity activity;

    public YouTubeWebCallbacks(TouchScreenV2PortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        Object lock = TouchScreenV2PortraitActivity.lock;
        TouchScreenV2PortraitActivity activity = this.activity;

        // runOnUiThread runs the task at once when already on the UI thread, otherwise posts it.
        activity.runOnUiThread(new TouchScreenRunnable(activity, (byte) 1));
    }

    @Override
    public void onLightingChanged() {
        Object lock = TouchScreenV2PortraitActivity.lock;
        TouchScreenV2PortraitActivity activity = this.activity;

        activity.runOnUiThread(new TouchScreenRunnable(activity, (byte) 1));
    }

    @Override
    public void onStartTimeout(String videoId) {
        Object lock = TouchScreenV2PortraitActivity.lock;
        SongItem song = PlaylistManager.getInstance().first();
        TouchScreenV2PortraitActivity activity = this.activity;

        // Every check must hold: a message handler, a live resumed activity in local mode that is
        // not paused, a queue head, and a videoId equal to both currentSongId and the head's
        // videoId, so a timeout from an earlier song is ignored.
        if (activity.messageHandler != null && !activity.isFinishingOrDestroyed() && activity.isResumed && activity.isLocalMode && !activity.isPaused && song != null && videoId.equals(activity.currentSongId) && videoId.equals(song.videoId)) {
            int patch = ElveRioPlayerApplication.playerState;
            // Player states 4, 5 and -1 skip the fallback.
            if (patch != 4 && patch != 5 && patch != -1) {
                Log.w("SMART_KARAOKE_PLAYER", "[YouTubeWeb] action=fallback reason=start_timeout delayMs=" + activity.loadTask.timeoutMs + " videoId=" + videoId + " playerState=" + StringUtils.playerStateName(activity.layoutMode));
                activity.stopPlayback();
            }
        }
    }
}
