package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request on a connection of an HttpServer: handle() reads the request line and headers,
 * leaves inputStream at the start of the body, lets the server answer, and sends the answer.
 * Every answer closes the connection, so a request's unread body never spills into the next.
 */
public final class HttpRequest {
    /** Method codes as the servers test them: 1 GET, 2 PUT, 3 POST, 4 DELETE, 5 HEAD, 6 OPTIONS... */
    private static final String[] METHODS = {"", "GET", "PUT", "POST", "DELETE", "HEAD", "OPTIONS", "TRACE", "CONNECT", "PATCH"};
    private static final int MAX_HEADER_BYTES = 8192;
    public final HttpServer server;
    public final TempFileFactory tempFileManager;
    public final InputStream inputStream;
    public final OutputStream outputStream;
    public final InetAddress remoteAddress;
    /** 0 for a method not in METHODS. */
    public int method;
    public String uri;
    /** The raw text after '?', "" when there is none. */
    public String queryParameterString;
    public HashMap<String, List<String>> parameters;
    /** Header values by lower-case name. */
    public Map headers;
    /**
     * Body bytes already read with the head: none, handle() leaves inputStream at the body, so
     * both stay 0 until a body reader counts its reads in readLength.
     */
    public int bodyOffset;
    public int readLength;

    public HttpRequest(HttpServer server, TempFileFactory tempFileManager, InputStream input, OutputStream output, InetAddress remoteAddress) {
        this.server = server;
        this.tempFileManager = tempFileManager;
        this.inputStream = new BufferedInputStream(input, MAX_HEADER_BYTES);
        this.outputStream = output;
        this.remoteAddress = remoteAddress;
    }

    public void handle() throws IOException {
        try {
            String head = readHead();
            if (head == null) throw new SocketException("NanoHttpd Shutdown");
            HttpResponse response;
            if (!parseHead(head)) {
                response = HttpServer.newFixedLengthResponse("text/plain", 13, "BAD REQUEST: Syntax error");
            } else {
                response = server.serve(this);
                if (response == null) {
                    response = HttpServer.newFixedLengthResponse("text/plain", 29, "SERVER INTERNAL ERROR: Serve() returned a null response.");
                }
            }
            response.addHeader("Connection", "close");
            response.send(outputStream);
            throw new SocketException("NanoHttpd Shutdown");
        } finally {
            tempFileManager.cleanup();
        }
    }

    /** The bytes up to the blank line that ends the headers; null when the client closed first. */
    private String readHead() throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        int previous = -1;
        int beforePrevious = -1;
        while ((b = inputStream.read()) != -1) {
            head.write(b);
            // The head ends at an empty line: "\n\n" or "\n\r\n".
            if (b == '\n' && (previous == '\n' || previous == '\r' && beforePrevious == '\n')) break;
            if (head.size() > MAX_HEADER_BYTES) throw new SocketException("NanoHttpd Shutdown");
            beforePrevious = previous;
            previous = b;
        }
        return head.size() == 0 ? null : new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private boolean parseHead(String head) {
        String[] lines = head.split("\r?\n");
        String[] requestLine = lines[0].trim().split(" ");
        if (requestLine.length < 2) return false;
        method = 0;
        for (int i = 1; i < METHODS.length; i++) {
            if (METHODS[i].equalsIgnoreCase(requestLine[0])) method = i;
        }
        String target = requestLine[1];
        int question = target.indexOf('?');
        queryParameterString = question >= 0 ? target.substring(question + 1) : "";
        uri = decode(question >= 0 ? target.substring(0, question) : target);
        parameters = new HashMap<>();
        decodeParameters(queryParameterString, parameters);
        headers = new HashMap();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) headers.put(lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
        }
        return true;
    }

    /** Adds the name=value pairs of a query or url-encoded form to parameters. */
    public void decodeParameters(String query, Map<String, List<String>> parameters) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            String name = decode(equals >= 0 ? pair.substring(0, equals) : pair).trim();
            List<String> values = parameters.get(name);
            if (values == null) parameters.put(name, values = new ArrayList<>());
            values.add(equals >= 0 ? decode(pair.substring(equals + 1)) : "");
        }
    }

    /**
     * Splits a multipart/form-data body: a text part adds its value to parameters, a file part is
     * saved to a temp file whose path goes into files under the part's name and whose file name
     * goes into parameters.
     */
    public void decodeMultipartFormData(ContentType contentType, ByteBuffer body, Map<String, List<String>> parameters, Map<String, String> files) throws ErrorCodeException {
        try {
            int[] boundaries = boundaryPositions(body, contentType.boundary.getBytes(StandardCharsets.US_ASCII));
            if (boundaries.length < 2) {
                throw new ErrorCodeException(13, "BAD REQUEST: Content type is multipart/form-data but contains less than two boundary strings.");
            }
            byte[] head = new byte[MAX_HEADER_BYTES];
            for (int i = 0; i < boundaries.length - 1; i++) {
                body.position(boundaries[i]);
                int length = Math.min(body.remaining(), MAX_HEADER_BYTES);
                body.get(head, 0, length);
                String[] lines = new String(head, 0, length, contentType.getEncoding()).split("\r?\n", -1);
                if (!lines[0].contains(contentType.boundary)) {
                    throw new ErrorCodeException(13, "BAD REQUEST: Content type is multipart/form-data but chunk does not start with boundary.");
                }
                String name = null, fileName = null, partType = null;
                int line = 1;
                for (; line < lines.length && !lines[line].trim().isEmpty(); line++) {
                    String lower = lines[line].toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        name = attribute(lines[line], "name");
                        fileName = attribute(lines[line], "filename");
                    } else if (lower.startsWith("content-type:")) {
                        partType = lines[line].substring(13).trim();
                    }
                }
                // The part's data starts after the blank line that ends its head.
                int headLength = 0;
                for (int n = 0; n <= line && headLength < length; n++) {
                    while (headLength < length && head[headLength] != '\n') headLength++;
                    headLength++;
                }
                if (headLength >= length - 4) throw new ErrorCodeException(29, "Multipart header size exceeds MAX_HEADER_SIZE.");
                int start = boundaries[i] + headLength;
                // the "\r\n" before the next "--boundary" belongs to no part
                int end = boundaries[i + 1] - 2;
                List<String> values = parameters.get(name);
                if (values == null) parameters.put(name, values = new ArrayList<>());
                if (partType == null) {
                    byte[] data = new byte[end - start];
                    body.position(start);
                    body.get(data);
                    values.add(new String(data, contentType.getEncoding()));
                } else {
                    String path = saveTempFile(body, start, end - start, fileName);
                    String key = name;
                    for (int count = 2; files.containsKey(key); count++) key = name + count;
                    files.put(key, path);
                    values.add(fileName);
                }
            }
        } catch (ErrorCodeException e) {
            throw e;
        } catch (Exception e) {
            throw new ErrorCodeException(29, e.toString());
        }
    }

    /** Writes length bytes of the body from offset to a new temp file and returns its path. */
    public String saveTempFile(ByteBuffer body, int offset, int length, String fileNameHint) throws IOException {
        TempFile file = tempFileManager.createTempFile();
        ByteBuffer part = body.duplicate();
        part.position(offset).limit(offset + length);
        try (FileChannel out = new FileOutputStream(file.getName()).getChannel()) {
            while (part.hasRemaining()) out.write(part);
        }
        return file.getName();
    }

    /** Where each "--boundary" line starts in the body. */
    private static int[] boundaryPositions(ByteBuffer body, byte[] boundary) {
        List<Integer> positions = new ArrayList<>();
        byte[] marker = new byte[boundary.length + 2];
        marker[0] = '-';
        marker[1] = '-';
        System.arraycopy(boundary, 0, marker, 2, boundary.length);
        for (int i = 0; i + marker.length <= body.limit(); i++) {
            int j = 0;
            while (j < marker.length && body.get(i + j) == marker[j]) j++;
            if (j == marker.length) positions.add(i);
        }
        int[] result = new int[positions.size()];
        for (int i = 0; i < result.length; i++) result[i] = positions.get(i);
        return result;
    }

    /** The quoted value of name="..." in a Content-Disposition line, or null. */
    private static String attribute(String line, String name) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(line);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
