package unnamed;

/** A point in time, as nanoseconds elapsed since the time source started. */
public final class ElapsedTimeMark {
    public final long elapsedNanos;

    public ElapsedTimeMark(long elapsedNanos) {
        this.elapsedNanos = elapsedNanos;
    }
}
