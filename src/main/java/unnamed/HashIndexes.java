package unnamed;

import java.util.Arrays;
import java.util.Objects;

/** Lookups in an ArrayHolder, whose hashes are kept sorted. */
public final class HashIndexes {
    /**
     * Index of key (whose hash is given), or the bitwise complement of the place where it would
     * go: after the last element with the same hash.
     */
    public static int indexOf(ArrayHolder set, Object key, int hash) {
        int size = set.size;
        if (size == 0) {
            return ~0;
        }
        int index = Arrays.binarySearch(set.hashes, 0, size, hash);
        if (index < 0 || Objects.equals(key, set.values[index])) {
            return index;
        }
        int end = index + 1;
        for (; end < size && set.hashes[end] == hash; end++) {
            if (Objects.equals(key, set.values[end])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && set.hashes[i] == hash; i--) {
            if (Objects.equals(key, set.values[i])) {
                return i;
            }
        }
        return ~end;
    }
}
