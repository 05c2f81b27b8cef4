// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.util.Log.
package com.google.android.exoplayer2.util;

public final class Log {
    /**
     * Forwards regardless of log level.
     */
    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }
}
