package unnamed;

/** Ends a library scan early; the message is shown to the user. */
public class IndexingException extends RuntimeException {
    public IndexingException(String message) {
        super(message);
    }
}
