package unnamed;

/**
 * SoundCloud for the speaker screen: the search gives result lines "id;[SoundCloud] title;duration;
 * artwork;-1" (SoundCloudCatalog's cached playlist search, where "nonstop" and "music" stand for
 * the default music query), and resolve turns a track id into its progressive MP3 stream address.
 */
public final class LyricsApi {
    private static final LyricsApi instance = new LyricsApi();

    public static LyricsApi getInstance() {
        return instance;
    }

    public String search(String query) {
        return SoundCloudCatalog.getTertiary().searchPlaylist(query);
    }

    /** The stream address, or null when SoundCloud gives none. */
    public String resolve(String trackId) {
        return SoundCloudCatalog.resolveStreamUrl(trackId);
    }
}
