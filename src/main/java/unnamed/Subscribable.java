/*
 * Declares how a ReactiveObserver is registered with a source.
 */
package unnamed;

public interface Subscribable {
    void subscribe(ReactiveObserver reactiveObserver);
}
