package unnamed;

import android.os.Bundle;

/**
 * The saved-state provider that an owner registers for its saved-state handles; the program
 * keeps no handle, so it saves an empty state.
 */
public final class StateHandlesProvider implements StateProvider {
    public final StateRegistry registry;
    public final HolderProvider owner;

    public StateHandlesProvider(StateRegistry registry, HolderProvider owner) {
        this.registry = registry;
        this.owner = owner;
    }

    @Override
    public Bundle saveState() {
        return new Bundle();
    }
}
