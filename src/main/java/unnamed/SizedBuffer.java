package unnamed;

/**
 * The saved states of a grid's children, kept for at most capacity entries (Integer.MAX_VALUE for
 * no bound), least recently used dropped first; IntRingBuffer.updateBuffer swaps it when the save
 * policy or its limit changes.
 */
public class SizedBuffer extends BoundedCache {
    /** The object the cache synchronizes on. */
    public final Object lock = this;
    public final int capacity;

    public SizedBuffer(int capacity) {
        super(capacity);
        this.capacity = capacity;
    }

    /** The most entries the cache keeps. */
    public final int limit() {
        return maxSize();
    }
}
