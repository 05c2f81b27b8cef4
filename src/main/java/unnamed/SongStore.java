package unnamed;

import java.util.ArrayList;

/** Deletes the files of library songs, as SoundCloudCatalog.deleteSongFiles does for the other screens. */
public final class SongStore {
    private static final SongStore instance = new SongStore();

    public static SongStore getInstance() {
        return instance;
    }

    /** Songs numbered 1000000 and above are online and keep their files. */
    public void deleteSongs(ArrayList songs) {
        SoundCloudCatalog.deleteSongFiles(songs);
    }
}
