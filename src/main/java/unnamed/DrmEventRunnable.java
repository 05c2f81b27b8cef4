/*
 * Runnable that hands one DRM session event to a listener, passing the window index and media
 * period id held by the dispatcher it was built with; the stored event type picks which listener
 * callback runs.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;

public final class DrmEventRunnable implements Runnable {
    public final byte eventType;
    public final DrmSessionEventListener.EventDispatcher dispatcher;
    public final DrmSessionEventListener listener;

    public DrmEventRunnable(DrmSessionEventListener.EventDispatcher eventDispatcher, DrmSessionEventListener drmSessionEventListener, byte eventType) {
        this.eventType = eventType;
        this.dispatcher = eventDispatcher;
        this.listener = drmSessionEventListener;
    }

    @Override
    public final void run() {
        byte eventType = this.eventType;
        DrmSessionEventListener drmSessionEventListener = this.listener;
        DrmSessionEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        // Type 0 calls i0, type 1 calls l0, and any other value falls through to c0, so an
        // unexpected type still reaches c0 instead of being dropped.
        switch (eventType) {
            case 0:
                drmSessionEventListener.i0(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId);
                return;
            case 1:
                drmSessionEventListener.l0(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId);
                return;
            default:
                drmSessionEventListener.c0(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId);
                return;
        }
    }
}
