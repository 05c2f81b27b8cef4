/*
 * Hosts a vertical grid of rows backed by rowAdapter and keeps the selected row position across
 * view recreation. onCreateView inflates the grid and, when an entrance is pending, stops
 * scrolling and layout animation on it and on each row's horizontal grid. onViewCreated restores
 * the saved position, attaches the adapter through updateRowsAdapter and sets alignment, and
 * onDestroyView detaches all of it. setRowSelected drives a row's selection animation and tells
 * the row's listener which item is selected.
 */
package unnamed;

import android.animation.TimeAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;

import com.elverio.playerpro.R;

import java.util.ArrayList;

public class RowsGridFragment extends Fragment {
    public DecryptedFileServer mainController;
    public VerticalGridView rowsGrid;
    public boolean pendingEntrance;
    public PlayerViewHolder2 selectedRow;
    public boolean entranceDone;
    public boolean scrollDisabled;
    public RowClickListener startListener;
    public RowClickListener endListener;
    public Object pendingState;
    public ArrayList pendingItems;
    public final RowAdapter rowAdapter = new RowAdapter();
    /**
     * -1 means there is no selection to restore; the value is saved and read back under the same
     * bundle key.
     */
    public int selectedPosition = -1;
    public final SelectionRestoreObserver dataObserver = new SelectionRestoreObserver(this);
    public final SelectionDispatcher selectionListener = new SelectionDispatcher(this, (byte) 0);
    public final boolean hasWindowAlignment;
    /**
     * Integer.MIN_VALUE marks the offset as unset, so onViewCreated leaves the grid's window
     * alignment alone.
     */
    public int windowAlignOffset;
    public final boolean defaultEnabled;
    public final ComponentWrapper stateHandler;

    public RowsGridFragment() {
        hasWindowAlignment = true;
        windowAlignOffset = Integer.MIN_VALUE;
        defaultEnabled = true;
        stateHandler = new ComponentWrapper(this);
    }

    /**
     * Does nothing until mainController is set. The adapter is set only when it differs, so repeat
     * calls do not reset the grid's views.
     */
    public final void updateRowsAdapter() {
        if (this.mainController != null) {
            if (this.rowsGrid.getAdapter() != this.rowAdapter) {
                this.rowsGrid.setAdapter(this.rowAdapter);
            }
            // With no rows yet, a saved position has nothing to select, so the observer is
            // registered on the adapter and the method returns. The flag lets onDestroyView
            // unregister it.
            if (this.rowAdapter.getCount() == 0 && this.selectedPosition >= 0) {
                // Wait for data before restoring the selection
                SelectionRestoreObserver observerVar = this.dataObserver;
                observerVar.observerRegistered = true;
                observerVar.host.rowAdapter.observers.registerObserver(observerVar);
                return;
            }
            int i = this.selectedPosition;
            if (i >= 0) {
                this.rowsGrid.setSelectedPosition(i);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lb_rows_fragment, viewGroup, false);
        this.rowsGrid = (VerticalGridView) view.findViewById(R.id.container_list);
        // The pending flag is consumed here; if the layout has no grid, the flag is set back to
        // true.
        if (this.pendingEntrance) {
            this.pendingEntrance = false;
            VerticalGridView verticalGridViewVar = this.rowsGrid;
            if (verticalGridViewVar != null) {
                verticalGridViewVar.setAnimateChildLayout(false);
                this.rowsGrid.setScrollEnabled(false);
                this.scrollDisabled = true;
                VerticalGridView grid = this.rowsGrid;
                if (grid != null) {
                    int cnt = grid.getChildCount();
                    // Each attached row's own horizontal grid is frozen too, so neither direction
                    // scrolls or animates during the entrance.
                    for (int i = 0; i < cnt; ++i) {
                        PlayerViewHolder2 vh = (PlayerViewHolder2) grid.getChildViewHolder(grid.getChildAt(i));
                        ItemPresenter presenter = (ItemPresenter) vh.host;
                        AnimationProperty payload = vh.callbacks;
                        PageHolder hvh = ItemPresenter.toPresenterHolder(payload);
                        hvh.gridView.setScrollEnabled(false);
                        hvh.gridView.setAnimateChildLayout(false);
                    }
                }
            } else {
                this.pendingEntrance = true;
            }
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        // The selection and pending state refer to the destroyed layout, so they are dropped.
        this.entranceDone = false;
        this.selectedRow = null;
        this.pendingState = null;
        super.onDestroyView();
        SelectionRestoreObserver observerVar = this.dataObserver;
        // Only unregistered if updateRowsAdapter registered it, as tracked by the flag.
        if (observerVar.observerRegistered) {
            observerVar.observerRegistered = false;
            observerVar.host.rowAdapter.observers.unregisterObserver(observerVar);
        }
        VerticalGridView verticalGridViewVar = this.rowsGrid;
        if (verticalGridViewVar != null) {
            // Layout is unfrozen first so that the removal and relayout below can run.
            verticalGridViewVar.setLayoutFrozen(false);
            // Swapping in a null adapter removes the rows and recycles their views, and rowsGrid
            // is then cleared.
            verticalGridViewVar.swapAdapter(null, true);
            verticalGridViewVar.processDataSetCompletelyChanged(true);
            verticalGridViewVar.requestLayout();
            this.rowsGrid = null;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentSelectedPosition", this.selectedPosition);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The default -1 means no saved position.
            this.selectedPosition = savedInstanceState.getInt("currentSelectedPosition", -1);
        }

        // Needs rowsGrid, which onCreateView has already set.
        updateRowsAdapter();

        this.rowsGrid.setOnChildViewHolderSelectedListener(this.selectionListener);
        this.rowsGrid.setItemAlignmentViewId(R.id.row_content);
        this.rowsGrid.setSaveChildrenPolicy(2);

        if (this.windowAlignOffset != Integer.MIN_VALUE) {
            int offset = this.windowAlignOffset;
            this.windowAlignOffset = offset;
            VerticalGridView gridHost = this.rowsGrid;
            if (gridHost != null) {
                // Rows align on their row_content view with a pixel offset of 0 plus padding,
                // since percent -1 disables the percentage. Window percent -1 with mode 0 (no
                // edge) keeps the selected row at windowAlignOffset pixels, even at the ends of
                // the list.
                gridHost.setItemAlignmentOffset(0);
                gridHost.setItemAlignmentOffsetPercent(-1.0f);
                gridHost.setItemAlignmentOffsetWithPadding(true);
                gridHost.setWindowAlignmentOffset(this.windowAlignOffset);
                gridHost.setWindowAlignmentOffsetPercent(-1.0f);
                gridHost.setWindowAlignment(0);
            }
        }

        // Pending state and items are discarded once the view exists.
        this.pendingState = null;
        this.pendingItems = null;
    }

    /**
     * Sets a row's selected state. The row's TimeAnimator is ended first so a running animation
     * cannot keep writing its old value. With immediate the level jumps to 1 or 0; otherwise the
     * animator runs from the current alpha over range = target - current. For example, selecting
     * from 0.25 gives offset 0.25 and range 0.75, and nothing starts when the alpha already
     * matches.
     */
    public static void setRowSelected(PlayerViewHolder2 vh, boolean selected, boolean immediate) {
        SlideAnimator slideAnimator = vh.binding;
        ItemPresenter presenter = slideAnimator.target;
        AnimationProperty vh2 = slideAnimator.property;
        TimeAnimator animator = slideAnimator.animator;
        animator.end();
        final float valueScalar;
        if (selected) {
            valueScalar = 1.0f;
        } else {
            valueScalar = 0.0f;
        }

        if (immediate) {
            presenter.updateAlpha(vh2, valueScalar);
        } else {
            presenter.getClass();
            PageHolder hvhold = ItemPresenter.toPresenterHolder(vh2);
            if (hvhold.alpha != valueScalar) {
                slideAnimator.offset = ItemPresenter.toPresenterHolder(vh2).alpha;
                slideAnimator.range = valueScalar - slideAnimator.offset;
                animator.start();
            }
        }

        ItemPresenter presenter2 = (ItemPresenter) vh.host;
        AnimationProperty vh3 = vh.callbacks;
        presenter2.getClass();
        PageHolder hvh = ItemPresenter.toPresenterHolder(vh3);
        hvh.selected = selected;
        HorizontalGridView hgv = hvh.gridView;
        PlayerViewHolder2 cvh = (PlayerViewHolder2) hgv.findViewHolderForPosition(hgv.getSelectedPosition(), false);
        // The selected child of the row's horizontal grid is reported together with the row data,
        // and a row with no bound selected child reports a null item. Deselecting reports nothing.
        if (cvh != null) {
            if (selected) {
                RowClickListener presenterSelector = hvh.selectedListener;
                if (presenterSelector != null) {
                    presenterSelector.onItemSelected(cvh.tag, hvh.rowData);
                }
            }
        } else if (selected && hvh.selectedListener != null) {
            DataHolder data = hvh.rowData;
            hvh.selectedListener.onItemSelected(null, data);
        }
        // Header, activation and padding are refreshed for the new state in both cases.
        presenter2.updateHeaderVisibility(hvh);
        presenter2.updateActivation(hvh, hvh.view);
        presenter2.updatePadding(hvh);
        ItemPresenter.notifySelectedRow(hvh);
    }
}
