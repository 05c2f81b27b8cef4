package unnamed;

/**
 * Something with a lifecycle (an activity, a dialog, the process) that observers can follow.
 */
public interface BaseSession {
    androidx.lifecycle.LifecycleRegistry getLifecycle();
}
