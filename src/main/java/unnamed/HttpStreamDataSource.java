/*
 * ExoPlayer HttpDataSource that fetches media over HttpURLConnection. Each request is sent as a
 * POST with the byte range, a playback nonce and a request counter written into the query string.
 * open builds and connects the request, accepts any 2xx status and keeps the input stream; read
 * counts bytes against the expected length; close releases the stream and the connection. The
 * opened flag pairs transferStarted in open with transferEnded in close, so listeners see balanced
 * events. Response headers and the URI come from the live connection and are empty or null once it
 * is dropped.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.HttpUtil;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.ImmutableMap;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class HttpStreamDataSource extends BaseDataSource implements HttpDataSource {
    public static final Pattern androidClientPattern = Pattern.compile("&c=ANDROID");
    public static final Pattern visionOsPattern = Pattern.compile("&c=VISIONOS");
    public static final Pattern webEmbeddedPattern = Pattern.compile("&c=WEB_EMBEDDED_PLAYER");
    /**
     * Set by buildConnection and cleared by disconnect; getUri and getResponseHeaders depend on
     * it.
     */
    public HttpURLConnection connection;
    /**
     * Appended as the cpn parameter when the URL lacks one; a null or empty value skips it.
     */
    public final String playbackNonce;
    public boolean opened;
    public DataSpec dataSpec;
    public InputStream inputStream;
    /**
     * Bytes returned since open, compared against contentLength in read.
     */
    public long bytesRead;
    /**
     * Expected length taken from the DataSpec; -1 means read until the stream ends.
     */
    public long contentLength;
    public int responseCode;
    /**
     * Per-instance counter for the rn parameter, starting at 0 and raised each time it is added to
     * a URL.
     */
    public long requestCounter = 0L;
    /**
     * Default request headers, copied into every connection before the DataSpec headers.
     */
    public final RequestProperties requestProperties = new RequestProperties();

    public HttpStreamDataSource(String playbackNonce) {
        super(true);
        this.playbackNonce = playbackNonce;
    }

    @Override
    public final void close() throws HttpDataSourceException {
        try {
            if (this.inputStream != null) {
                try {
                    this.inputStream.close();
                } catch (IOException e) {
                    int ignored = Util.SDK_INT;
                    throw new HttpDataSourceException(e, 2000, 3);
                }
            }
            // Also done on the failing path, so a close error still drops the connection and ends
            // the transfer.
            this.inputStream = null;
            disconnect();
            // transferEnded fires only if open reached transferStarted, so closing after a failed
            // open reports no end.
            if (this.opened) {
                this.opened = false;
                transferEnded();
            }
        } catch (Throwable th) {
            this.inputStream = null;
            disconnect();
            if (this.opened) {
                this.opened = false;
                transferEnded();
            }
            throw th;
        }
    }

    @Override
    public final long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        // Counters are reset first so a reused instance starts each open from zero.
        this.bytesRead = 0L;
        this.contentLength = 0L;
        transferInitializing(dataSpec);
        HttpURLConnection httpURLConnection;
        try {
            httpURLConnection = buildConnection(this.dataSpec);
            this.connection = httpURLConnection;
            this.responseCode = httpURLConnection.getResponseCode();
            httpURLConnection.getResponseMessage();
        } catch (IOException e) {
            disconnect();
            throw HttpDataSourceException.a(e, 1);
        }
        // Any 2xx code counts as success; the returned length is the requested one, which is -1
        // when unbounded.
        if (this.responseCode >= HttpURLConnection.HTTP_OK && this.responseCode <= 299) {
            this.contentLength = dataSpec.length;
            try {
                this.inputStream = httpURLConnection.getInputStream();
            } catch (IOException e) {
                disconnect();
                throw HttpDataSourceException.a(e, 2);
            }
            this.opened = true;
            transferStarted(dataSpec);
            return this.contentLength;
        }
        Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
        // A 416 at exactly the end of the document is treated as an empty read: for position 5000
        // and a Content-Range total of 5000, open succeeds and returns the requested length, or 0
        // when that is -1.
        if (this.responseCode == 416) {
            long documentSize = HttpUtil.getDocumentSize(httpURLConnection.getHeaderField("Content-Range"));
            if (dataSpec.position == documentSize) {
                this.opened = true;
                transferStarted(dataSpec);
                long length = dataSpec.length;
                return length != -1L ? length : 0L;
            }
        }
        // Other statuses drain the error body, ignoring read failures, before the connection is
        // dropped. InvalidResponseCodeException is then thrown with the response headers, and a
        // 416 also carries a DataSourceException as its cause.
        InputStream errorStream = httpURLConnection.getErrorStream();
        try {
            if (errorStream != null) {
                Util.toByteArray(errorStream);
            } else {
                int ignored = Util.SDK_INT;
            }
        } catch (IOException e) {
            int ignored = Util.SDK_INT;
        }
        disconnect();
        throw new InvalidResponseCodeException(this.responseCode, this.responseCode == 416 ? new DataSourceException(2008) : null, headerFields);
    }

    @Override
    public final Map getResponseHeaders() {
        HttpURLConnection httpURLConnection = this.connection;
        // Before open or after disconnect there is no connection, so an empty immutable map is
        // returned.
        return httpURLConnection == null ? ImmutableMap.of() : new HeaderMap(httpURLConnection.getHeaderFields(), (byte) 1);
    }

    @Override
    public final Uri getUri() {
        HttpURLConnection httpURLConnection = this.connection;
        if (httpURLConnection == null) {
            return null;
        }
        return Uri.parse(httpURLConnection.getURL().toString());
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
        if (length == 0) {
            return 0;
        }
        try {
            // With a known length each request is capped at what remains: contentLength 1000,
            // bytesRead 900 and length 4096 read at most 100, and the next call returns -1.
            if (this.contentLength != -1L) {
                long remaining = this.contentLength - this.bytesRead;
                if (remaining == 0) {
                    return -1;
                }
                length = (int) Math.min(length, remaining);
            }
            int ignored = Util.SDK_INT;
            int read = this.inputStream.read(buffer, offset, length);
            if (read == -1) {
                return -1;
            }
            // Only actual reads are counted and reported to listeners.
            this.bytesRead += read;
            bytesTransferred(read);
            return read;
        } catch (IOException e) {
            int ignored = Util.SDK_INT;
            throw HttpDataSourceException.a(e, 2);
        }
    }

    public final void disconnect() {
        HttpURLConnection httpURLConnection = this.connection;
        if (httpURLConnection != null) {
            try {
                httpURLConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.connection = null;
        }
    }

    public final HttpURLConnection buildConnection(DataSpec dataSpec) throws IOException {
        String rangeParam;
        URL url = new URL(dataSpec.uri.toString());
        long position = dataSpec.position;
        long length = dataSpec.length;
        Map<String, String> headers = dataSpec.httpRequestHeaders;
        // HTML-escaped ampersands are turned back into plain separators before parameters are
        // checked or added.
        String target = url.toString().replace("&amp;", "&");
        if (!target.contains("&cpn=") && !AppUtils.isNullOrEmpty(this.playbackNonce)) {
            target = CryptoReflectionUtils.concatStrings(target, "&cpn=", this.playbackNonce);
        }
        // The byte range is sent as a query parameter instead of a Range header
        if (position == 0 && length == -1) {
            // A whole-resource request from position 0 with no length adds no range parameter.
            rangeParam = null;
        } else {
            StringBuilder sb = CryptoReflectionUtils.newBuilderWithLong(position, "&range=", "-");
            // The end is inclusive: position 1000 with length 500 appends 1499, while a length of
            // -1 appends no end and leaves the range open.
            if (length != -1) {
                sb.append(position + length - 1);
            }
            rangeParam = sb.toString();
        }
        if (rangeParam != null) {
            target = target + rangeParam;
        }
        // A URL that already carries rn keeps it and does not advance the counter.
        if (!target.contains("&rn=")) {
            target = UiHelpers.newBuilderAppend(target, "&rn=").append(this.requestCounter).toString();
            this.requestCounter++;
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(target).openConnection();
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setConnectTimeout(8000);
        httpURLConnection.setReadTimeout(8000);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.putAll(this.requestProperties.getSnapshot());
        // DataSpec headers are added last, so they replace default properties of the same name;
        // the encoding and TE headers set next replace both.
        hashMap.putAll(headers);
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
        httpURLConnection.setRequestProperty("TE", "trailers");
        boolean isAndroidClient = androidClientPattern.matcher(target).find();
        boolean isVisionOsClient = visionOsPattern.matcher(target).find();
        // URLs naming the embedded web, Android or visionOS client get the playback user agent
        // from InnerTube; all others get the application's own user agent.
        if (webEmbeddedPattern.matcher(target).find() || isAndroidClient || isVisionOsClient) {
            httpURLConnection.setRequestProperty("User-Agent", InnerTube.getInstance().getPlaybackUserAgent());
        } else {
            httpURLConnection.setRequestProperty("User-Agent", ElveRioPlayerApplication.userAgent);
        }
        httpURLConnection.setRequestMethod("POST");
        // The connection is stored before connecting, so a failure in connect or in the body write
        // can still be released by disconnect in open.
        this.connection = httpURLConnection;
        httpURLConnection.connect();
        // The request is sent as a POST with a fixed two-byte body
        try (OutputStream outputStream = httpURLConnection.getOutputStream()) {
            outputStream.write(new byte[]{120, 0});
            outputStream.flush();
        }
        return httpURLConnection;
    }
}
