/*
 * Growable list of objects kept in an array plus a separate element count, with a read-only flag.
 * Public mutators first call checkMutable and validate indices through ListCompanion. They then
 * delegate to internal helpers that increment modCount and shift the array with System.arraycopy.
 * growForInsert both enlarges the array and opens a gap at the insertion point, which the caller
 * fills afterwards. After removals, the slots past count are set to null.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class ObjectArrayList extends AbstractMutableList implements RandomAccess, Serializable {
    /**
     * Shared zero-capacity list marked read-only in the static block, so any mutator called on it
     * throws UnsupportedOperationException.
     */
    public static final ObjectArrayList EMPTY;
    /**
     * Backing storage; only indices below count hold list elements, and the remaining slots are
     * spare capacity.
     */
    public Object[] elements;
    public int count;
    /**
     * When true, checkMutable rejects every mutating call before anything changes.
     */
    public boolean readOnly;

    static {
        ObjectArrayList emptyList = new ObjectArrayList(0);
        emptyList.readOnly = true;
        EMPTY = emptyList;
    }

    /**
     * Allocates exactly capacity slots with count left at 0; a negative capacity throws
     * IllegalArgumentException.
     */
    public ObjectArrayList(int capacity) {
        super(0);
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity must be non-negative.");
        }
        elements = new Object[capacity];
    }

    /**
     * Exposes the inherited modCount of the given list to code outside the class.
     */
    public static final int getModCount(ObjectArrayList list) {
        return list.modCount;
    }

    public final void checkMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Makes room for insertCnt elements at pos. It grows the array if count + insertCnt exceeds
     * its length, shifts the elements from pos onward right by insertCnt and raises count. The gap
     * slots keep their previous values until the caller overwrites them.
     */
    public final void growForInsert(int pos, int insertCnt) {
        int neededStatCnt = count + insertCnt;
        // A negative sum means count + insertCnt overflowed int, so no array could hold that many
        // elements.
        if (neededStatCnt < 0) {
            throw new OutOfMemoryError();
        }
        Object[] oldElements = elements;
        if (neededStatCnt > oldElements.length) {
            // Grow by half, at least to the needed size, capped just below Integer.MAX_VALUE
            int oldLength = oldElements.length;
            // Example: length 10 needing 11 gives 10 + 5 = 15; length 0 needing 1 gives 0, which
            // the next check raises to the needed 1.
            int newStorageSize = oldLength + (oldLength >> 1);
            if (newStorageSize - neededStatCnt < 0) {
                newStorageSize = neededStatCnt;
            }
            // Sizes above 2147483639 are clamped, to that limit when the need still fits under it
            // and to Integer.MAX_VALUE otherwise.
            if (newStorageSize - 2147483639 > 0) {
                if (neededStatCnt > 2147483639) {
                    newStorageSize = Integer.MAX_VALUE;
                } else {
                    newStorageSize = 2147483639;
                }
            }
            oldElements = elements;
            // Arrays.copyOf pads the new tail with null.
            oldElements = Arrays.copyOf(oldElements, newStorageSize);
            elements = oldElements;
        }
        // When pos equals count this copies nothing, which is the plain append case.
        System.arraycopy(oldElements, pos, oldElements, pos + insertCnt, count - pos);
        count += insertCnt;
    }

    /**
     * Performs no checks; callers validate index first. Shifts the later elements left by one,
     * nulls the vacated last slot, decrements count and returns the removed value.
     */
    public final Object removeAtInternal(int index) {
        ++modCount;
        Object[] array = elements;
        Object oldValue = array[index];
        System.arraycopy(array, index + 1, array, index, count - (index + 1));
        Object[] current = elements;
        current[--count] = (Object) null;
        return oldValue;
    }

    /**
     * The second argument is used as the number of elements to remove, not as an end index.
     * Example: with count 5, (1, 2) copies elements 3..4 down to 1..2, nulls slots 3 and 4 and
     * leaves count 3. clear passes (0, count), which empties the list.
     */
    public final void removeRange(int fromIndex, int toIndex) {
        // modCount changes only when at least one element is removed.
        if (toIndex > 0) {
            ++modCount;
        }

        Object[] array = elements;
        System.arraycopy(array, fromIndex + toIndex, array, fromIndex, count - (fromIndex + toIndex));
        Object[] oldElement = elements;
        int begin = count;
        Object[] curStatCntE = oldElement;

        for (int i = begin - toIndex; i < begin; ++i) {
            curStatCntE[i] = null;
        }

        count -= toIndex;
    }

    @Override
    public final int getSize() {
        return count;
    }

    public final boolean isEmpty() {
        return count == 0;
    }

    /**
     * Linear scan from the front comparing with ViewUtils.equalsNullSafe; returns the first
     * matching index, or -1 when nothing matches.
     */
    public final int indexOf(Object element) {
        for (int manifestation = 0; manifestation < count; ++manifestation) {
            if (ViewUtils.equalsNullSafe(elements[manifestation], element)) {
                return manifestation;
            }
        }

        return -1;
    }

    /**
     * Same comparison scanning backward from count - 1, so the last match is returned.
     */
    public final int lastIndexOf(Object element) {
        for (int manifestations = count - 1; manifestations >= 0; --manifestations) {
            if (ViewUtils.equalsNullSafe(elements[manifestations], element)) {
                return manifestations;
            }
        }

        return -1;
    }

    public final Iterator iterator() {
        return this.listIterator(0);
    }

    public final ListIterator listIterator() {
        return this.listIterator(0);
    }

    /**
     * The start index is validated against count before iteration is handed to the superclass.
     */
    public final ListIterator listIterator(int index) {
        ListCompanion.Companion.checkPositionIndex(index, count);
        return super.listIterator(index);
    }

    /**
     * After the range check against count, builds an ArraySubList from the current backing array
     * reference, offset fromIndex, length toIndex - fromIndex, and this list.
     */
    public final List subList(int fromIndex, int toIndex) {
        ListCompanion.Companion.checkFromToIndex(fromIndex, toIndex, count);
        return new ArraySubList(elements, fromIndex, toIndex - fromIndex, null, this);
    }

    /**
     * Appends at index count and returns true; a read-only list throws before anything changes.
     */
    public final boolean add(Object element) {
        this.checkMutable();
        this.insertElement(count, element);
        return true;
    }

    public final void add(int index, Object element) {
        this.checkMutable();
        ListCompanion.Companion.checkPositionIndex(index, count);
        this.insertElement(index, element);
    }

    /**
     * Returns true only when the given collection was non-empty; its size is read once and passed
     * to insertAll as the number of items to take.
     */
    public final boolean addAll(Collection elements) {
        this.checkMutable();
        int size = elements.size();
        this.insertAll(count, elements, size);
        return size > 0;
    }

    public final boolean addAll(int index, Collection elements) {
        this.checkMutable();
        ListCompanion.Companion.checkPositionIndex(index, count);
        int size = elements.size();
        this.insertAll(index, elements, size);
        return size > 0;
    }

    /**
     * Rejects indices outside 0..count-1 before delegating the actual shift to removeAtInternal.
     */
    @Override
    public final Object removeAt(int index) {
        this.checkMutable();
        ListCompanion.Companion.checkElementIndex(index, count);
        return this.removeAtInternal(index);
    }

    /**
     * Removes only the first match found by indexOf and reports whether one was found.
     */
    public final boolean remove(Object element) {
        this.checkMutable();
        int index = this.indexOf(element);
        if (index >= 0) {
            this.removeAt(index);
        }

        return index >= 0;
    }

    /**
     * With retainMatching false, filterRange keeps the elements not contained in the collection;
     * returns true when at least one element was dropped.
     */
    public final boolean removeAll(Collection elements) {
        this.checkMutable();
        int filtered = this.filterRange(0, count, (Collection) elements, false);
        return filtered > 0;
    }

    /**
     * With retainMatching true, only elements contained in the collection survive.
     */
    public final boolean retainAll(Collection elements) {
        this.checkMutable();
        int filtered = this.filterRange(0, count, (Collection) elements, true);
        return filtered > 0;
    }

    /**
     * Compacts, in place, the toIndex elements starting at fromIndex: each element whose
     * contains() result equals retainMatching is copied forward to the write position. Then the
     * tail is moved down, freed slots are nulled and count is reduced. Example: [a, b, c] with
     * collection {b} and retainMatching false keeps a and c, so write is 2, one slot is nulled and
     * 1 is returned.
     */
    public final int filterRange(int fromIndex, int toIndex, Collection elements, boolean retainMatching) {
        int write = 0;

        for (int read = 0; read < toIndex; ++read) {
            int currentElement = fromIndex + read;
            if (elements.contains(this.elements[currentElement]) == retainMatching) {
                Object[] array = this.elements;
                array[fromIndex + write] = array[currentElement];
                write++;
            }
        }

        int removedCount = toIndex - write;
        Object[] array = this.elements;
        // Moves any elements after the filtered range down to close the gap; when the range is the
        // whole list this copies nothing.
        System.arraycopy(array, toIndex + fromIndex, array, fromIndex + write, count - (toIndex + fromIndex));
        Object[] cleared = this.elements;
        int curStatCntE = count;

        for (int i = curStatCntE - removedCount; i < curStatCntE; ++i) {
            cleared[i] = null;
        }

        // modCount changes only if something was actually removed.
        if (removedCount > 0) {
            ++modCount;
        }

        count -= removedCount;
        return removedCount;
    }

    public final void clear() {
        this.checkMutable();
        this.removeRange(0, count);
    }

    /**
     * Replaces the element in place and returns the old value; modCount is left unchanged, and the
     * size stays the same.
     */
    public final Object set(int index, Object element) {
        this.checkMutable();
        ListCompanion.Companion.checkElementIndex(index, count);
        Object[] array = elements;
        Object oldValue = array[index];
        array[index] = element;
        return oldValue;
    }

    public final Object get(int index) {
        ListCompanion.Companion.checkElementIndex(index, count);
        return elements[index];
    }

    /**
     * No index check here; callers validate offset before calling. growForInsert opens a one-slot
     * gap that the next line fills.
     */
    public final void insertElement(int offset, Object element) {
        ++modCount;
        this.growForInsert(offset, 1);
        elements[offset] = element;
    }

    /**
     * Opens a gap of elemsCount slots and fills it in iteration order; elemsCount is taken as the
     * number of items to read from the iterator.
     */
    public final void insertAll(int offset, Collection elements, int elemsCount) {
        ++modCount;
        this.growForInsert(offset, elemsCount);
        Iterator tmpItr = elements.iterator();

        for (int i = 0; i < elemsCount; ++i) {
            this.elements[offset + i] = tmpItr.next();
        }

    }

    /**
     * Returns a new array holding exactly the first count elements.
     */
    public final Object[] toArray() {
        return Arrays.copyOfRange(elements, 0, count);
    }

    /**
     * Follows the Collection.toArray(T[]) contract. A too-small array gets a new array of its
     * runtime type. Otherwise the elements are copied in, and if room remains, the slot right
     * after the last element is set to null.
     */
    public final Object[] toArray(Object[] array) {
        int size = count;
        Object[] source = elements;
        if (array.length < size) {
            Object[] copy = Arrays.copyOfRange(source, 0, size, array.getClass());
            return copy;
        } else {
            System.arraycopy(source, 0, array, 0, size);
            int newSize = count;
            if (newSize < array.length) {
                array[newSize] = null;
            }

            return array;
        }
    }

    /**
     * Equal to any List of the same size whose elements match pairwise under
     * ViewUtils.equalsNullSafe, read from the other list by index.
     */
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof List) {
            List list = (List) other;
            Object[] array = this.elements;
            int size = this.count;
            if (size != list.size()) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                if (!ViewUtils.equalsNullSafe(array[i], list.get(i))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same formula as List.hashCode: start at 1, then multiply by 31 and add each element's hash,
     * using 0 for null. Example: [1, 2] as Integers gives (1 * 31 + 1) * 31 + 2 = 994.
     */
    public final int hashCode() {
        Object[] array = this.elements;
        int cnt = this.count;
        int hash = 1;

        for (int i = 0; i < cnt; ++i) {
            Object it = array[i];
            hash = hash * 31 + (it != null ? it.hashCode() : 0);
        }

        return hash;
    }

    /**
     * Only the first count slots are formatted; this list is passed along to the helper.
     */
    public final String toString() {
        return EvoHomeClient.rangeToString(this.elements, 0, this.count, this);
    }
}
