package unnamed;

import android.view.ViewGroup;

/** Layout params of a grid child, carrying the row holder (a) that the child belongs to. */
public class GridLayoutParams extends ViewGroup.MarginLayoutParams {
    public ViewHolderBase a;

    public GridLayoutParams(int width, int height) {
        super(width, height);
    }

    public GridLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
