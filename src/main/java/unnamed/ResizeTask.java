package unnamed;

import android.graphics.SurfaceTexture;

/**
 * Sets the size the render queue draws its output at (half the split display, so a 3840x2160
 * screen is drawn at 1920x1080), run on the render thread in order with the frames.
 */
public final class ResizeTask implements Runnable {
    public final RenderQueue queue;
    public final int width;
    public final int height;
    public final byte kind;

    public ResizeTask(RenderQueue queue, int width, int height, byte kind) {
        this.queue = queue;
        this.width = width;
        this.height = height;
        this.kind = kind;
    }

    @Override
    public void run() {
        SurfaceTexture texture = queue.textureView != null ? queue.textureView.getSurfaceTexture() : null;
        if (texture != null) {
            texture.setDefaultBufferSize(width, height);
        }
        queue.scheduleFrame();
    }
}
