package unnamed;

import java.util.AbstractList;

/** A list that can be read but not changed; subclasses give its size and elements (ReadOnlyListIterator walks it). */
public abstract class AbstractReadOnlyList extends AbstractList {
    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }

    public static final class Companion {
        private Companion() {
        }

        /** Checks a position that an iterator may start at: from 0 up to and including size. */
        public static void checkPositionIndex(int index, int size) {
            if (index < 0 || index > size) {
                throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
            }
        }
    }
}
