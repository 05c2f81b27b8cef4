package unnamed;

import android.view.Choreographer;

/**
 * Runs one of four per-tick jobs chosen by kind; target must be the type that kind expects, or the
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
                    // When stopped or there is no queue, pending counts are zeroed so the finally
                    // block stops re-arming.
                    if(!queue.stopped && queue.queue != null) {
                        queue.flushPending();

                        // dirty always forces processing. In mode 1 only immediate triggers it; in
                        // any other mode, immediate or deferred-while-paused does.
                        if(queue.dirty || (queue.mode == 1
                                ? queue.immediate
                                : (queue.deferred && queue.paused) || queue.immediate)) {
                            // The flag is cleared before processing, so anything that sets it
                            // again during processQueue is kept for a later tick.
                            queue.dirty = false;
                            queue.processQueue();
                        }
                    } else {
                        queue.pendingFrames = 0;
                        queue.pendingUpdates = 0;
                    }
                } finally {
                    // Re-arm for as long as anything might still be pending.
                    if (!queue.stopped && (queue.pendingFrames > 0 || queue.pendingUpdates > 0)) {
                        queue.frameScheduled = true;
                        queue.choreographer.postFrameCallback(queue.frameCallback);

                    } else {
                        queue.frameScheduled = false;
                    }

                }
                return;

            default:
                // Every kind other than 0, 1 and 2, negative bytes included, is treated as a
                // KeyboardHelper target.
                KeyboardHelper helper = (KeyboardHelper) target;
                FrameTickCallback fcb = helper.callback;
                try {
                    // Safety: bail if detached or paused
                    if (helper.detached) {
                        helper.pendingCount = 0;
                        return;
                    }
                    // Pending work is dropped rather than kept for later when paused or when no
                    // view is attached.
                    if (helper.paused || helper.attachedView == null) {
                        helper.pendingCount = 0;
                        return;
                    }
                    // The finally block sets frameScheduled to false on this path because
                    // pendingCount is not positive.
                    if (helper.pendingCount <= 0) {
                        // nothing to do, ensure flag cleared
                        return;
                    }

                    // process pending work
                    helper.processPending();

                } finally {
                    // Re-arm for as long as there are pending ops
                    if (!helper.detached && !helper.paused && helper.pendingCount > 0) {
                        // frameScheduled becomes true only when a post was actually made; without
                        // a choreographer it stays false even though work is pending.
                        if (helper.choreographer != null) {
                            helper.choreographer.postFrameCallback(fcb);
                            helper.frameScheduled = true;
                        } else {
                            helper.frameScheduled = false;
                        }
                    } else {
                        helper.frameScheduled = false;
                    }
                }
                return;
        }
    }
}
