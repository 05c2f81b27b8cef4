package unnamed;

/**
 * Holds one HttpFileResponder passed at construction; the reference never changes.
 */
public final class DataHolder {
    public final HttpFileResponder delegate;

    public DataHolder(final HttpFileResponder delegate) {
        this.delegate = delegate;
    }
}
