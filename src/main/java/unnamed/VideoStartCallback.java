package unnamed;

/** Told when a web video has not started within its start timeout. */
public interface VideoStartCallback {
    void onStartFallback(String expectedVideoId);
}
