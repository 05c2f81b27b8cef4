/*
 * Thin subclass of LinearLayout.LayoutParams whose four constructors pass their arguments straight
 * to the platform constructors, adding no fields or behavior.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LinearParams extends LinearLayout.LayoutParams {
    public LinearParams(int width, int height) {
        super(width, height);
    }

    public LinearParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public LinearParams(ViewGroup.LayoutParams p) {
        super(p);
    }

    public LinearParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
