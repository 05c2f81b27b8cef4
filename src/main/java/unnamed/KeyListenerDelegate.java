/*
 * Key listener that wraps another one and gives delete and forward-delete keys first to
 * ConnectionCache.deleteSpanOnKey, with the last argument false for backward and true for forward
 * delete; every other call, and any key that path does not handle, goes straight to the wrapped
 * listener.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class KeyListenerDelegate implements KeyListener {
    public final KeyListener delegate;

    public KeyListenerDelegate(KeyListener keyListener) {
        this.delegate = keyListener;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int states) {
        this.delegate.clearMetaKeyState(view, editable, states);
    }

    @Override
    public final int getInputType() {
        return this.delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            handled = ConnectionCache.deleteSpanOnKey(editable, keyEvent, false);
        } else if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            handled = ConnectionCache.deleteSpanOnKey(editable, keyEvent, true);
        } else {
            handled = false;
        }
        // A handled delete consumes the key, so the wrapped listener never sees it;
        // adjustMetaAfterKeypress still updates the editable's meta-key state as a normal keypress
        // would.
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
            return true;
        }
        return this.delegate.onKeyDown(view, editable, keyCode, keyEvent);
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, keyCode, keyEvent);
    }
}
