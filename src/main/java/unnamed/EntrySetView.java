package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

/** The entries of an ArrayBackedList; removing through the iterator removes from the map. */
public final class EntrySetView extends AbstractSet {
    public final ArrayBackedList map;

    public EntrySetView(ArrayBackedList map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new MapEntryIterator(map);
    }

    @Override
    public int size() {
        return map.size;
    }
}
