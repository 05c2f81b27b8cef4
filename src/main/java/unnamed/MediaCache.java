package unnamed;

/**
 * Whether the next online song is already at hand: its video in the YouTube download library
 * (CacheManager), its audio as a finished copy in the audio cache (DataSource).
 */
public final class MediaCache {
    public static MediaCache instance;

    public static synchronized MediaCache getInstance() {
        if (instance == null) {
            instance = new MediaCache();
        }
        return instance;
    }

    public boolean hasVideo(String videoId) {
        return CacheManager.getInstance().containsEntry(videoId);
    }

    public boolean hasAudio(String key) {
        return DataSource.finishedSize(key) != -1;
    }
}
