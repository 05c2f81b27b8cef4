package unnamed;

/**
 * An adapter observer that may also take notice of changed items by range; every change still
 * reaches onChanged through the range callbacks.
 */
public abstract class AdapterObserver extends DataObserver {
    public void onItemsChanged(int positionStart, int itemCount) {
    }
}
