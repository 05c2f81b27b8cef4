package unnamed;

/** A callback of no arguments that returns one result object. */
public interface ActionCallback extends BaseCallback {
    Object invoke();
}
