/*
 * A stateless singleton context: readResolve swaps any deserialized copy for INSTANCE, and
 * hashCode is fixed at 0.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    private Object readResolve() {
        return INSTANCE;
    }
}
