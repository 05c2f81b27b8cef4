package unnamed;

import java.util.AbstractList;

/** A changeable list whose size comes from getSize() and whose remove(int) is removeAt(int); modCount counts structural changes. */
public abstract class AbstractMutableList extends AbstractList {
    public AbstractMutableList(int modCount) {
        this.modCount = modCount;
    }

    public abstract int getSize();

    @Override
    public int size() {
        return getSize();
    }

    public abstract Object removeAt(int index);

    @Override
    public Object remove(int index) {
        return removeAt(index);
    }
}
