/*
 * Fetches a thumbnail for a file on a network share over HTTP, using login data from
 * RemoteStorage. loadThumbnail picks the connection whose host prefix matches the path and first
 * asks port 5005 for a ready-made Thumbnail/<name>.jpg. For .skp, .skv and .sfd files it falls
 * back to reading the file header with range requests, writing it to a temporary file and
 * extracting an image through the native ff107 call. fetch runs each size-bounded GET and records
 * it in activeCall, while the cancelled flag is checked between steps and aborts with
 * InterruptedIOException. Only data accepted by isValidThumbnail is returned; otherwise the result
 * is null.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.elverio.playerpro.JNI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ThumbnailLoader3 {
    /**
     * Application context taken from the one passed in; used here only for the cache directory.
     */
    public final Context context;
    public final OkHttpClient client;
    /**
     * Holds the request currently running in fetch and is null otherwise; volatile so other
     * threads see the current value.
     */
    public volatile Call activeCall;
    /**
     * Once true, the next checkCancelled call throws InterruptedIOException.
     */
    public volatile boolean cancelled;

    public ThumbnailLoader3(Context context) {
        this.context = context.getApplicationContext();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Each request is bounded by 5 s connect and read timeouts and a 10 s whole-call timeout,
        // with no redirects followed and no retries.
        client = builder.connectTimeout(5L, unit).readTimeout(5L, unit).callTimeout(10L, unit).followRedirects(false)
                .followSslRedirects(false).retryOnConnectionFailure(false).build();
    }

    /**
     * Decodes only the image bounds, not the pixels. Accepts data under 102400 bytes whose width
     * and height both lie in 1..4096. Null, empty or undecodable data fails, since undecodable
     * bounds are not positive.
     */
    public static boolean isValidThumbnail(byte[] data) {
        if (data == null || data.length == 0 || data.length >= 102400) return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return options.outWidth > 0 && options.outHeight > 0 && options.outWidth <= 4096 && options.outHeight <= 4096;
    }

    public final void checkCancelled() throws InterruptedIOException {
        if (cancelled) {
            throw new InterruptedIOException("Thumbnail creation canceled");
        }
    }

    public final byte[] loadThumbnail(String path, String thumbnailName) {
        try {
            SmbConnectionInfo credential = null;
            // Pick the credential whose base URL is the longest prefix of the path
            for (int i = 0; i < RemoteStorage.getInstance().connections.size(); i++) {
                SmbConnectionInfo candidate = RemoteStorage.getInstance().get(i);
                if (candidate != null) {
                    String baseUrl = candidate.host;
                    if (baseUrl != null) {
                        // The trailing slash makes a host such as a/b match a/b/x but not a/bc.
                        boolean endsWithSlash = baseUrl.endsWith("/");
                        String prefix = candidate.host;
                        if (!endsWithSlash) {
                            prefix = prefix + "/";
                        }
                        // Case-insensitive prefix test; on a tie the earlier connection stays,
                        // since only a strictly longer host replaces it.
                        if (path.regionMatches(true, 0, prefix, 0, prefix.length())
                                && (credential == null || candidate.host.length() > credential.host.length())) {
                            credential = candidate;
                        }
                    }
                }
            }
            if (credential != null) {
                // The URL is built from the path's own host and share name on plain HTTP port
                // 5005; the matched connection only supplies login data.
                HttpUrl shareUrl = new HttpUrl.Builder().scheme("http").host(RemoteStorage.hostOf(path)).port(5005)
                        .addPathSegment(RemoteStorage.shareNameOf(path)).build();
                // With allowMissing set, a 404 returns null, which fails validation and lets the
                // code try the header route.
                byte[] thumbnail = fetch(shareUrl.newBuilder().addPathSegment("Thumbnail")
                        .addPathSegment(thumbnailName.concat(".jpg")).build(), credential, 102400, true);
                if (isValidThumbnail(thumbnail)) {
                    return thumbnail;
                }
                // The root locale keeps the extension check independent of the device language.
                String lowerPath = path.toLowerCase(Locale.ROOT);
                if (lowerPath.endsWith(".skp") || lowerPath.endsWith(".skv") || lowerPath.endsWith(".sfd")) {
                    HttpUrl fileUrl = shareUrl.newBuilder()
                            .addPathSegments(RemoteStorage.getRelativePath(path).replace('\\', '/')).build();
                    // Only 32 bytes are read first. The first 8 must match the string from the
                    // native ff113 call, ignoring case, and bytes 24..27 give the header size
                    // through AppUtils.bytesToIntLE.
                    byte[] header = fetch(fileUrl, credential, 32, false);
                    if (header != null && header.length == 32
                            && new String(header, 0, 8, StandardCharsets.US_ASCII).equalsIgnoreCase(JNI.getInstance().ff113())) {
                        int headerSize = AppUtils.bytesToIntLE(Arrays.copyOfRange(header, 24, 28));
                        // The size must exceed the 32 bytes already read and be at most 102432,
                        // which equals 32 + 102400.
                        if (headerSize > 32 && headerSize <= 102432) {
                            // The file is read again from offset 0 for headerSize bytes; a null or
                            // short result falls through to the log line below.
                            byte[] fileHeader = fetch(fileUrl, credential, headerSize, false);
                            if (fileHeader != null && fileHeader.length == headerSize) {
                                checkCancelled();
                                // The native extractor takes a file path, so the header goes to a
                                // temporary file in the cache directory; the finally block deletes
                                // it whether extraction returns or throws.
                                File file = File.createTempFile("nas-thumbnail-", ".skp", context.getCacheDir());
                                try {
                                    try (FileOutputStream stream = new FileOutputStream(file)) {
                                        stream.write(fileHeader);
                                    }
                                    byte[] extracted = JNI.getInstance().ff107(file.getAbsolutePath());
                                    checkCancelled();
                                    return isValidThumbnail(extracted) ? extracted : null;
                                } finally {
                                    file.delete();
                                }
                            }
                            // Reached when the second fetch returned null or fewer than headerSize
                            // bytes.
                            BaseComponent.log("Incomplete NAS thumbnail header");
                        }
                    }
                }
                return null;
            }
            BaseComponent.log("No NAS credentials for thumbnail source");
            return null;
        } catch (Throwable thrown) {
            // Every throwable, checked ones included, is rethrown unchanged through sneakyThrow,
            // so a cancellation reaches the caller as InterruptedIOException.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Requests bytes 0..maxBytes-1 and returns at most maxBytes bytes; for example, maxBytes 32
     * sends bytes=0-31. A 206 must report a range starting at 0, and a 200 body is read only up to
     * the limit. A 404 gives null only when allowMissing is set, and any status other than 200 or
     * 206 throws IOException.
     */
    public final byte[] fetch(HttpUrl url, SmbConnectionInfo credential, int maxBytes, boolean allowMissing) throws IOException {
        checkCancelled();
        Request.Builder builder = new Request.Builder().url(url).header("Range", "bytes=0-" + (maxBytes - 1));
        String username = credential.username;
        // Basic authentication is added only for a non-empty username; a null password is sent as
        // an empty one, encoded in UTF-8.
        if (username != null && !username.isEmpty()) {
            String password = credential.password;
            builder.header("Authorization",
                    Credentials.basic(credential.username, password == null ? "" : password, StandardCharsets.UTF_8));
        }
        Call call = client.newCall(builder.build());
        // Published before the request runs and reset in finally, so activeCall is non-null only
        // while this call is in progress.
        activeCall = call;
        try {
            // Checked again after the call is published, so a cancellation that arrived in between
            // stops it before execution.
            checkCancelled();
            try (Response response = call.execute()) {
                if (allowMissing && response.code() == 404) {
                    return null;
                }
                if (response.code() != 200 && response.code() != 206) {
                    throw new IOException("WebDAV HTTP " + response.code());
                }
                if (response.body() == null) {
                    throw new IOException("Empty WebDAV response");
                }
                String contentRange = response.header("Content-Range");
                if (response.code() == 206 && (contentRange == null || !contentRange.startsWith("bytes 0-"))) {
                    throw new IOException("Invalid WebDAV thumbnail range");
                }
                try (InputStream input = response.body().byteStream();
                        ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                    byte[] buffer = new byte[8192];
                    // Reads chunks of at most 8192 bytes, never asking past maxBytes, until the
                    // limit or the end of the stream.
                    while (output.size() < maxBytes) {
                        checkCancelled();
                        int read = input.read(buffer, 0, Math.min(8192, maxBytes - output.size()));
                        if (read < 0) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                    // Stop a full-body download once the requested prefix has been read
                    if (response.code() == 200 && output.size() == maxBytes
                            && (response.body().contentLength() < 0L || response.body().contentLength() > maxBytes)) {
                        // Cancelling stops the rest of the body from transferring when the server
                        // sent a larger or unstated length.
                        call.cancel();
                    }
                    return output.toByteArray();
                }
            }
        } finally {
            activeCall = null;
        }
    }

    /**
     * The cast to T is unchecked, so the throwable is thrown as is, checked or not. The
     * RuntimeException return type lets callers write throw sneakyThrow(...), though the method
     * never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
