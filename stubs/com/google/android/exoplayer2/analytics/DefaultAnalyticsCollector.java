// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.ListenerSet;

public class DefaultAnalyticsCollector {
    public final Clock clock;
    /** listeners */
    public final ListenerSet<AnalyticsListener> f = new ListenerSet<>();

    public DefaultAnalyticsCollector(Clock clock) {
        this.clock = clock;
    }

    /** generateCurrentPlayerMediaPeriodEventTime */
    public AnalyticsListener.EventTime n0() {
        return new AnalyticsListener.EventTime(clock.elapsedRealtime());
    }

    /** sendEvent */
    public void s0(AnalyticsListener.EventTime eventTime, int eventFlag, ListenerSet.Event<AnalyticsListener> event) {
        f.c(eventFlag, event);
    }
}
