package unnamed;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;

public class RowGridFragment extends RowsGridFragment {
    public VerticalGridView gridView;
    public View selectedView;
    public PlayerViewHolder2 rowHolder;
    public ItemPresenter presenter;
    public PageHolder itemHolder;
    public HorizontalGridView itemGrid;

    /**
     * Smoothly selects the item at index in the first row. It stops quietly if any link in the
     * chain is missing.
     */
    public final void selectItemAt(int index, boolean requestFocus) {
        // Each object is looked up once and kept. Later calls reuse the stored references even if
        // the grid has since been rebuilt.
        VerticalGridView vgv = gridView == null ? (gridView = rowsGrid) : gridView;
        if (vgv != null) {
            if (requestFocus) {
                vgv.requestFocus();
            }
            View v = selectedView == null ? (selectedView = vgv.getLayoutManager().s(0)) : selectedView;
            if (v != null) {
                PlayerViewHolder2 rowHolder = this.rowHolder == null ? (this.rowHolder = (PlayerViewHolder2) vgv.K(v)) : this.rowHolder;
                if (rowHolder != null) {
                    ItemPresenter presenter = this.presenter == null ? (this.presenter = (ItemPresenter) rowHolder.host) : this.presenter;
                    if (presenter != null) {
                        PageHolder itemHolder = this.itemHolder == null ? (this.itemHolder = ItemPresenter.toPresenterHolder(rowHolder.callbacks)) : this.itemHolder;
                        if (itemHolder != null) {
                            HorizontalGridView hgv = this.itemGrid == null ? (this.itemGrid = itemHolder.gridView) : this.itemGrid;
                            // A negative index does nothing beyond the optional focus request.
                            if (hgv != null && index >= 0) {
                                hgv.setSelectedPositionSmooth(index);
                            }
                        }
                    }
                }
            }
        }
    }
}
