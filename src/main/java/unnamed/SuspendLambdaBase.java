package unnamed;

/**
 * Base of suspend lambdas with restricted suspension: they always run in EmptyCoroutineContext.
 */
public abstract class SuspendLambdaBase extends BaseContinuation {
    public SuspendLambdaBase(Continuation completion) {
        super(completion);
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
