package unnamed;

/** Told when a web video has not started within its start timeout. */
public interface PlaybackTimeoutListener {
    void onStartTimeout(String videoId);
}
