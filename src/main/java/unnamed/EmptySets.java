/*
 * Holds one shared immutable empty Set from Collections for reuse.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public abstract class EmptySets {
    public static final Set emptySet = Collections.EMPTY_SET;
}
