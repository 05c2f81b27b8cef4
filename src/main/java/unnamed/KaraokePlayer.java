/*
 * Wraps an ExoPlayer and an Android MediaPlayer behind one playback API, choosing between them by
 * mode flags that each load method sets afresh: ExoPlayer plays byte ranges cut from one local
 * file or URL, paired video and audio sources, DASH manifests and plain network URLs, while
 * MediaPlayer plays other paths. Most load methods record their inputs and call
 * updateSurfaceTarget, which either finds the SurfaceView or TextureView surface ready and runs
 * updateSurface at once, or registers a callback to wait for it. updateSurface then builds and
 * prepares the player for the current mode with the video surface attached. Callbacks from both
 * engines turn readiness, completion, video size and errors into calls on PlayerControlListener
 * with numeric error codes. Pause, resume, seek, position and audio-track selection branch on the
 * same flags, and the tear-down methods release the players and can hide the video view.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.video.VideoSize;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Implements the MediaPlayer callbacks and Player.Listener itself, so the players it builds report
 * straight back into the mode-dependent handlers below; the many empty overrides are listener
 * methods whose events it ignores.
 */
public final class KaraokePlayer implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener,
        Player.Listener {

    /**
     * True while surfaceCallback is registered on the SurfaceView holder; it keeps
     * updateSurfaceTarget from adding the callback twice and detachSurfaceCallbacks from removing
     * it when absent.
     */
    public boolean surfaceCallbackAdded;
    public final SurfaceHolderCallback surfaceCallback = new SurfaceHolderCallback(this, (byte) 0);

    /**
     * Set once textureCallback has been installed; detachSurfaceCallbacks also checks that the
     * view still holds textureCallback before clearing it.
     */
    public boolean textureListenerAdded;
    public final TextureListener textureCallback = new TextureListener(this, (byte) 0);
    /**
     * Surface wrapped around the TextureView's SurfaceTexture, created lazily by isSurfaceReady or
     * onTextureAvailable and reused by later players; SurfaceView mode uses the holder's surface
     * instead.
     */
    public Surface surface;

    /**
     * Last reported video dimensions, used only in TextureView mode to size the SurfaceTexture
     * buffer; a value of 0 means no size is known yet.
     */
    public int surfaceWidth, surfaceHeight;

    public final Context context;
    /**
     * Indices into MediaPlayer.getTrackInfo() of every non-video track, filled in onPrepared;
     * trackIndex indexes into this list, not into the track info array.
     */
    public final ArrayList audioTrackIndices;
    public boolean muted;
    public ExoPlayer exoPlayer;
    public MediaPlayer mediaPlayer;
    /**
     * Mode flags; each of the six load methods assigns all five. ExoPlayer is used whenever
     * isLocalFile, isDashMode or isNetworkUrl is set, otherwise MediaPlayer. isLocalFile is also
     * true in stream and YTS modes, so the order of the checks in updateSurface and onPlayerError
     * decides which mode wins.
     */
    public boolean isDashMode, isLocalFile, isStreamUrl, isYtsMode, isNetworkUrl;
    public String mediaPath;
    public int fileOffset, fileLength;
    public boolean retryOnError;
    public boolean useManifests;
    public final boolean useTextureView;
    public boolean videoSizeReported;
    public boolean preparing;
    /**
     * Audio track choice shared by both engines; it starts at 1, so after onPrepared the second
     * non-video track is selected unless selectAudioTrack has set 0.
     */
    public int trackIndex = 1;
    /**
     * Position in ms saved by pausePlayback, with -1 meaning none; onPrepared seeks a newly
     * prepared MediaPlayer there when it is positive and then clears it.
     */
    public long pendingSeekTime = -1;
    /**
     * Each load method resets it to -1; seekTo and getDurationCached then fill it from the first
     * ExoPlayer duration they read.
     */
    public int cachedDuration; // Cache duration to avoid repeated getDuration() calls

    /**
     * Optional; when set, it receives ExoPlayer errors and setup exceptions, and its session
     * logger gets playback state events.
     */
    public volatile PlaybackErrorHandler eventListener;
    public final PlayerControlListener listener;
    public final DefaultTrackSelector trackSelector;

    public final DefaultRenderersFactory rendersFactory;
    public final DefaultLoadControl loadControl;

    public String filePath;
    /**
     * Byte ranges within one container, shared by stream and local modes: the video range plus up
     * to two audio ranges; an audio range counts only when its offset is >= 0 and its length > 0.
     */
    public long streamOffset, streamLength, audio1Offset, audio1Length, audio2Offset, audio2Length;
    /**
     * Audio track groups found by onTracksChanged in a merged source with two audio ranges;
     * selectAudioTrack switches between them.
     */
    public TrackGroup Track1, Track2;

    public final SurfaceView surfaceView;
    public final TextureView textureView;

    /**
     * Holder whose surface is handed to ExoPlayer or MediaPlayer in SurfaceView mode; set to null
     * when the player is released and the view hidden.
     */
    public SurfaceHolder surfaceHolder;
    public DashManifest videoManifest, audioManifest;
    public String videoUrl, audioUrl;

    public String ytsVideoUrl, ytsAudioUrl;
    /**
     * Range fields for the YTS sources; loadSource sets all four to -1, which makes createSource
     * read each whole resource.
     */
    public long ytsVideoOffset, ytsVideoLength, ytsAudioOffset, ytsAudioLength;
    /**
     * Number of audio sources merged with the video: 0 to 2 in stream and local modes and 1 in YTS
     * mode; onTracksChanged and the ExoPlayer path of selectAudioTrack act only when it is 2.
     */
    public int totalSources;

    public String stUrl;

    /**
     * True when selectAudioTrack last chose index 0; onTracksChanged reapplies the matching group
     * whenever the tracks change.
     */
    public boolean useFirstTrackFlag = false;

    public KaraokePlayer(Context context, SurfaceView surfaceView, TextureView textureView, PlayerControlListener playerControlListener) {
        this.context = context;
        this.listener = playerControlListener;
        this.surfaceView = surfaceView;
        this.textureView = textureView;
        DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
        // TextureView output is chosen only when a TextureView is supplied and the device
        // manufacturer or model equals one of two hard-coded identifiers; every other device
        // renders to the SurfaceView.
        this.useTextureView = textureView != null && ((deviceInfo.manufacturer.equalsIgnoreCase("DuneHD")) || (deviceInfo.model.equalsIgnoreCase("tv175v")));
        this.audioTrackIndices = new ArrayList<>();
        this.trackSelector = new DefaultTrackSelector(context);
        this.rendersFactory = new DefaultRenderersFactory(context);
        final DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
        // Keeps between 5 and 15 seconds buffered, starts playback once 1 second is buffered and
        // resumes after a rebuffer once 2 seconds are.
        loadControlBuilder.setBufferDurationsMs(5000, 15000, 1000, 2000);
        Assertions.checkState(!loadControlBuilder.buildCalled);
        // Caps the buffer at 33554432 bytes, 32 × 1024 × 1024; the checkState calls fail if build
        // had already run on this builder.
        loadControlBuilder.targetBufferBytes = 33554432;
        Assertions.checkState(!loadControlBuilder.buildCalled);
        // This one load control and the renderers factory are shared by every player built through
        // newPlayerBuilder.
        this.loadControl = loadControlBuilder.build();
    }

    @Override
    public final void A(int i) {}

    @Override
    public final void onTracksChanged(Tracks tracks) {
        // Runs only for a merged local or stream source with two audio ranges. Groups whose c
        // value is 1 are collected in order, the first becoming Track1 and the second Track2, and
        // the group matching useFirstTrackFlag is forced again so the choice holds across track
        // changes.
        if (isLocalFile && totalSources == 2) {
            // Collect the audio track groups of the merged source
            ArrayList list = new ArrayList<>();
            for (int i = 0; i < tracks.groups.size(); i++) {
                Tracks.Group group = (Tracks.Group) tracks.groups.get(i);
                if (group.mediaTrackGroup.c == 1) {
                    list.add(group);
                }
            }
            Track1 = ((Tracks.Group) list.get(0)).mediaTrackGroup;
            Track2 = ((Tracks.Group) list.get(1)).mediaTrackGroup;
            selectTrackGroup(useFirstTrackFlag ? Track1 : Track2);
        }
    }

    @Override
    public final void E(boolean z) {}

    @Override
    public final void G() {}

    @Override
    public final void onPlayerError(PlaybackException e) {
        // The error handler, if any, sees the error first; then one code goes to the listener,
        // picked by the first matching mode. YTS is tested before isLocalFile because YTS mode
        // also sets isLocalFile; for example, stream mode with two audio ranges has isLocalFile
        // true and totalSources 2, so it reports 10002.
        if (eventListener != null) {
            eventListener.onError(e);
        }
        if (isYtsMode) {
            // The URL reported is the video URL, or the audio URL when the video URL is null or
            // empty.
            String url = StringUtils2.isNullOrEmpty(ytsVideoUrl) ? ytsAudioUrl : ytsVideoUrl;
            listener.onErrorWithUrl(10015, url);
            return;
        }
        if (isLocalFile) {
            if (totalSources == 2) {
                listener.onError(10002);
                return;
            }
            listener.onError(10005);
            return;
        }
        if (isNetworkUrl) {
            listener.onError(10006);
            return;
        }
        if (useManifests) {
            listener.onError(10010);
            return;
        }
        if (retryOnError) {
            listener.onError(10008);
            return;
        }
        listener.onError(10005);
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {}

    @Override
    public final void K(int i, boolean z) {}

    @Override
    public final void onTimelineChanged(Timeline timeline, int i) {}

    @Override
    public final void onVolumeChanged(float f) {}

    @Override
    public final void onPlaybackStateChanged(int state) {
        if (eventListener != null) {
            eventListener.session.logger.event("playback.state", "state=" + state);
        }
        // State 3 is Player.STATE_READY; preparing is set just before each prepare, so onReady
        // fires once per load rather than after every rebuffer.
        if (preparing && state == 3) {
            preparing = false;
            listener.onReady();
        }
        // State 4 is Player.STATE_ENDED, reported for every ExoPlayer mode.
        if (state == 4) {
            listener.onComplete();
        }
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo info) {}

    @Override
    public final void Q(int i, Player.PositionInfo info, Player.PositionInfo info1) {}

    @Override
    public final void S(MediaMetadata metadata) {}

    @Override
    public final void T(Player.Events events) {}

    @Override
    public final void W(int i, boolean z) {}

    @Override
    public final void X(int i) {}

    @Override
    public final void Y() {}

    @Override
    public final void onMediaItemTransition(MediaItem item, int i) {}

    @Override
    public final void b(boolean z) {}

    @Override
    public final void b0(int i, boolean z) {}

    @Override
    public final void onSurfaceSizeChanged(int i, int i1) {}

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {}

    @Override
    public final void onCues(CueGroup cues) {}

    @Override
    public final void onMetadata(Metadata metadata) {}

    @Override
    public final void onPlayerErrorChanged(PlaybackException e) {}

    @Override
    public final void onIsPlayingChanged(boolean z) {}

    @Override
    public final void onCues(List list) {}

    @Override
    public final void y(int i) {}

    @Override
    public final void z(boolean z) {}

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // a and b are passed on as width and height; videoSizeReported limits this to one report
        // per load, since each load method clears it, and zero sizes are skipped.
        if (videoSize.a > 0 && videoSize.b > 0 && !videoSizeReported) {
            videoSizeReported = true;
            onVideoSizeReady(videoSize.a, videoSize.b);
        }
    }

    public final void detachSurfaceCallbacks() {
        if (useTextureView) {
            TextureView tv = this.textureView;
            // The texture listener is cleared only if the view still holds this object's callback,
            // so a listener set elsewhere is left in place; the flag is cleared either way.
            if (tv != null && textureListenerAdded && tv.getSurfaceTextureListener() == textureCallback) tv.setSurfaceTextureListener(null);
            textureListenerAdded = false;
        } else {
            if (surfaceCallbackAdded) {
                surfaceView.getHolder().removeCallback(surfaceCallback);
                surfaceCallbackAdded = false;
            }
        }
    }

    /**
     * Called after each load and on resume: makes the output view visible, then either uses an
     * existing surface at once or registers a callback for when one appears.
     */
    public final void updateSurfaceTarget() {
        SurfaceView sv = this.surfaceView;
        TextureView tv = this.textureView;
        final boolean useTv = this.useTextureView;
        View target = (useTv && tv != null) ? tv : sv;
        // The view is made visible first because a SurfaceView only creates its surface while
        // visible, so a hidden view would never become ready.
        if (target != null && target.getVisibility() != View.VISIBLE) target.setVisibility(View.VISIBLE);
        if (isSurfaceReady()) {
            target = (useTv && tv != null) ? tv : sv;
            if (target != null && target.getVisibility() != View.VISIBLE) target.setVisibility(View.VISIBLE);
            // TextureView mode goes through onTextureAvailable, which creates the Surface if
            // needed before calling updateSurface.
            if (useTv) onTextureAvailable(tv.getSurfaceTexture());
            else {
                SurfaceHolder holder = sv.getHolder();
                // The holder is stored before updateSurface because setVideoOutput and
                // MediaPlayer.setDisplay read surfaceHolder.
                if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                    this.surfaceHolder = holder;
                    updateSurface();
                }
            }
        } else {
            if (useTv) {
                // Registers textureCallback only if it is not already installed; a texture that is
                // already available will not be reported again, so it is handled right away.
                if (tv != null && (!textureListenerAdded || tv.getSurfaceTextureListener() != textureCallback)) {
                    tv.setSurfaceTextureListener(textureCallback);
                    textureListenerAdded = true;
                    if (tv.isAvailable()) onTextureAvailable(tv.getSurfaceTexture());
                }
            } else {
                // The flag keeps repeated loads from stacking duplicate holder callbacks.
                if (!surfaceCallbackAdded) {
                    sv.getHolder().addCallback(surfaceCallback);
                    surfaceCallbackAdded = true;
                }
            }
        }
    }

    /**
     * updateSurface calls this in both DASH branches after the player is built. With an error
     * handler present it sets the volume from muted, logs the output kind, forwards errors and
     * attaches PlayerEventLogger; without one only HttpErrorReporter is attached and the volume is
     * left as built.
     */
    public final void configurePlayerOutput() {
        final PlaybackErrorHandler errListener = this.eventListener;
        if (errListener != null) {
            final ExoPlayer player = this.exoPlayer;
            player.setVolume(muted ? 0.0f : 1.0f);
            String type = useTextureView ? "TextureView" : "SurfaceView";
            errListener.session.logger.event("playback.renderer", "KaraokePlayer/ExoPlayer output=" + type);
            player.addListener(new Player.Listener() {
                /** onPlayerError: the attempt's player failed. */
                @Override
                public void onPlayerError(PlaybackException error) {
                    errListener.onError(error);
                }
            });
            player.addAnalyticsListener(new PlayerEventLogger(this, errListener));
        } else {
            this.exoPlayer.addAnalyticsListener(new HttpErrorReporter());
        }
    }

    /**
     * Asks the active output view to re-measure and redraw, for example after a new video or
     * buffer size; the TextureView is used only in TextureView mode.
     */
    public final void requestLayoutAndInvalidate() {
        final TextureView tv = this.textureView;
        final SurfaceView sv = this.surfaceView;
        View v = (useTextureView && tv != null) ? tv : sv;
        if (v != null) {
            v.requestLayout();
            v.invalidate();
        }
    }

    /**
     * Forces ExoPlayer to play track 0 of the given group: overrides of type 1
     * (C.TRACK_TYPE_AUDIO) are cleared, a single override for g is stored, and that type is
     * enabled again in case it was disabled. Nothing happens when g is null.
     */
    public final void selectTrackGroup(final TrackGroup g) {
        if (g != null && this.trackSelector != null) {
            DefaultTrackSelector.Parameters.Builder b = this.trackSelector.buildUponParameters();
            b.clearOverridesOfType(1);
            List one = Collections.singletonList(0);
            TrackSelectionOverride ov = new TrackSelectionOverride(g, one);
            b.overrides.put(ov.a, ov);
            b.setTrackTypeDisabled(1, false);
            // The new parameters affect only players built with this trackSelector, which are the
            // YTS, stream and local paths of updateSurface.
            DefaultTrackSelector.Parameters np = new DefaultTrackSelector.Parameters(b);
            this.trackSelector.setParameters(np);
        }
    }

    /**
     * Returns the builder unbuilt, sharing the renderers factory and load control, so callers can
     * add a track selector first; the DASH and network paths build without one and get the
     * builder's default.
     */
    public final ExoPlayer.Builder newPlayerBuilder() {
        ExoPlayer.Builder b = new ExoPlayer.Builder(context);
        b.setRenderersFactory(rendersFactory);
        b.setLoadControl(loadControl);
        Assertions.checkState(!b.buildCalled);
        b.j = Integer.MIN_VALUE;
        return b;
    }

    public final void reportError(final int code) {
        listener.onError(code);
    }

    public static ProgressiveMediaSource createSource(final String url, final long off, final long len, final String label) {
        int f = 0;
        if (off == -1 && len == -1) {
            f = 1;
        }
        SourceDataSource sourceDataSource = (f != 0) ? new SourceDataSource(url) : new SourceDataSource(off, len, url);
        Uri loc = Uri.parse(url);
        String customCacheKey = UiHelpers.concatThree(url, "#", label);
        StringBuilder cacheKeyWithRange = new StringBuilder(customCacheKey);
        if (f == 0) {
            cacheKeyWithRange.append("@");
            cacheKeyWithRange.append(off);
            cacheKeyWithRange.append(":");
            cacheKeyWithRange.append(len);
        }
        MediaItem.Builder mb = new MediaItem.Builder();
        mb.uri = loc;
        mb.mediaId = customCacheKey;
        mb.tag = cacheKeyWithRange.toString();
        MediaItem item = mb.build();
        ProgressiveMediaSource.Factory f2 = new ProgressiveMediaSource.Factory(sourceDataSource);
        return f2.createMediaSource(item);
    }

    public static ProgressiveMediaSource createUrlSource(final String url, final MediaItem base, final long off, final long len, final String label) {
        CustomDataSourceFactory factory;
        String id = base.mediaId;
        MediaItem.LocalConfiguration cfg = base.localConfiguration;
        final boolean isSmb = (url != null) && url.toLowerCase().startsWith("smb://");
        SourceDataSource dataSource;
        if (isSmb) {
            if (len <= 0) {
                Logger2.warn("length must be > 0");
                return null;
            }
            factory = new CustomDataSourceFactory(off, len, url);
            MediaItem.Builder b = new MediaItem.Builder();
            b.uri = (cfg != null) ? cfg.uri : Uri.parse(url);
            b.mediaId = id + "#" + label;
            b.tag = label;
            MediaItem item = b.build();
            ProgressiveMediaSource.Factory f2 = new ProgressiveMediaSource.Factory(factory);
            return f2.createMediaSource(item);
        }
        if (len <= 0) {
            Logger2.warn("length must be > 0");
            return null;
        }
        dataSource = new SourceDataSource(off, len, url);
        MediaItem.Builder b = new MediaItem.Builder();
        b.uri = (cfg != null) ? cfg.uri : Uri.parse(url);
        b.mediaId = id + "#" + label;
        b.tag = label;
        MediaItem item = b.build();
        ProgressiveMediaSource.Factory f2 = new ProgressiveMediaSource.Factory(dataSource);
        return f2.createMediaSource(item);
    }

    /**
     * Local-file counterpart of createUrlSource: FileRangeDataSource reads len bytes of file from
     * off, with the same null result for len <= 0 and the same id and tag scheme; the URI falls
     * back to the file's own URI.
     */
    public static ProgressiveMediaSource createFileSource(final File file, final MediaItem base, final long off, final long len, final String label) {
        if (len <= 0) {
            Logger2.warn("length must be > 0");
            return null;
        }
        FileRangeDataSource dataSource = new FileRangeDataSource(file, off, len);
        final String key = label;
        MediaItem.Builder b = new MediaItem.Builder();
        MediaItem.LocalConfiguration lc = base.localConfiguration;
        b.uri = (lc != null) ? lc.uri : Uri.fromFile(file);
        b.mediaId = base.mediaId + "#" + key;
        b.tag = key;
        MediaItem item = b.build();
        ProgressiveMediaSource.Factory f = new ProgressiveMediaSource.Factory(dataSource);
        return f.createMediaSource(item);
    }

    /**
     * Records a URL and the video and audio byte ranges inside it, selects stream mode with
     * isLocalFile and isStreamUrl both true, and waits for a surface; updateSurface then merges
     * the ranges into one player.
     */
    public final void setStreamSource(final String url, final long streamOffset, final long streamLength, final long audio1Offset, final long audio1Length, final long audio2Offset, final long audio2Length) {
        // -1 makes seekTo and getDurationCached read the new duration instead of the previous
        // item's.
        this.cachedDuration = -1;
        this.stUrl = url;
        this.streamOffset = streamOffset;
        this.streamLength = streamLength;
        this.audio1Offset = audio1Offset;
        this.audio1Length = audio1Length;
        this.audio2Offset = audio2Offset;
        this.audio2Length = audio2Length;
        isLocalFile = true;
        isStreamUrl = true;
        isYtsMode = false;
        isDashMode = false;
        useManifests = false;
        isNetworkUrl = false;
        retryOnError = false;
        videoSizeReported = false;
        updateSurfaceTarget();
    }

    /**
     * Same as setStreamSource for a local file path; only isLocalFile is set, so updateSurface
     * takes the local-file branch and reads the ranges through FileRangeDataSource.
     */
    public final void setLocalSource(final String path, final long streamOffset, final long streamLength, final long audio1Offset, final long audio1Length, final long audio2Offset, final long audio2Length) {
        cachedDuration = -1;
        filePath = path;
        this.streamOffset = streamOffset;
        this.streamLength = streamLength;
        this.audio1Offset = audio1Offset;
        this.audio1Length = audio1Length;
        this.audio2Offset = audio2Offset;
        this.audio2Length = audio2Length;
        isLocalFile = true;
        isStreamUrl = false;
        isYtsMode = false;
        isDashMode = false;
        useManifests = false;
        isNetworkUrl = false;
        retryOnError = false;
        videoSizeReported = false;
        updateSurfaceTarget();
    }

    /**
     * Plays a plain URL through ExoPlayer straight away, without calling updateSurfaceTarget; a
     * later updateSurface only attaches the surface to this player. An empty URL and any setup
     * exception both report 10006.
     */
    public final void prepareNetworkUrl(final String url) {
        cachedDuration = -1;
        isLocalFile = false;
        isStreamUrl = false;
        isYtsMode = false;
        isDashMode = false;
        useManifests = false;
        isNetworkUrl = true;
        retryOnError = false;
        fileOffset = 0;
        fileLength = 0;
        videoSizeReported = false;

        if (StringUtils2.isNullOrEmpty(url)) {
            listener.onError(10006);
            return;
        }
        mediaPath = null;
        try {
            OkHttpClient client;
            // URLs containing ":5005" get the provider's auth client and all others getClient15s;
            // either client is used only when the URL starts with http.
            if (url.contains(":5005")) {
                client = HttpClientProvider.getInstance().getAuthClient();
            } else {
                client = HttpClientProvider.getInstance().getClient15s();
            }
            OkHttpDataSource.Factory okhf = new OkHttpDataSource.Factory(client);
            okhf.userAgent = ElveRioPlayerApplication.userAgent;
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context);

            // http and https URLs go through OkHttp with the application user agent; any other
            // scheme, such as file or content, goes through DefaultDataSource.
            ProgressiveMediaSource mediaSource = url.startsWith("http") ? new ProgressiveMediaSource.Factory(okhf).createMediaSource(MediaItem.fromUri(url)) : new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url));

            // preparing is set before prepare so the first STATE_READY triggers onReady.
            preparing = true;
            exoPlayer = newPlayerBuilder().build();
            exoPlayer.addListener(this);
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.setMediaSource(mediaSource);
            exoPlayer.prepare();
        } catch (Exception e) {
            reportError(10006);
        }
    }

    /**
     * Loads a path for MediaPlayer playback, so isLocalFile stays false. Paths ending in .mid or
     * .mp3, in any case, start preparing at once with no surface; other paths wait for a surface
     * and are built in the last branch of updateSurface.
     */
    public final void loadLocalFile(final String filePath) {
        cachedDuration = -1;
        isLocalFile = false;
        isStreamUrl = false;
        isYtsMode = false;
        isDashMode = false;
        useManifests = false;
        isNetworkUrl = false;
        retryOnError = false;
        fileOffset = 0;
        fileLength = 0;
        videoSizeReported = false;
        if (StringUtils2.isNullOrEmpty(filePath)) {
            listener.onError(10002);
            return;
        }
        // Existence is checked only for paths not starting with http or smb; a null or empty path
        // and a missing file both report 10002.
        if (!(filePath.toLowerCase().startsWith("http") || filePath.toLowerCase().startsWith("smb")) && !new File(filePath).exists()) {
            listener.onError(10002);
            return;
        }
        this.mediaPath = filePath;

        if (filePath.toLowerCase().endsWith(".mid") || filePath.toLowerCase().endsWith(".mp3")) {
            mediaPlayer = new MediaPlayer();
            prepareMediaPlayer();
        } else {
            updateSurfaceTarget();
        }
    }

    /**
     * If both URLs pass isYtsUrl, they are stored as YTS sources with whole-resource ranges and
     * later merged into one player; otherwise they play as progressive video plus optional audio
     * in DASH mode without manifests, with retryOnError choosing the error code on failure.
     */
    public final void loadSource(String vUrl, String aUrl, boolean retryOnError) {
        if (YtsHttpDataSource.isYtsUrl(vUrl) && YtsHttpDataSource.isYtsUrl(aUrl)) {
            cachedDuration = -1;
            ytsVideoUrl = vUrl;
            ytsAudioUrl = aUrl;
            ytsVideoOffset = -1;
            ytsVideoLength = -1;
            ytsAudioOffset = -1;
            ytsAudioLength = -1;
            isLocalFile = true;
            isStreamUrl = false;
            isYtsMode = true;
            isDashMode = false;
            useManifests = false;
            isNetworkUrl = false;
            this.retryOnError = false;
            videoSizeReported = false;
            updateSurfaceTarget();
            return;
        }
        cachedDuration = -1;
        videoUrl = vUrl;
        audioUrl = aUrl;
        isLocalFile = false;
        isStreamUrl = false;
        isYtsMode = false;
        isDashMode = true;
        useManifests = false;
        isNetworkUrl = false;
        this.retryOnError = retryOnError;
        videoSizeReported = false;

        updateSurfaceTarget();
    }

    /**
     * Stores already-parsed video and audio manifests; useManifests sends updateSurface to the
     * manifest branch, which merges one DASH source built from each.
     */
    public final void loadDashManifests(DashManifest vManifest, DashManifest aManifest) {
        cachedDuration = -1;
        videoManifest = vManifest;
        audioManifest = aManifest;
        isLocalFile = false;
        isStreamUrl = false;
        isYtsMode = false;
        isDashMode = true;
        useManifests = true;
        isNetworkUrl = false;
        this.retryOnError = false;
        videoSizeReported = false;

        updateSurfaceTarget();
    }

    /**
     * Requires mediaPlayer to exist. Sets mediaPath as the data source, wires this object's
     * listeners and starts asynchronous preparation, which ends in onPrepared or onError;
     * audio-only extensions skip the video-size listener and the relayout. Any exception reports
     * 10002.
     */
    public final void prepareMediaPlayer() {
        try {
            mediaPlayer.setDataSource(mediaPath);
            if (!(mediaPath.toLowerCase().endsWith(".mid") || mediaPath.toLowerCase().endsWith(".mp3"))) {
                mediaPlayer.setOnVideoSizeChangedListener(this);
            }
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.prepareAsync();
            if (!(mediaPath.toLowerCase().endsWith(".mid") || mediaPath.toLowerCase().endsWith(".mp3"))) {
                requestLayoutAndInvalidate();
            }
        } catch (Exception e) {
            reportError(10002);
        }
    }

    /**
     * ExoPlayer modes pause through playWhenReady and save the position, and with releaseSurface
     * only DASH mode also releases the player and hides the view. MediaPlayer mode pauses and
     * saves the position only while playing, and with releaseSurface releases video files but
     * keeps audio-only files alive.
     */
    public final void pausePlayback(boolean releaseSurface) {
        if (isLocalFile || isDashMode || isNetworkUrl) {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                pendingSeekTime = exoPlayer.getCurrentPosition();
                if (releaseSurface && isDashMode) releaseAndHide();
            }
        } else {
            String mp = mediaPath;
            if (!StringUtils2.isNullOrEmpty(mp)) {
                if (mediaPlayer != null) {
                    if (isMediaPlayerPlaying() && mediaPlayer != null) {
                        mediaPlayer.pause();
                        pendingSeekTime = mediaPlayer.getCurrentPosition();
                    }
                    if (releaseSurface) {
                        String currentMediaPath = mediaPath;
                        if (currentMediaPath != null && !currentMediaPath.toLowerCase().endsWith(".mid") && !currentMediaPath.toLowerCase().endsWith(".mp3")) {
                            releaseAndHide();
                        }
                    }
                }
            }
        }
    }

    /**
     * With isLyricsMode false the existing player just resumes. With true, DASH, stream and local
     * modes call updateSurfaceTarget, which reattaches a live player or builds a new one after
     * releaseAndHide; network mode and audio-only MediaPlayer files just resume, and other
     * MediaPlayer files rebuild the same way, with onPrepared seeking to the saved position.
     */
    public final void resumePlayback(boolean isLyricsMode) {
        if (isLocalFile || isDashMode || isNetworkUrl) {
            if (!isLyricsMode) {
                if (exoPlayer != null) exoPlayer.setPlayWhenReady(true);
            } else {
                if (isDashMode) updateSurfaceTarget();
                else if (isLocalFile || isStreamUrl) updateSurfaceTarget();
                else if (isNetworkUrl) {
                    if (exoPlayer != null) exoPlayer.setPlayWhenReady(true);
                }
            }
        } else {
            String mp = mediaPath;
            if (!StringUtils2.isNullOrEmpty(mp)) {
                if (!isLyricsMode) {
                    if (mediaPlayer != null) mediaPlayer.start();
                } else {
                    if (mp.toLowerCase().endsWith(".mid") || mp.toLowerCase().endsWith(".mp3")) {
                        if (mediaPlayer != null) mediaPlayer.start();
                    } else {
                        updateSurfaceTarget();
                    }
                }
            }
        }
    }

    /**
     * In ExoPlayer modes this returns playWhenReady, so it is true while buffering with playback
     * requested, whereas isPlaying below reports actual playback. A missing player or an exception
     * gives false.
     */
    public final boolean isMediaPlayerPlaying() {
        if (isLocalFile || isDashMode || isNetworkUrl) {
            try {
                if (exoPlayer != null) {
                    return exoPlayer.getPlayWhenReady();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (mediaPlayer != null) {
                    return mediaPlayer.isPlaying();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True for a non-null path that does not end in .mid or .mp3, compared case-insensitively;
     * these are the paths that get a video surface.
     */
    public final boolean isMediaFile() {
        String mp = mediaPath;
        return (mp != null && !mp.toLowerCase().endsWith(".mid") && !mp.toLowerCase().endsWith(".mp3"));
    }

    /**
     * Clears the saved position so the next load starts from the beginning, releases whichever
     * player exists and detaches the surface callbacks. The view is hidden only in DASH mode with
     * hideSurface, or below Lollipop for video paths with hideSurface.
     */
    public final void stopAndRelease(boolean hideSurface) {
        pendingSeekTime = -1;
        final View sv = surfaceView;
        final View tv = textureView;
        final boolean useTv = useTextureView;

        if (isLocalFile || isDashMode || isNetworkUrl) {
            if (exoPlayer != null) {
                exoPlayer.stop();
                if (isDashMode) exoPlayer.clearVideoSurface();
                exoPlayer.release();
                exoPlayer = null;
                if (hideSurface && isDashMode) {
                    this.surfaceHolder = null;
                    View v = (useTv && tv != null) ? tv : sv;
                    if (v != null && v.getVisibility() != View.INVISIBLE) v.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // The track list belongs to the MediaPlayer being stopped, so it is emptied here.
            audioTrackIndices.clear();
            if (isMediaPlayerPlaying() && mediaPlayer != null) mediaPlayer.stop();
        }

        // This sits outside the mode branch, so any MediaPlayer still present is reset and
        // released whatever the mode.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        detachSurfaceCallbacks();

        if (hideSurface && StringUtils2.SDK_LEVEL < Build.VERSION_CODES.LOLLIPOP) {
            String mp = mediaPath;
            if (mp != null && !mp.toLowerCase().endsWith(".mid") && !mp.toLowerCase().endsWith(".mp3")) {
                this.surfaceHolder = null;
                View v = (useTv && tv != null) ? tv : sv;
                if (v != null && v.getVisibility() != View.INVISIBLE) v.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Drops the holder and callbacks, releases the player of the current mode and hides the view;
     * after pausePlayback calls it, resumePlayback builds a new player on a fresh surface. DASH,
     * local and stream modes release the ExoPlayer, and any other mode releases only the
     * MediaPlayer.
     */
    public final void releaseAndHide() {
        this.surfaceHolder = null;
        detachSurfaceCallbacks();

        if (isDashMode || isLocalFile || isStreamUrl) {
            if (exoPlayer != null) {
                exoPlayer.stop();
                if (isDashMode) exoPlayer.clearVideoSurface();
                exoPlayer.release();
                exoPlayer = null;
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        View sv = surfaceView;
        View tv = textureView;
        View v = (useTextureView && tv != null) ? tv : sv;
        if (v != null && v.getVisibility() != View.INVISIBLE) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Local and stream modes with two audio ranges pick Track1 for index 0 and Track2 for any
     * other value and remember the choice for onTracksChanged; other ExoPlayer modes ignore the
     * call. MediaPlayer mode switches only when the index changes while a video file with at least
     * two non-video tracks is playing and the index lies inside the list.
     */
    public final void selectAudioTrack(int i) {
        if (isLocalFile) {
            if (totalSources != 2) return;
            trackIndex = i;
            boolean flag = (i == 0);
            useFirstTrackFlag = flag;
            final TrackGroup g = flag ? Track1 : Track2;
            selectTrackGroup(g);
        } else if (isDashMode || isNetworkUrl) {
            // No-op
        } else {
            if (mediaPlayer != null) {
                if (i != trackIndex) {
                    trackIndex = i;
                    if (audioTrackIndices.size() > 1 && isMediaPlayerPlaying()) {
                        String mp = mediaPath;
                        if (mp != null && !mp.toLowerCase().endsWith(".mid") && !mp.toLowerCase().endsWith(".mp3")) {
                            if (trackIndex < audioTrackIndices.size()) {
                                int pos = 0;
                                try {
                                    boolean isNetwork = mp.toLowerCase().startsWith("http");
                                    boolean isEgreat = DeviceInfo2.getInstance().model.toLowerCase().contains("egreat");
                                    // On http paths, or when the device model contains the checked
                                    // substring, playback is paused around the switch and resumed
                                    // 500 ms earlier, clamped at 0: position 300 gives -200 and
                                    // then 0, while 12000 gives 11500.
                                    if (isNetwork || isEgreat) {
                                        mediaPlayer.pause();
                                        pos = mediaPlayer.getCurrentPosition();
                                    }

                                    // trackIndex is mapped through audioTrackIndices to the
                                    // MediaPlayer's own track number.
                                    mediaPlayer.selectTrack((Integer) audioTrackIndices.get(trackIndex));

                                    if (isNetwork || isEgreat) {
                                        pos -= 500;
                                        if (pos < 0) pos = 0;
                                        mediaPlayer.seekTo(pos);
                                        mediaPlayer.start();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Releases the finished MediaPlayer and then notifies onComplete; the end of ExoPlayer
     * playback is reported from onPlaybackStateChanged instead.
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        listener.onComplete();
    }

    /**
     * Tears down both engines and passes MediaPlayer's what value straight to the listener as the
     * error code, so codes from here are framework values rather than the 100xx codes used
     * elsewhere.
     */
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        if (exoPlayer != null) {
            exoPlayer.stop();
            if (isDashMode) exoPlayer.clearVideoSurface();
            exoPlayer.release();
            exoPlayer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        reportError(what);
        // Returning false tells MediaPlayer that the error was not handled.
        return false;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        final String mpPath = mediaPath;
        final ArrayList arrayList = audioTrackIndices;

        // For video files, rebuilds audioTrackIndices from the track info, keeping every non-video
        // index in order; tracks video, audio, audio give [1, 2]. A failure leaves the list empty
        // or partial and is only logged.
        if (mpPath != null && !mpPath.toLowerCase().endsWith(".mid") && !mpPath.toLowerCase().endsWith(".mp3")) {
            try {
                MediaPlayer.TrackInfo[] infoArr = mediaPlayer.getTrackInfo();
                arrayList.clear();
                for (int i = 0; i < infoArr.length; i++) {
                    if (infoArr[i].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                        arrayList.add(i);
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        // A positive position saved by pausePlayback is restored, and the saved value is cleared
        // in every case.
        if (pendingSeekTime > 0) {
            mediaPlayer.seekTo((int) pendingSeekTime);
        }
        pendingSeekTime = -1;

        // Audio-only files simply start.
        if (mediaPath.toLowerCase().endsWith(".mid") || mediaPath.toLowerCase().endsWith(".mp3")) {
            mediaPlayer.start();
        } else {
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();

            // The size is also reported here; videoSizeReported stops onVideoSizeChanged from
            // reporting it a second time.
            if (videoWidth > 0 && videoHeight > 0 && !videoSizeReported) {
                videoSizeReported = true;
                onVideoSizeReady(videoWidth, videoHeight);
            }

            mediaPlayer.start();

            try {
                // With the default trackIndex 1 and the list [1, 2], MediaPlayer track 2 is
                // selected; index 0 keeps the track MediaPlayer chose itself.
                if (arrayList.size() > 1 && trackIndex < arrayList.size()) {
                    if (trackIndex != 0) {
                        mediaPlayer.selectTrack((Integer) arrayList.get(trackIndex));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        listener.onReady();
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Same one-shot size report as onPrepared, plus scale-to-fit scaling, whose failure is
        // ignored.
        if (width > 0 && height > 0 && !videoSizeReported) {
            videoSizeReported = true;
            onVideoSizeReady(width, height);
            try {
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Also creates the TextureView Surface on first use, sizing the texture buffer to the known
     * video size if there is one. Ready means a valid Surface on an available TextureView, or a
     * valid holder surface on the SurfaceView.
     */
    public final boolean isSurfaceReady() {
        if (useTextureView) {
            TextureView tv = textureView;
            if (useTextureView && tv != null && tv.isAvailable()) {
                SurfaceTexture st = tv.getSurfaceTexture();
                if (st != null && surface == null) {
                    if (surfaceWidth > 0 && surfaceHeight > 0) {
                        st.setDefaultBufferSize(surfaceWidth, surfaceHeight);
                    }
                    surface = new Surface(st);
                }
            }
            if (tv == null || !tv.isAvailable()) return false;
            if (surface == null || !surface.isValid()) return false;
        } else {
            SurfaceView sv = surfaceView;
            SurfaceHolder holder = sv.getHolder();
            if (holder == null || holder.getSurface() == null || !holder.getSurface().isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * In SurfaceView mode surfaceHolder must already be set, which updateSurfaceTarget does before
     * calling updateSurface.
     */
    public final void setVideoOutput(ExoPlayer ep) {
        if (useTextureView) {
            ep.setVideoSurface(surface);
        } else {
            ep.setVideoSurface(surfaceHolder.getSurface());
        }
    }

    /**
     * TextureView mode stores the size and resizes the SurfaceTexture buffer; SurfaceView mode
     * fixes the holder to the video size when a holder exists. Both then request a relayout.
     */
    public final void onVideoSizeReady(int width, int height) {
        if (useTextureView) {
            surfaceWidth = width;
            surfaceHeight = height;
            TextureView tv = textureView;
            SurfaceTexture st = (tv != null) ? tv.getSurfaceTexture() : null;
            if (st != null && surfaceWidth > 0 && surfaceHeight > 0) {
                st.setDefaultBufferSize(surfaceWidth, surfaceHeight);
            }
            requestLayoutAndInvalidate();
        } else {
            if (!useTextureView && surfaceHolder != null) {
                surfaceHolder.setFixedSize(width, height);
                requestLayoutAndInvalidate();
                return;
            }
            if (!useTextureView && surfaceHolder != null) {
                surfaceHolder.setSizeFromLayout();
            }
            requestLayoutAndInvalidate();
        }
    }

    public final boolean isPlaying() {
        if (isLocalFile || isDashMode || isNetworkUrl) {
            return (exoPlayer != null && ((BasePlayer) exoPlayer).isPlaying());
        }
        return (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    /**
     * ExoPlayer position in ms, with zero or negative values returned as 0; MediaPlayer modes
     * always get 0.
     */
    public final int getPlaybackPosition() {
        try {
            if (isNetworkUrl || isLocalFile || isDashMode) {
                if (exoPlayer != null) {
                    long pos = exoPlayer.getCurrentPosition();
                    if (pos > 0) {
                        return (int) pos;
                    }
                }
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Only ExoPlayer modes seek. The duration is read once and cached until a load method resets
     * it; targets below 0 or at or past the end are ignored, so with a 180000 ms duration
     * seekTo(180000) does nothing.
     */
    public final void seekTo(final int ms) {
        try {
            if (isNetworkUrl || isLocalFile || isDashMode) {
                if (exoPlayer != null) {
                    int dur = cachedDuration > 0 ? cachedDuration : (cachedDuration = (int) exoPlayer.getDuration());
                    if (ms < 0 || ms >= dur) return;
                    ((BasePlayer) exoPlayer).seekTo(ms);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getPlaybackPosition, returns -1 when there is no player, and in MediaPlayer mode also
     * when the player is not playing.
     */
    public final int getCurrentPosition() {
        if (isLocalFile || isDashMode || isNetworkUrl) {
            if (exoPlayer != null) {
                return (int) exoPlayer.getCurrentPosition();
            }
        } else {
            if (isMediaPlayerPlaying() && mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        }
        return -1;
    }

    /**
     * Reads the duration afresh on each call; MediaPlayer mode answers only while playing and
     * otherwise gives -1.
     */
    public final int getDuration() {
        if (isLocalFile || isDashMode || isNetworkUrl) {
            if (exoPlayer != null) {
                return (int) exoPlayer.getDuration();
            }
        } else {
            if (isMediaPlayerPlaying() && mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
        }
        return -1;
    }

    /**
     * Returns the cached duration when positive, otherwise reads and caches it; an unknown or
     * non-positive duration gives 0 and is read again on the next call. MediaPlayer modes get 0.
     */
    public final int getDurationCached() {
        try {
            if (isNetworkUrl || isLocalFile || isDashMode) {
                if (exoPlayer != null) {
                    int dur = cachedDuration;
                    if (dur > 0) {
                        return dur;
                    }
                    dur = (int) exoPlayer.getDuration();
                    cachedDuration = dur;
                    if (dur > 0) {
                        return dur;
                    }
                }
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Local, stream and YTS modes report totalSources, the number of merged audio sources; other
     * modes report the non-video tracks found by onPrepared.
     */
    public final int getTrackCount() {
        if (isLocalFile) {
            return totalSources;
        }
        return audioTrackIndices.size();
    }

    /**
     * Releases both engines without stopping them, detaching callbacks or changing the view.
     */
    public final void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /**
     * The buffer is sized only before the Surface is first created; later calls reuse the existing
     * Surface.
     */
    public final void onTextureAvailable(SurfaceTexture st) {
        if (useTextureView && st != null) {
            if (surface == null && surfaceWidth > 0 && surfaceHeight > 0) {
                st.setDefaultBufferSize(surfaceWidth, surfaceHeight);
            }
            if (surface == null) {
                surface = new Surface(st);
            }
            updateSurface();
        }
    }

    /**
     * Attaches or builds the player once a surface exists. An existing player only gets the
     * surface; otherwise the first matching mode builds one, in the order YTS, stream, local,
     * DASH, MediaPlayer, because YTS and stream modes also set isLocalFile.
     */
    public final void updateSurface() {
        if (!isSurfaceReady()) {
            return;
        }
        if (!this.useTextureView && this.surfaceHolder != null) {
            this.surfaceHolder.setSizeFromLayout();
        }
        requestLayoutAndInvalidate();
        // In network URL mode the player was already built in prepareNetworkUrl, so it is only
        // given the new surface here.
        if (this.isNetworkUrl && this.exoPlayer != null) {
            setVideoOutput(this.exoPlayer);
            requestLayoutAndInvalidate();
            return;
        }
        // Outside network mode, a live ExoPlayer or a video MediaPlayer is reattached to the new
        // surface rather than rebuilt.
        if (!this.isNetworkUrl) {
            if (this.isStreamUrl || this.isLocalFile || this.isDashMode) {
                if (this.exoPlayer != null) {
                    setVideoOutput(this.exoPlayer);
                    requestLayoutAndInvalidate();
                    return;
                }
            }
            if (isMediaFile() && this.mediaPlayer != null) {
                if (this.useTextureView) {
                    this.mediaPlayer.setSurface(this.surface);
                } else {
                    this.mediaPlayer.setDisplay(this.surfaceHolder);
                }
                requestLayoutAndInvalidate();
                return;
            }
        }

        // Merges whole-resource video and audio sources; totalSources 1 keeps onTracksChanged and
        // selectAudioTrack idle. A failure reports 10015 with the video URL, or the audio URL if
        // that is empty.
        if (this.isYtsMode) {
            this.preparing = true;
            try {
                ExoPlayer.Builder b = newPlayerBuilder();
                b.setTrackSelector(this.trackSelector);
                this.exoPlayer = b.build();
                setVideoOutput(this.exoPlayer);
                this.exoPlayer.addListener(this);
                this.exoPlayer.setPlayWhenReady(true);
                ProgressiveMediaSource videoSource = createSource(this.ytsVideoUrl, this.ytsVideoOffset, this.ytsVideoLength, "yts-video");
                ProgressiveMediaSource audioSource = createSource(this.ytsAudioUrl, this.ytsAudioOffset, this.ytsAudioLength, "yts-audio");
                this.totalSources = 1;
                this.exoPlayer.setMediaSource(new MergingMediaSource(videoSource, audioSource));
                this.exoPlayer.prepare();
            } catch (Exception e) {
                String url = StringUtils2.isNullOrEmpty(this.ytsVideoUrl) ? this.ytsAudioUrl : this.ytsVideoUrl;
                listener.onErrorWithUrl(10015, url);
            }
        } else if (this.isStreamUrl) {
            this.preparing = true;
            try {
                ExoPlayer.Builder b = newPlayerBuilder();
                b.setTrackSelector(this.trackSelector);
                this.exoPlayer = b.build();
                setVideoOutput(this.exoPlayer);
                this.exoPlayer.addListener(this);
                this.exoPlayer.setPlayWhenReady(true);

                MediaItem.Builder mb = new MediaItem.Builder();
                mb.uri = Uri.parse(this.stUrl);
                mb.mediaId = this.stUrl;
                MediaItem baseItem = mb.build();

                ProgressiveMediaSource videoSrc = createUrlSource(this.stUrl, baseItem, this.streamOffset, this.streamLength, "skp-video");
                // Example: audio1 at (0, 4096) and audio2 at (-1, 0) give one audio source,
                // totalSources 1, and a merge of the video and skp-a1 sources.
                boolean hasA1 = this.audio1Offset >= 0 && this.audio1Length > 0;
                boolean hasA2 = this.audio2Offset >= 0 && this.audio2Length > 0;
                this.totalSources = (hasA1 ? 1 : 0) + (hasA2 ? 1 : 0);

                ArrayList<MediaSource> arr = new ArrayList<>();
                arr.add(videoSrc);
                if (hasA1) arr.add(createUrlSource(this.stUrl, baseItem, this.audio1Offset, this.audio1Length, "skp-a1"));
                if (hasA2) arr.add(createUrlSource(this.stUrl, baseItem, this.audio2Offset, this.audio2Length, "skp-a2"));

                // With no audio ranges the video source plays alone.
                if (hasA1 || hasA2) {
                    MergingMediaSource merged = new MergingMediaSource(arr.toArray(new MediaSource[0]));
                    this.exoPlayer.setMediaSource(merged);
                } else {
                    this.exoPlayer.setMediaSource(videoSrc);
                }
                this.exoPlayer.prepare();
            } catch (Exception e) {
                // Any exception during setup reports 10004.
                reportError(10004);
            }
        } else if (this.isLocalFile) {
            this.preparing = true;
            // Same assembly as the stream branch, reading ranges of the file through
            // createFileSource.
            File f = new File(this.filePath);
            try {
                ExoPlayer.Builder b = newPlayerBuilder();
                b.setTrackSelector(this.trackSelector);
                this.exoPlayer = b.build();
                setVideoOutput(this.exoPlayer);
                this.exoPlayer.addListener(this);
                this.exoPlayer.setPlayWhenReady(true);

                MediaItem.Builder mb = new MediaItem.Builder();
                mb.uri = Uri.fromFile(f);
                mb.mediaId = f.getAbsolutePath();
                MediaItem baseItem = mb.build();

                ProgressiveMediaSource videoSrc = createFileSource(f, baseItem, this.streamOffset, this.streamLength, "skp-video");
                boolean hasA1 = this.audio1Offset >= 0 && this.audio1Length > 0;
                boolean hasA2 = this.audio2Offset >= 0 && this.audio2Length > 0;
                this.totalSources = (hasA1 ? 1 : 0) + (hasA2 ? 1 : 0);

                ArrayList<MediaSource> arr = new ArrayList<>();
                arr.add(videoSrc);
                if (hasA1) arr.add(createFileSource(f, baseItem, this.audio1Offset, this.audio1Length, "skp-a1"));
                if (hasA2) arr.add(createFileSource(f, baseItem, this.audio2Offset, this.audio2Length, "skp-a2"));

                if (hasA1 || hasA2) {
                    MergingMediaSource merged = new MergingMediaSource(arr.toArray(new MediaSource[0]));
                    this.exoPlayer.setMediaSource(merged);
                } else {
                    this.exoPlayer.setMediaSource(videoSrc);
                }
                this.exoPlayer.prepare();
            } catch (Exception e) {
                reportError(10004);
            }
        } else if (this.isDashMode) {
            if (this.useManifests) {
                final DashManifest vMan = this.videoManifest;
                final DashManifest aMan = this.audioManifest;
                try {
                    this.preparing = true;
                    this.exoPlayer = newPlayerBuilder().build();
                    setVideoOutput(this.exoPlayer);
                    this.exoPlayer.addListener(this);
                    configurePlayerOutput();
                    this.exoPlayer.setPlayWhenReady(true);

                    String ua = ElveRioPlayerApplication.userAgent;
                    DataSource.Factory f;
                    // httpClientType 1 selects DefaultHttpDataSourceFactory and any other value
                    // UserAgentHttpFactory; both send the application user agent.
                    if (ElveRioPlayerApplication.httpClientType == 1) {
                        DefaultHttpDataSourceFactory udf = new DefaultHttpDataSourceFactory();
                        f = udf;
                        udf.userAgent = ua;
                    } else {
                        UserAgentHttpFactory uhf = new UserAgentHttpFactory();
                        f = uhf;
                        uhf.userAgent = ua;
                    }

                    DefaultDashChunkSource.Factory chunkFactory = new DefaultDashChunkSource.Factory(f);
                    // No manifest data source factory is passed because the manifests are supplied
                    // already parsed.
                    MediaSource vs = new DashMediaSource.Factory(chunkFactory, null).createMediaSource(vMan);
                    MediaSource as = new DashMediaSource.Factory(chunkFactory, null).createMediaSource(aMan);

                    this.exoPlayer.setMediaSource(new MergingMediaSource(vs, as));
                    this.exoPlayer.prepare();
                    requestLayoutAndInvalidate();
                } catch (Exception e) {
                    // Setup exceptions go to the error handler, if any, and then report 10010.
                    if (this.eventListener != null) this.eventListener.onError(e);
                    reportError(10010);
                }
            } else {
                final String vu = this.videoUrl;
                final String au = this.audioUrl;
                try {
                    this.preparing = true;
                    this.exoPlayer = newPlayerBuilder().build();
                    setVideoOutput(this.exoPlayer);
                    this.exoPlayer.addListener(this);
                    configurePlayerOutput();
                    this.exoPlayer.setPlayWhenReady(true);

                    OkHttpDataSource.Factory ohc = new OkHttpDataSource.Factory(HttpClientProvider.getInstance().getClient15s());
                    ohc.userAgent = ElveRioPlayerApplication.userAgent;

                    DefaultDataSource.Factory dsf = new DefaultDataSource.Factory(this.context);
                    UserAgentHttpFactory hdf = new UserAgentHttpFactory();
                    hdf.userAgent = ElveRioPlayerApplication.userAgent;

                    // http URLs containing "videoplayback" use UserAgentHttpFactory, other http
                    // URLs use OkHttp and non-http ones DefaultDataSource; an empty audio URL
                    // plays the video alone.
                    if (!StringUtils2.isNullOrEmpty(au)) {
                        ProgressiveMediaSource vs = vu.startsWith("http") ? (vu.contains("videoplayback") ? new ProgressiveMediaSource.Factory(hdf).createMediaSource(MediaItem.fromUri(vu)) : new ProgressiveMediaSource.Factory(ohc).createMediaSource(MediaItem.fromUri(vu))) : new ProgressiveMediaSource.Factory(dsf).createMediaSource(MediaItem.fromUri(vu));
                        ProgressiveMediaSource as = au.startsWith("http") ? (au.contains("videoplayback") ? new ProgressiveMediaSource.Factory(hdf).createMediaSource(MediaItem.fromUri(au)) : new ProgressiveMediaSource.Factory(ohc).createMediaSource(MediaItem.fromUri(au))) : new ProgressiveMediaSource.Factory(dsf).createMediaSource(MediaItem.fromUri(au));

                        this.exoPlayer.setMediaSource(new MergingMediaSource(vs, as));
                        this.exoPlayer.prepare();
                    } else {
                        ProgressiveMediaSource vs = vu.startsWith("http") ? (vu.contains("videoplayback") ? new ProgressiveMediaSource.Factory(hdf).createMediaSource(MediaItem.fromUri(vu)) : new ProgressiveMediaSource.Factory(ohc).createMediaSource(MediaItem.fromUri(vu))) : new ProgressiveMediaSource.Factory(dsf).createMediaSource(MediaItem.fromUri(vu));
                        this.exoPlayer.setMediaSource(vs);
                        this.exoPlayer.prepare();
                    }
                    requestLayoutAndInvalidate();
                } catch (Exception e) {
                    if (this.eventListener != null) this.eventListener.onError(e);
                    // retryOnError, as passed to loadSource, picks 10008 over 10005.
                    if (this.retryOnError) this.reportError(10008);
                    else this.reportError(10005);
                }
            }
        } else {
            // Only video paths are built here, since audio-only paths were already prepared by
            // loadLocalFile; the output is set before preparation starts.
            if (this.mediaPath != null && !this.mediaPath.toLowerCase().endsWith(".mid") && !this.mediaPath.toLowerCase().endsWith(".mp3")) {
                this.mediaPlayer = new MediaPlayer();
                if (this.useTextureView) {
                    this.mediaPlayer.setSurface(this.surface);
                } else {
                    this.mediaPlayer.setDisplay(this.surfaceHolder);
                }
                // The descriptor form with offset and length is used only when both are positive;
                // loadLocalFile sets both to 0, so its loads go through prepareMediaPlayer.
                if (this.fileOffset > 0 && this.fileLength > 0) {
                    try {
                        FileInputStream fis = new FileInputStream(this.mediaPath);
                        FileDescriptor fd = fis.getFD();
                        int off = this.fileOffset;
                        int len = this.fileLength;
                        try {
                            this.mediaPlayer.setDataSource(fd, off, len);
                            this.mediaPlayer.setOnVideoSizeChangedListener(this);
                            this.mediaPlayer.setOnCompletionListener(this);
                            this.mediaPlayer.setOnPreparedListener(this);
                            this.mediaPlayer.setOnErrorListener(this);
                            this.mediaPlayer.prepareAsync();
                            requestLayoutAndInvalidate();
                        } catch (Exception e) {
                            reportError(10002);
                        }
                        // The stream is closed once setDataSource has returned, which MediaPlayer
                        // permits.
                        fis.close();
                    } catch (Exception e) {
                        reportError(10002);
                    }
                } else {
                    prepareMediaPlayer();
                }
            }
        }
    }
}
