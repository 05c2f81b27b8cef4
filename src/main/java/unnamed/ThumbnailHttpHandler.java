/*
 * Serves one thumbnail over a single accepted socket. It reads the request once, takes the song id
 * from a GET path such as "/42?x=1", and has ConnectionCache write the response. Any failure lands
 * in the outer catch, which sends a 404 status line; this covers an empty read, an unparsable path
 * and an error while writing. The finally block then closes both streams and the socket whatever
 * happened.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.StringTokenizer;

public final class ThumbnailHttpHandler implements Runnable {

    public final Socket connection;

    public ThumbnailHttpHandler(Socket client) {
        this.connection = client;
    }

    @Override
    public final void run() {
        InputStream input = null;
        OutputStream output = null;

        try {
             input = this.connection.getInputStream();
             output = this.connection.getOutputStream();
            // -1 marks that no usable id was found, so a request for "/-1" is treated like a bad
            // one and answered with 404.
            int requestedThumbnailId = -1;
            if (input != null) {
                byte[] buffer = new byte[32768];
                // Only the bytes returned by this first read, at most 32 KB, are parsed for the
                // request line.
                int bytesRead = input.read(buffer, 0, 32768);
                if (bytesRead <= 0) {
                    throw new Exception();
                } else {
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer, 0, bytesRead);
                    BufferedReader requestReader = new BufferedReader(new InputStreamReader(byteStream));

                    try {
                        String requestLine = requestReader.readLine();
                        if (requestLine != null) {
                            StringTokenizer tokenizer = new StringTokenizer(requestLine);
                            if (tokenizer.hasMoreTokens()) {
                                String method = tokenizer.nextToken();
                                if (method.equals("GET") && tokenizer.hasMoreTokens()) {
                                    String uri = tokenizer.nextToken();
                                    // The id runs from after the leading slash up to '?' or the
                                    // end of the path, so "/42" gives 42. A path of "/abc" or "/"
                                    // throws, and the id falls back to -1.
                                    int queryIndex = uri.indexOf('?');
                                    if (queryIndex < 0) {
                                        queryIndex = uri.length();
                                    }

                                    int songId = Integer.parseInt(uri.substring(1, queryIndex));
                                    requestedThumbnailId = songId;
                                }
                            }
                        }
                    } catch (Exception parseFailure) {
                        requestedThumbnailId = -1;
                    }

                    requestReader.close();
                    byteStream.close();
                    if (requestedThumbnailId == -1) {
                        throw new Exception();
                    }
                    ConnectionCache.writeThumbnail(output, requestedThumbnailId);
                }
            } else {
                throw new Exception();
            }
        } catch (Throwable missingThumbnail) {
            try {
                // The header is sent as US-ASCII bytes; errors while writing it are ignored
                // because the socket is closed next anyway.
                output.write("HTTP/1.1 404 Thumbnail not found\r\nConnection: stop\r\n\r\n".getBytes("US-ASCII"));
                output.flush();
            } catch (Exception ignored) {
            }
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable closeFailure) {
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (Throwable closeFailure) {
                }
            }

            try {
                this.connection.close();
            } catch (Throwable closeFailure) {
            }
        }

    }
}
