package unnamed;

import java.io.IOException;

/**
 * The thumbnail server the speaker screens run while they are open (ConnectionCache of kind 1, on
 * port 6768), and the lock that native thumbnail reads by title share with the image loader.
 */
public final class ItemLoadTask {
    public static final Object lock = ImageLoader.lock;

    public final ConnectionCache server;

    /** Starts the server; throws when its port is taken. */
    public ItemLoadTask() throws IOException {
        server = new ConnectionCache((byte) 1);
    }

    public void close() {
        server.stop();
    }
}
