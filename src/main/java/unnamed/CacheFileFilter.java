package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/** Picks the offline video index caches: local ("youtube_offline_index_local_...") and shared ("ytns_...") .idx files. */
public final class CacheFileFilter implements FilenameFilter {
    public final byte kind;

    public CacheFileFilter(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".idx") && (name.startsWith("youtube_offline_index_") || name.startsWith("ytns_"));
    }
}
