// Part of the ExoPlayer 2 stand-in: DataSourceBridge lets android.media.MediaPlayer read through a DataSource (ranged files,
// SMB, custom HTTP sources) as a MediaDataSource. Not an ExoPlayer class.
package com.google.android.exoplayer2.upstream;

import android.media.MediaDataSource;
import android.net.Uri;
import com.google.android.exoplayer2.C;
import java.io.IOException;

public final class DataSourceBridge extends MediaDataSource {
    private final DataSource.Factory factory;
    private final Uri uri;
    private DataSource source;
    private long sourcePosition = -1;
    /**
     * -2 means not yet measured; getSize then caches the opened length, or -1 when unknown.
     */
    private long size = -2;
    /** The last read failure, kept as the cause of the player error. */
    public IOException error;

    public DataSourceBridge(DataSource.Factory factory, Uri uri) {
        this.factory = factory;
        this.uri = uri;
    }

    private long openAt(long position) throws IOException {
        closeSource();
        source = factory.createDataSource();
        long length = source.open(new DataSpec(uri, position, C.LENGTH_UNSET));
        sourcePosition = position;
        return length;
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int length) throws IOException {
        try {
            if (size >= 0 && position >= size) {
                return -1;
            }
            // A read at another offset reopens from there, so each seek costs a new open.
            if (source == null || position != sourcePosition) {
                openAt(position);
            }
            int read = source.read(buffer, offset, length);
            if (read == C.RESULT_END_OF_INPUT) {
                return -1;
            }
            sourcePosition += read;
            return read;
        } catch (IOException e) {
            error = e;
            closeSource();
            throw e;
        }
    }

    @Override
    public synchronized long getSize() throws IOException {
        if (size == -2) {
            try {
                long length = openAt(0);
                size = length == C.LENGTH_UNSET ? -1 : length;
            } catch (IOException e) {
                error = e;
                closeSource();
                throw e;
            }
        }
        return size;
    }

    private void closeSource() {
        if (source != null) {
            try {
                source.close();
            } catch (IOException ignored) {
                // A failed close leaves nothing to clean up.
            }
            source = null;
            sourcePosition = -1;
        }
    }

    @Override
    public synchronized void close() {
        closeSource();
    }
}
