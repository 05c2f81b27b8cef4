package unnamed;

/** The web video player a screen drives (PlayerModel). */
public interface PlayerController {
    /** Loads the video at startSeconds without starting it. */
    void cueVideo(String videoUrl, float startSeconds);
}
