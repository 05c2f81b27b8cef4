// Stand-in for AndroidX RecyclerView: a ViewGroup that creates, binds and lays out all of its adapter's items in a line or grid, and scrolls them.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    Adapter mAdapter;
    LayoutManager mLayout;
    final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    /** Holders on screen, in adapter order. */
    final ArrayList<ViewHolder> mAttached = new ArrayList<>();
    /** Unbound holders kept by view type for the next pass. */
    final SparseArray<ArrayList<ViewHolder>> mPool = new SparseArray<>();
    boolean mDataChanged = true;
    boolean mLayoutFrozen;
    /**
     * Stored but never read in this stub; AndroidX uses it to avoid requesting a full layout when
     * items change.
     */
    boolean mHasFixedSize;
    int mContentExtent;
    float mLastTouch;
    final Rect mTmpRect = new Rect();

    final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            processDataSetCompletelyChanged(true);
            requestLayout();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        processDataSetCompletelyChanged(true);
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /** Replaces the adapter; the holders are dropped either way. */
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        setAdapter(adapter);
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        requestLayout();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mHasFixedSize = hasFixedSize;
    }

    public void setLayoutFrozen(boolean frozen) {
        mLayoutFrozen = frozen;
        if (!frozen) {
            requestLayout();
        }
    }

    /** Every holder is rebound on the next layout. */
    public void processDataSetCompletelyChanged(boolean dispatchItemsChanged) {
        mDataChanged = true;
    }

    /**
     * AndroidX throws IllegalArgumentException when the view's parent is another view; here any
     * view that fill did not attach gives null.
     */
    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : mAttached) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < mAttached.size() ? mAttached.get(position) : null;
    }

    public ViewHolder findViewHolderForPosition(int position, boolean checkNewPosition) {
        return findViewHolderForAdapterPosition(position);
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? -1 : holder.position;
    }

    /** The child's bounds grown by its decoration insets and margins. */
    public static void getDecoratedBoundsWithMarginsInt(Rect outBounds, View child) {
        Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        outBounds.set(child.getLeft() - insets.left - lp.leftMargin, child.getTop() - insets.top - lp.topMargin,
                child.getRight() + insets.right + lp.rightMargin, child.getBottom() + insets.bottom + lp.bottomMargin);
    }

    /**
     * AndroidX hands this to the layout manager, so positions not yet laid out still work, and it
     * returns early while layout is frozen; here the frozen flag is not checked, a position with
     * no attached holder is ignored, and the item is scrolled at once to the start edge.
     */
    public void scrollToPosition(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            scrollToChild(holder.itemView, 0);
        }
    }

    /**
     * Jumps with no animation; AndroidX animates the scroll through the layout manager.
     */
    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    boolean isVertical() {
        return mLayout == null || mLayout.getOrientation() == VERTICAL;
    }

    int spanCount() {
        return mLayout == null ? 1 : Math.max(1, mLayout.getSpanCount());
    }

    /** Scrolls so that the child starts offset pixels from the start edge, within the content. */
    void scrollToChild(View child, int offset) {
        if (isVertical()) {
            scrollTo(0, clamp(child.getTop() - getPaddingTop() - offset));
        } else {
            scrollTo(clamp(child.getLeft() - getPaddingLeft() - offset), 0);
        }
    }

    /** Scrolls just enough to show the whole child. */
    protected void revealChild(View child) {
        if (isVertical()) {
            int top = child.getTop() - getScrollY() - getPaddingTop();
            int bottom = child.getBottom() - getScrollY() - (getHeight() - getPaddingBottom());
            if (top < 0) {
                scrollBy(0, top);
            } else if (bottom > 0) {
                scrollBy(0, Math.min(bottom, top));
            }
        } else {
            int left = child.getLeft() - getScrollX() - getPaddingLeft();
            int right = child.getRight() - getScrollX() - (getWidth() - getPaddingRight());
            if (left < 0) {
                scrollBy(left, 0);
            } else if (right > 0) {
                scrollBy(Math.min(right, left), 0);
            }
        }
    }

    int clamp(int scroll) {
        int viewport = isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, Math.min(scroll, mContentExtent - viewport));
    }

    /**
     * AndroidX ignores scrollTo and only logs a warning to use scrollToPosition; here it scrolls,
     * clamped to the content and along the main axis only.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(isVertical() ? 0 : clamp(x), isVertical() ? clamp(y) : 0);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        revealChild(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastTouch = isVertical() ? ev.getY() : ev.getX();
            return false;
        }
        // A fixed 24-pixel slop; AndroidX takes its touch slop from ViewConfiguration, scaled for
        // the display.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs((isVertical() ? ev.getY() : ev.getX()) - mLastTouch) > 24;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drags scroll one for one with no fling on release; AndroidX tracks velocity and flings.
        float pos = isVertical() ? ev.getY() : ev.getX();
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int delta = Math.round(mLastTouch - pos);
            scrollBy(isVertical() ? 0 : delta, isVertical() ? delta : 0);
        }
        mLastTouch = pos;
        return true;
    }

    /** Creates or rebinds one holder for every adapter position and attaches their views in order. */
    void fill() {
        // AndroidX binds only enough holders to cover the viewport and recycles them while
        // scrolling; here every item gets an attached view, so the cost grows with the item count.
        if (!mDataChanged && mAdapter != null && mAttached.size() == mAdapter.getItemCount()) {
            return;
        }
        mDataChanged = false;
        for (ViewHolder holder : mAttached) {
            ArrayList<ViewHolder> list = mPool.get(holder.mItemViewType);
            if (list == null) {
                mPool.put(holder.mItemViewType, list = new ArrayList<>());
            }
            list.add(holder);
        }
        ArrayList<ViewHolder> old = new ArrayList<>(mAttached);
        mAttached.clear();
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = mAdapter.getItemViewType(position);
            ArrayList<ViewHolder> list = mPool.get(type);
            ViewHolder holder = list == null || list.isEmpty() ? null : list.remove(0);
            if (holder == null) {
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mItemViewType = type;
            }
            holder.position = position;
            mAdapter.bindViewHolder(holder, position);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            addViewInLayout(holder.itemView, -1, lp instanceof LayoutParams ? lp
                    : lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp), true);
            mAttached.add(holder);
            if (!old.remove(holder)) {
                mAdapter.onViewAttachedToWindow(holder);
            }
        }
        for (ViewHolder holder : old) {
            mAdapter.onViewDetachedFromWindow(holder);
            mAdapter.onViewRecycled(holder);
        }
        mPool.clear();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (!mLayoutFrozen) {
            fill();
        }
        boolean vertical = isVertical();
        int span = spanCount();
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        int cross = (vertical ? width - getPaddingLeft() - getPaddingRight() : height - getPaddingTop() - getPaddingBottom()) / span;
        int extent = 0;
        int line = 0;
        int crossMax = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.mDecorInsets.set(0, 0, 0, 0);
            for (ItemDecoration decor : mItemDecorations) {
                mTmpRect.set(0, 0, 0, 0);
                decor.getItemOffsets(mTmpRect, child);
                lp.mDecorInsets.left += mTmpRect.left;
                lp.mDecorInsets.top += mTmpRect.top;
                lp.mDecorInsets.right += mTmpRect.right;
                lp.mDecorInsets.bottom += mTmpRect.bottom;
            }
            Rect in = lp.mDecorInsets;
            int hUsed = in.left + in.right + lp.leftMargin + lp.rightMargin;
            int vUsed = in.top + in.bottom + lp.topMargin + lp.bottomMargin;
            int crossSize = vertical ? lp.width : lp.height;
            int crossSpec = crossSize >= 0 ? MeasureSpec.makeMeasureSpec(crossSize, MeasureSpec.EXACTLY)
                    : cross <= 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(Math.max(0, cross - (vertical ? hUsed : vUsed)),
                            span > 1 || crossSize == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            int mainSize = vertical ? lp.height : lp.width;
            int mainSpec = mainSize >= 0 ? MeasureSpec.makeMeasureSpec(mainSize, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (vertical) {
                child.measure(crossSpec, mainSpec);
                line = Math.max(line, child.getMeasuredHeight() + vUsed);
                crossMax = Math.max(crossMax, child.getMeasuredWidth() + hUsed);
            } else {
                child.measure(mainSpec, crossSpec);
                line = Math.max(line, child.getMeasuredWidth() + hUsed);
                crossMax = Math.max(crossMax, child.getMeasuredHeight() + vUsed);
            }
            if (i % span == span - 1 || i == getChildCount() - 1) {
                extent += line;
                line = 0;
            }
        }
        mContentExtent = extent;
        int wantW = vertical ? crossMax * span + getPaddingLeft() + getPaddingRight() : extent + getPaddingLeft() + getPaddingRight();
        int wantH = vertical ? extent + getPaddingTop() + getPaddingBottom() : crossMax * span + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantW, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(wantH, getSuggestedMinimumHeight()), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        int span = spanCount();
        int cross = (vertical ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom()) / span;
        int main = vertical ? getPaddingTop() : getPaddingLeft();
        int line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect in = lp.mDecorInsets;
            int col = i % span;
            if (vertical) {
                int left = getPaddingLeft() + col * cross + in.left + lp.leftMargin;
                int top = main + in.top + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                line = Math.max(line, child.getMeasuredHeight() + in.top + in.bottom + lp.topMargin + lp.bottomMargin);
            } else {
                int top = getPaddingTop() + col * cross + in.top + lp.topMargin;
                int left = main + in.left + lp.leftMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                line = Math.max(line, child.getMeasuredWidth() + in.left + in.right + lp.leftMargin + lp.rightMargin);
            }
            if (col == span - 1 || i == getChildCount() - 1) {
                main += line;
                line = 0;
            }
        }
        scrollTo(getScrollX(), getScrollY());
        if (mLayout != null && mLayout.mPendingPosition >= 0) {
            ViewHolder holder = findViewHolderForAdapterPosition(mLayout.mPendingPosition);
            if (holder != null) {
                scrollToChild(holder.itemView, mLayout.mPendingOffset);
            }
            mLayout.mPendingPosition = -1;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(canvas, this);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return isVertical() ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** The project reads the bookkeeping fields by their own names: position, preLayoutPosition, flags. */
    public abstract static class ViewHolder {
        public static final int FLAG_REMOVED = 8;
        public static final int FLAG_IGNORE = 128;

        public final View itemView;
        public int position = -1;
        public int preLayoutPosition = -1;
        public int flags;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getPosition() {
            return preLayoutPosition == -1 ? position : preLayoutPosition;
        }

        public final int getLayoutPosition() {
            return getPosition();
        }

        /**
         * AndroidX recomputes this and gives -1 while adapter updates are pending; here it is the
         * position set at the last fill, even after the data has changed.
         */
        public final int getAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        public final boolean isRemoved() {
            return (flags & FLAG_REMOVED) != 0;
        }

        public final boolean shouldIgnore() {
            return (flags & FLAG_IGNORE) != 0;
        }
    }

    /**
     * The project's adapters name two members their own way: item creation takes (viewType, parent)
     * and the item count may come as getCount().
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        /**
         * Abstract in AndroidX; here it falls back to getCount, which gives 0 unless overridden.
         */
        public int getItemCount() {
            return getCount();
        }

        public int getCount() {
            return 0;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void bindViewHolder(VH holder, int position) {
            onBindViewHolder(holder, position);
        }

        public void onViewRecycled(VH holder) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public void notifyDataSetChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        public void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeChanged(positionStart, itemCount);
            }
        }

        public void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }

        public void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        /** A move is shown as a full rebind. */
        public void notifyItemMoved(int fromPosition, int toPosition) {
            notifyDataSetChanged();
        }

        public void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    /** Any change is handled as a full rebind, so every range callback falls back to onChanged. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        /**
         * AndroidX leaves every range callback empty by default, and its onItemRangeMoved also
         * takes an item count.
         */
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeMoved(int fromPosition, int toPosition) {
            onChanged();
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent) {
        }
    }

    /** The list's state during a layout or scroll pass: how many items its adapter has. */
    public static class State {
        /**
         * Nothing in these stubs sets mItemCount, so getItemCount gives 0; AndroidX reports the
         * adapter's item count during a pass.
         */
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        /** The adapter position of a child view of a list. */
        public static int getPosition(View view) {
            return ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
        }

        int mPendingPosition = -1;
        int mPendingOffset;

        public int getOrientation() {
            return VERTICAL;
        }

        protected int getSpanCount() {
            return 1;
        }

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView == null ? null : mRecyclerView.getChildAt(index);
        }

        public void getDecoratedBoundsWithMargins(Rect outBounds, View child) {
            getDecoratedBoundsWithMarginsInt(outBounds, child);
        }

        public void scrollToPosition(int position) {
            scrollToPositionWithOffset(position, 0);
        }

        public void scrollToPositionWithOffset(int position, int offset) {
            mPendingPosition = position;
            mPendingOffset = offset;
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }
}
