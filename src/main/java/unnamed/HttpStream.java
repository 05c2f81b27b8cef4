/*
 * Implements an ExoPlayer HTTP data source over a shared OkHttp client and fetches media in ranged
 * chunks of at most 2 MiB. open clamps the requested range and sends the request built by
 * makeRequest. It then works out how many bytes this chunk holds and skips any leading bytes the
 * server did not honour. read hands out body bytes until that count is reached, and close releases
 * the stream and response. The BaseDataSource transfer callbacks fire in order: initializing,
 * started, bytes transferred, ended. requestCount persists across opens and numbers each request
 * this instance makes.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.common.collect.ImmutableMap;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpStream extends BaseDataSource implements HttpDataSource {
    /**
     * Appended as the cpn query parameter when the URL lacks one; a null or empty value is not
     * added.
     */
    public final String cpn;
    public final RequestProperties requestProperties;
    public final OkHttpClient client;

    public DataSpec dataSpec;
    public Response response;

    public InputStream inputStream;
    public boolean opened;
    public int responseCode;

    /**
     * Bytes this open is expected to deliver, or -1 if the server did not say; read stops once
     * bytesRead reaches it.
     */
    public long contentLength;
    public long bytesRead;

    /**
     * Incremented each time an rn parameter is added, so successive requests from this instance
     * carry 0, 1, 2 and so on.
     */
    public long requestCount = 0;

    /**
     * Markers of the client a URL was issued for; a match selects the playback user agent in
     * makeRequest.
     */
    public static final Pattern androidClientPattern = Pattern.compile("&c=ANDROID");
    public static final Pattern visionOsClientPattern = Pattern.compile("&c=VISIONOS");
    public static final Pattern webEmbeddedPlayerPattern = Pattern.compile("&c=WEB_EMBEDDED_PLAYER");

    public HttpStream(String cpn) {
        super(true);
        this.client = HttpClientProvider.getInstance().getClient10s();
        this.requestProperties = new RequestProperties();
        this.cpn = cpn;
    }

    @Override
    public final void close() throws HttpDataSourceException {
        // A failed stream close is thrown as a close-type error, but the finally block still drops
        // the stream and response and ends the transfer, so a later open starts clean.
        try {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new HttpDataSourceException(e, 2000, 3);
                }
            }
        } finally {
            inputStream = null;
            closeResponse();

            // transferEnded is reported only for a transfer that reached transferStarted, which
            // keeps the two calls paired.
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    @Override
    public final long open(DataSpec dataSpec) throws HttpDataSourceException {
        // Each request asks for at most 2 MiB
        final long requestedLength = dataSpec.length;
        // Example: an unbounded request (length -1) or one for 5,000,000 bytes becomes 2,097,152;
        // a request for 1,000 bytes is unchanged and the DataSpec is not rebuilt.
        long length = requestedLength != -1 ? Math.min(requestedLength, 2097152L) : 2097152L;

        if (requestedLength != length) {
            DataSpec.Builder builder = dataSpec.buildUpon();
            builder.length = length;
            dataSpec = builder.build();
        }

        this.dataSpec = dataSpec;
        long bytesToSkip = 0;
        bytesRead = 0;
        contentLength = 0;
        // transferInitializing precedes the request, and transferStarted follows only a successful
        // response, as BaseDataSource expects.
        transferInitializing(dataSpec);

        try {
            response = makeRequest(this.dataSpec);
            responseCode = response.code();
            if (!response.isSuccessful()) {
                // A 403 pauses this thread for three seconds before the error is thrown; an
                // interrupt during the wait is set again on the thread.
                if (responseCode == 403){
                    try {
                        Thread.sleep(3000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
                int statusCode = responseCode;
                Map<String, List<String>> headers = response.headers().toMultimap();

                // The outer catch closes the response and rethrows this unchanged, since it is
                // already an HttpDataSourceException.
                throw new InvalidResponseCodeException(statusCode, null, headers);
            }

            int code = response.code();
            Response tempResponse = response;

            long responseLength = 0;
            // 206 means the Range header was honoured and the body is exactly the chunk.
            if (code == 206) {
                responseLength = tempResponse.body().contentLength();
            } else if (tempResponse.code() == 200) {
                responseLength = tempResponse.body().contentLength();
                // A 200 with a nonzero position means the server sent the resource from byte 0, so
                // the leading bytes are skipped. Example: position 1,000 and a 5,000-byte body
                // give contentLength 4,000 after skipping 1,000.
                if (responseCode == 200 && this.dataSpec.position != 0) {
                    bytesToSkip = this.dataSpec.position;
                    if (responseLength != -1) {
                        responseLength -= bytesToSkip;
                    }
                }
            }

            // Other success codes leave contentLength at 0, so read reports end of input at once.
            contentLength = responseLength;

            if (response.body() != null) {
                InputStream inputStream = response.body().byteStream();
                this.inputStream = inputStream;
            }

            // Marked open before skipping, so close still ends the transfer if the skip fails.
            opened = true;
            transferStarted(this.dataSpec);
            try {
                skipFully(bytesToSkip);
            } catch (IOException e) {
                closeResponse();
                if (!(e instanceof HttpDataSourceException)) {
                    throw new HttpDataSourceException(e, 2000, 1);
                }
                throw (HttpDataSourceException) e;
            }
            return contentLength;
        } catch (IOException exception) {
            closeResponse();
            if (exception instanceof HttpDataSourceException) {
                throw (HttpDataSourceException) exception;
            }
            throw HttpDataSourceException.a(exception, 1);
        }
    }

    @Override
    public final Map getResponseHeaders() {
        // Empty until a request has been made, and again after closeResponse clears it.
        if (response == null) {
            return ImmutableMap.of();
        } else {
            return new HeaderMap(response.headers().toMultimap(), (byte) 0);
        }
    }

    @Override
    public final Uri getUri() {
        if (response == null) {
            return null;
        }
        // Taken from the request behind the response, so it reflects any redirect and the cpn and
        // rn parameters that makeRequest added.
        return Uri.parse(response.request().url().toString());
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        // A zero-length read returns 0 without touching the stream, as the DataReader contract
        // asks.
        if (readLength == 0) {
            return 0;
        }

        try {
            long length = contentLength;
            if (length != -1) {
                long bytesRemaining = length - bytesRead;
                if (bytesRemaining == 0) {
                    return -1;
                }
                // Example: with contentLength 2,097,152 and bytesRead 2,097,000, a request for
                // 8,192 bytes reads at most 152.
                readLength = (int) Math.min((long) readLength, bytesRemaining);
            }

            int read = inputStream.read(buffer, offset, readLength);
            if (read != -1) {
                bytesRead += read;
                bytesTransferred(read);
                return read;
            }
            return -1;
        } catch (IOException exception) {
            throw HttpDataSourceException.a(exception, 2);
        }
    }

    public final void closeResponse() {
        if (response != null && response.body() != null) {
            try {
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared so a second call, such as from close after a failed open, does nothing.
            response = null;
        }
    }

    public final Response makeRequest(DataSpec dataSpec) throws IOException {
        URL url = new URL(dataSpec.uri.toString());
        long position = dataSpec.position;
        long length = dataSpec.length;
        Map<String, String> requestParameters = dataSpec.httpRequestHeaders;

        // Escaped ampersands are turned back into plain separators before the query is inspected
        // and extended.
        String urlString = url.toString().replace("&amp;", "&");
        boolean isAndroid = androidClientPattern.matcher(urlString).find();
        boolean isVisionOs = visionOsClientPattern.matcher(urlString).find();

        if (!urlString.contains("&cpn=")) {
            if (!StringUtils2.isNullOrEmpty(cpn)) {
                urlString = CryptoReflectionUtils.concatStrings(urlString , "&cpn=" , cpn);
            }
        }
        // rn is added only when missing, and the counter advances only then.
        if (!urlString.contains("&rn=")) {
            urlString = UiHelpers.newBuilderAppend(urlString, "&rn=").append(requestCount).toString();
            requestCount++;
        }

        Headers.Builder headerBuilder = new Headers.Builder();

        HashMap<String, String> headersMap = new HashMap<>();
        headersMap.putAll(requestProperties.getSnapshot());
        // DataSpec headers are added after the shared request properties, so on a duplicate name
        // the DataSpec value wins.
        headersMap.putAll(requestParameters);
        for (Map.Entry<String, String> header: headersMap.entrySet()) {
            headerBuilder.add(header.getKey(), header.getValue());
        }

        if (position >= 0 && length > 0) {
            // The end byte is inclusive, so position 0 with length 2,097,152 asks for
            // bytes=0-2097151. Without a positive length no Range header is sent.
            headerBuilder.add("Range", "bytes=" + position + "-" + (position + length - 1));
        }

        // Identity encoding keeps the body uncompressed, so byte counts match the requested range
        // and contentLength.
        headerBuilder.add("Accept-Encoding", "identity");
        headerBuilder.add("TE", "trailers");

        if (webEmbeddedPlayerPattern.matcher(urlString).find() || isAndroid || isVisionOs) {
            headerBuilder.add("User-Agent", InnerTube.getInstance().getPlaybackUserAgent());
        } else {
            headerBuilder.add("User-Agent", ElveRioPlayerApplication.userAgent);
        }

        // Every chunk is fetched with a POST carrying this fixed two-byte body.
        RequestBody requestBody = RequestBody.create(new byte[] {120, 0});
        Request request = new Request.Builder()
                .url(urlString)
                .post(requestBody)
                .headers(headerBuilder.build())
                .build();

        return client.newCall(request).execute();
    }

    public final void skipFully(long bytesToSkip) throws IOException {
        if (bytesToSkip == 0) {
            return;
        }
        byte[] skipBuffer = new byte[4096];
        // Reads in 4 KiB pieces, so skipping 10,000 bytes reads 4,096, 4,096 and then 1,808.
        while (bytesToSkip > 0) {
            int readLength = (int) Math.min(bytesToSkip, skipBuffer.length);
            int read = inputStream.read(skipBuffer, 0, readLength);
            // Checked after each read so an interrupted loading thread stops skipping promptly.
            if (Thread.currentThread().isInterrupted()) {
                throw new HttpDataSourceException(new InterruptedIOException(), 2000, 1);
            }
            // Reaching the end of the body before the skip finishes is reported as a read-position
            // error (2008).
            if (read == -1) {
                throw new HttpDataSourceException(2008);
            }
            bytesToSkip -= read;
            bytesTransferred(read);
        }
    }
}
