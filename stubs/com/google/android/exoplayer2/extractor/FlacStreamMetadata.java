// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.extractor.FlacStreamMetadata.
package com.google.android.exoplayer2.extractor;

public final class FlacStreamMetadata {
    /** sampleRate, totalSamples */
    public int e;
    public long j;
}
