package unnamed;

/** How many seconds of real progress make an online song count as played. */
public final class PlayPolicy {
    public static final PlayPolicy DEFAULT = new PlayPolicy(30);

    public final int thresholdSeconds;

    public PlayPolicy(int thresholdSeconds) {
        this.thresholdSeconds = thresholdSeconds;
    }
}
