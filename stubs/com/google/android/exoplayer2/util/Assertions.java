// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.util.Assertions.
package com.google.android.exoplayer2.util;

public final class Assertions {
    /** checkArgument */
    public static void b(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /** checkState */
    public static void d(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
