package unnamed;

/** Marks an object whose EventHandler methods are called on lifecycle events (ClassInfoCache, ObserverRegistry). */
public interface LifecycleListener {
}
