package unnamed;

/** Gives each request of a server its own temp file store. */
public interface TempStoreFactory {
    TempFileFactory create();
}
