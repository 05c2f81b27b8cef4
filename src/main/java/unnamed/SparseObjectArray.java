/*
 * Maps int keys to objects in two parallel arrays kept sorted by key, so lookups can use binary
 * search. put appends directly when the key is larger than every stored key; otherwise it hands
 * over to insert, which replaces an existing key, reuses a slot marked DELETED, or shifts the tail
 * right to open a gap. Both grow the arrays to sizes of the form (2^n - 12) / 4.
 */
package unnamed;

import java.util.Arrays;

public final class SparseObjectArray implements Cloneable {
    /**
     * Ascending keys fill the first size slots; values holds the matching object at the same
     * index.
     */
    public int[] keys;
    public int size;
    public Object[] values;

    {
        // Initial capacity: the first size of the form 2^n - 12 bytes that holds 40 bytes
        int shift = 4;
        int capacity;
        while (true) {
            if (shift >= 32) {
                capacity = 40;
                break;
            } else if (40 <= (1 << shift) - 12) {
                capacity = (1 << shift) - 12;
                break;
            } else {
                shift++;
            }
        }
        // The loop stops at shift 6, where 64 - 12 = 52 bytes, so both arrays start with 13 slots.
        int length = capacity / 4;
        this.keys = new int[length];
        this.values = new Object[length];
    }

    public final void put(int key, Object value) {
        int size = this.size;
        // A key not above the last one may already exist or belong earlier in the order, so insert
        // handles it.
        if (size != 0 && key <= this.keys[size - 1]) {
            insert(key, value);
            return;
        }
        int[] keys = this.keys;
        if (size >= keys.length) {
            // Grow to the next size of the form 2^n - 12 bytes, counted in ints
            int capacity = (size + 1) * 4;
            int shift = 4;
            while (true) {
                if (shift >= 32) {
                    break;
                } else if (capacity <= (1 << shift) - 12) {
                    capacity = (1 << shift) - 12;
                    break;
                } else {
                    shift++;
                }
            }
            int newLength = capacity / 4;
            this.keys = Arrays.copyOf(keys, newLength);
            this.values = Arrays.copyOf(this.values, newLength);
        }
        this.keys[size] = key;
        this.values[size] = value;
        this.size = size + 1;
    }

    @Override // java.lang.Object
    public final SparseObjectArray clone() {
        try {
            // super.clone shares the arrays, so both are cloned to keep inserts on the copy from
            // altering this one; the stored values themselves stay shared.
            SparseObjectArray copy = (SparseObjectArray) super.clone();
            copy.keys = (int[]) this.keys.clone();
            copy.values = (Object[]) this.values.clone();
            return copy;
        } catch (Throwable th) {
            // This cannot normally fail, since the class is Cloneable; any throwable is rethrown
            // unchanged.
            throw rethrowUnchecked(th);
        }
    }

    public final void insert(int key, Object value) {
        int[] keys = this.keys;
        // A negative result is the bitwise complement of the insertion point.
        int index = ViewUtils.binarySearchInts(this.size, key, keys);
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        int position = ~index;
        int size = this.size;
        if (position < size) {
            Object[] values = this.values;
            // A DELETED marker at the insertion point is overwritten in place, which keeps the
            // order because the new key falls between that slot's neighbours.
            if (values[position] == BaseComponent.DELETED) {
                this.keys[position] = key;
                values[position] = value;
                return;
            }
        }
        int[] currentKeys = this.keys;
        if (size >= currentKeys.length) {
            // Grow to the next size of the form 2^n - 12 bytes, counted in ints
            int capacity = (size + 1) * 4;
            int shift = 4;
            while (true) {
                if (shift >= 32) {
                    break;
                } else if (capacity <= (1 << shift) - 12) {
                    capacity = (1 << shift) - 12;
                    break;
                } else {
                    shift++;
                }
            }
            int newLength = capacity / 4;
            this.keys = Arrays.copyOf(currentKeys, newLength);
            this.values = Arrays.copyOf(this.values, newLength);
        }
        int count = this.size;
        // Example: keys [2, 5, 9] and key 7 give position 2; 9 moves to index 3 and the keys
        // become [2, 5, 7, 9].
        if (count - position != 0) {
            int[] shiftedKeys = this.keys;
            System.arraycopy(shiftedKeys, position, shiftedKeys, position + 1, count - position);
            Object[] shiftedValues = this.values;
            System.arraycopy(shiftedValues, position, shiftedValues, position + 1, this.size - position);
        }
        this.keys[position] = key;
        this.values[position] = value;
        this.size++;
    }

    @Override // java.lang.Object
    public final String toString() {
        int size = this.size;
        if (size <= 0) {
            return "{}";
        }
        // Pre-sizes the builder for about 28 characters per entry.
        StringBuilder sb = new StringBuilder(size * 28);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(this.keys[i]);
            sb.append('=');
            Object value = this.values[i];
            // A map stored inside itself prints as (this Map) instead of recursing forever; normal
            // output looks like {1=a, 4=b}.
            if (value != this) {
                sb.append(value);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // The cast to T is erased, so th is thrown as is while the compiler treats the call as
        // unchecked.
        throw (T) th;
    }
}
