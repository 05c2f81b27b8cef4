/*
 * Answers whether one of seven activity kinds, chosen by variant, is in an active playback state.
 * Variants 0 to 5 cast the activity to a specific screen class, and any other value treats it as
 * TouchScreenV2PortraitActivity, so the variant must match the activity's real class or the cast
 * throws ClassCastException. Most branches first require a gating flag to be clear. They then test
 * either a numeric mode equal to 4 or a non-null player that reports playing. Any failed check
 * gives false.
 */
package unnamed;

import android.media.MediaPlayer;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayer;
import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.SpeakerV2Activity;
import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.TouchScreenV2Activity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import java.util.function.BooleanSupplier;

public final class ErrorCallback implements BooleanSupplier {
    /**
     * Selects the switch branch and never changes after construction.
     */
    public final byte variant;
    public final BaseActivity activity;

    public ErrorCallback(BaseActivity activity, byte variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final boolean getAsBoolean() {
        byte variant = this.variant;
        // Starts false and becomes true only when a branch passes all of its checks.
        boolean active = false;
        BaseActivity activity = this.activity;
        switch (variant) {
            case 0: {
                MainActivity mainActivity = (MainActivity) activity;
                // Busy or error-log state forces false; while loading, only keypadMode 4 counts,
                // otherwise the second playback controller must exist and be playing.
                if (!mainActivity.isBusy && !mainActivity.errorLogEnabled) {
                    if (mainActivity.isLoading) {
                        if (mainActivity.keypadMode != 4) {
                            return active;
                        }
                    } else {
                        KaraokePlayer controller = mainActivity.playbackController2;
                        if (controller == null || !controller.isPlaying()) {
                            return active;
                        }
                    }
                    active = true;
                }
                return active;
            }
            case 1: {
                SpeakerV2Activity speakerActivity = (SpeakerV2Activity) activity;
                // Returns false while the queue is advancing, and otherwise follows whether the
                // video player exists and reports active playback.
                if (!speakerActivity.queueAdvancing) {
                    KaraokeVideoPlayer player = speakerActivity.videoPlayer;
                    if (player != null && player.isPlaybackActive()) {
                        active = true;
                    }
                }
                return active;
            }
            case 2: {
                SpeakerV3Activity speakerActivity = (SpeakerV3Activity) activity;
                if (!speakerActivity.destroyed) {
                    // On the player-controller path the answer is whether the first playlist entry
                    // is playing; otherwise the karaoke player must exist and be playing.
                    if (speakerActivity.usingPlayerController) {
                        if (!speakerActivity.isSongPlaying(PlaylistManager.getInstance().first())) {
                            return active;
                        }
                    } else {
                        KaraokePlayer controller = speakerActivity.karaokePlayer;
                        if (controller == null || !controller.isPlaying()) {
                            return active;
                        }
                    }
                    active = true;
                }
                return active;
            }
            case 3: {
                TouchScreenSplitPortraitActivity splitActivity = (TouchScreenSplitPortraitActivity) activity;
                if (!splitActivity.exitFlag) {
                    MediaPlaybackController audioPlayer = splitActivity.audioPlayer;
                    if (audioPlayer != null) {
                        // Local, split or stream sources are checked on the ExoPlayer and any
                        // other source on the MediaPlayer; a missing audioPlayer gives false.
                        if (!audioPlayer.isLocalFile && !audioPlayer.isSplitSource && !audioPlayer.isStreamSource) {
                            MediaPlayer mediaPlayer = audioPlayer.mediaPlayer;
                            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                                return active;
                            }
                        } else {
                            ExoPlayer exoPlayer = audioPlayer.exoPlayer;
                            if (exoPlayer == null || !((BasePlayer) exoPlayer).isPlaying()) {
                                return active;
                            }
                        }
                        active = true;
                    }
                }
                return active;
            }
            case 4: {
                TouchScreenV2Activity touchActivity = (TouchScreenV2Activity) activity;
                if (!touchActivity.isFinishing) {
                    // In remote mode only playbackState 4 counts; otherwise the player controller
                    // must exist and report active playback.
                    if (touchActivity.isRemoteMode) {
                        if (touchActivity.playbackState != 4) {
                            return active;
                        }
                    } else {
                        KaraokeVideoPlayer controller = touchActivity.playerController;
                        if (controller == null || !controller.isPlaybackActive()) {
                            return active;
                        }
                    }
                    active = true;
                }
                return active;
            }
            case 5: {
                KaraokePlayerBase playerBase = (KaraokePlayerBase) activity;
                if (!playerBase.advancePending) {
                    // With a session only playMode 4 counts; otherwise the player controller must
                    // exist and report active playback.
                    if (playerBase.hasSession) {
                        if (playerBase.playMode != 4) {
                            return active;
                        }
                    } else {
                        KaraokeVideoPlayer controller = playerBase.playerController;
                        if (controller == null || !controller.isPlaybackActive()) {
                            return active;
                        }
                    }
                    active = true;
                }
                return active;
            }
            default: {
                TouchScreenV2PortraitActivity portraitActivity = (TouchScreenV2PortraitActivity) activity;
                // Goes on only when isEnabled is false; local mode then needs layoutMode 4,
                // otherwise the controller must report active playback.
                if (!portraitActivity.isEnabled) {
                    if (portraitActivity.isLocalMode) {
                        if (portraitActivity.layoutMode != 4) {
                            return active;
                        }
                    } else {
                        KaraokeVideoPlayer controller = portraitActivity.playerController;
                        if (controller == null || !controller.isPlaybackActive()) {
                            return active;
                        }
                    }
                    active = true;
                }
                return active;
            }
        }
    }
}
