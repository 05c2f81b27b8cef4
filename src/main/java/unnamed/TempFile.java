package unnamed;

/** A temporary file of a request (an upload part); deleted when the request is done. */
public interface TempFile {
    void delete() throws Exception;

    /** Its absolute path. */
    String getName();
}
