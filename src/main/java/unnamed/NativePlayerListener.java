/*
 * Receives playback and completion callbacks from one native player attempt and reports them to
 * the owning FallbackTask. Every callback first checks that its playerId is still the owner's
 * current attempt, so events from an abandoned player are ignored. Errors are logged, appended to
 * the status, recorded as a fallback decision and reported with result 5.
 */
package unnamed;

public final class NativePlayerListener implements PlaybackListener, CompletionListener {
    public final FallbackTask owner;
    public final int playerId;

    public NativePlayerListener(FallbackTask owner, int playerId) {
        this.owner = owner;
        this.playerId = playerId;
    }

    @Override
    public void onReady() {
        // The ready event only records a step; the outcome is decided later by the owner.
        if (this.owner.isCurrentAttempt(this.playerId)) {
            this.owner.operationRecordStep("prepared", "Native player READY; waiting for decoded output and advancing samples");
        }
    }

    @Override
    public void onFlagChanged(boolean flag) {
    }

    @Override
    public void onPlaybackError(int code, String detail) {
        if (this.owner.isCurrentAttempt(this.playerId)) {
            this.owner.logger.event("playback." + this.owner.currentAttemptName() + ".error", "appCode=" + code + " detail=" + detail);
            this.owner.appendStatus("appCode=" + code + (detail != null && !detail.isEmpty() ? " " + detail : ""));
            this.owner.logFallbackDecision("player_error");
            // Without a recorded HTTP response code, the result code is built from the player code
            // with a NATIVE_ prefix; otherwise it is HTTP_ plus that response code.
            this.owner.reportResult(this.owner.responseCode.isEmpty() ? StringConcat.appendInt(code, "NATIVE_") : "HTTP_" + this.owner.responseCode, 5, "Lỗi phát native" + (this.owner.responseCode.isEmpty() ? "" : " HTTP " + this.owner.responseCode));
        }
    }

    @Override
    public void onComplete() {
        if (this.owner.isCurrentAttempt(this.playerId)) {
            // Ending before the seek check finishes counts as a failure, reported as EARLY_END
            // with result 5.
            this.owner.reportResult("EARLY_END", 5, "Video kết thúc trước khi kiểm tra seek xong");
        }
    }

    @Override
    public void onError(int code) {
        // The empty detail means the status line gets only the appCode part.
        this.onPlaybackError(code, "");
    }
}
