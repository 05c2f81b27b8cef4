package unnamed;

/**
 * Subtype of BaseCallback that declares no methods of its own.
 */
public interface Subscribable2 extends BaseCallback {
}
