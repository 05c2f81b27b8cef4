/*
 * A continuation base that keeps its CoroutineContext and caches an intercepted continuation. The
 * first call to intercepted() stores this object itself in the cache, and releaseIntercepted then
 * replaces the cache with CompletedContinuation.INSTANCE.
 */
package unnamed;

public abstract class SuspendContinuationImpl extends BaseContinuation {
    private transient Continuation intercepted;
    private final CoroutineContext _context;

    public SuspendContinuationImpl(Continuation continuation, CoroutineContext coroutineContext) {
        super(continuation);
        this._context = coroutineContext;
    }

    @Override // unnamed.Continuation
    public CoroutineContext getContext() {
        CoroutineContext coroutineContext = this._context;
        // getClass() acts as a null check: a null context throws NullPointerException here.
        coroutineContext.getClass();
        return coroutineContext;
    }

    public final Continuation intercepted() {
        Continuation continuation = this.intercepted;
        if (continuation == null) {
            getContext().getClass();
            // The cache is filled with this object, so later calls return it without checking the
            // context again.
            this.intercepted = this;
            return this;
        }
        return continuation;
    }

    @Override // unnamed.BaseContinuation
    public void releaseIntercepted() {
        Continuation continuation = this.intercepted;
        // After one release the cache holds CompletedContinuation.INSTANCE, which is neither null
        // nor this, so a second call reaches throw null and raises NullPointerException.
        if (continuation != null && continuation != this) {
            getContext().getClass();
            throw null;
        }
        this.intercepted = CompletedContinuation.INSTANCE;
    }
}
