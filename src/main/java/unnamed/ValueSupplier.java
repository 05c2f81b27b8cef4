/*
 * A BaseCallback that can also hand back a value through getValue.
 */
package unnamed;

public interface ValueSupplier extends BaseCallback {
    Object getValue();
}
