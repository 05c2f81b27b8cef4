package unnamed;

/**
 * A continuation of a suspend body that, once done, hands its result on to its completion (the
 * continuation of the caller).
 */
public abstract class BaseContinuation implements Continuation {
    private final Continuation completion;

    public BaseContinuation(Continuation completion) {
        this.completion = completion;
    }

    /** The caller's continuation; null for a body started without one. */
    public final Continuation getCompletion() {
        return completion;
    }

    /** Lets go of the intercepted continuation once the body has finished; nothing to do here. */
    public void releaseIntercepted() {
    }
}
