// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.analytics.DefaultPlaybackSessionManager.
package com.google.android.exoplayer2.analytics;

import java.util.Random;

public final class DefaultPlaybackSessionManager {
    /** RANDOM */
    public static final Random h = new Random();
}
