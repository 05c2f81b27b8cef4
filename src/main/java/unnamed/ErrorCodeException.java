/*
 * Checked exception that carries an integer error code next to its message and an optional
 * IOException cause.
 */
package unnamed;

import java.io.IOException;

public final class ErrorCodeException extends Exception
{
    /**
     * The error code.
     */
    public final int errorCode;

    public ErrorCodeException(String message, IOException inner)
    {
        super(message, inner);
        // Wrapping an IOException through this constructor always records code 29.
        this.errorCode = 29;
    }

    public ErrorCodeException(int errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }
}
