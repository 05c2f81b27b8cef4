/*
 * Answers getAsLong by casting the held activity to the screen class that variant names, then
 * reading the position from whichever player that screen is using. The variant must therefore
 * match the activity's real class, or the cast throws ClassCastException. Where a screen keeps two
 * players, a flag on that screen picks one. A null player reads as 0.
 */
package unnamed;

import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.SpeakerV2Activity;
import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.TouchScreenV2Activity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import java.util.function.LongSupplier;

/**
 * Gives the play statistics the screen's current playback position in ms: the web player's while
 * a web video plays, the video player's otherwise. Variants as in ErrorCallback: 0 MainActivity,
 * 1 SpeakerV2Activity, 2 SpeakerV3Activity, 3 TouchScreenSplitPortraitActivity,
 * 4 TouchScreenV2Activity, 5 KaraokePlayerBase, other TouchScreenV2PortraitActivity.
 */
public final class PlaybackCallback implements LongSupplier {
    /**
     * Fixed at construction; on every call it picks both the cast and the fields that are read.
     */
    public final byte variant;
    public final BaseActivity activity;

    public PlaybackCallback(BaseActivity activity, byte variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final long getAsLong() {
        switch (variant) {
            case 0: {
                MainActivity main = (MainActivity) activity;
                // isLoading picks the first controller, read through a cast as a PlayerModel's
                // positionMs field, so that field must hold a PlayerModel whenever the flag is
                // set; otherwise the second controller is asked.
                if (main.isLoading) {
                    return main.playbackController == null ? 0 : ((PlayerModel) main.playbackController).positionMs;
                }
                return main.playbackController2 == null ? 0 : main.playbackController2.getCurrentPosition();
            }
            case 1: {
                KaraokeVideoPlayer player = ((SpeakerV2Activity) activity).videoPlayer;
                return player == null ? 0 : player.getCurrentPosition();
            }
            case 2: {
                SpeakerV3Activity speaker = (SpeakerV3Activity) activity;
                if (speaker.usingPlayerController) {
                    return speaker.playerController == null ? 0 : ((PlayerModel) speaker.playerController).positionMs;
                }
                return speaker.karaokePlayer == null ? 0 : speaker.karaokePlayer.getCurrentPosition();
            }
            case 3: {
                MediaPlaybackController player = ((TouchScreenSplitPortraitActivity) activity).audioPlayer;
                return player == null ? 0 : player.getCurrentPosition();
            }
            // The answer comes wholly from the activity's own method, with no null check in this
            // class.
            case 4:
                return ((TouchScreenV2Activity) activity).getCurrentPosition();
            case 5:
                return ((KaraokePlayerBase) activity).currentPosition;
            // Any other byte lands here, negative ones included; for example, variant 9 reads the
            // portrait screen.
            default: {
                TouchScreenV2PortraitActivity portrait = (TouchScreenV2PortraitActivity) activity;
                if (portrait.isLocalMode) {
                    return portrait.activeRequest == null ? 0 : ((PlayerModel) portrait.activeRequest).positionMs;
                }
                return portrait.playerController == null ? 0 : portrait.playerController.getCurrentPosition();
            }
        }
    }
}
