/*
 * Iterates by position over the keys or values of an ArrayBackedList, or over the values array of
 * an ArrayHolder, with kind chosen at construction. The end bound is taken from the backing's size
 * once and then only shrinks through this iterator's own remove(), so additions or removals made
 * elsewhere during iteration are not reflected. next() sets canRemove and remove() clears it,
 * which allows one removal per returned element.
 */
package unnamed;

import java.util.Iterator;

/**
 * One iterator over three backings: keys or values of an ArrayBackedList, or a ArrayHolder.
 */
public final class CollectionIterator implements Iterator, ItemCollection {

    /**
     * Position of the next element to return; after next() it is one past the element just
     * returned.
     */
    public int index;

    public Object source;

    // 0 iterates keys, 1 values of an ArrayBackedList, 2 the elements of a ArrayHolder
    public byte kind = 0;

    /**
     * True only between a next() and the following remove(), so each returned element can be
     * removed at most once.
     */
    public boolean canRemove;

    /**
     * Exclusive upper bound for index.
     */
    public int end;

    public CollectionIterator(int i) {
        this.end = i;
    }

    public CollectionIterator(ArrayBackedList arrayList, byte b) {
        this(arrayList.size);
        this.kind = b;
        switch (b) {
            case 1:
                this.source = arrayList;
                return;
            default:
                this.source = arrayList;
                return;
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.end;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            int i = this.index;
            byte b = this.kind;
            Object obj = this.source;
            switch (b) {
                case 0:
                    Object e = ((ArrayBackedList) obj).keyAt(i);
                    this.index++;
                    this.canRemove = true;
                    return e;
                case 1:
                    Object h = ((ArrayBackedList) obj).valueAt(i);
                    this.index++;
                    this.canRemove = true;
                    return h;
                default:
                    ArrayHolder capsulated = (ArrayHolder) obj;
                    Object[] objArr = capsulated.values;
                    Object obj2 = objArr[i];
                    this.index++;
                    this.canRemove = true;
                    return obj2;
            }
        } else {
            // Reached once index has reached end; the null return follows only if that call comes
            // back normally.
            ObjectFactory.throwNoSuchElement();
            return null;
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        // Steps index back onto the last returned element, removes it from the backing, then
        // lowers end, so the element that slides into that slot is returned next. Example: with 3
        // elements after two next() calls, index is 2; remove() deletes position 1, leaving index
        // 1 and end 2, and next() then returns what was at position 2.
        if (this.canRemove) {
            int i = this.index - 1;
            this.index = i;
            byte b = this.kind;
            Object obj = this.source;
            switch (b) {
                case 0:
                    ((ArrayBackedList) obj).removeAt(i);
                    break;
                case 1:
                    ((ArrayBackedList) obj).removeAt(i);
                    break;
                default:
                    ((ArrayHolder) obj).removeAt(i);
                    break;
            }
            this.end--;
            this.canRemove = false;
            return;
        }
        // Without a preceding next() this only logs, and leaves index, end and the backing
        // unchanged.
        Logger2.error("Call next() before removing an element.");
    }

    public CollectionIterator(ArrayHolder capsulated) {
        this(capsulated.size);
        this.kind = 2;
        this.source = capsulated;
    }
}
