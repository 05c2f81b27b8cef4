/*
 * Handles clicks on the search keyboard's function keys by action code: the letters/digits toggle
 * flips the keyboard's numeric mode directly, while every other action needs the keyboard's
 * listener, calls its onCancel first, then deletes, inserts a space or submits.
 */
package unnamed;

import android.view.View;

/** The keyboard's function keys: 0 delete, 1 letters/digits toggle, 2 space, 3 search. */
public final class KeyActionListener implements View.OnClickListener {
    public final KeyboardView keyboard;
    public final byte action;

    public KeyActionListener(KeyboardView keyboard, byte action) {
        this.keyboard = keyboard;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        KeyboardView keyboard = this.keyboard;
        // The toggle is handled before the listener check, so it works even when no listener is
        // set.
        if (this.action == 1) {
            keyboard.setNumericMode(!keyboard.numeric);
            return;
        }
        SearchKeyboardListener listener = keyboard.listener;
        if (listener == null) {
            return;
        }
        listener.onCancel();
        switch (this.action) {
            case 0:
                listener.backspace();
                return;
            case 2:
                listener.insertSpace();
                return;
            // Any action other than 0, 1 or 2 submits, not just 3.
            default:
                listener.submit();
        }
    }
}
