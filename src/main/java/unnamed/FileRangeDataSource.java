package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;

/** Makes the sources that read only length bytes of a file from offset on. */
public final class FileRangeDataSource implements DataSource.Factory {
    public final File file;
    public final long offset;
    public final long length;

    public FileRangeDataSource(File file, long offset, long length) {
        this.file = file;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public DataSource createDataSource() {
        return new FileRangeDataSource2(file, offset, length);
    }
}
