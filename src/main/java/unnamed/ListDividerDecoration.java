/*
 * Draws a divider drawable from the context's theme after every child of a RecyclerView and
 * reserves matching space through item offsets. The drawable is read once at construction. When
 * the theme supplies none, offsets are zero and nothing is drawn. Orientation 1 draws horizontal
 * lines along each child's bottom edge, and orientation 0 draws vertical lines along each child's
 * right edge.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ListDividerDecoration extends ListItemDecoration {
    /**
     * The single theme attribute read in the constructor; index 0 of the resulting TypedArray
     * refers to this one entry.
     */
    public static final int[] ATTRS = new int[]{16843284};
    /**
     * Scratch rectangle that onDraw refills for each child, so no Rect is allocated while drawing.
     */
    public final Rect bounds = new Rect();
    public final Drawable divider;
    public final int orientation;

    public ListDividerDecoration(Context context, int orientation) {
        TypedArray array = context.obtainStyledAttributes(ATTRS);
        this.divider = array.getDrawable(0);
        if (this.divider == null) {
            Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        // The TypedArray is recycled only after the drawable has been taken from it.
        array.recycle();
        // Only 0 and 1 are accepted; any other value throws before orientation is assigned.
        if (orientation == 1 || orientation == 0) {
            this.orientation = orientation;
            return;
        }
        ObjectFactory.throwIllegalArgument("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        // This marks the path as ending, so the constructor cannot finish without assigning
        // orientation; if the helper ever returned, a NullPointerException would be thrown here
        // instead.
        throw null;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view) {
        if (this.divider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (this.orientation == 1) {
            // For vertical lists, space equal to the divider height is reserved under each item;
            // for example, a 2px divider adds 2 to outRect.bottom.
            outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        } else {
            // For horizontal lists, space equal to the divider width is added on the right of each
            // item.
            outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent) {
        // Without a layout manager or a drawable there is nothing to position or draw.
        if (parent.getLayoutManager() != null && this.divider != null) {
            int childCount;
            View child;
            if (this.orientation == 1) {
                int left;
                int right;
                canvas.save();
                // With clip-to-padding, dividers span only the padded content width and the canvas
                // is clipped to the padded area. Otherwise they span the full width.
                if (parent.getClipToPadding()) {
                    left = parent.getPaddingLeft();
                    right = parent.getWidth() - parent.getPaddingRight();
                    canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
                } else {
                    left = 0;
                    right = parent.getWidth();
                }
                childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    child = parent.getChildAt(i);
                    RecyclerView.getDecoratedBoundsWithMarginsInt(this.bounds, child);
                    // The divider ends at the bottom of the decorated bounds, which include the
                    // reserved offset, shifted by translationY so it follows moving children.
                    // Example: bounds.bottom 200, translationY 10 and height 2 give bounds 208 to
                    // 210.
                    int top = this.bounds.bottom + Math.round(child.getTranslationY());
                    this.divider.setBounds(left, top - this.divider.getIntrinsicHeight(), right, top);
                    this.divider.draw(canvas);
                }
                // Restoring undoes the clip, so later drawing on this canvas is not limited to the
                // padded area.
                canvas.restore();
                return;
            }
            int top;
            int bottom;
            canvas.save();
            if (parent.getClipToPadding()) {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                top = 0;
                bottom = parent.getHeight();
            }
            childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                child = parent.getChildAt(i);
                // The horizontal branch asks the layout manager for decorated bounds including
                // margins.
                parent.getLayoutManager().getDecoratedBoundsWithMargins(this.bounds, child);
                int right = this.bounds.right + Math.round(child.getTranslationX());
                // The divider fills the last intrinsic-width pixels before the decorated right
                // edge, moved by translationX.
                this.divider.setBounds(right - this.divider.getIntrinsicWidth(), top, right, bottom);
                this.divider.draw(canvas);
            }
            canvas.restore();
        }
    }
}
