/*
 * Item holding a directive index and a counter that starts at zero.
 */
package unnamed;

public final class IndexedItem extends BaseItem {
    public int index;
    public int count;

    public IndexedItem(int id, int directiveIndex) {
        super(id);
        this.index = directiveIndex;
        this.count = 0;
    }

}
