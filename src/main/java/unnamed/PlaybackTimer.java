package unnamed;

import com.hierynomus.smbj.share.File;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Serves one song file on a network share to the player on a loopback port: the bytes
 * [offset, offset + length) of the open share file, with Range requests, read in chunks of at most
 * the share's maximum read size. The share file stays open while it is served.
 */
public final class PlaybackTimer extends RangeServer {
    public final File file;
    /** Where the served part starts in the share file. */
    public final long offset;

    /** Starts the server on a free port; throws when no port can be bound. */
    public PlaybackTimer(File file, long offset, long length, int bufferSize, String mimeType) throws IOException {
        super(length, bufferSize, mimeType);
        this.file = file;
        this.offset = offset;
        start();
    }

    @Override
    protected InputStream open(long start, long end) {
        return new ShareStream(start, end);
    }

    public String getUrl(String name) throws UnsupportedEncodingException {
        return getStreamUrl(name);
    }

    /** The served part from a position on, read from the share file. */
    private final class ShareStream extends InputStream {
        private long position;
        private final long limit;

        ShareStream(long position, long limit) {
            this.position = position;
            this.limit = limit;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] buffer, int off, int count) throws IOException {
            if (position >= limit) return -1;
            int wanted = (int) Math.min(Math.min(count, bufferSize), limit - position);
            int read = file.read(buffer, offset + position, off, wanted);
            if (read > 0) position += read;
            return read;
        }
    }
}
