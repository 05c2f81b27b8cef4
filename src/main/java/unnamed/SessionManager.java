package unnamed;

/**
 * The process-wide ImageLoader (thumbnail loader and error log) as the speaker screen reaches it,
 * to release it when the screen closes, as SpeakerV2Activity does.
 */
public final class SessionManager {
    private SessionManager() {
    }

    public static ImageLoader getInstance() {
        return ImageLoader.getInstance();
    }
}
