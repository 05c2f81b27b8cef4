package unnamed;

import android.view.KeyEvent;

/** Takes the key events that KeyEventForwarder hands on. */
public interface KeyDispatchingDelegate {
    boolean dispatchKeyEvent(KeyEvent keyEvent);
}
