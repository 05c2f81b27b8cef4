// Stand-in for AndroidX leanback BaseGridView: a RecyclerView that keeps a selected position, follows focus and reports selection.
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseGridView extends RecyclerView {
    final GridLayoutManager mLayoutManager;
    int mSelectedPosition;
    boolean mScrollEnabled = true;
    boolean mAnimateChildLayout = true;
    int mSaveChildrenPolicy;
    int mItemAlignmentViewId = View.NO_ID;
    int mItemAlignmentOffset;
    float mItemAlignmentOffsetPercent = 50f;
    boolean mItemAlignmentOffsetWithPadding;
    int mWindowAlignment = 3;
    int mWindowAlignmentOffset;
    float mWindowAlignmentOffsetPercent = 50f;
    boolean mFocusDrawingOrderEnabled;
    OnChildViewHolderSelectedListener mChildViewHolderSelectedListener;
    OnChildSelectedListener mChildSelectedListener;
    OnUnhandledKeyListener mUnhandledKeyListener;

    BaseGridView(Context context, AttributeSet attrs, int defStyleAttr, int orientation) {
        super(context, attrs, defStyleAttr);
        mLayoutManager = new GridLayoutManager(orientation);
        setLayoutManager(mLayoutManager);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setSelectedPosition(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder == null) {
            mSelectedPosition = position;
            mLayoutManager.scrollToPosition(position);
            return;
        }
        if (hasFocus() && holder.itemView.requestFocus()) {
            return;
        }
        mSelectedPosition = position;
        revealChild(holder.itemView);
        dispatchSelected(holder);
    }

    public void setSelectedPositionSmooth(int position) {
        // Jumps just as setSelectedPosition does here; leanback scrolls smoothly to the position.
        setSelectedPosition(position);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    public void setAnimateChildLayout(boolean animateChildLayout) {
        // Only stored in this stub; leanback turns the item animator on or off with it.
        mAnimateChildLayout = animateChildLayout;
    }

    public void setSaveChildrenPolicy(int savePolicy) {
        mSaveChildrenPolicy = savePolicy;
    }

    public void setItemAlignmentViewId(int viewId) {
        mItemAlignmentViewId = viewId;
    }

    public void setItemAlignmentOffset(int offset) {
        mItemAlignmentOffset = offset;
    }

    public void setItemAlignmentOffsetPercent(float offsetPercent) {
        mItemAlignmentOffsetPercent = offsetPercent;
    }

    public void setItemAlignmentOffsetWithPadding(boolean withPadding) {
        mItemAlignmentOffsetWithPadding = withPadding;
    }

    public void setWindowAlignment(int windowAlignment) {
        // Alignment settings here are only stored and never change layout, unlike leanback, where
        // they set where the selected item rests.
        mWindowAlignment = windowAlignment;
    }

    public void setWindowAlignmentOffset(int offset) {
        mWindowAlignmentOffset = offset;
    }

    public void setWindowAlignmentOffsetPercent(float offsetPercent) {
        mWindowAlignmentOffsetPercent = offsetPercent;
    }

    public void setFocusDrawingOrderEnabled(boolean enabled) {
        // Only stored; leanback also makes the children draw with the focused one last.
        mFocusDrawingOrderEnabled = enabled;
    }

    public void setOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        mChildViewHolderSelectedListener = listener;
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        mChildSelectedListener = listener;
    }

    public void setOnUnhandledKeyListener(OnUnhandledKeyListener listener) {
        mUnhandledKeyListener = listener;
    }

    @SuppressWarnings("unchecked")
    void dispatchSelected(ViewHolder holder) {
        if (mChildSelectedListener != null) {
            // Passes the item view type as the last argument; leanback passes the holder's item
            // id, or NO_ID when there is no holder.
            mChildSelectedListener.onChildSelected(this, holder == null ? null : holder.itemView, mSelectedPosition,
                    holder == null ? -1 : holder.getItemViewType());
        }
        if (mChildViewHolderSelectedListener != null) {
            mChildViewHolderSelectedListener.bindItem(this, holder, mSelectedPosition);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        ViewHolder holder = getChildViewHolder(child);
        if (holder != null && holder.getAdapterPosition() != mSelectedPosition) {
            mSelectedPosition = holder.getAdapterPosition();
            dispatchSelected(holder);
        }
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, android.graphics.Rect previouslyFocusedRect) {
        ViewHolder holder = findViewHolderForAdapterPosition(mSelectedPosition);
        if (holder != null && holder.itemView.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected void revealChild(View child) {
        if (mScrollEnabled) {
            super.revealChild(child);
        }
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        return mScrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        return mUnhandledKeyListener != null && mUnhandledKeyListener.onUnhandledKey(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getAdapter() != null && mSelectedPosition >= getAdapter().getItemCount()) {
            mSelectedPosition = Math.max(0, getAdapter().getItemCount() - 1);
        }
    }
}
