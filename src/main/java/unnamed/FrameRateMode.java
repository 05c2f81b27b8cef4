/*
 * Two display modes, each with its own per-second interval factor and its own cache of TileMetrics
 * keyed by size. getThumbnail computes the metrics once per size and mode, under a lock on that
 * cache.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.SparseArray;

public enum FrameRateMode {
    MAIN(0.016666668F),
    PRESENTATION(0.022222223F);

    public final SparseArray bitmapCache;
    public final float frameIntervalSeconds;

    FrameRateMode(float frameInterval) {
        this.bitmapCache = new SparseArray();
        this.frameIntervalSeconds = frameInterval;
    }

    public final TileMetrics getThumbnail(int size, Bitmap bitmap) {
        TileMetrics metrics;
        // SparseArray is not thread-safe, so the lookup and insert happen under its lock. The
        // bitmap is only read the first time a size is seen; later calls return the cached
        // metrics.
        synchronized (this.bitmapCache) {
            metrics = (TileMetrics) this.bitmapCache.get(size);
            if (metrics == null) {
                float sizeF = size;
                // Height is size/18, width keeps the bitmap's aspect ratio, and interval is size
                // times frameIntervalSeconds. Example (MAIN, size 1080, 1920x1080 bitmap): height
                // 60, width round(106.67) = 107, interval 18.
                int height = Math.max(1, Math.round(0.055555556F * sizeF));
                int width = Math.max(1, Math.round((float) (bitmap.getWidth() * height) / bitmap.getHeight()));
                int interval = Math.max(0, Math.round(sizeF * this.frameIntervalSeconds));
                metrics = new TileMetrics(width, height, interval);
                this.bitmapCache.put(size, metrics);
            }
        }

        return metrics;
    }
}
