package unnamed;

/** When the diagnostic web player of an attempt is ready, it becomes the attempt's player and loads the test video. */
public final class WebViewInitCallback extends ViewListener {
    public final FallbackTask session;
    public final int attempt;
    public final String videoId;

    public WebViewInitCallback(FallbackTask session, int attempt, String videoId) {
        this.session = session;
        this.attempt = attempt;
        this.videoId = videoId;
    }

    @Override
    public void onAttach(PlayerController controller) {
        // A player that comes up after its attempt was replaced is left alone.
        if (session.isCurrentAttempt(attempt)) {
            session.webPlayerControl = controller;
            ((PlayerModel) controller).loadVideo(videoId, 0.0f);
        }
    }
}
