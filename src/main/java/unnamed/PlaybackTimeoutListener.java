package unnamed;

/** Told when a video that was started has not begun playing within the start timeout. */
public interface PlaybackTimeoutListener {
    void onStartTimeout(String videoId);
}
