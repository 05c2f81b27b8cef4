package unnamed;

import java.io.File;

/**
 * Immutable pairing of a file with an int index.
 */
public final class CachedIndex {
    public final File file;
    public final int index;

    public CachedIndex(File indexFile, int songIndex) {
        this.file = indexFile;
        this.index = songIndex;
    }
}
