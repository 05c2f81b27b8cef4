// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.MediaLoadData.
package com.google.android.exoplayer2.source;

public final class MediaLoadData {
    /** trackType */
    public int b = -1;
}
