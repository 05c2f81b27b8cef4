package unnamed;

/**
 * Posted by FallbackTask.scheduleTimeout: when the attempt it was armed for is still running after
 * ms, that attempt fails with reason as its result.
 */
public final class TimeoutRunnable implements Runnable {
    public final FallbackTask task;
    public final int attempt;
    public final String reason;
    public final long ms;
    public final String summary;

    public TimeoutRunnable(FallbackTask task, int attempt, String reason, long ms, String summary) {
        this.task = task;
        this.attempt = attempt;
        this.reason = reason;
        this.ms = ms;
        this.summary = summary;
    }

    @Override
    public void run() {
        if (task.isCurrentAttempt(attempt)) {
            task.logFallbackDecision("timeout_" + ms + "ms");
            task.reportResult(reason, 5, summary);
        }
    }
}
