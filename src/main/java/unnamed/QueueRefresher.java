package unnamed;

/** A background job of the speaker screen that the screen cancels when playback is reset. */
public interface QueueRefresher {
    void cancel();
}
