package unnamed;

/** Hears a playback attempt's player errors and warnings (PlaybackErrorHandler). */
public interface PlaybackErrorListener {
    void onError(Exception error);

    void onWarning(String message, String inputType);
}
