package unnamed;

/**
 * Thumbnail and cover bytes by URL, kept on disk: a hand-on to the program's shared disk cache
 * (FeatureFlags.diskCache). cache is the same store, read as a map.
 */
public final class AudioCache {
    public static AudioCache instance;

    public final Entries cache = new Entries();

    public static synchronized AudioCache getInstance() {
        if (instance == null) {
            instance = new AudioCache();
        }
        return instance;
    }

    /** The bytes stored for url, or null. */
    public byte[] get(String url) {
        return FeatureFlags.diskCache.load(url);
    }

    public void put(String url, byte[] bytes) {
        FeatureFlags.diskCache.store(url, bytes);
    }

    /** The disk cache read by key, as a map is. */
    public static final class Entries {
        public Object get(String url) {
            return FeatureFlags.diskCache.load(url);
        }
    }
}
