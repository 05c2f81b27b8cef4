package unnamed;

/** A list holder told when the list reuses it for another item. */
public interface Recyclable {
    void recycle();
}
