/*
 * Callable that builds a ConnectionCache renderer for a player on a new Surface and reports
 * success as a Boolean. Mode 0 works on a RenderQueue and also makes the renderer current,
 * attaches it and marks the queue ready. Any other mode works on a VideoRenderState and only
 * stores the renderer.
 */
package unnamed;

import android.view.Surface;

import java.util.concurrent.Callable;

public final class SurfaceInitTask implements Callable {
    public final Surface surface;
    public final Object target;
    public final byte mode;

    @Override
    public final Object call() {
        switch (this.mode) {
            default: {
                final VideoRenderState state = (VideoRenderState)this.target;
                // With no player or an invalid surface, no renderer is built, and the surface is
                // released before FALSE is returned.
                if (state.player == null || !this.surface.isValid()) {
                    this.surface.release();
                    return Boolean.FALSE;
                }
                // Any earlier renderer is released before it is replaced.
                state.releaseRenderer();
                try {
                    state.renderer = new ConnectionCache(state.player, this.surface);
                    state.activeRenderer = state.renderer;
                    return Boolean.TRUE;
                }
                catch (RuntimeException ex) {
                    // On failure the surface is released and both references are cleared, so no
                    // half-built renderer stays active.
                    this.surface.release();
                    state.renderer = null;
                    state.activeRenderer = null;
                    return Boolean.FALSE;
                }
            }
            case 0: {
                final RenderQueue renderQueue = (RenderQueue)this.target;
                if (renderQueue.player == null || !this.surface.isValid()) {
                    this.surface.release();
                    return Boolean.FALSE;
                }
                renderQueue.releaseRenderer();
                try {
                    renderQueue.renderer = new ConnectionCache(renderQueue.player, this.surface);
                    renderQueue.renderer.makeCurrent();
                    renderQueue.activeRenderer = renderQueue.renderer;
                    renderQueue.attachRenderer();
                    renderQueue.applyRendererState();
                    renderQueue.surfaceReady = true;
                    renderQueue.notifyReady();
                    return Boolean.TRUE;
                }
                catch (RuntimeException ex2) {
                    // Also releases the renderer, because a later step may throw after it was made
                    // current or attached.
                    renderQueue.releaseRenderer();
                    this.surface.release();
                    renderQueue.renderer = null;
                    renderQueue.activeRenderer = null;
                    return Boolean.FALSE;
                }
            }
        }
    }

    public SurfaceInitTask(final Object target, final Surface surface, final byte mode) {
        this.mode = mode;
        this.target = target;
        this.surface = surface;
    }
}
