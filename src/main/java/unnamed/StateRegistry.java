package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;

/**
 * The saved-state registry of an activity or dialog: the providers that write state when the owner
 * is saved, and the state restored for them, handed out once per key.
 */
public final class StateRegistry {
    /** Providers by key, in registration order. */
    public final LinkedHashMap<String, StateProvider> components = new LinkedHashMap<>();
    public boolean attached;
    public boolean restored;
    /** True between ON_START and ON_STOP, while providers may be asked for state. */
    public boolean allowingSave = true;
    /** Restored state not yet consumed, by provider key. */
    public Bundle restoredState;

    public final void registerProvider(String key, StateProvider provider) {
        if (components.containsKey(key)) throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        components.put(key, provider);
    }

    /** The state restored under key, once; later calls for the same key get null. */
    public final Bundle consumeRestoredState(String key) {
        if (!restored) throw new IllegalStateException("You can consumeRestoredStateForKey only after super.onCreate of corresponding component");
        if (restoredState == null) return null;
        Bundle state = restoredState.getBundle(key);
        restoredState.remove(key);
        if (restoredState.isEmpty()) restoredState = null;
        return state;
    }
}
