package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Serves a DataSource to the player on a loopback port while the source is still being copied:
 * each request (with or without a Range) gets the bytes as they arrive, so playback starts before
 * the download ends.
 */
public class MediaLoader extends RangeServer implements StreamClient {
    public final DataSource source;
    /** Furthest byte the player has asked for so far. */
    public volatile long furthest;

    /** Starts the server on a free port; throws when no port can be bound. */
    public MediaLoader(DataSource source, long length, int bufferSize, String mimeType) throws IOException {
        super(length > 0 ? length : source.length, bufferSize, mimeType);
        this.source = source;
        start();
    }

    @Override
    protected InputStream open(long start, long end) {
        return new SourceStream(start);
    }

    public String resolvePath(String name) {
        return getStreamUrl(name);
    }

    /** True while the source is still being copied. */
    public boolean isActive() {
        return source.isActive();
    }

    /**
     * Whether the player can seek to time (ms) while it plays at position (ms): a point already
     * played can, a later one only once the copy reaches the byte that time comes to at the rate
     * the player has read so far.
     */
    public boolean checkSeek(int time, int position) {
        if (time <= position || source.finished) return true;
        if (position <= 0) return false;
        long target = furthest * time / position;
        return target < source.written;
    }

    /** Stops the copy and the server. */
    public void cancel() {
        source.cancel();
        stop();
    }

    /** Stops the copy and the server, and deletes what the source does not keep. */
    public void release() {
        cancel();
        source.release();
    }

    /** The source's bytes from a position on, read as they arrive. */
    private final class SourceStream extends InputStream {
        private long position;

        SourceStream(long position) {
            this.position = position;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int read = source.read(position, buffer, offset, Math.min(count, bufferSize));
            if (read > 0) {
                position += read;
                if (position > furthest) furthest = position;
            }
            return read;
        }
    }
}
