package unnamed;

import android.os.SystemClock;

import java.net.SocketTimeoutException;

/** The shared deadline of one player-runtime load: each step asks for the time left and fails once it is spent. */
public final class LoadTimeout {
    public final long deadlineMillis;

    public LoadTimeout(long timeoutMillis) {
        this.deadlineMillis = SystemClock.elapsedRealtime() + timeoutMillis;
    }

    public long remainingMillis() throws SocketTimeoutException {
        long remaining = deadlineMillis - SystemClock.elapsedRealtime();
        if (remaining <= 0) {
            throw new SocketTimeoutException("Runtime loading deadline exceeded");
        }
        return remaining;
    }
}
