// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.util.Log.
package com.google.android.exoplayer2.util;

public final class Log {
    /** e */
    public static void c(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    /** w */
    public static void g(String tag, String message) {
        android.util.Log.w(tag, message);
    }
}
