// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.util.Assertions.
package com.google.android.exoplayer2.util;

public final class Assertions {
    public static void checkArgument(boolean expression) {
        // Always checked, even where ExoPlayer has assertions switched off.
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
