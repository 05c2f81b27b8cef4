package unnamed;

/** A closed range of longs, first to last. */
public final class LongBounds {
    /** Largest millisecond count a finite duration can hold. */
    public static final long MAX_MILLIS = 4611686018427387903L;

    public final long first;
    public final long last;

    public LongBounds(long first, long last) {
        this.first = first;
        this.last = last;
    }

    public final long coerce(long value) {
        return Math.max(first, Math.min(last, value));
    }

    /** millis kept within -MAX_MILLIS..MAX_MILLIS. */
    public static long coerceMillis(long millis) {
        return Math.max(-MAX_MILLIS, Math.min(MAX_MILLIS, millis));
    }
}
