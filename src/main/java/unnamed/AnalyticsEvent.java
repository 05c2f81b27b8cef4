/*
 * Wraps an event time and a Format so that a ListenerSet can hand them to each AnalyticsListener
 * it holds. invoke casts the listener and picks one of two listener callbacks based on the kind
 * byte. The DecoderReuseEvaluation constructor argument is not stored.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEvent implements ListenerSet.Event {
    public final byte kind;
    public final AnalyticsListener.EventTime eventTime;
    public final Format format;

    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation evaluation, byte kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.format = format;
    }

    @Override
    public final void invoke(Object listener) {
        byte kind = this.kind;
        Format format = this.format;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        // Kind 0 calls z. Every other kind value falls through to u with the same event time and
        // format.
        switch (kind) {
            case 0:
                analyticsListener.z(eventTime, format);
                return;
            default:
                analyticsListener.u(eventTime, format);
        }
    }
}
