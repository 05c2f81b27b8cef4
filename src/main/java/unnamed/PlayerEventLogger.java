/*
 * ExoPlayer AnalyticsListener that turns a few player callbacks into warnings, errors and session
 * steps on a PlaybackErrorListener. Each acting callback first checks that the KaraokePlayer's
 * eventListener is still this same target object. Events that arrive after the player's listener
 * was replaced are therefore dropped. Only four callbacks act: I, onLoadError, x and y. Every
 * other override has an empty body.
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
import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;

public final class PlayerEventLogger implements AnalyticsListener {
    /**
     * host.eventListener is read on every event rather than captured at construction, so swapping
     * it silences this logger without unregistering it.
     */
    public final KaraokePlayer host;
    public final PlaybackErrorListener target;

    public PlayerEventLogger(KaraokePlayer player, PlaybackErrorListener listener) {
        host = player;
        target = listener;
    }

    /**
     * Empty overrides like this one discard the event. To forward another event, repeat the
     * identity check used by the acting callbacks.
     */
    @Override
    public final void onVolumeChanged(EventTime eventTime, float f) {
    }

    @Override
    public final void onSurfaceSizeChanged(EventTime eventTime, int i, int i2) {
    }

    @Override
    public final void C(EventTime eventTime, boolean z) {
    }

    @Override
    public final void D(EventTime eventTime, MediaLoadData mediaLoadData) {
    }

    @Override
    public final void E(EventTime eventTime, MediaLoadData mediaLoadData) {
    }

    @Override
    public final void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) {
    }

    @Override
    public final void G(EventTime eventTime, boolean z) {
    }

    @Override
    public final void H(EventTime eventTime, String str) {
    }

    @Override
    public final void I(long j, String str) {
        // Produces a "decoder" warning whose text reads name=<str> initMs=<j>, for example
        // name=foo initMs=42.
        if (host.eventListener == target) {
            StringBuilder sb = new StringBuilder();
            sb.append("name=");
            sb.append(str);
            sb.append(" initMs=");
            sb.append(j);
            ((PlaybackErrorListener) target).onWarning("decoder", sb.toString());
        }
    }

    @Override
    public final void onDeviceVolumeChanged(EventTime eventTime, int i, boolean z) {
    }

    @Override
    public final void K(EventTime eventTime, int i) {
    }

    @Override
    public final void onTracksChanged(EventTime eventTime, Tracks tracks) {
    }

    @Override
    public final void M(EventTime eventTime, boolean z) {
    }

    @Override
    public final void N(EventTime eventTime, DecoderCounters decoderCounters) {
    }

    @Override
    public final void O(EventTime eventTime) {
    }

    @Override
    public final void P(EventTime eventTime, int i) {
    }

    @Override
    public final void a(EventTime eventTime) {
    }

    @Override
    public final void b(int i, long j, EventTime eventTime) {
    }

    @Override
    public final void c(EventTime eventTime, String str) {
    }

    @Override
    public final void d(EventTime eventTime, int i) {
    }

    @Override
    public final void onPlayerError(EventTime eventTime, PlaybackException playbackException) {
    }

    @Override
    public final void f(EventTime eventTime, Exception exc) {
    }

    @Override
    public final void g(EventTime eventTime) {
    }

    @Override
    public final void h(EventTime eventTime) {
    }

    @Override
    public final void i(EventTime eventTime, int i) {
    }

    @Override
    public final void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {
    }

    @Override
    public final void k(EventTime eventTime, int i, long j, long j2) {
    }

    @Override
    public final void l(EventTime eventTime) {
    }

    @Override
    public final void m(EventTime eventTime, int i) {
    }

    @Override
    public final void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException, boolean z) {
        // Emits the "load_error" warning before passing the IOException to onError, so the
        // listener has the details before the error arrives. The text lists track, the canceled
        // flag z, bytes and durationMs.
        if (host.eventListener == target) {
            StringBuilder sb = new StringBuilder();
            sb.append("track=");
            sb.append(mediaLoadData.b);
            sb.append(" canceled=");
            sb.append(z);
            sb.append(" bytes=");
            sb.append(loadEventInfo.c);
            sb.append(" durationMs=");
            sb.append(loadEventInfo.b);
            ((PlaybackErrorListener) target).onWarning("load_error", sb.toString());
            ((PlaybackErrorListener) target).onError(iOException);
        }
    }

    @Override
    public final void onMetadata(EventTime eventTime, Metadata metadata) {
    }

    @Override
    public final void p(EventTime eventTime, int i) {
    }

    @Override
    public final void q(EventTime eventTime, String str) {
    }

    @Override
    public final void onEvents(Player player, Events events) {
    }

    @Override
    public final void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
    }

    @Override
    public final void t(EventTime eventTime, int i) {
    }

    @Override
    public final void u(EventTime eventTime, Format format) {
    }

    @Override
    public final void v(EventTime eventTime) {
    }

    @Override
    public final void w(EventTime eventTime, String str) {
    }

    @Override
    public final void x(EventTime eventTime, Object obj) {
        if (host.eventListener == target) {
            // Unlike the other callbacks, this one casts to PlaybackErrorHandler. A target that is
            // only a PlaybackErrorListener throws ClassCastException here once the identity check
            // passes.
            PlaybackErrorHandler playbackErrorListener = (PlaybackErrorHandler) target;
            FallbackTask tester = playbackErrorListener.session;
            // Only the attempt matching the handler's sessionId is updated. For that attempt,
            // seekReady is set and a "first_frame" step records the elapsed milliseconds.
            if (tester.isCurrentAttempt(playbackErrorListener.sessionId)) {
                tester.seekReady = true;
                StringBuilder sb = new StringBuilder();
                sb.append("ExoPlayer rendered-first-frame elapsedMs=");
                sb.append(tester.elapsedMs());
                tester.operationRecordStep("first_frame", sb.toString());
            }
        }
    }

    @Override
    public final void y(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Same text as onLoadError minus the canceled flag, reported as a "load" warning with no
        // onError call.
        if (host.eventListener == target) {
            StringBuilder sb = new StringBuilder();
            sb.append("track=");
            sb.append(mediaLoadData.b);
            sb.append(" bytes=");
            sb.append(loadEventInfo.c);
            sb.append(" durationMs=");
            sb.append(loadEventInfo.b);
            ((PlaybackErrorListener) target).onWarning("load", sb.toString());
        }
    }

    @Override
    public final void z(EventTime eventTime, Format format) {
    }
}
