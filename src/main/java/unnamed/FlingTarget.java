package unnamed;

/** A scrolling view that motion from a rotary or scroll wheel can fling. */
public interface FlingTarget {
    /** Starts a fling at the given velocity; false when there is nothing to fling. */
    boolean accept(float velocity);

    /** Stops any fling in progress. */
    void reset();
}
