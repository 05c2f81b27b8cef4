/*
 * Adapter that fills one Picker column with one row per value from the column's minimum to its
 * maximum. Each row is labelled from the column's label array, or else by formatting the number.
 * The Picker itself then marks rows as selected and sets their focusability. The column is fetched
 * once in the constructor, so later changes to picker.columns are not seen.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.Picker;

public final class GridRowAdapter extends RecyclerBaseAdapter {
    public final int layoutResId;
    public final int columnIndex;
    // The picker column: start is its current value, end its minimum, spanFlags its maximum,
    // segments its labels and label the format of a value without labels.
    public final TextChunk column;
    public final int textViewId;
    public final Picker picker;

    public GridRowAdapter(Picker picker, int layoutResId, int textViewId, int columnIndex) {
        super();
        this.picker = picker;
        this.layoutResId = layoutResId;
        this.columnIndex = columnIndex;
        this.textViewId = textViewId;
        this.column = (TextChunk) picker.columns.get(columnIndex);
    }

    @Override
    public final int getItemCount() {
        if (this.column == null) {
            return 0;
        }
        // The range is inclusive: minimum 1 and maximum 12 give 12 rows, and a null column gives 0
        // rows.
        return (this.column.spanFlags - this.column.end) + 1;
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase holder, int position) {
        TitleViewHolder itemHolder = (TitleViewHolder) holder;
        if (!(itemHolder.titleView == null || this.column == null)) {
            // Position 0 maps to the minimum, so with minimum 1 the row at position 4 shows value
            // 5; the label array is indexed by that value.
            int value = this.column.end + position;
            itemHolder.titleView.setText(this.column.segments == null ? String.format(this.column.label, new Object[]{Integer.valueOf(value)}) : this.column.segments[value]);
        }
        View view = itemHolder.itemView;
        Picker picker = this.picker;
        // The row counts as selected when its position equals the selected position of this
        // column's grid view.
        picker.updateItemSelection(view, ((VerticalGridView) picker.columnViews.get(this.columnIndex)).getSelectedPosition() == position, this.columnIndex, false);
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(this.layoutResId, parent, false);
        // A textViewId of 0 means the inflated root is itself the TextView.
        return new TitleViewHolder(inflate, this.textViewId != 0 ? (TextView) inflate.findViewById(this.textViewId) : (TextView) inflate);
    }

    /**
     * Attached rows become focusable only while the picker is activated.
     */
    @Override
    public final void onViewAttachedToWindow(ViewHolderBase holder) {
        ((TitleViewHolder) holder).itemView.setFocusable(this.picker.isActivated());
    }
}
