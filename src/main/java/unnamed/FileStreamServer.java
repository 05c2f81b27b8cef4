/*
 * Serves one SMB share file to local clients over HTTP/1.0. The constructor binds a free port and
 * starts a daemon thread running an HttpServerTask of kind 0. buildUrl turns that port into an
 * address. sendResponse writes one reply (headers, then either a byte range of the file or a text
 * body) and closes the socket. stop runs a kind-1 HttpServerTask on a new thread.
 */
package unnamed;

import com.hierynomus.smbj.share.File;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

public final class FileStreamServer {

    public final File file;

    public final long fileLength;

    public final ServerSocket serverSocket;

    public final Thread thread;

    public final int bufferSize;

    public final String contentType;

    public FileStreamServer(File file, long j, int i, String string) throws IOException {
        this.contentType = string;
        this.file = file;
        this.fileLength = j;
        this.bufferSize = i;
        // Port 0 lets the system pick any free port; buildUrl reads it back, so the address is
        // only known after this line.
        this.serverSocket = new ServerSocket(0);
        Thread serverThread = new Thread(new HttpServerTask(this, (byte) 0));
        this.thread = serverThread;
        serverThread.setName("Stream over HTTP");
        // As a daemon thread it does not keep the process alive on its own.
        this.thread.setDaemon(true);
        this.thread.start();
    }

    public static void sendTextResponse(Socket socket, String str, String str2) {
        sendResponse(socket, str, "text/plain", null, null, 0L, 0, null, str2);
        // sendResponse returns normally, so this line always ends the call with an
        // InterruptedException that the signature does not declare; nothing after a call to this
        // method runs.
        throw sneakyThrow(new InterruptedException());
    }

    public static void sendResponse(Socket socket, String str, String str2, Properties properties, File file, long j, int i, byte[] bArr, String str3) {
        try {
            OutputStream outputStream = socket.getOutputStream();
            PrintWriter printWriter = new PrintWriter(outputStream);
            printWriter.print("HTTP/1.0 " + str + " \r\n");
            printWriter.print("Content-Type: " + str2 + "\r\n");
            if (properties != null) {
                Enumeration<?> keys = properties.keys();
                while (keys.hasMoreElements()) {
                    String str4 = (String) keys.nextElement();
                    printWriter.print(str4 + ": " + properties.getProperty(str4) + "\r\n");
                }
            }
            printWriter.print("\r\n");
            // The header text must leave the PrintWriter's buffer before body bytes go straight to
            // outputStream, or those bytes would arrive ahead of the headers.
            printWriter.flush();
            if (file != null) {
                long i2 = (long) i;
                while (i2 > 0) {
                    try {
                        // Reads at most bArr.length bytes at file offset j per turn; e.g. i =
                        // 100000 with a 65536-byte buffer reads 65536, then 34464. A negative
                        // count ends the body early.
                        long j2 = (long) file.read(bArr, j, 0, (int) Math.min(i2, (long) bArr.length));
                        j += j2;
                        if (j2 < 0) {
                            break;
                        }
                        outputStream.write(bArr, 0, (int) j2);
                        i2 -= j2;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        break;
                    }
                }
            } else if (str3 != null) {
                printWriter.print(str3);
                printWriter.flush();
            }
            outputStream.flush();
            outputStream.close();
        } catch (IOException unused) {
        } catch (Throwable e) {
            // Other failures close the socket before being rethrown; an IOException is dropped and
            // the socket is closed below.
            try {
                socket.close();
            } catch (Throwable unused2) {
            }
            throw e;
        }
        try {
            socket.close();
        } catch (Throwable unused3) {
        }
    }

    public final void stop() {
        new Thread(new HttpServerTask(this, (byte) 1)).start();
    }

    public final String buildUrl(String string) throws UnsupportedEncodingException {
        String str = UiHelpers.appendInt(this.serverSocket.getLocalPort(), "http://localhost:");
        if (string != null) {
            StringBuilder sb2 = new StringBuilder(str);
            sb2.append('/');
            sb2.append(URLEncoder.encode(string, "UTF-8"));
            str = sb2.toString();
        }
        return str;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
