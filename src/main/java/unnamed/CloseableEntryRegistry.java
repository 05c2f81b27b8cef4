/*
 * Tears down every registered entry: for each value in the insertion-ordered map it closes the
 * Closeable values in the entry's tags map and the items of its closeables collection, each under
 * that container's own lock, then calls onCleared, and only after all entries empties the map.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;

public final class CloseableEntryRegistry {
    public final LinkedHashMap entries = new LinkedHashMap();

    public final void closeAll() {
        // An IOException from any close is rethrown unchecked, which ends the loop, so later
        // entries are neither closed nor cleared and the map still holds all of them.
        for (ClearableModel entry : (Collection<ClearableModel>) entries.values()) {
            java.util.Iterator it;
            synchronized (entry.tags) {
                for (Object value : entry.tags.values()) {
                    if (value instanceof Closeable) {
                        try {
                            ((Closeable) value).close();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
            synchronized (entry.closeables) {
                it = entry.closeables.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (UiHelpers.isNotNull((Closeable) next)) {
                        try {
                            ((Closeable) next).close();
                        } catch (IOException e2) {
                            throw new RuntimeException(e2);
                        }
                    }
                }
            }
            entry.onCleared();
        }
        entries.clear();
    }
}
