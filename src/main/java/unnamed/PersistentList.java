/*
 * A type that exposes only an iterator over its elements.
 */
package unnamed;

import java.util.Iterator;

public interface PersistentList {
    Iterator iterator();
}
