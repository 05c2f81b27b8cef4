// Stand-in for ExoPlayer 2 ExoPlayerImpl: the player that the Builder makes, handing playback to android.media.MediaPlayer.
// A MergingMediaSource plays its first source here and its second one (a separate audio stream)
// on a companion MediaPlayer kept in step with it.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DataSourceBridge;
import com.google.android.exoplayer2.video.VideoSize;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class ExoPlayerImpl extends BasePlayer implements ExoPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnInfoListener {
    private final Context context;
    private final CopyOnWriteArrayList<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private MediaSource source;
    /** Items set with setMediaItems, played one after another; null for a single media source. */
    private List<MediaItem> playlist;
    private int playlistIndex;
    private MediaPlayer player, companion;
    private DataSourceBridge bridge;
    private boolean playerPrepared, companionPrepared;
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int repeatMode;
    private float volume = 1f;
    private long pendingSeekMs = -1;

    ExoPlayerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setMediaSource(MediaSource source) {
        this.source = source;
        playlist = null;
    }

    @Override
    public void setMediaItems(List<MediaItem> mediaItems) {
        playlist = new ArrayList<>(mediaItems);
        playlistIndex = 0;
        source = playlist.isEmpty() ? null : sourceFor(playlist.get(0));
    }

    private MediaSource sourceFor(MediaItem item) {
        return new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(context)).createMediaSource(item);
    }

    /** Repeat mode 1 repeats the item, 2 the list (a one-item list repeats that item). */
    private boolean loopCurrent() {
        return repeatMode == 1 || (repeatMode == 2 && (playlist == null || playlist.size() == 1));
    }

    @Override
    public void prepare() {
        // With nothing set this returns and stays in STATE_IDLE, while ExoPlayer's prepare with an
        // empty playlist moves to STATE_ENDED.
        if (source == null) {
            return;
        }
        releasePlayers();
        try {
            player = open((BaseMediaSource) source, true);
            if (source instanceof MergingMediaSource && ((MergingMediaSource) source).children.size() > 1
                    && ((MergingMediaSource) source).children.get(1) != null) {
                companion = open((BaseMediaSource) ((MergingMediaSource) source).children.get(1), false);
            }
            setState(STATE_BUFFERING);
            player.prepareAsync();
            if (companion != null) {
                companion.prepareAsync();
            }
        } catch (IOException | RuntimeException e) {
            fail(e);
        }
    }

    private MediaPlayer open(BaseMediaSource mediaSource, boolean main) throws IOException {
        MediaPlayer mp = new MediaPlayer();
        if (mediaSource.dataSourceFactory == null) {
            mp.setDataSource(context, mediaSource.uri);
        } else {
            DataSourceBridge b = new DataSourceBridge(mediaSource.dataSourceFactory, mediaSource.uri);
            if (main) {
                bridge = b;
            }
            mp.setDataSource(b);
        }
        mp.setOnPreparedListener(this);
        mp.setOnErrorListener(this);
        mp.setVolume(volume, volume);
        mp.setLooping(loopCurrent());
        if (main) {
            mp.setOnCompletionListener(this);
            mp.setOnVideoSizeChangedListener(this);
            mp.setOnInfoListener(this);
            if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
            } else if (surface != null) {
                mp.setSurface(surface);
            }
        }
        return mp;
    }

    private void releasePlayers() {
        for (MediaPlayer mp : new MediaPlayer[] {player, companion}) {
            if (mp != null) {
                mp.reset();
                mp.release();
            }
        }
        player = companion = null;
        bridge = null;
        playerPrepared = companionPrepared = false;
    }

    private boolean prepared() {
        return player != null && playerPrepared && (companion == null || companionPrepared);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == player) {
            playerPrepared = true;
        } else if (mp == companion) {
            companionPrepared = true;
        }
        if (!prepared()) {
            return;
        }
        if (pendingSeekMs >= 0) {
            seekPlayers(pendingSeekMs);
            pendingSeekMs = -1;
        }
        setState(STATE_READY);
        if (playWhenReady) {
            startPlayers();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playlist != null && (playlistIndex + 1 < playlist.size() || repeatMode == 2)) {
            // Goes to the next item without calling onMediaItemTransition on the listeners, which
            // ExoPlayer calls on each automatic change of item.
            playlistIndex = (playlistIndex + 1) % playlist.size();
            source = sourceFor(playlist.get(playlistIndex));
            prepare();
            return;
        }
        if (companion != null && companion.isPlaying()) {
            companion.pause();
        }
        setState(STATE_ENDED);
        notifyIsPlaying();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        IOException error = bridge != null && bridge.error != null ? bridge.error
                : new IOException("MediaPlayer error " + what + ", " + extra);
        fail(error);
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        VideoSize size = new VideoSize(width, height);
        for (Player.Listener l : listeners) {
            l.onVideoSizeChanged(size);
        }
        for (AnalyticsListener l : analyticsListeners) {
            l.onVideoSizeChanged(eventTime(), size);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            for (AnalyticsListener l : analyticsListeners) {
                l.x(eventTime(), surface);
            }
        }
        return false;
    }

    private void fail(Exception cause) {
        PlaybackException error = new PlaybackException(cause.getMessage(), cause,
                cause instanceof IOException ? PlaybackException.ERROR_CODE_IO_UNSPECIFIED : 1000);
        releasePlayers();
        setState(STATE_IDLE);
        AnalyticsListener.EventTime time = eventTime();
        for (AnalyticsListener l : analyticsListeners) {
            if (cause instanceof IOException) {
                l.onLoadError(time, new LoadEventInfo(), new MediaLoadData(), (IOException) cause, false);
            }
            l.onPlayerError(time, error);
        }
        for (Player.Listener l : listeners) {
            l.onPlayerErrorChanged(error);
            l.onPlayerError(error);
        }
    }

    private AnalyticsListener.EventTime eventTime() {
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime());
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (Player.Listener l : listeners) {
            l.onPlaybackStateChanged(newState);
        }
    }

    private void notifyIsPlaying() {
        boolean playing = isPlaying();
        for (Player.Listener l : listeners) {
            l.onIsPlayingChanged(playing);
        }
    }

    private void startPlayers() {
        player.start();
        if (companion != null) {
            companion.start();
        }
        notifyIsPlaying();
    }

    private void seekPlayers(long positionMs) {
        player.seekTo((int) positionMs);
        if (companion != null) {
            companion.seekTo((int) positionMs);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (state != STATE_READY || !prepared()) {
            return;
        }
        if (playWhenReady) {
            startPlayers();
        } else {
            player.pause();
            if (companion != null) {
                companion.pause();
            }
            notifyIsPlaying();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        return prepared() && state == STATE_READY && player.isPlaying();
    }

    @Override
    public boolean isCurrentMediaItemSeekable() {
        return prepared() && player.getDuration() > 0;
    }

    @Override
    public long getCurrentPosition() {
        if (!prepared()) {
            return Math.max(pendingSeekMs, 0);
        }
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return prepared() && player.getDuration() > 0 ? player.getDuration() : C.TIME_UNSET;
    }

    @Override
    public void seekTo(long positionMs) {
        if (!prepared()) {
            pendingSeekMs = positionMs;
            return;
        }
        seekPlayers(positionMs);
        if (state == STATE_ENDED) {
            setState(STATE_READY);
            if (playWhenReady) {
                startPlayers();
            }
        }
    }

    @Override
    public void clearMediaItems() {
        source = null;
        playlist = null;
        stop();
    }

    @Override
    public void stop() {
        releasePlayers();
        pendingSeekMs = -1;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        // Sends no onPlayerReleased to the analytics listeners before dropping them, while
        // ExoPlayer sends it on release.
        releasePlayers();
        listeners.clear();
        analyticsListeners.clear();
        state = STATE_IDLE;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        for (MediaPlayer mp : new MediaPlayer[] {player, companion}) {
            if (mp != null) {
                mp.setLooping(loopCurrent());
            }
        }
    }

    @Override
    public void setVolume(float volume) {
        // Stores and applies the value as given and tells no listener, while ExoPlayer clamps the
        // volume to 0 to 1 and calls onVolumeChanged.
        this.volume = volume;
        for (MediaPlayer mp : new MediaPlayer[] {player, companion}) {
            if (mp != null) {
                mp.setVolume(volume, volume);
            }
        }
    }

    @Override
    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        this.surfaceHolder = null;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        this.surface = holder == null ? null : holder.getSurface();
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void setVideoTextureView(TextureView view) {
        // A null view throws here, while ExoPlayer clears the video surface when given null.
        if (view.getSurfaceTexture() != null) {
            setVideoSurface(new Surface(view.getSurfaceTexture()));
        }
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                setVideoSurface(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                setVideoSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    @Override
    public void clearVideoSurface() {
        setVideoSurface(null);
    }

    @Override
    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }
}
