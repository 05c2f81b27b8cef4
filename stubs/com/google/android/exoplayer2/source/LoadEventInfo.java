// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.LoadEventInfo.
package com.google.android.exoplayer2.source;

public final class LoadEventInfo {
    /** loadDurationMs, bytesLoaded */
    public long b, c;
}
