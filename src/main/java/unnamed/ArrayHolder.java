/*
 * Keeps a set of objects in two parallel arrays: each element's hash sits in hashes and the
 * element itself at the same index in values, and only the first size slots are in use. Lookups,
 * add and remove all go through HashIndexes.indexOf. It returns a slot when the element is
 * present, and the bitwise complement of an insertion slot when it is not. add places a new
 * element at that slot, shifting later slots right. The bulk methods reduce to add, remove and
 * removeAt, and the mutators compare size before and after copying to report concurrent
 * modification through CollectionErrors.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArrayHolder implements Collection, Set, ItemCollection {
    /**
     * Number of live slots; hashes and values may be longer, and every slot at or past size is
     * spare.
     */
    public int size;
    /**
     * Starts as the shared empty array so an unused holder allocates nothing; the arrays are
     * replaced rather than grown in place.
     */
    public int[] hashes = EmptyArrays.EMPTY_INTS;
    public Object[] values = EmptyArrays.EMPTY_OBJECTS;

    /**
     * A capacity of zero or less keeps the shared empty arrays, and the first add then allocates 4
     * slots.
     */
    public ArrayHolder(int capacity) {
        if (capacity > 0) {
            hashes = new int[capacity];
            values = new Object[capacity];
        }
    }

    /**
     * Removes the element at index and returns it, shifting later slots left by one. A holder of
     * one element is cleared instead, dropping back to the shared empty arrays.
     */
    public final Object removeAt(int index) {
        int oldSize = this.size;
        Object[] oldValues = this.values;
        Object removed = oldValues[index];
        if (oldSize <= 1) {
            clear();
            return removed;
        }
        int newSize = oldSize - 1;
        int[] oldHashes = this.hashes;
        int length = oldHashes.length;
        int capacity = 8;
        // Shrinks only when the arrays exceed 8 slots and fewer than a third are used. With 64
        // slots and 20 elements, 20 < 21, so new arrays of 20 + 10 = 30 slots are made; with 24
        // slots and 5 elements the new size is 8.
        if (length > 8 && oldSize < oldHashes.length / 3) {
            // Shrink the backing arrays while removing.
            if (oldSize > 8) {
                capacity = oldSize + (oldSize >> 1);
            }
            int[] newHashes = this.hashes = new int[capacity];
            this.values = new Object[capacity];
            // Copies the slots before index unchanged into the new arrays.
            if (index > 0) {
                ArrayCopies.copyInts(0, oldHashes, 0, index, newHashes);
                ArrayCopies.copyObjectsFromStart(0, index, 6, oldValues, this.values);
            }
            // Copies the slots after index one place lower, skipping the removed element; nothing
            // is copied when the last element is removed.
            if (index < newSize) {
                int[] hashes = this.hashes;
                int next = index + 1;
                ArrayCopies.copyInts(index, oldHashes, next, oldSize, hashes);
                ArrayCopies.copyObjects(index, next, oldSize, oldValues, this.values);
            }
        } else {
            // Same left shift, done inside the existing arrays.
            if (index < newSize) {
                int next = index + 1;
                ArrayCopies.copyInts(index, oldHashes, next, oldSize, oldHashes);
                Object[] values = this.values;
                ArrayCopies.copyObjects(index, next, oldSize, values, values);
            }
            // The last used slot now duplicates its neighbour or still holds the removed element;
            // clearing it drops that reference so it can be collected.
            this.values[newSize] = null;
        }
        // If size changed while the arrays were copied, the change is reported as concurrent
        // modification and null is returned.
        if (oldSize == this.size) {
            this.size = newSize;
            return removed;
        }
        CollectionErrors.concurrentModification();
        return null;
    }

    @Override
    public final boolean add(Object o) {
        int oldSize = this.size;
        int index;
        int hash;
        if (o == null) {
            index = HashIndexes.indexOf(this, null, 0);
            hash = 0;
        } else {
            hash = o.hashCode();
            index = HashIndexes.indexOf(this, o, hash);
        }
        if (index >= 0) {
            return false;
        }
        // indexOf returns the complement of the slot when the element is absent, so a result of -3
        // gives insertion slot 2.
        int insertAt = ~index;
        int[] oldHashes = this.hashes;
        // Grows only when full: 2 elements grow to 4 slots, 5 to 8, and 8 to 8 + 4 = 12, a 1.5x
        // step from 8 on.
        if (oldSize >= oldHashes.length) {
            int capacity = 8;
            if (oldSize >= 8) {
                capacity = (oldSize >> 1) + oldSize;
            } else if (oldSize < 4) {
                capacity = 4;
            }
            Object[] oldValues = this.values;
            int[] newHashes = new int[capacity];
            this.hashes = newHashes;
            this.values = new Object[capacity];
            // Checked after allocation and before copying, so a concurrent change is reported
            // rather than copied.
            if (oldSize != this.size) {
                CollectionErrors.concurrentModification();
                return false;
            }
            if (newHashes.length != 0) {
                ArrayCopies.copyInts(0, oldHashes, 0, oldHashes.length, newHashes);
                Object[] values = this.values;
                ArrayCopies.copyObjectsFromStart(0, oldValues.length, 6, oldValues, values);
            }
        }
        // Opens a gap at insertAt by moving slots insertAt to oldSize - 1 one place higher;
        // appending at the end needs no shift.
        if (insertAt < oldSize) {
            int[] hashes = this.hashes;
            int next = insertAt + 1;
            ArrayCopies.copyInts(next, hashes, insertAt, oldSize, hashes);
            Object[] values = this.values;
            ArrayCopies.copyObjects(next, insertAt, oldSize, values, values);
        }
        int currentSize = this.size;
        // The element is written only if size is unchanged since the start and the slot lies
        // inside the arrays.
        if (oldSize == currentSize) {
            int[] hashes = this.hashes;
            if (insertAt < hashes.length) {
                hashes[insertAt] = hash;
                this.values[insertAt] = o;
                this.size = currentSize + 1;
                return true;
            }
        }
        CollectionErrors.concurrentModification();
        return false;
    }

    @Override
    public final boolean addAll(Collection collection) {
        int currentSize = this.size;
        int required = collection.size() + currentSize;
        int oldSize = this.size;
        int[] oldHashes = this.hashes;
        int length = oldHashes.length;
        boolean changed = false;
        if (length < required) {
            Object[] oldValues = this.values;
            int[] newHashes = this.hashes = new int[required];
            this.values = new Object[required];
            if (oldSize > 0) {
                ArrayCopies.copyInts(0, oldHashes, 0, oldSize, newHashes);
                Object[] values = this.values;
                ArrayCopies.copyObjectsFromStart(0, this.size, 6, oldValues, values);
            }
        }
        if (this.size == oldSize) {
            for (Object o : collection) {
                changed |= add(o);
            }
            return changed;
        }
        CollectionErrors.concurrentModification();
        return false;
    }

    @Override
    public final void clear() {
        // Swaps in the shared empty arrays rather than nulling each slot, leaving the old arrays
        // to the collector.
        int size = this.size;
        if (size != 0) {
            hashes = EmptyArrays.EMPTY_INTS;
            values = EmptyArrays.EMPTY_OBJECTS;
            size = 0;
            this.size = 0;
        }
        if (size == 0) {
            return;
        }
        CollectionErrors.concurrentModification();
    }

    @Override
    public final boolean contains(Object o) {
        // Null is looked up with hash 0, matching how add stores it.
        return (o == null ? HashIndexes.indexOf(this, null, 0) : HashIndexes.indexOf(this, o, o.hashCode())) >= 0;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        for (Object o : collection) {
            if (!contains(o)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object o) {
        // Any Set of the same size that contains every element here counts as equal, whatever its
        // class.
        if (this == o) {
            return true;
        }
        if (o instanceof Set) {
            if (this.size != ((Set) o).size()) {
                return false;
            }
            try {
                int size = this.size;
                for (int i = 0; i < size; i++) {
                    Object element = values[i];
                    if (!((Set) o).contains(element)) {
                        return false;
                    }
                }
                return true;
            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int[] hashes = this.hashes;
        int size = this.size;
        int result = 0;
        for (int i = 0; i < size; i++) {
            result += hashes[i];
        }
        return result;
    }

    @Override
    public final boolean isEmpty() {
        return size <= 0;
    }

    @Override
    public final Iterator iterator() {
        return new CollectionIterator(this);
    }

    @Override
    public final boolean remove(Object o) {
        int index;
        if (o == null) {
            index = HashIndexes.indexOf(this, null, 0);
        } else {
            index = HashIndexes.indexOf(this, o, o.hashCode());
        }
        if (index >= 0) {
            removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        boolean changed = false;
        for (Object o : collection) {
            changed |= remove(o);
        }
        return changed;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        int i = this.size - 1;
        boolean changed = false;
        for (; -1 < i; i--) {
            if (!collection.contains(values[i])) {
                removeAt(i);
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final Object[] toArray(Object[] array) {
        int currentSize = this.size;
        if (array.length < currentSize) {
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), currentSize);
        } else if (array.length > currentSize) {
            array[currentSize] = null;
        }
        Object[] values = this.values;
        ArrayCopies.copyObjects(0, 0, this.size, values, array);
        return array;
    }

    @Override
    public final String toString() {
        if (isEmpty()) {
            return "{}";
        }
        // The initial capacity is a guess of 14 characters per element; the builder grows if more
        // are needed.
        int capacity = this.size * 14;
        StringBuilder builder = new StringBuilder(capacity);
        builder.append('{');
        int size = this.size;
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            Object element = values[i];
            // A set that contains itself prints a marker instead of recursing into its own
            // toString.
            if (element != this) {
                builder.append(element);
            } else {
                builder.append("(this Set)");
            }
        }
        return builder.append('}').toString();
    }

    @Override
    public final Object[] toArray() {
        return ArrayCopies.copyRange(0, values, size);
    }
}
