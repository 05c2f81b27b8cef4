package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.elverio.playerpro.TouchScreenV2Activity;

/** Touches on the masks and panels of the landscape touch player: a tap on a mask closes what it covers; kind names the view. */
public final class MaskTouchListener implements View.OnTouchListener {
    public final TouchScreenV2Activity activity;
    public final byte kind;

    public MaskTouchListener(TouchScreenV2Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        switch (kind) {
            case 0:
                activity.dialogLayout.setVisibility(View.INVISIBLE);
                break;
            case 1:
                activity.infoPanel.setVisibility(View.INVISIBLE);
                activity.hideKeyboard(activity.passwordInput);
                break;
            case 2:
                // A tap on the video shows or hides the playing controls.
                activity.isControlsVisible = !activity.isControlsVisible;
                activity.contentView2.setVisibility(activity.isControlsVisible ? View.VISIBLE : View.INVISIBLE);
                break;
            case 3:
                activity.hideKeyboard(view);
                break;
            default:
                // Header, bottom panel and keyboard only swallow the touch.
                break;
        }
        return true;
    }
}
