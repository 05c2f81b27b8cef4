/*
 * Takes keypad callbacks and turns them into edits of the activity's active text field, or into
 * searches and UI-thread tasks on the activity. Text and spaces are inserted through the activity,
 * while backspace edits the field's text directly. Done picks a search by whether the input is
 * shared and by the current mode. Shift and long backspace post PlayerTask types 0 and 1.
 */
package unnamed;

import android.os.Handler;
import android.widget.EditText;

/**
 * Routes on-screen keypad and search callbacks to the player activity.
 */
public final class KeypadInputHandler
    implements KeypadCallbacks, FogListener {
    public final KaraokePlayerBase activity;

    public KeypadInputHandler(KaraokePlayerBase activity) {
        this.activity = activity;
    }

    @Override
    public void onTextCommitted(String text) {
        activity.insertText(text);
    }

    @Override
    public void onBackspace() {
        // Does nothing for a missing or empty field. With no selection (negative indices) the last
        // character is removed, and a caret removes the character before it, nothing at 0. A range
        // is deleted whole, e.g. selection 5 to 2 deletes characters 2 through 4.
        EditText input = activity.getActiveInput();
        if (input == null || input.length() == 0)
            return;
        if (!input.hasFocus())
            input.requestFocus();
        int end = input.getSelectionEnd();
        int start = input.getSelectionStart();
        if (start < 0 || end < 0) {
            input.getText().delete(input.length() - 1, input.length());
        } else if (start == end) {
            if (end > 0)
                input.getText().delete(end - 1, end);
        } else {
            input.getText().delete(Math.min(start, end), Math.max(start, end));
        }
    }

    @Override
    public void onClear() {
        activity.noteUserActivity();
    }

    @Override
    public void onLongBackspace() {
        activity.runOnUiThread(new PlayerTask(this, (byte) 1));
    }

    @Override
    public void onSpace() {
        activity.insertText(" ");
    }

    @Override
    public void onInputStarted(boolean skipTimeout) {
        KaraokePlayerBase activity =  this.activity;
        activity.noteUserActivity();
        Handler handler = activity.messageHandler;
        // Restarts message 33: any pending one is dropped and a new one is posted 60000 ms later
        // unless skipTimeout is set, so each start pushes the timeout back.
        handler.removeMessages(33);
        if (!skipTimeout) {
            handler.sendMessageDelayed(handler.obtainMessage(33), 60000L);
        }
        // inputArmed is only set at the end, so the first call never searches; later calls search
        // from a non-empty field with the filter switch disabled.
        if (activity.inputArmed && activity.searchInput.getText().length() > 0) {
            activity.filterSwitch.setEnabled(false);
            activity.setFocusedInput(activity.searchInput);
            activity.searchFromInput();
        }
        activity.inputArmed = true;
    }

    @Override
    public void onDone() {
        KaraokePlayerBase activity = this.activity;
        activity.setFocusedInput(null);
        if (activity.isInputShared()) {
            activity.searchFromInput();
        } else {
            // Modes other than 0, 1 and 3 do nothing here.
            int mode = activity.currentMode;
            if (mode == 0) {
                activity.startSearchFromMain();
            } else if (mode == 1) {
                activity.searchFromInput();
            } else if (mode == 3) {
                activity.searchFromKeyword();
            }
        }
    }

    @Override
    public void onShift() {
        activity.runOnUiThread(new PlayerTask(this, (byte) 0));
    }
}
