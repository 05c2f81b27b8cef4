// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.extractor.TrackOutput.
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * No sampleMetadata, unlike ExoPlayer's TrackOutput.
 */
public interface TrackOutput {
    void format(Format format);

    /** sampleData */
    void c(int length, ParsableByteArray data);
}
