package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Serves length bytes of a local file, from offset on, so the player can open one part of a file
 * (the video or the audio track of a downloaded song) by address.
 */
public final class FileRangeServer extends RangeServer {
    public final File file;
    public final long offset;

    public FileRangeServer(File file, long offset, long length, int bufferSize, String mimeType) throws IOException {
        super(length, bufferSize, mimeType);
        this.file = file;
        this.offset = offset;
        start();
    }

    @Override
    protected InputStream open(long start, long end) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(file), bufferSize);
        long skip = offset + start;
        while (skip > 0) {
            long skipped = in.skip(skip);
            if (skipped <= 0) break;
            skip -= skipped;
        }
        return in;
    }

    /** Address under which the player opens the part; name is only the last path segment. */
    public String getUri(String name) throws UnsupportedEncodingException {
        return getStreamUrl(name);
    }
}
