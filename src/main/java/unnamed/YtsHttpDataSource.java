/*
 * Exposes a clip-relative byte window of a remote resource to ExoPlayer by wrapping one
 * OkHttpDataSource. The constructor validates the window and scheme and builds the request URL.
 * open maps the caller's position into the absolute range, copies headers onto the delegate and
 * requires HTTP 206. read counts bytesRemaining down, and close resets the per-open state.
 * isYtsUrl and parseLongQueryParameter let callers test a URL and read its window before
 * constructing; open and close must alternate.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.EOFException;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Reads a fixed byte subrange of an HTTP(S) resource.
 * The `offset` and `length` query parameters are removed from the URL that
 * is actually requested; the subrange is passed to the constructor instead.
 */
public final class YtsHttpDataSource extends BaseDataSource {

    public final Uri baseUri;
    /**
     * Absolute start of the clip inside the resource and its size; positions seen by callers run
     * from 0 to clipLength.
     */
    public final long baseOffset;
    public final long clipLength;
    public final OkHttpDataSource okHttpDataSource;
    /**
     * Copied onto the delegate at every open; keys and values are cast to String there.
     */
    public final Map requestHeaders;

    /**
     * Per-open state: uri is the last URI served, bytesRemaining counts down in read, and opened
     * blocks a second open and a double transferEnded.
     */
    public Uri uri;
    public long bytesRemaining;
    public boolean opened;

    public YtsHttpDataSource(String apiUrl, long offset, long length,
                                OkHttpClient okHttpClient, Map headers) {
        super(true);
        if (apiUrl == null || apiUrl.trim().isEmpty()) {
            ObjectFactory.throwIllegalArgument("url must not be empty");
            throw null;
        }
        if (offset < 0) {
            ObjectFactory.throwIllegalArgument("baseOffset must be >= 0");
            throw null;
        }
        if (length <= 0) {
            ObjectFactory.throwIllegalArgument("clipLength must be > 0");
            throw null;
        }
        // Keeps offset + length within a long; e.g. offset Long.MAX_VALUE - 10 passes with length
        // 10 and fails with length 11.
        if (offset > Long.MAX_VALUE - length) {
            ObjectFactory.throwIllegalArgument("subrange exceeds Long.MAX_VALUE");
            throw null;
        }
        if (okHttpClient == null) {
            ObjectFactory.throwIllegalArgument("okHttpClient must not be null");
            throw null;
        }

        Uri apiUri = Uri.parse(apiUrl);
        String scheme = apiUri.getScheme();
        if (scheme == null || (!"http".equalsIgnoreCase(scheme)
                && !"https".equalsIgnoreCase(scheme))) {
            ObjectFactory.throwIllegalArgument("YTS URL must use HTTP or HTTPS");
            throw null;
        }

        // Example: /a.yts?offset=100&LENGTH=50&q=x&q=y becomes /a.yts?q=x&q=y, since names are
        // matched ignoring case.
        Uri.Builder base = apiUri.buildUpon().clearQuery();
        for (String name : apiUri.getQueryParameterNames()) {
            if (!"offset".equalsIgnoreCase(name) && !"length".equalsIgnoreCase(name)) {
                for (String value : apiUri.getQueryParameters(name)) {
                    base.appendQueryParameter(name, value);
                }
            }
        }
        baseUri = base.build();
        baseOffset = offset;
        clipLength = length;
        okHttpDataSource = new OkHttpDataSource.Factory(okHttpClient).createDataSource();
        requestHeaders = headers;
    }

    public static boolean isYtsUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String path = uri.getPath();
            // Only http or https URLs whose path ends in .yts, ignoring case, qualify; the window
            // must then pass the same range rules as the constructor.
            if (scheme == null || (!"http".equalsIgnoreCase(scheme)
                    && !"https".equalsIgnoreCase(scheme)) || path == null
                    || path.length() < 4
                    || !path.regionMatches(true, path.length() - 4, ".yts", 0, 4)) {
                return false;
            }

            long offset = parseLongQueryParameter(url, "offset");
            long length = parseLongQueryParameter(url, "length");
            return offset >= 0 && length > 0 && offset <= Long.MAX_VALUE - length;
        } catch (RuntimeException malformedUrl) {
            return false;
        }
    }

    /**
     * Blank values count as missing; non-numeric ones such as 12abc throw IllegalArgumentException
     * with the parse error as cause.
     */
    public static long parseLongQueryParameter(String url, String parameterName) {
        if (url == null || url.trim().isEmpty()) {
            ObjectFactory.throwIllegalArgument("url must not be empty");
            return 0;
        }
        String value = Uri.parse(url).getQueryParameter(parameterName);
        if (value == null || value.trim().isEmpty()) {
            ObjectFactory.throwIllegalArgument(
                    "YTS URL must contain ?offset=<bytes>&length=<bytes>: missing "
                            + parameterName);
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException numberFormatException) {
            throw new IllegalArgumentException(
                    "Invalid YTS " + parameterName + " query parameter: " + value,
                    numberFormatException);
        }
    }

    @Override
    public long open(DataSpec dataSpec)
            throws HttpDataSource.HttpDataSourceException {
        Uri targetUri = baseUri;
        OkHttpDataSource dataSource = okHttpDataSource;
        transferInitializing(dataSpec);
        // opened stays true until close, so reopening without closing fails here.
        if (opened) {
            DrmFormatBundleHelper.throwIoException("Data source is already open");
            return 0;
        }
        long relativeOffset = dataSpec.position;
        // A position equal to clipLength is allowed: with clipLength 1000, position 1000 opens an
        // empty read.
        if (relativeOffset < 0 || relativeOffset > clipLength) {
            // 2008: read position out of range
            throw new HttpDataSource.HttpDataSourceException(2008);
        }

        // e.g. clipLength 1000, position 200 and a requested length of 300 give 300; with the
        // length unset they give 800.
        long remaining = clipLength - relativeOffset;
        if (dataSpec.length != C.LENGTH_UNSET) {
            remaining = Math.min(remaining, dataSpec.length);
        }
        // An empty window opens without a request but still marks the source opened and starts the
        // transfer, so close ends it.
        if (remaining == 0) {
            bytesRemaining = 0;
            uri = targetUri;
            opened = true;
            transferStarted(dataSpec);
            return 0;
        }

        // Drop request properties left from an earlier open before adding the configured headers.
        HttpDataSource.RequestProperties requestProperties = dataSource.requestProperties;
        synchronized (requestProperties) {
            requestProperties.requestPropertiesSnapshot = null;
            requestProperties.requestProperties.clear();
        }
        for (Map.Entry header : (Set<Map.Entry>) requestHeaders.entrySet()) {
            dataSource.setRequestProperty((String) header.getKey(), (String) header.getValue());
        }
        // Set after the configured headers, replacing a same-named one, so the body stays
        // uncompressed and byte counts match the requested range.
        dataSource.setRequestProperty("Accept-Encoding", "identity");
        // Positions are relative to the clip; translate them to the absolute
        // range inside the requested resource.
        DataSpec.Builder rangeSpec = dataSpec.buildUpon();
        rangeSpec.uri = targetUri;
        // e.g. baseOffset 5000, position 200 and remaining 300 request bytes 5200 to 5499 of the
        // resource.
        rangeSpec.position = baseOffset + relativeOffset;
        rangeSpec.length = remaining;
        long contentLength = dataSource.open(rangeSpec.build());
        Response response = dataSource.response;
        int responseCode = response == null ? -1 : response.code();
        // A missing response counts as -1; only 206 passes, because a 200 reply would carry the
        // resource from its first byte, not the clip.
        if (responseCode != 206) {
            // The delegate is closed before the error is thrown; a close failure is swallowed so
            // the range error is the one reported.
            try {
                dataSource.close();
            } catch (RuntimeException ignored) {
                // Preserve the range-response exception below.
            }
            DrmFormatBundleHelper.throwIoException(StringUtils.concatWithInt(
                            "YTS server must honor byte ranges (expected HTTP 206, got ",
                            responseCode,
                            ")"));
            return 0;
        }

        bytesRemaining = contentLength == C.LENGTH_UNSET
                ? remaining
                : Math.min(remaining, contentLength);
        Uri redirectedUri = dataSource.getUri();
        uri = redirectedUri != null ? redirectedUri : targetUri;
        opened = true;
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // A zero-length read returns 0 even at the end; the int cast is exact because the min
        // never exceeds length.
        if (length == 0) return 0;
        if (bytesRemaining == 0) return C.RESULT_END_OF_INPUT;
        int bytesToRead = (int) Math.min(length, bytesRemaining);
        int bytesRead = okHttpDataSource.read(buffer, offset, bytesToRead);
        // An early end while bytes are still owed throws EOFException instead of ending the stream
        // short.
        if (bytesRead == C.RESULT_END_OF_INPUT) {
            throw new EOFException("Unexpected end of YTS HTTP subrange");
        }
        bytesRemaining -= bytesRead;
        bytesTransferred(bytesRead);
        return bytesRead;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Map getResponseHeaders() {
        return okHttpDataSource.getResponseHeaders();
    }

    @Override
    public void close() {
        try {
            okHttpDataSource.close();
        } finally {
            uri = null;
            bytesRemaining = 0;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }
}
