package unnamed;

/**
 * Follows the owner's lifecycle for a saved-state registry: state may be saved from ON_START
 * until ON_STOP.
 */
public final class RegistryObserver implements ItemBinder {
    public final StateRegistry registry;

    public RegistryObserver(StateRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void bind(BaseSession owner, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_START) registry.allowingSave = true;
        else if (event == LifecycleEvent.ON_STOP) registry.allowingSave = false;
    }
}
