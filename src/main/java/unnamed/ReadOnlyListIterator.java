/*
 * Bidirectional iterator over an AbstractReadOnlyList that reads elements through list.get. It
 * rejects add and set with UnsupportedOperationException. The cursor _index is inherited from
 * ListIteratorBase.
 */
package unnamed;

import java.util.ListIterator;

public final class ReadOnlyListIterator extends ListIteratorBase implements ListIterator {
    public final AbstractReadOnlyList list;

    @Override
    public void add(Object node) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean hasPrevious() {
        return _index > 0;
    }

    @Override
    public int nextIndex() {
        return _index;
    }

    @Override
    public Object previous() {
        if (hasPrevious()) {
            // Pre-decrement: with _index 3, previous() returns element 2 and leaves the cursor at
            // 2, the value previousIndex() gave before the call.
            return list.get(--_index);
        }
        // At the start of the list no earlier element exists, so the failure is reported through
        // ObjectFactory.throwNoSuchElement.
        ObjectFactory.throwNoSuchElement();
        return null;
    }

    @Override
    public int previousIndex() {
        return _index - 1;
    }

    @Override
    public void set(Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public ReadOnlyListIterator(AbstractReadOnlyList list, int index) {
        super(list, (byte) 0);
        this.list = list;
        // The starting index is checked against the list size before it becomes the cursor.
        AbstractReadOnlyList.Companion.checkPositionIndex(index, list.size());
        this._index = index;
    }
}
