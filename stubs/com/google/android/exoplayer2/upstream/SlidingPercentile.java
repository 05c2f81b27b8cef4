// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.upstream.SlidingPercentile.
package com.google.android.exoplayer2.upstream;

import java.util.ArrayList;

/**
 * No addSample or getPercentile here.
 */
public final class SlidingPercentile {
    public final ArrayList<Object> samples = new ArrayList<>();
    public int currentSortOrder = -1;
    public int nextSampleIndex;
    public int totalWeight;
}
