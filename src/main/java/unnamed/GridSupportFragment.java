package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import androidx.leanback.widget.VerticalGridView;

/**
 * Base of the TV player's result fragment: a vertical grid of rows whose RowAdapter shows the rows
 * of the adapter set by the activity. Listeners must be set before the views are created.
 */
public class GridSupportFragment extends Fragment {
    public DecryptedFileServer adapter;
    public final RowAdapter bridgeAdapter = new RowAdapter();
    public ZoomHelper bridgeAdapterListener;
    public VerticalGridView verticalGridView;
    public PlayerViewHolder2 selectedViewHolder;
    public boolean viewsCreated;
    public RowClickListener onItemViewClickedListener;
    public RowClickListener onItemViewSelectedListener;
    public int selectedPosition = -1;
    /** Presenter list that every row's item adapter shares, taken from the first row. */
    public ArrayList sharedPresenters;
    public boolean expand = true;
    public boolean afterEntranceTransition = true;
    public boolean freezeRows;

    public GridSupportFragment() {
        // The row adapter reports row creation, attachment and recycling back to this fragment.
        bridgeAdapter.headerPresenter = new ComponentWrapper(this);
    }

    /** Selects or unselects a row: its select level, at once or animated, and its row state. */
    public static void setRowViewSelected(PlayerViewHolder2 holder, boolean selected, boolean immediate) {
        SlideAnimator animator = holder.binding;
        animator.animator.end();
        float end = selected ? 1 : 0;
        PageHolder rowHolder = ItemPresenter.toPresenterHolder(holder.callbacks);
        if (immediate) {
            animator.target.updateAlpha(animator.property, end);
        } else if (rowHolder.alpha != end) {
            animator.offset = rowHolder.alpha;
            animator.range = end - rowHolder.alpha;
            animator.animator.start();
        }
        ((AnimationTarget) holder.host).onRowViewSelected(rowHolder, selected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        verticalGridView = new VerticalGridView(inflater.getContext());
        // The row that takes the selection is lit (animated) and the one that had it is dimmed.
        verticalGridView.setOnChildSelectedListener((parent, view, position, id) -> {
            PlayerViewHolder2 holder = view == null ? null : (PlayerViewHolder2) verticalGridView.getChildViewHolder(view);
            if (selectedViewHolder != holder) {
                if (selectedViewHolder != null) {
                    setRowViewSelected(selectedViewHolder, false, false);
                }
                selectedViewHolder = holder;
                if (holder != null) {
                    setRowViewSelected(holder, true, false);
                }
            }
        });
        setAdapterAndSelection();
        viewsCreated = true;
        return verticalGridView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        verticalGridView = null;
        viewsCreated = false;
    }

    /** Puts the row adapter on the grid and restores the selected row. */
    public final void setAdapterAndSelection() {
        if (adapter == null || verticalGridView == null) {
            return;
        }
        if (verticalGridView.getAdapter() != bridgeAdapter) {
            verticalGridView.setAdapter(bridgeAdapter);
        }
        if (selectedPosition >= 0) {
            verticalGridView.setSelectedPosition(selectedPosition);
        }
    }
}
