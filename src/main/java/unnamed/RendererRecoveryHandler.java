package unnamed;

import android.view.ViewGroup;

import java.util.function.Consumer;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

/**
 * The renderer-loss callback of a PlayerWebView inside a YouTubePlayerView: takes the dead view
 * out, releases it while keeping its player model and listeners, and posts a PlayerRestoreTask
 * that puts a new view in its place and restores playback. The byte is the variant tag its
 * callers pass.
 */
public final class RendererRecoveryHandler implements Consumer<Boolean> {
    public final YouTubePlayerView view;
    public final PlayerWebView player;
    public final byte kind;

    public RendererRecoveryHandler(YouTubePlayerView view, PlayerWebView player, byte kind) {
        this.view = view;
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void accept(Boolean rendererCrashed) {
        if (player.getParent() instanceof ViewGroup) ((ViewGroup) player.getParent()).removeView(player);
        player.releasePlayer(false);
        view.post(new PlayerRestoreTask(view, player, true));
    }
}
