package unnamed;

/** A storage root the split-screen media server can use: its path and the label shown for it. */
public final class StorageEntry {
    public final String path;
    public final String label;

    public StorageEntry(String path, String label) {
        this.path = path;
        this.label = label;
    }
}
