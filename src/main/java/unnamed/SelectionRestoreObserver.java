/*
 * Restores the host's saved grid selection after its row adapter reports a change. Both callbacks
 * do the same thing: if the flag says the observer is registered, it clears the flag and
 * unregisters from the host's adapter, then moves the host's grid to selectedPosition if the grid
 * exists.
 */
package unnamed;

/**
 * Stops observing the adapter and reapplies the host's selected position.
 */
public final class SelectionRestoreObserver extends AdapterObserver
{

    public boolean observerRegistered;
    public final RowsGridFragment host;

    public SelectionRestoreObserver(final RowsGridFragment host)
    {
        super();
        this.host = host;
        observerRegistered = false;
    }

    @Override
    public final void onChanged()
    {

        // Unregistering first means only the first change reapplies the saved position. The flag
        // stops a second unregister call if another callback arrives.
        if (observerRegistered)
        {
            observerRegistered = false;
            host.rowAdapter.observers.unregisterObserver(this);
        }

        final androidx.leanback.widget.BaseGridView grid = host.rowsGrid;
        if (grid != null)
        {
            grid.setSelectedPosition(host.selectedPosition);
        }

    }

    @Override
    public final void onItemsChanged(final int positionStart, final int itemCount)
    {
        if (observerRegistered)
        {
            observerRegistered = false;
            host.rowAdapter.observers.unregisterObserver(this);
        }

        final androidx.leanback.widget.BaseGridView grid = host.rowsGrid;
        if (grid != null)
        {
            grid.setSelectedPosition(host.selectedPosition);
        }
    }

}
