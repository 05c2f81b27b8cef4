package unnamed;

/**
 * Whether an online song is held offline (the YouTube download library that CacheManager
 * indexes), and the lengths of the finished audio copies that DataSource records.
 */
public final class CacheLookup {
    public static CacheLookup instance;

    public static synchronized CacheLookup getInstance() {
        if (instance == null) {
            instance = new CacheLookup();
        }
        return instance;
    }

    public boolean contains(String videoId) {
        return CacheManager.getInstance().containsEntry(videoId);
    }

    /** The length the finished copy of key had, or -1 when none is recorded. */
    public int getCachedSize(String key) {
        return DataSource.finishedSize(key);
    }

    public void removeCached(String key) {
        DataSource.forget(key);
    }
}
