/*
 * Frame layout parameters with their own gravity field, which hides the inherited
 * FrameLayout.LayoutParams.gravity, so code that reads gravity through this type sees this field
 * and not the parent's.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class CustomLayoutParams extends FrameLayout.LayoutParams {
    public int gravity;

    public CustomLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomLayoutParams(int width) {
        // -2 is WRAP_CONTENT, so the view takes the given width and wraps its height.
        super(width, -2);
        this.gravity = 0;
    }

    public CustomLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public CustomLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
