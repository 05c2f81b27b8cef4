package unnamed;

/** A pending result holder; once cancelled, a late result is dropped. */
public class CancellableTask {
    public volatile boolean cancelled;
}
