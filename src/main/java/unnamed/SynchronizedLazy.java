/*
 * Lazy holder that runs its initializer at most once, using double-checked locking on a volatile
 * field, with UNINITIALIZED marking a value not yet computed.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements LazyValue, Serializable {
    public ActionCallback initializer;
    public volatile Object value;
    public final Object lock;

    public SynchronizedLazy(ActionCallback initializer) {
        this.initializer = initializer;
        this.value = LocalKaraokeScanner.UNINITIALIZED;
        this.lock = this;
    }

    public final Object getValue() {
        Object result;
        Object current = this.value;
        LocalKaraokeScanner uninitialized = LocalKaraokeScanner.UNINITIALIZED;
        if (current != uninitialized) {
            return current;
        }
        // The second read under the lock stops a thread that was waiting from running the
        // initializer again. If invoke throws, value stays UNINITIALIZED and a later call retries.
        synchronized (this.lock) {
            result = this.value;
            if (result == uninitialized) {
                ActionCallback actionCallback = this.initializer;
                Object invoke = actionCallback.invoke();
                this.value = invoke;
                // The initializer is dropped after use so that whatever it references can be
                // collected.
                this.initializer = null;
                result = invoke;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        // Reading the field first means toString never forces initialization.
        return this.value != LocalKaraokeScanner.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
