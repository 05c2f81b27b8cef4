/*
 * Abstract base whose only state is an insertion-ordered map, entries, for subclasses to use.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class OrderedRegistry {
    public final LinkedHashMap entries = new LinkedHashMap();
}
