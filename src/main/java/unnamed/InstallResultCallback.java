package unnamed;

/** Callback type that ComponentWrapper implements; no method is called through it. */
public interface InstallResultCallback {
}
