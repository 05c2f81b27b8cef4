/*
 * Presents an ArrayBackedList's keys as a Set, reading size and membership straight from the map
 * and iterating with CollectionIterator kind 0, so changes on either side show in both.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

/** The keys of an ArrayBackedList; removals write through to the map. */
public final class KeySetView extends AbstractSet {
    public final ArrayBackedList map;

    public KeySetView(ArrayBackedList map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new CollectionIterator(map, (byte) 0);
    }

    @Override
    public int size() {
        return map.size;
    }

    @Override
    public boolean contains(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean remove(Object key) {
        int index = map.indexOf(key);
        // A negative index means the key is absent; the map is left unchanged.
        if (index < 0) return false;
        map.removeAt(index);
        return true;
    }
}
