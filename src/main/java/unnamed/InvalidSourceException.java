package unnamed;

import android.app.Fragment;

/**
 * Runtime failure that carries the fragment it relates to.
 */
public final class InvalidSourceException extends RuntimeException
{
    public final Fragment source;

    public InvalidSourceException(Fragment source, String message) {
        super(message);
        this.source = source;
    }
}
