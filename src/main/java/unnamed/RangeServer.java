package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Serves one stream of known length to the player on a free loopback port, answering Range
 * requests within it ("bytes=a-b", "bytes=a-", "bytes=-n"); a subclass gives the bytes from a
 * position on and calls start() once its own fields are set.
 */
public abstract class RangeServer extends HttpServer {
    /** Length of the stream, the length the player is told. */
    public final long length;
    public final int bufferSize;
    public final String mimeType;

    protected RangeServer(long length, int bufferSize, String mimeType) throws IOException {
        super(0);
        this.length = length;
        this.bufferSize = bufferSize;
        this.mimeType = mimeType;
    }

    /** The stream's bytes [start, end). */
    protected abstract InputStream open(long start, long end) throws IOException;

    @Override
    public HttpResponse serve(HttpRequest request) {
        long start = 0;
        long end = length - 1;
        String range = (String) request.headers.get("range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String value = range.substring(6).trim();
            int dash = value.indexOf('-');
            try {
                if (dash == 0) {
                    start = length - Long.parseLong(value.substring(1));
                } else {
                    start = Long.parseLong(value.substring(0, dash));
                    if (dash + 1 < value.length()) {
                        end = Math.min(end, Long.parseLong(value.substring(dash + 1)));
                    }
                }
            } catch (RuntimeException e) {
                return newFixedLengthResponse("text/plain", 13, "BAD REQUEST: Range");
            }
            if (start < 0 || start > end) {
                HttpResponse response = newFixedLengthResponse("text/plain", 26, "");
                response.addHeader("Content-Range", "bytes */" + length);
                return response;
            }
        }
        try {
            HttpResponse response = new HttpResponse(partial ? 6 : 2, mimeType, open(start, end + 1), end - start + 1);
            response.addHeader("Accept-Ranges", "bytes");
            if (partial) {
                response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            return response;
        } catch (IOException e) {
            return newFixedLengthResponse("text/plain", 16, "NOT FOUND");
        }
    }

    /** The loopback URL of the stream, with name as its last path segment. */
    public String getStreamUrl(String name) {
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops serving (what is served, such as an open share file, is closed by whoever opened it). */
    public void close() {
        stop();
    }

    public void cancel() {
        stop();
    }
}
