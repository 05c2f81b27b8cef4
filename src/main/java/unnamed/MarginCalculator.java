/*
 * Gives a view's outer start and end along one axis of a LayoutHost by widening its decorated
 * bounds with the MarginParams margins, and gives the host's content start and end inside its
 * padding.
 */
package unnamed;

import android.view.View;

public final class MarginCalculator {

    // 0 measures along the horizontal axis, any other value along the vertical axis
    public final byte orientation;

    public final LayoutHost layout;

    public MarginCalculator(LayoutHost layout, byte orientation) {
        this.orientation = orientation;
        this.layout = layout;
    }

    public final int getDecoratedEnd(View view) {
        switch (this.orientation) {
            case 0:
                // Example: a decorated right of 200 plus a rightMargin of 8 gives 208; the view's
                // layout params must be MarginParams or the cast throws.
                return ((MarginParams) view.getLayoutParams()).rightMargin + this.layout.getDecoratedRight(view);
            default:
                return ((MarginParams) view.getLayoutParams()).bottomMargin + this.layout.getDecoratedBottom(view);
        }
    }

    public final int getDecoratedStart(View view) {
        switch (this.orientation) {
            case 0:
                // Subtracts the margin so that start lies before the decorated edge, e.g. a left
                // of 40 minus a leftMargin of 8 gives 32.
                return this.layout.getDecoratedLeft(view) - ((MarginParams) view.getLayoutParams()).leftMargin;
            default:
                return this.layout.getDecoratedTop(view) - ((MarginParams) view.getLayoutParams()).topMargin;
        }
    }

    public final int getEndAfterPadding() {
        switch (this.orientation) {
            case 0:
                // Example: a width of 1080 minus a right padding of 16 gives 1064.
                return this.layout.width - this.layout.getPaddingRight();
            default:
                return this.layout.height - this.layout.getPaddingBottom();
        }
    }

    public final int getStartAfterPadding() {
        switch (this.orientation) {
            case 0:
                return this.layout.getPaddingLeft();
            default:
                return this.layout.getPaddingTop();
        }
    }
}
