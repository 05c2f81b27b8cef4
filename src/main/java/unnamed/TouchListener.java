/*
 * Acts as the touch handler for three kinds of views, chosen by the type byte: a keyboard view,
 * the speaker screen and a password field. The callback passed in must be the class its type
 * expects, or the cast in onTouch fails.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.elverio.playerpro.SpeakerV3Activity;

public final class TouchListener implements View.OnTouchListener {
    public final KeyEvent.Callback callback;
    public final byte type;

    public TouchListener(KeyEvent.Callback callback, byte type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean toggleTapped;
        switch (type) {
            case 0:
                KeyboardView keyboardView = (KeyboardView) callback;
                // Action 0 is ACTION_DOWN, so the listener is told once per touch; every event is
                // consumed either way.
                if (motionEvent.getActionMasked() == 0) {
                    SearchKeyboardListener searchListener = keyboardView.listener;
                    if (searchListener != null) {
                        searchListener.onKeyboardTouched();
                    }
                }
                return true;
            case 1:
                SpeakerV3Activity activity = (SpeakerV3Activity) callback;
                Object lock = SpeakerV3Activity.LOCK;
                // A touch counts as activity on the speaker screen. This version's screen keeps no
                // remembered focus view to hand focus back to on release.
                activity.resetIdleTimer();
                // Returning false lets the view handle the touch normally after the timer is
                // reset.
                return false;
            default:
                EditText editText = (EditText) callback;
                // Index 2 of the relative compound drawables is the end drawable.
                Drawable drawable = editText.getCompoundDrawablesRelative()[2];
                // Action 1 is ACTION_UP, so the toggle fires when the finger lifts.
                if (motionEvent.getAction() == 1) {
                    // A tap on the end drawable toggles password visibility
                    if (drawable != null && !(motionEvent.getX() < editText.getWidth() - editText.getCompoundPaddingEnd())) {
                        toggleTapped = true;
                    } else {
                        toggleTapped = false;
                    }
                    if (toggleTapped) {
                        int selectionStart = editText.getSelectionStart();
                        // Switches between masked and plain text, then restores the cursor so the
                        // caret stays where the user left it; only a position within the text is
                        // restored.
                        editText.setTransformationMethod(editText.getTransformationMethod() instanceof PasswordTransformationMethod ? null : PasswordTransformationMethod.getInstance());
                        if (selectionStart >= 0 && selectionStart <= editText.length()) {
                            editText.setSelection(selectionStart);
                        }
                        return true;
                    }
                }
                // Taps elsewhere fall through so the field still handles them.
                return false;
        }
    }
}
