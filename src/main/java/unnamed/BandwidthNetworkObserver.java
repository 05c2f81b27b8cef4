/*
 * Reacts to network type changes for a DefaultBandwidthMeter. Under the meter's lock it records
 * the new type and, for most types, swaps in that type's initial bitrate estimate and restarts all
 * transfer accounting, so byte counts from the previous network stop shaping the estimate.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.SlidingPercentile;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.common.collect.ImmutableList;

public final class BandwidthNetworkObserver implements NetworkTypeObserver.Listener {

    public final DefaultBandwidthMeter bandwidthMeter;

    public BandwidthNetworkObserver(DefaultBandwidthMeter defaultBandwidthMeter) {
        this.bandwidthMeter = defaultBandwidthMeter;
    }

    @Override // com.google.android.exoplayer2.util.NetworkTypeObserver.Listener
    public final void onNetworkTypeChanged(int networkType) {
        DefaultBandwidthMeter defaultBandwidthMeter = this.bandwidthMeter;
        ImmutableList immutableList = DefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATES_WIFI;
        synchronized (defaultBandwidthMeter) {
            // Acts only before the first type is known or when resetOnNetworkTypeChange allows changes after that.
            if (defaultBandwidthMeter.networkType == 0 || defaultBandwidthMeter.resetOnNetworkTypeChange) {
                // Reporting the same type again does nothing, so the current sample and estimate
                // stay.
                if (defaultBandwidthMeter.networkType != networkType) {
                    // The type is stored before the early return, so for the three skipped values
                    // the meter knows the new type but keeps its old estimate and counters.
                    defaultBandwidthMeter.networkType = networkType;
                    if (networkType == 1 || networkType == 0 || networkType == 8) {
                        return;
                    }
                    defaultBandwidthMeter.bitrateEstimate = defaultBandwidthMeter.getInitialBitrateEstimateForNetworkType(networkType);
                    long c = defaultBandwidthMeter.clock.elapsedRealtime();
                    // The elapsed time is only counted while streamCount is positive; otherwise it is 0.
                    int i = defaultBandwidthMeter.streamCount > 0 ? (int) (c - defaultBandwidthMeter.sampleStartTimeMs) : 0;
                    defaultBandwidthMeter.i(defaultBandwidthMeter.sampleBytesTransferred, i, defaultBandwidthMeter.bitrateEstimate);
                    // Opens a fresh sample window at the current time, with byte and time totals
                    // back at zero.
                    defaultBandwidthMeter.sampleStartTimeMs = c;
                    defaultBandwidthMeter.sampleBytesTransferred = 0;
                    defaultBandwidthMeter.totalBytesTransferred = 0;
                    defaultBandwidthMeter.totalElapsedTimeMs = 0;
                    // Empties the sliding percentile and resets its cursor and weight, so earlier
                    // speed samples no longer count.
                    SlidingPercentile slidingPercentile = defaultBandwidthMeter.slidingPercentile;
                    slidingPercentile.samples.clear();
                    slidingPercentile.currentSortOrder = -1;
                    slidingPercentile.nextSampleIndex = 0;
                    slidingPercentile.totalWeight = 0;
                }
            }
        }
    }
}
