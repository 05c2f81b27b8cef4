/*
 * Layout parameters on MarginParams that add start, end, top and bottom margins plus minimum width
 * and height as public fields. Every constructor only forwards to the matching super constructor,
 * so these six fields start at 0 and are never copied from a source, even when the source is
 * itself a LinearMarginParams.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class LinearMarginParams extends MarginParams {
    public int startMargin;
    public int endMargin;
    public int topMargin;
    public int bottomMargin;
    public int minWidth;
    public int minHeight;

    public LinearMarginParams(int width, int height) {
        super(width, height);
    }

    public LinearMarginParams(MarginParams source) {
        super(source);
    }

    public LinearMarginParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public LinearMarginParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public LinearMarginParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
