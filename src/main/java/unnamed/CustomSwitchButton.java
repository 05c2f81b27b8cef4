/*
 * A SwitchButton whose checked and unchecked indicators are never drawn, because both draw
 * overrides are empty; everything else comes from SwitchButton.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ContextThemeWrapper;

import com.suke.widget.SwitchButton;

public final class CustomSwitchButton extends SwitchButton {
    @Override
    public final void drawCheckedIndicator(Canvas canvas) {
    }

    @Override
    public final void drawUncheckIndicator(Canvas canvas, int color, float x1, float y1, float x2, float y2, Paint paint) {
    }

    public CustomSwitchButton(ContextThemeWrapper wrapper) {
        super(wrapper);
    }
}
