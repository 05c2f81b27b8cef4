/*
 * Player listener whose target and reactions depend on kind: kind 0 drives MainActivity, kind 1
 * drives SpeakerV3Activity, and any other kind serves the YouTubePlayerView itself. Activity
 * callbacks first discard events that do not come from the activity's current controller and song.
 * They then map player state 4 and state 3 onto showing or hiding the player and onReady or
 * onComplete. Error codes map onto watch-page fallback, failure handling, a skip, or a five-second
 * recovery check posted to the activity's handler.
 */
package unnamed;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV3Activity;

import java.util.ArrayList;
import java.util.Iterator;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

public final class PlayerEventListener extends ViewListener {

    /**
     * Its concrete type must match kind, since every branch casts it; a mismatch throws
     * ClassCastException.
     */
    public final KeyEvent.Callback target;
    public final byte kind;

    public PlayerEventListener(KeyEvent.Callback target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAttach(PlayerController v) {

        switch (kind) {
            default: {
                YouTubePlayerView view = (YouTubePlayerView) this.target;
                ArrayList listeners = view.pendingCallbacks;
                // Iterates a copy, so pendingCallbacks may change while the waiting listeners are
                // handed the ready player; the list is emptied afterwards.
                Iterator iterator = new ArrayList(listeners).iterator();
                while (iterator.hasNext()) {
                    ((ViewListener) iterator.next()).onAttach(v);
                }
                listeners.clear();
                return;
            }

            case 0: {
                MainActivity activity = (MainActivity) this.target;

                // The controller is stored before replaySong so the replay runs against it.
                activity.playbackController = v;
                activity.replaySong();
                return;
            }
            case 1: {

                SpeakerV3Activity activity = (SpeakerV3Activity) this.target;
                // A gone activity ignores the attach and keeps its old controller.
                if (!activity.isGone()) {
                    activity.playerController = v;
                    activity.resumeEmbeddedIfNeeded();
                }
                return;
            }
        }
    }

    @Override
    public final void onPropertyIntChanged(PlayerController v, int newState) {

        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) this.target;

                // Events from a stale controller, or arriving when no song is loaded, are ignored.
                if (activity.playbackController != v || !activity.isSongLoaded()) {
                    return;
                }
                // Play modes 5 and -1 suppress all state handling.
                if(ElveRioPlayerApplication.playMode != 5 && ElveRioPlayerApplication.playMode != -1) {
                    // Every accepted state is recorded in keypadMode, even states that trigger
                    // nothing else.
                    activity.keypadMode = newState;

                    // State 4 cancels pending dialog work tagged with the current song, clears
                    // activityFinishing, shows the player and calls onReady. State 3 hides the
                    // view, which keeps its layout space, and calls onComplete.
                    if (activity.keypadMode == 4) {
                        if (activity.dialogHandler != null) {
                            activity.dialogHandler.cancelIfTag(activity.currentSongId);
                        }
                        activity.activityFinishing = false;
                        activity.youTubePlayerView.setVisibility(View.VISIBLE);
                        activity.onReady();
                    } else if (newState == 3) {
                        activity.youTubePlayerView.setVisibility(View.INVISIBLE);
                        activity.onComplete();
                    }
                }
                return;
            }
            case 1: {
                SpeakerV3Activity activity = (SpeakerV3Activity) this.target;

                if (activity.isGone() || v != activity.playerController || !activity.isEmbeddedCurrent()) {
                    return;
                }
                // Kind 1 checks playerState rather than playMode.
                if(ElveRioPlayerApplication.playerState != 5 && ElveRioPlayerApplication.playerState != -1) {
                    if (newState == 4) {
                        if (activity.autoPlay != null) {
                            activity.autoPlay.cancelIfTag(activity.currentYouTubeId);
                        }
                        // Same state-4 handling as kind 0, plus a state refresh through
                        // onEmbeddedStateChanged.
                        activity.embedPlaying = false;
                        activity.setEmbeddedVisible(true);
                        activity.onEmbeddedStateChanged(v);
                        activity.onReady();
                    } else if (newState == 3) {
                        activity.setEmbeddedVisible(false);
                        activity.onComplete();
                    }
                }
                return;
            }
            default:
            {
                // 재생이 허용되지 않은 상태에서 재생이 시작되면 일시정지
                if(newState == 4) {
                    YouTubePlayerView view = (YouTubePlayerView) this.target;

                    // Playback is paused only when the view disallows play and the web view has
                    // background playback disabled.
                    if (!view.canPlay && !((PlayerWebView) view.webView).backgroundPlaybackEnabled) {
                        PlayerModel model = (PlayerModel) v;
                        model.pauseVideo();
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onPropertyFloatChanged(PlayerController v, float newValue) {

        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) this.target;

                // Progress is taken only while loading and only from the current controller.
                if (!activity.isLoading || activity.playbackController != v) {
                    return;
                }

                PlayerModel model = (PlayerModel) v;
                if (!model.canSeek()) {
                    return;
                }

                SongItem songItem = PlaylistManager.getInstance().first();
                // The update applies only when the first playlist item is the song currently
                // loaded.
                if (songItem == null || AppUtils.isNullOrEmpty(activity.currentSongId) || !activity.currentSongId.equals(songItem.videoId)) {
                    return;
                }

                // Marks the item as tracked and copies position and duration before refreshing the
                // UI.
                songItem.progressTracked = true;
                activity.currentPosition = model.positionMs;
                activity.durationMs = model.durationMs;
                activity.updateProgressUi();

                // At most one message 52 is queued at a time: a new one is sent only if none is
                // pending.
                if (ElveRioPlayerApplication.progressSyncEnabled && !activity.uiHandler.hasMessages(52)) {
                    activity.uiHandler.obtainMessage(52).sendToTarget();
                    return;
                }
                return;
            }
            case 1: {

                SpeakerV3Activity activity = (SpeakerV3Activity) this.target;
                // Kind 1 only refreshes state here; any other kind ignores this callback.
                if (!activity.isGone()) {
                    activity.onEmbeddedStateChanged(v);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onFloatChanged(PlayerController v, float newValue) {

        switch (kind) {
            case 1: {

                SpeakerV3Activity activity = (SpeakerV3Activity) this.target;
                // Only kind 1 reacts. It updates progress only for the current embedded controller
                // and while youtubePlayer.c.g() is true.
                if (!activity.isGone() && v == activity.playerController && activity.isEmbeddedCurrent()
                        && activity.youtubePlayer.c.g()) {
                    activity.updateProgress(((PlayerModel) v).positionMs, ((PlayerModel) v).durationMs);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onIntChanged(PlayerController v, int newError) {

        switch (kind) {
            case 0: {

                MainActivity activity = (MainActivity) this.target;
                PlayerModel model = (PlayerModel) v;

                String videoId = activity.currentSongId;

                // Concatenating with "" yields the text "null" if no name is returned.
                String msg = "" + StringUtils.playerErrorName(newError);

                Log.w("SMART_KARAOKE_PLAYER", "[YouTubeWeb] onError"
                        + " error=" + msg
                        + " videoId=" + videoId
                        + " positionMs=" + ((PlayerModel)v).positionMs);

                // Unlike kind 1, kind 0 logs the error before its staleness check, so stale errors
                // still appear in the log.
                if (!activity.isSongLoaded()) {
                    Log.d("SMART_KARAOKE_PLAYER", "[YouTubeWeb] ignore error from inactive or stale playback");
                    return;
                }
                // Every accepted error is reported with code 10012 and the first playlist item
                // before any recovery is chosen.
                DiagnosticsReporter.getInstance().reportPlaybackError(10012,
                        PlaylistManager.getInstance().first(), null);


                // Order matters: once already in watch-page mode, any error goes to
                // handleLoadFailure. Otherwise 5 tries the watch page, 6 and 7 fall back, 4 skips,
                // and 3 and 1 start a recovery check. Other codes are only logged and reported.
                if (((PlayerWebView) activity.youTubePlayerView.webView).isWatchPageMode()) {
                    Log.w("SMART_KARAOKE_PLAYER", "[YouTubeWatch] action=fallback reason=" + msg);
                    activity.handleLoadFailure();
                } else if (newError == 5) {

                    // Pending 4032 and 4044 messages are cancelled before the watch page is
                    // loaded.
                    activity.uiHandler.removeMessages(4032);
                    activity.uiHandler.removeMessages(4044);

                    // The second argument is true unless playMode is 4.
                    boolean success = activity.youTubePlayerView.loadWatchPage(activity.currentSongId, ElveRioPlayerApplication.playMode != 4);

                    if (success) {
                        Log.w("SMART_KARAOKE_PLAYER", "[YouTubeWeb] action=watch_page reason=" + msg);
                        SongItem songItem = PlaylistManager.getInstance().first();
                        if (songItem != null) {
                            songItem.progressTracked = false;
                        }

                        // After switching, position and duration restart at 0 and any queued
                        // message 52 is dropped.
                        activity.currentPosition = 0;
                        activity.durationMs = 0;
                        activity.uiHandler.removeMessages(52);
                        activity.updateProgressUi();
                    } else
                        activity.handleLoadFailure();
                }else if (newError == 6 || newError == 7) {

                    Log.w("SMART_KARAOKE_PLAYER","[YouTubeWeb] action=fallback reason=" + msg);
                    activity.handleLoadFailure();
                }
                else if (newError == 4) {
                    Log.w("SMART_KARAOKE_PLAYER","[YouTubeWeb] action=next reason=" + msg);
                    // The flag is set before onPlayerError receives code 10005.
                    activity.isKeyboardShown = true;
                    activity.onPlayerError(10005, null);
                }
                else if (newError == 3 || newError == 1) {
                    // 5초 후 재생 위치 변화를 확인
                    if (activity.uiHandler.hasMessages(4044)) {
                        Log.d("SMART_KARAOKE_PLAYER", "[YouTubeWeb] recoverable error check already pending");
                    } else {
                        // Stores the current position as the baseline, cancels 4032, and queues
                        // 4044 to fire in 5000 ms. A repeated recoverable error while 4044 is
                        // pending only logs.
                        activity.pendingSeekPosition = model.positionMs;
                        activity.uiHandler.removeMessages(4032);

                        activity.uiHandler.sendEmptyMessageDelayed(4044, 5000L);
                        Log.w("SMART_KARAOKE_PLAYER", "[YouTubeWeb] action=verify delayMs=5000 thresholdMs=1000"
                                + " startPositionMs=" + activity.pendingSeekPosition);
                    }
                }
                return;
            }
            case 1: {

                SpeakerV3Activity activity = (SpeakerV3Activity) this.target;
                PlayerModel model = (PlayerModel) v;
                String videoId = activity.currentYouTubeId;


                String LOG_TAG = "SMART_KARAOKE_PLAYER";
                String LOG_ACTION_WATCH_PAGE = "action=watch_page";

                // Kind 1 checks staleness before logging, so stale errors leave no trace.
                if (activity.isGone() || v != activity.playerController || !activity.isEmbeddedCurrent()) {
                    return;
                }

                String msg = StringUtils.playerErrorName(newError);

                Log.w(LOG_TAG, "[YouTubeWeb] error=" + msg
                        + " videoId=" + videoId
                        + " positionMs=" + model.positionMs);

                DiagnosticsReporter.getInstance().reportPlaybackError(10012,
                        PlaylistManager.getInstance().first(), null);

                // While youtubePlayer.c.g() is true, any error stops the song before codes are
                // examined.
                if (activity.youtubePlayer.c.g()) {
                    activity.stopCurrentSong();
                } else if (newError == 5) {

                    activity.msgHandler.removeMessages(3032);
                    activity.msgHandler.removeMessages(3045);
                    boolean success = activity.youtubePlayer.loadWatchPage(activity.currentYouTubeId, ElveRioPlayerApplication.playMode != 4);

                    if (success) {
                        Log.w(LOG_TAG, "[YouTubeWeb] " + LOG_ACTION_WATCH_PAGE + " reason=" + msg);
                        SongItem songItem = PlaylistManager.getInstance().first();
                        if (songItem != null) {
                            songItem.progressTracked = false;
                        }

                        activity.positionMs = 0;
                        activity.durationMs = 0;
                        activity.msgHandler.removeMessages(52);
                        // embedPlaying follows the same playMode != 4 test passed to the loader.
                        activity.embedPlaying = ElveRioPlayerApplication.playMode != 4;
                        activity.updateProgress(0, 0);
                        activity.setEmbeddedVisible(true);
                        activity.setSeekBarEnabledOnly(true);
                    } else {
                        activity.stopCurrentSong();
                    }
                } else if (newError == 6 || newError == 7) {

                    activity.stopCurrentSong();
                } else if (newError == 4) {

                    // The flag is set before onPlaybackError receives code 10005.
                    activity.playerBlocked = true;
                    activity.onPlaybackError(10005, null);

                } else if ((newError == 3 || newError == 1)
                        && !activity.msgHandler.hasMessages(3045)) {

                    // Kind 1 uses messages 3032 and 3045 in place of 4032 and 4044. A repeat while
                    // 3045 is pending is dropped without logging.
                    activity.positionMs = model.positionMs;
                    activity.msgHandler.removeMessages(3032);

                    activity.msgHandler.sendEmptyMessageDelayed(3045, 5000L);
                }
            }
        }
    }
}
