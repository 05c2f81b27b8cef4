/*
 * One-shot listener: when attached, it loads or cues videoId on the controller from time 0 and
 * then removes itself from the model's listener list. A null videoId skips loading, but the
 * listener is still removed. The controller must be a PlayerModel, or the cast throws
 * ClassCastException.
 */
package unnamed;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

public final class YouTubeLoadVideoAction extends ViewListener
{
    public final YouTubePlayerView playerView;
    public final String videoId;
    public final boolean autoPlay;

    public YouTubeLoadVideoAction(YouTubePlayerView playerView, String videoId, boolean autoPlay) {
        this.playerView = playerView;
        this.videoId = videoId;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void onAttach(PlayerController controller)
    {
        if (videoId != null) {
            // Loads (and plays) when flag g and autoPlay are both set; otherwise cues, from time 0.
            if ((playerView.g) && (autoPlay)) {
                ((PlayerModel)controller).loadVideo(videoId, 0.0F);
            } else {
                ((PlayerModel)controller).cueVideo(videoId, 0.0F);
            }
        }
        PlayerModel playerModel = (PlayerModel)controller;
        // The removal runs under playerModel.lock, so it is serialized with any other code that
        // synchronizes on that lock.
        synchronized (playerModel.lock)
        {
            playerModel.listeners.remove(this);

            return;
        }
    }
}
