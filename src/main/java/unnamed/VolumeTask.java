/*
 * Applies the float, read as seconds, to the web view's player model and then passes it to each
 * listener of the web view. The model changes only while the view is not destroyed, its load is
 * active and no watch player is set, but listeners are notified in every case.
 */
package unnamed;

public final class VolumeTask implements Runnable {
    public final PlayerHolder holder;
    public final float volume;
    /** 0 applies the value as the upper limit; any other value applies it as the current value. */
    public final byte mode;

    public VolumeTask(PlayerHolder host, float volume, byte mode) {
        this.mode = mode;
        this.holder = host;
        this.volume = volume;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final float volume = this.volume;
                final PlayerWebView animator = holder.webView;
                if (!animator.destroyed && animator.loadActive && animator.activeWatchPlayer == null) {
                    final PlayerModel state = animator.youTubePlayer;
                    state.durationMs = PlayerModel.secondsToMillis(volume);
                    // Pulls the position back to the new duration; a duration of zero or less sets
                    // no bound, so the position is left as it is.
                    if (state.durationMs > 0 && state.positionMs > state.durationMs)
                    {
                        state.positionMs = state.durationMs;
                    }
                }

                // Mode 0 reports through onFloatChanged, while other modes use
                // onPropertyFloatChanged.
                for (final ViewListener listener : holder.webView.getListeners())
                    listener.onFloatChanged(holder.webView.getInstance(), volume);
            }
            break;
            default: {
                final float volume = this.volume;
                PlayerWebView animator = holder.webView;
                if (!animator.destroyed && animator.loadActive && animator.activeWatchPlayer == null) {
                    // This path overwrites the position without checking it against the duration.
                    animator.youTubePlayer.positionMs = PlayerModel.secondsToMillis(volume);
                }

                for (final ViewListener listener : animator.getListeners()) {
                    listener.onPropertyFloatChanged(animator.getInstance(), volume);
                }
            }
        }
    }
}
