package unnamed;

/**
 * A track known by a fixed id; the other fields are filled later. index stays -1 until a position
 * is set.
 */
public final class TrackEntry {
    public final String id;
    public String url;
    public String title;
    public String artist;
    public String subtitle;
    public String path;
    public long durationMs;
    public boolean selected;
    public int index = -1;
    /** Catalog video id of a downloaded file; when set, the index writer uses it as is. */
    public String videoId;
    /** The path the share or disk operations take (share-relative on a NAS). */
    public String accessPath;
    public String folder;
    public long size;
    /** The folder the catalog files this track under, and whether it already lies there. */
    public String expectedFolder;
    public boolean inExpectedFolder;

    public TrackEntry(final String id, final String url) {
        this.id = id;
        this.url = url;
    }
}
