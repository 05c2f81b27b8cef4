package unnamed;

/** A screen or tester that plays through a player and hears its events. */
public interface PlaybackListener extends PlayerControlListener {
    /** True while video covers the screen. */
    default void onFlagChanged(boolean flag) {
    }

    default void onPlaybackError(int code, String message) {
        onError(code);
    }

    @Override
    default void onRenderStateChanged(boolean enabled) {
        onFlagChanged(enabled);
    }
}
