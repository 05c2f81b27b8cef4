package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Measures and offsets the children of a layout along one axis:
 * orientation 0 is horizontal, any other value vertical.
 */
public final class OrientationHelper {

    public final byte orientation;
    public int lastLayoutEnd;
    public final Rect tmpRect;
    public final LayoutHost layoutManager;

    public OrientationHelper(LayoutHost layoutHost, byte orien) {
        this.orientation = orien;
        // Integer.MIN_VALUE is a sentinel that no real layout position takes.
        this.lastLayoutEnd = Integer.MIN_VALUE;
        this.tmpRect = new Rect();
        this.layoutManager = layoutHost;
    }

    /**
     * Creates a helper for the given layout host.
     *
     * @param layoutManager The host whose children are measured.
     * @param orien         0 for horizontal, 1 for vertical.
     * @return A new helper, or null for any other orientation.
     */
    public static OrientationHelper create(LayoutHost layoutManager, int orien) {
        switch (orien) {
            case 0:
                return new OrientationHelper(layoutManager, (byte) 0);
            case 1:
                return new OrientationHelper(layoutManager, (byte) 1);
            default:
                // Only 0 and 1 are accepted. The null return is reached only if this call returns
                // instead of throwing.
                ObjectFactory.throwIllegalArgument("invalid orientation");
                return null;
        }
    }

    // Decorated end of the child plus its end margin.
    public int getEndWithMargins(View view) {
        MarginParams marginParams;
        // Orientation 0 takes the horizontal branch, and every other byte value, not only 1, takes
        // the vertical one.
        switch (orientation) {
            case 0:
                // Every child must carry MarginParams layout params, or this cast throws
                // ClassCastException.
                marginParams = (MarginParams) view.getLayoutParams();
                return layoutManager.getDecoratedRight(view) + marginParams.rightMargin;
            default:
                marginParams = (MarginParams) view.getLayoutParams();
                return layoutManager.getDecoratedBottom(view) + marginParams.bottomMargin;
        }
    }

    // Decorated size of the child along this axis, margins included.
    public int getMeasurementWithMargins(View view) {
        MarginParams marginParams;
        switch (orientation) {
            case 0:
                marginParams = (MarginParams) view.getLayoutParams();
                // For example, a decorated width of 100 with margins of 8 and 4 gives 112.
                return LayoutHost.getDecoratedMeasuredWidth(view) + marginParams.leftMargin + marginParams.rightMargin;
            default:
                marginParams = (MarginParams) view.getLayoutParams();
                return LayoutHost.getDecoratedMeasuredHeight(view) + marginParams.topMargin + marginParams.bottomMargin;
        }
    }

    // Decorated size of the child across this axis, margins included.
    public int getOtherMeasurementWithMargins(View view) {
        MarginParams marginParams;
        switch (orientation) {
            case 0:
                marginParams = (MarginParams) view.getLayoutParams();
                return LayoutHost.getDecoratedMeasuredHeight(view) + marginParams.topMargin + marginParams.bottomMargin;
            default:
                marginParams = (MarginParams) view.getLayoutParams();
                return LayoutHost.getDecoratedMeasuredWidth(view) + marginParams.leftMargin + marginParams.rightMargin;
        }
    }

    // Decorated start of the child minus its start margin.
    public int getStartWithMargins(View view) {
        MarginParams marginParams;
        switch (orientation) {
            case 0:
                marginParams = (MarginParams) view.getLayoutParams();
                // For example, a decorated left of 20 with a left margin of 5 gives 15.
                return layoutManager.getDecoratedLeft(view) - marginParams.leftMargin;
            default:
                marginParams = (MarginParams) view.getLayoutParams();
                return layoutManager.getDecoratedTop(view) - marginParams.topMargin;
        }
    }

    /**
     * Returns the full size of the layout along this axis.
     */
    public int getEnd() {
        switch (orientation) {
            case 0:
                // Includes the padding on both sides, unlike getEndAfterPadding and getTotalSpace.
                return layoutManager.width;
            default:
                return layoutManager.height;
        }
    }

    /**
     * Returns the end of the layout less the end padding.
     */
    public int getEndAfterPadding() {
        switch (orientation) {
            case 0:
                return layoutManager.width - layoutManager.getPaddingRight();
            default:
                return layoutManager.height - layoutManager.getPaddingBottom();
        }
    }

    /**
     * Returns the padding at the end of the layout. For horizontal helper, this is the
     * right padding.
     *
     * @return The padding at the end of the layout.
     */
    public int getEndPadding() {
        switch (orientation) {
            case 0:
                return layoutManager.getPaddingRight();
            default:
                return layoutManager.getPaddingBottom();
        }
    }

    public int getMode() {
        switch (orientation) {
            case 0:
                return layoutManager.widthMode;
            default:
                return layoutManager.heightMode;
        }
    }

    /**
     * Returns the padding at the start of the layout. For horizontal helper, this is the
     * left padding.
     *
     * @return The padding at the start of the layout.
     */
    public int getStartAfterPadding() {
        switch (orientation) {
            case 0:
                return layoutManager.getPaddingLeft();
            default:
                return layoutManager.getPaddingTop();
        }
    }

    // Size of the layout along this axis with both paddings removed.
    public int getTotalSpace() {
        switch (orientation) {
            case 0:
                // For example, a width of 1080 with paddings of 16 and 24 leaves 1040.
                return layoutManager.width - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
            default:
                return layoutManager.height - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
        }
    }

    /**
     * Returns the end of the child's transformed bounds.
     *
     * @param child
     * @return Right edge when horizontal, bottom edge otherwise.
     */
    public int getDecoratedEnd(View child) {
        switch (orientation) {
            case 0:
                // tmpRect is shared scratch space, so concurrent calls on one helper would
                // overwrite each other's bounds.
                layoutManager.getTransformedBounds(tmpRect, child);
                return tmpRect.right;
            default:
                layoutManager.getTransformedBounds(tmpRect, child);
                return tmpRect.bottom;
        }
    }

    /**
     * Returns the start of the child's transformed bounds.
     *
     * @param child
     * @return Left edge when horizontal, top edge otherwise.
     */
    public int getDecoratedStart(View child) {
        switch (orientation) {
            case 0:
                layoutManager.getTransformedBounds(tmpRect, child);
                return tmpRect.left;
            default:
                layoutManager.getTransformedBounds(tmpRect, child);
                return tmpRect.top;
        }
    }

    /**
     * Offset the child views by the amount along this axis.
     *
     * @param offset The amount to offset the child.
     */
    public void offsetChildren(int offset) {
        switch (orientation) {
            case 0:
                layoutManager.offsetChildrenHorizontal(offset);
                // Returning here keeps the horizontal case from also running the vertical offset.
                return;
            default:
                layoutManager.offsetChildrenVertical(offset);
        }
    }
}
