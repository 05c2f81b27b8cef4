package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterator over the slots of an array-backed map that also serves as the current Map.Entry.
 */
public final class MapEntryIterator implements Iterator, Map.Entry {
    public final ArrayBackedList map;
    public int end;
    public int index;
    public boolean valid;

    /**
     * Creates an iterator positioned before the first slot.
     *
     * @param map The map being iterated; its size fixes the iteration range.
     */
    public MapEntryIterator(ArrayBackedList map) {
        this.map = map;
        // The end index is fixed at creation; only remove() on this iterator lowers it, so other
        // changes to the map during iteration are not tracked.
        this.end = map.size - 1;
        this.index = -1;
    }

    /**
     * Indicates whether the supplied object equals the current entry key and value.
     *
     * @param other Object to compare with this entry.
     * @return true only when both entry components are equal.
     */
    @Override
    public final boolean equals(Object other) {
        // The entry is valid only after next() and before remove(); otherwise every entry method
        // goes to the unsupported-operation path.
        if (this.valid) {
            if (other instanceof Map.Entry) {
                Map.Entry otherEntry = (Map.Entry) other;
                Object otherKey = otherEntry.getKey();
                return BaseMenuItem.objectsEqual(otherKey, this.map.keyAt(this.index))
                        && BaseMenuItem.objectsEqual(otherEntry.getValue(), this.map.valueAt(this.index));
            }
            return false;
        }
        Logger2.throwUnsupported("This container does not support retaining Map.Entry objects");
        return false;
    }

    /**
     * Returns the current entry key.
     *
     * @return Key stored at the entry's index.
     */
    @Override
    public final Object getKey() {
        if (this.valid) {
            return this.map.keyAt(this.index);
        }
        Logger2.throwUnsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    /**
     * Returns the current entry value.
     *
     * @return Value stored at the entry's index.
     */
    @Override
    public final Object getValue() {
        if (this.valid) {
            return this.map.valueAt(this.index);
        }
        Logger2.throwUnsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    /**
     * Indicates whether another slot exists before the original iteration boundary.
     *
     * @return true when [next] may return another entry.
     */
    @Override
    public final boolean hasNext() {
        return this.index < this.end;
    }

    /**
     * Combines the current key and value hash codes.
     *
     * @return Entry hash code.
     */
    @Override
    public final int hashCode() {
        if (this.valid) {
            int index = this.index;
            ArrayBackedList map = this.map;
            Object key = map.keyAt(index);
            Object value = map.valueAt(this.index);
            // Same key^value hash as the Map.Entry contract, with null counting as 0.
            return (key != null ? key.hashCode() : 0) ^ (value != null ? value.hashCode() : 0);
        }
        Logger2.throwUnsupported("This container does not support retaining Map.Entry objects");
        return 0;
    }

    /**
     * Moves to the next slot and exposes it as this iterator.
     *
     * @return The iterator positioned at the next slot.
     */
    @Override
    public final Object next() {
        if (hasNext()) {
            this.index++;
            this.valid = true;
            // Returns itself, so an entry held after the next call to next() reflects the new
            // slot.
            return this;
        }
        ObjectFactory.throwNoSuchElement();
        return null;
    }

    /**
     * Removes the current slot from the map.
     */
    @Override
    public final void remove() {
        if (this.valid) {
            this.map.removeAt(this.index);
            // Index and end both step back so the slot moved into the removed position is visited
            // next.
            this.index--;
            this.end--;
            this.valid = false;
            return;
        }
        // A second remove() without next() goes to the illegal-state path.
        ErrorLogger.throwIllegalState();
    }

    /**
     * Replaces the value stored at the current slot.
     *
     * @param newValue Value to store.
     * @return Previous value at the slot.
     */
    @Override
    public final Object setValue(Object newValue) {
        Object oldValue;
        if (this.valid) {
            oldValue = this.map.setValueAt(this.index, newValue);
        } else {
            Logger2.throwUnsupported("This container does not support retaining Map.Entry objects");
            oldValue = null;
        }
        return oldValue;
    }

    /**
     * Formats the entry as `key=value`.
     *
     * @return Textual representation of the current key and value.
     */
    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
