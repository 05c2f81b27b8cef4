/*
 * Receives bindItem calls with a grid, the selected holder and its position, and applies the
 * selection to owner according to kind. Kind 0 casts owner to RowsGridFragment, and other kinds
 * cast it to a Picker that must also be a DatePicker.
 */
package unnamed;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.DatePicker;
import androidx.leanback.widget.picker.Picker;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * kind 0 tracks row selection for a RowsGridFragment. Any other kind maps a picker column's selected
 * position onto the date picker's calendar.
 */
public final class SelectionDispatcher extends ItemBinder2 {
    public final byte kind;
    public final Object owner;

    public SelectionDispatcher(Object obj, byte b) {
        super();
        this.kind = b;
        this.owner = obj;
    }

    @Override // unnamed.ItemBinder2
    public final void bindItem(RecyclerView recyclerView, ViewHolderBase viewHolderBase, int i) {
        switch (this.kind) {
            case 0:
                RowsGridFragment rowsFragment = (RowsGridFragment) this.owner;
                SelectionRestoreObserver dataObserver = rowsFragment.dataObserver;
                // While the observer waits to restore the selection, selection changes are dropped and
                // selectedPosition keeps its old value.
                if (dataObserver.observerRegistered) {
                    return;
                }
                // selectedPosition is stored even when the same holder is selected again; only a
                // different holder moves the selected state.
                rowsFragment.selectedPosition = i;
                PlayerViewHolder2 rowViewHolder = rowsFragment.selectedRow;
                if (rowViewHolder != viewHolderBase) {
                    if (rowViewHolder != null) {
                        RowsGridFragment.setRowSelected(rowViewHolder, false, false);
                    }
                    PlayerViewHolder2 rowViewHolder2 = (PlayerViewHolder2) viewHolderBase;
                    rowsFragment.selectedRow = rowViewHolder2;
                    if (rowViewHolder2 != null) {
                        RowsGridFragment.setRowSelected(rowViewHolder2, true, false);
                    }
                    break;
                }
                break;
            default:
                VerticalGridView verticalGridView = (VerticalGridView) recyclerView;
                Picker columnPicker = (Picker) this.owner;
                // If the grid is not in columnViews, indexOf gives -1 and the columns.get below
                // throws.
                int indexOf = columnPicker.columnViews.indexOf(verticalGridView);
                columnPicker.onColumnSelected(indexOf);
                if (viewHolderBase != null) {
                    // Position plus the column's end field. For example, position 14 with end 1
                    // gives 15.
                    int i2 = i + ((TextChunk) columnPicker.columns.get(indexOf)).end;
                    DatePicker datePicker = (DatePicker) columnPicker;
                    // G is reset from F before each change, so the delta is applied to F's time
                    // and does not build up across calls.
                    datePicker.G.setTimeInMillis(datePicker.F.getTimeInMillis());
                    ArrayList arrayList = datePicker.columns;
                    int i3 = (arrayList == null ? null : (TextChunk) arrayList.get(indexOf)).start;
                    // Calendar fields 5, 2 and 1 are day of month, month and year, matched against
                    // the columns y, x and z. Example: i2 15 with start 1 adds 14 to the matched
                    // field.
                    if (indexOf == datePicker.y) {
                        datePicker.G.add(5, i2 - i3);
                    } else if (indexOf == datePicker.x) {
                        datePicker.G.add(2, i2 - i3);
                    } else if (indexOf == datePicker.z) {
                        datePicker.G.add(1, i2 - i3);
                    } else {
                        // Any other column goes to throwIllegalArgument, and h is not called.
                        RatingBundleCreator.throwIllegalArgument();
                        break;
                    }
                    datePicker.h(datePicker.G.get(1), datePicker.G.get(2), datePicker.G.get(5));
                    break;
                }
                break;
        }
    }
}
