/*
 * Callback that stores or drops the saved view-hierarchy state of a leanback grid item in a cache
 * held by the grid's layout manager. Entries are keyed by the item's position as a decimal string.
 * The ring buffer's tail value picks the action: 1 removes the entry for the position, 2 and 3
 * save a fresh snapshot, and any other value does nothing.
 */
package unnamed;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import androidx.leanback.widget.GridLayoutManager;

public final class GridStateSaver implements ItemStateCallback {
    public final GridHost owner;

    public GridStateSaver(GridHost owner) {
        this.owner = owner;
    }

    public final void saveViewState(ViewHolderBase facet) {
        GridLayoutManager layoutManager = owner.layoutManager;
        // getClass() acts as a null check here: a null layout manager throws NullPointerException
        // before any work is done.
        layoutManager.getClass();

        int pos = facet.getPosition();
        // A position of -1 is skipped, so no entry is ever keyed "-1".
        if (pos != -1) {
            IntRingBuffer ringBuffer = layoutManager.d0;
            View view = facet.itemView;

            TypefaceMemoryCache cache = null;
            switch (ringBuffer.tail) {
                case 1:
                    cache = (TypefaceMemoryCache) ringBuffer.buffer;
                    // An empty cache is left alone because there is nothing to remove.
                    if (cache != null && cache.size() != 0) {
                        cache.remove(Integer.toString(pos));
                    }
                    return;
                case 2:
                case 3:
                    cache = (TypefaceMemoryCache) ringBuffer.buffer;
                    if (cache != null) {
                        String key = Integer.toString(pos);
                        SparseArray<Parcelable> sparseArray = new SparseArray<>();
                        // For position 7, the whole view tree's state is captured into a new
                        // SparseArray and stored under the key "7".
                        view.saveHierarchyState(sparseArray);
                        cache.put(key, sparseArray);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
