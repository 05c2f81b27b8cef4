package unnamed;

/**
 * Hears changes of a row adapter's data. Range changes fall back to onChanged; while suppressed is
 * set, selection changes that follow data changes are ignored by the owner.
 */
public abstract class DataObserver {
    public boolean suppressed;

    public void onChanged() {
    }

    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    public void onItemRangeMoved(int fromPosition, int toPosition) {
        onChanged();
    }
}
