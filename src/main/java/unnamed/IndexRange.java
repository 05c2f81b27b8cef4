/*
 * Value type for a stepped integer range; equality and hashing treat every empty range as one
 * value.
 */
package unnamed;

/** The integers first..last (both included) taken every step; empty when first is past last. */
public final class IndexRange {
    public final int first;
    public final int last;
    public final int step;

    public IndexRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public boolean isEmpty() {
        // A step above zero counts up; zero or below counts down, so (5, 1, -1) is not empty.
        return step > 0 ? first > last : first < last;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IndexRange)) {
            return false;
        }
        IndexRange range = (IndexRange) other;
        return isEmpty() && range.isEmpty() || first == range.first && last == range.last && step == range.step;
    }

    @Override
    public int hashCode() {
        // Empty ranges share -1, matching equals.
        return isEmpty() ? -1 : (first * 31 + last) * 31 + step;
    }

    @Override
    public String toString() {
        // (5, 1, -2) prints "5 downTo 1 step 2".
        return step > 0 ? first + ".." + last + " step " + step : first + " downTo " + last + " step " + -step;
    }
}
