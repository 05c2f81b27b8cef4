package unnamed;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.SlidingPercentile;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.common.collect.ImmutableList;

/**
 * On a network type change it logs the data so far and resets the bandwidth samples.
 */
public final class BandwidthNetworkObserver implements NetworkTypeObserver.Listener {

    public final DefaultBandwidthMeter bandwidthMeter;

    public BandwidthNetworkObserver(DefaultBandwidthMeter defaultBandwidthMeter) {
        this.bandwidthMeter = defaultBandwidthMeter;
    }

    @Override // com.google.android.exoplayer2.util.NetworkTypeObserver.Listener
    public final void onNetworkTypeChanged(int networkType) {
        DefaultBandwidthMeter defaultBandwidthMeter = this.bandwidthMeter;
        ImmutableList immutableList = DefaultBandwidthMeter.n;
        synchronized (defaultBandwidthMeter) {
            // Acts only before the first type is known or when e allows changes after that.
            if (defaultBandwidthMeter.i == 0 || defaultBandwidthMeter.e) {
                if (defaultBandwidthMeter.i != networkType) {
                    defaultBandwidthMeter.i = networkType;
                    // For types 0, 1 and 8 only the type is recorded; the estimate and samples
                    // stay as they were.
                    if (networkType == 1 || networkType == 0 || networkType == 8) {
                        return;
                    }
                    defaultBandwidthMeter.l = defaultBandwidthMeter.h(networkType);
                    long c = defaultBandwidthMeter.d.c();
                    // The elapsed time is only counted while f is positive; otherwise it is 0.
                    int i = defaultBandwidthMeter.f > 0 ? (int) (c - defaultBandwidthMeter.g) : 0;
                    defaultBandwidthMeter.i(defaultBandwidthMeter.h, i, defaultBandwidthMeter.l);
                    defaultBandwidthMeter.g = c;
                    defaultBandwidthMeter.h = 0;
                    defaultBandwidthMeter.k = 0;
                    defaultBandwidthMeter.j = 0;
                    SlidingPercentile slidingPercentile = defaultBandwidthMeter.c;
                    // Clearing the sliding percentile means new estimates start from no samples.
                    slidingPercentile.a.clear();
                    slidingPercentile.c = -1;
                    slidingPercentile.d = 0;
                    slidingPercentile.e = 0;
                }
            }
        }
    }
}
