package unnamed;

/**
 * Longs from first to last by step (LongProgression); last is the final value that the step
 * really reaches, so 1..10 by 4 ends at 9.
 */
public class LongRangeBase {
    public final long first;
    public final long last;
    public final long step;

    public LongRangeBase(long start, long endInclusive, long step) {
        if (step == 0L) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    private static long mod(long a, long b) {
        long m = a % b;
        return m >= 0 ? m : m + b;
    }

    private static long lastElement(long start, long end, long step) {
        if (step > 0) {
            return start >= end ? end : end - mod(mod(end, step) - mod(start, step), step);
        }
        return start <= end ? end : end + mod(mod(start, -step) - mod(end, -step), -step);
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }
}
