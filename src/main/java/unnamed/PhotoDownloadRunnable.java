/*
 * Loads image bytes for an ImageRequest on a low-priority worker thread and records the outcome as
 * the request's state: 1 when bytes were loaded, -1 otherwise. The URL decides the source: bytes
 * already on the request, thumbnail caches, native calls, an HTTP fetch or a local file. The
 * cached video, network and file paths cap data at 4194304 bytes (4 MiB), and cancellation is
 * checked between steps.
 */
package unnamed;

import android.util.Log;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public final class PhotoDownloadRunnable implements Runnable {
    public final ImageRequest request;

    public PhotoDownloadRunnable(ImageRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        // The thread is stored on the request for the run's duration and cleared on every exit
        // path below.
        request.setThread(thread);
        int state = -1;
        boolean failed = false;

        try {
            try {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
                byte[] data = loadBytes();

                // Null or empty data leaves state at -1, the same result as a failure.
                if (data != null && data.length > 0) {
                    request.data = data;
                    state = 1;
                }
            } catch (IOException | InterruptedException | RuntimeException | OutOfMemoryError e) {
                Log.w("PhotoDownloadRunnable", "Unable to load thumbnail", e);
                failed = true;
            }
        } catch (Throwable e) {
            // Throwables outside the inner catch, such as other Errors, still mark the request
            // failed and detach the thread before propagating.
            request.setState(-1);
            request.setThread(null);
            Thread.interrupted();
            throw e;
        }

        if (failed) {
            request.setState(-1);
        } else {
            request.setState(state);
        }

        request.setThread(null);
        // Clear any pending interrupt before the thread is reused.
        Thread.interrupted();
    }

    public final byte[] loadBytes() throws IOException, InterruptedException {
        // Thread.interrupted also clears the flag, so a pending interrupt or a cancelled request
        // stops the load before any work starts.
        if (Thread.interrupted() || request.cancelled) {
            throw new InterruptedException();
        }

        // Bytes already on the request are returned without reloading.
        byte[] data = request.data;

        if (data != null) {
            return data;
        }

        String url = request.url;

        if (url.contains("http")) {
            int thumbnailId = ThumbnailCache.parseThumbnailId(url);

            // A negative id means the URL is not a cached thumbnail, so the video-id path is tried
            // instead.
            if (thumbnailId >= 0) {
                byte textureSize = ElveRioPlayerApplication.textureSize;
                String cachedUrl = ThumbnailCache.getThumbnailUrl(thumbnailId);
                byte[] bytes = cachedUrl != null
                        ? ThumbnailCache.loadThumbnailBytes(cachedUrl)
                        : ThumbnailCache.getThumbnailBytes(thumbnailId, textureSize);
                return bytes;
            }

            String videoId = ViewUtils.extractYoutubeVideoId(url);

            if (videoId != null) {
                if (JNI.getInstance().ff191(videoId)) {
                    synchronized (ImageLoader.lock) {
                        data = JNI.getInstance().ff190(videoId);
                    }
                }

                if (data == null && CacheManager.getInstance().containsEntry(videoId)) {
                    data = CacheManager.getInstance().loadCachedThumbnail(videoId);
                }

                // Native or cached data is kept only if it is non-empty and no larger than 4194304
                // bytes; otherwise the thumbnail is fetched over HTTP.
                if (data != null && data.length > 0 && data.length <= 4194304) {
                    return data;
                }
            }

            // The request enters state 0 before the blocking network call, and run sets the final
            // state afterwards.
            request.setState(0);

            Call call = HttpClientProvider.getInstance().getClient3s()
                    .newCall(new Request.Builder()
                            .url(ViewUtils.youtubeThumbnailUrl(url))
                            .build());
            // OkHttp's call timeout spans the whole call, including reading the body, so the fetch
            // is bounded at 5 seconds.
            call.timeout().timeout(5L, TimeUnit.SECONDS);

            try (Response response = call.execute()) {
                // An unknown length is -1 and passes this check, so readLimited enforces the limit
                // while reading.
                if (response.isSuccessful()
                        && response.body() != null
                        && response.body().contentLength() <= 4194304L) {
                    return readLimited(response.body().byteStream());
                }
            }

            return null;
        }

        if (url.endsWith(".s4k")) {
            return JNI.getInstance()
                    .ff100(url, ElveRioPlayerApplication.fileKey);
        }

        File file = new File(url);

        // Missing paths, directories and files over 4 MiB give null without the file being opened.
        if (!file.isFile() || file.length() > 4194304L) {
            return null;
        }

        try (InputStream input = new FileInputStream(file)) {
            return readLimited(input);
        }
    }

    public final byte[] readLimited(InputStream input) throws IOException, InterruptedException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int total = 0;
        int readCount;

        while ((readCount = input.read(buffer)) != -1) {
            // Cancellation is checked after each read of up to 8192 bytes, so a cancel stops the
            // copy within one buffer.
            if (Thread.interrupted() || request.cancelled) {
                throw new InterruptedException();
            }

            total += readCount;

            if (total > 4194304) {
                DrmFormatBundleHelper.throwIoException("Image exceeds byte budget");
                return null;
            }

            output.write(buffer, 0, readCount);
        }

        return output.toByteArray();
    }
}
