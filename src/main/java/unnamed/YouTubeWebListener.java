/*
 * Turns YouTube web-player callbacks into actions on the owning screen, casting owner to the type
 * that kind names in every callback. onAttach stores the reporting controller on the screen and
 * resumes playback. onIntChanged and onPropertyIntChanged act only when their controller is that
 * stored one, the owner's current view is playerView and the screen's current-song check passes,
 * so events from replaced views or other controllers are dropped. Error codes map to recovery
 * steps, play-mode values 4 and 3 show or hide the view, and time updates are forwarded.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenV2Activity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

/**
 * YouTube web player callbacks. {@code kind} selects the owning screen:
 * 0 = TouchScreenV2Activity, 1 = KaraokePlayerBase, anything else = TouchScreenV2PortraitActivity.
 */
public final class YouTubeWebListener extends ViewListener {

    public final byte kind;
    /**
     * Cast to TouchScreenV2Activity, KaraokePlayerBase or TouchScreenV2PortraitActivity according
     * to kind in every callback; an owner of another type fails with ClassCastException on the
     * first event.
     */
    public final BaseActivity owner;
    /**
     * The view this listener was created for. Every callback compares it by identity with the
     * owner's current player view, so once the owner holds another instance, these events are
     * ignored.
     */
    public final YouTubePlayerView playerView;

    public YouTubeWebListener(BaseActivity baseActivity, YouTubePlayerView youTubePlayerView, byte kind) {
        this.kind = kind;
        this.owner = baseActivity;
        this.playerView = youTubePlayerView;
    }

    /**
     * Handles a player error. An accepted error is reported as 10012 with the queue head, and then
     * recovery is chosen. If c.g() on the view is true, the screen moves on at once. Code 5 tries
     * f(videoId, flag), staying on the song if that succeeds and moving on if it fails. Codes 6
     * and 7 move on. Code 4 sets a flag and raises 10005. Codes 3 and 1 save the position and
     * schedule message 1045 in 5000 ms. Other codes are only reported.
     */
    @Override
    public final void onIntChanged(PlayerController playerController, int errorCode) {
        switch (this.kind) {
            case 0:
                // Kind 0 logs before the staleness check, so ignored errors appear here too; the
                // other kinds log only after their check passes.
                Log.w("SONGBOX_APP", "[YouTubeWeb] onError error=" + StringUtils.playerErrorName(errorCode) + " videoId=" + ((TouchScreenV2Activity) this.owner).currentQuery + " positionMs=" + ((PlayerModel) playerController).positionMs);

                final TouchScreenV2Activity touchScreenV2Activity = (TouchScreenV2Activity) this.owner;
                // An error counts only if it comes from the current view and from the controller
                // stored in onAttach while the current song is loaded; anything else falls through
                // to the debug log below.
                if (touchScreenV2Activity.youTubePlayerView == this.playerView && playerController == touchScreenV2Activity.mediaController && touchScreenV2Activity.isCurrentSongLoaded()) {
                    DiagnosticsReporter.getInstance();
                    DiagnosticsReporter.reportPlaybackError(10012, PlaylistManager.getInstance().first(), null);
                    // When c.g() on the view returns true, the code-specific handling is skipped
                    // and the screen advances immediately.
                    if (((TouchScreenV2Activity) this.owner).youTubePlayerView.c.g()) {
                        ((TouchScreenV2Activity) this.owner).playNextOrScan();
                    } else if (errorCode == 5) {
                        ((TouchScreenV2Activity) this.owner).uiHandler.removeMessages(1032);
                        ((TouchScreenV2Activity) this.owner).uiHandler.removeMessages(1045);
                        // Pending 1032 and 1045 were removed just above, so a check scheduled by
                        // an earlier code 3 or 1 cannot fire after this one. f gets the current
                        // video id and a flag that is false only when appMode is 4. A true result
                        // keeps the screen on this song through the watch page; a false result
                        // advances.
                        if (((TouchScreenV2Activity) this.owner).youTubePlayerView.f(touchScreenV2Activity.currentQuery, ElveRioPlayerApplication.appMode != 4)) {
                            Log.w("SONGBOX_APP", "[YouTubeWeb] action=watch_page reason=" + StringUtils.playerErrorName(errorCode));
                            SongItem currentSong = PlaylistManager.getInstance().first();
                            if (currentSong != null) {
                                // The queue head is flagged as not embeddable; an empty queue
                                // (null head) skips this.
                                currentSong.embeddable = false;
                            }
                            // Progress is reset to 0/0 and any pending message 52 is dropped
                            // before the play state is republished.
                            touchScreenV2Activity.queueCount = 0;
                            touchScreenV2Activity.currentIndex = 0;
                            touchScreenV2Activity.updateProgress(0, 0);
                            touchScreenV2Activity.uiHandler.removeMessages(52);
                            touchScreenV2Activity.publishPlayState();
                        } else {
                            ((TouchScreenV2Activity) this.owner).playNextOrScan();
                        }
                    } else if (errorCode == 6 || errorCode == 7) {
                        Log.w("SONGBOX_APP", "[YouTubeWeb] action=fallback reason=" + StringUtils.playerErrorName(errorCode));
                        ((TouchScreenV2Activity) this.owner).playNextOrScan();
                    } else if (errorCode == 4) {
                        Log.w("SONGBOX_APP", "[YouTubeWeb] action=next reason=" + StringUtils.playerErrorName(errorCode));
                        ((TouchScreenV2Activity) this.owner).autoAdvance = true;
                        ((TouchScreenV2Activity) this.owner).onPlaybackError(10005, null);
                    } else if (errorCode == 3 || errorCode == 1) {
                        // Only one check is outstanding at a time; while 1045 is queued, further
                        // code 3 or 1 errors keep the first saved position.
                        if (((TouchScreenV2Activity) this.owner).uiHandler.hasMessages(1045)) {
                            Log.d("SONGBOX_APP", "[YouTubeWeb] recoverable error check already pending");
                        } else {
                            // Example: an error at positionMs 42000 stores 42000 in startPosition
                            // and queues 1045 for 5000 ms later; a code 1 at 43000 within that
                            // window only logs.
                            touchScreenV2Activity.startPosition = ((PlayerModel) playerController).positionMs;
                            touchScreenV2Activity.uiHandler.removeMessages(1032);
                            touchScreenV2Activity.uiHandler.sendEmptyMessageDelayed(1045, 5000L);
                            Log.w("SONGBOX_APP", "[YouTubeWeb] action=verify delayMs=5000 thresholdMs=1000 startPositionMs=" + ((TouchScreenV2Activity) this.owner).startPosition);
                        }
                    }
                } else {
                    Log.d("SONGBOX_APP", "[YouTubeWeb] ignore error from inactive or stale playback");
                }
                return;
            case 1:
                KaraokePlayerBase karaokePlayerBase = (KaraokePlayerBase) owner;
                // Kind 1 first drops events for a finishing or destroyed screen; the kind 0 branch
                // has no such check in this callback.
                if (karaokePlayerBase.isFinishingOrDestroyed()) return;
                // This is the same staleness rule as kind 0, with playbackListener (set in
                // onAttach) as the expected controller; stale errors return without logging.
                if (karaokePlayerBase.youTubePlayerView == playerView && playerController == karaokePlayerBase.playbackListener && karaokePlayerBase.isCurrentTrackLoaded()) {
                    Log.w("SONGBOX_APP", "[YouTubeWeb] error=" + StringUtils.playerErrorName(errorCode) + " videoId=" + karaokePlayerBase.currentSourceUrl + " positionMs=" + ((PlayerModel) playerController).positionMs);
                    DiagnosticsReporter.getInstance();
                    DiagnosticsReporter.reportPlaybackError(10012, PlaylistManager.getInstance().first(), null);
                    // playerView is the owner's current view here because of the check above, so
                    // this reads the same view kind 0 reads through the owner.
                    if (playerView.c.g()) {
                        karaokePlayerBase.playNext();
                        return;
                    }
                    if (errorCode == 5) {
                        // Clearing 1032 and 1045 first stops an already scheduled
                        // recoverable-error check from running after this error has been handled.
                        karaokePlayerBase.messageHandler.removeMessages(1032);
                        karaokePlayerBase.messageHandler.removeMessages(1045);
                        String videoId = karaokePlayerBase.currentSourceUrl;
                        boolean allowWatchPage = ElveRioPlayerApplication.appMode != 4;
                        YouTubePlayerView youTubePlayerView = playerView;
                        if (youTubePlayerView.f(videoId, allowWatchPage)) {
                            Log.w("SONGBOX_APP", "[YouTubeWeb] action=watch_page reason=" + StringUtils.playerErrorName(errorCode));
                            SongItem currentSong = PlaylistManager.getInstance().first();
                            if (currentSong != null) {
                                currentSong.embeddable = false;
                            }
                            // Kind 1 clears currentPosition and currentDuration where kind 0
                            // clears queueCount and currentIndex; the rest of the reset matches.
                            karaokePlayerBase.currentPosition = 0;
                            karaokePlayerBase.currentDuration = 0;
                            karaokePlayerBase.updateProgress(0, 0);
                            karaokePlayerBase.messageHandler.removeMessages(52);
                            karaokePlayerBase.publishPlayState();
                            return;
                        }
                        karaokePlayerBase.playNext();
                        return;
                    } else if (errorCode == 6 || errorCode == 7) {
                        karaokePlayerBase.playNext();
                        return;
                    } else if (errorCode == 4) {
                        // isStopped is set before onPlaybackError(10005) runs, so that handler
                        // already sees it; kind 0 sets autoAdvance at this point instead.
                        karaokePlayerBase.isStopped = true;
                        karaokePlayerBase.onPlaybackError(10005, null);
                        return;
                    } else if (errorCode == 3 || errorCode == 1) {
                        if (karaokePlayerBase.messageHandler.hasMessages(1045)) {
                            return;
                        }
                        karaokePlayerBase.startPosition = ((PlayerModel) playerController).positionMs;
                        karaokePlayerBase.messageHandler.removeMessages(1032);
                        karaokePlayerBase.messageHandler.sendEmptyMessageDelayed(1045, 5000L);
                        return;
                    } else {
                        // Codes other than 1, 3, 4, 5, 6 and 7 are only logged and reported.
                        return;
                    }
                }
                return;
            default:
                TouchScreenV2PortraitActivity touchScreenV2PortraitActivity = (TouchScreenV2PortraitActivity) owner;
                if (touchScreenV2PortraitActivity.isFinishingOrDestroyed()) {
                    return;
                }
                // The portrait screen expects activeRequest as the controller and uses
                // isCurrentSongPlaying as its current-song check.
                if (touchScreenV2PortraitActivity.youtubePlayerView == playerView && playerController == touchScreenV2PortraitActivity.activeRequest && touchScreenV2PortraitActivity.isCurrentSongPlaying()) {
                    Log.w("SONGBOX_APP", "[YouTubeWeb] error=" + StringUtils.playerErrorName(errorCode) + " videoId=" + touchScreenV2PortraitActivity.currentSongId + " positionMs=" + ((PlayerModel) playerController).positionMs);
                    DiagnosticsReporter.getInstance();
                    DiagnosticsReporter.reportPlaybackError(10012, PlaylistManager.getInstance().first(), null);
                    if (playerView.c.g()) {
                        // Where the other kinds advance to the next song, the portrait screen
                        // calls stopPlayback in the same cases.
                        touchScreenV2PortraitActivity.stopPlayback();
                        return;
                    }
                    if (errorCode == 5) {
                        touchScreenV2PortraitActivity.messageHandler.removeMessages(1032);
                        touchScreenV2PortraitActivity.messageHandler.removeMessages(1045);
                        String videoId = touchScreenV2PortraitActivity.currentSongId;
                        boolean allowWatchPage = ElveRioPlayerApplication.appMode != 4;
                        YouTubePlayerView youTubePlayerView = playerView;
                        if (youTubePlayerView.f(videoId, allowWatchPage)) {
                            Log.w("SONGBOX_APP", "[YouTubeWeb] action=watch_page reason=" + StringUtils.playerErrorName(errorCode));
                            SongItem currentSong = PlaylistManager.getInstance().first();
                            if (currentSong != null) {
                                currentSong.embeddable = false;
                            }
                            // The portrait screen resets clipStart and clipEnd as its progress
                            // fields.
                            touchScreenV2PortraitActivity.clipStart = 0;
                            touchScreenV2PortraitActivity.clipEnd = 0;
                            touchScreenV2PortraitActivity.updateProgress(0, 0);
                            touchScreenV2PortraitActivity.messageHandler.removeMessages(52);
                            touchScreenV2PortraitActivity.publishPlayState();
                            return;
                        }
                        touchScreenV2PortraitActivity.stopPlayback();
                        return;
                    } else if (errorCode == 6 || errorCode == 7) {
                        touchScreenV2PortraitActivity.stopPlayback();
                        return;
                    } else if (errorCode == 4) {
                        // On this screen, isPaused is the flag set before onPlaybackError(10005).
                        touchScreenV2PortraitActivity.isPaused = true;
                        touchScreenV2PortraitActivity.onPlaybackError(10005, null);
                        return;
                    } else if (errorCode == 3 || errorCode == 1) {
                        if (touchScreenV2PortraitActivity.messageHandler.hasMessages(1045)) {
                            return;
                        }
                        // The error position is kept in lastSeekPosition before the 5000 ms check
                        // is scheduled.
                        touchScreenV2PortraitActivity.lastSeekPosition = ((PlayerModel) playerController).positionMs;
                        touchScreenV2PortraitActivity.messageHandler.removeMessages(1032);
                        touchScreenV2PortraitActivity.messageHandler.removeMessages(1045);
                        touchScreenV2PortraitActivity.messageHandler.sendEmptyMessageDelayed(1045, 5000L);
                        return;
                    } else {
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Binds the controller that reported readiness to the screen and resumes the current song. The
     * stored controller is the only one onIntChanged and onPropertyIntChanged accept afterwards.
     * Nothing happens for a replaced view or a finishing or destroyed screen.
     */
    @Override
    public final void onAttach(PlayerController playerController) {
        switch (this.kind) {
            case 0:
                TouchScreenV2Activity touchScreenV2Activity = (TouchScreenV2Activity) this.owner;
                if (touchScreenV2Activity.youTubePlayerView == this.playerView && !touchScreenV2Activity.isFinishing() && !touchScreenV2Activity.isDestroyed()) {
                    touchScreenV2Activity.mediaController = playerController;
                    touchScreenV2Activity.resumeCurrentSong();
                    return;
                }
                return;
            case 1:
                KaraokePlayerBase karaokePlayerBase = (KaraokePlayerBase) owner;
                if (karaokePlayerBase.isFinishingOrDestroyed() || karaokePlayerBase.youTubePlayerView != playerView) return;
                karaokePlayerBase.playbackListener = playerController;
                karaokePlayerBase.resumePlayback();
                return;
            default:
                TouchScreenV2PortraitActivity touchScreenV2PortraitActivity = (TouchScreenV2PortraitActivity) owner;
                if (!touchScreenV2PortraitActivity.isFinishingOrDestroyed() && touchScreenV2PortraitActivity.youtubePlayerView == playerView) {
                    touchScreenV2PortraitActivity.activeRequest = playerController;
                    touchScreenV2PortraitActivity.resumeCurrentSong();
                }
                return;
        }
    }

    /**
     * Handles play-mode changes. On top of the view, controller and current-song checks, every
     * kind ignores changes while appMode is 5 or -1. The value is stored before branching, so
     * modes with no action are still recorded. Value 4 cancels the screen's auto-play task with
     * the current id, clears a flag, shows the view and notifies the screen; value 3 hides the
     * view and calls onComplete.
     */
    @Override
    public final void onPropertyIntChanged(PlayerController playerController, int playMode) {
        switch (this.kind) {
            case 0:
                TouchScreenV2Activity touchScreenV2Activity = (TouchScreenV2Activity) this.owner;
                if (touchScreenV2Activity.youTubePlayerView == this.playerView && playerController == touchScreenV2Activity.mediaController && touchScreenV2Activity.isCurrentSongLoaded() && ElveRioPlayerApplication.appMode != 5 && ElveRioPlayerApplication.appMode != -1) {
                    touchScreenV2Activity.playbackState = playMode;
                    if (playMode == 4) {
                        AutoPlayController autoPlayController = touchScreenV2Activity.currentTask;
                        // A null task means there is no pending auto-play to cancel.
                        if (autoPlayController != null) {
                            autoPlayController.cancelIfTag(touchScreenV2Activity.currentQuery);
                        }
                        touchScreenV2Activity.isForeground = false;
                        // Kind 0 calls onPlayerPrepared before making the view visible; the other
                        // kinds show the view first.
                        touchScreenV2Activity.onPlayerPrepared(playerController);
                        touchScreenV2Activity.youTubePlayerView.setVisibility(View.VISIBLE);
                        touchScreenV2Activity.onPlaybackReady();
                        return;
                    } else if (playMode == 3) {
                        // The view is hidden before onComplete, so it is already invisible while
                        // completion handling runs.
                        touchScreenV2Activity.youTubePlayerView.setVisibility(View.INVISIBLE);
                        touchScreenV2Activity.onComplete();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 1:
                KaraokePlayerBase karaokePlayerBase = (KaraokePlayerBase) owner;
                // Any failed guard returns before playMode is written, so stale or blocked events
                // leave it unchanged.
                if (karaokePlayerBase.isFinishingOrDestroyed() || karaokePlayerBase.youTubePlayerView != playerView || playerController != karaokePlayerBase.playbackListener || !karaokePlayerBase.isCurrentTrackLoaded() || ElveRioPlayerApplication.appMode == 5 || ElveRioPlayerApplication.appMode == -1) return;
                karaokePlayerBase.playMode = playMode;
                if (playMode == 4) {
                    AutoPlayController autoPlayController2 = karaokePlayerBase.autoPlayController;
                    if (autoPlayController2 != null) {
                        autoPlayController2.cancelIfTag(karaokePlayerBase.currentSourceUrl);
                    }
                    karaokePlayerBase.isBusy = false;
                    playerView.setVisibility(View.VISIBLE);
                    karaokePlayerBase.onPlayerPrepared(playerController);
                    karaokePlayerBase.onPlaybackStarted();
                    return;
                } else if (playMode == 3) {
                    playerView.setVisibility(View.INVISIBLE);
                    karaokePlayerBase.onComplete();
                    return;
                } else {
                    return;
                }
            default:
                TouchScreenV2PortraitActivity touchScreenV2PortraitActivity = (TouchScreenV2PortraitActivity) this.owner;
                if (touchScreenV2PortraitActivity.isFinishingOrDestroyed() || touchScreenV2PortraitActivity.youtubePlayerView != playerView || playerController != touchScreenV2PortraitActivity.activeRequest || !touchScreenV2PortraitActivity.isCurrentSongPlaying() || ElveRioPlayerApplication.appMode == 5 || ElveRioPlayerApplication.appMode == -1) return;
                // The portrait screen stores the mode in layoutMode.
                touchScreenV2PortraitActivity.layoutMode = playMode;
                if (playMode == 4) {
                    AutoPlayController autoPlayController3 = touchScreenV2PortraitActivity.loadTask;
                    if (autoPlayController3 != null) {
                        autoPlayController3.cancelIfTag(touchScreenV2PortraitActivity.currentSongId);
                    }
                    touchScreenV2PortraitActivity.awaitingPlayback = false;
                    playerView.setVisibility(View.VISIBLE);
                    touchScreenV2PortraitActivity.handleRequestResult(playerController);
                    touchScreenV2PortraitActivity.onReady();
                    return;
                } else if (playMode == 3) {
                    playerView.setVisibility(View.INVISIBLE);
                    touchScreenV2PortraitActivity.onComplete();
                    return;
                } else {
                    return;
                }
        }
    }

    /**
     * Forwards playback-time updates. Unlike the other callbacks, only view identity and screen
     * liveness are checked, not the controller or the current song. videoCurrentTime is not passed
     * on; each screen receives only the controller, through the same method used when mode 4
     * arrives.
     */
    @Override
    public final void onPropertyFloatChanged(PlayerController playerController, float videoCurrentTime) {
        switch (this.kind) {
            case 0:
                TouchScreenV2Activity touchScreenV2Activity = (TouchScreenV2Activity) this.owner;
                // Kind 0 forwards only while this view is current and the screen is live, like the other kinds.
                if (touchScreenV2Activity.youTubePlayerView != this.playerView || touchScreenV2Activity.isFinishing() || touchScreenV2Activity.isDestroyed()) return;
                touchScreenV2Activity.onPlayerPrepared(playerController);
                return;
            case 1:
                KaraokePlayerBase karaokePlayerBase = (KaraokePlayerBase) owner;
                if (karaokePlayerBase.isFinishingOrDestroyed() || karaokePlayerBase.youTubePlayerView != playerView) return;
                karaokePlayerBase.onPlayerPrepared(playerController);
                return;
            default:
                TouchScreenV2PortraitActivity touchScreenV2PortraitActivity = (TouchScreenV2PortraitActivity) owner;
                if (touchScreenV2PortraitActivity.isFinishingOrDestroyed() || touchScreenV2PortraitActivity.youtubePlayerView != playerView) return;
                touchScreenV2PortraitActivity.handleRequestResult(playerController);
                return;
        }
    }
}
