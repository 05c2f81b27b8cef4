package unnamed;

import java.util.AbstractCollection;

/** A read-only collection whose size comes from getSize(); printing it shows itself as "(this Collection)". */
public abstract class BaseCollection extends AbstractCollection {
    public abstract int getSize();

    @Override
    public int size() {
        return getSize();
    }
}
