/*
 * Serves a window of a local file to ExoPlayer as a DataSource. open seeks to offset plus the
 * requested position and records how many bytes may follow. read hands out bytes until that count
 * reaches zero, and close ends the transfer and releases the file. read requires a prior open,
 * since it uses randomAccessFile directly.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileRangeDataSource2 extends BaseDataSource {

    public final File file;

    public final long offset;

    public final long length;

    public RandomAccessFile randomAccessFile;

    public Uri uri;

    public long bytesRemaining;

    public boolean opened;

    public FileRangeDataSource2(File file, long j, long j2) {
        super(false);
        this.file = file;
        this.offset = j;
        this.length = j2;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        // Returning -1 signals end of input once the window is used up.
        if (this.bytesRemaining == 0) {
            return -1;
        }
        RandomAccessFile randomAccessFile = this.randomAccessFile;
        long j = (long) i2;
        long j2 = this.bytesRemaining;
        if (j > j2) {
            j = j2;
        }
        // Requests are clamped to bytesRemaining, so reads never run past offset + length; the int
        // cast cannot overflow because j never exceeds i2.
        int read = randomAccessFile.read(bArr, i, (int) j);
        if (read < 0) {
            if (this.bytesRemaining == -1) {
                return -1;
            }
            ObjectFactory.throwEofException();
            return 0;
        }
        this.bytesRemaining -= (long) read;
        bytesTransferred(read);
        return read;
    }

    // Opens the file and seeks to the requested position inside the [offset, offset + length) range.
    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        transferInitializing(dataSpec);
        this.uri = Uri.fromFile(this.file);
        this.randomAccessFile = new RandomAccessFile(this.file, "r");
        if (dataSpec.position >= 0 && dataSpec.position <= this.length) {
            this.randomAccessFile.seek(this.offset + dataSpec.position);
            // Example: offset 1000, length 500 and position 100 seek to byte 1100 and leave 400
            // bytes; a DataSpec length of 50 cuts that to 50.
            long remaining = this.length - dataSpec.position;
            if (dataSpec.length != -1) {
                remaining = Math.min(remaining, dataSpec.length);
            }
            if (remaining >= 0) {
                this.bytesRemaining = remaining;
                this.opened = true;
                transferStarted(dataSpec);
                return this.bytesRemaining;
            }
        }
        // A position below zero or past length ends here by calling
        // ObjectFactory.throwEofException; return 0 is reached only if that call returns.
        ObjectFactory.throwEofException();
        return 0;
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final void close() throws IOException {
        if (this.opened) {
            this.opened = false;
            transferEnded();
        }
        // The finally block clears the field even when close throws, so a later close does not
        // retry it.
        RandomAccessFile randomAccessFile = this.randomAccessFile;
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } finally {
                this.randomAccessFile = null;
            }
        }
        this.uri = null;
    }
}
