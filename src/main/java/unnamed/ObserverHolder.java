/*
 * Relays each change event of a RowAdapter's data source to the matching notify method of that
 * same adapter, with position and count passed on unchanged, so the adapter's list updates just
 * the affected range.
 */
package unnamed;

/** Passes the changes of a row adapter's data on to the row adapter's own list. */
public final class ObserverHolder extends DataObserver {
    public final RowAdapter adapter;

    public ObserverHolder(RowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        // A change with no range given makes the adapter rebind every row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
