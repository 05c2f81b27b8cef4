/*
 * LinearLayout that exposes a leanback HorizontalGridView through getGridView; the gridView field
 * is never assigned within this class.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.leanback.widget.HorizontalGridView;

public final class HorizontalGridLayout extends LinearLayout {
    public HorizontalGridLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public HorizontalGridView getGridView() {
        return gridView;
    }

    public HorizontalGridView gridView;
}
