package unnamed;

/** Hears which ranges of a list changed: position and count, or from and to for a move. */
public interface RangeObserver {
    void notifyInserted(int position, int count);

    void notifyRemoved(int position, int count);

    void notifyMoved(int fromPosition, int toPosition);

    void notifyChanged(int position, int count);
}
