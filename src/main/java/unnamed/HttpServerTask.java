package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * Kind 0 is the accept loop of a FileStreamServer: every client gets a DispatchTask thread that
 * answers its request. Any other kind stops the server: closes the port and waits for the loop.
 */
public final class HttpServerTask implements Runnable {
    public final FileStreamServer server;
    public final byte kind;

    public HttpServerTask(FileStreamServer server, byte kind) {
        this.server = server;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            try {
                while (true) {
                    Socket socket = server.serverSocket.accept();
                    new DispatchTask(server, socket);
                }
            } catch (IOException ignored) {
                // the port was closed by stop()
            }
            return;
        }
        try {
            server.serverSocket.close();
            server.thread.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }
}
