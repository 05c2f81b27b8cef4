// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.upstream.DataSourceException.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/**
 * Has no (message, reason) constructor, unlike ExoPlayer's.
 */
public class DataSourceException extends IOException {
    public final int reason;

    public DataSourceException(int reason) {
        this.reason = reason;
    }

    public DataSourceException(Throwable cause, int reason) {
        super(cause);
        this.reason = reason;
    }

    public DataSourceException(String message, Throwable cause, int reason) {
        super(message, cause);
        this.reason = reason;
    }
}
