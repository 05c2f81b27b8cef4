package unnamed;

/** An item known by its id; IndexedItem adds a position and a count. */
public class BaseItem {
    public final int id;

    public BaseItem(int id) {
        this.id = id;
    }
}
