/*
 * Runnable that either applies or closes the keypad on the handler's activity, chosen by mode.
 */
package unnamed;

public final class PlayerTask implements Runnable {
    public final byte mode;
    public final KeypadInputHandler player;

    public PlayerTask(KeypadInputHandler player, byte mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void run() {
        KeypadInputHandler handler = this.player;
        switch (this.mode) {
        case 0:
            handler.activity.applyKeypadInput();
            return;
        // Any mode other than 0 closes the keypad.
        default:
            handler.activity.closeKeypad();
            return;
        }
    }
}
