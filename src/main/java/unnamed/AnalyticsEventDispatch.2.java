package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventDispatch implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final String message;
    public final long positionMs;

    /**
     * The mediaPeriodId argument is accepted but not stored, so listeners never receive it.
     */
    public AnalyticsEventDispatch(AnalyticsListener.EventTime eventTime, String message, long positionMs, long mediaPeriodId) {
        this.eventTime = eventTime;
        this.message = message;
        this.positionMs = positionMs;
    }

    @Override
    public final void invoke(Object o) {
        // The cast assumes the listener set only holds AnalyticsListener instances.
        AnalyticsListener analyticsListener = (AnalyticsListener) o;
        // Both callbacks receive the same message, in this order, for every dispatch.
        analyticsListener.q(this.eventTime, this.message);
        analyticsListener.I(this.positionMs, this.message);
    }
}
