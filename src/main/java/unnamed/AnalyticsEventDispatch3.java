/*
 * A ListenerSet event that carries an event time, an int and a long, and passes them to each
 * listener's b method in the order int, long, event time.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventDispatch3 implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final int eventType;
    public final long timestamp;

    public AnalyticsEventDispatch3(AnalyticsListener.EventTime eventTime, int i, long j, long j2) {
        this.eventTime = eventTime;
        this.eventType = i;
        this.timestamp = j;
    }

    /**
     * Runs once for each registered listener. The object is cast to AnalyticsListener, so a
     * listener of another type throws ClassCastException.
     */
    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).b(this.eventType, this.timestamp, this.eventTime);
    }
}
