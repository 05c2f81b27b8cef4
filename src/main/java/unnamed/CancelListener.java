package unnamed;

/** Callback type that AppBridge implements; no method is called through it. */
public interface CancelListener {
}
