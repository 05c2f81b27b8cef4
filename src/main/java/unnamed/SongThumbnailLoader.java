/*
 * Loads one song thumbnail and hands it to the image views waiting for it. run picks a source:
 * path is read through ThumbnailCache and decoded, data is decoded directly, and with neither,
 * ThumbnailLoader.fetchThumbnail loads by song id. Decoded results go into
 * ThumbnailLoader.memoryCache under key, and a CallbackTask carrying the result is posted to
 * ThumbnailLoader.mainHandler. deliver unregisters this loader and updates each view still tagged
 * for it. If ThumbnailLoader.cacheVersion changes after creation, run skips loading and deliver
 * leaves images unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.elverio.playerpro.R;

import java.util.ArrayList;

public final class SongThumbnailLoader implements Runnable {
    /**
     * Read once at the top of run; setting it later does not stop a load that has already started.
     */
    public volatile boolean cancelled;
    public final int cacheVersion = ThumbnailLoader.cacheVersion;
    public final ArrayList<ThumbnailAttachListener> pendingViews = new ArrayList<>();
    public final String key;
    public final int songId;
    public final byte thumbnailType;
    public final int size;
    public final byte[] data;
    public final String path;

    public SongThumbnailLoader(String key, int songId, int thumbnailType, int size, byte[] data, String path) {
        this.key = key;
        this.songId = songId;
        this.thumbnailType = (byte) thumbnailType;
        this.size = size;
        this.data = data;
        this.path = path;
    }

    public final void deliver(TimestampedBitmap timestampedBitmap) {
        // Removes the entry only if it still maps to this loader, so a newer request under the
        // same key is kept.
        if (ThumbnailLoader.pendingRequests.get(this.key) == this) {
            ThumbnailLoader.pendingRequests.remove(this.key);
        }
        for (ThumbnailAttachListener thumbnailAttachListener : new ArrayList<>(this.pendingViews)) {
            ImageView imageView = (ImageView) thumbnailAttachListener.viewRef.get();
            // Views whose reference is null, or whose tag now points to another request, are
            // skipped untouched.
            if (imageView == null || imageView.getTag(R.id.songThumbnailRequest) != thumbnailAttachListener) continue;
            imageView.removeOnAttachStateChangeListener(thumbnailAttachListener);
            imageView.setTag(R.id.songThumbnailRequest, null);
            // A null result or a changed version still clears the tag and listener but keeps the
            // view's current image.
            if (timestampedBitmap == null || this.cacheVersion != ThumbnailLoader.cacheVersion) continue;
            Bitmap bitmap = thumbnailAttachListener.placeholder;
            boolean keepPlaceholder = thumbnailAttachListener.useExpiringCache;
            // The placeholder stays unless a bitmap exists and either fromCache is false or
            // useExpiringCache is true. For example, a cached bitmap with useExpiringCache false
            // shows the placeholder.
            if (timestampedBitmap.bitmap != null && (!timestampedBitmap.fromCache || keepPlaceholder)) {
                bitmap = timestampedBitmap.bitmap;
            }
            imageView.setImageBitmap(bitmap);
        }
        this.pendingViews.clear();
    }

    @Override
    public final void run() {
        TimestampedBitmap result = null;
        boolean cancelled = this.cancelled;
        // Work is done only while the request is not cancelled and the version has not changed;
        // otherwise null is posted.
        if (!cancelled && this.cacheVersion == ThumbnailLoader.cacheVersion) {
            if (this.path != null) {
                try {
                    byte[] bytes = ThumbnailCache.loadThumbnailBytes(this.path);
                    Bitmap bitmap = ThumbnailLoader.decodeThumbnail(false, this.size, bytes);
                    if (bitmap != null) {
                        result = new TimestampedBitmap(bitmap, false);
                        // Rechecks the version after the read and decode, so a result that is
                        // stale by then is not cached.
                        if (this.cacheVersion == ThumbnailLoader.cacheVersion) {
                            ThumbnailLoader.memoryCache.put(this.key, result);
                        }
                    }
                } catch (RuntimeException | OutOfMemoryError throwable) {
                    Log.w("SongThumbnail", "Unable to load online song " + this.songId, throwable);
                }
            } else if (this.data == null) {
                result = ThumbnailLoader.fetchThumbnail(this.songId, this.thumbnailType, this.size);
            } else {
                try {
                    Bitmap bitmap = ThumbnailLoader.decodeThumbnail(false, this.size, this.data);
                    // A decode that returns null is still cached, with its second flag true; this
                    // put has no version recheck.
                    result = new TimestampedBitmap(bitmap, bitmap == null);
                    ThumbnailLoader.memoryCache.put(this.key, result);
                } catch (RuntimeException | OutOfMemoryError throwable) {
                    Log.w("SongThumbnail", "Unable to decode cached photo", throwable);
                }
            }
        }
        ThumbnailLoader.mainHandler.post(new CallbackTask(this, result, (byte) 17));
    }
}
