// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.util.Clock.
package com.google.android.exoplayer2.util;

/**
 * Only elapsedRealtime here.
 */
public interface Clock {
    Clock DEFAULT = android.os.SystemClock::elapsedRealtime;

    long elapsedRealtime();
}
