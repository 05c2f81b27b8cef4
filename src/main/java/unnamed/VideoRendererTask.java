package unnamed;

/** Work for the VJ player's thread; kind 4 lets go of its output surface when the screen closes. */
public final class VideoRendererTask implements Runnable {
    public final KeyboardHelper helper;
    public final byte kind;

    public VideoRendererTask(KeyboardHelper helper, byte kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4) {
            helper.player.clearVideoSurface();
            helper.textureView = null;
        }
    }
}
