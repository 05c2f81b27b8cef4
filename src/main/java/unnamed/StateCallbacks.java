package unnamed;

/**
 * Callbacks for start, stop and error.
 */
public interface StateCallbacks {
    void onStart();

    void onStop();

    void onError();
}
