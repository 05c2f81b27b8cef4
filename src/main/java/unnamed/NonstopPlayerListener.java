package unnamed;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.elverio.playerpro.SpeakerV3Activity;

/**
 * Listens to the muted nonstop background video of the speaker screen: when it fails, the player
 * is released and the surface hidden, so the song keeps playing over a blank screen.
 */
public final class NonstopPlayerListener implements Player.Listener {
    public final SpeakerV3Activity activity;

    public NonstopPlayerListener(SpeakerV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        if (activity.exoPlayer != null) {
            activity.exoPlayer.release();
            activity.exoPlayer = null;
        }
        activity.hideVideoSurface();
    }
}
