/*
 * Carries one playback progress sample into the player's diagnostics. It runs only if the sample's
 * load slot is still the player's current load. It then hands the values to the FallbackTask
 * behind the player's listener, which records them and logs a "playback.webview.media" event.
 */
package unnamed;

public final class PlaybackReportTask implements Runnable {
    public final int width;
    public final int height;
    public final double frames;
    public final double positionMs;
    public final int slot;
    public final JavascriptSampleBridge owner;

    public PlaybackReportTask(JavascriptSampleBridge owner, int slot, double positionMs, double frames, int width, int height) {
        this.owner = owner;
        this.slot = slot;
        this.positionMs = positionMs;
        this.frames = frames;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        PlayerWebView player = owner.webView;
        // A sample from an earlier load is dropped, so late callbacks cannot overwrite the state
        // of a newer load.
        if (player.isCurrentLoad(slot)) {
            PlaybackListener listener = player.diagnosticListener;

            if (listener != null) {
                // Casting a double to long truncates toward zero, so 1234.9 ms becomes 1234.
                long tp = (long) positionMs;
                long frames = (long) this.frames;

                FallbackTask tester;
                // The diagnostic listener must be a NativePlayerListener, or this cast throws
                // ClassCastException.
                NativePlayerListener listener1 = ((NativePlayerListener) listener);
                tester = listener1.owner;

                // A sample counts only for the listener's current attempt and only with a positive
                // width and height. For example, a 0x0 size is ignored.
                if (tester.isCurrentAttempt(listener1.playerId) && width > 0 && height > 0) {
                    tester.iframeCallbackSeen = true;
                    tester.renderCount = ((tp));
                    tester.decodedFrameCount = ((frames));

                    tester.logger.event("playback.webview.media", new StringBuilder().append("positionMs=").append(tp).append(" frames=").append(frames).append(" size=").append(width).append("x").append(height).toString());
                }
            }
        }
    }
}
