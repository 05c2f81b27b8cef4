/*
 * Carries boolean results from WebView JavaScript to the main thread: sendBooleanValue wraps each
 * call in a BooleanValueDelivery and posts it to a main-looper Handler, while cancelAll drops
 * posted work.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class JsBooleanBridge {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ConcurrentHashMap pendingTasks = new ConcurrentHashMap();


    public JsBooleanBridge() {
        new AtomicLong(0L);
    }


    public final void cancelAll() {
        // A null token removes every callback and message on this handler, including values not
        // yet delivered.
        this.mainHandler.removeCallbacksAndMessages(null);
        ConcurrentHashMap concurrentHashMap = this.pendingTasks;
        for (Long l : (Set<Long>) concurrentHashMap.keySet()) {
            // Returns after the first key it removes, so one call takes out at most one pending
            // task.
            if (concurrentHashMap.remove(l) != null) {
                Logger2.onPendingCancelled();
                return;
            }
        }
    }

    @JavascriptInterface
    public void sendBooleanValue(long callbackId, boolean value) {
        BooleanValueDelivery delivery = new BooleanValueDelivery(this, callbackId, value);

        this.mainHandler.post(delivery);
    }
}
