/*
 * Reports fragment reuse as a strict-mode violation. The violation is logged at debug level only
 * when the FragmentManager tag allows it. Pending actions then run on the fragment and on each of
 * its ancestors.
 */
package unnamed;

import android.util.Log;

public abstract class FragmentViolations {
    public static final SingletonHolder defaultPolicy = SingletonHolder.INSTANCE;

    /**
     * Walks the parent chain upward from the given fragment and skips any fragment that has no
     * host or is not attached. It returns the shared default policy, and a null fragment simply
     * returns it.
     */
    public static SingletonHolder runPendingParents(AppFragment fragment) {
        while (fragment != null) {
            if (fragment.host != null && fragment.isAttached) {
                fragment.runPendingActions();
            }
            fragment = fragment.parent;
        }
        return defaultPolicy;
    }

    public static void logStrictModeViolation(InvalidSourceException violation) {
        if (!Log.isLoggable("FragmentManager", Log.DEBUG)) {
            return;
        }
        final AppFragment source = violation.source;
        Log.d("FragmentManager", "StrictMode violation in " + source.getClass().getName(), violation);
    }

    public static final void reportFragmentReuse(AppFragment fragment, String previousWho) {
        InvalidSourceException violation = new InvalidSourceException(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousWho);
        logStrictModeViolation(violation);
        runPendingParents(fragment);
    }
}
