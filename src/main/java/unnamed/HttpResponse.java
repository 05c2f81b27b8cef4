/*
 * Builds one HTTP/1.1 answer and writes it in a single pass: the head first, then the body copied
 * in 16 KB chunks up to contentLength. Content-Type and Content-Length are added only when the
 * caller did not set them as headers. The body stream is closed on every path through send().
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One response of the embedded HTTP servers: a status code, a body stream of known length and
 * headers. headers mirrors every name into lowerCaseHeaders, where the server looks them up.
 */
public class HttpResponse {
    /** Status lines by the code callers pass: 2 is 200, 6 is 206, 13 is 400, 16 is 404, 29 is 500. */
    private static final String[] STATUS = {null, "101 Switching Protocols", "200 OK", "201 Created",
            "202 Accepted", "204 No Content", "206 Partial Content", "207 Multi-Status", "301 Moved Permanently",
            "303 See Other", "304 Not Modified", "307 Temporary Redirect", "308 Permanent Redirect",
            "400 Bad Request", "401 Unauthorized", "403 Forbidden", "404 Not Found", "405 Method Not Allowed",
            "406 Not Acceptable", "408 Request Timeout", "409 Conflict", "410 Gone", "411 Length Required",
            "412 Precondition Failed", "413 Payload Too Large", "415 Unsupported Media Type",
            "416 Range Not Satisfiable", "417 Expectation Failed", "429 Too Many Requests",
            "500 Internal Server Error", "501 Not Implemented", "503 Service Unavailable",
            "505 HTTP Version Not Supported"};

    public final int status;
    public final String mimeType;
    public final InputStream data;
    public final long contentLength;
    public final HashMap lowerCaseHeaders = new HashMap();
    public final CaseInsensitiveHeaderMap headers = new CaseInsensitiveHeaderMap(this);

    public HttpResponse(int status, String mimeType, InputStream data, long contentLength) {
        this.status = status;
        this.mimeType = mimeType;
        this.data = data;
        this.contentLength = contentLength;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Writes status line, headers and contentLength bytes of the body, then closes the body. */
    public void send(OutputStream out) throws IOException {
        // status is an index into STATUS, so a code past its last entry throws before any byte is
        // written.
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(STATUS[status]).append("\r\n");
        // Any Content-Type header, whatever its case, wins over mimeType; a null mimeType writes
        // no type line.
        if (mimeType != null && !lowerCaseHeaders.containsKey("content-type")) {
            head.append("Content-Type: ").append(mimeType).append("\r\n");
        }
        for (Object entry : headers.entrySet()) {
            Map.Entry header = (Map.Entry) entry;
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        if (!lowerCaseHeaders.containsKey("content-length")) {
            // With no body the length is 0 whatever contentLength holds, so the client expects no
            // bytes.
            head.append("Content-Length: ").append(data != null ? contentLength : 0).append("\r\n");
        }
        head.append("\r\n");
        try {
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The body is never read when the head fails, but it is still closed so its file or
            // connection is released; a close failure is attached to the write error instead of
            // replacing it.
            if (data != null) {
                try {
                    data.close();
                } catch (IOException closeFailure) {
                    e.addSuppressed(closeFailure);
                }
            }
            throw e;
        }
        if (data != null) {
            try {
                byte[] buffer = new byte[16384];
                // left caps the copy: with contentLength 5000 the first read asks for min(16384,
                // 5000) = 5000 bytes. A stream that ends early stops at -1 and sends fewer bytes
                // than its Content-Length header.
                long left = contentLength;
                int read;
                while (left > 0 && (read = data.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                    out.write(buffer, 0, read);
                    left -= read;
                }
            } finally {
                data.close();
            }
        }
        // Flushes even when there is no body, so a head-only answer still leaves the buffer.
        out.flush();
    }
}
