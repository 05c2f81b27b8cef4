/*
 * Checked IOException subtype with no message or cause, built only through its no-argument
 * constructor.
 */
package unnamed;

import java.io.IOException;

public final class ThumbnailIOException extends IOException {

    public ThumbnailIOException() {
        super();
    }
}
