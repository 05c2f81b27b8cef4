/*
 * Maps a File to its last-modified time in ms, or 0 if it is missing or unreadable.
 */
package unnamed;

import java.io.File;
import java.util.function.ToLongFunction;

public final class LastModifiedFunction implements ToLongFunction {
    @Override
    public final long applyAsLong(Object file) {
        return ((File)file).lastModified();
    }
}
