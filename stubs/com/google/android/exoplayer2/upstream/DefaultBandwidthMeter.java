// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.upstream.DefaultBandwidthMeter.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.collect.ImmutableList;
import java.util.HashMap;
import java.util.Map;

public final class DefaultBandwidthMeter {
    public static final ImmutableList<Long> DEFAULT_INITIAL_BITRATE_ESTIMATES_WIFI = ImmutableList.of(4400000L, 3200000L, 2300000L, 1600000L, 810000L);
    public static DefaultBandwidthMeter singletonInstance;

    public static final class Builder {
        public final Context context;
        public final Map<Integer, Long> initialBitrateEstimates = new HashMap<>();
        public final int slidingWindowMaxWeight = 2000;

        public Builder(Context context) {
            this.context = context;
        }
    }

    public final Context context;
    public final Map<Integer, Long> initialBitrateEstimates;
    public final SlidingPercentile slidingPercentile = new SlidingPercentile();
    public final Clock clock = Clock.DEFAULT;
    public final boolean resetOnNetworkTypeChange;
    public int streamCount;
    public long sampleStartTimeMs, sampleBytesTransferred, totalElapsedTimeMs, totalBytesTransferred, bitrateEstimate;
    public int networkType;

    public DefaultBandwidthMeter(Context context, Map<Integer, Long> initialBitrateEstimates, int maxWeight, boolean resetOnNetworkTypeChange) {
        this.context = context;
        this.initialBitrateEstimates = initialBitrateEstimates;
        this.resetOnNetworkTypeChange = resetOnNetworkTypeChange;
        // Ignores the map and the network; ExoPlayer starts from the current network type's
        // estimate.
        this.bitrateEstimate = DEFAULT_INITIAL_BITRATE_ESTIMATES_WIFI.get(0);
    }

    public long getInitialBitrateEstimateForNetworkType(int networkType) {
        Long estimate = initialBitrateEstimates.get(networkType);
        // An unlisted type gets the first Wi-Fi default; ExoPlayer first tries the unknown-network
        // entry, then a fixed default.
        return estimate != null ? estimate : DEFAULT_INITIAL_BITRATE_ESTIMATES_WIFI.get(0);
    }

    /** maybeNotifyBandwidthSample: no listeners here. */
    public void i(long bytes, int elapsedMs, long bitrateEstimate) {
    }
}
