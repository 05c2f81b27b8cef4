/*
 * Builds one muted, looping ExoPlayer with a small buffer, then lets callers attach a TextureView
 * and stop playback. The setVideoSurface method shows a view and binds the player to it. The
 * stopPlayback method stops the player, clears its items and hides the view attached last. The
 * videoView field is the state these two methods share.
 */
package unnamed;

import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Assertions;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

/**
 * Quản lý ExoPlayer phát video.
 */
public final class VideoPlayerController {

    public final ExoPlayer player;
    public TextureView videoView;

    public VideoPlayerController(TouchScreenSplitPortraitActivity splitPortraitActivity) {
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(splitPortraitActivity);
        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        // The arguments are minBuffer 3000 ms, maxBuffer 10000 ms, 500 ms buffered before playback
        // starts and 1000 ms after a rebuffer.
        builder.setBufferDurationsMs(3000, 10000, 500, 1000);
        // The field is written directly, so this repeats the builder's own guard against changes
        // after build().
        Assertions.checkState(!builder.buildCalled);
        // 25165824 bytes is 24 × 1024 × 1024, a 24 MiB buffer target.
        builder.targetBufferBytes = 25165824;
        DefaultLoadControl loadControl = builder.build();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(splitPortraitActivity);
        DefaultTrackSelector.Parameters.Builder paramsBuilder = trackSelector.buildUponParameters();
        // Track type 1 is audio in ExoPlayer, so audio is never selected, which matches the zero
        // volume.
        paramsBuilder.setTrackTypeDisabled(1, true);
        DefaultTrackSelector.Parameters params = new DefaultTrackSelector.Parameters(paramsBuilder);
        trackSelector.setParameters(params);
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(splitPortraitActivity);
        playerBuilder.setRenderersFactory(renderersFactory);
        playerBuilder.setTrackSelector(trackSelector);
        playerBuilder.setLoadControl(loadControl);
        ExoPlayer player = playerBuilder.build();
        this.player = player;
        player.setVolume(0.0f);
        // Repeat mode 2 is repeat-all, so the item list loops.
        player.setRepeatMode(2);
        player.I();
    }

    public void setVideoSurface(TextureView view) {
        videoView = view;
        // Any earlier surface is detached first. A null view only detaches the output and clears
        // videoView.
        player.clearVideoSurface();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            player.setVideoTextureView(view);
        }
    }

    /** Dừng và ẩn video. */
    public void stopPlayback() {
        player.stop();
        ((BasePlayer) player).clearMediaItems();
        // If no view was attached, playback is just stopped.
        if (videoView != null)
            videoView.setVisibility(View.INVISIBLE);
    }
}
