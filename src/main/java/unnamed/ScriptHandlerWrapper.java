/*
 * Holds a script handler delegate set at construction and adds no behaviour of its own.
 */
package unnamed;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;

public final class ScriptHandlerWrapper {
    public final ScriptHandlerBoundaryInterface mDelegate;

    public ScriptHandlerWrapper(ScriptHandlerBoundaryInterface delegate) {
        this.mDelegate = delegate;
    }
}
