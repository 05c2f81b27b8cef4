/*
 * Holds a primary and a secondary progress value fixed at construction. When run, it pushes the
 * primary value into the holder's web view state and out to each of that view's listeners. A
 * negative value counts as absent: a negative primary skips both the duration write and every
 * listener callback.
 */
package unnamed;

public final class ListenerNotifier implements Runnable {
    public final PlayerHolder target;
    public final float progress;
    public final float secondaryProgress;

    public ListenerNotifier(PlayerHolder target, float progress, float secondaryProgress) {
        this.target = target;
        this.progress = progress;
        this.secondaryProgress = secondaryProgress;
    }

    @Override
    public final void run() {
        PlayerHolder target = this.target;
        float progress = this.progress;
        float secondaryProgress = this.secondaryProgress;
        PlayerWebView webView = target.webView;
        if (progress >= 0) {
            // The duration is written only while the view is alive, a load is active and no watch
            // player is attached; the listeners below are called whether or not this write
            // happens.
            if (!webView.destroyed
                    && webView.loadActive
                    && webView.activeWatchPlayer == null) {
                webView.youTubePlayer.durationMs = PlayerModel.secondsToMillis(progress);
            }
        }
        for (ViewListener listener : webView.getListeners()) {
            if (progress >= 0) {
                listener.onFloatChanged(webView.getInstance(), progress);
            }
            if (secondaryProgress >= 0) {
                // the secondary value is not forwarded to listeners
                webView.getInstance();
            }
        }
    }
}
