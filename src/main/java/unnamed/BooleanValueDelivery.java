package unnamed;

import android.webkit.ValueCallback;

/**
 * Hands a boolean that the page sent back to the callback waiting under its id, on the main
 * thread; an id nobody waits for any more is dropped.
 */
public final class BooleanValueDelivery implements Runnable {
    public final JsBooleanBridge bridge;
    public final long callbackId;
    public final boolean value;

    public BooleanValueDelivery(JsBooleanBridge bridge, long callbackId, boolean value) {
        this.bridge = bridge;
        this.callbackId = callbackId;
        this.value = value;
    }

    @Override
    public void run() {
        Object callback = bridge.pendingTasks.remove(callbackId);
        if (callback != null) ((ValueCallback<Boolean>) callback).onReceiveValue(value);
    }
}
