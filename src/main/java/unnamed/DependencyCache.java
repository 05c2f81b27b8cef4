/*
 * Holds a ServiceLocator plus two volatile slots, whose writes become visible to other threads
 * without locking.
 */
package unnamed;

public final class DependencyCache {
    public final ServiceLocator source;
    public volatile DisplayPlan cachedHandler;
    public volatile ConnectionCache cachedConnectionCache;

    public DependencyCache(ServiceLocator source) {
        this.source = source;
    }
}
