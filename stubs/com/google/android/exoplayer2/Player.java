// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.Player. Listener callbacks are no-ops unless overridden; the
// ones still under shrunk names (A, E, G, K, Q, S, T, W, X, Y, b, b0, y, z) have no certain real name.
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
        default void onTracksChanged(Tracks tracks) {}
        default void E(boolean value) {}
        default void G() {}
        default void onPlayerError(PlaybackException error) {}
        default void onAvailableCommandsChanged(Commands commands) {}
        default void K(int value, boolean flag) {}
        default void onTimelineChanged(Timeline timeline, int reason) {}
        default void onVolumeChanged(float volume) {}
        default void onPlaybackStateChanged(int playbackState) {}
        default void onDeviceInfoChanged(DeviceInfo deviceInfo) {}
        default void Q(int reason, PositionInfo oldPosition, PositionInfo newPosition) {}
        default void S(MediaMetadata mediaMetadata) {}
        default void T(Events events) {}
        default void W(int value, boolean flag) {}
        default void X(int value) {}
        default void Y() {}
        default void onMediaItemTransition(MediaItem mediaItem, int reason) {}
        default void b(boolean value) {}
        default void b0(int value, boolean flag) {}
        default void onSurfaceSizeChanged(int width, int height) {}
        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
        default void onCues(CueGroup cueGroup) {}
        default void onMetadata(Metadata metadata) {}
        default void onPlayerErrorChanged(PlaybackException error) {}
        default void onIsPlayingChanged(boolean isPlaying) {}
        default void onCues(List cues) {}
        default void y(int value) {}
        default void z(boolean value) {}
        default void onVideoSizeChanged(VideoSize videoSize) {}
    }

    /**
     * Holds nothing here, while ExoPlayer's PositionInfo carries the media item, the period index
     * and the positions of a discontinuity.
     */
    final class PositionInfo {
    }

    /**
     * Empty, while ExoPlayer's Commands holds the set of available commands.
     */
    final class Commands {
    }

    /**
     * Empty, while ExoPlayer's Events holds the set of event flags of one batch.
     */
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
}
