/*
 * Checks whether work on the current thread should stop. It throws RequestAbortedException with
 * REQUEST_CANCELLED when the thread is interrupted, or with REQUEST_EXPIRED when any deadline in
 * the thread's RequestDeadline chain has passed.
 */
package unnamed;

import android.os.SystemClock;

public abstract class RequestTimeoutChecker {
    public static final ThreadLocal currentDeadline = new ThreadLocal<>();

    /**
     * Ném lỗi nếu luồng hiện tại đã bị ngắt hoặc một hạn chót trong chuỗi đã qua.
     */
    public static void ensureActive() {
        if (Thread.currentThread().isInterrupted()) {
            throw new RequestAbortedException("REQUEST_CANCELLED",
                    "Y\u00eau c\u1ea7u \u0111\u00e3 b\u1ecb h\u1ee7y tr\u01b0\u1edbc khi ho\u00e0n t\u1ea5t.");
        }
        for (RequestDeadline deadline = (RequestDeadline) currentDeadline.get(); deadline != null;
                deadline = deadline.parent) {
            // Comparing the difference with zero counts the exact deadline as expired: now 5000 ns
            // against a deadline of 5000 gives 0 and throws.
            if (SystemClock.elapsedRealtimeNanos() - deadline.deadlineNanos >= 0L) {
                throw new RequestAbortedException("REQUEST_EXPIRED",
                        "Y\u00eau c\u1ea7u \u0111\u00e3 h\u1ebft th\u1eddi gian x\u1eed l\u00fd. H\u00e3y t\u1ea3i l\u1ea1i c\u1ea5u h\u00ecnh tr\u01b0\u1edbc khi th\u1eed l\u1ea1i.");
            }
        }
    }
}
