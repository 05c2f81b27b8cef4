/*
 * Wraps one EventTime so that ListenerSet can deliver the player-released callback to each
 * AnalyticsListener it holds, with the same timestamp for every listener.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

/** Tells every analytics listener that the player was released (event 1028). */
public final class BundleDispatcher implements ListenerSet.Event<AnalyticsListener> {
    public final AnalyticsListener.EventTime eventTime;

    public BundleDispatcher(AnalyticsListener.EventTime eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public void invoke(AnalyticsListener listener) {
        listener.onPlayerReleased(eventTime);
    }
}
