/*
 * Arms a one-shot timeout for a tagged playback attempt and tears it down on reset, on a tag
 * match, or on pause. start runs reset first, stores the tag, marks the controller armed by
 * clearing enabled, then calls schedule. pause cancels the post, and resume re-posts the full
 * timeoutMs rather than the time left. Each schedule and cancel increments generation, and each
 * TimeoutTask is built with the generation and tag current when it was posted.
 */
package unnamed;

import java.util.Objects;

public final class AutoPlayController {

    public final MessageTarget primaryHandler;
    public final MessageTarget secondaryHandler;
    public final PlaybackTimeoutListener timeSource;

    public String tag;
    public long generation;
    public boolean enabled = true;
    public boolean paused;
    public int timeoutMs = 8000;
    public TimeoutTask pendingTask;

    public AutoPlayController(MessageTarget primaryHandler, MessageTarget secondaryHandler, PlaybackTimeoutListener timeSource) {
        this.primaryHandler = primaryHandler;
        this.secondaryHandler = secondaryHandler;
        this.timeSource = timeSource;
    }

    /**
     * Accepts 0 or an integer from 1000 to 60000 after trimming. Null, non-numeric or out-of-range
     * input yields 8000: " 2500 " gives 2500, and "500" gives 8000.
     */
    public static int parseTimeout(Object obj) {
        int timeoutMs;
        if (obj == null) {
            return 8000;
        }
        try {
            timeoutMs = Integer.parseInt(String.valueOf(obj).trim());
        } catch (NumberFormatException unused) {
            return 8000;
        }
        // 0 disables the timeout
        if (timeoutMs != 0 && (timeoutMs < 1000 || timeoutMs > 60000)) {
            return 8000;
        }
        return timeoutMs;
    }

    public final void start(int timeoutMs, String tag) {
        reset();
        // reset has already run when a null tag throws here, so the previous timeout is gone and
        // the controller stays disarmed.
        this.tag = Objects.requireNonNull(tag);
        if (timeoutMs != 0 && (timeoutMs < 1000 || timeoutMs > 60000)) {
            timeoutMs = 8000;
        }
        this.timeoutMs = timeoutMs;
        // enabled false means armed. cancelIfTag, pause and resume act only in this state, and tag
        // is non-null while it holds.
        enabled = false;
        schedule();
    }

    public final void reset() {
        enabled = true;
        paused = false;
        tag = null;
        cancel();
    }

    public final void cancelIfTag(String str) {
        if (!enabled && tag.equals(str)) {
            enabled = true;
            cancel();
        }
    }

    public final void pause() {
        if (!enabled && !paused) {
            paused = true;
            cancel();
        }
    }

    public final void resume() {
        if (!enabled && paused) {
            paused = false;
            schedule();
        }
    }

    public final void schedule() {
        int timeoutMs = this.timeoutMs;
        // A timeout of 0 posts nothing, so start(0, tag) arms the controller without ever firing.
        if (timeoutMs != 0) {
            final long currentGeneration = generation + 1;
            generation = currentGeneration;
            final String currentTag = tag;
            pendingTask = new TimeoutTask(this, currentGeneration, currentTag);
            primaryHandler.handler.postDelayed(pendingTask, timeoutMs);
        }
    }

    public final void cancel() {
        generation += 1;
        TimeoutTask task = pendingTask;
        pendingTask = null;
        if (task != null) {
            secondaryHandler.handler.removeCallbacks(task);
        }
    }
}
