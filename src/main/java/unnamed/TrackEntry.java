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

    public TrackEntry(final String id, final String url) {
        this.id = id;
        this.url = url;
    }
}
