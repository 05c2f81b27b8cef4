// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.analytics.AnalyticsListener; every callback is a no-op default.
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.video.VideoSize;
import java.io.IOException;

public interface AnalyticsListener {
    /**
     * Carries only realtimeMs, while ExoPlayer's EventTime also carries the timeline, window
     * index, media period and playback positions at the event.
     */
    final class EventTime {
        public final long realtimeMs;

        public EventTime(long realtimeMs) {
            this.realtimeMs = realtimeMs;
        }
    }

    /**
     * Empty, while ExoPlayer's Events holds the set of event flags and the EventTime of each.
     */
    final class Events {
    }

    default void a(EventTime eventTime) {}
    default void b(int count, long elapsedMs, EventTime eventTime) {}
    default void c(EventTime eventTime, String value) {}
    default void d(EventTime eventTime, int value) {}
    default void onPlayerError(EventTime eventTime, PlaybackException error) {}
    default void f(EventTime eventTime, Exception error) {}
    default void g(EventTime eventTime) {}
    default void h(EventTime eventTime) {}
    default void i(EventTime eventTime, int value) {}
    default void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {}
    default void k(EventTime eventTime, int value, long first, long second) {}
    default void l(EventTime eventTime) {}
    default void m(EventTime eventTime, int value) {}
    default void onMetadata(EventTime eventTime, Metadata metadata) {}
    default void p(EventTime eventTime, int value) {}
    default void q(EventTime eventTime, String value) {}
    default void onEvents(Player player, Events events) {}
    default void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {}
    default void t(EventTime eventTime, int value) {}
    default void u(EventTime eventTime, Format format) {}
    default void v(EventTime eventTime) {}
    default void w(EventTime eventTime, String value) {}
    /** onRenderedFirstFrame */
    default void x(EventTime eventTime, Object output) {}
    default void y(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}
    default void z(EventTime eventTime, Format format) {}
    default void onVolumeChanged(EventTime eventTime, float value) {}
    default void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {}
    default void C(EventTime eventTime, boolean isLoading) {}
    default void D(EventTime eventTime, MediaLoadData mediaLoadData) {}
    default void E(EventTime eventTime, MediaLoadData mediaLoadData) {}
    default void G(EventTime eventTime, boolean value) {}
    default void H(EventTime eventTime, String value) {}
    default void I(long value, String text) {}
    default void onDeviceVolumeChanged(EventTime eventTime, int volume, boolean muted) {}
    default void K(EventTime eventTime, int value) {}
    default void onTracksChanged(EventTime eventTime, Tracks tracks) {}
    default void M(EventTime eventTime, boolean value) {}
    default void N(EventTime eventTime, DecoderCounters decoderCounters) {}
    default void O(EventTime eventTime) {}
    default void P(EventTime eventTime, int value) {}

    default void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {}

    default void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}

    default void onPlayerReleased(EventTime eventTime) {}
}
