/*
 * Wraps a Throwable as a serializable value whose equality, hash and text all come from that
 * throwable.
 */
package unnamed;

import java.io.Serializable;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }

    /**
     * exception must be non-null, since equals and hashCode call methods on it directly.
     */
    @Override
    public final boolean equals(Object other) {
        return other instanceof Failure && this.exception.equals(((Failure) other).exception);
    }

    @Override
    public final int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.exception + ")";
    }
}
