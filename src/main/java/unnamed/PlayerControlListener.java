package unnamed;

/** What a player (KaraokePlayer, KaraokeVideoPlayer) reports to the screen that plays through it. */
public interface PlayerControlListener {
    void onReady();

    void onComplete();

    /** code: 10002 file with two tracks, 10005 file or other source, 10006 direct stream, 10008, 10010 DASH. */
    void onError(int code);

    /** 10015: a stream url that did not open. */
    default void onErrorWithUrl(int code, String url) {
        onError(code);
    }

    default void onStreamError(int code, String url) {
        onErrorWithUrl(code, url);
    }

    /** The player's video output was switched on or off. */
    default void onRenderStateChanged(boolean enabled) {
    }
}
