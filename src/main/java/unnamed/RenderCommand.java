package unnamed;

/**
 * A layout change for the split screen's render queue, posted so it runs on the render thread in
 * order with the frames: kind 1 sets the layout (0 the song video over the VJ row, 1 the VJ video
 * alone) and draws again.
 */
public final class RenderCommand implements Runnable {
    public final RenderQueue queue;
    public final int value;
    public final byte kind;

    public RenderCommand(RenderQueue queue, int value, byte kind) {
        this.queue = queue;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        queue.layoutMode = value;
        queue.scheduleFrame();
    }
}
