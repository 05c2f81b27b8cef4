/*
 * Runs one of two jobs chosen by kind: kind 0 reapplies a DialogStyler's focus highlight to
 * whatever its host view has focused, and any other kind is one watchdog tick of a
 * YouTubeWatchPlayer that requeues itself, then starts a page sample through JavaScript or reports
 * a named error.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.webkit.WebView;

public final class TaskRunnable implements Runnable {
    public final byte kind;
    public final Object target;

    public TaskRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Object target = this.target;

        switch (kind) {
            case 0:
                {
                    DialogStyler styler = (DialogStyler) target;
                    // findFocus may return null when nothing in the host has focus;
                    // applyFocusHighlight receives it as is.
                    styler.applyFocusHighlight(styler.host.findFocus());

                    break;
                }
            default:
                {
                    // Watchdog tick: reschedules itself and reports stalled or unexpected page states.
                    YouTubeWatchPlayer player = (YouTubeWatchPlayer) target;
                    TaskRunnable timeoutTask = player.timeoutTask;
                    Handler handler = player.mainHandler;
                    TimeoutConfig config = player.config;
                    WebView webView = player.webView;

                    // A destroyed or failed player gets no reschedule, so the ticks stop there.
                    if (!player.destroyed && !player.failed) {
                        // Removing before posting leaves one queued copy of timeoutTask.
                        handler.removeCallbacks(timeoutTask);
                        int progressIntervalMs = config.pollIntervalMs;
                        WatchConfig wc = config.options;

                        handler.postDelayed(timeoutTask, (long) progressIntervalMs);
                        long currentTime = SystemClock.elapsedRealtime();

                        // && binds before ||: the error fires if paused and createdTime is at
                        // least callbackTimeoutMs old, or sampleRequested and sampleTime is; with
                        // a 5000 ms limit, exactly 5000 ms already counts.
                        if (player.paused && (currentTime - player.createdTime) >= wc.callbackTimeoutMs || player.sampleRequested && (currentTime - player.sampleTime) >= wc.callbackTimeoutMs) {
                            player.reportError("javascript_callback_timeout");
                        } else if (player.wasPlaying && player.overlayCleared || !player.playing || SystemClock.elapsedRealtime() - player.lastPlayTime <= config.startupTimeoutMs) {
                            if (player.ready && player.isWatchUrl(webView.getUrl())) {
                                // Setting paused and createdTime here blocks further samples while
                                // paused stays true and starts the first timeout check above.
                                if (!player.paused && !player.sampleRequested) {
                                    int sampleId = player.pendingSampleId;
                                    player.paused = true;
                                    player.createdTime = currentTime;
                                    webView.evaluateJavascript("window.__karaboxWatch ? window.__karaboxWatch.sample(" + player.playing + ") : {runtimeMissing:true}", new PageSampleCallback(player, sampleId, (byte) 0));
                                }
                            } else if (player.pendingSampleId > 0 && webView.getUrl() != null && !"about:blank".equals(webView.getUrl()) && !player.isConsentUri(Uri.parse(webView.getUrl()))) {
                                // Reached only when the page is not a ready watch page: a
                                // non-blank, non-consent URL after a sample id was issued is
                                // reported.
                                player.reportError("unexpected_url");
                            }
                        } else {
                            player.reportError(player.wasPlaying ? "unmute_timeout" : "startup_timeout");
                        }
                    }
                }
        }
    }
}
