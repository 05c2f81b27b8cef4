/*
 * Listens to ExoPlayer analytics callbacks but acts only on load errors; every other callback has
 * an empty body. onLoadError searches the error's cause and suppressed exceptions breadth-first
 * for an InvalidResponseCodeException, and for status 403 or 429 sends a playback error to
 * DiagnosticsReporter, tagged with PlaylistManager's first song. One flag per status code, checked
 * and set under this instance's monitor, is shared across calls.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** Listener that reports HTTP 403 (Forbidden) and 429 (Too Many Requests) errors to DiagnosticsReporter. */
public final class HttpErrorReporter implements AnalyticsListener {
    // Each error code is reported at most once
    public boolean reportedRateLimited;
    /**
     * Set only inside the synchronized block of onLoadError; nothing in this class clears it, so a
     * given instance reports 403 once for its lifetime.
     */
    public boolean reportedForbidden;

    @Override
    public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
                  IOException error, boolean wasCanceled) {
        // Walk the causes and suppressed exceptions to find an InvalidResponseCodeException anywhere.
        ArrayDeque<Throwable> queue = new ArrayDeque<>();
        // Identity set so each throwable is visited once, which stops a cause chain that loops
        // back on itself from cycling forever; identity rather than equals keeps distinct
        // exception objects apart.
        Set<Throwable> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        // Breadth-first from the reported error, so the shallowest match wins: if the error's
        // direct cause is an InvalidResponseCodeException, a deeper one is never reached.
        queue.add(error);
        HttpDataSource.InvalidResponseCodeException cause = null;
        while (!queue.isEmpty()) {
            Throwable current = queue.removeFirst();
            // add returns false for an already seen throwable, which is skipped without queueing
            // its children.
            if (!visited.add(current)) continue;
            if (current instanceof HttpDataSource.InvalidResponseCodeException) {
                cause = (HttpDataSource.InvalidResponseCodeException) current;
                break;
            }
            if (current.getCause() != null) queue.addLast(current.getCause());
            // Suppressed exceptions are queued after the cause, so at equal depth the cause is
            // examined first.
            for (Throwable suppressed : current.getSuppressed()) queue.addLast(suppressed);
        }
        // A chain without an HTTP status exception, such as a plain socket timeout, produces no
        // report.
        if (cause == null) return;

        int code = cause.responseCode;

        // Only 403 and 429 go further; a 404 or 500, for example, returns here.
        if (code != 403 && code != 429) return;
        SongItem song = PlaylistManager.getInstance().first();
        // Checked before the flags are touched, so an error arriving with no first song leaves the
        // flag unset and a later error can still report.
        if (song == null) return;

        int errorCode;
        // Check and set together under the lock so two concurrent 403 errors cannot both pass; the
        // report itself is sent outside the lock.
        synchronized (this) {
            if (code == 403) {
                if (reportedForbidden) return;
                reportedForbidden = true;
                // 403 maps to report code 10013 and 429 to 10014.
                errorCode = 10013;
            } else {
                if (reportedRateLimited) return;
                reportedRateLimited = true;
                errorCode = 10014;
            }
        }
        // The returned instance is not kept; the report below goes through the static method.
        DiagnosticsReporter.getInstance();
        DiagnosticsReporter.reportPlaybackError(errorCode, song, null);
    }

    // All other AnalyticsListener methods - no-op
    @Override public void a(EventTime eventTime) {}
    @Override public void c(EventTime eventTime, String s) {}
    @Override public void onPlayerError(EventTime eventTime, PlaybackException error) {}
    @Override public void h(EventTime eventTime) {}
    @Override public void l(EventTime eventTime) {}
    @Override public void m(EventTime eventTime, int i) {}
    @Override public void y(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}
    @Override public void i(EventTime eventTime, int i) {}
    @Override public void K(EventTime eventTime, int i) {}
    @Override public void P(EventTime eventTime, int i) {}
    @Override public void O(EventTime eventTime) {}
    @Override public void v(EventTime eventTime) {}
    @Override public void onSurfaceSizeChanged(EventTime eventTime, int i, int i1) {}
    @Override public void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {}
    @Override public void E(EventTime eventTime, MediaLoadData mediaLoadData) {}
    @Override public void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo positionInfo, Player.PositionInfo positionInfo1, int i) {}
    @Override public void onVolumeChanged(EventTime eventTime, float f) {}
    @Override public void D(EventTime eventTime, MediaLoadData mediaLoadData) {}
    @Override public void f(EventTime eventTime, Exception exception) {}
    @Override public void u(EventTime eventTime, Format format) {}
    @Override public void g(EventTime eventTime) {}
    @Override public void t(EventTime eventTime, int i) {}
    @Override public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {}
    @Override public void d(EventTime eventTime, int i) {}
    @Override public void N(EventTime eventTime, DecoderCounters decoderCounters) {}
    @Override public void onMetadata(EventTime eventTime, Metadata metadata) {}
    @Override public void k(EventTime eventTime, int i, long elapsedMs, long j2) {}
    @Override public void q(EventTime eventTime, String s) {}

    @Override public void C(EventTime eventTime, boolean isLoading) {}
    @Override public void I(long arg0, String arg1) {}
    @Override public void H(EventTime arg0, String arg1) {}
    @Override public void x(EventTime arg0, Object arg1) {}
    @Override public void b(int arg0, long arg1, EventTime arg2) {}
    @Override public void M(EventTime arg0, boolean arg1) {}
    @Override public void w(EventTime arg0, String arg1) {}
    @Override public void p(EventTime arg0, int arg1) {}
    @Override public void z(EventTime eventTime, Format format) {}
    @Override public void onDeviceVolumeChanged(EventTime eventTime, int i, boolean b) {}
    @Override public void G(EventTime arg0, boolean arg1) {}
    @Override public void onTracksChanged(EventTime arg0, Tracks arg1) {}
    @Override public void onEvents(Player player, Events events) {}
}
