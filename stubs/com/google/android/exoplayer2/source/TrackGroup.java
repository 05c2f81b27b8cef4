// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.TrackGroup.
package com.google.android.exoplayer2.source;

public final class TrackGroup {
    /** type (C.TRACK_TYPE_*) */
    public final int c;

    public TrackGroup(int type) {
        this.c = type;
    }
}
