package unnamed;

import android.view.Surface;

import java.util.concurrent.Callable;

/**
 * Makes the render queue's output a window surface on its EGL core, replacing the old one; run on
 * the render thread. Returns TRUE once the output is attached, FALSE (surface released) otherwise.
 */
public final class AttachCallable implements Callable {
    public final RenderQueue queue;
    public final Surface surface;
    public final byte kind;

    public AttachCallable(RenderQueue queue, Surface surface, byte kind) {
        this.queue = queue;
        this.surface = surface;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        if (queue.eglCore == null || !surface.isValid()) {
            surface.release();
            return Boolean.FALSE;
        }
        queue.detach();
        try {
            queue.connection = new ConnectionCache(queue.eglCore, surface);
            queue.connection.makeCurrent();
            queue.lastConnection = queue.connection;
            queue.callbackRequested = true;
            queue.scheduleFrame();
            return Boolean.TRUE;
        } catch (RuntimeException e) {
            surface.release();
            queue.connection = null;
            return Boolean.FALSE;
        }
    }
}
