// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (fields in shrunk names as the code reads them).
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.collect.ImmutableList;
import java.util.HashMap;
import java.util.Map;

public final class DefaultBandwidthMeter {
    /** Default initial bitrate estimates (Wi-Fi). */
    public static final ImmutableList<Long> n = ImmutableList.of(4400000L, 3200000L, 2300000L, 1600000L, 810000L);
    /** The shared instance. */
    public static DefaultBandwidthMeter t;

    public static final class Builder {
        public final Context a;
        public final Map<Integer, Long> b = new HashMap<>();
        public final int c = 2000;

        public Builder(Context context) {
            this.a = context;
        }
    }

    public final Context context;
    public final Map<Integer, Long> initialBitrateEstimates;
    public final SlidingPercentile c = new SlidingPercentile();
    public final Clock d = Clock.DEFAULT;
    public final boolean e;
    public int f;
    public long g, h, j, k, l;
    public int i;

    public DefaultBandwidthMeter(Context context, Map<Integer, Long> initialBitrateEstimates, int maxWeight, boolean resetOnNetworkTypeChange) {
        this.context = context;
        this.initialBitrateEstimates = initialBitrateEstimates;
        this.e = resetOnNetworkTypeChange;
        this.l = n.get(0);
    }

    /** getInitialBitrateEstimateForNetworkType */
    public long h(int networkType) {
        Long estimate = initialBitrateEstimates.get(networkType);
        return estimate != null ? estimate : n.get(0);
    }

    /** maybeNotifyBandwidthSample: no listeners here. */
    public void i(long bytes, int elapsedMs, long bitrateEstimate) {
    }
}
