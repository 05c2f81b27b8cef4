/*
 * Wraps an EventTime and a boolean so ListenerSet can deliver one of four AnalyticsListener
 * callbacks to a listener. The eventType byte is fixed at construction and picks the callback in
 * invoke: 0 calls M, 1 calls G and 2 calls C. Every other value calls K, with the flag turned back
 * into 1 or 0.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventInvoker2 implements ListenerSet.Event {
    public final byte eventType;
    public final AnalyticsListener.EventTime eventTime;
    /**
     * Holds the boolean argument; for type 3 it records only whether the int given to the
     * constructor was nonzero.
     */
    public final boolean flag;

    public AnalyticsEventInvoker2(AnalyticsListener.EventTime eventTime, boolean flag, byte eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.flag = flag;
    }

    /**
     * Always builds type 3. The int is kept only as zero or nonzero, so 5 reaches K as 1 and 0
     * reaches it as 0.
     */
    public AnalyticsEventInvoker2(AnalyticsListener.EventTime eventTime, int value) {
        this.eventType = 3;
        this.eventTime = eventTime;
        this.flag = value != 0;
    }

    private void invoke0(Object object) {
        boolean flag = this.flag;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        AnalyticsListener analyticsListener = (AnalyticsListener) object;
        analyticsListener.M(eventTime, flag);
    }

    private void invoke1(Object object) {
        boolean flag = this.flag;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        AnalyticsListener analyticsListener = (AnalyticsListener) object;
        analyticsListener.G(eventTime, flag);
    }

    private void invoke2(Object object) {
        boolean flag = this.flag;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        AnalyticsListener analyticsListener = (AnalyticsListener) object;
        analyticsListener.C(eventTime, flag);
    }

    private void invoke3(Object object) {
        int value = this.flag ? 1 : 0;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        AnalyticsListener analyticsListener = (AnalyticsListener) object;
        analyticsListener.K(eventTime, value);
    }

    @Override
    public final void invoke(Object object) {
        // Case 0 has an empty body and falls out of the switch to invoke0; only cases 1 and 2 and
        // the default return early.
        switch (this.eventType) {
            default: {
                this.invoke3(object);
                return;
            }
            case 2: {
                this.invoke2(object);
                return;
            }
            case 1: {
                this.invoke1(object);
                return;
            }
            case 0:
        }
        this.invoke0(object);
    }
}
