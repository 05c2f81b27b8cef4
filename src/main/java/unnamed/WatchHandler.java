package unnamed;

import android.content.Context;

public interface WatchHandler {
    /**
     * Binds the handler to a context and an overlay; detach takes the same overlay back.
     */
    void attach(Context activity, TransitionController overlay);

    void register(HandlerListener listener);

    boolean canHandle(HandlerRequest request);

    boolean isReady();

    /**
     * The complete flag tells a full teardown apart from a partial one.
     */
    void detach(TransitionController overlay, boolean complete);

    boolean isAllowed(HandlerItem context);

    boolean isBlocked(HandlerItem context);

    void reset();
}
