// Stand-in for AndroidX leanback GridLayoutManager: the orientation and row count of a leanback grid, laid out by RecyclerView.
package androidx.leanback.widget;

import androidx.recyclerview.widget.RecyclerView;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    final int mOrientation;
    /** Rows (columns for a vertical grid); 0 asks for one. */
    int mNumRows = 1;

    GridLayoutManager(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public int getOrientation() {
        return mOrientation;
    }

    @Override
    protected int getSpanCount() {
        return mNumRows;
    }
}
