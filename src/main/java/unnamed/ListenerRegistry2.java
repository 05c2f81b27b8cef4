/*
 * Model that owns a sparse array of LoaderInfo entries and tears each one down when cleared. For
 * each entry it cancels and abandons the loader and detaches the observer, emptying the observing
 * fragment's list if data had been delivered. It then unregisters the entry from its loader and
 * resets the loader's flags and cached result. Only after every entry passes are all slots nulled
 * and size set to 0.
 */
package unnamed;

import android.os.FileObserver;

public class ListenerRegistry2 extends ClearableModel {

    public final SparseObjectArray listeners = new SparseObjectArray();
    public boolean released = false;

    @Override
    public final void onCleared() {
        SparseObjectArray listeners = this.listeners;
        int count = listeners.size;
        int i = 0;
        // count is read once, so the loop covers only the entries present when clearing starts.
        while (i < count) {
            LoaderInfo info = (LoaderInfo) listeners.values[i];
            FileLoader loader = info.loader;
            loader.cancelLoad();
            loader.abandoned = true;
            LoaderObserver observer = info.observer;
            if (observer != null) {
                info.removeObserver(observer);
                // An observer that already delivered results gets its fragment's adapter emptied
                // and redrawn.
                if (observer.delivered) {
                    ItemListAdapter adapter = ((ItemListFragment) observer.callback).adapter;
                    adapter.items.clear();
                    adapter.notifyDataSetChanged();
                }
            }
            LoaderInfo registered = loader.listener;
            if (registered != null) {
                // The loader must point back at this same entry. A different or missing listener
                // stops the teardown partway with an error, leaving later entries and the array
                // untouched.
                if (registered == info) {
                    loader.listener = null;
                    if (observer != null) {
                        boolean delivered = observer.delivered;
                    }
                    loader.cancelLoad();
                    // A file observer is dropped only when a cached result exists; it is stopped
                    // and cleared together with that result.
                    if (loader.result != null) {
                        FileObserver fileObserver = loader.fileObserver;
                        if (fileObserver != null) {
                            fileObserver.stopWatching();
                            loader.fileObserver = null;
                        }
                        loader.result = null;
                    }
                    loader.reset = true;
                    loader.started = false;
                    loader.abandoned = false;
                    loader.contentChanged = false;
                    loader.processingChange = false;
                    i++;
                    continue;
                }
                ObjectFactory.throwIllegalArgument("Attempting to unregister the wrong listener");
                return;
            }
            Logger2.throwIllegalState("No listener register");
            return;
        }
        int size = listeners.size;
        Object[] values = listeners.values;
        // Nulling the slots releases the LoaderInfo references before size is reset to 0.
        for (int index = 0; index < size; index++) {
            values[index] = null;
        }
        listeners.size = 0;
    }
}
