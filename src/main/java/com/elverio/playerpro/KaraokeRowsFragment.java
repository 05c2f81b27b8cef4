package com.elverio.playerpro;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;

import unnamed.GridRowsFragment;
import unnamed.ItemViewHolder;
import unnamed.PresenterViewHolder;
import unnamed.RowViewHolder;

/**
 * Smoothly selects an item in the first row's horizontal grid, optionally focusing the vertical
 * row list first.
 */
public class KaraokeRowsFragment extends GridRowsFragment {
    public VerticalGridView verticalGridView;
    public View firstRowView;
    public RowViewHolder rowViewHolder;
    public PresenterViewHolder presenterViewHolder;
    public PresenterViewHolder itemViewHolder;
    public HorizontalGridView horizontalGridView;

    // Looks up the views of the first row once and caches them for later calls.
    public final void selectItemAt(int pos, boolean requestFocus) {
        if (verticalGridView == null) {
            verticalGridView = rowsGridView;
        }
        // If the rows grid is still null, the call does nothing, and nothing is cached, so a later
        // call can retry.
        if (verticalGridView == null) {
            return;
        } else if (requestFocus) {
            verticalGridView.requestFocus();
        }
        if (firstRowView == null) {
            // The first row view is cached and never refreshed, so later calls keep using it even
            // if the row is recycled or rebound.
            firstRowView = verticalGridView.getLayoutManager().s(0);
        }
        if (firstRowView != null) {
            if (rowViewHolder == null) {
                rowViewHolder = (RowViewHolder)verticalGridView.K(firstRowView);
            }
            if (rowViewHolder != null) {
                if (presenterViewHolder == null) {
                    presenterViewHolder = (PresenterViewHolder)rowViewHolder.presenter;
                }
                if (presenterViewHolder != null) {
                    if (itemViewHolder == null) {
                        itemViewHolder = PresenterViewHolder.getItemViewHolder(rowViewHolder.viewHolder);
                    }
                    if (itemViewHolder != null) {
                        if (horizontalGridView == null) {
                            horizontalGridView = itemViewHolder.gridView;
                        }
                        // A negative position is ignored; the lookups above still run and cache
                        // what they find.
                        if (horizontalGridView != null && pos >= 0) {
                            horizontalGridView.setSelectedPositionSmooth(pos);
                        }
                    }
                }
            }
        }
    }
}
