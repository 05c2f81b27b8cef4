/*
 * Moves the selection inside the item row of the first attached row of the rows grid. It walks
 * from the vertical grid through that row's view holder and presenter to the row's horizontal
 * grid, storing each object it finds in a public field. A null at any step ends the walk, and
 * later fields keep the values from the previous call.
 */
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

    public final void selectItemAt(int index, boolean requestFocus) {
        // Each object is looked up again on every call and stored, so a rebuilt grid is picked
        // up by later calls.
        VerticalGridView vgv = (gridView = rowsGrid);
        if (vgv != null) {
            // Focus is requested before any lookup, so it happens even when a later step finds
            // nothing.
            if (requestFocus) {
                vgv.requestFocus();
            }
            // The layout manager's first attached child, which need not be adapter position 0.
            View v = (selectedView = vgv.getLayoutManager().getChildAt(0));
            if (v != null) {
                PlayerViewHolder2 rowHolder = (this.rowHolder = (PlayerViewHolder2) vgv.getChildViewHolder(v));
                if (rowHolder != null) {
                    ItemPresenter presenter = (this.presenter = (ItemPresenter) rowHolder.host);
                    if (presenter != null) {
                        PageHolder itemHolder = (this.itemHolder = ItemPresenter.toPresenterHolder(rowHolder.callbacks));
                        if (itemHolder != null) {
                            HorizontalGridView hgv = (this.itemGrid = itemHolder.gridView);
                            // A negative index only refreshes the stored fields without moving the
                            // selection.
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
