package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * The layout side of a list as OrientationHelper and MarginCalculator measure it: its size and
 * measure modes, its padding, the bounds of its children (no item decorations are drawn around
 * them here) and the shifting of all children along one axis.
 */
public abstract class LayoutHost {
    public int width;
    public int height;
    public int widthMode;
    public int heightMode;

    public abstract int getPaddingLeft();

    public abstract int getPaddingTop();

    public abstract int getPaddingRight();

    public abstract int getPaddingBottom();

    public abstract void offsetChildrenHorizontal(int dx);

    public abstract void offsetChildrenVertical(int dy);

    public static int getDecoratedMeasuredWidth(View view) {
        return view.getMeasuredWidth();
    }

    public static int getDecoratedMeasuredHeight(View view) {
        return view.getMeasuredHeight();
    }

    public int getDecoratedLeft(View view) {
        return view.getLeft();
    }

    public int getDecoratedTop(View view) {
        return view.getTop();
    }

    public int getDecoratedRight(View view) {
        return view.getRight();
    }

    public int getDecoratedBottom(View view) {
        return view.getBottom();
    }

    /** The child's bounds as drawn, with its translation applied. */
    public void getTransformedBounds(Rect out, View child) {
        out.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        out.offset(Math.round(child.getTranslationX()), Math.round(child.getTranslationY()));
    }
}
