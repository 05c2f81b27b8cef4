/*
 * Routes player errors and warnings to a FallbackTask, but only while sessionId is still that
 * task's current attempt, so callbacks from an older attempt are dropped. An error is logged under
 * a key built from the attempt name, set as the task's status message, and its cause chain is
 * searched for an HTTP response code.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PlaybackErrorHandler implements PlaybackErrorListener {
    public final FallbackTask session;
    public final int sessionId;
    public final AtomicBoolean reported;

    public PlaybackErrorHandler(FallbackTask session, int sessionId, AtomicBoolean reported) {
        this.session = session;
        this.sessionId = sessionId;
        this.reported = reported;
    }

    @Override
    public final void onError(Exception error) {
        int selectedSessionId = sessionId;
        FallbackTask playbackSession = session;
        if (playbackSession.isCurrentAttempt(selectedSessionId)) {
            playbackSession.logger.error("playback." + playbackSession.currentAttemptName() + ".native_error", error);
            playbackSession.setStatusMessage("exo ".concat(FallbackTask.describeThrowable(error)));
            Throwable cause = error;
            // The loop follows at most 16 causes, so a very long or cyclic chain cannot loop
            // forever. It stops at the first InvalidResponseCodeException by setting cause to
            // null. For example, a wrapper whose cause carries 404 stores responseCode "404". If
            // no such cause is found, responseCode is left as it was.
            for (int i = 0; cause != null && i < 16; i++) {
                if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                    playbackSession.responseCode = String.valueOf(((HttpDataSource.InvalidResponseCodeException) cause).responseCode);
                    cause = null;
                } else {
                    cause = cause.getCause();
                }
            }
        }
    }

    @Override
    public final void onWarning(String message, String inputType) {
        int selectedSessionId = sessionId;
        FallbackTask playbackSession = session;
        if (playbackSession.isCurrentAttempt(selectedSessionId)) {
            // The event key joins the attempt name and the message; for example, attempt name
            // "hls" and message "stall" give "playback.hls.stall", logged with inputType.
            playbackSession.logger.event("playback." + playbackSession.currentAttemptName() + "." + message, inputType);
        }
    }
}
