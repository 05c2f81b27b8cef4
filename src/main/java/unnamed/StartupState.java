/*
 * Holds one process-wide AtomicBoolean that starts false.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class StartupState {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
