package unnamed;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base of the small embedded HTTP servers (the settings API on 9090): one accept thread
 * (ServerAcceptor) and one thread per connection (ConnectionHandler, which reads requests through
 * HttpRequest and hands each to serve).
 */
public abstract class HttpServer {
    public static final Logger LOG = Logger.getLogger(HttpServer.class.getName());
    public static final Logger LOGGER = LOG;
    public final int port;
    public ServerSocket serverSocket;
    public Thread listenerThread;
    /** Starts each connection on its own daemon thread and keeps the open ones for stop(). */
    public final Connections asyncRunner = new Connections();
    public final Connections connectionTracker = asyncRunner;
    public final TempFiles tempFiles = new TempFiles();
    /** Where uploads of this server go; null for the system temp folder. */
    public TempStoreFactory appBridge;

    public HttpServer(int port) {
        this.port = port;
    }

    public abstract HttpResponse serve(HttpRequest request);

    /** A response whose body is text, sent with its exact length. */
    public static HttpResponse newFixedLengthResponse(String mimeType, int status, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return new HttpResponse(status, mimeType, new ByteArrayInputStream(bytes), bytes.length);
    }

    public static void closeQuietly(Object closeable) {
        try {
            if (closeable instanceof Closeable) ((Closeable) closeable).close();
            else if (closeable instanceof Socket) ((Socket) closeable).close();
            else if (closeable instanceof ServerSocket) ((ServerSocket) closeable).close();
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Could not close", e);
        }
    }

    /** Binds the port on the listener thread and returns once it is bound; a taken port throws. */
    public void start() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        ServerAcceptor acceptor = new ServerAcceptor(this);
        listenerThread = new Thread(acceptor, "HttpServer Main Listener");
        listenerThread.setDaemon(true);
        listenerThread.start();
        while (!acceptor.bound && acceptor.bindError == null) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (acceptor.bindError != null) throw acceptor.bindError;
    }

    /** Closes the port and every open connection, then waits for the listener thread. */
    public void stop() {
        closeQuietly(serverSocket);
        for (ConnectionHandler connection : asyncRunner.open()) {
            closeQuietly(connection.input);
            closeQuietly(connection.socket);
        }
        if (listenerThread != null) {
            try {
                listenerThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static final class Connections {
        public final List connections = Collections.synchronizedList(new ArrayList());

        public void exec(ConnectionHandler handler) {
            connections.add(handler);
            Thread thread = new Thread(handler, "HttpServer Request Processor");
            thread.setDaemon(true);
            thread.start();
        }

        public List<ConnectionHandler> open() {
            synchronized (connections) {
                return new ArrayList<ConnectionHandler>(connections);
            }
        }
    }

    /** Each connection gets its own set of temp files, deleted when the request is done. */
    public final class TempFiles {
        public TempFileFactory create() {
            return appBridge != null ? appBridge.create() : new TempFileFactory();
        }
    }
}
