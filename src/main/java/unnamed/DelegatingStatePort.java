/*
 * Marker type extending BaseCallback with no members of its own.
 */
package unnamed;

public interface DelegatingStatePort extends BaseCallback {
}
