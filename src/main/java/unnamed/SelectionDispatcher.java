package unnamed;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.DatePicker;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * kind 0 tracks row selection for a RowsFragment. Any other kind maps a picker column's selected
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
                RowsFragment rowsFragment = (RowsFragment) this.owner;
                DataObserver dataObserver = rowsFragment.dataObserver;
                // While the observer is suppressed, selection changes are dropped and
                // selectedPosition keeps its old value.
                if (dataObserver.suppressed) {
                    return;
                }
                rowsFragment.selectedPosition = i;
                RowViewHolder rowViewHolder = rowsFragment.selectedRow;
                // The previous row is deselected before the new one is selected. Reselecting the
                // same holder changes nothing.
                if (rowViewHolder != viewHolderBase) {
                    if (rowViewHolder != null) {
                        RowsFragment.setRowSelected(rowViewHolder, false, false);
                    }
                    RowViewHolder rowViewHolder2 = (RowViewHolder) viewHolderBase;
                    rowsFragment.selectedRow = rowViewHolder2;
                    if (rowViewHolder2 != null) {
                        RowsFragment.setRowSelected(rowViewHolder2, true, false);
                    }
                    break;
                }
                break;
            default:
                VerticalGridView verticalGridView = (VerticalGridView) recyclerView;
                ColumnPicker columnPicker = (ColumnPicker) this.owner;
                int indexOf = columnPicker.columnViews.indexOf(verticalGridView);
                columnPicker.onColumnSelected(indexOf);
                if (viewHolderBase != null) {
                    int i2 = i + ((TextChunk) columnPicker.columnItems.get(indexOf)).end;
                    DatePicker datePicker = (DatePicker) columnPicker;
                    // The working calendar G is reset from F first, so the delta is applied to
                    // that date and not to an earlier edit.
                    datePicker.G.setTimeInMillis(datePicker.F.getTimeInMillis());
                    ArrayList arrayList = datePicker.c;
                    int i3 = (arrayList == null ? null : (TextChunk) arrayList.get(indexOf)).start;
                    if (indexOf == datePicker.y) {
                        // Calendar.add with DAY_OF_MONTH, MONTH or YEAR normalises overflow. A
                        // column matching none of these is rejected.
                        datePicker.G.add(5, i2 - i3);
                    } else if (indexOf == datePicker.x) {
                        datePicker.G.add(2, i2 - i3);
                    } else if (indexOf == datePicker.z) {
                        datePicker.G.add(1, i2 - i3);
                    } else {
                        RatingBundleCreator.throwUnsupported();
                        break;
                    }
                    datePicker.h(datePicker.G.get(1), datePicker.G.get(2), datePicker.G.get(5));
                    break;
                }
                break;
        }
    }
}
