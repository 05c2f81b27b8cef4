/*
 * Process-wide singleton that posts Runnables to the main looper through a Handler, which is
 * created on first use and kept in its AsyncExecutor.
 */
package unnamed;

public final class MainThreadRunner extends BaseComponent {
    public final AsyncExecutor handlerHelper;
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile MainThreadRunner instance;

    public MainThreadRunner() {
        super(0);
        this.handlerHelper = new AsyncExecutor();
    }

    public static MainThreadRunner getInstance() {
        if (instance != null) return instance;
        synchronized (MainThreadRunner.class) {
            if (instance != null) return instance;
            instance = new MainThreadRunner();
            return instance;
        }
    }

    public final void runOnMainThread(Runnable runnable) {
        AsyncExecutor helper = this.handlerHelper;
        if (helper.mainHandler == null) {
            // Checked again under the helper's lock so that two threads racing here create only
            // one handler.
            synchronized (helper.lock) {
                if (helper.mainHandler == null) {
                    helper.mainHandler = AsyncExecutor.createHandler(
                            android.os.Looper.getMainLooper());
                }
            }
        }
        // post only queues the runnable; it runs later on the main thread, even when called from
        // that thread.
        helper.mainHandler.post(runnable);
    }
}
