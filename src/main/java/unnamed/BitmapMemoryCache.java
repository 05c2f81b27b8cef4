package unnamed;

import android.util.LruCache;

/** Decoded thumbnails by key, limited to a number of bytes of bitmap memory; the least recently used go first. */
public class BitmapMemoryCache extends LruCache<String, TimestampedBitmap> {

    public BitmapMemoryCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, TimestampedBitmap value) {
        return value.bitmap == null ? 1 : value.bitmap.getByteCount();
    }
}
