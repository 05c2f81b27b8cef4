package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;

/**
 * Runnable that binds the HTTP server's socket and then accepts connections until that socket is
 * closed. A failed bind is stored in bindError and ends the run with bound still false, so a
 * caller can check both after starting it. Each accepted socket gets a read timeout and goes, with
 * its input stream, to a ConnectionHandler run by the server's asyncRunner.
 */
public final class ServerAcceptor implements Runnable {
    public final HttpServer server;
    public IOException bindError;
    public boolean bound;

    public ServerAcceptor(HttpServer httpServer) {
        this.server = httpServer;
        this.bound = false;
    }

    @Override
    public void run() {
        try {
            // Binds to the server's port on all local addresses.
            this.server.serverSocket.bind(new InetSocketAddress(this.server.port));
            bound = true;
        } catch (IOException e) {
            bindError = e;
            return;
        }
        do {
            try {
                Socket socket = this.server.serverSocket.accept();
                // Reads from this client block for at most 5000 ms before timing out.
                socket.setSoTimeout(5000);
                InputStream inputStream = socket.getInputStream();
                HttpServer server = this.server;
                server.asyncRunner.exec(new ConnectionHandler(server, inputStream, socket));
            } catch (IOException e2) {
                // A failure on one connection is logged at FINE and accepting goes on; closing the
                // server socket makes a blocked accept throw, after which the loop condition ends
                // the run.
                HttpServer.LOG.log(Level.FINE, "Communication with the client broken", e2);
            }
        } while (!this.server.serverSocket.isClosed());
    }
}
