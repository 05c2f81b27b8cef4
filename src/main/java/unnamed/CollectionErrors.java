package unnamed;

import java.util.ConcurrentModificationException;

/** Failures of the array-backed collections. */
public final class CollectionErrors {
    /** The collection's size changed while it was being copied or grown. */
    public static void concurrentModification() {
        throw new ConcurrentModificationException();
    }
}
