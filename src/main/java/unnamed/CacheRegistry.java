/*
 * Holds one plain ArrayList and two ArrayBackedList instances, all created empty by the
 * constructor; the static instance field can hold one shared registry.
 */
package unnamed;

import java.util.ArrayList;

public final class CacheRegistry {
    public static CacheRegistry instance;
    public final ArrayList pendingList;
    public final ArrayBackedList freeList;
    public final ArrayBackedList usedList;
    public CacheRegistry() {
        this.pendingList = new ArrayList();
        this.freeList = new ArrayBackedList(0);
        this.usedList = new ArrayBackedList(0);
    }
}
