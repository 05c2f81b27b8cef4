/*
 * Supplies one ExoPlayer component per mode, built from the stored context: 0 a
 * DefaultRenderersFactory, 1 a DefaultMediaSourceFactory over default extractors, 2 a
 * DefaultTrackSelector, and any other value the DefaultBandwidthMeter singleton. Modes 0 to 2
 * build a new object on each get call.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableList;

public final class SharedComponentSupplier implements Supplier {
    public final byte mode;
    public final Context context;

    public SharedComponentSupplier(Context context, byte mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 0:
                return new DefaultRenderersFactory(context);
            case 1:
                return new DefaultMediaSourceFactory(context, new DefaultExtractorsFactory());
            case 2:
                return new DefaultTrackSelector(context);
            default:
                ImmutableList estimates = DefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATES_WIFI;
                DefaultBandwidthMeter instance;
                // Lazily creates the shared bandwidth meter.
                synchronized (DefaultBandwidthMeter.class) {
                    instance = DefaultBandwidthMeter.singletonInstance;
                    if (instance == null) {
                        DefaultBandwidthMeter.Builder builder = new DefaultBandwidthMeter.Builder(context);
                        // The builder's default initial estimates and window weight are passed
                        // straight to the constructor.
                        instance = DefaultBandwidthMeter.singletonInstance = new DefaultBandwidthMeter(builder.context, builder.initialBitrateEstimates, builder.slidingWindowMaxWeight, true);
                    }
                }
                return instance;
        }
    }
}
