package unnamed;

/** Hears the on-screen keyboard: typed text, delete, space, search, and touches on the keyboard. */
public interface SearchKeyboardListener {
    void commitText(String text);

    void backspace();

    void insertSpace();

    void submit();

    /** A key was pressed: pending idle or hide timers restart. */
    default void onCancel() {
    }

    /** A character key gives its text. */
    default void onQuery(String text) {
        commitText(text);
    }

    default void onKeyboardTouched() {
    }
}
