/*
 * Loads song, photo and online thumbnails into ImageViews through a shared memory cache whose
 * string keys begin with cacheVersion. Each load method picks a size bucket and a key.
 * startRequest then either shows a cached bitmap at once, or shows the placeholder and attaches
 * the view to a SongThumbnailLoader shared per key through pendingRequests. Each view's attachment
 * is kept in its songThumbnailRequest tag so that cancelRequest can detach it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ImageView;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThumbnailLoader {
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final BitmapMemoryCache memoryCache;
    public static final Object lock = new Object();
    public static final HashMap pendingRequests;
    /**
     * Prefix of every cache key, so a different value makes all earlier entries unreachable
     * without clearing memoryCache.
     */
    public static volatile int cacheVersion;
    public static long photoIdCounter;
    /**
     * The weak keys are the cover byte arrays themselves, matched by identity. The same array
     * instance keeps one id while an equal copy gets a new one, and entries disappear once their
     * array is collected.
     */
    public static final WeakHashMap photoIds;
    public static final ThreadPoolExecutor singleExecutor;
    public static final ThreadPoolExecutor pooledExecutor;

    public static void loadSongThumbnail(ImageView imageView, int songId, Bitmap placeholder, boolean useExpiringCache) {
        int width = imageView.getWidth();
        if (width <= 0) {
            // An unmeasured view is assumed to be 18% of the screen width, for example round(0.18
            // × 1080) = 194 px, which selects the 256 bucket. Widths above 256 select 512.
            width = Math.round(0.18F * imageView.getResources().getDisplayMetrics().widthPixels);
        }

        int size = width > 256 ? 512 : 256;
        byte style = ElveRioPlayerApplication.thumbnailStyle;
        String onlineThumbUrl = ThumbnailCache.getThumbnailUrl(songId);
        // Songs with an online thumbnail URL are keyed by that URL and the size instead of by song
        // id and style.
        String cacheKey = onlineThumbUrl == null ? buildCacheKey(songId, style, size) : cacheVersion + ":online:" + onlineThumbUrl + ":" + size;
        startRequest(imageView, cacheKey, songId, style, size, null, onlineThumbUrl, placeholder, useExpiringCache);
    }

    /** Loads an online thumbnail by URL; a null URL shows the placeholder. */
    public static void loadUrl(ImageView imageView, String url, Bitmap placeholder) {
        if (url == null) {
            cancelRequest(imageView);
            imageView.setImageBitmap(placeholder);
            return;
        }
        int size = imageView.getWidth() > 256 ? 512 : 256;
        startRequest(imageView, cacheVersion + ":online:" + url + ":" + size, -1, ElveRioPlayerApplication.thumbnailStyle, size, null, url, placeholder, false);
    }

    public static void loadPhotoThumbnail(ImageView imageView, byte[] cover, Bitmap placeholder) {
        if (cover != null && cover.length != 0) {
            Long photoId = (Long) photoIds.get(cover);
            if (photoId == null) {
                photoIdCounter++;
                photoId = (photoIdCounter);
                photoIds.put(cover, photoId);
            }

            int width = imageView.getWidth();
            if (width <= 0) {
                width = Math.round(0.18F * imageView.getResources().getDisplayMetrics().widthPixels);
            }

            int size = width > 256 ? 512 : 256;
            String cacheKey = cacheVersion + ":photo:" + photoId + ":" + size;
            startRequest(imageView, cacheKey, -1, 0, size, cover, null, placeholder, false);
        } else {
            cancelRequest(imageView);
            imageView.setImageBitmap(placeholder);
        }

    }

    public static void cancelRequest(ImageView imageView) {
        if (imageView != null) {
            Object tag = imageView.getTag(R.id.songThumbnailRequest);
            if (tag instanceof ThumbnailAttachListener) {
                imageView.setTag(R.id.songThumbnailRequest, null);
                ThumbnailAttachListener listener = (ThumbnailAttachListener) tag;
                imageView.removeOnAttachStateChangeListener(listener);
                SongThumbnailLoader request = listener.request;
                request.pendingViews.remove(listener);
                // The shared request is cancelled only when no view still waits on it. Removing it
                // from the executor only drops it from the queue, so a task that is already
                // running keeps going.
                if (request.pendingViews.isEmpty()) {
                    request.cancelled = true;
                    (request.data == null ? singleExecutor : pooledExecutor).remove(request);
                    // The map entry is removed only if it still points at this request, since a
                    // newer request may have taken the same key.
                    if (pendingRequests.get(request.key) == request) {
                        pendingRequests.remove(request.key);
                    }
                }
            }

        }
    }

    public static Bitmap decodeThumbnail(final boolean hasLimit, final int size, byte[] data) {
        final Bitmap bitmap ;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger2.logError("Thumbnail on UI thread");
            return null;
        } else if (data != null && data.length != 0 && (!hasLimit || data.length <= 102_400)) {
            int targetSize = size;

            bitmap = BaseMenuItem.decodeBitmap(size, data, targetSize, 1);

            return bitmap;
        } else {
            return null;
        }
    }

    public static void startRequest(ImageView imageView, String cacheKey, int songId, int callback, int maxSize, byte[] file, String url, Bitmap placeholder, boolean useExpiringCache) {
        Object tag = imageView.getTag(R.id.songThumbnailRequest);
        if (tag instanceof ThumbnailAttachListener) {
            ThumbnailAttachListener current = (ThumbnailAttachListener) tag;
            // Rebinding a view to the same key, the same placeholder instance and the same
            // useExpiringCache setting keeps the running request instead of restarting it.
            if (!current.request.cancelled && current.request.key.equals(cacheKey) && current.placeholder == placeholder && current.useExpiringCache == useExpiringCache) {
                return;
            }
        }

        cancelRequest(imageView);
        TimestampedBitmap cached = (TimestampedBitmap) memoryCache.get(cacheKey);
        // online thumbnails are reloaded once they are a minute old
        if (cached != null && url != null && SystemClock.uptimeMillis() - cached.createdAtMillis >= 60_000) {
            memoryCache.remove(cacheKey);
            cached = null;
        }

        Bitmap bitmap;
        if (cached != null) {
            bitmap = cached.bitmap;
            // Entries flagged fromCache hold a fallback cover (see fetchThumbnail) and are shown
            // only when useExpiringCache is true. A null bitmap also shows the placeholder.
            if (bitmap != null && (!cached.fromCache || useExpiringCache)) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageBitmap(placeholder);
            }

        } else {
            imageView.setImageBitmap(placeholder);
            SongThumbnailLoader request = (SongThumbnailLoader) pendingRequests.get(cacheKey);
            // Views asking for the same key join one request, so only the first caller submits
            // work.
            boolean needsStart = request == null;
            if (needsStart) {
                request = new SongThumbnailLoader(cacheKey, songId, callback, maxSize, file, url);
                pendingRequests.put(cacheKey, request);
            }

            ThumbnailAttachListener listener = new ThumbnailAttachListener(imageView, request, placeholder, useExpiringCache);
            imageView.setTag(R.id.songThumbnailRequest, listener);
            imageView.addOnAttachStateChangeListener(listener);
            request.pendingViews.add(listener);
            request.cancelled = false;
            if (needsStart) {
                // If the executor refuses the task, for example because its 48-slot queue is full
                // and all its threads are busy, the request is completed at once with null.
                try {
                    (request.data == null ? singleExecutor : pooledExecutor).execute(request);
                } catch (RejectedExecutionException e) {
                    request.deliver(null);
                }
            }
        }
    }

    public static String buildCacheKey(int songId, int callback, int size) {
        // For example, cacheVersion 3, song 42, style 1 and size 256 give "3:42:1:256".
        return cacheVersion + ":" + songId + ":" + callback + ":" + size;
    }

    public static TimestampedBitmap fetchThumbnail(final int songId, final int callback, final int size) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger2.logError("Thumbnail on UI thread");
            return null;
        } else {
            String key = buildCacheKey(songId, callback, size);
            // Lock is held across lookup, decode and put, so two workers asking for the same key
            // decode it only once. It also means all cache fills run one at a time.
            synchronized (lock) {
                TimestampedBitmap cached = (TimestampedBitmap) memoryCache.get(key);
                if (cached != null) {
                    return cached;
                } else {
                    try {
                        Bitmap bitmap = decodeThumbnail(true, size, ThumbnailCache.getThumbnailBytes(songId, callback));
                        // fromCache is true when the song's own thumbnail bytes did not decode,
                        // and a fallback cover is then used. That cover is the audio thumbnail for
                        // paths ending in .mid, .mp3 or .s4k, and the default image otherwise.
                        boolean fromCache = bitmap == null;
                        if (fromCache) {
                            String path = JNI.getInstance().ff73(songId);
                            byte[] cover = path != null && (path.endsWith(".mid") || path.endsWith(".mp3") || path.endsWith(".s4k")) ? ElveRioPlayerApplication.audioSongThumbnail : ElveRioPlayerApplication.defaultThumbnailBytes;
                            bitmap = decodeThumbnail(true, size, cover);
                        }

                        TimestampedBitmap result = new TimestampedBitmap(bitmap, fromCache);
                        memoryCache.put(key, result);
                        return result;
                    } catch (RuntimeException | OutOfMemoryError e) {
                        Log.w("SongThumbnail", "Unable to load " + songId, e);
                        return null;
                    }
                }
            }
        }
    }

    /**
     * Synchronous lookup for songs without an online URL that returns only a real thumbnail, never
     * a fallback cover. On the main thread fetchThumbnail returns null, so the placeholder comes
     * back.
     */
    public static Bitmap getCachedThumbnail(int songId, int size, Bitmap placeholder) {
        if (ThumbnailCache.getThumbnailUrl(songId) == null) {
            byte callback = ElveRioPlayerApplication.thumbnailStyle;
            int actualSize = size > 256 ? 512 : 256;
            TimestampedBitmap cached = fetchThumbnail(songId, callback, actualSize);
            if (cached != null && cached.bitmap != null && !cached.fromCache) {
                return cached.bitmap;
            }
        }

        return placeholder;
    }

    static {
        long maxMem = Runtime.getRuntime().maxMemory();
        int maxCacheMb = Build.VERSION.SDK_INT <= 25 ? 8 : 16;
        // The cache budget is maxMemory / 24, capped at 8 MiB up to API 25 or 16 MiB on later
        // versions, and never below 2 MiB. With a 256 MiB heap on a newer device that is about
        // 10.7 MiB.
        int cacheBytes = (int) Math.max(2097152L, Math.min((long) maxCacheMb << 20, maxMem / 24L));
        memoryCache = new BitmapMemoryCache(cacheBytes);
        pendingRequests = new HashMap();
        photoIds = new WeakHashMap();
        ArrayBlockingQueue singleQueue = new ArrayBlockingQueue(24 * 2);
        NamedThreadFactory singleFactory = new NamedThreadFactory((byte)7);
        // Requests with a null data field run on this single thread and all others on the
        // three-thread pool. Each executor has a 48-slot queue, and idle threads, core ones
        // included, end after 15 seconds.
        singleExecutor = new ThreadPoolExecutor(1, 1, 15L, TimeUnit.SECONDS, singleQueue, singleFactory);
        ArrayBlockingQueue pooledQueue = new ArrayBlockingQueue(24 * 2);
        NamedThreadFactory pooledFactory = new NamedThreadFactory((byte)8);
        pooledExecutor = new ThreadPoolExecutor(3, 3, 15L, TimeUnit.SECONDS, pooledQueue, pooledFactory);
        singleExecutor.allowCoreThreadTimeOut(true);
        pooledExecutor.allowCoreThreadTimeOut(true);
    }
}
