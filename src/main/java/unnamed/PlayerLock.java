package unnamed;

import java.io.IOException;

/**
 * The lock native cover reads (JNI ff94) are made under, shared with ThumbnailCache; and, as an
 * instance, the screen's bitmap worker (ImageLoader of kind 2), which each player screen starts
 * next to its thumbnail server and stops when it closes.
 */
public final class PlayerLock {
    public static final Object LOCK = ConnectionCache.secondaryLock;
    public static final Object lock = LOCK;

    public final ImageLoader worker;

    /** The screen opens this among its servers, in a try for IOException; the worker itself binds no port. */
    public PlayerLock() throws IOException {
        worker = new ImageLoader((byte) 2);
    }

    public void close() {
        worker.stop();
    }
}
