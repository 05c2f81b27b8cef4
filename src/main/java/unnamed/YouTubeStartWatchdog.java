/*
 * Listens on behalf of a MainActivity. Change and refresh events re-read its room controls. A
 * start timeout for a YouTube web video falls back to the activity's load-failure handling, but
 * only when that video is still the one expected and the player state allows it.
 */
package unnamed;

import android.util.Log;

import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;

public final class YouTubeStartWatchdog implements PlaybackTimeoutListener, CommandListener, SceneListener {
    public final MainActivity activity;

    public YouTubeStartWatchdog(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        this.activity.refreshRoomControls();
    }

    @Override
    public void refresh() {
        this.activity.refreshRoomControls();
    }

    @Override
    public void onStartTimeout(String videoId) {
        SongItem currentSong = PlaylistManager.getInstance().first();
        MainActivity activity = this.activity;
        // Any of these means the timeout no longer applies: the screen is closing, the web player
        // already failed, loading has ended, YouTube playback was stopped, or the playlist is
        // empty.
        if (activity.isDestroyed() || activity.isFinishing() || activity.webPlayerFailed || !activity.isLoading
                || activity.youTubeStopped || currentSong == null) {
            return;
        }
        // Both the activity's current id and the playlist head must still match, so a timeout for
        // a video that has since been replaced is ignored.
        if (videoId.equals(activity.currentSongId) && videoId.equals(currentSong.videoId)) {
            int mode = ElveRioPlayerApplication.playerState;
            // Player states 4, 5 and -1 suppress the fallback; every other state logs a warning
            // with the timeout and the state name, then calls handleLoadFailure().
            if (!(mode == 4 || mode == 5 || mode == -1)) {
                Log.w(
                        "SMART_KARAOKE_PLAYER",
                        "[YouTubeWeb] action=fallback reason=start_timeout delayMs="
                                + ElveRioPlayerApplication.youtubePlayerWebStartTimeoutMs
                                + " videoId="
                                + videoId
                                + " state="
                                + StringUtils.playerStateName(ElveRioPlayerApplication.playerState));
                activity.handleLoadFailure();
            }
        }
    }
}
