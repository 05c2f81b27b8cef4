/*
 * One click listener class serves three buttons of the portrait activity, chosen by the mode byte
 * fixed at construction. Mode 0 focuses the song search box, resets the idle timer and shows the
 * keyboard for that box. Mode 1 only resets the idle timer. Any other value focuses the URL search
 * box and shows its keyboard without resetting the timer.
 */
package unnamed;

import android.view.View;

import com.elverio.playerpro.TouchScreenV2PortraitActivity;

public final class PortraitActivityClickListener implements View.OnClickListener {
    public final byte mode;
    public final TouchScreenV2PortraitActivity activity;

    public PortraitActivityClickListener(TouchScreenV2PortraitActivity touchScreenV2PortraitActivity, byte b) {
        this.mode = b;
        this.activity = touchScreenV2PortraitActivity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.mode;
        TouchScreenV2PortraitActivity touchScreenV2PortraitActivity = this.activity;
        switch (b) {
            case 0:
                touchScreenV2PortraitActivity.etSearchSong.requestFocus();
                touchScreenV2PortraitActivity.resetIdleTimer();
                touchScreenV2PortraitActivity.showKeyboard(touchScreenV2PortraitActivity.etSearchSong);
                return;
            case 1:
                Object lockRef = TouchScreenV2PortraitActivity.lock;
                touchScreenV2PortraitActivity.resetIdleTimer();
                return;
            default:
                touchScreenV2PortraitActivity.etSearchUrl.requestFocus();
                touchScreenV2PortraitActivity.showKeyboard(touchScreenV2PortraitActivity.etSearchUrl);
                return;
        }
    }
}
