/*
 * One android.util.Property subclass serving several targets: the mode byte picks which object
 * type and field get and set access. Modes 0 to 2 address paging-dot alpha, radius and horizontal
 * offset, mode 3 an IconTextView's stream position as an Integer, and any other mode a
 * SwitchButton2 thumb position. Each setter also updates derived values or invalidates the owning
 * view.
 */
package unnamed;

import android.util.Property;

import androidx.leanback.widget.PagingIndicator;

public final class MultiProperty extends Property{
    /**
     * Fixed at construction; the target passed to get or set must match this mode's type, or the
     * cast throws ClassCastException.
     */
    public final byte mode;
    public MultiProperty(Class class1, String className, byte mode) {
        super(class1, className);
        this.mode = mode;
    }

    @Override
    public final Object get(Object obj) {
        switch (mode) {
            case 0:
                return Float.valueOf(((PagingDotState)obj).alpha);
            case 1:
                return Float.valueOf(((PagingDotState)obj).dotRadius);
            case 2:
                return Float.valueOf(((PagingDotState)obj).translationX);
            case 3:
                return Integer.valueOf(((IconTextView)obj).getStreamPosition());
            default:
                return Float.valueOf(((SwitchButton2)obj).thumbPosition);
        }
    }

    @Override
    public final void set(Object obj, Object value) {
        // Each branch unboxes the value to its mode's type, Float or Integer, so the wrong box
        // type throws ClassCastException.
        switch (mode) {
            case 0:
                PagingDotState dot0 = (PagingDotState) obj;
                dot0.alpha = ((Float) value).floatValue();
                dot0.updateColor();
                dot0.indicator.invalidate();
                break;
            case 1:
                PagingDotState dot1 = (PagingDotState) obj;
                float f = ((Float) value).floatValue();
                dot1.dotRadius = f;
                // Radius 8 gives dotSize 4, and with indicator z of 2 scif_size becomes 8; the
                // derived sizes are updated before invalidate so the redraw uses them.
                dot1.dotSize = f / 2.0f;
                PagingIndicator pagingIndicator = dot1.indicator;
                dot1.scif_size = dot1.dotSize * pagingIndicator.z;
                pagingIndicator.invalidate();
                break;
            case 2:
                PagingDotState dot2 = (PagingDotState) obj;
                // Value 10 with scale 1.5 and direction -1 stores -15; get returns this stored
                // result, not the raw value that was set.
                dot2.translationX = (((Float) value).floatValue() * dot2.scale) * dot2.direction;
                dot2.indicator.invalidate();
                break;
            case 3:
                IconTextView iconTextView = (IconTextView) obj;
                iconTextView.setStreamPosition(((Integer) value).intValue());
                break;
            default:
                SwitchButton2 switchButton2 = (SwitchButton2) obj;
                switchButton2.setThumbPosition(((Float) value).floatValue());
                break;
        }
    }
}
