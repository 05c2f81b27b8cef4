// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.metadata.id3.Id3Decoder.
package com.google.android.exoplayer2.metadata.id3;

public final class Id3Decoder {
    public interface FramePredicate {
        /** evaluate */
        boolean c(int majorVersion, int id0, int id1, int id2, int id3);
    }
}
