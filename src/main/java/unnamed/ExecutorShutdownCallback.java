/*
 * Forwards a success or failure result to another BaseComponent, then shuts down the thread pool
 * that produced it.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorShutdownCallback extends BaseComponent {
    public final BaseComponent delegate;
    public final ThreadPoolExecutor executor;

    public ExecutorShutdownCallback(BaseComponent delegate, ThreadPoolExecutor executor) {
        super(0);
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void onFailure(Throwable error) {
        ThreadPoolExecutor executor = this.executor;

        try {
            this.delegate.onFailure(error);
        } finally {
            executor.shutdown();
        }

    }

    @Override
    public final void onSuccess(DisplayPlan plan) {
        ThreadPoolExecutor executor = this.executor;

        try {
            this.delegate.onSuccess(plan);
        } finally {
            executor.shutdown();
        }

    }
}
