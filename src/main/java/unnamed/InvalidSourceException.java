package unnamed;

/**
 * Runtime failure that carries the ErrorSource it relates to.
 */
public final class InvalidSourceException extends RuntimeException
{
    public final ErrorSource source;

    public InvalidSourceException(ErrorSource source, String message) {
        super(message);
        this.source = source;
    }
}
