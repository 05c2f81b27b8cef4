package unnamed;

/**
 * Posted by AutoPlayController for one schedule. It fires only if the controller has neither
 * rescheduled nor cancelled since (same generation) and is still armed; it then disarms the
 * controller and reports the tag (the video id) as timed out.
 */
public final class TimeoutTask implements Runnable {
    public final AutoPlayController controller;
    public final long generation;
    public final String tag;

    public TimeoutTask(AutoPlayController controller, long generation, String tag) {
        this.controller = controller;
        this.generation = generation;
        this.tag = tag;
    }

    @Override
    public void run() {
        AutoPlayController c = controller;
        if (c.generation != generation || c.enabled || c.paused) return;
        c.enabled = true;
        c.pendingTask = null;
        c.timeSource.onStartTimeout(tag);
    }
}
