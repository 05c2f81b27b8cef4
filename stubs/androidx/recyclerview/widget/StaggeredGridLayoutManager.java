// Stand-in for AndroidX recyclerview StaggeredGridLayoutManager: a grid of spans in RecyclerView's simple layout.
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    final int mSpanCount;
    final int mOrientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = spanCount;
        mOrientation = orientation;
    }

    @Override
    public int getOrientation() {
        return mOrientation;
    }

    @Override
    protected int getSpanCount() {
        return mSpanCount;
    }

    /** checkForGaps: items here never leave gaps; a new layout pass is asked for and true returned. */
    public boolean S0() {
        requestLayout();
        return true;
    }
}
