package unnamed;

/**
 * Online song searches of the speaker screen, as result lines "id;title;artist;thumbnail;number".
 * Both go through the program's FileStore: mode 1 for the karaoke list, whose thumbnails may come
 * from the local stores, and mode 2 for the remote list, whose thumbnails are plain web addresses.
 */
public final class SongCatalog {
    private static final SongCatalog instance = new SongCatalog();

    public static SongCatalog getInstance() {
        return instance;
    }

    public String loadSongs(String query, boolean rerank) {
        return FileStore.getInstance().search(query, 1, rerank);
    }

    public String loadRemoteSongs(String query) {
        return FileStore.getInstance().search(query, 2, true);
    }
}
