package unnamed;

import android.view.SurfaceView;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

/** Hears the second-screen HUD (PlayerHud) hand over the views it created. */
public interface FogListener {
    default void onSurfaceViewCreated(SurfaceView surfaceView) {
    }

    default void onYouTubePlayerViewReady(YouTubePlayerView youTubePlayerView) {
    }
}
