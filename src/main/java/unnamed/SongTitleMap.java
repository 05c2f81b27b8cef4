/*
 * A put finds its slot with indexOf, shifts the later hashes and pairs up by one to keep hashes
 * sorted, and grows both arrays when full. A remove shifts them down and nulls the freed pair.
 * Keys with equal hash codes sit next to each other, in insertion order.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * A small map kept in two arrays: the keys' hash codes sorted in hashes, and key/value pairs side
 * by side in array (key at 2i, value at 2i + 1). Lookups binary-search the hashes. Holds the title
 * and artist overrides, the video formats by itag, and other short tables.
 */
public class SongTitleMap {
    public int[] hashes;
    public Object[] array;
    public int size;

    public SongTitleMap() {
        this(0);
    }

    public SongTitleMap(int capacity) {
        hashes = new int[capacity];
        array = new Object[capacity * 2];
    }

    /** Index of key, or the bitwise complement of the place where it would go. */
    public final int indexOf(Object key) {
        // A null key hashes to 0, as put stores it, so null keys can be found again.
        int hash = key == null ? 0 : key.hashCode();
        int index = Arrays.binarySearch(hashes, 0, size, hash);
        if (index < 0) return index;
        // The binary search lands on any one slot of a run of equal hashes, so the run is scanned
        // both ways for an equal key.
        if (Objects.equals(key, array[index << 1])) return index;
        int end = index + 1;
        for (; end < size && hashes[end] == hash; end++) {
            if (Objects.equals(key, array[end << 1])) return end;
        }
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (Objects.equals(key, array[i << 1])) return i;
        }
        // A miss inserts after the run of equal hashes: with hashes [3,5,5] and an absent key of
        // hash 5, end reaches 3 and ~3 is returned.
        return ~end;
    }

    public final int indexOfValue(Object value) {
        // Values sit at the odd slots; i >> 1 turns the slot into the entry index. The scan is
        // linear.
        for (int i = 1; i < size * 2; i += 2) {
            if (Objects.equals(value, array[i])) return i >> 1;
        }
        return -1;
    }

    public boolean containsKey(Object key) {
        return indexOf(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public Object get(Object key) {
        int index = indexOf(key);
        // null stands both for a missing key and for a stored null value.
        return index >= 0 ? array[(index << 1) + 1] : null;
    }

    public final Object keyAt(int index) {
        return array[index << 1];
    }

    public final Object valueAt(int index) {
        return array[(index << 1) + 1];
    }

    public final Object setValueAt(int index, Object value) {
        int i = (index << 1) + 1;
        Object old = array[i];
        array[i] = value;
        return old;
    }

    public Object put(Object key, Object value) {
        int index = indexOf(key);
        if (index >= 0) return setValueAt(index, value);
        index = ~index;
        if (size >= hashes.length) {
            // Grows to 4 entries when below 4, otherwise by half: 4, 6, 9. A map made with
            // capacity 0 grows on its first put.
            int capacity = size < 4 ? 4 : size + (size >> 1);
            hashes = Arrays.copyOf(hashes, capacity);
            array = Arrays.copyOf(array, capacity * 2);
        }
        System.arraycopy(hashes, index, hashes, index + 1, size - index);
        System.arraycopy(array, index << 1, array, (index + 1) << 1, (size - index) << 1);
        hashes[index] = key == null ? 0 : key.hashCode();
        array[index << 1] = key;
        array[(index << 1) + 1] = value;
        size++;
        return null;
    }

    public Object remove(Object key) {
        int index = indexOf(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public final Object removeAt(int index) {
        Object old = array[(index << 1) + 1];
        size--;
        System.arraycopy(hashes, index + 1, hashes, index, size - index);
        System.arraycopy(array, (index + 1) << 1, array, index << 1, (size - index) << 1);
        // The freed last pair is nulled so the map no longer holds its key and value.
        array[size << 1] = null;
        array[(size << 1) + 1] = null;
        return old;
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public void clear() {
        // Only the used pairs are nulled; stale hashes past size are never read.
        Arrays.fill(array, 0, size * 2, null);
        size = 0;
    }
}
