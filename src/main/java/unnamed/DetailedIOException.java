/*
 * An IOException carrying an integer code and a detail string, both of which are appended to the
 * message.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

public final class DetailedIOException extends IOException {
    public final int errorCode;
    public final String detail;

    public DetailedIOException(String str, int i, String detail) {
        super(str);
        this.errorCode = i;
        this.detail = detail;
    }

    @Override
    public final String getMessage() {
        Locale locale = Locale.US;
        // For example, message "read failed" with code 5 and detail "eof" gives "read failed (5
        // eof)".
        return super.getMessage() + " (" + this.errorCode + " " + this.detail + ")";
    }
}
