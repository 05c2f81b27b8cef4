/*
 * Holds one shared map with weakly held keys, wrapped for synchronized access from several
 * threads.
 */
package unnamed;

import java.util.Collections;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class WeakRegistry {
    /**
     * An entry goes away once its key is no longer strongly reachable. Iterating over the map
     * still requires synchronizing on it by hand.
     */
    public static final Map weakMap = Collections.synchronizedMap(new WeakHashMap());

}
