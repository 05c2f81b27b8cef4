/*
 * Keeps at most one pending watch request and runs a task when its view next draws. newRequest
 * sets active on the previous request, which makes isCurrent reject it, then issues a new one.
 * scheduleDraw attaches a draw listener only for the current request. isAllowed gates call types
 * against the pending request's flags. cancel stops the request, detaches the listener and clears
 * every message queued on the main-thread handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

public final class PrimaryPoller {
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Incremented for each new request.
     */
    public int generation;
    public volatile WatchFlags pendingRequest;
    public View view;
    public OnShownDrawListener drawListener;

    public PrimaryPoller(String name) {}

    public final WatchFlags newRequest() {
        detachListener();
        if (pendingRequest != null) {
            pendingRequest.active = true;
        }
        generation++;
        pendingRequest = new WatchFlags();
        return pendingRequest;
    }

    public final void scheduleDraw(View view, WatchFlags token, Runnable delayedTask) {
        if (!isCurrent(token)) return;

        // The previous draw listener is removed before the new one is added, so at most one is
        // registered at a time.
        detachListener();

        this.view = view;
        drawListener = new OnShownDrawListener(this, view, token, delayedTask);
        view.getViewTreeObserver().addOnDrawListener(drawListener);
        // Invalidating forces a draw, so the listener fires even if nothing else changes on
        // screen.
        view.invalidate();
    }

    public final boolean isAllowed(int callType) {
        // With no request pending, every call type is allowed.
        if (pendingRequest != null) {
            WatchFlags r = pendingRequest;
            // A call is refused when the request has been stopped or is not initialized. For types
            // 0 to 8, it is also refused when that type's bit in count is clear; for example, type
            // 3 needs count & 8. Types 9 and above only face the first two checks.
            if (r.active || !r.initialized || callType < 9 && (r.count & 1 << callType) == 0) {
                return false;
            }
        }
        return true;
    }

    public final void detachListener() {
        if (view != null && drawListener != null) {
            ViewTreeObserver vto = view.getViewTreeObserver();
            // Listeners can't be removed from a dead observer; the fields are cleared either way.
            if (vto.isAlive()) {
                vto.removeOnDrawListener(drawListener);
            }
        }
        view = null;
        drawListener = null;
    }
    public final void cancel() {
        if (pendingRequest != null) {
            pendingRequest.active = true;
        }
        detachListener();
        handler.removeCallbacksAndMessages(null);
    }

    public final boolean isCurrent(WatchFlags token) {
        return token != null && pendingRequest == token && !token.active;
    }
}
