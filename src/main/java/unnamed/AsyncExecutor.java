package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Holds the main-thread handler that MainThreadRunner creates once, under lock. */
public final class AsyncExecutor {
    public final Object lock = new Object();
    public volatile Handler mainHandler;

    /** A handler whose messages are not held back by sync barriers. */
    public static Handler createHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
}
