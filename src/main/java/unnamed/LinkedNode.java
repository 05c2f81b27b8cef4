/*
 * Immutable key/value entry that also carries next and previous links, so the code that owns the
 * entries can chain them in both directions. Equality and hashing use both key and value, and
 * setValue cannot replace the value.
 */
package unnamed;

import java.util.Map;

public final class LinkedNode implements Map.Entry {
    public final Object key;
    /**
     * The links are public and mutable; this class never sets them itself.
     */
    public LinkedNode next;
    public LinkedNode previous;

    public final Object value;

    public LinkedNode(Object key, Object val) {
        this.key = key;
        this.value = val;
    }

    @Override
    public final boolean equals(Object other) {
        if(((Object)this) == other) {
            return true;
        }
        // Only another LinkedNode can be equal. Key and value are compared with equals, so both
        // must be non-null.
        if(other instanceof LinkedNode) {
            Object otherKey = ((LinkedNode)other).getKey();
            Object otherValue = ((LinkedNode)other).getValue();
            return this.key.equals(otherKey) && this.value.equals(otherValue);
        }
        return false;
    }

    @Override  // java.util.Map$Entry
    public final Object getKey() {
        return this.key;
    }

    @Override  // java.util.Map$Entry
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        // XOR of the two hash codes, matching the Map.Entry formula for a non-null key and value,
        // so equal nodes hash alike.
        return this.value.hashCode() ^ this.key.hashCode();
    }

    @Override  // java.util.Map$Entry
    public final Object setValue(Object value) {
        // Entries are read-only; any attempt to change the value throws.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
