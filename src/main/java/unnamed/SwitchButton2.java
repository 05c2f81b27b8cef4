package unnamed;

import android.content.Context;
import android.widget.Switch;

/**
 * A switch whose thumb position (0 off, 1 on) MultiProperty animates; each new position redraws
 * the switch.
 */
public class SwitchButton2 extends Switch {
    public float thumbPosition;

    public SwitchButton2(Context context) {
        super(context);
    }

    public void setThumbPosition(float position) {
        this.thumbPosition = position;
        invalidate();
    }
}
