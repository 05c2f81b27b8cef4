/*
 * Presents the values of an ArrayBackedList as a java.util.Collection view. Reads, membership
 * tests and removals go straight through to the list, so changes on either side show up on the
 * other. Lookups use indexOfValue, and element access uses valueAt over indexes 0 to the list's
 * size field. Adding is not supported: both add methods throw UnsupportedOperationException.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class ArraySetView implements Collection {
    public final ArrayBackedList map;

    public ArraySetView(ArrayBackedList arrayMap) {
        this.map = arrayMap;
    }

    @Override
    public final void clear() {
        map.clear();
    }

    @Override
    public final boolean isEmpty() {
        ArrayBackedList arrayMap = this.map;
        return arrayMap.isEmpty();
    }

    @Override
    public final int size() {
        ArrayBackedList arrayMap = this.map;
        return arrayMap.size;
    }

    @Override
    public final Iterator iterator() {
        // Iteration is handed to CollectionIterator with kind 1.
        return new CollectionIterator(this.map, (byte) 1);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        for (Object o : collection) {
            if (!this.contains(o))
                return false;
        }

        return true;
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        // Follows the Collection.toArray(T[]) contract. A short array is replaced by a new one of
        // the same component type and exact size. A longer one gets null just past the last value:
        // size 2 into length 5 fills 0 and 1, sets 2 to null and leaves 3 and 4 untouched.
        ArrayBackedList arrayMap = this.map;
        int i = arrayMap.size;
        int length = objArr.length;
        if (length < i) {
            Class<?> cls = objArr.getClass().getComponentType();
            objArr = (Object[]) Array.newInstance(cls, i);
        }
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = arrayMap.valueAt(i2);
        }
        if (objArr.length > i) {
            objArr[i] = null;
        }
        return objArr;
    }

    @Override
    public final Object[] toArray() {
        ArrayBackedList arrayMap = this.map;
        int i = arrayMap.size;
        Object[] objArr = new Object[i];
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = arrayMap.valueAt(i2);
        }
        return objArr;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(Object obj) {
        ArrayBackedList arrayMap = this.map;
        return arrayMap.indexOfValue(obj) >= 0;
    }

    @Override
    public final boolean remove(Object obj) {
        ArrayBackedList arrayMap = this.map;
        // Only the index that indexOfValue reports is removed, so a duplicate value stays.
        int i = arrayMap.indexOfValue(obj);
        if (i >= 0) {
            arrayMap.removeAt(i);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        /* Xóa phần tử khỏi danh sách này các phần tử này được chứa trong danh sách trước đó tập hợp. */

        ArrayBackedList arrayMap = this.map;
        int i = arrayMap.size;
        boolean z = false;
        for (int i2 = 0; i2 < i; i2++) {
            if (collection.contains(arrayMap.valueAt(i2))) {
                // After a removal the same index is checked again and the bound shrinks by one,
                // because the entry that followed is expected at i2. For example, values [a,b,c]
                // with collection {a,b} removes a at 0, then b at 0, and keeps c.
                arrayMap.removeAt(i2);
                i2--;
                i--;
                z = true;
            }
        }

        return z;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        /* Hủy bỏ các phần tử từ danh sách này mà cũng không phải trong bộ sưu tập được chỉ định. */

        ArrayBackedList arrayMap = this.map;
        int i = arrayMap.size;
        boolean z = false;
        // Same back-step as removeAll, but the test is inverted, so values missing from the
        // collection are removed.
        for (int i2 = 0; i2 < i; i2++) {
            if (!collection.contains(arrayMap.valueAt(i2))) {
                arrayMap.removeAt(i2);
                i2--;
                i--;
                z = true;
            }
        }

        return z;
    }
}
