package unnamed;

import androidx.leanback.widget.HorizontalGridView;

/**
 * Holder of one row of the TV player's result grid: the row's horizontal grid, its item adapter,
 * its header and its state (selected, expanded, activation, alpha) and listeners.
 */
public class PageHolder extends AnimationProperty {
    public final HorizontalGridView gridView;
    public AnimationProperty headerHolder;
    public AnimationProperty headerViewHolder;
    public ContainerViewHolder containerHolder;
    public RowAdapter rowAdapter;
    public Object item;
    public DataHolder rowData;
    public boolean ready;
    public boolean selected;
    public boolean expanded;
    public int activation;
    public float alpha;
    public int basePadding;
    public int collapsedPadding;
    public int paddingLeft;
    public int paddingRight;
    public RowClickListener clickListener;
    public RowClickListener selectedListener;
    /** Dim overlay of the row's cards, lighter while the row is selected. */
    public final ColorDimmer shadowHelper = new ColorDimmer();

    public PageHolder(HorizontalGridLayout layout, HorizontalGridView gridView) {
        super(layout);
        this.gridView = gridView;
        this.paddingLeft = gridView.getPaddingLeft();
        this.paddingRight = gridView.getPaddingRight();
        this.basePadding = gridView.getPaddingBottom();
        this.collapsedPadding = gridView.getPaddingTop();
    }
}
