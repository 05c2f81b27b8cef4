/*
 * Marker interface that adds nothing to BaseCallback beyond its type.
 */
package unnamed;

public interface ContentReceiver extends BaseCallback {
}
