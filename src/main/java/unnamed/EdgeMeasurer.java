package unnamed;

import android.view.View;

/** Measures a child's edges along a grid's main axis (left/right, or top/bottom when vertical). */
public final class EdgeMeasurer {
    public final boolean vertical;

    public EdgeMeasurer(boolean vertical) {
        this.vertical = vertical;
    }

    public final int startOf(View view) {
        return vertical ? view.getTop() : view.getLeft();
    }

    public final int endOf(View view) {
        return vertical ? view.getBottom() : view.getRight();
    }
}
