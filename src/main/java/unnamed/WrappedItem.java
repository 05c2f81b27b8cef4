package unnamed;

/**
 * Holder whose string form is the wrapped content's.
 */
public final class WrappedItem {

    public final ContentInfoAccess item;

    public WrappedItem(ContentInfoAccess item) {
        this.item = item;
    }

    @Override
    public final String toString() {
        return this.item.toString();
    }
}
