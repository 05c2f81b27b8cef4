package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.elverio.playerpro.TouchScreenV2PortraitActivity;

/**
 * A touch on one of the portrait screen's search fields keeps the screen awake; on release the
 * field takes the focus and the screen's keyboard opens for it.
 */
public final class EditTextTouchListener implements View.OnTouchListener {
    public final TouchScreenV2PortraitActivity activity;
    public final EditText editText;

    public EditTextTouchListener(TouchScreenV2PortraitActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.resetIdleTimer();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            editText.requestFocus();
            activity.showKeyboard(editText);
        }
        return false;
    }
}
