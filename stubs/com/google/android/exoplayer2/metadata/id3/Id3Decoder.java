// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.metadata.id3.Id3Decoder (only what this project uses).
package com.google.android.exoplayer2.metadata.id3;

public final class Id3Decoder {
    public interface FramePredicate {
    }
}
