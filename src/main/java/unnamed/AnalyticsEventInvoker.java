/*
 * Packages one listener callback as a ListenerSet.Event, so the same eventTime and int value can
 * be delivered to each listener in a set. The type byte is fixed at construction and picks which
 * AnalyticsListener method invoke calls. The first two constructors set it to 0 or 1, and the
 * third takes it from the caller.
 */
package unnamed;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventInvoker implements ListenerSet.Event {

    public final byte type;

    public final AnalyticsListener.EventTime eventTime;

    public final int value;

    /**
     * Sets type 0; the long argument is not stored.
     */
    public AnalyticsEventInvoker(int i, long j, AnalyticsListener.EventTime eventTime) {
        this.type = 0;
        this.eventTime = eventTime;
        this.value = i;
    }

    /**
     * Sets type 1; the MediaItem is not stored.
     */
    public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int i) {
        this.type = 1;
        this.eventTime = eventTime;
        this.value = i;
    }

    public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, int i, byte b) {
        this.type = b;
        this.eventTime = eventTime;
        this.value = i;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                ((AnalyticsListener) obj).P(this.eventTime, this.value);
                return;
            case 1:
                ((AnalyticsListener) obj).m(this.eventTime, this.value);
                return;
            case 2:
                ((AnalyticsListener) obj).t(this.eventTime, this.value);
                return;
            case 3:
                ((AnalyticsListener) obj).p(this.eventTime, this.value);
                return;
            // Types 0 to 3 map to their own callbacks; any other byte, including a negative one,
            // reaches this default branch.
            default:
                ((AnalyticsListener) obj).i(this.eventTime, this.value);
                return;
        }
    }
}
