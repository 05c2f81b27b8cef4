package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.elverio.photo.PhotoView;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.ElveRioPlayerApplication;

/**
 * Loads the pictures of PhotoViews and ThumbnailViews by location (a file path or an http url):
 * from the shared bitmap cache, the disk cache, or a download on a worker, then decodes them and
 * hands them to the view on the main thread (DispatchRunnable kind 1).
 */
public final class FeatureFlags {
    public static final FeatureFlags instance = new FeatureFlags();
    public static final FeatureFlags urlResolver = instance;
    public static final ThumbnailDiskCache diskCache = ThumbnailDiskCache.inCacheDir("photo_thumbnails");

    public final Set inFlight = Collections.synchronizedSet(new HashSet());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public FeatureFlags() {
        executor.allowCoreThreadTimeOut(true);
        ImageRequest.manager = this;
    }

    /** The location a view loads: a path relative to the library is resolved against the storage path. */
    public final String resolve(String location) {
        if (location.contains("://") || location.startsWith("/") || ElveRioPlayerApplication.songRootPath == null) return location;
        return new File(ElveRioPlayerApplication.songRootPath, location).getPath();
    }

    public static ImageRequest startLoad(PhotoView view, boolean useCache) {
        return instance.start(view, view.getLocation(), useCache);
    }

    public static ImageRequest startLoad(ThumbnailView view, boolean useCache) {
        return instance.start(view, view.getLocation(), useCache);
    }

    public final ImageRequest start(Object view, String location, boolean useCache) {
        ImageRequest request = new ImageRequest();
        request.url = location;
        request.dataRef = new WeakReference(view);
        inFlight.add(request);
        Bitmap cached = useCache ? BitmapCache.INSTANCE.get(location) : null;
        if (cached != null) {
            request.bitmap = cached;
            mainHandler.post(new DispatchRunnable(this, request, 4, (byte) 1));
            return request;
        }
        executor.execute(() -> {
            if (request.cancelled) return;
            byte[] data = useCache ? diskCache.load(location) : null;
            if (data != null) request.data = data;
            else request.loaded = true;
            new PhotoDownloadRunnable(request).run();
        });
        return request;
    }

    /** Stops a request: it is no longer delivered, and its download is interrupted. */
    public static void cancelLoad(ImageRequest request, String location) {
        if (request == null) return;
        request.cancelled = true;
        instance.inFlight.remove(request);
        Thread thread = request.thread;
        if (thread != null) thread.interrupt();
    }

    /**
     * A request's state changed: 2 its bytes are loaded and get decoded here; -1 it failed; both
     * end with delivery on the main thread (4 with a bitmap). Other states need no action.
     */
    public final void dispatchState(ImageRequest request, int state) {
        if (state == 2) {
            byte[] data = request.data;
            request.bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
            mainHandler.post(new DispatchRunnable(this, request, request.bitmap != null ? 4 : -1, (byte) 1));
        } else if (state == -1) {
            mainHandler.post(new DispatchRunnable(this, request, -1, (byte) 1));
        }
    }

    public final void writeToDisk(String url, byte[] data) {
        diskCache.store(url, data);
    }
}
