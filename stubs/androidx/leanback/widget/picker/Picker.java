// Stand-in for AndroidX leanback Picker: the picker's columns, each a VerticalGridView with the column's state beside it; the selected item of a column is lit, the others dimmed.
package androidx.leanback.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.leanback.widget.VerticalGridView;

import java.util.ArrayList;

public class Picker extends FrameLayout {
    /** mColumnViews: the grid of each column. */
    public final ArrayList columnViews = new ArrayList();
    /** mColumns: the state of each column. */
    public ArrayList columns = new ArrayList();
    /** mSelectedColumn. */
    int mSelectedColumn;

    public Picker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** updateColumnAlpha: lights the column's selected item and dims the others. */
    public void onColumnSelected(int columnIndex) {
        VerticalGridView column = (VerticalGridView) columnViews.get(columnIndex);
        int selected = column.getSelectedPosition();
        for (int i = 0; i < column.getChildCount(); i++) {
            View child = column.getChildAt(i);
            updateItemSelection(child, column.getChildViewHolder(child).getAdapterPosition() == selected, columnIndex, true);
        }
    }

    /**
     * setOrAnimateAlpha: in the selected column (or in a picker without focus) the selected item
     * shows fully and the others at half; in the other columns the selected item shows at half
     * and the others not at all.
     */
    public void updateItemSelection(View view, boolean selected, int columnIndex, boolean animate) {
        boolean shownAsActivated = columnIndex == mSelectedColumn || !hasFocus();
        float alpha = selected ? (shownAsActivated ? 1f : 0.5f) : (shownAsActivated ? 0.5f : 0f);
        view.animate().cancel();
        if (animate) {
            view.animate().alpha(alpha).setDuration(200).start();
        } else {
            view.setAlpha(alpha);
        }
    }
}
