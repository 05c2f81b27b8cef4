package unnamed;

/**
 * Holds one DecryptedFileServer passed at construction; the reference never changes.
 */
public final class DataHolder {
    public final DecryptedFileServer delegate;

    public DataHolder(final DecryptedFileServer delegate) {
        this.delegate = delegate;
    }
}
