/*
 * Holds an event time and two integers so that, when a listener set invokes it for each listener,
 * it passes them in order to onSurfaceSizeChanged.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventDispatch2 implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final int index;
    public final int count;

    public AnalyticsEventDispatch2(AnalyticsListener.EventTime eventTime, int index, int count) {
        this.eventTime = eventTime;
        this.index = index;
        this.count = count;
    }

    /**
     * Each listener is cast to AnalyticsListener, so a listener of any other type throws
     * ClassCastException here.
     */
    @Override
    public final void invoke(Object listener) {
        int count = this.count;
        ((AnalyticsListener) listener).onSurfaceSizeChanged(this.eventTime, this.index, count);
    }
}
