/*
 * Captures one listener call so it can be run later as a Runnable. Each constructor fixes the
 * type: 0 forwards a state and an argument to an AssetDecryptor's listener, 1 reports a DRM
 * session acquisition through an EventDispatcher's window index and media period.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaSource;

public final class DeferredCall implements Runnable {
    public final byte type;
    public final Object target;
    public final Object argument;
    /**
     * Stored as a byte, so only the low 8 bits of the int passed in survive; for example 300
     * becomes 44.
     */
    public final byte state;

    @Override // java.lang.Runnable
    public final void run() {
        byte type = this.type;
        byte state = this.state;
        Object argument = this.argument;
        Object target = this.target;
        switch (type) {
            case 0:
                ((AssetDecryptor) target).listener.onEvent(state, argument);
                return;
            default:
                DrmSessionEventListener.EventDispatcher eventDispatcher = (DrmSessionEventListener.EventDispatcher) target;
                DrmSessionEventListener drmSessionEventListener = (DrmSessionEventListener) argument;
                // Window index and period id are read when the call runs, not when the object was
                // built.
                int windowIndex = eventDispatcher.windowIndex;
                MediaSource.MediaPeriodId mediaPeriodId = eventDispatcher.mediaPeriodId;
                // getClass() serves only as a null check, so a null listener fails here with
                // NullPointerException.
                drmSessionEventListener.getClass();
                drmSessionEventListener.onDrmSessionAcquired(windowIndex, mediaPeriodId, state);
                return;
        }
    }

    public DeferredCall(AssetDecryptor assetDecryptor, int i, Object obj) {
        this.type = 0;
        this.target = assetDecryptor;
        this.state = (byte) i;
        this.argument = obj;
    }

    public DeferredCall(DrmSessionEventListener.EventDispatcher eventDispatcher, DrmSessionEventListener drmSessionEventListener, int i) {
        this.type = 1;
        this.target = eventDispatcher;
        this.argument = drmSessionEventListener;
        this.state = (byte) i;
    }
}
