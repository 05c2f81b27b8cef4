package unnamed;

import android.view.Choreographer;

/**
 * Runs one of three per-tick jobs chosen by kind; target must be the type that kind expects, or the
 * cast throws ClassCastException.
 */
public final class FrameTickCallback implements Choreographer.FrameCallback {
    public final byte kind;
    public final Object target;

    public FrameTickCallback(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        // Each case re-posts itself from its finally block, so the re-arm decision runs even after
        // an early return or an exception.
        switch (kind) {
            case 0:
                KaraokeVideoPlayer player = (KaraokeVideoPlayer) target;
                Choreographer choreographer = player.choreographer;
                FrameTickCallback cb = player.frameCallback;
                try {
                    // Check if we're still playing
                    if (player.isStopped || player.eglCore == null) {
                        // Counters are zeroed here so the finally block sees no remaining work and
                        // does not re-post.
                        player.frameCallbackPosted = false;
                        player.frameCounter = 0;
                        player.renderState = 0;
                        return;
                    }

                    // If nothing to process, don't re-post
                    if (player.frameCounter <= 0 && player.renderState <= 0) {
                        // The finally block still runs after this return and clears the flag
                        // again, since both counters are already at or below zero.
                        player.frameCallbackPosted = false;
                        return;
                    }

                    // Pick a usable renderer and run a full video frame update.
                    if (player.currentRenderer == null) {
                        if (player.mainRenderer != null && player.mainRenderer.makeCurrent()) {
                            player.currentRenderer = player.mainRenderer;
                        } else if (player.secondaryRenderer != null && player.secondaryRenderer.makeCurrent()) {
                            player.currentRenderer = player.secondaryRenderer;
                        }
                    }

                    player.surfaceTexture.getTimestamp();
                    int update = 0;
                    // At most 4 texture updates per tick; with frameCounter 6, this tick consumes
                    // 4 and the re-post handles the other 2 on the next frame.
                    while (player.frameCounter > 0 && update < 4) {
                        player.surfaceTexture.updateTexImage();
                        player.surfaceTexture.getTransformMatrix(player.transformMatrix);
                        player.surfaceTexture.getTimestamp();
                        update++;
                        player.frameCounter--;
                    }

                    // Only one render pass is consumed per tick, however many texture updates ran.
                    if(player.renderState > 0)
                        player.renderState--;

                    player.renderFrame();

                } finally {
                    // Re-post while frames or render passes remain
                    if (player.frameCounter > 0 || player.renderState > 0) {
                        choreographer.postFrameCallback(cb);
                        player.frameCallbackPosted = true;
                    } else {
                        player.frameCallbackPosted = false;
                    }
                }
                return;

            case 1:
                MediaPlaybackController ctrl = (MediaPlaybackController) target;
                try {
                    // isActive is cleared in finally, so it always ends false, even if the reset
                    // throws.
                    ctrl.frameCount = 0;

                } finally {
                    ctrl.isActive = false;
                }
                return;
            case 2:
                RenderQueue queue = (RenderQueue) target;
                try {
                    // When released or there is no output, pending counts are zeroed so the
                    // finally block stops re-arming.
                    if(!queue.released && queue.connection != null) {
                        queue.updateTextures();

                        // callbackRequested always forces a draw. In layout 1 only a new
                        // secondary frame triggers it; in any other layout, a new secondary frame
                        // or an enabled primary with a new frame does.
                        if(queue.callbackRequested || (queue.layoutMode == 1
                                ? queue.secondaryFrameReady
                                : (queue.primaryEnabled && queue.primaryFrameReady) || queue.secondaryFrameReady)) {
                            // The flag is cleared before drawing, so anything that sets it
                            // again during drawFrame is kept for a later tick.
                            queue.callbackRequested = false;
                            queue.drawFrame();
                        }
                    } else {
                        queue.pendingPrimaryFrames = 0;
                        queue.pendingSecondaryFrames = 0;
                    }
                } finally {
                    // Re-arm for as long as frames are still pending.
                    if (!queue.released && (queue.pendingPrimaryFrames > 0 || queue.pendingSecondaryFrames > 0)) {
                        queue.frameCallbackPending = true;
                        queue.choreographer.postFrameCallback(queue.frameCallback);

                    } else {
                        queue.frameCallbackPending = false;
                    }
                }
                return;

            default:
                // Kinds 0 to 2 are the only ones the program posts; the split screen's VJ player
                // (KeyboardHelper) draws straight into its TextureView and needs no tick.
                return;
        }
    }
}
