/*
 * Serves one accepted client socket, as a Runnable, until that socket closes. It builds a request
 * session over the socket's streams, with a fresh temp-file manager from the server, and handles
 * requests in a loop. However the loop ends, the streams and socket are closed and the handler
 * removes itself from the server's tracked connections.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.logging.Level;

public final class ConnectionHandler implements Runnable {
    public final HttpServer server;
    public final InputStream input;
    public final Socket socket;

    public ConnectionHandler(HttpServer server, InputStream inputStream, Socket acceptSocket) {
        this.server = server;
        this.input = inputStream;
        this.socket = acceptSocket;
    }

    @Override
    public final void run() {
        OutputStream outputStream = null;
        try {
            outputStream = socket.getOutputStream();
            TempFileFactory tempFileManager = server.tempFiles.create();
            HttpRequest session = new HttpRequest(server, tempFileManager, input, outputStream, socket.getInetAddress());
            // Each handle call processes one exchange; the loop only ends when the socket is
            // closed or handle throws.
            while (!socket.isClosed()) {
                session.handle();
            }
        } catch (Exception e) {
            // A socket exception carrying the server's shutdown message and a read timeout are
            // expected ways for the loop to end and are not logged; any other exception is logged
            // as severe.
            if (!(e instanceof SocketException && "NanoHttpd Shutdown".equals(e.getMessage())) && !(e instanceof SocketTimeoutException)) {
                HttpServer.LOGGER.log(Level.SEVERE,
                        "Communication with the client broken, or an bug in the handler code", e);
            }
        } finally {
            HttpServer.closeQuietly(outputStream);
            HttpServer.closeQuietly(input);
            HttpServer.closeQuietly(socket);
            ((List) server.connectionTracker.connections).remove(this);
        }
    }
}
