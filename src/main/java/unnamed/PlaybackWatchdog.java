/*
 * Checks whether a playback attempt made progress after an error and then either arms a fresh
 * timeout or reports a fallback failure. The constructor captures the attempt generation, start
 * time, position and error code. run exits at once if the player has moved on to another attempt.
 */
package unnamed;

public final class PlaybackWatchdog implements Runnable {
    public final FallbackTask player;
    public final int generation;
    public final long startedAtMs;
    public final long positionMs;
    public final int errorCode;

    public PlaybackWatchdog(FallbackTask player, int generation, long startedAtMs, long positionMs, int errorCode) {
        this.player = player;
        this.generation = generation;
        this.startedAtMs = startedAtMs;
        this.positionMs = positionMs;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        FallbackTask player = this.player;
        int generation = this.generation;
        // A watchdog left over from an older attempt returns here without touching player state.
        if (!player.isCurrentAttempt(generation)) {
            return;
        }
        player.sampleLocked = false;
        long deltaMs = player.lastRenderMs - this.startedAtMs;
        // Example: startedAtMs 10000 and lastRenderMs 11500 give deltaMs 1500, which counts as
        // recovery only if bufferStartMs also passed positionMs.
        if (deltaMs > 1000L && player.bufferStartMs > this.positionMs) {
            player.webViewErrorSeen = true;
            player.operationRecordStep("recovered", "MainActivity action=ignore recovered=true advancedMs=" + deltaMs);
            // A non-negative seekTargetMs arms a 25000 ms SEEK_TIMEOUT; a negative one arms a
            // 45000 ms WEBVIEW_PLAY_TIMEOUT.
            long timeoutMs = player.seekTargetMs;
            long defaultTimeout = timeoutMs >= 0L ? 25000L : 45000L;
            String error = timeoutMs >= 0L ? "SEEK_TIMEOUT" : "WEBVIEW_PLAY_TIMEOUT";
            String timeoutMessage = timeoutMs >= 0L ? "Đã phát nhưng không xác nhận phát tiếp sau seek" : "WebView đã sẵn sàng nhưng chưa phát được";
            player.scheduleTimeout(error, generation, defaultTimeout, timeoutMessage);
            return;
        }
        // With no recovery, the error name is logged and reported with a WEBVIEW_ prefix and code
        // 5.
        player.logWebViewFallback(StringUtils.playerErrorName(this.errorCode), "fallback");
        player.reportResult("WEBVIEW_".concat(StringUtils.playerErrorName(this.errorCode)), 5, "WebView lỗi và không phục hồi sau 5 giây");
    }
}
