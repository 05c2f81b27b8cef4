package unnamed;

/**
 * Hears the keys of the landscape player's on-screen keypad. The keypad (KeyboardView) reports its
 * keys as a SearchKeyboardListener; they arrive here under the keypad's own names.
 */
public interface KeypadCallbacks extends SearchKeyboardListener {
    void onTextCommitted(String text);

    void onBackspace();

    /** A key was touched: the idle timer restarts. */
    void onClear();

    void onLongBackspace();

    void onSpace();

    /** Input began; skipTimeout keeps the idle timer from being re-armed. */
    void onInputStarted(boolean skipTimeout);

    void onDone();

    void onShift();

    @Override
    default void commitText(String text) {
        onTextCommitted(text);
    }

    @Override
    default void backspace() {
        onBackspace();
    }

    @Override
    default void insertSpace() {
        onSpace();
    }

    @Override
    default void submit() {
        onDone();
    }

    @Override
    default void onCancel() {
        onClear();
    }
}
