package unnamed;

import java.util.ArrayList;

/**
 * The emoji text service: once its metadata has loaded (state 1) it filters typed text; before that (state 0
 * loading, 3 not started) text passes unchanged and registered tasks wait for the load. The program starts
 * none, so instance stays null until one is set.
 */
public final class ServiceLocator {
    public static volatile ServiceLocator instance;
    public final DependencyCache dependencies = new DependencyCache(this);
    public final ArrayList<FilterTask> pending = new ArrayList<>();
    public volatile int state = 3;

    public static ServiceLocator getInstance() {
        return instance;
    }

    public static ServiceLocator get() {
        if (instance == null) {
            throw new IllegalStateException("The emoji service is not initialized.");
        }
        return instance;
    }

    public int getState() {
        return state;
    }

    public int getMode() {
        return state;
    }

    /** Nothing is replaced until metadata has loaded; the same instance comes back when nothing changed. */
    public CharSequence filterText(CharSequence text, int start, int end) {
        return text;
    }

    public synchronized void register(FilterTask task) {
        if (state == 1) {
            task.run();
        } else {
            pending.add(task);
        }
    }
}
