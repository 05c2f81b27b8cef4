/*
 * Keeps a process-wide, synchronized cache of bitmaps keyed by a normalized URL, bounded by total
 * allocation bytes and entry count, plus three fixed nine-cell bitmap arrays. The map is in access
 * order, so both get and putBitmap mark an entry as recently used, and eviction removes the least
 * recently used entries first. The per-cell arrays are separate from the map: clear() empties only
 * the map, and each array has its own clear method.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class BitmapCache {
    public static final BitmapCache INSTANCE = new BitmapCache();

    private static final int MAX_MEMORY_BYTES = 2_097_152;
    private static final int MAX_ENTRIES = 20;

    public final android.graphics.Bitmap[] primarySlots  = new android.graphics.Bitmap[9];
    public final android.graphics.Bitmap[] secondarySlots = new android.graphics.Bitmap[9];
    public final android.graphics.Bitmap[] tertiarySlots  = new android.graphics.Bitmap[9];

    /**
     * The third constructor argument, true, selects access order, so iteration runs from least to
     * most recently used.
     */
    public final LinkedHashMap<String, android.graphics.Bitmap> entries =
            new LinkedHashMap<>(16, 0.75f, true);
    public int totalBytes = 0;

    public final synchronized void putBitmap(String url, android.graphics.Bitmap bitmap) {
        if (url == null || url.isEmpty() || bitmap == null || bitmap.isRecycled()) return;
        // Keys are normalized the same way in get, so the two methods must keep using the same
        // helper.
        String key = ViewUtils.youtubeThumbnailUrl(url);
        int added = bitmap.getAllocationByteCount();
        // A single bitmap larger than the whole budget is not cached at all, since storing it
        // would force out every other entry.
        if (added > MAX_MEMORY_BYTES) return;

        // On a duplicate key the replaced bitmap's bytes are subtracted first, so totalBytes
        // counts only bitmaps still in the map.
        android.graphics.Bitmap old = entries.put(key, bitmap);
        if (old != null) totalBytes -= old.getAllocationByteCount();
        totalBytes += added;

        // For example, with a 1.5 MB bitmap cached, adding another 1.5 MB raises the total to 3
        // MB, above the 2 MiB limit, so the older one is evicted, leaving 1.5 MB. The newest entry
        // is last in order, so it is never reached while limits are exceeded.
        Iterator<android.graphics.Bitmap> it = entries.values().iterator();
        while ((totalBytes > MAX_MEMORY_BYTES || entries.size() > MAX_ENTRIES) && it.hasNext()) {
            totalBytes -= it.next().getAllocationByteCount();
            it.remove();
        }
    }

    public final synchronized android.graphics.Bitmap get(String key) {
        return entries.get(ViewUtils.youtubeThumbnailUrl(key));
    }

    /**
     * Out-of-range cells return null instead of throwing; the setters likewise ignore them.
     */
    public final synchronized android.graphics.Bitmap getPrimary(int cell) {
        return (cell >= 0 && cell < 9) ? primarySlots[cell] : null;
    }

    public final synchronized android.graphics.Bitmap getSecondary(int cell) {
        return (cell >= 0 && cell < 9) ? secondarySlots[cell] : null;
    }

    public final synchronized void setPrimary(int cell, android.graphics.Bitmap bmp) {
        if (cell >= 0 && cell < 9) primarySlots[cell] = bmp;
    }

    public final synchronized void setSecondary(int cell, android.graphics.Bitmap bmp) {
        if (cell >= 0 && cell < 9) secondarySlots[cell] = bmp;
    }

    public final synchronized void clearPrimary() {
        Arrays.fill(primarySlots, null);
    }

    public final synchronized void clearSecondary() {
        Arrays.fill(secondarySlots, null);
    }

    public final synchronized void clearTertiary() {
        Arrays.fill(tertiarySlots, null);
    }

    public final synchronized void clear() {
        entries.clear();
        totalBytes = 0;
    }
}
