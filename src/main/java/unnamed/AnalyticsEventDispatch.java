/*
 * Captures an event time, and for one constructor also a message and a position, so a ListenerSet
 * can replay one callback on every registered AnalyticsListener through invoke. The kind byte
 * picks the callback when invoke runs, not when the object is built. Two constructors store only
 * the time and the kind, leaving message null and position 0; the four-argument constructor always
 * sets kind -1 with the given message and position.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Deferred call to one AnalyticsListener method chosen by eventKind; any kind above 4 falls to the
 * default branch, and kind -1 passes a message on to two callbacks.
 */
public final class AnalyticsEventDispatch implements ListenerSet.Event {
    public final byte eventKind;
    public final AnalyticsListener.EventTime eventTime;
    public final String message;
    public final long positionMs;

    /**
     * A kind of -1 built here would replay with a null message and position 0.
     */
    public AnalyticsEventDispatch(AnalyticsListener.EventTime eventTime, byte kind) {
        this.eventKind = kind;
        this.eventTime = eventTime;
        this.message = null;
        this.positionMs = 0;
    }

    @Override
    public final void invoke(Object object) {
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Negative kinds other than -1 also reach the default branch, since the byte spans -128 to
        // 127.
        switch (this.eventKind) {
            case -1: {
                analyticsListener.q(this.eventTime, this.message);
                // The second callback receives positionMs where the first one received the event
                // time.
                analyticsListener.I(this.positionMs, this.message);
                return;
            }
            case 0: {
                analyticsListener.O(this.eventTime);
                return;
            }
            case 1: {
                analyticsListener.a(this.eventTime);
                return;
            }
            case 2: {
                analyticsListener.g(this.eventTime);
                return;
            }
            case 3: {
                analyticsListener.l(this.eventTime);
                return;
            }
            case 4: {
                analyticsListener.v(this.eventTime);
                return;
            }
            default: {
                analyticsListener.h(this.eventTime);
                return;
            }
        }
    }

    public AnalyticsEventDispatch(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters, byte kind) {
        this.eventKind = kind;
        this.eventTime = eventTime;
        this.message = null;
        this.positionMs = 0;
    }

    public AnalyticsEventDispatch(AnalyticsListener.EventTime eventTime, String message, long positionMs, long mediaPeriodId) {
        this.eventKind = -1;
        this.eventTime = eventTime;
        this.message = message;
        this.positionMs = positionMs;
    }
}
