package unnamed;

/** Hears the keys of the landscape player's on-screen keypad. */
public interface KeypadCallbacks {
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
}
