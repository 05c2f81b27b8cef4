/*
 * Immutable event that captures the arguments of an ExoPlayer load error. When a listener set
 * dispatches it, it replays them into each analytics listener's onLoadError callback. Capturing
 * the values once at construction lets the same instance be delivered to several listeners with
 * identical arguments.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

import java.io.IOException;

public final class LoadErrorEvent implements ListenerSet.Event {
    public final MediaLoadData mediaLoadData;
    public final boolean cancelled;
    public final LoadEventInfo loadEventInfo;
    public final IOException ioException;
    public final AnalyticsListener.EventTime eventTime;

    public LoadErrorEvent(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException ioException, boolean cancelled) {
        this.eventTime = eventTime;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.ioException = ioException;
        this.cancelled = cancelled;
    }

    @Override
    public final void invoke(Object listener) {
        // The cast assumes the set holds only AnalyticsListener instances. Any other type throws
        // ClassCastException.
        AnalyticsListener listenerInstance = (AnalyticsListener)listener;
        boolean cancel = this.cancelled;
        listenerInstance.onLoadError(this.eventTime, this.loadEventInfo, this.mediaLoadData, this.ioException, cancel);
    }
}
