package unnamed;

import java.io.IOException;

/**
 * Plays a library song while it downloads: the program's loopback server MediaLoader over the
 * download, which hands the player the bytes as they arrive.
 */
public class ProgressTracker {
    public final MediaLoader server;
    /** Whether stop also deletes the downloaded file (unless the download keeps it as a cache copy). */
    public final boolean releaseOnStop;

    /** Starts the server on a free port; throws when no port can be bound. */
    public ProgressTracker(DataSource download, long length, int bufferSize, String mimeType, boolean releaseOnStop) throws IOException {
        server = new MediaLoader(download, length, bufferSize, mimeType);
        this.releaseOnStop = releaseOnStop;
    }

    /** The loopback URL of the download, with name as its last path segment. */
    public String getUrl(String name) {
        return server.getStreamUrl(name);
    }

    /** Ends the download and the server. */
    public void stop() {
        if (releaseOnStop) {
            server.release();
        } else {
            server.cancel();
        }
    }

    public void cancel() {
        server.cancel();
    }
}
