package unnamed;

/** The context a Continuation runs in; EmptyCoroutineContext is the one with no elements. */
public interface CoroutineContext {
}
