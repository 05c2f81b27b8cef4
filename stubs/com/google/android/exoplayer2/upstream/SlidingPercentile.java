// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.upstream.SlidingPercentile.
package com.google.android.exoplayer2.upstream;

import java.util.ArrayList;

public final class SlidingPercentile {
    /** samples, currentSortOrder, nextSampleIndex, totalWeight */
    public final ArrayList<Object> a = new ArrayList<>();
    public int c = -1;
    public int d;
    public int e;
}
