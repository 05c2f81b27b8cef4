package unnamed;

import androidx.leanback.widget.HorizontalGridView;

/**
 * Holder of one row of cards in the rows screen: the row's horizontal grid, the row object and
 * its data, the listeners that hear about selected and clicked cards, and the row's selection,
 * activation and header dim level.
 */
public class PresenterViewHolder {
    public HorizontalGridView gridView;
    public HorizontalGridView itemGrid;
    public Object row;
    public Object value;
    public Object dataHolder;
    public RowClickListener listener;
    public RowClickListener itemClickListener;
    public boolean selected;
    // 0 leaves the cards' activated state alone, 1 activates them, 2 deactivates them.
    public int activatedStatus;
    public float alphaValue;

    public PresenterViewHolder(HorizontalGridView gridView) {
        this.gridView = gridView;
        this.itemGrid = gridView;
    }

    /** The row holder that a rows-grid holder carries, or null when it carries none. */
    public static PresenterViewHolder getItemViewHolder(Object holder) {
        return holder instanceof PresenterViewHolder ? (PresenterViewHolder) holder : null;
    }
}
