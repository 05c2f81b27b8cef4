/*
 * Adapts a KeyDispatchingDelegate to KeyEventHandler and returns the delegate's dispatchKeyEvent
 * result unchanged as the handled flag.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventForwarder implements KeyEventHandler {
    public final KeyDispatchingDelegate handler;

    public KeyEventForwarder(KeyDispatchingDelegate delegate) {
        this.handler = delegate;
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        KeyDispatchingDelegate delegate = handler;
        return delegate.dispatchKeyEvent(keyEvent);
    }
}
