/*
 * Rebuilds a YouTubePlayerView's web view and carries the old player state and settings over to
 * the replacement, then decides how playback resumes. It runs only while the view is unreleased
 * and still shows the web view it was created for. Depending on watchFallbackEnabled, autoPlay and
 * whether a video was ready, it stops after reporting, reports error 3, opens the watch fallback,
 * or reloads the player and restores video, position, volume and mute state.
 */
package unnamed;

import android.widget.FrameLayout;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

public final class PlayerRestoreTask implements Runnable {

    public final YouTubePlayerView view;
    public final PlayerWebView player;
    public final boolean autoPlay;

    public PlayerRestoreTask(YouTubePlayerView view, PlayerWebView player, boolean autoPlay) {
        this.view = view;
        this.player = player;
        this.autoPlay = autoPlay;
    }

    @Override
    public void run() {
        YouTubePlayerView v = view;
        PlayerWebView oldPlayer = player;
        boolean shouldPlay = autoPlay;

        // A released view, or one whose web view was already replaced, is left untouched.
        if (v.isReleased || oldPlayer != v.webView) {
            return;
        }

        PlayerWebView newPlayer = new PlayerWebView(
                v.getContext(),
                new PlayerViewListeners(v));

        v.webView = newPlayer;
        newPlayer.setRendererRecovery(new RendererRecoveryHandler(v, newPlayer, (byte) 2));
        // Child index 0 places the new web view beneath any other children, filling the parent
        // with -1 as MATCH_PARENT in both directions.
        v.addView(newPlayer, 0, new FrameLayout.LayoutParams(-1, -1));

        // The player object built with the new web view is released, and the old one is adopted
        // and pointed back at the new web view, so video, position and callbacks carry over.
        newPlayer.youTubePlayer.release();
        newPlayer.youTubePlayer = oldPlayer.youTubePlayer;
        newPlayer.callbacks = oldPlayer.callbacks;
        newPlayer.youTubePlayer.config = newPlayer;

        // Player options are rebuilt from the context; the remaining settings are copied from the
        // old web view field by field.
        newPlayer.playerOptions = WatchLogger.getRuntime(newPlayer.getContext());
        newPlayer.customUserAgentEnabled = oldPlayer.customUserAgentEnabled;
        newPlayer.userAgent = oldPlayer.userAgent;
        newPlayer.blockAv1 = oldPlayer.blockAv1;
        newPlayer.playerInteractionEnabled = oldPlayer.playerInteractionEnabled;
        newPlayer.viewportWidth = oldPlayer.viewportWidth;
        newPlayer.viewportHeight = oldPlayer.viewportHeight;
        newPlayer.backgroundPlaybackEnabled = oldPlayer.backgroundPlaybackEnabled;
        newPlayer.diagnosticListener = oldPlayer.diagnosticListener;
        newPlayer.pendingTask = oldPlayer.pendingTask;
        newPlayer.source = oldPlayer.source;
        newPlayer.detached = oldPlayer.detached;
        newPlayer.watchFallbackEnabled = oldPlayer.watchFallbackEnabled;

        newPlayer.reportDiagnostic("renderer_recovered", "watch=" + newPlayer.youTubePlayer.ready);
        // Without watch fallback the restore ends after the diagnostic report.
        if (!newPlayer.watchFallbackEnabled) {
            return;
        }

        // When automatic restore is not allowed, a limit diagnostic is reported along with error
        // 3.
        if (!shouldPlay) {
            newPlayer.reportDiagnostic("renderer_recovery_limit", "automatic playback restore stopped");
            newPlayer.youTubePlayer.reportError(3);
            return;
        }

        // positionMs is converted to seconds, e.g. 83500 becomes 83.5.
        float seekSeconds = newPlayer.youTubePlayer.positionMs / 1000f;
        String videoId = newPlayer.youTubePlayer.videoUrl;
        // A ready player with a known video goes through openWatchFallback, and a false result is
        // reported as error 3.
        if (videoId != null && newPlayer.youTubePlayer.ready) {
            if (!newPlayer.openWatchFallback(videoId, newPlayer.youTubePlayer.playing, seekSeconds)) {
                newPlayer.youTubePlayer.reportError(3);
            }
            return;
        }

        // Otherwise the player is reloaded, and the video is loaded if it was playing or only cued
        // if not, at the saved position.
        newPlayer.loadPlayer(newPlayer.source, null);
        if (videoId != null) {
            if (newPlayer.youTubePlayer.playing) {
                newPlayer.youTubePlayer.loadVideo(videoId, seekSeconds);
            } else {
                newPlayer.youTubePlayer.cueVideo(videoId, seekSeconds);
            }
        }
        // sequenceNumber holds the volume to reapply; a value outside 0 to 100 goes to
        // throwIllegalArgument and ends the restore before the mute state.
        if (newPlayer.youTubePlayer.sequenceNumber != null) {
            Integer volume = newPlayer.youTubePlayer.sequenceNumber;
            if (volume < 0 || volume > 100) {
                ObjectFactory.throwIllegalArgument("Volume must be between 0 and 100");
                return;
            } else {
                newPlayer.youTubePlayer.sequenceNumber = volume;
                newPlayer.youTubePlayer.sendEvent("setVolume", volume);
            }
        }
        // autoplay acts as the mute flag here: true sends mute, false sends unMute, and null sends
        // nothing.
        if (newPlayer.youTubePlayer.autoplay != null) {
            if (newPlayer.youTubePlayer.autoplay) {
                newPlayer.youTubePlayer.autoplay = true;
                newPlayer.youTubePlayer.sendEvent("mute");
            } else {
                newPlayer.youTubePlayer.autoplay = false;
                newPlayer.youTubePlayer.sendEvent("unMute");
            }
        }
    }
}
