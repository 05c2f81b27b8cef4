/*
 * Forwards one stored EventTime and MediaLoadData pair to each AnalyticsListener it is invoked on,
 * calling E when mode is nonzero and D otherwise. It keeps no state beyond its constructor
 * arguments, so a single instance can be dispatched to every listener in a ListenerSet.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class LoadEventInvoker implements ListenerSet.Event<AnalyticsListener> {
    public final byte mode;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaLoadData loadData;

    public LoadEventInvoker(AnalyticsListener.EventTime eventTime, MediaLoadData loadData, byte mode) {
        this.mode = mode;
        this.eventTime = eventTime;
        this.loadData = loadData;
    }

    @Override
    public void invoke(AnalyticsListener listener) {
        if (mode != 0) {
            listener.E(eventTime, loadData);
        } else {
            listener.D(eventTime, loadData);
        }
    }
}
