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

    /** Items here never leave gaps; a new layout pass is asked for and true returned. */
    public boolean checkForGaps() {
        requestLayout();
        return true;
    }
}
