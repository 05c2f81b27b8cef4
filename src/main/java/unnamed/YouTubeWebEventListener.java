package unnamed;

/** Hears the web player's page becoming ready and its start timeout. */
public interface YouTubeWebEventListener extends PlaybackTimeoutListener {
    void onPageReady();
}
