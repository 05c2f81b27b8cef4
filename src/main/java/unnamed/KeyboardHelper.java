package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;

import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.util.Collections;

/**
 * The split screen's VJ player: plays a theme's background video, muted and looped, or random
 * themes one after another, onto the TextureView the presentation on the second display gives it.
 */
public final class KeyboardHelper implements Player.Listener {
    public final TouchScreenSplitPortraitActivity activity;
    public final RenderQueue renderQueue;
    public final ExoPlayer player;
    public final HandlerThread renderThread;
    public final Handler handler;
    public TextureView textureView;
    public boolean listenerAttached;
    public Surface surface;
    public VjTheme2 activeTheme;
    public MediaItem currentItem;
    public String mediaPath;
    public boolean stopped = true;
    public boolean released;
    public boolean randomMode;

    public KeyboardHelper(TouchScreenSplitPortraitActivity activity, RenderQueue renderQueue) {
        this.activity = activity;
        this.renderQueue = renderQueue;
        this.player = new ExoPlayer.Builder(activity).build();
        // VJ videos are pictures only; the song keeps the sound.
        player.setVolume(0.0F);
        player.addListener(this);
        renderThread = new HandlerThread("VjRender");
        renderThread.start();
        handler = new Handler(renderThread.getLooper());
    }

    /** Slot 0 is the presentation's VJ surface, slot 1 its fullscreen one; null detaches. */
    public void setVideoSurface(TextureView view, int slot) {
        textureView = view;
        player.clearVideoSurface();
        if (view != null) {
            player.setVideoTextureView(view);
        }
    }

    public boolean isRandomMode() {
        return randomMode;
    }

    public void applyTheme(String themeId) {
        randomMode = false;
        play(ThemeRepository.findById(themeId));
    }

    public void playRandom() {
        randomMode = true;
        play(ThemeRepository.pickRandom());
    }

    public void play(VjTheme2 theme) {
        if (theme == null || released || AppUtils.isNullOrEmpty(theme.videoPath)) {
            return;
        }
        activeTheme = theme;
        mediaPath = theme.videoPath;
        currentItem = MediaItem.fromUri(Uri.fromFile(new File(theme.videoPath)));
        player.setMediaItems(Collections.singletonList(currentItem));
        // One theme loops (1); in random mode each video ends and the next theme is drawn.
        player.setRepeatMode(randomMode ? 0 : 1);
        player.prepare();
        player.setPlayWhenReady(true);
        stopped = false;
    }

    public void resume() {
        stopped = false;
        if (player.getPlaybackState() == Player.STATE_IDLE) player.prepare();
        player.setPlayWhenReady(true);
    }

    public void stop(boolean clear) {
        stopped = true;
        player.stop();
        if (clear) {
            player.clearMediaItems();
            currentItem = null;
        }
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    /** State 4 is the end of a video: random mode goes on with another theme. */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == 4 && randomMode && !released) {
            activity.runOnUiThread(this::playRandom);
        }
    }
}
