package unnamed;

/** The task most recently posted for the one-at-a-time thread; PriorityRunnable kind 2 runs a task only while it is still this one. */
public final class LatestTask {
    public static volatile Runnable runnable;
}
