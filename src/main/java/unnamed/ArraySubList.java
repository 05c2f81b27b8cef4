/*
 * Provides a mutable, random-access window onto a contiguous range of an ObjectArrayList's backing
 * array, defined by an absolute offset and a length. Reads and set go straight to the shared
 * array. Each structural change climbs the parent chain of nested views to the root list, and each
 * level on the way adjusts its own size and modification count. Most operations first compare this
 * view's count with the root's and throw ConcurrentModificationException on a mismatch. When the
 * root is read-only, add, addAll, set, clear, removeAt, removeAll and retainAll throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class ArraySubList extends AbstractMutableList implements RandomAccess, Serializable {
    /**
     * List that owns the storage; its modCount and readOnly flag are what this view checks before
     * working.
     */
    public final ObjectArrayList root;
    /**
     * Enclosing view, or null when this view was taken directly from the root; structural changes
     * are forwarded here first.
     */
    public final ArraySubList parent;
    /**
     * Shared element array, re-read from root.elements after each insert so later reads see the
     * array the root holds at that point.
     */
    public Object[] array;
    /**
     * Absolute index in the root array of this view's element 0, not an index relative to the
     * parent view.
     */
    public final int offset;
    /**
     * Number of elements visible through this view; each forwarded insert or removal adjusts it.
     */
    public int size;

    public ArraySubList(Object[] array, int n, int n2, ArraySubList arraySubList, ObjectArrayList root) {
        super(0);
        // getClass() only forces a NullPointerException for a null array.
        array.getClass();
        this.root = root;
        this.array = array;
        this.offset = n;
        this.size = n2;
        this.parent = arraySubList;
        // Starting equal to the root's count lets a new view pass its first comodification check.
        this.modCount = ObjectArrayList.getModCount(root);
    }

    public static final int getModCount(ArraySubList subList) {
        return subList.modCount;
    }

    @Override
    public final int getSize() {
        this.checkForComodification();
        return this.size;
    }

    @Override
    public final boolean add(Object object) {
        this.ensureMutable();
        this.checkForComodification();
        // Appends just past the view's last element, e.g. offset 2 and size 3 insert at root index
        // 5, which lies inside the root when the view does not reach its end.
        this.insertAt(this.offset + this.size, object);
        return true;
    }

    @Override
    public final void add(int n, Object object) {
        this.ensureMutable();
        this.checkForComodification();
        // The getClass() call only null-checks the companion before the bounds check on the
        // view-relative index.
        ListCompanion.Companion.getClass();
        Preconditions.checkPositionIndex(n, this.size);
        this.insertAt(this.offset + n, object);
    }

    @Override
    public final boolean addAll(int n, Collection collection) {
        collection.getClass();
        this.ensureMutable();
        this.checkForComodification();
        ListCompanion.Companion.getClass();
        Preconditions.checkPositionIndex(n, this.size);
        // The size is read before inserting, so the result reports whether anything was added; an
        // empty collection still reaches insertAllAt and bumps the counts.
        int n2 = collection.size();
        this.insertAllAt(this.offset + n, collection, n2);
        return n2 > 0;
    }

    @Override
    public final boolean addAll(Collection collection) {
        collection.getClass();
        this.ensureMutable();
        this.checkForComodification();
        int n = collection.size();
        this.insertAllAt(this.offset + this.size, collection, n);
        return n > 0;
    }

    public final void checkForComodification() {
        // The count is bumped on every structural change made through this view, so any mismatch
        // means the root changed by another path.
        if (ObjectArrayList.getModCount(this.root) != this.modCount) {
            throw new java.util.ConcurrentModificationException();
        }
    }

    @Override
    public final void clear() {
        this.ensureMutable();
        this.checkForComodification();
        // removeRange takes a start and a count, so offset 4 and size 3 remove root indexes 4 to
        // 6.
        this.removeRange(this.offset, this.size);
    }

    public final void ensureMutable() {
        if (this.root.readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean equals(Object object) {
        this.checkForComodification();
        if (object == this) {
            return true;
        }
        if (object instanceof List) {
            List list = (List)object;
            Object[] objectArray = this.array;
            int n = this.size;
            // The do-while tests the bound before each comparison, so two empty lists compare
            // equal without calling get.
            if (n == list.size()) {
                int n2 = 0;
                do {
                    if (n2 >= n) return true;
                } while (ViewUtils.equalsNullSafe(objectArray[this.offset + n2], list.get(n2++)));
                return false;
            }
        }
        return false;
    }

    @Override
    public final Object get(int n) {
        this.checkForComodification();
        ListCompanion.Companion.getClass();
        Preconditions.checkElementIndex(n, this.size);
        return this.array[this.offset + n];
    }

    @Override
    public final int hashCode() {
        this.checkForComodification();
        Object[] objectArray = this.array;
        int n = this.size;
        int n2 = 1;
        int n3 = 0;
        while (n3 < n) {
            Object object = objectArray[this.offset + n3];
            // Same formula as List.hashCode; two null elements give 1*31+0 = 31, then 31*31+0 =
            // 961.
            n2 = n2 * 31 + (object != null ? object.hashCode() : 0);
            ++n3;
        }
        return n2;
    }

    @Override
    public final int indexOf(Object object) {
        this.checkForComodification();
        Object[] objectArray = this.array;
        // Scans through the absolute index offset+k but returns the view-relative k.
        for (int k = 0; k < this.size; ++k) {
            if (!ViewUtils.equalsNullSafe(objectArray[this.offset + k], object)) continue;
            return k;
        }
        return -1;
    }

    public final void insertAllAt(int n, Collection collection, int n2) {
        // Takes an absolute root index; each view in the chain bumps its own count and passes the
        // index unchanged to its parent until the root inserts.
        ++this.modCount;
        ObjectArrayList objectArrayList = this.root;
        ArraySubList arraySubList = this.parent;
        if (arraySubList != null) {
            arraySubList.insertAllAt(n, collection, n2);
        } else {
            objectArrayList.insertAll(n, collection, n2);
        }
        // Refreshes the cached array from the root after the insert.
        this.array = objectArrayList.elements;
        this.size += n2;
    }

    public final void insertAt(int n, Object object) {
        ++this.modCount;
        ObjectArrayList objectArrayList = this.root;
        ArraySubList arraySubList = this.parent;
        if (arraySubList != null) {
            arraySubList.insertAt(n, object);
        } else {
            objectArrayList.insertElement(n, object);
        }
        this.array = objectArrayList.elements;
        ++this.size;
    }

    @Override
    public final boolean isEmpty() {
        this.checkForComodification();
        if (this.size == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        return this.listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object object) {
        this.checkForComodification();
        Object[] objectArray = this.array;
        // Scans from the view's last element backwards, so the highest matching relative index
        // wins.
        for (int k = this.size - 1; k >= 0; --k) {
            if (!ViewUtils.equalsNullSafe(objectArray[this.offset + k], object)) continue;
            return k;
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return this.listIterator(0);
    }

    @Override
    public final ListIterator listIterator(int n) {
        this.checkForComodification();
        ListCompanion.Companion.getClass();
        Preconditions.checkPositionIndex(n, this.size);
        // The bounds are checked here against the view size before the inherited iterator is
        // built.
        return super.listIterator(n);
    }

    @Override
    public final Object removeAt(int n) {
        this.ensureMutable();
        this.checkForComodification();
        ListCompanion.Companion.getClass();
        Preconditions.checkElementIndex(n, this.size);
        // Converts the relative index to an absolute one before the removal travels up the chain.
        return this.removeElementAt(this.offset + n);
    }

    public final Object removeElementAt(int n) {
        Object object;
        ++this.modCount;
        ArraySubList arraySubList = this.parent;
        if (arraySubList != null) {
            object = arraySubList.removeElementAt(n);
        } else {
            object = this.root.removeAtInternal(n);
        }
        --this.size;
        return object;
    }

    public final void removeRange(int n, int n2) {
        // Only a non-empty range bumps this view's count, but the call is still forwarded up the
        // chain.
        if (n2 > 0) {
            ++this.modCount;
        }
        ArraySubList arraySubList = this.parent;
        if (arraySubList != null) {
            arraySubList.removeRange(n, n2);
        } else {
            ObjectArrayList objectArrayList = this.root;
            objectArrayList.removeRange(n, n2);
        }
        this.size -= n2;
    }

    @Override
    public final boolean removeAll(Collection list) {
        list.getClass();
        this.ensureMutable();
        this.checkForComodification();
        return this.filterRange(this.offset, this.size, (Collection)list, false) > 0;
    }

    @Override
    public final boolean retainAll(Collection list) {
        list.getClass();
        this.ensureMutable();
        this.checkForComodification();
        return this.filterRange(this.offset, this.size, (Collection)list, true) > 0;
    }

    public final int filterRange(int n, int n2, Collection collection, boolean bl) {
        ArraySubList arraySubList = this.parent;
        // Returns how many elements the root removed from the absolute range; the flag is true for
        // retainAll and false for removeAll, and every view on the path shrinks by that number.
        int s = arraySubList != null ? arraySubList.filterRange(n, n2, collection, bl) : this.root.filterRange(n, n2, collection, bl);
        if (s > 0) {
            ++this.modCount;
        }
        this.size -= s;
        return s;
    }

    @Override
    public final Object set(int n, Object object) {
        this.ensureMutable();
        this.checkForComodification();
        ListCompanion.Companion.getClass();
        Preconditions.checkElementIndex(n, this.size);
        // Not a structural change, so no count is bumped; e.g. offset 3 and index 2 write
        // array[5].
        Object[] object2 = this.array;
        n += this.offset;
        Object object3 = object2[n];
        object2[n] = object;
        return object3;
    }

    @Override
    public final List subList(int n, int n2) {
        ListCompanion.Companion.getClass();
        Preconditions.checkFromToIndex(n, n2, this.size);
        // The new view's offset stays absolute: offset 4 with subList(1, 3) gives offset 5 and
        // size 2, with this view as its parent.
        return new ArraySubList(this.array, this.offset + n, n2 - n, this, this.root);
    }

    @Override
    public final Object[] toArray() {
        this.checkForComodification();
        Object[] objectArray = this.array;
        int n = this.size;
        int n2 = this.offset;
        // Copies exactly the view's range into a new array.
        return Arrays.copyOfRange(objectArray, n2, n + n2);
    }

    @Override
    public final Object[] toArray(Object[] objectArray) {
        objectArray.getClass();
        this.checkForComodification();
        int n = objectArray.length;
        int n2 = this.size;
        int offset = this.offset;
        Object[] objectArray2 = this.array;
        // A too-short array is replaced by a new one of the same runtime type; otherwise elements
        // are copied in, and with size 2 and length 5, index 2 is set to null.
        if (n < n2) {
            n2 += offset;
            objectArray = Arrays.copyOfRange(objectArray2, offset, n2, objectArray.getClass());
            objectArray.getClass();
            return objectArray;
        }
        System.arraycopy(objectArray2, offset, objectArray, 0, n2);
        if (this.size < objectArray.length) {
            objectArray[this.size] = null;
        }
        return objectArray;
    }

    @Override
    public final String toString() {
        this.checkForComodification();
        // Formats only the view's range, passing the view itself along.
        return EvoHomeClient.rangeToString(this.array, this.offset, this.size, this);
    }
}
