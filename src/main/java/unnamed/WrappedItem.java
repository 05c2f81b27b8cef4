package unnamed;

/**
 * Holder whose string form is the wrapped descriptor's.
 */
public final class WrappedItem {

    public final Descriptor item;

    public WrappedItem(Descriptor item) {
        this.item = item;
    }

    @Override
    public final String toString() {
        return this.item.toString();
    }
}
