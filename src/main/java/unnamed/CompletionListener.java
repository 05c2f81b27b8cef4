package unnamed;

/** Hears the end of playback, or the error that ended it. */
public interface CompletionListener {
    void onComplete();

    void onError(int code);
}
