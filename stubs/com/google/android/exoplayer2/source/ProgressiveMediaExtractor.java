// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.ProgressiveMediaExtractor.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.analytics.PlayerId;

/**
 * Lacks ExoPlayer's extraction methods.
 */
public interface ProgressiveMediaExtractor {
    interface Factory {
        /** createProgressiveMediaExtractor */
        ProgressiveMediaExtractor d(PlayerId playerId);
    }
}
