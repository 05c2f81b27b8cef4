/*
 * Plays video for a split-screen activity through either ExoPlayer or the platform MediaPlayer,
 * picking the player from a set of source-kind flags. Most play methods record their source, reset
 * the flags and call releaseSurface then prepareSurface. These fetch a Surface from the
 * RenderQueue and call startPlayback, which builds and prepares the player for whichever source
 * kind is set. Byte-ranged parts and URL pairs become ProgressiveMediaSources merged into one
 * MergingMediaSource, and playStream builds its own ExoPlayer directly. Player callbacks report
 * readiness, completion and errors to the activity with a code chosen from the flags. Audio
 * switching goes through either ExoPlayer track overrides or MediaPlayer.selectTrack.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;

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
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * Acts as the listener for both player APIs and for SurfaceTexture frames, so callbacks from
 * whichever player it builds arrive at this instance.
 */
public final class MediaPlaybackController implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, Player.Listener,
        SurfaceTexture.OnFrameAvailableListener {

    /**
     * Codes passed to onPlaybackError; which one is sent depends on the source-kind flags, as
     * onPlayerError and the startPlayback catch blocks show. MediaPlayer failures instead pass the
     * platform's own what value through reportError.
     */
    private static final int PLAYBACK_ERROR_LOCAL = 10002;
    private static final int PLAYBACK_ERROR_LOCAL_PAIR = 10005;
    private static final int PLAYBACK_ERROR_LOCAL_MERGED = 10004;
    private static final int PLAYBACK_ERROR_REMOTE_MERGED = 10008;
    private static final int PLAYBACK_ERROR_DASH = 10010;
    private static final int PLAYBACK_ERROR_PAIR_MERGED = 10015;
    private static final int PLAYBACK_ERROR_STREAM = 10006;

    public static final Object lock = new Object();

    /**
     * A 4x4 matrix in the column-major layout android.opengl.Matrix uses; the constructor sets it
     * to identity.
     */
    public final float[] transformMatrix = new float[16];
    public String videoUrl;
    public String audioUrl;
    public DashManifest videoManifest;
    public DashManifest audioManifest;
    public String currentPath;
    public String streamUrl;
    public String localPath;
    public String primaryUrl;
    public String fallbackUrl;
    /**
     * Byte ranges of the video part and two audio parts within one file or remote resource, set by
     * playLocalTracks and playRemoteTracks. An audio part is used only when its offset is at least
     * 0 and its length is above 0.
     */
    public long videoOffset;
    public long videoLength;
    public long audio1Offset;
    public long audio1Length;
    public long audio2Offset;
    public long audio2Length;
    /**
     * Ranges for the paired URLs; playUrls sets all four to -1, which createRangedSource treats as
     * reading each URL whole.
     */
    public long primaryOffset;
    public long primaryLength;
    public long secondaryOffset;
    public long secondaryLength;

    public int selectedVideoTrack = -1;
    public int selectedAudioTrack = -1;
    /**
     * Start position in milliseconds for MediaPlayer playback. onPrepared seeks there only when it
     * is above 0 and then resets it to -1, so one value applies to one prepare.
     */
    public long seekPosition;
    public int videoWidth;
    public int videoHeight;
    /**
     * Counts frames seen on the playback thread, capped at 3 and cleared whenever isActive is
     * false; see onFrameAvailable.
     */
    public int frameCount = 0;
    public final FrameTickCallback controllerTask = new FrameTickCallback(this, (byte) 1);
    /**
     * The remembered choice between the two audio groups, kept so onTracksChanged can reapply it
     * each time the track list is rebuilt.
     */
    public boolean preferPrimaryTrack = false;
    // Source kind flags; the ExoPlayer path is used for local, split and stream sources.
    public boolean isLocalFile;
    public boolean isRemoteMerged;
    public boolean isPairedSource;
    public boolean isSplitSource;
    public boolean isDashSource;
    public boolean isStreamSource;
    public boolean isNetworkSource;
    /**
     * Number of audio range parts merged alongside the video: 0 to 2 for ranged local or remote
     * sources, and fixed at 1 for paired URLs. Only the value 2 turns on audio-group switching in
     * selectAudioTrack and onTracksChanged.
     */
    public int extraSourceCount;
    /**
     * Guards startPlayback so a source is built once per play call. The play methods clear it, and
     * startPlayback sets it once a surface has been obtained.
     */
    public boolean isPlayerStarted;
    /**
     * Set by playFile, playUrls, playRemoteTracks and playLocalTracks and never cleared in this
     * class; startPlayback and restartPlayback do nothing until it is set.
     */
    public boolean hasSource;
    public boolean hasSurface;
    /**
     * Cleared by startPlayback for each new player; onFrameAvailable counts frames only while it
     * is false.
     */
    public boolean isRendering;
    public boolean isActive;
    /**
     * Set before each ExoPlayer prepare and cleared on the first ready state, so onReady fires
     * once per prepare rather than again after every rebuffer.
     */
    public boolean isPreparing;

    /**
     * Both refer to the hosting activity: context builds players and data sources, and callback
     * receives onReady, onComplete and onPlaybackError.
     */
    public final TouchScreenSplitPortraitActivity context;
    public final TouchScreenSplitPortraitActivity callback;
    /**
     * Created once in the constructor and reused by every ExoPlayer built later. Only the paired,
     * ranged local and ranged remote paths pass trackSelector to the builder, so selectTrackGroup
     * affects only those players.
     */
    public final DefaultTrackSelector trackSelector;
    public final DefaultRenderersFactory renderersFactory;
    public final DefaultLoadControl loadControl;
    /**
     * Assigned null by the constructor; with no handler, runOnPlaybackThread skips its task and
     * onFrameAvailable posts nothing.
     */
    public final HandlerThread playbackThread;
    public final Handler playbackHandler;
    public MediaPlayer mediaPlayer;
    public ExoPlayer exoPlayer;
    /**
     * MediaPlayer track indices of every non-video track, filled by onPrepared. selectedTrack is a
     * position in this list, not an index into the player's own track list.
     */
    public final ArrayList<Integer> audioTrackIndices;
    public int selectedTrack;
    /**
     * The render-side queue that hands out the output Surface and toggles drawing with
     * setPrimaryEnabled. Every end state shown here (player error, MediaPlayer error, completion,
     * releaseSurface) turns drawing off.
     */
    public final RenderQueue surfaceController;
    public Surface surface;
    public ImageLoader renderHelper;
    public int textureId;
    public SurfaceTexture surfaceTexture;
    /**
     * releaseSession drops previousSession only when it is the same object as session.
     */
    public ConnectionCache previousSession;
    /**
     * The first and second audio groups found by onTracksChanged. They stay null until a two-part
     * source reports its tracks, and selectTrackGroup ignores a null group.
     */
    public TrackGroup primaryTrackGroup;
    public TrackGroup secondaryTrackGroup;
    public ConnectionCache session;
    /**
     * Duration in milliseconds remembered by getCachedDuration. -1 means unknown, and each play
     * method resets it so that a new source is measured afresh.
     */
    public int cachedDuration;

    @Override
    public void E(boolean value) {
    }

    @Override
    public void A(int value) {
    }

    /**
     * Selects an audio track. For ExoPlayer sources with two audio parts, 0 picks the first
     * audio group and any other value the second; for MediaPlayer playback the value is an
     * index into the collected track list.
     */
    public void selectAudioTrack(int trackIndex) {
        // Two-part ExoPlayer sources switch by track override. This branch does not compare
        // trackIndex with selectedTrack, so choosing the same value again reapplies the override.
        // Example: 0 selects primaryTrackGroup, while 1 or 5 selects secondaryTrackGroup.
        if (isLocalFile && extraSourceCount == 2) {
            selectedTrack = trackIndex;
            boolean primary = (trackIndex == 0);
            preferPrimaryTrack = primary;
            selectTrackGroup(primary ? primaryTrackGroup : secondaryTrackGroup);
            return;
        }
        // Paired URL sources also have isLocalFile set but extraSourceCount at 1, so they stop
        // here as well.
        if (isLocalFile || isSplitSource || isStreamSource) {
            return; // Only MediaPlayer playback switches tracks below
        }
        // Unlike the two-part branch above, choosing the index already selected does nothing here.
        if (mediaPlayer == null || trackIndex == selectedTrack) {
            return;
        }
        selectedTrack = trackIndex;
        List<Integer> trackIds = audioTrackIndices;
        // The switch happens only with more than one candidate track, while playing, for a
        // path-based source and with an index inside the list. Otherwise only selectedTrack
        // changes, and onPrepared applies it on the next prepare.
        if (trackIds.size() > 1 && isPlaying() && currentPath != null && selectedTrack < trackIds.size()) {
            try {
                boolean isHttp = currentPath.toLowerCase().startsWith("http");
                boolean isEgreat = DeviceInfo2.getInstance().model.toLowerCase().contains("egreat");
                // For http paths, and on devices whose model string matches, playback is paused
                // and rewound half a second around the switch. Example: a position of 2300 ms
                // seeks to 1800; a position of 300 would give -200, which is clamped to 0.
                boolean rewind = isHttp || isEgreat;
                int positionBeforeSwitch = 0;
                if (rewind) {
                    mediaPlayer.pause();
                    positionBeforeSwitch = mediaPlayer.getCurrentPosition();
                }
                // trackIds holds MediaPlayer track indices, so selectedTrack 1 with the list [1,
                // 2] selects player track 2.
                mediaPlayer.selectTrack(trackIds.get(selectedTrack));
                if (rewind) {
                    int seekTarget = positionBeforeSwitch - 500;
                    if (seekTarget < 0) {
                        seekTarget = 0;
                    }
                    mediaPlayer.seekTo(seekTarget);
                    mediaPlayer.start();
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    @Override
    public void K(int value, boolean flag) {

    }

    /**
     * Builds the shared track selector, renderers factory and load control once; no player exists
     * until a play method runs.
     */
    public MediaPlaybackController(TouchScreenSplitPortraitActivity context, TouchScreenSplitPortraitActivity callback,
                                    RenderQueue surfaceController) {
        this.context = context;
        this.callback = callback;
        this.surfaceController = surfaceController;

        // Track index 1 is selected by default
        this.selectedTrack = 1;
        this.seekPosition = -1;
        this.audioTrackIndices = new ArrayList<>();
        this.playbackThread = null;
        this.playbackHandler = null;
        Matrix.setIdentityM(transformMatrix, 0);
        this.videoWidth = 1920;
        this.videoHeight = 1080;

        DefaultTrackSelector selector = new DefaultTrackSelector(context);
        this.trackSelector = selector;

        DefaultRenderersFactory factory = new DefaultRenderersFactory(context);
        this.renderersFactory = factory;

        DefaultLoadControl.Builder controlBuilder = new DefaultLoadControl.Builder();
        // Buffer durations in milliseconds, in ExoPlayer's order: at least 5000 buffered, at most
        // 15000, 1000 needed to start playback and 2000 needed to resume after a rebuffer.
        controlBuilder.setBufferDurationsMs(
                5000,
                15000,
                1000,
                2000
        );
        // Fails at once if build has already run on this builder, which it has not at this point;
        // the same check wraps the direct field write below.
        Assertions.checkState(!controlBuilder.buildCalled);
        // Also caps the buffer by size at 32 MiB (33,554,432 bytes), on top of the time limits
        // above.
        controlBuilder.targetBufferBytes = 32 * 1024 * 1024;
        Assertions.checkState(!controlBuilder.buildCalled);

        this.loadControl = controlBuilder.build();
    }

    /**
     * Ignores null. Otherwise it wraps the texture in a new Surface, hands it to a DispatchTask
     * through runOnPlaybackThread, and then tries startPlayback. startPlayback still does nothing
     * unless a source is set and not yet started.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            return;
        }
        this.hasSurface = true;
        Surface surface = new Surface(surfaceTexture);
        runOnPlaybackThread(new DispatchTask(this, surface, (byte) 9));
        this.startPlayback();
    }

    /**
     * For ExoPlayer sources this reports the player's duration even while paused, but for
     * MediaPlayer only while it is playing. Every other case gives -1.
     */
    public int getDuration() {
        if (isLocalFile || isSplitSource || isStreamSource) {
            Player current = this.exoPlayer;
            if (current != null) {
                return (int) current.getDuration();
            }
        } else if (isPlaying() && this.mediaPlayer != null) {
            return this.mediaPlayer.getDuration();
        }
        return -1;
    }

    /**
     * Uses the same source split and -1 fallback as getDuration; for MediaPlayer the position is
     * read only while isPlaying is true.
     */
    public int getCurrentPosition() {
        if (isLocalFile || isSplitSource || isStreamSource) {
            Player current = this.exoPlayer;
            if (current != null) {
                return (int) current.getCurrentPosition();
            }
        } else if (isPlaying() && this.mediaPlayer != null) {
            return this.mediaPlayer.getCurrentPosition();
        }
        return -1;
    }

    /**
     * Plays a single path through MediaPlayer. It clears every source-kind flag, so startPlayback
     * falls through to its MediaPlayer branch. hasSource is set before validation, so it stays
     * true even when the path is rejected.
     */
    public void playFile(String path) {
        this.hasSource = true;
        this.isPlayerStarted = false;
        this.cachedDuration = -1;
        this.isLocalFile = false;
        this.isRemoteMerged = false;
        this.isPairedSource = false;
        this.isSplitSource = false;
        this.isDashSource = false;
        this.isStreamSource = false;
        this.isNetworkSource = false;

        boolean isEmpty = AppUtils.isNullOrEmpty(path);
        if (isEmpty) {
            callback.onPlaybackError(
                    PLAYBACK_ERROR_LOCAL,
                    null
            );
            return;
        }

        // Paths starting with http (https included) or smb, in any letter case, skip the file
        // check and are passed to MediaPlayer as given.
        boolean remote = path.toLowerCase().startsWith("http")
                || path.toLowerCase().startsWith("smb");

        // A missing local file reports PLAYBACK_ERROR_LOCAL and leaves currentPath unchanged.
        if (!remote && !new File(path).exists()) {
            callback.onPlaybackError(
                    PLAYBACK_ERROR_LOCAL,
                    null
            );
        } else {
            this.currentPath = path;
            // releaseSurface turns drawing off before prepareSurface fetches the surface again and
            // starts playback.
            this.releaseSurface();
            this.prepareSurface();
        }
    }

    /**
     * Note the inverted check: when both URLs pass YtsHttpDataSource.isYtsUrl the pair goes through
     * the ranged ExoPlayer path, and otherwise through the split path with whichever URL is present.
     */
    public void playUrls(String videoUrlParam, String audioUrlParam, boolean bothUrls) {
        // Both branches reset the duration cache and started flag, then go through releaseSurface
        // and prepareSurface; they differ only in which fields and flags they set.
        boolean pairedUrls = YtsHttpDataSource.isYtsUrl(videoUrlParam) && YtsHttpDataSource.isYtsUrl(audioUrlParam);
        if (!pairedUrls) {
            this.hasSource = true;
            this.isPlayerStarted = false;
            this.cachedDuration = -1;
            this.videoUrl = videoUrlParam;
            this.audioUrl = audioUrlParam;
            this.isLocalFile = false;
            this.isRemoteMerged = false;
            this.isPairedSource = false;
            this.isSplitSource = true;
            this.isDashSource = false;
            this.isStreamSource = false;
            // bothUrls only decides which code a split-source failure reports:
            // PLAYBACK_ERROR_REMOTE_MERGED when true, PLAYBACK_ERROR_LOCAL_PAIR otherwise.
            this.isNetworkSource = bothUrls;
            this.releaseSurface();
            this.prepareSurface();
        } else {
            this.hasSource = true;
            this.isPlayerStarted = false;
            this.cachedDuration = -1;
            this.primaryUrl = videoUrlParam;
            this.fallbackUrl = audioUrlParam;
            // These -1 values make createRangedSource read each URL whole.
            this.primaryOffset = -1;
            this.primaryLength = -1;
            this.secondaryOffset = -1;
            this.secondaryLength = -1;
            // isLocalFile is set together with isPairedSource, so startPlayback and onPlayerError
            // must test isPairedSource before isLocalFile, as they do.
            this.isLocalFile = true;
            this.isRemoteMerged = false;
            this.isPairedSource = true;
            this.isSplitSource = false;
            this.isDashSource = false;
            this.isStreamSource = false;
            this.isNetworkSource = false;
            this.releaseSurface();
            this.prepareSurface();
        }
    }

    /**
     * True only when a playback HandlerThread exists, its looper has been created, and the caller
     * is running on that looper's thread.
     */
    public boolean isOnPlaybackThread() {
        HandlerThread thread = this.playbackThread;
        return thread != null && thread.getLooper() != null &&
                Thread.currentThread() == this.playbackThread.getLooper().getThread();
    }

    /**
     * Runs the task synchronously: directly when already on the playback thread, otherwise by
     * posting it and blocking on a one-count latch handed to the wrapping DispatchTask. Without a
     * handler, or when post returns false, the task is skipped and the call returns at once. An
     * interrupt ends the wait early and restores the thread's interrupt flag.
     */
    public void runOnPlaybackThread(Runnable task) {
        Handler handler = this.playbackHandler;
        if (handler == null) {
            return;
        }
        if (isOnPlaybackThread()) {
            task.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        boolean posted = handler.post(new DispatchTask(task, done, (byte) 8, false));
        if (posted) {
            try {
                done.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Replaces any audio override with one that plays track 0 of the given group, and makes sure
     * audio rendering is not disabled. It reaches only players built with this trackSelector.
     */
    public void selectTrackGroup(TrackGroup group) {
        if (group == null || trackSelector == null) return;
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
        builder.clearOverridesOfType(1 /* TRACK_TYPE_AUDIO */);
        TrackSelectionOverride override = new TrackSelectionOverride(group, Collections.singletonList(0));
        builder.overrides.put(override.a, override);
        builder.setTrackTypeDisabled(1, false); // C.TRACK_TYPE_AUDIO
        trackSelector.setParameters(new DefaultTrackSelector.Parameters(builder));
    }

    /**
     * Sets up ranged parts of one remote URL. The second value of each pair is stored and later
     * used as a length, not an end offset. An audio part with a negative offset or a length of 0
     * or less is left out by startPlayback.
     */
    public void playRemoteTracks(String videoPath, long videoStart, long videoEnd, long audio1Start, long audio1End, long audio2Start, long audio2End) {
        this.hasSource = true;
        this.isPlayerStarted = false;
        this.cachedDuration = -1;
        this.streamUrl = videoPath;
        this.videoOffset = videoStart;
        this.videoLength = videoEnd;
        this.audio1Offset = audio1Start;
        this.audio1Length = audio1End;
        this.audio2Offset = audio2Start;
        this.audio2Length = audio2End;
        this.isLocalFile = true;
        this.isRemoteMerged = true;
        this.isPairedSource = false;
        this.isSplitSource = false;
        this.isDashSource = false;
        this.isStreamSource = false;
        this.isNetworkSource = false;
        this.releaseSurface();
        this.prepareSurface();
    }

    /**
     * Works like playRemoteTracks but for a file path. isRemoteMerged stays false, which sends
     * startPlayback to the local branch and its createLocalSource reads.
     */
    public void playLocalTracks(String path, long videoStart, long videoEnd, long audio1Start, long audio1End, long audio2Start, long audio2End) {
        this.hasSource = true;
        this.isPlayerStarted = false;
        this.cachedDuration = -1;
        this.localPath = path;
        this.videoOffset = videoStart;
        this.videoLength = videoEnd;
        this.audio1Offset = audio1Start;
        this.audio1Length = audio1End;
        this.audio2Offset = audio2Start;
        this.audio2Length = audio2End;
        this.isLocalFile = true;
        this.isRemoteMerged = false;
        this.isPairedSource = false;
        this.isSplitSource = false;
        this.isDashSource = false;
        this.isStreamSource = false;
        this.isNetworkSource = false;
        this.releaseSurface();
        this.prepareSurface();
    }

    /**
     * Unlike the other play methods, this builds and prepares its own ExoPlayer at once instead of
     * going through startPlayback, and it does not set hasSource. An empty URL reports
     * PLAYBACK_ERROR_STREAM, and so does any exception while building.
     */
    public void playStream(String url) {
        TouchScreenSplitPortraitActivity ctx = this.context;
        this.cachedDuration = -1;
        this.isLocalFile = false;
        this.isRemoteMerged = false;
        this.isPairedSource = false;
        this.isSplitSource = false;
        this.isDashSource = false;
        this.isStreamSource = true;
        this.isNetworkSource = false;
        if (AppUtils.isNullOrEmpty(url)) {
            this.callback.onPlaybackError(
                    PLAYBACK_ERROR_STREAM,
                    null
            );
        } else {
            this.currentPath = null;
            try {
                // A URL containing ':5005' uses getAuthClient; any other URL uses getClient15s.
                boolean smallBuffer = url.contains(":5005");
                OkHttpClient client = smallBuffer
                        ? HttpClientProvider.getInstance().getAuthClient()
                        : HttpClientProvider.getInstance().getClient15s();

                OkHttpDataSource.Factory okFactory = new OkHttpDataSource.Factory(client);

                okFactory.userAgent = ElveRioPlayerApplication.httpUserAgent;
                DefaultDataSource.Factory dataSource = new DefaultDataSource.Factory(ctx);
                MediaSource source;
                // http URLs go through OkHttp with the application user agent; anything else is
                // read as a local file path.
                if (url.startsWith("http")) {
                    ProgressiveMediaSource.Factory factory1 = new ProgressiveMediaSource.Factory(okFactory);
                    source = factory1.createMediaSource(MediaItem.fromUri(url));
                } else {
                    source = new ProgressiveMediaSource.Factory(dataSource).createMediaSource(
                            MediaItem.fromUri(Uri.fromFile(new File(url)))
                    );
                }
                // Lets onPlaybackStateChanged deliver onReady once this player first reaches the
                // ready state.
                this.isPreparing = true;
                // Releases any earlier player first, so only the new one sends events to this
                // listener.
                if (this.exoPlayer != null) {
                    this.exoPlayer.release();
                    this.exoPlayer = null;
                }
                ExoPlayer.Builder builder = new ExoPlayer.Builder(ctx);
                builder.setRenderersFactory(this.renderersFactory);
                builder.setLoadControl(this.loadControl);
                this.exoPlayer = builder.build();
                this.exoPlayer.addListener(this);
                this.exoPlayer.setPlayWhenReady(true);
                this.exoPlayer.setMediaSource(source);
                this.exoPlayer.prepare();
            } catch (Exception error) {
                this.reportError(PLAYBACK_ERROR_STREAM);
            }
        }
    }

    /**
     * Caches the first positive ExoPlayer duration. An unknown or non-positive duration stores -1
     * and returns 0, so the next call asks the player again. Example: the first call sees 125000
     * ms and returns it; later calls return the cached 125000 without asking. MediaPlayer sources
     * and exceptions also give 0, unlike the -1 from getDuration.
     */
    public int getCachedDuration() {
        try {
            if (isStreamSource || this.isLocalFile || this.isSplitSource) {
                Player current = this.exoPlayer;
                if (current != null) {
                    int saved = this.cachedDuration;
                    if (saved > 0) {
                        return saved;
                    }
                    long duration = current.getDuration();
                    int total = duration > 0 ? (int) duration : -1;
                    this.cachedDuration = total;
                    if (total > 0) {
                        return total;
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return 0;
    }

    /**
     * Like getCurrentPosition, but it returns 0 instead of -1 when there is no ExoPlayer, when the
     * position is not positive, or when the call throws. MediaPlayer sources always give 0.
     */
    public int getPositionSafe() {
        try {
            if (isStreamSource || this.isLocalFile || this.isSplitSource) {
                Player current = this.exoPlayer;
                if (current != null) {
                    long pos = current.getCurrentPosition();
                    if (pos > 0) {
                        return (int) pos;
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return 0;
    }

    /**
     * Points the RenderQueue at a new TextureView, or rechecks the current one. Once the queue is
     * released nothing happens, though hasSurface is still updated.
     */
    public void setTextureView(TextureView textureView) {
        RenderQueue controller = this.surfaceController;
        this.hasSurface = textureView != null;
        if (!controller.released) {
            // For the same view again: if the render-thread SurfaceProvider query returns true, a
            // frame callback is posted; otherwise a texture that is already available is attached
            // directly.
            if (controller.textureView == textureView) {
                if (textureView != null) {
                    Boolean isReleased = (Boolean) controller.runOnRenderThread(new SurfaceProvider(controller, (byte) 2));
                    if (Boolean.TRUE.equals(isReleased)) {
                        controller.post(new FrameCallbackTask(controller, (byte) 0));
                    } else if (textureView.isAvailable()) {
                        controller.attachSurface(textureView.getSurfaceTexture());
                    }
                }
            } else {
                // Removes the old listener only when it is still the queue's own, so a listener
                // set by other code is left in place.
                if (controller.textureView != null && controller.viewAttached) {
                    TextureView current = controller.textureView;
                    if (current.getSurfaceTextureListener() == controller.textureListener) {
                        controller.textureView.setSurfaceTextureListener(null);
                    }
                }
                controller.viewAttached = false;
                // Runs the clearing task on the render thread and waits for it before the new view
                // reference is stored.
                FrameCallbackTask clearAction = new FrameCallbackTask(controller, (byte) 3);
                controller.runOnRenderThread(Executors.callable(clearAction));
                controller.textureView = textureView;
                if (textureView != null) {
                    textureView.setSurfaceTextureListener(controller.textureListener);
                    controller.viewAttached = true;
                    SurfaceTexture texture = controller.textureView.getSurfaceTexture();
                    // A texture that already exists does not fire the listener's available
                    // callback once the listener is set, so it is attached here directly.
                    if (controller.textureView.isAvailable() && texture != null) {
                        controller.attachSurface(texture);
                    }
                }
            }
        }
    }

    /**
     * Turns drawing off, then maps the failure to a code from the source flags. Paired is tested
     * first because it also sets isLocalFile. Example: a ranged local file with two audio parts
     * gives PLAYBACK_ERROR_LOCAL and with fewer gives PLAYBACK_ERROR_LOCAL_PAIR; a split source
     * with bothUrls true gives PLAYBACK_ERROR_REMOTE_MERGED. Only the paired case passes a URL,
     * the primary one unless it is empty.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        this.surfaceController.setPrimaryEnabled(false);
        if (isPairedSource) {
            this.callback.onPlaybackError(
                    PLAYBACK_ERROR_PAIR_MERGED,
                    AppUtils.isNullOrEmpty(this.primaryUrl)
                            ? this.fallbackUrl
                            : this.primaryUrl
            );
            return;
        }
        if (this.isLocalFile) {
            if (this.extraSourceCount == 2) {
                this.callback.onPlaybackError(
                        PLAYBACK_ERROR_LOCAL,
                        null
                );
            } else {
                this.callback.onPlaybackError(
                        PLAYBACK_ERROR_LOCAL_PAIR,
                        null
                );
            }
        } else if (this.isStreamSource) {
            this.callback.onPlaybackError(
                    PLAYBACK_ERROR_STREAM,
                    null
            );
        } else if (isDashSource) {
            callback.onPlaybackError(PLAYBACK_ERROR_DASH, null);
        } else if (this.isNetworkSource) {
            this.callback.onPlaybackError(
                    PLAYBACK_ERROR_REMOTE_MERGED,
                    null
            );
        } else {
            this.callback.onPlaybackError(
                    PLAYBACK_ERROR_LOCAL_PAIR,
                    null
            );
        }
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    @Override
    public void W(int value, boolean flag) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onVolumeChanged(float volume) {
    }

    /**
     * 3 and 4 are Player.STATE_READY and STATE_ENDED. The ready state calls onReady only while
     * isPreparing is set, so returning to ready after a rebuffer does not repeat it. The ended
     * state turns drawing off before onComplete.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (this.isPreparing && playbackState == 3) { // ready
            this.isPreparing = false;
            callback.onReady();
        }
        if (playbackState == 4) { // ended
            this.surfaceController.setPrimaryEnabled(false);
            this.callback.onComplete();
        }
    }

    @Override
    public void G() {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public void b(boolean value) {
    }

    @Override
    public void T(Player.Events events) {
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public void b0(int value, boolean flag) {
    }

    @Override
    public void X(int value) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void Y() {
    }

    @Override
    public void y(int value) {
    }

    @Override
    public void Q(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
    }

    /**
     * Runs only for ranged sources with two audio parts. It collects the audio groups in order,
     * keeps the first two, and reapplies the remembered choice. It relies on at least two audio
     * groups being present; with fewer, get(1) throws.
     */
    @Override
    public void onTracksChanged(Tracks tracks) {
        if (isLocalFile && extraSourceCount == 2) {
            ArrayList<Tracks.Group> audioGroups = new ArrayList<>();
            for (int i = 0; i < tracks.groups.size(); i++) {
                Tracks.Group group = tracks.groups.get(i);
                if (group.mediaTrackGroup.c == 1 /* TRACK_TYPE_AUDIO */) {
                    audioGroups.add(group);
                }
            }
            primaryTrackGroup = audioGroups.get(0).mediaTrackGroup;
            secondaryTrackGroup = audioGroups.get(1).mediaTrackGroup;
            selectTrackGroup(preferPrimaryTrack ? primaryTrackGroup : secondaryTrackGroup);
        }
    }

    @Override
    public void S(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onIsPlayingChanged(boolean value) {
    }

    @Override
    public void z(boolean value) {
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public void onCues(List list) {
    }

    @Override
    public void onCues(CueGroup cueGroup) {
    }

    /**
     * For ExoPlayer sources this returns getPlayWhenReady, so it is already true while buffering
     * or before the first frame. For MediaPlayer it asks isPlaying. A missing player or an
     * exception gives false.
     */
    public boolean isPlaying() {
        if (isLocalFile || isSplitSource || isStreamSource) {
            try {
                Player current = this.exoPlayer;
                if (current != null) {
                    return current.getPlayWhenReady();
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        } else {
            try {
                MediaPlayer current = this.mediaPlayer;
                if (current != null) {
                    return current.isPlaying();
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Resets and releases the finished MediaPlayer and drops the reference before turning drawing
     * off and calling onComplete.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.surfaceController.setPrimaryEnabled(false);
        this.callback.onComplete();
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public void onMetadata(Metadata metadata) {
    }

    /**
     * Off the playback thread, the texture is forwarded to a DispatchTask posted to
     * playbackHandler, and with no handler the frame is ignored. On the playback thread, frames
     * from this controller's own texture are counted while not rendering. Example: frameCount 2
     * while active becomes 3, a further frame keeps 3, and any counted frame while inactive resets
     * it to 0.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        SurfaceTexture texture = surfaceTexture;
        if (!isOnPlaybackThread()) {
            DispatchTask task = new DispatchTask(this, texture, (byte) 7);
            Handler handler = this.playbackHandler;
            if (handler != null) {
                if (isOnPlaybackThread()) {
                    task.run();
                } else {
                    handler.post(task);
                }
                return;
            }
        } else if (!this.isRendering && surfaceTexture == this.surfaceTexture) {
            int currentCount = frameCount;
            if (currentCount < 3) {
                currentCount++;
                this.frameCount = currentCount;
            }
            if (!this.isActive) {
                this.frameCount = 0;
            }
        }
    }

    /**
     * Tears down both players, turns drawing off and forwards MediaPlayer's what value as the
     * error code, so the activity can receive platform codes here as well as this class's
     * constants. Only ranged local and split sources clear the ExoPlayer video surface before
     * release.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (this.exoPlayer != null) {
            this.exoPlayer.stop();
            if (isLocalFile || isSplitSource) {
                this.exoPlayer.clearVideoSurface();
            }
            this.exoPlayer.release();
            this.exoPlayer = null;
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.surfaceController.setPrimaryEnabled(false);
        reportError(what);
        return false;
    }

    public void reportError(int code) {
        this.callback.onPlaybackError(
                code,
                null
        );
    }

    /**
     * Rebuilds audioTrackIndices from the player's track info, then applies any pending seek,
     * starts playback, and selects the stored track. Example: tracks video, audio, audio give [1,
     * 2]; with the default selectedTrack of 1 the player selects track 2. If reading track info
     * throws, the list stays as it was or cleared, and the error is only printed.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        List<Integer> trackIds = this.audioTrackIndices;
        if (this.currentPath != null) {
            try {
                MediaPlayer.TrackInfo[] info = this.mediaPlayer.getTrackInfo();
                trackIds.clear();
                for (int idx = 0; idx < info.length; idx++) {
                    // Timed text and any other non-video tracks are kept too, so the list can hold
                    // more than audio tracks.
                    if (info[idx].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                        trackIds.add(idx);
                    }
                }
            } catch (Throwable err) {
                err.printStackTrace();
            }
        }
        // The seek is issued before start so playback begins at the stored position.
        long seekPos = this.seekPosition;
        if (seekPos > 0) {
            this.mediaPlayer.seekTo((int) seekPos);
        }
        this.seekPosition = -1L;
        this.mediaPlayer.start();
        try {
            // selectedTrack 0 leaves the player's own selection in place, and an index at or
            // beyond the list size is ignored.
            if (trackIds.size() > 1 && this.selectedTrack < trackIds.size()) {
                int current = this.selectedTrack;
                if (current != 0) {
                    this.mediaPlayer.selectTrack(trackIds.get(current));
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

        callback.onReady();

    }

    /**
     * Builds and prepares the player for whichever source kind is set, tested in the order paired,
     * remote ranged, local ranged, split, then plain MediaPlayer; paired and remote also set
     * isLocalFile, so this order matters. It returns early without a source, when already started,
     * or when the RenderQueue has no Surface yet. In the last case isPlayerStarted stays false, so
     * a later setSurfaceTexture or prepareSurface can start it.
     */
    public void startPlayback() {
        if (!this.hasSource || this.isPlayerStarted) {
            return;
        }
        RenderQueue controller = this.surfaceController;
        this.surface = (Surface) controller.runOnRenderThread(
                new SurfaceProvider(
                        controller,
                        (byte) 0
                )
        );
        Surface targetSurface = this.surface;
        if (targetSurface == null) {
            return;
        }
        // Drawing is turned on and the started flag set before any player exists, so a failure
        // below still leaves the controller marked as started until a play method clears it.
        this.surfaceController.setPrimaryEnabled(true);
        this.isPlayerStarted = true;
        // A previous ExoPlayer is released before the new one is built, so its events stop
        // reaching this listener.
        if (this.exoPlayer != null) {
            this.exoPlayer.release();
            this.exoPlayer = null;
        }
        if (this.isPairedSource) {
            isRendering = false;
            isPreparing = true;
            try {
                ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
                builder.setTrackSelector(trackSelector);
                builder.setRenderersFactory(renderersFactory);
                builder.setLoadControl(loadControl);
                this.exoPlayer = builder.build();
                this.exoPlayer.I();
                this.exoPlayer.setVideoSurface(surface);
                this.exoPlayer.addListener(this);
                this.exoPlayer.setPlayWhenReady(true);
                ProgressiveMediaSource source1 = createRangedSource(primaryUrl, primaryOffset, primaryLength, "yts-video");
                ProgressiveMediaSource source2 = createRangedSource(fallbackUrl, secondaryOffset, secondaryLength, "yts-audio");
                // Fixed at 1 here, so the two-group audio switching in selectAudioTrack and
                // onTracksChanged never applies to paired URLs.
                extraSourceCount = 1;
                this.exoPlayer.setMediaSource(new MergingMediaSource(source1, source2));
                this.exoPlayer.prepare();
            } catch (Exception e) {
                String errorPath = AppUtils.isNullOrEmpty(primaryUrl) ? fallbackUrl : primaryUrl;
                callback.onPlaybackError(PLAYBACK_ERROR_PAIR_MERGED, errorPath);
            }
        } else if (isRemoteMerged) {
            isRendering = false;
            isPreparing = true;
            try {
                ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
                builder.setTrackSelector(trackSelector);
                builder.setRenderersFactory(renderersFactory);
                builder.setLoadControl(loadControl);
                this.exoPlayer = builder.build();
                this.exoPlayer.I();
                this.exoPlayer.setVideoSurface(surface);
                this.exoPlayer.addListener(this);
                this.exoPlayer.setPlayWhenReady(true);
                // One MediaItem is shared by all ranged parts; createMediaSource gives each part
                // its own mediaId by appending '#' and the part tag.
                MediaItem.Builder itemBuilder = new MediaItem.Builder();
                itemBuilder.uri = Uri.parse(streamUrl);
                itemBuilder.mediaId = streamUrl;
                MediaItem streamMediaItem = itemBuilder.build();

                ProgressiveMediaSource videoSource = createMediaSource(streamUrl, streamMediaItem, videoOffset, videoLength, "skp-video");

                // An audio part counts only with an offset of at least 0 and a length above 0.
                // Example: audio1 at offset 0 with length 500 and audio2 at offset -1 give
                // extraSourceCount 1 and two merged sources.
                boolean hasAudio1 = (audio1Offset >= 0 && audio1Length > 0);
                boolean hasAudio2 = (audio2Offset >= 0 && audio2Length > 0);
                extraSourceCount = (hasAudio1 ? 1 : 0) + (hasAudio2 ? 1 : 0);

                ArrayList<MediaSource> trackSources = new ArrayList<>();
                trackSources.add(videoSource);

                if (hasAudio1) {
                    ProgressiveMediaSource audioSource = createMediaSource(streamUrl, streamMediaItem, audio1Offset, audio1Length, "skp-a1");
                    trackSources.add(audioSource);
                }
                if (hasAudio2) {
                    ProgressiveMediaSource audio2Source = createMediaSource(streamUrl, streamMediaItem, audio2Offset, audio2Length, "skp-a2");
                    trackSources.add(audio2Source);
                }

                // With the video part alone the source is set directly; otherwise all parts are
                // merged so ExoPlayer plays them on one timeline.
                if (trackSources.size() == 1) {
                    this.exoPlayer.setMediaSource(videoSource);
                } else {
                    MediaSource[] allSources = trackSources.toArray(new MediaSource[0]);
                    MergingMediaSource mergedSource = new MergingMediaSource(allSources);

                    this.exoPlayer.setMediaSource(mergedSource);
                }
                this.exoPlayer.prepare();
            } catch (Exception e) {
                reportError(PLAYBACK_ERROR_LOCAL_MERGED);
            }
        } else if (this.isLocalFile) {
            isRendering = false;
            isPreparing = true;
            // localPath must be non-null here, since new File throws for null before the try
            // begins, outside its catch.
            String path = this.localPath;
            File resourceFile = new File(path);
            try {
                ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
                builder.setTrackSelector(trackSelector);
                builder.setRenderersFactory(renderersFactory);
                builder.setLoadControl(loadControl);
                this.exoPlayer = builder.build();
                this.exoPlayer.I();
                this.exoPlayer.setVideoSurface(surface);
                this.exoPlayer.addListener(this);
                this.exoPlayer.setPlayWhenReady(true);
                MediaItem.Builder itemBuilder = new MediaItem.Builder();
                itemBuilder.uri = Uri.fromFile(resourceFile);
                itemBuilder.mediaId = resourceFile.getAbsolutePath();
                MediaItem videoItem = itemBuilder.build();

                ProgressiveMediaSource videoSource = createLocalSource(resourceFile, videoItem, videoOffset, videoLength, "skp-video");

                boolean hasAudio1 = (audio1Offset >= 0 && audio1Length > 0);
                boolean hasAudio2 = (audio2Offset >= 0 && audio2Length > 0);
                extraSourceCount = (hasAudio1 ? 1 : 0) + (hasAudio2 ? 1 : 0);

                ArrayList<MediaSource> trackSources = new ArrayList<>();
                trackSources.add(videoSource);

                if (hasAudio1) {
                    ProgressiveMediaSource audioSource = createLocalSource(resourceFile, videoItem, audio1Offset, audio1Length, "skp-a1");
                    trackSources.add(audioSource);
                }
                if (hasAudio2) {
                    ProgressiveMediaSource audio2Source = createLocalSource(resourceFile, videoItem, audio2Offset, audio2Length, "skp-a2");
                    trackSources.add(audio2Source);
                }

                if (trackSources.size() == 1) {
                    this.exoPlayer.setMediaSource(videoSource);
                } else {
                    MediaSource[] allSources = trackSources.toArray(new MediaSource[0]);
                    MergingMediaSource mergedSource = new MergingMediaSource(allSources);

                    this.exoPlayer.setMediaSource(mergedSource);
                }
                this.exoPlayer.prepare();
            } catch (Exception e) {
                reportError(PLAYBACK_ERROR_LOCAL_MERGED);
            }
        } else if (this.isSplitSource) {
            // DASH needs videoManifest and audioManifest to be set beforehand; each becomes a
            // DashMediaSource over the same chunk source factory, and the two are merged.
            if (isDashSource) {
                DashManifest videoManifest = this.videoManifest;
                DashManifest audioManifest = this.audioManifest;
                isRendering = false;
                isPreparing = true;
                try {
                    ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
                    builder.setRenderersFactory(renderersFactory);
                    builder.setLoadControl(loadControl);
                    this.exoPlayer = builder.build();
                    this.exoPlayer.I();
                    this.exoPlayer.setVideoSurface(surface);
                    this.exoPlayer.addListener(this);
                    this.exoPlayer.addAnalyticsListener(new HttpErrorReporter());
                    this.exoPlayer.setPlayWhenReady(true);

                    String userAgent = ElveRioPlayerApplication.httpUserAgent;
                    DataSource.Factory dataFactory;
                    // httpClientType 1 selects DefaultHttpDataSourceFactory, and any other value
                    // UserAgentHttpFactory; both get the application user agent.
                    if (ElveRioPlayerApplication.httpClientType == 1) {
                        DefaultHttpDataSourceFactory agentFactory = new DefaultHttpDataSourceFactory();
                        dataFactory = agentFactory;
                        agentFactory.userAgent = userAgent;
                    } else {
                        UserAgentHttpFactory httpFactory = new UserAgentHttpFactory();
                        dataFactory = httpFactory;
                        httpFactory.userAgent = userAgent;
                    }
                    DefaultDashChunkSource.Factory factory = new DefaultDashChunkSource.Factory(dataFactory);
                    DashMediaSource videoSource = new DashMediaSource.Factory(factory, null).createMediaSource(videoManifest);
                    DashMediaSource audioSource = new DashMediaSource.Factory(factory, null).createMediaSource(audioManifest);
                    this.exoPlayer.setMediaSource(new MergingMediaSource(videoSource, audioSource));
                    this.exoPlayer.prepare();
                } catch (Exception e) {
                    reportError(PLAYBACK_ERROR_DASH);
                }
            } else {
                String videoUrl = this.videoUrl;
                String audioUrl = this.audioUrl;
                isRendering = false;
                isPreparing = true;
                try {
                    ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
                    builder.setRenderersFactory(renderersFactory);
                    builder.setLoadControl(loadControl);
                    this.exoPlayer = builder.build();
                    this.exoPlayer.I();
                    this.exoPlayer.setVideoSurface(surface);
                    this.exoPlayer.addListener(this);
                    this.exoPlayer.addAnalyticsListener(new HttpErrorReporter());
                    this.exoPlayer.setPlayWhenReady(true);
                    // Three upstreams are prepared: OkHttp for most http URLs,
                    // UserAgentHttpFactory for http URLs containing 'videoplayback', and
                    // DefaultDataSource for anything not starting with http, which is read as a
                    // file path.
                    OkHttpClient client15s = HttpClientProvider.getInstance().getClient15s();
                    OkHttpDataSource.Factory qualityDataSource = new OkHttpDataSource.Factory(client15s);
                    qualityDataSource.userAgent = ElveRioPlayerApplication.httpUserAgent;
                    DefaultDataSource.Factory dataSource = new DefaultDataSource.Factory(context);
                    UserAgentHttpFactory old1 = new UserAgentHttpFactory();
                    old1.userAgent = ElveRioPlayerApplication.httpUserAgent;
                    MediaSource mediaSource1;
                    // A non-empty audioUrl merges video and audio, and the return skips the
                    // video-only code below. A null videoUrl throws inside the try and is reported
                    // like any other failure.
                    if (!AppUtils.isNullOrEmpty(audioUrl)) {
                        MediaSource videoSource;
                        if (videoUrl.startsWith("http")) {
                            videoSource = videoUrl.contains("videoplayback")
                                    ? new ProgressiveMediaSource.Factory(old1).createMediaSource(MediaItem.fromUri(videoUrl))
                                    : new ProgressiveMediaSource.Factory(qualityDataSource).createMediaSource(MediaItem.fromUri(videoUrl));
                        } else {
                            videoSource = new ProgressiveMediaSource.Factory(dataSource)
                                    .createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(videoUrl))));
                        }
                        MediaSource audioSource2;
                        if (audioUrl.startsWith("http")) {
                            audioSource2 = audioUrl.contains("videoplayback")
                                    ? new ProgressiveMediaSource.Factory(old1).createMediaSource(MediaItem.fromUri(audioUrl))
                                    : new ProgressiveMediaSource.Factory(qualityDataSource).createMediaSource(MediaItem.fromUri(audioUrl));
                        } else {
                            audioSource2 = new ProgressiveMediaSource.Factory(dataSource)
                                    .createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(audioUrl))));
                        }
                        this.exoPlayer.setMediaSource(new MergingMediaSource(videoSource, audioSource2));
                        this.exoPlayer.prepare();
                        return;
                    }
                    if (videoUrl.startsWith("http")) {
                        mediaSource1 = videoUrl.contains("videoplayback")
                                ? new ProgressiveMediaSource.Factory(old1).createMediaSource(MediaItem.fromUri(videoUrl))
                                : new ProgressiveMediaSource.Factory(qualityDataSource).createMediaSource(MediaItem.fromUri(videoUrl));
                    } else {
                        mediaSource1 = new ProgressiveMediaSource.Factory(dataSource)
                                .createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(videoUrl))));
                    }
                    this.exoPlayer.setMediaSource(mediaSource1);
                    this.exoPlayer.prepare();
                } catch (Exception e) {
                    // The error code follows bothUrls from playUrls, matching the split-source
                    // case in onPlayerError.
                    if (isNetworkSource) {
                        reportError(PLAYBACK_ERROR_REMOTE_MERGED);
                    } else {
                        reportError(PLAYBACK_ERROR_LOCAL_PAIR);
                    }
                }
            }
        } else {
            // Plain path playback uses a new MediaPlayer each time, prepared asynchronously so
            // that onPrepared or onError finishes the start; currentPath comes from playFile.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setSurface(this.surface);
            this.isRendering = false;
            try {
                this.mediaPlayer.setDataSource(this.currentPath);
                this.mediaPlayer.setOnCompletionListener(this);
                this.mediaPlayer.setOnPreparedListener(this);
                this.mediaPlayer.setOnErrorListener(this);
                this.mediaPlayer.prepareAsync();
            } catch (Exception e) {
                reportError(PLAYBACK_ERROR_LOCAL);
            }
        }
    }

    public static ProgressiveMediaSource createMediaSource(String url, MediaItem item, long offset, long len, String quality) {
        MediaItem mediaItem = item;
        if (url != null && url.toLowerCase().startsWith("smb://")) {
            if (len > 0) {
                CustomDataSourceFactory smbFactory = new CustomDataSourceFactory(offset, len, url);
                MediaItem.Builder builder = new MediaItem.Builder();
                builder.uri = mediaItem.localConfiguration != null ? mediaItem.localConfiguration.uri : Uri.parse(url);
                builder.mediaId = mediaItem.mediaId + '#' + quality;
                builder.tag = quality;
                MediaItem item2 = builder.build();

                return new ProgressiveMediaSource.Factory(smbFactory).createMediaSource(item2);
            }
            ObjectFactory.throwIllegalArgument(
                    "length must be > 0"
            );
            return null;
        }

        if (len > 0) {
            SourceDataSource httpRangeDataSource = new SourceDataSource(offset, len, url);
            MediaItem.Builder builder = new MediaItem.Builder();
            builder.uri = mediaItem.localConfiguration != null ? mediaItem.localConfiguration.uri : Uri.parse(url);
            builder.mediaId = mediaItem.mediaId + '#' + quality;
            builder.tag = quality;
            MediaItem item2 = builder.build();

            return new ProgressiveMediaSource.Factory(httpRangeDataSource).createMediaSource(item2);
        }
        ObjectFactory.throwIllegalArgument(
                "length must be > 0"
        );
        return null;
    }

    /**
     * The file counterpart of createMediaSource, reading offset and len through
     * FileRangeDataSource, with the same mediaId suffix and the same handling of a length of 0 or
     * less.
     */
    public static ProgressiveMediaSource createLocalSource(File resource, MediaItem item, long offset, long len, String quality) {
        if (len > 0) {
            FileRangeDataSource fileRangeDataSource = new FileRangeDataSource(resource, offset, len);
            MediaItem.Builder builder = new MediaItem.Builder();
            builder.uri = item.localConfiguration != null ? item.localConfiguration.uri : Uri.fromFile(resource);
            builder.mediaId = item.mediaId + '#' + quality;
            builder.tag = quality;
            MediaItem item2 = builder.build();

            return new ProgressiveMediaSource.Factory(fileRangeDataSource).createMediaSource(item2);
        }
        ObjectFactory.throwIllegalArgument(
                "length must be > 0"
        );
        return null;
    }

    public static ProgressiveMediaSource createRangedSource(String url, long offset, long len, String quality) {
        // Offset and length of -1 mean the whole resource
        boolean plain = offset == -1 && len == -1;
        SourceDataSource upstream = plain ? new SourceDataSource(url) : new SourceDataSource(offset, len, url);
        String baseId = StringConcat.concatThree(url, "#", quality);
        String id = plain ? baseId : baseId + '@' + offset + ':' + len;
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.uri = Uri.parse(url);
        builder.mediaId = baseId;
        builder.tag = id;
        MediaItem item = builder.build();

        return new ProgressiveMediaSource.Factory(upstream).createMediaSource(item);
    }

    /**
     * Fetches the RenderQueue surface again and turns drawing off; it does not release the player
     * or the Surface.
     */
    public void releaseSurface() {
        RenderQueue controller = this.surfaceController;
        this.surface = (Surface) controller.runOnRenderThread(new SurfaceProvider(controller, (byte) 0));
        controller.setPrimaryEnabled(false);
    }

    /**
     * Fetches the surface and calls startPlayback, which fetches it again itself. Every play
     * method except playStream begins playback through this step.
     */
    public void prepareSurface() {
        RenderQueue controller = this.surfaceController;
        this.surface = (Surface) controller.runOnRenderThread(new SurfaceProvider(controller, (byte) 0));
        startPlayback();
    }

    /**
     * A distinct earlier session in previousSession survives; only the current session is
     * released, and both track selections go back to -1.
     */
    public void releaseSession() {
        if (this.previousSession == this.session) {
            this.previousSession = null;
        }
        ConnectionCache current = this.session;
        if (current != null) {
            current.releaseSurface();
            this.session = null;
        }
        this.selectedAudioTrack = -1;
        this.selectedVideoTrack = -1;
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
    }

    /**
     * Posts a RenderCommand to the render queue, then runs prepareSurface. isPlayerStarted is not
     * cleared here, so startPlayback builds a player only if no earlier start got that far.
     */
    public void restartPlayback() {
        if (!this.hasSource) {
            return;
        }
        RenderQueue controller = this.surfaceController;
        controller.post(
                new RenderCommand(
                        controller,
                        0,
                        (byte) 1
                )
        );
        this.prepareSurface();
    }
}
