package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** Hands the loaded emoji metadata (or the failure) to the waiting component, then stops the loader's thread pool. */
public final class EmojiMetadataCallback {
    public final BaseComponent callback;
    public final ThreadPoolExecutor executor;

    public EmojiMetadataCallback(BaseComponent callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onLoaded(DisplayPlan metadata) {
        try {
            callback.onSuccess(metadata);
        } finally {
            executor.shutdown();
        }
    }

    public void onFailed(Throwable error) {
        try {
            callback.onFailure(error);
        } finally {
            executor.shutdown();
        }
    }
}
