package unnamed;

import android.util.LruCache;

/** A cache that drops the least recently used entries once their sizes add up past maxSize. */
public class BoundedCache extends LruCache {
    public BoundedCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        return entrySize(key, value);
    }

    /** Size of one entry in the cache's units; 1 by default, so maxSize counts entries. */
    public int entrySize(Object key, Object value) {
        return 1;
    }
}
