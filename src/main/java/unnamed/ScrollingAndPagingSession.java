package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Choreographer;

/**
 * A video shown through a texture: the player draws into surfaceTexture, and while the session
 * runs (not paused or released, renderState above 0) a frame callback latches the newest frame
 * once per display frame.
 */
public class ScrollingAndPagingSession {
    public MediaPlayer fitViewport;
    public SurfaceTexture surfaceTexture;
    public Choreographer choreographer;
    public final Choreographer.FrameCallback frameCallback = this::onFrame;
    public boolean frameScheduled;
    public boolean paused;
    public boolean released;
    public int renderState;
    public int videoWidth;
    public int videoHeight;
    public float pixelRatio = 1.0f;

    /** Starts the frame loop on the calling thread's choreographer. */
    public void startRendering() {
        if (this.released || this.frameScheduled) {
            return;
        }
        this.choreographer = Choreographer.getInstance();
        this.frameScheduled = true;
        this.choreographer.postFrameCallback(this.frameCallback);
    }

    public void onFrame(long frameTimeNanos) {
        this.frameScheduled = false;
        if (this.paused || this.released || this.surfaceTexture == null || this.renderState < 1) {
            return;
        }
        try {
            this.surfaceTexture.updateTexImage();
        } catch (RuntimeException e) {
            // No GL context is current on this thread: the frame is skipped.
        }
        this.frameScheduled = true;
        this.choreographer.postFrameCallback(this.frameCallback);
    }
}
