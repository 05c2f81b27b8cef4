package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        verticalGridView = new VerticalGridView(inflater.getContext());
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
