package unnamed;

import java.io.File;

/**
 * Immutable pairing of an index file with the number of songs in it.
 */
public final class IndexResult {
    public final File file;
    public final int count;

    public IndexResult(File indexFile, int songCount) {
        this.file = indexFile;
        this.count = songCount;
    }
}
