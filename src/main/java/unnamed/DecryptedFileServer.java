/*
 * Serves a local file over a minimal HTTP/1.0 socket reply and undoes a byte transform while
 * streaming it. The File constructor opens the file read-only, binds a server socket and starts a
 * daemon thread that is given this instance. sendResponse writes headers and then either a text
 * body or a file range passed through streamDecrypted, and it always closes the socket. stop()
 * tears down the file, socket and thread, while the other two constructors reuse the Object-typed
 * fields for an observable with a bridge, or for five strings.
 */
package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

public final class DecryptedFileServer {
    /**
     * Object-typed so each constructor can store a different type here; the casts in stop() assume
     * the types set by the File constructor.
     */
    public final Object file;
    public final Object serverSocket;
    public Object serverThread;
    public final Object source;
    public final Object path;
    /** The list-update callback of the adapter form, made on its first diff. */
    public Object listCallback;

    /**
     * Copies remaining bytes from the file's current position in buffer-sized chunks. A byte whose
     * file offset falls inside ElveRioPlayerApplication.skvCache is replaced by the cached byte at
     * that offset, and every other byte has bit 0x10 toggled. Example: with a 4-byte cache and a
     * 6-byte read at offset 0, bytes 0 to 3 come from the cache and bytes 4 and 5 are toggled, so
     * 0x35 becomes 0x25 and 0x20 becomes 0x30. Errors are only printed, so the client may receive
     * a short body.
     */
    public static void streamDecrypted(final RandomAccessFile file, final OutputStream outputStream, final byte[] buffer, long remaining) {
        try {
            while (remaining > 0L) {
                // The cast cannot overflow, because the minimum is at most buffer.length.
                final int toRead = (int)Math.min(remaining, buffer.length);
                // Taken before the read, so i + position is the file offset of buffer[i].
                final long position = file.getFilePointer();
                final int read = file.read(buffer, 0, toRead);
                // End of file stops the copy early, even if remaining is still above zero.
                if (read < 0) {
                    break;
                }
                int i = 0;
                // A chunk that starts past the cache length cannot contain cached offsets, so the
                // else loop skips the per-byte index check.
                if (position < ElveRioPlayerApplication.skvCache.length) {
                    while (i < read) {
                        final int index = (int)(i + position);
                        final byte[] keyBytes = ElveRioPlayerApplication.skvCache;
                        if (index < keyBytes.length) {
                            buffer[i] = keyBytes[index];
                        }
                        else {
                            final byte b = buffer[i];
                            if ((b & 0x10) > 0) {
                                buffer[i] = (byte)(b & 0xEF);
                            }
                            else {
                                buffer[i] = (byte)(b | 0x10);
                            }
                        }
                        ++i;
                    }
                }
                else {
                    while (i < read) {
                        final byte b2 = buffer[i];
                        if ((b2 & 0x10) > 0) {
                            buffer[i] = (byte)(b2 & 0xEF);
                        }
                        else {
                            buffer[i] = (byte)(b2 | 0x10);
                        }
                        ++i;
                    }
                }
                outputStream.write(buffer, 0, read);
                remaining -= read;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Always throws after replying, so the caller's request handling unwinds once the error text
     * has been sent and the socket closed.
     */
    public static void sendError(final Socket socket, final String status, final String message) throws InterruptedException {
        sendResponse(socket, status, "text/plain", null, null, 0, null, message);
        throw new InterruptedException();
    }

    public static void sendResponse(final Socket socket, final String status, final String mimeType, final Properties properties, final RandomAccessFile randomAccessFile, final int length, final byte[] buffer, final String body) {
        try {
            final OutputStream outputStream = socket.getOutputStream();
            final PrintWriter printWriter = new PrintWriter(outputStream);
            // The headers go through the PrintWriter and are flushed before any body bytes are
            // written to the raw stream, so they reach the socket first.
            printWriter.print("HTTP/1.0 " + status + " \r\n");
            printWriter.print("Content-Type: " + mimeType + "\r\n");
            if (properties != null) {
                final Enumeration<Object> enumeration = properties.keys();
                while (enumeration.hasMoreElements()) {
                    final String key = (String)enumeration.nextElement();
                    printWriter.print(key + ": " + properties.getProperty(key) + "\r\n");
                }
            }
            printWriter.print("\r\n");
            printWriter.flush();
            // A file takes precedence over body; with neither, only the headers are sent.
            if (randomAccessFile != null) {
                streamDecrypted(randomAccessFile, outputStream, buffer, length);
            }
            else if (body != null) {
                printWriter.print(body);
                printWriter.flush();
            }
            outputStream.flush();
            outputStream.close();
        }
        catch (IOException ex) {
        }
        finally {
            // The socket is closed even when writing failed.
            try {
                socket.close();
            }
            catch (Throwable ignored) {}
        }
    }

    public DecryptedFileServer(final ImageCardPresenter imageCardPresenter) {
        this.source = new DispatchingObservable((byte)0);
        final AppBridge bridge = new AppBridge(imageCardPresenter);
        // path is still unset here, so no change gets dispatched
        final boolean replaced = ((DecryptedFileServer)this).path != null;
        this.path = bridge;
        if (replaced) {
            ((DispatchingObservable)this.source).dispatchChanged();
        }
        this.serverSocket = new ArrayList<>();
        this.file = new ArrayList<>();
    }

    public DecryptedFileServer(final File source, final String path) throws IOException {
        this.path = path;
        this.source = source;
        this.file = new RandomAccessFile(source, "r");
        // Port 0 asks the system for any free port.
        this.serverSocket = new ServerSocket(0);
        // The thread is started before the constructor returns; as a daemon it does not keep the
        // process alive.
        this.serverThread = new Thread(new TaskRunnable3(this, (byte)5));
        ((Thread)this.serverThread).setName("Decrypt Stream Server");
        ((Thread)this.serverThread).setDaemon(true);
        ((Thread)this.serverThread).start();
    }

    /** A video list entry of FileStore: id, title, channel, thumbnail and duration, in that order. */
    public DecryptedFileServer(final String source, final String path, final String serverSocket, final String file, final String serverThread) {
        this.source = source;
        this.path = path;
        this.serverSocket = serverSocket;
        this.file = file;
        this.serverThread = serverThread;
    }

    /**
     * Closes the file and the server socket, then waits for the server thread. Exceptions are
     * swallowed, and the file is closed again in finally, which does nothing on an already closed
     * RandomAccessFile.
     */
    public void stop() {
        // This cast sits outside the try, so file must hold a RandomAccessFile or null.
        final RandomAccessFile randomAccessFile = (RandomAccessFile)this.file;
        try {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            ((ServerSocket)this.serverSocket).close();
            ((Thread)this.serverThread).join();
        }
        catch (Exception ex) {}
        finally {
            try {
                randomAccessFile.close();
            }
            catch (Exception ex2) {}
        }
    }
}
