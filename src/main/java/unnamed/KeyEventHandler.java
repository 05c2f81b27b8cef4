/*
 * Single-method contract that takes a key event and returns a boolean result.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyEventHandler {
    boolean handleKeyEvent(KeyEvent event);
}
