/*
 * Callback interface that receives the player view and the surface view once each is ready.
 */
package unnamed;

import android.view.SurfaceView;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

public interface SearchListener {
    void onPlayerReady(YouTubePlayerView youTubePlayerView);

    void onSurfaceReady(SurfaceView surfaceView);
}
