/*
 * Selects an item in the horizontal row of a leanback rows grid by walking from the vertical grid
 * to its first row's view, view holder, presenter, item holder and horizontal grid. Each step's
 * result is stored in a public field, and a null at any step ends the call quietly.
 */
package com.elverio.playerpro;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;

import unnamed.RowsGridFragment;
import unnamed.ItemPresenter;
import unnamed.PageHolder;
import unnamed.PlayerViewHolder2;

public class KaraokeRowsFragment extends RowsGridFragment {
    public VerticalGridView verticalGridView;
    public View firstRowView;
    public PlayerViewHolder2 rowViewHolder;
    public ItemPresenter presenterViewHolder;
    public PageHolder itemViewHolder;
    public HorizontalGridView horizontalGridView;

    // Looks up the views of the first row once and caches them for later calls.
    public final void selectItemAt(int pos, boolean requestFocus) {
        if (verticalGridView == null) {
            verticalGridView = rowsGrid;
        }
        if (verticalGridView == null) {
            // Returns before focusing, so a call made before the grid exists does nothing.
            return;
        } else if (requestFocus) {
            verticalGridView.requestFocus();
        }
        if (firstRowView == null) {
            // The layout manager's first child is the top laid-out row; if none is laid out yet
            // this is null and is looked up again on the next call.
            firstRowView = verticalGridView.getLayoutManager().getChildAt(0);
        }
        if (firstRowView != null) {
            if (rowViewHolder == null) {
                rowViewHolder = (PlayerViewHolder2)verticalGridView.getChildViewHolder(firstRowView);
            }
            if (rowViewHolder != null) {
                if (presenterViewHolder == null) {
                    presenterViewHolder = (ItemPresenter)rowViewHolder.host;
                }
                if (presenterViewHolder != null) {
                    if (itemViewHolder == null) {
                        itemViewHolder = ItemPresenter.toPresenterHolder(rowViewHolder.callbacks);
                    }
                    if (itemViewHolder != null) {
                        if (horizontalGridView == null) {
                            horizontalGridView = itemViewHolder.gridView;
                        }
                        // A negative pos skips only the selection: selectItemAt(-1, true) just
                        // focuses the vertical grid.
                        if (horizontalGridView != null && pos >= 0) {
                            horizontalGridView.setSelectedPositionSmooth(pos);
                        }
                    }
                }
            }
        }
    }
}
