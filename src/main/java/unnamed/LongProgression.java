/*
 * Inclusive long range with step 1 where first greater than last means empty, so EMPTY is 1..0.
 */
package unnamed;

public final class LongProgression extends LongRangeBase {

    public static final LongProgression EMPTY = new LongProgression(1L, 0L);

    public LongProgression(long start, long endInclusive) {
        super(start, endInclusive, 1L);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof LongProgression) {
            // All empty ranges are equal whatever their bounds, which matches hashCode returning
            // -1 for every empty range; for example 5..2 equals 1..0.
            if (isEmpty() && ((LongProgression) other).isEmpty()) return true;
            return (first == ((LongProgression) other).first && last == ((LongProgression) other).last);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) return -1;
        // Folds each long to an int by XORing its high and low halves, then combines first times
        // 31 with last.
        return (int) (31 * (first ^ (first >>> 32)) + (last ^ (last >>> 32)));
    }

    @Override
    public boolean isEmpty() {
        return first > last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }
}
