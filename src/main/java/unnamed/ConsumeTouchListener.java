package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** Takes every touch, so a view laid over the speaker screen (the score) blocks the views under it. */
public final class ConsumeTouchListener implements View.OnTouchListener {
    public final byte kind;

    public ConsumeTouchListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
