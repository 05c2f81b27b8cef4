/*
 * Callback that resumes a suspended computation with a result and exposes its CoroutineContext.
 */
package unnamed;

public interface Continuation {

	CoroutineContext getContext();

	void resumeWith(Object result);
}
