// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.Player. Shrunk names (A, a, d0, l, v ...) are default methods that
// call the readable ones; Listener callbacks are no-ops unless overridden.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.video.VideoSize;
import java.util.List;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface Listener {
        default void A(int reason) {}
        /** onTracksChanged */
        default void B(Tracks tracks) {}
        default void E(boolean value) {}
        default void G() {}
        /** onPlayerError */
        default void H(PlaybackException error) {}
        default void I(Commands commands) {}
        default void K(int value, boolean flag) {}
        default void L(Timeline timeline, int reason) {}
        default void M(float volume) {}
        /** onPlaybackStateChanged */
        default void O(int playbackState) {}
        default void P(DeviceInfo deviceInfo) {}
        default void Q(int reason, PositionInfo oldPosition, PositionInfo newPosition) {}
        default void S(MediaMetadata mediaMetadata) {}
        default void T(Events events) {}
        default void W(int value, boolean flag) {}
        default void X(int value) {}
        default void Y() {}
        default void Z(MediaItem mediaItem, int reason) {}
        default void b(boolean value) {}
        default void b0(int value, boolean flag) {}
        default void f0(int width, int height) {}
        default void g0(PlaybackParameters playbackParameters) {}
        default void h(CueGroup cueGroup) {}
        default void j(Metadata metadata) {}
        /** onPlayerErrorChanged */
        default void j0(PlaybackException error) {}
        /** onIsPlayingChanged */
        default void m0(boolean isPlaying) {}
        default void n(List cues) {}
        default void y(int value) {}
        default void z(boolean value) {}
        /** onVideoSizeChanged */
        default void t(VideoSize videoSize) {}
    }

    final class PositionInfo {
    }

    final class Commands {
    }

    final class Events {
    }

    void setMediaItems(List<MediaItem> mediaItems);

    void prepare();

    void setRepeatMode(int repeatMode);

    void setVolume(float volume);

    void clearMediaItems();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    long getCurrentPosition();

    long getDuration();

    void stop();

    void release();

    void clearVideoSurface();

    default void A(boolean playWhenReady) {
        setPlayWhenReady(playWhenReady);
    }

    default boolean l() {
        return getPlayWhenReady();
    }

    default long d0() {
        return getCurrentPosition();
    }

    default void a() {
        release();
    }

    default void v() {
        clearVideoSurface();
    }
}
