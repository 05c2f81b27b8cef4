// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.extractor.BinarySearchSeeker.
package com.google.android.exoplayer2.extractor;

public abstract class BinarySearchSeeker {
    public interface SeekTimestampConverter {
        /** timeUsToTargetTime */
        long a(long timeUs);
    }
}
