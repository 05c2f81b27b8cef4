/*
 * A Map whose storage lives in the hash and slot arrays inherited from SongTitleMap. Lookups, puts
 * and removals go through the superclass. This class adds cached entry, key and value views,
 * whole-collection key checks and removal, and a bulk put that presizes the arrays. The compute,
 * merge, forEach and replaceAll overrides defer to the Map interface defaults, which work through
 * this map's own get, put, remove and entrySet.
 */
package unnamed;


import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class ArrayBackedList extends SongTitleMap implements Map {
  /**
   * Created on the first entrySet call and reused afterwards. The key and value views below follow
   * the same pattern, so each accessor hands out one shared view per map.
   */
  public EntrySetView entrySetView;
  public KeySetView keySetView;
  public ArraySetView valuesView;

  @Override
  public Object compute(Object key, BiFunction function) {
    return Map.super.compute(key, function);
  }

  @Override
  public Object computeIfAbsent(Object key, Function function) {
    return Map.super.computeIfAbsent(key, function);
  }

  @Override
  public Object computeIfPresent(Object key, BiFunction function) {
    return Map.super.computeIfPresent(key, function);
  }

  @Override
  public final java.util.Set entrySet() {
    EntrySetView entrySet = this.entrySetView;
    if (entrySet == null) {
      entrySet = new EntrySetView(this);
      this.entrySetView = entrySet;
    }
    Set<Object> set = entrySet;
    return set;
  }

  @Override
  public void forEach(BiConsumer consumer) {
    Map.super.forEach(consumer);
  }

  /**
   * Stops at the first key the map lacks; an empty collection yields true.
   */
  public final boolean containsAllKeys(Collection keys) {
    for (Object next : keys) {
      if (!super.containsKey(next)) {
        return false;
      }
    }
    return true;
  }

  public final boolean removeAllKeys(Collection keys) {
    int initialSize = this.size;
    for (Object next : keys) {
      super.remove(next);
    }
    // A change is detected only by comparing sizes, so keys that were absent, or repeated in the
    // collection, do not count.
    return initialSize != this.size;
  }

  @Override
  public final java.util.Set keySet() {
    KeySetView keySet = this.keySetView;
    if (keySet == null) {
      keySet = new KeySetView(this);
      this.keySetView = keySet;
    }
    Set<Object> set = keySet;
    return set;
  }

  @Override
  public Object merge(Object key, Object value, BiFunction function) {
    return Map.super.merge(key, value, function);
  }

  @Override
  public final void putAll(Map map) {
    // The target capacity assumes the two maps share no keys, so shared keys leave spare room. For
    // example, 3 entries plus a 4-entry map gives 7 hash slots and 14 array slots, since the array
    // is kept at two slots per hash slot.
    int requiredCapacity = this.size + map.size();
    int size = this.size;

    // Grow the backing arrays up front, then make sure nothing else changed the map meanwhile.
    int[] hashes = this.hashes;
    if (hashes.length < requiredCapacity) {
      this.hashes = Arrays.copyOf(hashes, requiredCapacity);
      this.array = Arrays.copyOf(this.array, requiredCapacity * 2);
    }

    // The size captured before growing must still match. Otherwise a
    // ConcurrentModificationException is thrown and nothing is copied.
    if (this.size == size) {
      for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
        Object key = entry.getKey();
        Object value = entry.getValue();
        super.put(key, value);
      }
      return;
    }

    throw new ConcurrentModificationException();
  }

  @Override
  public void replaceAll(BiFunction function) {
    Map.super.replaceAll(function);
  }

  @Override
  public final java.util.Collection values() {
    ArraySetView values = this.valuesView;
    if (values == null) {
      values = new ArraySetView(this);
      this.valuesView = values;
    }
    Collection<Object> collection = values;
    return collection;
  }

  public ArrayBackedList(int initialCapacity) {
    super(initialCapacity);
  }
}
