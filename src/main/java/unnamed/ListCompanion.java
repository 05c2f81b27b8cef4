package unnamed;

import java.util.AbstractList;

/** A read-only list whose size comes from getSize(); Companion holds the index checks its subclasses use. */
public abstract class ListCompanion extends AbstractList {
    public static final Preconditions Companion = new Preconditions();

    public ListCompanion(int modCount) {
        this.modCount = modCount;
    }

    public abstract int getSize();

    @Override
    public int size() {
        return getSize();
    }
}
