package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * The thumbnails of the speaker screen's three grids, prefetched for their first nine cells, and
 * the thumbnails by URL: a hand-on to the program's BitmapCache. The YouTube grid uses the primary
 * slots, the Music Pro list the secondary ones and the library grid the tertiary ones.
 */
public final class DownloadQueue {
    public static DownloadQueue instance;

    public static synchronized DownloadQueue getInstance() {
        if (instance == null) {
            instance = new DownloadQueue();
        }
        return instance;
    }

    /**
     * Decodes thumbnail bytes at 320x180, as the other screens' loaders do; sampling 2 for
     * pictures of the native store, 1 for the others. Null when they cannot be decoded.
     */
    private static Bitmap decode(byte[] bytes, int sampling) {
        try {
            return ViewUtils.decodeSampledBitmap(320, bytes, 180, sampling);
        } catch (RuntimeException | OutOfMemoryError e) {
            Log.w("ThumbnailBitmap", "Unable to decode thumbnail", e);
            return null;
        }
    }

    public void setPrimaryImage(int cell, byte[] bytes, int sampling) {
        BitmapCache.INSTANCE.setPrimary(cell, decode(bytes, sampling));
    }

    public void setSecondaryImage(int cell, byte[] bytes, int sampling) {
        BitmapCache.INSTANCE.setSecondary(cell, decode(bytes, sampling));
    }

    /** A library grid thumbnail, found by the library search. */
    public void enqueue(int cell, byte[] bytes, int sampling) {
        Bitmap bitmap = decode(bytes, sampling);
        BitmapCache cache = BitmapCache.INSTANCE;
        synchronized (cache) {
            if (cell >= 0 && cell < 9) cache.tertiarySlots[cell] = bitmap;
        }
    }

    public Bitmap youTubeThumbnail(int cell) {
        return BitmapCache.INSTANCE.getPrimary(cell);
    }

    public Bitmap musicProThumbnail(int cell) {
        return BitmapCache.INSTANCE.getSecondary(cell);
    }

    public Bitmap libraryThumbnail(int cell) {
        BitmapCache cache = BitmapCache.INSTANCE;
        synchronized (cache) {
            return cell >= 0 && cell < 9 ? cache.tertiarySlots[cell] : null;
        }
    }

    public Bitmap thumbnailForUrl(String url) {
        return BitmapCache.INSTANCE.get(url);
    }

    public void clearPrimary() {
        BitmapCache.INSTANCE.clearPrimary();
    }

    public void clearSecondary() {
        BitmapCache.INSTANCE.clearSecondary();
    }

    /** Forgets the thumbnails kept by URL. */
    public void clearPending() {
        BitmapCache.INSTANCE.clear();
    }

    /** Clears the library grid's thumbnails before a new library search fills them. */
    public void stop() {
        BitmapCache.INSTANCE.clearTertiary();
    }
}
