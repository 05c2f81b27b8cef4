/*
 * Binds one DirectoryMonitor to LiveData observer activity. The constructor takes the monitor's
 * single listener slot. onActive marks the monitor started, redelivers any cached result, starts a
 * lazily created watcher, and launches a new ViewController load task when content changed or
 * nothing is cached. onInactive marks it stopped and cancels the task. The owner and observer pair
 * is remembered so reattach can re-register it, and removeObserver clears that pair.
 */
package unnamed;

import java.util.List;

/**
 * Live data that registers itself as the listener of a directory monitor and
 * starts the monitor while it has active observers.
 */
public final class LoaderInfo extends androidx.lifecycle.LiveData {
    public final DirectoryMonitor loader;

    /**
     * Kept only so reattach can re-register the same observer and owner pair.
     */
    public TranslationService owner;
    public BaseSession observer;

    public LoaderInfo(DirectoryMonitor loader) {
        this.loader = loader;

        // A monitor accepts one listener, so creating a second LoaderInfo for the same monitor
        // fails here.
        if (loader.listener != null) {
            Logger2.fail("There is already a listener registered");
            throw null;
        }

        loader.listener = this;
    }

    @Override // androidx.lifecycle.LiveData
    public final void onActive() {
        DirectoryMonitor directoryMonitor = loader;
        directoryMonitor.started = true;
        directoryMonitor.reset = false;
        directoryMonitor.abandoned = false;
        // Observers that become active receive the cached list at once, before any reload.
        List list = directoryMonitor.result;
        if (list != null) {
            directoryMonitor.deliverResult(list);
        }
        DirectoryWatcher directoryWatcher = directoryMonitor.watcher;
        // The watcher is created on first activation and reused on later ones.
        if (directoryWatcher == null) {
            directoryWatcher = new DirectoryWatcher(directoryMonitor, directoryMonitor.directory);
            directoryMonitor.watcher = directoryWatcher;
        }
        directoryWatcher.startWatching();
        // The change flag is consumed here but folded into pendingChange, so it stays recorded.
        // For example, changed true and pending false leaves contentChanged false and
        // pendingChange true.
        boolean changed = directoryMonitor.contentChanged;
        directoryMonitor.contentChanged = false;
        directoryMonitor.pendingChange = changed | directoryMonitor.pendingChange;
        // A cached result without a pending change needs no reload.
        if (!changed && directoryMonitor.result != null) {
            return;
        }
        // The current task is cancelled before it is replaced with a fresh load task for the same
        // monitor.
        directoryMonitor.cancelTask();
        directoryMonitor.task = new ViewController(directoryMonitor);
        directoryMonitor.startTask();
    }

    @Override // androidx.lifecycle.LiveData
    public final void onInactive() {
        DirectoryMonitor directoryMonitor = loader;
        directoryMonitor.started = false;
        directoryMonitor.cancelTask();
    }

    @Override // androidx.lifecycle.LiveData
    public final void removeObserver(TranslationService lifecycleOwner) {
        super.removeObserver(lifecycleOwner);
        observer = null;
        owner = null;
    }

    public final void reattach() {
        TranslationService tranLifecycleOwner = owner;
        BaseSession baseSession = observer;
        // Re-registration needs both the owner and the observer; if either is null, nothing
        // happens.
        if (baseSession != null && tranLifecycleOwner != null) {
            super.removeObserver(tranLifecycleOwner);
            observe(baseSession, tranLifecycleOwner);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("LoaderInfo{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" #0 : ");
        EvoHomeClient.appendDescription(sb, loader);
        sb.append("}}");
        return sb.toString();
    }
}
