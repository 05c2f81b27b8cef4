package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a read-only list forward from _index (ReadOnlyListIterator adds the backward walk); kind
 * is the caller's tag for the walk.
 */
public class ListIteratorBase implements Iterator {
    public final AbstractReadOnlyList source;
    public final byte kind;
    public int _index;

    public ListIteratorBase(AbstractReadOnlyList source, byte kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return _index < source.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return source.get(_index++);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
