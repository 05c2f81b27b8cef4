package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows touches on a panel or field (score panel, song, queue and password dialogs, search
 * field) so they neither reach the views underneath nor open the system keyboard; the mode
 * names the view it is set on.
 */
public class OptionTouchListener implements View.OnTouchListener {
    public final byte mode;

    public OptionTouchListener(byte mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
