// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Only queues the event and drops eventTime, unlike ExoPlayer, which records the time and sends
 * the event at once.
 */
public class DefaultAnalyticsCollector {
    public final Clock clock;
    public final ListenerSet<AnalyticsListener> listeners = new ListenerSet<>();

    public DefaultAnalyticsCollector(Clock clock) {
        this.clock = clock;
    }

    public AnalyticsListener.EventTime generateCurrentPlayerMediaPeriodEventTime() {
        return new AnalyticsListener.EventTime(clock.elapsedRealtime());
    }

    public void sendEvent(AnalyticsListener.EventTime eventTime, int eventFlag, ListenerSet.Event<AnalyticsListener> event) {
        listeners.queueEvent(eventFlag, event);
    }
}
