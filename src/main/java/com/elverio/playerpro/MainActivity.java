/*
 * Runs the main karaoke screen. It binds the keypad, the search results grid, the header and the
 * lyric views, then plays a queue held by PlaylistManager through several paths:
 * playbackController2 (a KaraokePlayer) for files, URLs and streams, the native JNI engine, a web
 * player, and a muted background video in mediaPlayer. Much of the timing runs through uiHandler
 * messages whose numeric codes onUiMessage dispatches, so every path that starts a song must
 * cancel the same codes the other paths cancel. playTrack starts the queue head, and
 * playNextOrStop drops it and picks a fallback when the queue runs dry. onPlayerError, onComplete
 * and the add-song methods all lead back to showControls and from there to playNextOrStop. Shared
 * state sits in static fields of ElveRioPlayerApplication, above all playerState: 3 playing, 4
 * paused, 5 stopped, 0 finished and -1 failed.
 */
package com.elverio.playerpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.photo.PhotoView;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.io.File;
import java.lang.ref.WeakReference;
import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;
import unnamed.ActivityMessageHandler;
import unnamed.LyricsView;
import unnamed.FileCheckTask;
import unnamed.DecryptedFileServer;
import unnamed.PlaybackListener;
import unnamed.TextureListener;
import unnamed.SongItem;
import unnamed.AutoPlayController;
import unnamed.PlayerController;
import unnamed.ComponentWrapper;
import unnamed.KaraokePlayer;
import unnamed.MediaSourceHelper;
import unnamed.LyricsView2;
import unnamed.RowGridFragment;
import unnamed.LyricTrack;
import unnamed.ImageLoader;
import unnamed.HttpServerThread;
import unnamed.HotspotManager;
import unnamed.LyricsLoader;
import unnamed.ConnectionCache;
import unnamed.PlaybackFrameCallback;
import unnamed.ActionClickListener2;
import unnamed.CrossfadeImageLoader;
import unnamed.MainActivityTask2;
import unnamed.FileStreamServer;
import unnamed.CircularPhotoView;
import unnamed.KaraokeReceiver;
import unnamed.AppUtils;
import unnamed.ShareTrackLoader;
import unnamed.BaseActivity;
import android.graphics.Typeface;
import androidx.leanback.widget.VerticalGridView;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.RowHeaderPresenter;
import unnamed.PlayerViewHolder2;
import unnamed.DataHolder;
import unnamed.PlayerLayout;
import unnamed.RowAdapter;
import unnamed.PlayerLayoutParams;
import unnamed.PageHolder;
import unnamed.ItemPresenter;
import unnamed.DispatchingObservable;
import unnamed.TitleHighlighter;
import unnamed.Logger2;
import unnamed.OptionTouchListener;
import unnamed.PlayerEventListener;
import unnamed.FrameRateMode;
import unnamed.EvoHomeClient;
import unnamed.RowClickListener;
import unnamed.BaseMenuItem;
import unnamed.ViewUtils;
import android.os.Handler;
import android.os.Looper;
import java.util.LinkedList;
import unnamed.DispatchTask;
import unnamed.PlayerControlListener;
import unnamed.DeferredAction;
import unnamed.PlaylistManager;
import unnamed.PlayerModel;
import unnamed.MessageDialog;
import unnamed.StreamUrlTask2;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import java.util.ArrayDeque;
import java.util.Collections;
import unnamed.Snake;
import unnamed.ListDiffResult;
import unnamed.PendingUpdate;
import unnamed.Bounds;
import unnamed.MiddleSnake;
import unnamed.BaseComponent;
import unnamed.UpdateBatcher;
import unnamed.CryptoReflectionUtils;
import unnamed.DeviceInfo2;
import android.content.Context;
import com.elverio.playerpro.qr.MsgEnvelope;
import java.util.Map;
import unnamed.RoomControl;
import unnamed.DrawableUtils;
import com.elverio.YoutubeDL.Format;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Locale;
import unnamed.AppBridge;
import unnamed.AudioFocusHelper;
import unnamed.ErrorCallback;
import unnamed.KaraokeLyricLoadTask;
import unnamed.MainActivityTask;
import unnamed.NasConnectionState;
import unnamed.PlaybackCallback;
import unnamed.SmbLoadTask;
import unnamed.SongTitleMap;
import unnamed.UiEventDispatcher;
import unnamed.CacheManager;
import unnamed.YouTubeStartWatchdog;
import unnamed.YtcIndexManager;
import unnamed.YtsHeaderLoader;
import com.elverio.YoutubeDL.InnerTube;
import java.io.BufferedWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import unnamed.DiagnosticsReporter;
import unnamed.SoundCloudCatalog;
import android.view.KeyEvent;
import unnamed.StringUtils;
import unnamed.StringUtils2;
import unnamed.FallbackTask;
import android.os.Message;
import java.io.FileWriter;
import java.util.Random;
import unnamed.HotspotTask;
import unnamed.StringHelper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import unnamed.ByteCodec;
import unnamed.DeviceUtils;
import android.app.FragmentManager;
import unnamed.PriorityThread;
import unnamed.BackStackTransaction;
import unnamed.ActivityCleanupThread;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import unnamed.RemoteDiscoveryThread;
import unnamed.RemoteStorage;
import unnamed.SearchResultTask;
import android.view.Choreographer;
import unnamed.CallbackTask;
import unnamed.MessageTarget;
import unnamed.RoomCallback;

/**
 * The SurfaceHolder and MediaPlayer callbacks serve only the muted background video held in
 * mediaPlayer. The hub callbacks (onConnected, onMessage, onStartSessionResult and the others)
 * arrive through hubClient, which registers this activity in onCreate. View.OnClickListener covers
 * the four control buttons bound in initViews.
 */
public class MainActivity extends BaseActivity implements PlaybackListener, View.OnClickListener, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, PlayerHubListener {
    /**
     * Letters for the number keys 2 to 9, indexed by keyCode minus KEYCODE_2. dispatchKeyEvent
     * cycles through one entry on repeated presses of the same key, and the digit at the end of
     * each entry lets the last press in a cycle type the digit itself.
     */
    public static final String[] keypadLetters = {"abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    /**
     * Surface built from the TextureView's SurfaceTexture on the texture-device path.
     * createVideoSurface rebuilds it when it is missing or invalid, and releasePlayer releases it.
     * It stays null on the SurfaceView path.
     */
    public Surface videoSurface;
    /**
     * Last video size given to applyVideoSize. createVideoSurface sizes a new texture buffer with
     * it, but only when both width and height are positive.
     */
    public int videoWidth;
    public int videoHeight;
    public AppCompatTextView keyM;
    public AppCompatTextView keyN;
    public AppCompatTextView keyO;
    public AppCompatTextView keyP;
    /**
     * Web player view. initViews registers it as a lifecycle observer when the layout has one, and
     * loadWebUrl and stopWebPlayer switch it between VISIBLE and INVISIBLE. onDestroy nulls it.
     */
    public YouTubePlayerView youTubePlayerView;
    public AppCompatTextView keyQ;
    public View contentView;
    public AppCompatTextView firstFocusView;
    public View controlsView;
    public AppCompatTextView keyS;
    public StrokeTextView songCounter;
    public ViewSwitcher viewSwitcher;
    public AppCompatTextView keyT;
    public StrokeTextView nextTitle;
    public CircularPhotoView imageOverlay;
    public AppCompatTextView keyU;
    public LinearLayout bottomBar;
    public ImageView coverImage;
    public AppCompatTextView keyV;
    public TextView infoText;
    public AppCompatTextView keyW;
    public PhotoView photoView;
    public AppCompatTextView keyX;
    public HotspotManager hotspotManager;
    /**
     * Player for local files, network URLs and stream sources. getPosition and getDuration read
     * from it whenever isLoading is false. onDestroy releases it and sets it to null, so code that
     * can run after destroy must check it first.
     */
    public KaraokePlayer playbackController2;
    public AppCompatTextView keyY;
    public WifiManager wifiManager;
    public AppCompatTextView keyZ;
    public AppCompatTextView backspace;
    public SurfaceView surfaceView;
    public AppCompatTextView space;
    public TextureView textureView;
    public ImageButton prevButton;
    public EditText searchInput;
    public ImageButton nextButton;
    public TextView mainToastLabel;
    public ImageButton controlButtonU;
    public ImageView digitHint;
    public ImageButton nextButton2;
    public View controlsPanel;
    public ImageButton controlButtonW;
    public View errorView;
    public AppCompatTextView scoreText;
    /**
     * Search results fragment found in initViews. It carries the row click listeners and the
     * single results row, and selectItemAt moves its highlight to currentIndex2.
     */
    public RowGridFragment focusHelper;
    public AppCompatTextView reviewLabel;
    /**
     * Adapter of the one results row. Its serverSocket field is cast to the ArrayList of song ids
     * that refreshPlaylist diffs, notifyQueueSize counts and clearSearchResults empties.
     */
    public DecryptedFileServer gridAdapter;
    public View scoreView;
    public StrokeTextView hintText;
    public View bannerView;
    public LyricsView2 playlistView;
    public View connectionView;
    public ImageView coverImage2;
    public StrokeMessageView messageView;
    public StrokeTextView headerText;
    public LyricsView greetingView;
    public AppCompatTextView key1;
    public CrossfadeImageLoader backgroundLoader;
    public AppCompatTextView key2;
    public AppCompatTextView key3;
    public AppCompatTextView key4;
    public AppCompatTextView key5;
    public AppCompatTextView key6;
    public AppCompatTextView key7;
    public AppCompatTextView key8;
    public AppCompatTextView key9;
    public AppCompatTextView key0;
    public AppCompatTextView keyA;
    public ProgressBar progressBar;
    public AppCompatTextView keyB;
    public AppCompatTextView keyC;
    public AppCompatTextView keyD;
    public AppCompatTextView keyE;
    public AppCompatTextView keyF;
    public AppCompatTextView keyG;
    public AppCompatTextView keyH;
    public AppCompatTextView keyI;
    public AppCompatTextView keyJ;
    public View downloadStatusView;
    public AppCompatTextView keyK;
    public StrokeTextView bannerStrokeView;
    public AppCompatTextView keyL;
    /**
     * One click listener shared by every on-screen keypad key, so a new key only needs
     * setOnClickListener(eventHandler) in initViews.
     */
    public final ActionClickListener2 eventHandler = new ActionClickListener2(this, (byte) 2);
    public boolean isKeyboardShown;
    public boolean isPreparing;
    /**
     * Web player controller, cast to PlayerModel wherever its positionMs, durationMs or video
     * calls are used. Each use in this class first checks it for null, either directly or through
     * isSongLoaded.
     */
    public PlayerController playbackController;
    // True while the web (YouTube) player is the active playback source
    public boolean isLoading;
    /**
     * Set by handleLoadFailure. Once true, tryWebPlayback refuses the web player, and nothing in
     * this class sets it back to false.
     */
    public boolean webPlayerFailed;
    /**
     * Video id the web player was last asked to load. isSongLoaded and replaySong compare it with
     * the queue head's videoId, and stopPlayback clears it when it stops the web player outright.
     */
    public String currentSongId;
    /**
     * True while the native engine plays the song, which startSongPlayback sets. Position,
     * duration, pause and track switching then go to JNI calls instead of playbackController2.
     * stopPlayback stops the engine only while this is set, and then clears it.
     */
    public boolean alternateMode;
    /**
     * True when the current song is flagged isSoundCloud. prepareMediaPlayer and onCompletion then
     * play currentPath as the background video instead of currentVideoPath, and onComplete skips
     * the score screen.
     */
    public boolean isNonstop;
    public MediaSourceHelper adapter;
    // Surface / media
    public MediaPlayer mediaPlayer;
    public boolean isCountingDown;
    /**
     * Weak reference to the play button's drawable. setPlayIcon uses it to notice when the shown
     * drawable was replaced, without keeping the old drawable alive.
     */
    public WeakReference activityRef;
    /**
     * Set to 2 whenever a song or a web load starts. Message 4032 retries the web player only
     * while this is not 4.
     */
    public int keypadMode;
    public SurfaceHolder surfaceHolder;
    public ActivityMessageHandler uiHandler;
    /**
     * Highlighted position in the search results, or -1 when there are none. applySearchQuery and
     * showSearchPanel reset it to 0 or -1, and playSelected and the DPAD-down handler read it.
     */
    public int currentIndex2;
    /**
     * Lyric track of the current song. It is cleared on every stop, error and new track, and
     * scheduleFrame posts frame callbacks only while it is set.
     */
    public LyricTrack currentPlayer;
    public boolean focusInList;
    /**
     * Set by exitApp. When it is set, onDestroy kills the process after the rest of the cleanup.
     */
    public boolean isMicEnabled;
    public boolean playbackStopped;
    public boolean isSongsLoading;
    public boolean webPlaybackStarted;
    /**
     * Per-song download server. stopPlayback, onPlayerError and onComplete stop it and set it to
     * null, so no song inherits the previous one's server.
     */
    public FileStreamServer downloadTask;
    /**
     * Local server that serves an .skv file to playbackController2. playTrack stops any previous
     * one before it opens a new one on a fresh port.
     */
    public DecryptedFileServer localServer;
    /**
     * Loader for .skp files on smb paths. It is cancelled through its cancelled flag, not stopped,
     * in stopPlayback and onDestroy.
     */
    public ShareTrackLoader serverRunner;
    /**
     * Counts the stream-URL lookups started for nonstop songs and the web-player retries in
     * handleLoadFailure. This class only increments it.
     */
    public int nonstopPlayCount;
    public boolean isDownloading;
    /**
     * Background video for ordinary songs. onCreate points it at the song root when a folder flag
     * is on. onSurfaceReady prepares a player for it only when it is non-empty.
     */
    public String currentVideoPath;
    /**
     * Background video for nonstop songs. onCreate leaves it either at an existing file or null,
     * and null keeps onSurfaceReady and playTrack from starting a nonstop background video.
     */
    public String currentPath;
    public AudioManager audioManager;
    // ── Listeners & tasks ──────────────────────────────────────────────

    public final PlaybackFrameCallback hubEventDispatcher = new PlaybackFrameCallback(this);
    /**
     * Lyric loader. cancelPending drops its current task on every stop, error and new track.
     * onDestroy closes it, and playTrack skips lyric loads once it is closed.
     */
    public final LyricsLoader callbackQueue = new LyricsLoader();
    /**
     * Runnable posted 2.5 s after showInfoOverlay shows the overlay. Each new overlay and each
     * hideOverlay call removes it first, so only the newest one can fire.
     */
    public final MainActivityTask2 timerListener = new MainActivityTask2(this, (byte) 1);
    /**
     * Built lazily by scheduleAutoPlay from two uiHandler message targets and a
     * YouTubeStartWatchdog. onPause pauses it, and onResume resumes it only while the web player
     * is active and playing.
     */
    public AutoPlayController dialogHandler;
    public ConnectivityManager connectivityManager;
    public Surface surface;
    /**
     * Set to -1 on local seeks and when startPlayback schedules frame callbacks.
     */
    public int pendingCount;
    /**
     * On the texture path, setSurfaceSize stores the video width here and the height in
     * currentIndex before it sizes the texture buffer.
     */
    public int lastPosition;
    public int currentIndex;
    /**
     * True while the score screen shows; onComplete sets it and message 4002 clears it. While it
     * is true, keypad input, touches and several remote messages (4, 5, 6, 7, 20) are ignored.
     */
    public boolean isActivityPaused;
    /**
     * onCreate sets this to 6. The volume snapping in playTrack and playNextSong runs only below
     * 6, so it stays off unless this changes.
     */
    public byte brightnessStep;
    /**
     * Set by pausePlayback alongside the pause text. The next start, showControls or playTrack
     * clears both the flag and the text.
     */
    public boolean isRepeating;
    /**
     * Volume change per step. onCreate picks 1, then 2 above 20 system steps and 5 above 50.
     */
    public byte volumeStep;
    /**
     * Whether this activity is registered as the SurfaceView holder's callback. setupVideoOutput
     * adds the callback and releaseTextureListener removes it, so it is never added twice.
     */
    public boolean isSurfaceCreated;
    /**
     * While true, adjustVolume does nothing. The 4027 volume ramp and onPlayerError set it back to
     * false.
     */
    public boolean flagTwo;
    public String volumeLabel;
    /**
     * Score player. onComplete starts it with playScoreFile, isOverlayShown reports whether it is
     * playing, and message 4002 and onDestroy stop it.
     */
    public ComponentWrapper controller;
    /**
     * HTTP server thread built in onCreate with uiHandler. It receives queue, song, progress,
     * play-state and channel notices, and onDestroy shuts it down. It stays null if starting it
     * throws IOException, so every use checks it.
     */
    public HttpServerThread audioFocusHelper;
    public boolean activityFinishing;
    public boolean hideScheduled;
    public int volumeLevel;
    /**
     * True for the model names listed in onCreate. Volume readouts then show one less than the
     * stream level, so a level of 1 reads 0, and maxVolume becomes 13.
     */
    public boolean isQ100Device;
	/**
	 * Last known position and duration in ms, as sent to the hub and the HTTP thread. playTrack
	 * sets both to 0 for each new song.
	 */
	public int currentPosition = 0;
	public int durationMs = 0;
	/**
	 * Limits the random-catalog fallback in playNextOrStop to one use in a row. Adding a song
	 * resets it to 0.
	 */
	public int skipCount=0;
	/**
	 * True while auto-play or a fallback fills the queue rather than a user. A user-added song
	 * clears it and steps past the auto-play song, and it also decides which audio mode local
	 * files start in.
	 */
	public boolean isBusy;
	public View headerView;
	/**
	 * Hub connection. onCreate creates it only when the remote_qr preference or a hub id is set,
	 * and it stays null otherwise.
	 */
	public PlayerHubClient hubClient;
	/**
	 * Next id for songs added by addSong. onCreate starts it at 1000000, and the rest of the class
	 * treats ids of 1000000 and above as online songs and lower ids as catalog codes.
	 */
	public int maxSongDuration = 0;
	/**
	 * errorLogEnabled is the remote song-error check. isAutoPlay and isAutoPlay2 record whether
	 * the audio mode was last set for auto-play (mode 1) or for user songs (mode 0), so the mode
	 * and level are applied only once per change.
	 */
	public boolean errorLogEnabled = false , isAutoPlay2,isAutoPlay;
	/**
	 * While true, adjustVolume2 ignores raise requests.
	 */
	public boolean volumeLocked = false;
	/**
	 * Last cover or path task that was run. onStart runs it again after the activity was stopped,
	 * and cancelPendingTasks and onDestroy drop it.
	 */
	public Runnable pendingRunnable;
	/**
	 * Time of the last pause in ms. startPlayback requeues the song instead of resuming when more
	 * than three minutes have passed, and 0 means no pause is being tracked.
	 */
	public long lastChangeTime;
	public long lastEventTime;
	/**
	 * Whether handlerCallback is installed as the TextureView listener. setupVideoOutput sets it
	 * and releaseTextureListener clears it.
	 */
	public boolean isActiveFlag = false;
	/**
	 * Song that restartOrAdvance puts back in the queue. playTrack fills it when it is empty, and
	 * message 4037 sets it to the queue head 15 s after a song is ready.
	 */
	public SongItem pendingSong;
	public AppCompatTextView durationText3;
	/**
	 * True while the native engine plays a companion or .s4k file next to the video. startPlayback
	 * schedules the .s4k rotation (4005) only when it is false.
	 */
	public boolean isPlayingLocal;
	public AppCompatTextView artistText6;
	/**
	 * Id of a song that message 4020 put back in the queue. When playTrack meets that id on a .mid
	 * or .mp3 file, it plays the file through playbackController2 once and resets this to -1.
	 */
	public int currentSongId2;
	public AppBridge appBridge;
	public boolean resumed;
	public boolean isCompletionPending;
	public boolean isPendingStart;
	public AppCompatTextView artistText2;
	public long startTime;
	public int pendingTasks;
	/**
	 * Catalog .s4k paths rebased onto the song root, built in onCreate when there is no background
	 * video file. Message 4005 picks one of them at random every 30 s.
	 */
	public String[] pendingArgs;
	/**
	 * Increased for each stream lookup, and handed to UiEventDispatcher, so results from older
	 * requests can be told apart.
	 */
	public int streamRequestId;
	public AppCompatTextView codeLabel3;
	public AppCompatTextView karaokeLabel;
    public boolean autoPlayEnabled;
    // Input buffers for key events
    public StringBuffer inputBuffer;
    /**
     * Multi-tap counter, the next letter index within the keypadLetters entry of the key in
     * lastPlaylistIndex. Message 4012 resets it after 2 s without a press.
     */
    public int hintCounter;
    public int lastPlaylistIndex;
    /**
     * Song code that ff84 found for the number typed in the bottom bar, or -1. Enter adds it, then
     * resets it to -1.
     */
    public int matchIndex;
    public boolean started;
    /**
     * Rotating index into the default catalog for message 2003, which wraps it back to 0 at the
     * end of the catalog.
     */
    public int checkSongId;
    public long lastTimestamp;
    public int checkSongIndex;
    public boolean isPaused;
    public boolean isActive2;
    public SharedPreferences defaultPrefs;
    public boolean isPrepared;
    public boolean isSearchVisible;
    /**
     * TextureView listener installed by setupVideoOutput. releaseTextureListener removes it only
     * while it is still the installed listener.
     */
    public final TextureListener handlerCallback = new TextureListener(this, (byte) 2);
    public KaraokeReceiver commandReceiver;
    /**
     * Free storage in MB divided by 30, and never below 2; set in onCreate.
     */
    public int retryDelay;
    public boolean audioRoutingSet;
    public ConnectionCache cacheManager;
    public ImageLoader mediaFetcher;
    /**
     * Set when onCreate starts a background download of the nonstop video. Message 2001 is not
     * scheduled in that case.
     */
    public boolean downloadingNonstop;
    public int imageTimeout;
    public int  adCount, dayCountback;
    public int playRandomMode; // 0 = off, 2 = keyword used as a folder, other values above 1 = normalized keyword
    /**
     * Random-mode keyword as passed to ff63: "/keyword/" for mode 2, a normalized title for higher
     * modes, and empty for modes 0 and 1.
     */
    public String currentSongName;
    /**
     * Set once the first positive video size has been applied, so later size callbacks don't
     * resize the surface again.
     */
    public boolean videoSizeApplied;
    public boolean youTubeStopped;
    public boolean isResumed;
    public boolean wasStopped;
    public boolean appLogRequested;
    /**
     * Set in onPause when it stopped a visible background video, so onResume prepares it again.
     */
    public boolean resumePreviewVideo;
    public boolean isRandomEnabled;
    public boolean isActive;
    public boolean isPhotoShown;
    /**
     * Start position that verifyPlayback subtracts from the web player's position to see whether
     * playback moved on.
     */
    public int pendingSeekPosition;
    public int playIconRes;
    public AppCompatTextView  keySLabel, keyWLabel;

    /**
     * Runs FileCheckTask with tag 2... on a new thread; message 2000 reaches this through
     * refreshQrCode every two minutes.
     */
    public static void startWorkerThread() {
        new Thread(new FileCheckTask((byte) 5)).start();
    }

    /**
     * Sends the action only to the companion service package given in setPackage. The data extra
     * is added only when it is non-empty, so null or "" sends the bare action.
     */
    public static void sendServiceBroadcast(String action, String data) {
        Intent broadcastIntent = new Intent(action);
        broadcastIntent.setPackage("vn.evohome.service");
        if (!AppUtils.isNullOrEmpty(data)) {
            broadcastIntent.putExtra("data", data);
        }
        ElveRioPlayerApplication.appContext.sendBroadcast(broadcastIntent);
    }

    /**
     * Deletes the direct children of the cache directory. Folders are not entered, and a folder
     * that is not empty stays because File.delete fails on it. A missing directory makes listFiles
     * return null, and then nothing happens.
     */
    public static void clearCacheFiles() {
        try {
            File[] files = new File(ElveRioPlayerApplication.cacheDirPath).listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips setText when the text is already equal, which keeps the cursor and layout as they are.
     * TextUtils.equals treats two nulls as equal.
     */
    public static void setTextIfChanged(TextView textView, String text) {
        if (!TextUtils.equals(textView.getText(), text)) {
            textView.setText(text);
        }
    }

    // Creates the video output surface from the texture, replacing a missing or invalid one.
    public final void createVideoSurface(SurfaceTexture surface) {
        // Only the texture devices need a Surface built from a SurfaceTexture. The SurfaceView
        // path takes its surface from the holder.
        if (!isDuneDevice()) {
            return;
        }
        if (surface == null) {
            return;
        }
        // A valid surface is kept, so the repeated calls from isSurfaceReady don't create a new
        // one each time. An invalid one is released before it is replaced.
        if (videoSurface == null || !videoSurface.isValid()) {
            if (videoSurface != null) {
                videoSurface.release();
                videoSurface = null;
            }
            // setDefaultBufferSize needs a positive size, so with no size known yet the texture
            // keeps its own default.
            if (videoWidth > 0 && videoHeight > 0) {
                surface.setDefaultBufferSize(videoWidth, videoHeight);
            }
            videoSurface = new Surface(surface);
        }
    }

    /**
     * Binds views and listeners. onCreate calls it after setContentView and before uiHandler
     * exists, so code added here must not use uiHandler.
     */
    public final void initViews() {
        viewSwitcher = ((ViewSwitcher) findViewById(R.id.swtBg));
        backgroundLoader = new CrossfadeImageLoader(viewSwitcher);

        if (ElveRioPlayerApplication.getPendingBitmap() != null)
            showBitmap(ElveRioPlayerApplication.getPendingBitmap());

        imageOverlay = (CircularPhotoView) findViewById(R.id.imgPicture);
        coverImage = ((ImageView) findViewById(R.id.imgLogo));
        infoText = ((TextView) findViewById(R.id.lblQuality));
        ViewUtils.updateLogoLayout(coverImage, infoText, FrameRateMode.MAIN);
        photoView = ((PhotoView) findViewById(R.id.imgQr));
        contentView = findViewById(R.id.layoutRoot);
        controlsView = findViewById(R.id.viewMainToast);
        playlistView = (LyricsView2) findViewById(R.id.karaokeLyric);
        // The lyrics view draws this image behind the song's title and artist.
        try {
            // available() is taken as the full asset size, and one read fills the array. Any
            // failure is printed and leaves infoBitmap as it was.
            InputStream infoInput = getAssets().open("info.png");
            byte[] infoBytes = new byte[infoInput.available()];
            infoInput.read(infoBytes);
            infoInput.close();
            ElveRioPlayerApplication.infoBitmap = BaseMenuItem.decodeBitmap(320, infoBytes, 320, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        surfaceView = (SurfaceView) findViewById(R.id.defaultSurfaceView);
        textureView = (TextureView) findViewById(R.id.defaultTextureView);

        // The player receives both the SurfaceView and the TextureView together with this
        // activity.
        playbackController2 = new KaraokePlayer(this, surfaceView, textureView, this);
        // The hardware volume keys then change STREAM_MUSIC, the same stream every volume call in
        // this class uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // HotspotManager.create can give null, and showNetworkName and onDestroy check for that.
        hotspotManager = HotspotManager.create(wifiManager);
        controlButtonW = (ImageButton) findViewById(R.id.btnSettings);
        controlButtonW.setOnClickListener(this);

        bannerView = findViewById(R.id.header);
        connectionView = findViewById(R.id.connection);
        // Compact layouts drop the header inset and hide the connection row for good; message 4025
        // can bring the row back.
        if (ElveRioPlayerApplication.compactLayout) {
            ((PlayerLayout) contentView).setHeaderInset(false);
            connectionView.setVisibility(View.GONE);
        }
        coverImage2 = (ImageView) bannerView.findViewById(R.id.headerIcon);

        headerText = (StrokeTextView) bannerView.findViewById(R.id.headerText);
        messageView = (StrokeMessageView) findViewById(R.id.lblMessage);
        greetingView = (LyricsView) findViewById(R.id.lblGreeting);
        prevButton = (ImageButton) findViewById(R.id.btnPlayPause);
        nextButton = (ImageButton) findViewById(R.id.btnNext);
        controlButtonU = (ImageButton) findViewById(R.id.btnRepeat);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        controlButtonU.setOnClickListener(this);

        nextButton2 = (ImageButton) findViewById(R.id.btnAudio);
        nextButton2.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        scoreView = findViewById(R.id.score);
        scoreText = (AppCompatTextView) findViewById(R.id.lblScore);
        reviewLabel = (AppCompatTextView) findViewById(R.id.lblReview);
        scoreText.setTypeface(ElveRioPlayerApplication.regularTypeface);
        reviewLabel.setTypeface(ElveRioPlayerApplication.mediumTypeface);
        hintText = (StrokeTextView) findViewById(R.id.lblRemote);
        hintText.setText(getResources().getString(R.string.no_network_connection));
        bottomBar = (LinearLayout) findViewById(R.id.selectSong);
        songCounter = (StrokeTextView) findViewById(R.id.lblNumber);
        nextTitle = (StrokeTextView) findViewById(R.id.lblMatchedSongName);
        downloadStatusView = findViewById(R.id.downloadStatus);
        bannerStrokeView = (StrokeTextView) findViewById(R.id.lblDownloadStatus);

        controlsPanel = findViewById(R.id.searchView);

        errorView = findViewById(R.id.searchInput);

        // onCreate adds this fragment when it is missing, so it is present here.
        RowGridFragment resultsFragment = (RowGridFragment) getFragmentManager()
                .findFragmentById(R.id.searchResultFragment);
        focusHelper = resultsFragment;

        // The end listener is set every time, while the start listener and the row setup below
        // need a fragment that has not finished its entrance.
        resultsFragment.endListener = new RowClickListener(this);
        // listeners may only be attached before the fragment has created its views
        if (!resultsFragment.entranceDone) {
            resultsFragment.startListener = new RowClickListener(this);
            // Row views bound before the listener existed receive it here, so rows on screen react
            // like new ones.
            VerticalGridView gridView = resultsFragment.rowsGrid;
            if (gridView != null) {
                int childCount = gridView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    PlayerViewHolder2 bridgeHolder = (PlayerViewHolder2) gridView.getChildViewHolder(gridView.getChildAt(i));
                    PageHolder rowHolder;
                    if (bridgeHolder == null) {
                        rowHolder = null;
                    } else {
                        rowHolder = ItemPresenter.toPresenterHolder(bridgeHolder.callbacks);
                    }
                    rowHolder.selectedListener = resultsFragment.startListener;
                }
            }

            // a single row holding the search results
            ItemPresenter rowPresenter = new ItemPresenter();
            RowHeaderPresenter headerPresenter = rowPresenter.headerPresenter = new RowHeaderPresenter();
            rowPresenter.selectedAsActivated = true;
            rowPresenter.singleRow = true;
            headerPresenter.hideHeader = false;
            rowPresenter.shadowEnabled = true;
            rowPresenter.roundedAllowed = true;
            rowPresenter.fadingEdgeLength = -1;
            rowPresenter.focusShadowEnabled = true;
            rowPresenter.dimOnFocus = true;
            rowPresenter.cache = new HashMap<>();
            rowPresenter.zoomIndex = 2;
            // Two adapters: rowsAdapter holds the single row, and gridAdapter, with a
            // TitleHighlighter presenter, holds the result ids that refreshPlaylist fills.
            DecryptedFileServer rowsAdapter = new DecryptedFileServer(rowPresenter);
            TitleHighlighter cardPresenter = new TitleHighlighter();
            DecryptedFileServer resultsAdapter = gridAdapter = new DecryptedFileServer(cardPresenter);
            DataHolder resultsRow = new DataHolder(resultsAdapter);
            // The row is appended by hand and the insertion is dispatched as one item at the old
            // size, so observers stay in step with the list.
            ArrayList items = (ArrayList) rowsAdapter.serverSocket;
            int size = items.size();
            items.add(size, resultsRow);
            ((DispatchingObservable) rowsAdapter.source).dispatchItemRangeInserted(size, 1);
            RowGridFragment fragment = focusHelper;
            // The fragment's adapter is swapped only when it differs. A swap resets the selected
            // row and entranceDone and passes the fragment's state handler to the row adapter.
            if (fragment.mainController != rowsAdapter) {
                fragment.mainController = rowsAdapter;
                RowAdapter bridgeAdapter = fragment.rowAdapter;
                bridgeAdapter.setData(rowsAdapter);
                bridgeAdapter.notifyDataSetChanged();
                if (fragment.rowsGrid != null) {
                    fragment.updateRowsAdapter();
                }
                fragment.selectedRow = null;
                fragment.entranceDone = false;
                bridgeAdapter.headerPresenter = fragment.stateHandler;
            }

            searchInput = ((EditText) findViewById(R.id.txtSearch));
            mainToastLabel = ((TextView) findViewById(R.id.txtMainToast));

            Typeface regular = ElveRioPlayerApplication.regularTypeface;
            searchInput.setTypeface(regular);
            // Touches on the search field go to OptionTouchListener instead of the default
            // handling.
            searchInput.setOnTouchListener(new OptionTouchListener((byte) 0));
            digitHint = (ImageView) findViewById(R.id.imgLock);

            // Keeps the overlay drawn above views added after it.
            if (controlsView != null)
                controlsView.bringToFront();

            // Every keypad key gets the regular typeface and the shared eventHandler. keyR is
            // stored as firstFocusView because showSearchPanel and the focus handlers give it
            // focus when the keypad opens.
            key1 = ((AppCompatTextView) findViewById(R.id.key1));
            key1.setTypeface(regular);
            key1.setOnClickListener(eventHandler);
            key2 = ((AppCompatTextView) findViewById(R.id.key2));
            key2.setTypeface(regular);
            key2.setOnClickListener(eventHandler);
            key3 = ((AppCompatTextView) findViewById(R.id.key3));
            key3.setTypeface(regular);
            key3.setOnClickListener(eventHandler);
            key4 = ((AppCompatTextView) findViewById(R.id.key4));
            key4.setTypeface(regular);
            key4.setOnClickListener(eventHandler);
            key5 = ((AppCompatTextView) findViewById(R.id.key5));
            key5.setTypeface(regular);
            key5.setOnClickListener(eventHandler);
            key6 = ((AppCompatTextView) findViewById(R.id.key6));
            key6.setTypeface(regular);
            key6.setOnClickListener(eventHandler);
            key7 = ((AppCompatTextView) findViewById(R.id.key7));
            key7.setTypeface(regular);
            key7.setOnClickListener(eventHandler);
            key8 = ((AppCompatTextView) findViewById(R.id.key8));
            key8.setTypeface(regular);
            key8.setOnClickListener(eventHandler);
            key9 = ((AppCompatTextView) findViewById(R.id.key9));
            key9.setTypeface(regular);
            key9.setOnClickListener(eventHandler);
            key0 = ((AppCompatTextView) findViewById(R.id.key0));
            key0.setTypeface(regular);
            key0.setOnClickListener(eventHandler);
            keyA = ((AppCompatTextView) findViewById(R.id.keyA));
            keyA.setTypeface(regular);
            keyA.setOnClickListener(eventHandler);
            keyB = ((AppCompatTextView) findViewById(R.id.keyB));
            keyB.setTypeface(regular);
            keyB.setOnClickListener(eventHandler);
            keyC = ((AppCompatTextView) findViewById(R.id.keyC));
            keyC.setTypeface(regular);
            keyC.setOnClickListener(eventHandler);
            keyD = ((AppCompatTextView) findViewById(R.id.keyD));
            keyD.setTypeface(regular);
            keyD.setOnClickListener(eventHandler);
            keyE = ((AppCompatTextView) findViewById(R.id.keyE));
            keyE.setTypeface(regular);
            keyE.setOnClickListener(eventHandler);
            keyF = ((AppCompatTextView) findViewById(R.id.keyF));
            keyF.setTypeface(regular);
            keyF.setOnClickListener(eventHandler);
            keyG = ((AppCompatTextView) findViewById(R.id.keyG));
            keyG.setTypeface(regular);
            keyG.setOnClickListener(eventHandler);
            keyH = ((AppCompatTextView) findViewById(R.id.keyH));
            keyH.setTypeface(regular);
            keyH.setOnClickListener(eventHandler);
            keyI = ((AppCompatTextView) findViewById(R.id.keyI));
            keyI.setTypeface(regular);
            keyI.setOnClickListener(eventHandler);
            keyJ = ((AppCompatTextView) findViewById(R.id.keyJ));
            keyJ.setTypeface(regular);
            keyJ.setOnClickListener(eventHandler);
            keyK = ((AppCompatTextView) findViewById(R.id.keyK));
            keyK.setTypeface(regular);
            keyK.setOnClickListener(eventHandler);
            keyL = ((AppCompatTextView) findViewById(R.id.keyL));
            keyL.setTypeface(regular);
            keyL.setOnClickListener(eventHandler);
            keyM = ((AppCompatTextView) findViewById(R.id.keyM));
            keyM.setTypeface(regular);
            keyM.setOnClickListener(eventHandler);
            keyN = ((AppCompatTextView) findViewById(R.id.keyN));
            keyN.setTypeface(regular);
            keyN.setOnClickListener(eventHandler);
            keyO = ((AppCompatTextView) findViewById(R.id.keyO));
            keyO.setTypeface(regular);
            keyO.setOnClickListener(eventHandler);
            keyP = ((AppCompatTextView) findViewById(R.id.keyP));
            keyP.setTypeface(regular);
            keyP.setOnClickListener(eventHandler);
            keyQ = ((AppCompatTextView) findViewById(R.id.keyQ));
            keyQ.setTypeface(regular);
            keyQ.setOnClickListener(eventHandler);
            firstFocusView = ((AppCompatTextView) findViewById(R.id.keyR));
            firstFocusView.setTypeface(regular);
            firstFocusView.setOnClickListener(eventHandler);
            keyS = ((AppCompatTextView) findViewById(R.id.keyS));
            keyS.setTypeface(regular);
            keyS.setOnClickListener(eventHandler);
            keyT = ((AppCompatTextView) findViewById(R.id.keyT));
            keyT.setTypeface(regular);
            keyT.setOnClickListener(eventHandler);
            keyU = ((AppCompatTextView) findViewById(R.id.keyU));
            keyU.setTypeface(regular);
            keyU.setOnClickListener(eventHandler);
            keyV = ((AppCompatTextView) findViewById(R.id.keyV));
            keyV.setTypeface(regular);
            keyV.setOnClickListener(eventHandler);
            keyW = ((AppCompatTextView) findViewById(R.id.keyW));
            keyW.setTypeface(regular);
            keyW.setOnClickListener(eventHandler);
            keyX = ((AppCompatTextView) findViewById(R.id.keyX));
            keyX.setTypeface(regular);
            keyX.setOnClickListener(eventHandler);
            keyY = ((AppCompatTextView) findViewById(R.id.keyY));
            keyY.setTypeface(regular);
            keyY.setOnClickListener(eventHandler);
            keyZ = ((AppCompatTextView) findViewById(R.id.keyZ));
            keyZ.setTypeface(regular);
            keyZ.setOnClickListener(eventHandler);
            backspace = ((AppCompatTextView) findViewById(R.id.keyDelete));
            backspace.setTypeface(regular);
            backspace.setOnClickListener(eventHandler);
            space = ((AppCompatTextView) findViewById(R.id.keySpace));
            space.setTypeface(regular);
            space.setOnClickListener(eventHandler);
            // Layouts without this view simply have no web player, and tryWebPlayback then always
            // returns false.
            youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtubePlayerView);
            if (youTubePlayerView != null) {
                this.lifecycleRegistry.addObserver(youTubePlayerView);
                PlayerLayoutParams options = EvoHomeClient.layoutFor(youTubePlayerView);
                youTubePlayerView.c(new PlayerEventListener(this, (byte) 0), options);
            }
            return;
        }
        // Reached only when the fragment already finished its entrance. The search field, the
        // keypad keys and the web view then stay unbound.
        Logger2.fail("Item clicked listener must be set before views are created");
    }

    /**
     * Saves the volume, stops playback and clears the queue before finish. isMicEnabled makes
     * onDestroy end the process after its cleanup.
     */
    public final void exitApp() {
        // A queue built by loadAllSongs is cleared the same way the other paths clear it, which
        // also cancels message 4031.
        if (isSongsLoading) {
            stopAndClear();
        }
        isMicEnabled = true;
        AppUtils.setIntPref(ElveRioPlayerApplication.savedVolume, this, "key_volume");
        stopPlayback(false);
        PlaylistManager.getInstance().clear();
        finish();
    }

    public final void updateSongLogos(SongItem item) {
        ViewUtils.updateLogos(coverImage, infoText, item);
    }

    /**
     * Gives up on the web player for this song. It then either retries the song through
     * StreamUrlTask2 or reports error 10005.
     */
    public final void handleLoadFailure() {
        stopWebPlayer();
        // From here on tryWebPlayback refuses the web player, so any retry goes through the app
        // stream path.
        webPlayerFailed=true;
        isLoading=false;
        uiHandler.removeMessages(4032);
        uiHandler.removeMessages(4044);
        if (playbackController !=null) {
            ((PlayerModel)playbackController).pauseVideo();
        }
        if (youTubePlayerView !=null) {
            youTubePlayerView.h();
            youTubePlayerView.setVisibility(View.INVISIBLE);
        }
        // A retry happens only with auto retry on, youtubePlayerWebPriority above youtubePlayerAppPriority and a song
        // id still set. Message 4032 is re-armed youtubeCheckPlayErrorMs ahead and nonstopPlayCount counts
        // the retry.
        if (ElveRioPlayerApplication.isYoutubePlayerAppEnabled && ElveRioPlayerApplication.youtubePlayerWebPriority>ElveRioPlayerApplication.youtubePlayerAppPriority && !AppUtils.isNullOrEmpty(currentSongId)) {
            nonstopPlayCount++;
            Handler handler=uiHandler;
            handler.sendMessageDelayed(handler.obtainMessage(4032), ElveRioPlayerApplication.youtubeCheckPlayErrorMs);
            new StreamUrlTask2(this, (byte) 1).execute(new String[]{currentSongId});
            return;
        }
        // Without a retry, onPlayerError releases the players and moves on through showControls.
        webPlaybackStarted = false;
        onPlayerError(10005, null);
    }

    /**
     * Shows the header with an optional icon, where resId 0 hides the icon. text must not be null
     * because of toUpperCase. The source logos are hidden while the header shows.
     */
    public final void showBadge(int resId, String text) {
        if (resId == 0) {
            coverImage2.setVisibility(View.INVISIBLE);
        } else {
            coverImage2.setVisibility(View.VISIBLE);
            coverImage2.setBackgroundResource(resId);
        }
        headerText.setText(text.toUpperCase());
        // 4 is INVISIBLE. A header set to GONE stays hidden, and only an invisible one is shown
        // again.
        if (bannerView.getVisibility() == 4) {
            bannerView.setVisibility(View.VISIBLE);
        }
        ViewUtils.hideLogos(coverImage, infoText);
    }

    /**
     * Passes the query to ff62 and starts the highlight at the first result, or at -1 when ff81
     * reports no results. The grid is redrawn only while the search panel is visible (0).
     */
    public final void applySearchQuery(String query) {
        JNI.getInstance().ff62(query);
        if (JNI.getInstance().ff81() > 0) {
            currentIndex2 = 0;
        } else {
            currentIndex2 = -1;
        }
        if (controlsPanel.getVisibility() == 0) {
            refreshPlaylist();
            focusHelper.selectItemAt(currentIndex2, false);
        }
    }

    /**
     * Shows text and schedules 4006 to clear it. A delay of 0 or less keeps it for 30 s, and
     * positive delays below 3000 are raised: 1000 gives 3000, while 5000 stays 5000. Each call
     * cancels the previous clear, so the newest text gets its full time.
     */
    public final void showMessageBanner(int delay, String text) {
        messageView.setText(text);
        uiHandler.removeMessages(4006);
        Handler h = uiHandler;
        int ms = delay > 0 ? Math.max(3000, delay) : 30000;
        h.sendMessageDelayed(h.obtainMessage(4006), ms);
    }

    /**
     * Skips to the next song. It cancels the web watchdog messages and stops the current song,
     * keeping the screen only when more songs are queued, then drops the head and plays the new
     * one.
     */
    public final void resetPlaybackState() {
        uiHandler.removeMessages(4032);
        uiHandler.removeMessages(4044);
        uiHandler.removeMessages(4043);
        stopPlayback(((LinkedList) PlaylistManager.getInstance().items).size() > 1);
        playNextOrStop();
    }

    /**
     * Like showMessageBanner with a fixed 3 s before 4006 clears the text.
     */
    public final void showShortMessage(String message) {
        messageView.setText(message);
        uiHandler.removeMessages(4006);
        Handler h = uiHandler;
        h.sendMessageDelayed(h.obtainMessage(4006), 3000L);
    }

    /**
     * Duration in ms from the active player: the web model while isLoading, otherwise
     * playbackController2's cached value. While isLoading it returns 0 if the web controller is
     * missing.
     */
    public final int getDuration() {
        if (isLoading) {
            if (playbackController != null) {
                return ((PlayerModel)playbackController).durationMs;
            }
            return 0;
        }
        return playbackController2.getDurationCached();
    }

    /**
     * Opens the search panel only from INVISIBLE (4); a panel that is visible or GONE is left
     * alone. Opening makes the control buttons focusable, focuses keyR, clears the input, runs the
     * empty query and arms 4000 to close the panel after 20 s without input.
     */
    public final void showSearchPanel() {
        // The number bar is hidden in every case, so the bar and the search panel never show
        // together.
        bottomBar.setVisibility(View.INVISIBLE);
        if (controlsPanel.getVisibility() == 4) {
            focusInList = true;
            prevButton.setFocusable(true);
            nextButton.setFocusable(true);
            controlButtonU.setFocusable(true);
            nextButton2.setFocusable(true);
            controlButtonW.setFocusable(true);
            focusHelper.getClass();
            firstFocusView.requestFocus();
            setTextIfChanged(searchInput,"");
            controlsPanel.setVisibility(View.VISIBLE);
            // The empty query goes to ff62, so the results match the cleared input.
            JNI.getInstance().ff62("");
            if (JNI.getInstance().ff81() > 0) {
                currentIndex2 = 0;
            } else {
                currentIndex2 = -1;
            }
            refreshPlaylist();
            uiHandler.removeMessages(4000);
            Handler h = uiHandler;
            h.sendMessageDelayed(h.obtainMessage(4000), 20000L);
        }
    }

    /**
     * Position in ms from the same player getDuration reads, with the same 0 while a web load has
     * no controller.
     */
    public final int getPosition() {
        if (isLoading) {
            if (playbackController != null) {
                return ((PlayerModel)playbackController).positionMs;
            }
            return 0;
        }
        return  playbackController2.getPlaybackPosition();
    }

    /**
     * Texture devices show the TextureView and hide the SurfaceView, and other devices only show
     * the SurfaceView. Visibility is changed only when it differs, which avoids extra layout
     * passes.
     */
    public final void updateSurfaceVisibility() {
        if (isDuneDevice()) {
            if (surfaceView != null && surfaceView.getVisibility() != 4) {
                surfaceView.setVisibility(View.INVISIBLE);
            }
            if (textureView != null && textureView.getVisibility() != 0) {
                textureView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (surfaceView != null && surfaceView.getVisibility() != 0) {
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view the background video draws into. The layout and size calls use it through
     * getCurrentView, getVideoView and getPlayerWrapper.
     */
    public final View getActiveSurfaceView() {
        return isDuneDevice() ? textureView : surfaceView;
    }

    /**
     * Shows text in the fading overlay for 2.5 s. Called off the main thread, it reposts itself
     * through DispatchTask and returns. Empty text is ignored, a finishing activity is skipped,
     * and without the overlay views a toast shows instead.
     */
    public final void showInfoOverlay(String text) {
        if (AppUtils.isNullOrEmpty(text)) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new DispatchTask(this, text, (byte) 10));
            return;
        }
        if (isFinishing() || isDestroyed()) return;
        if (controlsView != null && mainToastLabel != null) {
            setTextIfChanged(mainToastLabel, text);
            // The pending hide and any running animation are cancelled, so a new message restarts
            // the full time.
            controlsView.removeCallbacks(timerListener);
            controlsView.animate().cancel();
            controlsView.setVisibility(View.VISIBLE);
            // Starts transparent at 96% scale, so the 180 ms animation fades and grows it into
            // place.
            controlsView.setAlpha(0.0f);
            controlsView.setScaleX(0.96f);
            controlsView.setScaleY(0.96f);
            controlsView.animate()
                    .alpha(1.0f)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(180)
                    .start();
            controlsView.postDelayed(timerListener, 2500L);
            return;
        }
        AppUtils.showToast(0, this, text);
    }

    /**
     * ff116 must report true, or only a wait hint shows. With an empty queue it saves the volume
     * and leaves for settings at once. Otherwise a confirm dialog decides, and 4007 restores the
     * fullscreen flags 2 s after the dialog opens.
     */
    public final void openSettings() {
        if (!JNI.getInstance().ff116()) {
            showInfoOverlay(getString(R.string.please_wait_a_moment));
            return;
        }
        if (((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            PlaylistManager.getInstance().clear();
            AppUtils.setIntPref(ElveRioPlayerApplication.savedVolume, this, "key_volume");
            stopPlayback(false);
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
            return;
        }
        String go_to_settings_confirm = getString(R.string.go_to_settings_confirm);
        DeferredAction intentDispatch = new DeferredAction(this, (byte) 1);
        new MessageDialog(this, go_to_settings_confirm, R.string.yes, R.string.no, intentDispatch).show();
        uiHandler.removeMessages(4007);
        Handler h = uiHandler;
        h.sendMessageDelayed(h.obtainMessage(4007), 2000L);
    }

    /**
     * Hands a file to the native engine: ff02 with the path, ff99 with a value chosen by the file
     * name, then ff04(true). alternateMode makes the rest of the class read position and duration
     * from JNI. Message 4020 checks ff17 after 1.5 s, and 4027 starts the volume ramp from 0 after
     * 100 ms.
     */
    public final void startSongPlayback(String songPath) {
        alternateMode = true;
        JNI.getInstance().ff02(songPath, "");
        // The (MIDI) and (MP3) tags in the path choose the ff99 value: 0.7, 1.5, or 1.0 for any
        // other path.
        if (songPath.contains("(MIDI)")) {
            JNI.getInstance().ff99((float) 0.7);
        } else if (songPath.contains("(MP3)")) {
            JNI.getInstance().ff99((float) 1.5);
        } else {
            JNI.getInstance().ff99(1.0f);
        }

        JNI.getInstance().ff04(true);
        boolean z = ElveRioPlayerApplication.debugEnabled;
        if (progressBar.getVisibility() == 0) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        Handler h = uiHandler;
        h.sendMessageDelayed(h.obtainMessage(4020), 1500L);
        Handler i = uiHandler;
        i.sendMessageDelayed(i.obtainMessage(4027, 0, 0), 100L);
    }

    /**
     * Texture devices need an available texture and a valid videoSurface, which this creates on
     * demand. Other devices need a valid holder surface. false means the output is not ready yet,
     * and a surface callback has to arrive first.
     */
    public final boolean isSurfaceReady() {
        if (isDuneDevice()) {
            if (textureView != null && textureView.isAvailable()) {
                createVideoSurface(textureView.getSurfaceTexture());
                if (videoSurface != null && videoSurface.isValid()) {
                    return true;
                }
            }
            return false;
        }
        SurfaceHolder holder = surfaceView != null ? surfaceView.getHolder() : null;
        return holder != null && holder.getSurface() != null && holder.getSurface().isValid();
    }

    /**
     * Replaces the queue with every catalog entry in order, ids 0 to ff82()-1, and plays the head.
     * With an empty catalog peekHead gives null, and playTrack reports error 0.
     */
    public final void loadAllSongs() {
        // Set first, so exitApp clears this long queue before finishing.
        isSongsLoading = true;
        stopPlayback(false);
        PlaylistManager.getInstance().clear();
        int trackCount = JNI.getInstance().ff82();
        for (int i = 0; i < trackCount; i++) {
            SongItem song = new SongItem();
            song.id = song.index = i;
            song.title = JNI.getInstance().ff69(song.index);
            song.artist = JNI.getInstance().ff70(song.index);
            PlaylistManager.getInstance().append(song);
        }
        playTrack(PlaylistManager.getInstance().peekHead());
    }

    /**
     * Clears the download status line. The header inset drops only when the connection row is GONE
     * (8) as well.
     */
    public final void hideInfoPanel() {
        downloadStatusView.setVisibility(View.GONE);
        bannerStrokeView.setText("");
        bannerStrokeView.setVisibility(View.GONE);
        if (connectionView.getVisibility() == 8) {
            ((PlayerLayout) contentView).setHeaderInset(false);
        }
    }

    /**
     * Builds a new MediaPlayer for the background video: currentPath for nonstop songs,
     * currentVideoPath otherwise. It returns early while the surface is not ready, and the later
     * surface callback retries through onSurfaceReady. onPrepared starts playback once
     * asynchronous preparation ends.
     */
    public final void prepareMediaPlayer() {
        isPreparing = false;
        if (!isSurfaceReady()) return;

        updateSurfaceVisibility();
        if (!isDuneDevice()) {
            surfaceHolder = surfaceView.getHolder();
        }
        updateSurfaceLayout();

        // The old player is freed first, so only one player owns the surface.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();

        if (isDuneDevice()) {
            createVideoSurface(textureView != null ? textureView.getSurfaceTexture() : null);
            if (videoSurface != null && videoSurface.isValid()) {
                // Without a valid surface the new player is released and mediaPlayer stays null,
                // so a later onSurfaceReady can try again.
                mediaPlayer.setSurface(videoSurface);
            } else {
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
        } else {
            mediaPlayer.setDisplay(surfaceHolder);
        }

        // If setDataSource or prepareAsync throws, the exception is dropped and the player stays
        // unprepared, so onPrepared never runs for it.
        try {
            if (isNonstop) {
                mediaPlayer.setDataSource(currentPath);
            } else {
                mediaPlayer.setDataSource(currentVideoPath);
            }
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.prepareAsync();
            View activeView = getActiveSurfaceView();
            if (activeView != null) {
                activeView.requestLayout();
                activeView.invalidate();
            }
        } catch (Exception e) {
        }
    }

    /**
     * With animate and a visible overlay, it fades out and MainActivityTask2 with tag 0 runs at
     * the end. Otherwise it jumps straight to GONE in the hidden pose, so the next show animates
     * from the same start.
     */
    public final void hideOverlay(boolean animate) {
        if (controlsView == null) {
            return;
        }
        controlsView.removeCallbacks(timerListener);
        controlsView.animate().cancel();
        if (animate && controlsView.getVisibility() == 0) {
            controlsView.animate()
                    .alpha(0.0f)
                    .scaleX(0.96f)
                    .scaleY(0.96f)
                    .setDuration(180)
                    .withEndAction(new MainActivityTask2(this, (byte) 0))
                    .start();
            return;
        }
        controlsView.setAlpha(0.0f);
        controlsView.setScaleX(0.96f);
        controlsView.setScaleY(0.96f);
        controlsView.setVisibility(View.GONE);
    }

    /**
     * Stops every playback path. keepPlaying is true between songs: the progress bar, header and
     * logos stay, the web player only pauses, and a nonstop background video can keep running as a
     * countdown. In every case STREAM_MUSIC is muted, playerState becomes 5 and the per-song
     * servers stop.
     */
    public final void stopPlayback(boolean keepPlaying) {
        stopWebPlayer();
        if (adapter != null) {
            adapter.clear();
        }
        // isCountingDown lets the next playTrack reuse the running background video. It needs
        // keepPlaying, a nonstop song, a player, a nonstop path and a second queued song.
        isCountingDown = keepPlaying && isNonstop && mediaPlayer != null && !AppUtils.isNullOrEmpty(currentPath) && PlaylistManager.getInstance().second() != null;
        uiHandler.removeMessages(4040);
        uiHandler.removeMessages(52);
        cancelPlayback();
        callbackQueue.cancelPending();
        currentPlayer = null;
        playlistView.setAdapter(null);
        playlistView.invalidate();
        uiHandler.removeMessages(4003);
        // isDownloading stays true until message 4003 first runs, so onComplete skips the score
        // screen for a song that ended before that.
        isDownloading=true;

        ElveRioPlayerApplication.playerState = 5;
        if (!keepPlaying && progressBar.getVisibility() == 0) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        setPlayIcon(R.drawable.ic_action_play);
        // Stream 3 is STREAM_MUSIC. A non-zero level is saved before muting, so exitApp, onPause
        // and onDestroy can restore it; a level of 0 is not saved and cannot overwrite the stored
        // one.
        int streamVolume = audioManager.getStreamVolume(3);

        if (streamVolume > 0) {
            ElveRioPlayerApplication.savedVolume = streamVolume;
        }
        audioManager.setStreamVolume(3, 0, 0);
        playbackStopped = true;
        // The web player only pauses when keepPlaying. A full stop also hides the web view and
        // clears currentSongId, so isSongLoaded and replaySong stop matching.
        if (isLoading) {
            if (keepPlaying) {
                if (playbackController != null) {
                    try {
                        ((PlayerModel)playbackController).pauseVideo();
                    } catch (Exception e) {
                    }
                }
            } else {
                stopWebPlayer();
                if (youTubePlayerView != null) {
                    youTubePlayerView.h();
                }
                if (playbackController != null) {
                    try {
                        ((PlayerModel)playbackController).pauseVideo();
                    } catch (Exception e2) {
                    }
                    keypadMode = 2;
                    currentSongId=null;
                }
                if (youTubePlayerView != null && youTubePlayerView.getVisibility() == 0) {
                    youTubePlayerView.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The player releases its output only on a full stop.
        playbackController2.stopAndRelease(!keepPlaying);

        // The nonstop flag is always cleared, and the background player survives only when a
        // countdown was armed above.
        if (isNonstop) {
            this.isNonstop = false;
            if (!this.isCountingDown) {
                releasePlayer(!keepPlaying);
            }
        }

        // The native engine is stopped only if it was in use, and alternateMode is then reset for
        // the next song.
        if(alternateMode){
            JNI.getInstance().ff04(false);
            JNI.getInstance().ff05();
        }
        alternateMode=false;
        if (!keepPlaying && bannerView.getVisibility() == 0) {
            bannerView.setVisibility(View.INVISIBLE);
        }
        if (!keepPlaying) {
            ViewUtils.hideLogos(coverImage, infoText);
        }
        if (serverRunner != null) {
            serverRunner.cancelled = true;
            serverRunner = null;
        }
        if (downloadTask != null) {
            downloadTask.stop();
            downloadTask = null;
        }
        if (localServer != null) {
            localServer.stop();
            localServer = null;
        }
    }

    public final void hideSurfaces() {
        if (surfaceView != null && surfaceView.getVisibility() != 4) {
            surfaceView.setVisibility(View.INVISIBLE);
        }
        if (textureView != null && textureView.getVisibility() != 4) {
            textureView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Cancels 4031 and ends a loadAllSongs queue: stops everything and empties the queue.
     */
    public final void stopAndClear() {
        uiHandler.removeMessages(4031);
        isSongsLoading = false;
        stopPlayback(false);
        PlaylistManager.getInstance().clear();
    }

    /**
     * Hides the panel and empties the result list with one removal of the old size. A list that is
     * already empty dispatches nothing.
     */
    public final void clearSearchResults() {
        controlsPanel.setVisibility(View.INVISIBLE);
        DecryptedFileServer filterAdapter = gridAdapter;
        ArrayList data = (ArrayList) filterAdapter.serverSocket;
        int size = data.size();
        if (size == 0) return;
        data.clear();
        UpdateBatcher batcher = new UpdateBatcher(new ComponentWrapper(filterAdapter));
        batcher.remove(0, size);
        batcher.flush();
    }

    /**
     * Cancels the 4015 loop, detaches the surface listeners and frees the MediaPlayer and the
     * texture Surface. Each part is set to null, so a second call only repeats the listener
     * checks.
     */
    public final void releasePlayer(boolean hideSurfaces) {
        uiHandler.removeMessages(4015);
        releaseTextureListener();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        surfaceHolder = null;
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        if (hideSurfaces) {
            hideSurfaces();
        }
    }

    /**
     * While the web player is active, the song can play only if a controller exists and canSeek.
     * Otherwise the song must be flagged video or audio, and null gives false.
     */
    public final boolean canPlaySong(SongItem f) {
        if (isLoading) {
            return playbackController != null && ((PlayerModel)playbackController).canSeek();
        }

        if (f == null || (!f.isVideo && !f.isAudio)) {
            return false;
        }
        return true;
    }

    /**
     * Starts the web player when the view exists, the web player is enabled and has not failed,
     * the song has a videoId, and either a controller exists or the app player is off. false lets
     * playTrack try another path.
     */
    public final boolean tryWebPlayback(SongItem f) {
        if (youTubePlayerView != null && ElveRioPlayerApplication.isYoutubePlayerWebEnabled && !webPlayerFailed
                && f != null && !AppUtils.isNullOrEmpty(f.videoId)
                && (this.playbackController != null || !ElveRioPlayerApplication.isYoutubePlayerAppEnabled)) {
            isLoading = true;
            webPlaybackStarted = true;
            keypadMode = 2;
            currentSongId = f.videoId;
            loadWebUrl(currentSongId);
            // Any pending 4032 is removed, then reloadWebPlayer arms it again
            // youtubeCheckPlayErrorMs ahead, so only one check is pending.
            uiHandler.removeMessages(4032);
            reloadWebPlayer();
            return true;
        }
        return false;
    }

    /**
     * True while the web player has loaded the song at the queue head and the keyboard is not
     * shown. verifyPlayback gives up as soon as this turns false.
     */
    public final boolean isSongLoaded() {
        SongItem playhead = PlaylistManager.getInstance().first();
        return isLoading && !isKeyboardShown && playbackController != null
                && playhead != null && !AppUtils.isNullOrEmpty(currentSongId) && currentSongId.equals(playhead.videoId);
    }

    public final void showNetworkName(String networkName) {
        int dotIndex = networkName.lastIndexOf(".");
        String str1 = networkName.substring(dotIndex + 1);

        if ((hotspotManager != null) && (hotspotManager.isEnabled())) {
            // The hotspot password is stored before its name is read, so settings show the one in
            // use.
            AppUtils.setStringPref(MainActivity.this, "ap_password", HotspotManager.password);
            String str2 = ElveRioPlayerApplication.hotspotName;
            try {
                WifiConfiguration wifiConfig = hotspotManager.getConfiguration();
                if (!AppUtils.isNullOrEmpty(wifiConfig.SSID)) {
                    str2 = wifiConfig.SSID;
                }
            } catch (Exception localE) {
                localE.printStackTrace();
            }
            hintText.setText(str1 + " " + str2);
        } else if (!wifiManager.isWifiEnabled()) {
            hintText.setText(str1);
        } else {
            boolean isWifiConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
            if (!isWifiConnected) {
                hintText.setText(str1);
            } else {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String str3 = null;
                if (wifiInfo != null) {
                    str3 = wifiInfo.getSSID();
                }
                if (AppUtils.isNullOrEmpty(str3)) {
                    hintText.setText(str1);
                } else {
                    // Android reports the SSID in quotes, which are stripped here.
                    str3 = str3.replace("\"", "");
                    String str4 = str3.toLowerCase();
                    // Placeholder SSIDs reported without location access are not shown
                    if ((str4.contains("<")) || (str4.contains(">")) || (str4.contains("ssid")) || (str4.contains("unknown"))) {
                        isWifiConnected = false;
                    }
                    if (isWifiConnected) {
                        str3 = CryptoReflectionUtils.concatStrings(str1, " ", str3);
                    } else {
                        str3 = str1;
                    }
                    hintText.setText(str3);
                }
            }
        }
    }

    /**
     * True while the score sound started by onComplete is still playing; message 4002 waits on it.
     */
    public final boolean isOverlayShown() {
        return controller != null && controller.isPlaying();
    }

    // Diffs the adapter's current list against the native queue and dispatches the changes in batches.
    public final void refreshPlaylist() {
        // At most 100 results are shown. ff81's count is capped, and ff64(i) gives the id placed
        // at position i.
        int newQueueSize = JNI.getInstance().ff81();
        if (newQueueSize > 100) {
            newQueueSize = 100;
        }
        ArrayList newQueue = new ArrayList<>(newQueueSize);
        for (int i = 0; i < newQueueSize; i++) {
            newQueue.add(Integer.valueOf(JNI.getInstance().ff64(i)));
        }
        DecryptedFileServer adapter = gridAdapter;
        // adapter.file receives a copy of the current items for the diff to read as the old list.
        // serverSocket then gets the new ids, and the copy is cleared at the end.
        ArrayList oldList = (ArrayList) adapter.file;
        ArrayList newList = (ArrayList) adapter.serverSocket;
        oldList.clear();
        oldList.addAll(newList);
        ImageLoader diffCallback = new ImageLoader(adapter, newQueue);
        int oldSize = ((ArrayList) ((DecryptedFileServer) diffCallback.oldListHolder).file).size();
        int newSize = newQueue.size();
        ArrayList diagonals = new ArrayList<>();
        ArrayList pendingRanges = new ArrayList<>();
        Bounds initialRange = new Bounds();
        initialRange.oldStart = 0;
        initialRange.oldEnd = oldSize;
        initialRange.newStart = 0;
        initialRange.newEnd = newSize;
        pendingRanges.add(initialRange);
        // The arrays hold one slot per diagonal k from -center to center. For 3 old and 4 new
        // items the size is (8 / 2) * 2 + 1 = 9 with center 4, so k from -4 to 4 fits.
        int arraySize = (oldSize + newSize + 1) / 2 * 2 + 1;
        int[] forward = new int[arraySize];
        int center = arraySize / 2;
        int[] backward = new int[arraySize];
        ArrayList recycledRanges = new ArrayList<>();
        // Ranges wait on a stack. Each middle snake found splits its range into the part before
        // and the part after it, and both go back on the stack until none remain, as in Myers'
        // divide-and-conquer diff.
        while (!pendingRanges.isEmpty()) {
            Bounds range = (Bounds) pendingRanges.remove(pendingRanges.size() - 1);
            MiddleSnake snake;
            findSnake: {
                if (range.oldSize() >= 1 && range.newSize() >= 1) {
                    int oldRangeSize = range.oldSize();
                    // Half the edit-script bound, rounded up, is enough steps for the forward and
                    // backward searches to meet.
                    int maxSteps = (range.newSize() + oldRangeSize + 1) / 2;
                    int rangeOldStart = range.oldStart;
                    int firstIndex = 1 + center;
                    forward[firstIndex] = rangeOldStart;
                    backward[firstIndex] = range.oldEnd;
                    for (int step = 0; step < maxSteps; step++) {
                        // Overlap can only be found in the forward pass when the size difference
                        // is odd, and only in the backward pass when it is even.
                        int checkInForward = Math.abs(range.oldSize() - range.newSize()) % 2 == 1 ? 1 : 0;
                        int delta = range.oldSize() - range.newSize();
                        int minK = -step;
                        int k = minK;
                        while (true) {
                            if (k > step) {
                                snake = null;
                                break;
                            }
                            int startX;
                            int x;
                            // Steps right from diagonal k-1 (an old item removed) when that
                            // reaches further, otherwise down from k+1 (a new item inserted). At
                            // the edges only one choice exists.
                            if (k != minK && (k == step || forward[k + 1 + center] <= forward[k - 1 + center])) {
                                startX = forward[k - 1 + center];
                                x = startX + 1;
                            } else {
                                startX = forward[k + 1 + center];
                                x = startX;
                            }
                            int rangeNewStart = range.newStart;
                            // y follows from x and the diagonal k inside this range's offsets.
                            int y = x - range.oldStart + rangeNewStart - k;
                            int startY;
                            if (step != 0 && x == startX) {
                                startY = y - 1;
                            } else {
                                startY = y;
                            }
                            // Slides along equal items, which is the snake, and records how far
                            // diagonal k reached.
                            for (; x < range.oldEnd && y < range.newEnd && diffCallback.areItemsTheSame(x, y); x++, y++) {}
                            forward[k + center] = x;
                            if (checkInForward != 0) {
                                int backwardK = delta - k;
                                // The backward frontier on the matching diagonal has already
                                // passed x, so the two searches met and this snake splits the
                                // range.
                                if (backwardK >= minK + 1 && backwardK <= step - 1 && backward[backwardK + center] <= x) {
                                    snake = new MiddleSnake();
                                    snake.startX = startX;
                                    snake.startY = startY;
                                    snake.endX = x;
                                    snake.endY = y;
                                    snake.reverse = false;
                                    break;
                                }
                            }
                            k += 2;
                        }
                        if (snake != null) {
                            break findSnake;
                        }
                        int checkInBackward = (range.oldSize() - range.newSize()) % 2 == 0 ? 1 : 0;
                        int backwardDelta = range.oldSize() - range.newSize();
                        int backK = minK;
                        while (true) {
                            if (backK > step) {
                                snake = null;
                                break;
                            }
                            int endX;
                            int x;
                            if (backK != minK && (backK == step || backward[backK + 1 + center] >= backward[backK - 1 + center])) {
                                endX = backward[backK - 1 + center];
                                x = endX - 1;
                            } else {
                                endX = backward[backK + 1 + center];
                                x = endX;
                            }
                            // Mirror of the forward step, counted from the range's end corner.
                            int y = range.newEnd - (range.oldEnd - x - backK);
                            int endY = step != 0 && x == endX ? y + 1 : y;
                            for (; x > range.oldStart && y > range.newStart && diffCallback.areItemsTheSame(x - 1, y - 1); x--, y--) {}
                            backward[backK + center] = x;
                            if (checkInBackward != 0) {
                                int forwardK = backwardDelta - backK;
                                if (forwardK >= minK && forwardK <= step && forward[forwardK + center] >= x) {
                                    snake = new MiddleSnake();
                                    snake.startX = x;
                                    snake.startY = y;
                                    snake.endX = endX;
                                    snake.endY = endY;
                                    snake.reverse = true;
                                    break;
                                }
                            }
                            backK += 2;
                        }
                        if (snake != null) {
                            break findSnake;
                        }
                    }
                }
                snake = null;
            }
            // A snake with length records a diagonal. When its ends differ by unequal x and y
            // amounts, the one-step edge at the start is trimmed off first.
            if (snake != null) {
                if (snake.diagonalSize() > 0) {
                    int endY = snake.endY;
                    int startY = snake.startY;
                    int yDiff = endY - startY;
                    int endX = snake.endX;
                    int startX = snake.startX;
                    int xDiff = endX - startX;
                    diagonals.add(yDiff != xDiff
                            ? snake.reverse ? new Snake(startX, startY, snake.diagonalSize())
                            : yDiff > xDiff ? new Snake(startX, ++startY, snake.diagonalSize())
                            : new Snake(++startX, startY, snake.diagonalSize())
                            : new Snake(startX, startY, xDiff));
                }
                Bounds leftRange;
                // Range objects are reused from recycledRanges to save allocations in long lists.
                if (recycledRanges.isEmpty()) {
                    leftRange = new Bounds();
                } else {
                    leftRange = (Bounds) recycledRanges.remove(recycledRanges.size() - 1);
                }
                leftRange.oldStart = range.oldStart;
                leftRange.newStart = range.newStart;
                leftRange.oldEnd = snake.startX;
                leftRange.newEnd = snake.startY;
                pendingRanges.add(leftRange);
                range.oldEnd = range.oldEnd;
                range.newEnd = range.newEnd;
                range.oldStart = snake.endX;
                range.newStart = snake.endY;
                pendingRanges.add(range);
            } else {
                // With no snake, one side of the range is empty, so it is made only of inserts or
                // removals, and the object goes back to the recycle pool.
                recycledRanges.add(range);
            }
        }
        // Diagonals must be in list order before ListDiffResult can walk the gaps between them.
        Collections.sort(diagonals, BaseMenuItem.DIAGONAL_ORDER);
        ListDiffResult diffResult = new ListDiffResult(diffCallback, diagonals, forward, backward);
        // The adapter data becomes the new list before the updates go out, so observers read the
        // new items.
        newList.clear();
        newList.addAll(newQueue);
        ComponentWrapper listCallback = (ComponentWrapper) adapter.listCallback;
        if (listCallback == null) {
            listCallback = new ComponentWrapper(adapter);
            adapter.listCallback = listCallback;
        }
        UpdateBatcher batcher = new UpdateBatcher(listCallback);
        ArrayDeque pendingUpdates = new ArrayDeque<>();
        // Walks the diagonals from last to first, so positions before the current point stay valid
        // while updates are sent. posOld and posNew mark the end of the part not yet handled.
        int diagonalIndex = diagonals.size() - 1;
        int currentListSize = diffResult.oldListSize;
        int posNew = diffResult.newListSize;
        int posOld = currentListSize;
        while (diagonalIndex >= 0) {
            Snake diagonal = (Snake) diagonals.get(diagonalIndex);
            int diagX = diagonal.x;
            int diagSize = diagonal.size;
            int endX = diagX + diagSize;
            int diagY = diagonal.y;
            int endY = diagY + diagSize;
            ImageLoader callback;
            while (true) {
                callback = diffResult.callback;
                if (posOld <= endX) {
                    break;
                }
                posOld--;
                int status = forward[posOld];
                // forward[] is read here as one status word per old item. If any bit in 0xc is
                // set, the item has a partner at status>>4 and is sent as a move, and bit 4 adds a
                // change. Without those bits the item is removed.
                if ((status & 0xc) != 0) {
                    int newPos = status >> 4;
                    PendingUpdate update = ListDiffResult.removeAndShiftEntry(pendingUpdates, newPos, false);
                    if (update != null) {
                        // A move waits in pendingUpdates until its partner is reached. Its
                        // position is counted from the end (currentListSize - pos - 1) because
                        // items after it were already handled.
                        int movedTo = currentListSize - update.currentPosition - 1;
                        batcher.move(posOld, movedTo);
                        if ((status & 4) != 0) {
                            callback.changePayload(posOld, newPos);
                            batcher.change(movedTo, 1);
                        }
                    } else {
                        pendingUpdates.add(new PendingUpdate(posOld, currentListSize - posOld - 1, true));
                    }
                } else {
                    batcher.remove(posOld, 1);
                    currentListSize--;
                }
            }
            while (posNew > endY) {
                posNew--;
                int status = diffResult.newItemStatuses[posNew];
                if ((status & 0xc) != 0) {
                    int oldPos = status >> 4;
                    PendingUpdate update = ListDiffResult.removeAndShiftEntry(pendingUpdates, oldPos, true);
                    if (update == null) {
                        pendingUpdates.add(new PendingUpdate(posNew, currentListSize - posOld, false));
                    } else {
                        batcher.move(currentListSize - update.currentPosition - 1, posOld);
                        if ((status & 4) != 0) {
                            callback.changePayload(oldPos, posNew);
                            batcher.change(posOld, 1);
                        }
                    }
                } else {
                    batcher.insert(posOld, 1);
                    currentListSize++;
                }
            }
            int newIndex = diagY;
            int oldIndex = diagX;
            for (int i = 0; i < diagSize; i++) {
                // A low nibble of 2 marks an item on a diagonal whose contents changed, which is
                // sent as a change with its payload.
                if ((forward[oldIndex] & 0xf) == 2) {
                    callback.changePayload(oldIndex, newIndex);
                    batcher.change(oldIndex, 1);
                }
                oldIndex++;
                newIndex++;
            }
            diagonalIndex--;
            posNew = diagY;
            posOld = diagX;
        }
        // flush sends the last batched update, since UpdateBatcher holds one back to merge
        // neighbours.
        batcher.flush();
        oldList.clear();
    }

    /**
     * Loads the web song again from 0 when the web player is active, activityFinishing is set and
     * the queue head still matches currentSongId. playMode 4 loads and plays, other modes only
     * cue. 4003 brings back the header updates after 5 s.
     */
    public final void replaySong() {
        SongItem currentSong = PlaylistManager.getInstance().first();
        if ((playbackController != null) && (isLoading) && (activityFinishing)) {
            if ((currentSong != null) && (!AppUtils.isNullOrEmpty(currentSongId))
                    && (currentSongId.equals(currentSong.videoId))) {
                if (((dialogHandler == null) || (dialogHandler.enabled))) {
                    loadSong(currentSongId);
                }
                uiHandler.removeMessages(4032);

                int currentMode = ElveRioPlayerApplication.playMode;
                if (currentMode == 4) {
                    ((PlayerModel) playbackController).loadVideo(currentSongId, 0.0F);
                    activityFinishing = false;
                } else {
                    ((PlayerModel) playbackController).cueVideo(currentSongId, 0.0F);
                }
                uiHandler.removeMessages(4003);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4003, 1, 0), 5000L);
            }
        }
    }

    /**
     * Applies a video size to the active output: the texture buffer size on texture devices, or
     * the holder's fixed size elsewhere. On the SurfaceView path without a holder, it falls back
     * to sizing from layout.
     */
    public final void setSurfaceSize(int width, int height) {
        if ((isDuneDevice()) || (!isDuneDevice() && surfaceHolder != null)) {
            if (isDuneDevice()) {
                lastPosition = width;
                currentIndex = height;
                SurfaceTexture surfaceTexture = (textureView != null) ? textureView.getSurfaceTexture() : null;
                if ((surfaceTexture != null) && (lastPosition > 0) && (currentIndex > 0)) {
                    surfaceTexture.setDefaultBufferSize(lastPosition, currentIndex);
                }
            } else {
                surfaceHolder.setFixedSize(width, height);
            }

            View localView = getCurrentView();
            if (localView != null) {
                localView.requestLayout();
                localView.invalidate();
            }
        } else {
            updateSurfaceLayout();
        }
    }

    /**
     * Moves on to the next song. A pending 4022 works as a 3 s guard, so calls within that time do
     * nothing. Otherwise it clears the web watchdog messages, arms 4022 and 4024, shows the cover
     * while songs are queued and calls playNextOrStop.
     */
    public final void showControls() {
        if (isRepeating) {
            isRepeating = false;
            messageView.setText((String) null);
        }

        uiHandler.removeMessages(4032);
        uiHandler.removeMessages(4044);
        uiHandler.removeMessages(4043);
        // 4024, armed together with 4022, also blocks restartOrAdvance for the same 3 s.
        if (!uiHandler.hasMessages(4022)) {
            activityFinishing = false;
            hideScheduled = false;
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4022), 3000L);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4024), 3000L);
            if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty() && ElveRioPlayerApplication.getCoverBitmap() != null) {
                setCoverBitmap(ElveRioPlayerApplication.getCoverBitmap());
            }
            boolean hasQueuedSongs = ((LinkedList) PlaylistManager.getInstance().items).size() > 1;
            setMultiSongMode(hasQueuedSongs);
            playNextOrStop();
        }
    }

    /**
     * The holder takes its size from the layout again, which undoes a fixed size set by
     * setSurfaceSize.
     */
    public final void updateSurfaceLayout() {
        if (!isDuneDevice()) {
            SurfaceHolder localSurfaceHolder = surfaceHolder;
            if (localSurfaceHolder != null)
                localSurfaceHolder.setSizeFromLayout();
        }
        View localView = getCurrentView();
        if (localView != null) {
            localView.requestLayout();
            localView.invalidate();
        }
    }

    /**
     * Sends the audio channel to the HTTP thread, then republishes the play state to the hub.
     */
    public final void applyLevel(byte level) {
        if (audioFocusHelper != null)
            audioFocusHelper.sendAudioChannel(level);
        refreshStatus();
    }

    /**
     * True only for the two device identities checked, and only when the layout has a TextureView.
     * These devices draw the background video through the TextureView and a Surface made from it,
     * and every other device uses the SurfaceView.
     */
    public final boolean isDuneDevice() {
        DeviceInfo2 info = DeviceInfo2.getInstance();
        return textureView != null && (info.manufacturer.equalsIgnoreCase("DuneHD") || info.model.equalsIgnoreCase("tv175v"));
    }

    /**
     * The dialog runs DeferredAction with tag 0 when an option is chosen.
     */
    public final void showChoiceDialog(int choiceType) {
        DeferredAction onSelectedCallback = new DeferredAction(this, (byte) 0);
        BaseComponent.createDialog(this, choiceType, onSelectedCallback).show();
    }

    /**
     * Lowers the volume one step, rounds it down to a multiple of volumeStep, then saves and
     * broadcasts it as a percent of maxVolume. With step 5 and level 23: 18, rounded down to 15,
     * which is 25% of a maximum of 60. It does nothing while flagTwo is set.
     */
    public final void adjustVolume() {
        if (!flagTwo) {
            ElveRioPlayerApplication.currentVolume = this.audioManager.getStreamVolume(3);
            if (ElveRioPlayerApplication.currentVolume > 0) {
                byte i2 = this.volumeStep;
                ElveRioPlayerApplication.currentVolume -= i2;
                if (ElveRioPlayerApplication.currentVolume < 0) {
                    ElveRioPlayerApplication.currentVolume = 0;
                }
                // Snap down to a multiple of the volume step
                ElveRioPlayerApplication.currentVolume = (int) Math.floor(((double) ElveRioPlayerApplication.currentVolume) / ((double) i2)) * this.volumeStep;
                this.audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
                AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, this, "key_volume");
            }
            String displayValue = String.valueOf(ElveRioPlayerApplication.currentVolume);
            // The listed devices show one less, so a level of 1 reads 0.
            if (isQ100Device && ElveRioPlayerApplication.currentVolume > 0)
                displayValue = String.valueOf(ElveRioPlayerApplication.currentVolume - 1);
            setVolumeText(volumeLabel + " " + displayValue);

            String volumeStr = String.valueOf((int) Math.round(ElveRioPlayerApplication.currentVolume
                    * 100.0 / ElveRioPlayerApplication.maxVolume));
            sendServiceBroadcast("KARAOKE_VOLUME_PERCENT", volumeStr);
        }
    }

    /**
     * Enter on a highlighted result. A queued song other than the head is taken out of the queue,
     * and any other id is added. Positions outside 0 to ff81()-1 do nothing.
     */
    public final void playSelected() {
        int queueSize = JNI.getInstance().ff81();
        if ((currentIndex2 >= 0) && (currentIndex2 < queueSize)) {
            int songId = JNI.getInstance().ff64(currentIndex2);
            if (PlaylistManager.getInstance().containsId(songId)
                    && songId != PlaylistManager.getInstance().first().id) {
                int position = 1;
                while (PlaylistManager.getInstance().getAt(position).id != songId) position++;
                PlaylistManager.getInstance().removeAt(position);
                focusHelper.selectItemAt(currentIndex2, true);
                notifyQueueSize();
            } else {
                addSongById(songId, false, false);
            }
            publishQueue();
        }
    }

	/**
	 * Raises the volume one step, rounds it up to a multiple of volumeStep and caps it at
	 * maxVolume. With step 2 and level 7: 9, rounded up to 10. At the maximum the level stays, but
	 * the readout and broadcast still go out.
	 */
	public final void adjustVolume2() {
		if (!volumeLocked) {
			ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			if (ElveRioPlayerApplication.currentVolume < ElveRioPlayerApplication.maxVolume) {
				ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.currentVolume + volumeStep;

				// round up to the next multiple of the volume step
				ElveRioPlayerApplication.currentVolume = (int) Math.ceil((double) ElveRioPlayerApplication.currentVolume / volumeStep) * volumeStep;
				if(ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.maxVolume){
					 ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.maxVolume;
				}

				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.currentVolume, 0);
				AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, this, "key_volume");
			}
			String value = String.valueOf(ElveRioPlayerApplication.currentVolume);
			if (isQ100Device) {
				if (ElveRioPlayerApplication.currentVolume > 0) {
					value = String.valueOf(ElveRioPlayerApplication.currentVolume - 1);
				}

			}
			showStatus(volumeLabel + " " + value);
			// The level is multiplied by 100 before dividing, so the percent keeps its precision:
			// 10 of 13 gives 77.
			int val = (int) Math.round((double) (ElveRioPlayerApplication.currentVolume * 100) / ElveRioPlayerApplication.maxVolume);
			sendServiceBroadcast("KARAOKE_VOLUME_PERCENT", String.valueOf(val));
		}
	}

	/**
	 * On-screen keypad press. The view id selects the key's own text, with space and delete fixed,
	 * and the text is appended to the search input before searching. Each press re-arms 4000, so
	 * the panel closes 20 s after the last press.
	 */
	public final void onKeyPressed(int id) {
		if (uiHandler != null) {
			uiHandler.removeMessages(4000);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4000),20000L);
		}
		String key="";
		switch(id){
		case R.id.keyA:
			key =keyA.getText().toString();
			break;
		case R.id.keyB:
			key =keyB.getText().toString();
			break;
		case R.id.keyC:
			key = keyC.getText().toString();
			break;
		case R.id.keyD:
			key =keyD.getText().toString();
			break;
		case R.id.keyE:
			key =keyE.getText().toString();
			break;
		case R.id.keyF:
			key =keyF.getText().toString();
			break;
		case R.id.keyG:
			key =keyG.getText().toString();
			break;
		case R.id.keyH:
			key =keyH.getText().toString();
			break;

		case R.id.keyI:
			key =keyI.getText().toString();
			break;
		case R.id.keyJ:
			key =keyJ.getText().toString();
			break;
		case R.id.keyK:
			key =keyK.getText().toString();
			break;
		case R.id.keyL:
			key =keyL.getText().toString();
			break;

		case R.id.keyM:
			key =keyM.getText().toString();
			break;
		case R.id.keyN:
			key =keyN.getText().toString();
			break;
		case R.id.keyO:
			key =keyO.getText().toString();
			break;
		case R.id.keyP:
			key =keyP.getText().toString();
			break;
		case R.id.keyQ:
			key =keyQ.getText().toString();
			break;
		case R.id.keyR:
			key =firstFocusView.getText().toString();
			break;
		case R.id.keyS:
			key =keyS.getText().toString();
			break;
		case R.id.keySpace:
			key =" ";
			break;
		case R.id.keyT:
			key =keyT.getText().toString();
			break;
		case R.id.keyU:
			key =keyU.getText().toString();
			break;
		case R.id.keyV:
			key =keyV.getText().toString();
			break;
		case R.id.keyW:
			key =keyW.getText().toString();
			break;
		case R.id.keyX:
			key =keyX.getText().toString();
			break;
		case R.id.keyY:
			key =keyY.getText().toString();
			break;
		case R.id.keyZ:
			key =keyZ.getText().toString();
			break;
			case R.id.keyDelete:
				key = "DEL";
				break;

		case R.id.key1:
			key =key1.getText().toString();
			break;
		case R.id.key2:
			key =key2.getText().toString();
			break;
		case R.id.key3:
			key =key3.getText().toString();
			break;
		case R.id.key4:
			key =key4.getText().toString();
			break;
		case R.id.key5:
			key =key5.getText().toString();
			break;
		case R.id.key6:
			key =key6.getText().toString();
			break;
		case R.id.key7:
			key =key7.getText().toString();
			break;
		case R.id.key8:
			key =key8.getText().toString();
			break;
		case R.id.key9:
			key =key9.getText().toString();
			break;
		case R.id.key0:
			key =key0.getText().toString();
			break;

		default:
			break;
		}
		if (!AppUtils.isNullOrEmpty(key)) {
			StringBuffer sb = new StringBuffer(searchInput.getText());
			// Delete acts only while the panel is visible and the input has text. The other keys
			// append even when the panel is hidden.
			if (key.equalsIgnoreCase("DEL")) {
				if (controlsPanel.getVisibility() == View.VISIBLE) {
					if (sb.length() > 0) {
						sb.deleteCharAt(sb.length() - 1);
						String res = sb.toString();
						// The field shows uppercase, while the search gets normalizeTitle of the
						// typed text.
						setTextIfChanged(searchInput, res.toUpperCase());
						searchInput.setSelection(searchInput.getText().length());
						performSearch(AppUtils.normalizeTitle(res));
					}
				}
			} else {
				String res = sb.append(key).toString();
				setTextIfChanged(searchInput, res.toUpperCase());
				searchInput.setSelection(searchInput.getText().length());
				performSearch(AppUtils.normalizeTitle(res));
			}
		}
	}

	/**
	 * Tells the HTTP thread the queue changed. With a hub, it also publishes the head as a map
	 * plus the whole queue, whether playerState is 3, the audio mode and the position and
	 * duration.
	 */
	public final void publishQueue() {
		HttpServerThread server = audioFocusHelper;
		if (server != null) {
			server.notifyQueueChanged();
		}
		if (hubClient != null) {
			SongItem current = PlaylistManager.getInstance().first();
			Map map = current != null ? MsgEnvelope.songMap(current.id, current.title, current.artist, current.path, current.thumbnailUrl) : null;
			ArrayList list = PlaylistManager.getInstance().toSongMaps();
			PlayerHubClient client = hubClient;
			client.publishEvent(MsgEnvelope.queueChanged(client.getSid(), map, ElveRioPlayerApplication.playerState == 3,
					ElveRioPlayerApplication.audioMode, currentPosition, durationMs, list));
		}
	}

	/**
	 * Adds a catalog song by code; a code already queued only shows the duplicate hint. isKey puts
	 * the song next through enqueue unless priority is disabled. The english flag only decides
	 * whether a hint shows.
	 */
	public final void addSongById(int songCode,boolean isKey,boolean english) {
		skipCount=0;
		uiHandler.removeMessages(4000);
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4000),20000L);
		uiHandler.removeMessages(4022);
		uiHandler.removeMessages(4023);
		uiHandler.removeMessages(4024);
		String title = JNI.getInstance().ff69(songCode);
		String artist = JNI.getInstance().ff70(songCode);
		SongItem song = new SongItem();
       song.id = songCode;
		song.title =title;
		song.artist =artist;
		boolean existsInternal = PlaylistManager.getInstance().containsId(songCode);

		if (!existsInternal) {

			String resp;
			if (AppUtils.isBlank(artist) || artist.equals("-")) {
				resp = title;
			} else {
				resp = title + " - " + artist;
			}
			 if(isKey && !ElveRioPlayerApplication.priorityDisabled){
				PlaylistManager.getInstance().enqueue(song);
				if(english) {
					showHint(getString(R.string.priority) + " " + resp.toUpperCase());
				}
			}else {
				PlaylistManager.getInstance().append(song);
				if (english) {
					showHint(getString(R.string.resgister) + " " + resp.toUpperCase());
				}
			}
			if(controlsPanel.getVisibility() == View.VISIBLE){
				notifyQueueSize();
			}
			 // As the only song it starts now: the idle and background timers are cancelled, 4022
			 // and 4024 are armed, auto-play is left and the song plays.
			 if (((LinkedList<?>) PlaylistManager.getInstance().items).size() == 1) {
				 uiHandler.removeMessages(4018);
				 uiHandler.removeMessages(2003);
				 if(ElveRioPlayerApplication.getCoverBitmap()!=null){
					 showCover(ElveRioPlayerApplication.getCoverBitmap());

				 }
				 uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4022),3000L);
				 uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4024),3000L);
				if (isAutoPlay) {
					isAutoPlay2 = false;
				}
				isBusy = false;
				setPlaybackActive(false);
				playTrack(song);
				RoomControl.getInstance().requestDmxState(resp);
			} else {
				// If auto-play was filling the queue, showControls drops the auto-play song at the
				// head, so the added song plays next.
				if (isBusy){
					if (isAutoPlay) {
						isAutoPlay2 = false;
					}
					isBusy = false;
					showControls();
				}
			}
			publishQueue();
		} else {
			if (english) {
				showHint(getString(R.string.song_duplicated));
			}

		}
	}

	/**
	 * Same flow as addSongById for songs from remotes or search. A duplicate is one with the same
	 * title and artist, compared without case. New songs get an id from maxSongDuration, so they
	 * stay at or above 1000000.
	 */
	public final void addSong(SongItem song,boolean isKey,boolean tabComplete) {
		skipCount=0;
		uiHandler.removeMessages(4000);
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4000),20000L);
		uiHandler.removeMessages(4022);
		uiHandler.removeMessages(4023);
		uiHandler.removeMessages(4024);
		PlaylistManager playlistManager = PlaylistManager.getInstance();
		boolean existsInternal = false;
		int internalSize = ((LinkedList<?>)playlistManager.items).size();
		for(int i = 0; i < internalSize; i++) {
			SongItem queued = playlistManager.getAt(i);
			if (song.title.equalsIgnoreCase(queued.title) && song.artist.equalsIgnoreCase(queued.artist)) {
				existsInternal = true;
				break;
			}
		}
		if (!existsInternal) {
            // The id is taken only for songs that are really added, so duplicates don't use up
            // ids.
            song.id = maxSongDuration++;

			String resp = song.title;
			if (!AppUtils.isBlank(song.artist) && !song.artist.equals("-")) {
				resp = resp + " - " + song.artist;
			}
			if(isKey && !ElveRioPlayerApplication.priorityDisabled){
				PlaylistManager.getInstance().enqueue(song);
				if(tabComplete) {
					showHint(getString(R.string.priority) + " " + resp.toUpperCase());
				}
			}else {
				PlaylistManager.getInstance().append(song);
				if (tabComplete) {
					showHint(getString(R.string.resgister) + " " + resp.toUpperCase());
				}
			}

			if (((LinkedList<?>) PlaylistManager.getInstance().items).size() == 1) {
				uiHandler.removeMessages(4018);
				uiHandler.removeMessages(2003);
				if(ElveRioPlayerApplication.getCoverBitmap()!=null){
					showCover(ElveRioPlayerApplication.getCoverBitmap());
					
				}
				 uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4022),3000L);
				 uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4024),3000L);
				if (isAutoPlay) {
					isAutoPlay2 = false;
				}
				isBusy = false;
				setPlaybackActive(false);
				playTrack(song);
				if (song.isSoundCloud) {
					RoomControl.getInstance().requestDmxState("nonstop");
				} else {
					RoomControl.getInstance().requestDmxState(resp);
				}
			} else {
				if (isBusy){
					if (isAutoPlay) {
						isAutoPlay2 = false;
					}
					isBusy = false;
					showControls();
				}
			}
			publishQueue();
		}else{
			if(tabComplete)showHint(getString(R.string.song_duplicated));
		}
	}

	@Override
	public final void onReady() {
		if (!isLoading) {
			View view = youTubePlayerView;
			if (view != null && view.getVisibility() == View.VISIBLE) {
				youTubePlayerView.setVisibility(View.INVISIBLE);
			}
		}
		
		uiHandler.removeMessages(4037);
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4037),15000L);

		SongItem songItem = PlaylistManager.getInstance().first();

		if(progressBar.getVisibility() == View.VISIBLE)progressBar.setVisibility(View.INVISIBLE);
		if(alternateMode) {
			uiHandler.removeMessages(4019);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4019), 100L);
		}else if(errorLogEnabled){
			// With the song error check on, 4031 ends the song after 2 s through onPlayerError, so
			// the check moves on quickly.
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4031), 2000L);
		}
		 uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4027,0,0), 100L);

		// Message 52 starts the one-second progress loop: always for SoundCloud songs, and for
		// resolved songs when notifyWhenReady is set.
		if (songItem !=null && (songItem.isSoundCloud ||(isTrackReady(songItem) && ElveRioPlayerApplication.notifyWhenReady))) {
			uiHandler.obtainMessage(52).sendToTarget();
		}

		if(isTrackReady(songItem)){
            currentPosition = getPosition();
            durationMs   = getDuration();
			updateProgressUi();
		}

		if((songItem!=null) && (!AppUtils.isNullOrEmpty(songItem.title))){
			String val = songItem.title;
			if(songItem.artist != null){
				val = val + " - "+ songItem.artist;
			}
			sendServiceBroadcast("KARAOKE_PLAYING_SONG", val);
		}
		
	}

	/**
	 * Pauses the active path when playerState is 3 and sets it to 4. It records lastChangeTime for
	 * startPlayback's three-minute rule and shows the pause text. It returns early when neither
	 * the web player, playbackController2 nor the native engine is playing.
	 */
	public final void pausePlayback(boolean isDone) {
		if(adapter !=null){
			adapter.clear();
		}
		if(isLoading){
			if(dialogHandler !=null){
				dialogHandler.pause();
			}
		}
    	if(!isLoading && !playbackController2.isMediaPlayerPlaying() && !alternateMode)return;
        lastChangeTime = System.currentTimeMillis();
    	uiHandler.removeMessages(4032);
    	// Also stops a running score countdown (4002) and the background-video loop (4015).
    	cancelTimers();
    	uiHandler.removeMessages(4003);
    	uiHandler.removeMessages(4005);
        if (!((LinkedList<?>) PlaylistManager.getInstance().items).isEmpty()) {
        	// 3 = playing, 4 = paused
        	if (ElveRioPlayerApplication.playerState == 3) {
				ElveRioPlayerApplication.playerState = 4;
        		setPlayIcon(R.drawable.ic_action_play);
				if (isLoading) {
					if (playbackController != null) {
						((PlayerModel) playbackController).pauseVideo();
					}
				}else {
					if(alternateMode){
						JNI.getInstance().ff04(false);
					}
					playbackController2.pausePlayback(isDone);
				}
				setPlaybackActive(false);
				updateProgressUi();
				sendServiceBroadcast("KARAOKE_STATE_PAUSED", null);
        	}
        }
        isRepeating = true;
		messageView.setText(getString(R.string.pause));
		uiHandler.removeMessages(4006);
		RoomControl.getInstance().pauseScene();

	}

	@Override
	public final void attachBaseContext(Context newBase) {
		// The stored language is applied to the base context before any resources are loaded.
		super.attachBaseContext(DrawableUtils.applyStoredLanguage(newBase));
	}

	@Override
	public final void onFlagChanged(boolean buffering) {}

	/**
	 * Starts a song. It resets the UI and state, logs the play, resolves the path, sets up the
	 * background video, then dispatches by source: nonstop streams, YouTube (cache, stored
	 * formats, app or web player), http, smb, then file extensions. Ids of 1000000 and above use
	 * song.path, lower ids get their path from ff74. A null song reports error 0.
	 */
	public final void playTrack(SongItem song) {

		LyricsLoader lyricsLoader = this.callbackQueue;

		MediaSourceHelper adapter = this.adapter;
		if(adapter==null) {adapter = new MediaSourceHelper(this); this.adapter = adapter;}
		// The flag passed in is true unless auto-play or a resume is active, and the two callbacks
		// report success and failure.
		adapter.schedule(song, !this.isBusy&&!this.resumed, new PlaybackCallback(this, (byte) 0), new ErrorCallback(this, (byte) 0));
		uiHandler.removeMessages(4044);
		// For online songs that are not nonstop, 4032 checks youtubeCheckPlayErrorMs later that
		// playback really started.
		if(song!=null&&song.id>=1000000&&!song.isSoundCloud){
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4032), ElveRioPlayerApplication.youtubeCheckPlayErrorMs);
		}

		this.currentPosition=0; this.durationMs=0;

		lastChangeTime = 0;

		if(song==null){
			onPlayerError(0,null);
			return;
		}
		if(this.isRepeating){
			this.isRepeating=false;
			this.messageView.setText((String)null);
		}

		// Snap the volume to the maximum when it is already close to it
		if(this.brightnessStep<6&& ElveRioPlayerApplication.currentVolume >ElveRioPlayerApplication.maxVolume *3/4) ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.maxVolume;

		// The first song played becomes the one restartOrAdvance can put back.
		if(this.pendingSong==null) this.pendingSong = song;
		// Play history log
		if(song.id>=1000000){
			if(song.isYouTube) {
				NasConnectionState.getSongLog(true);
				song.title.replace("[YouTube] ","");
			}
			else if(song.isSoundCloud) NasConnectionState.getSongLog(true).logSoundCloudSong(song.path, song.title.replace("[SoundCloud] ",""), song.artist);
		} else {
			String localPath = JNI.getInstance().ff74(song.id);
			if(localPath.endsWith(".skp")) NasConnectionState.getSongLog(true).logSkpSong(song.title + " - " + song.artist,song.title,song.artist);
			else if(localPath.startsWith("http")) {
				if(ElveRioPlayerApplication.isCloudKaraoke && ElveRioPlayerApplication.songCloudEnabled && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.songCloudListUrl)) NasConnectionState.getSongLog(true).logCloudSong(song.title + " - " + song.artist,song.title,song.artist);
				else NasConnectionState.getSongLog(true).logSkpSong(song.title + " - " + song.artist,song.title,song.artist);
			}
		}

		String path;
		// Catalog paths are rewritten against songRootPath depending on the folder flags.
		if(song.id<1000000) {
			path = JNI.getInstance().ff74(song.id);
			// HTTP paths are never remapped. A leading '#' means relative to songRootPath: "#a/b.mp4"
			// becomes songRootPath + "a/b.mp4". If both folder flags are set, this second block works
			// on the result of the first.
			if(ElveRioPlayerApplication.useElveRioFolder&&!path.startsWith("http")) {
				if(path.charAt(0)=='#') {
					path = ElveRioPlayerApplication.songRootPath + path.substring(1);
				}
				else {
					int i = path.indexOf("/elverio/");
					path = ElveRioPlayerApplication.songRootPath + path.substring(i+("/elverio/").length());
				}
			}

			if(ElveRioPlayerApplication.useAppFolder&&!path.startsWith("http"))
			{
				if(path.charAt(0)=='#'){
					path = ElveRioPlayerApplication.songRootPath+path.substring(1);
				}
				else if(path.contains("/SKPLAYER/"))
				{
					int i = path.indexOf("/SKPLAYER/");
					path = ElveRioPlayerApplication.songRootPath + path.substring(i+("/SKPLAYER/").length());
				}
				else if(path.contains("KaraokeAndroid4K")) {
					int i = path.indexOf("/KaraokeAndroid4K/");
					path = ElveRioPlayerApplication.songRootPath+path.substring(i+("/KaraokeAndroid4K/").length());
				}
				else {
					// 16 = length("/KaraokeAndroid/")
					int i = path.indexOf("/KaraokeAndroid/");
					path = ElveRioPlayerApplication.songRootPath+path.substring(i+("/KaraokeAndroid/").length());
				}
			}
		} else {
			path = song.path;
		}

		boolean verbose = ElveRioPlayerApplication.verbose;

		// Every song starts on the local path; a companion file or .s4k sets isPlayingLocal again
		// further down.
		this.isPlayingLocal=false;
		resetPlaybackUi();

		// tryWebPlayback sets isLoading again if it takes the song.
		this.isLoading=false; this.keypadMode=2;this.isKeyboardShown=false;
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		uiHandler.removeMessages(52);

		// Cancel Current Lyrics
		clearPlaybackState();
		lyricsLoader.cancelPending();

		String title = song.title;

		if(song.isSoundCloud){
			RoomControl.getInstance().requestDmxState("nonstop");
		}
		else {
			RoomControl.getInstance().requestDmxState(title);
		}

		// Display title: an override from titleOverrides, otherwise " - artist" unless the artist
		// is blank or "-". Auto-play songs also get the random label in front.
		SongTitleMap titleMap = ElveRioPlayerApplication.titleOverrides;
		if(titleMap.containsKey(song.id)) title += " - " + (String) titleMap.get(Integer.valueOf(song.id));
		else if ( !AppUtils.isBlank(song.artist) && !song.artist.equals("-")) title += " - " + song.artist;
		if (this.isBusy) showTitle(R.drawable.ic_action_play_header, getString(R.string.random) + ": " + title.toUpperCase());
		else showTitle(R.drawable.ic_action_play_header, title.toUpperCase());

		// The playing state is set before the source loads, so the pause and skip keys already
		// work while loading.
		ElveRioPlayerApplication.playerState = 3;
		setPlaybackActive(true);
		if (audioFocusHelper != null) audioFocusHelper.notifySongChanged();

		setPlayIcon(R.drawable.ic_action_pause);
		this.progressBar.setVisibility(View.VISIBLE); this.isDownloading=true; this.currentPlayer=null;

		// Reuse the running video output when a countdown was pending
		boolean enabled=this.isCountingDown&&this.mediaPlayer!=null;
		boolean enabledNonstop=enabled&&song.isSoundCloud;
		this.isCountingDown =false;

		// Nonstop songs: playbackController2 is detached from the video views, and the background
		// MediaPlayer shows currentPath in them instead.
		this.isNonstop=song.isSoundCloud;

		if(this.isNonstop){
			this.playbackController2.detachSurfaceCallbacks();
			if(enabledNonstop) {
				prepareVideoPlayback();
				updateSurfaceLayout();
			}
			else {
				releaseTextureListener();
				surfaceHolder=null;
				setSurfaceVisible(false);
				// With a nonstop video file and no player, the player starts now if the surface is
				// ready, or a layout pass is requested for the surface callback to start it.
				// Without a file, playFromPath releases the player and the default cover shows.
				if(!AppUtils.isNullOrEmpty(this.currentPath)){
					if(this.mediaPlayer==null){
						this.playbackController2.requestLayoutAndInvalidate();
						if(isSurfaceReady()) startVideoPlayback();
						else{
							this.contentView.requestLayout();
							this.contentView.invalidate();
						}
					}
				}
				else{
					playFromPath();
					showCover(ElveRioPlayerApplication.getDefaultCover(this));
				}
			}
		} else if(!path.endsWith(".mid") && !path.endsWith(".mp3") && !path.endsWith(".s4k")) {

			releaseTextureListener();
			this.surfaceHolder=null;
			setSurfaceVisible(false);

			DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
			if(this.textureView == null || (!deviceInfo.manufacturer.equalsIgnoreCase("DuneHD") && !deviceInfo.model.equalsIgnoreCase("tv175v"))) { // do not hide textureview on Dune HD
				View view = this.textureView;
				if(view!=null&&view.getVisibility() != View.INVISIBLE){ this.textureView.setVisibility(View.INVISIBLE);}
			}
		}
		else {
			// Audio-only songs keep a background video. In alternateMode it is reused or started;
			// otherwise playFromPath releases it.
			this.playbackController2.detachSurfaceCallbacks();

			if(this.alternateMode){
				if(enabled) {
					prepareVideoPlayback();
					updateSurfaceLayout();
				}
				else if(this.mediaPlayer==null){
					this.playbackController2.requestLayoutAndInvalidate();
					if(isSurfaceReady()) startVideoPlayback();
					else{
						this.contentView.requestLayout();
						this.contentView.invalidate();
					}
				}
			}else{
				if(enabled){
					releaseTextureListener();
					this.surfaceHolder=null;
					setSurfaceVisible(false);
				}
				playFromPath();
			}
		}

		if (song.id >= 1000000) {
			if(song.isSoundCloud){
				// Cached user music: the link comes from AppBridge's cache and plays directly,
				// with header updates after 5 s.
				if(song.path.startsWith("user_music_")) {
					String link = AppBridge.getInstance().getCachedValue( song.path );
					this.playbackController2.prepareNetworkUrl(link);
					uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4003,1,0), 5000L);
					return;
				}
				// Other nonstop paths are looked up through StreamUrlTask2 with tag 0.
				this.nonstopPlayCount++; new StreamUrlTask2(this, (byte) 0).execute(song.path);
				return;
			}
			if(song.isYouTube){
				isPendingStart=false;
				// A cached YouTube file: in chunked mode YtsHeaderLoader reads its headers.
				// Otherwise the file check runs on the resolver executor and UiEventDispatcher
				// brings the result back with the request id.
				if(CacheManager.getInstance().containsEntry(song.path)) {
					String uri = CacheManager.getInstance().lookupEntry(song.path);
					if (ElveRioPlayerApplication.useChunkedStream) {
						this.streamRequestId++;
						new YtsHeaderLoader(this, (byte) 0).execute(uri);
					} else {
						int requestId = ++this.streamRequestId;
						final UiEventDispatcher dispatcher = new UiEventDispatcher(this, requestId, song, uri, (byte) 1);
						FallbackTask.resolverExecutor.execute(() -> dispatcher.dispatchToUi(new File(uri).exists()));
					}
					return;
				}
				// Cached video and audio stream formats
				SongTitleMap formats = YtcIndexManager.getFormats(song.path);
				if( formats != null ) {
					// Entries 1360 and 2510 of the stored map give the video and audio URLs that
					// go to loadSource.
					String video = ((Format) formats.get(1360)).getUrl();
					String audio = ((Format) formats.get(2510)).getUrl();
					song.resolved = true;

					isPendingStart=true;
					this.playbackController2.loadSource(video, audio, false);
					this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(4003, 1, 0), 5000L);
					this.isCompletionPending = false;
					return;
				}
				if (ElveRioPlayerApplication.isYoutubePlayerAppEnabled) {
					// While youtubePlayerWebPriority is at most youtubePlayerAppPriority, tryPlayOnline is not called and
					// StreamUrlTask2 is used. Past that limit, StreamUrlTask2 runs only if the
					// online attempt fails.
					if (ElveRioPlayerApplication.youtubePlayerWebPriority <= ElveRioPlayerApplication.youtubePlayerAppPriority || !tryPlayOnline(song)) {
						this.streamRequestId++;
						new StreamUrlTask2(this, (byte) 1).execute(new String[]{path});
						return;
					}
				} else if ( !tryPlayOnline(song) ) {
					this.isCompletionPending = false;
					onPlayerError(10005, null);
				}
				return;
			}
		}
		// HTTP catalog paths: the video is the path itself and the audio is the same URL with .mp4
		// replaced by .webm, so ".../a.mp4" pairs with ".../a.webm".
		if(path.startsWith("http")){
			try {
				String video = path;
				String audio = path.replace(".mp4",".webm");

				this.playbackController2.loadSource(video,audio, true);
				this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(4003,1,0),5000L);
				return;
			} catch (Exception ex) {
				onPlayerError(10005, null);
				return;
			}
		}
		// smb .skp files load through ShareTrackLoader, kept in serverRunner so a stop can cancel
		// it; other smb files use SmbLoadTask.
		if(path.startsWith("smb://"))
		{
			if(path.endsWith(".skp")){
				this.serverRunner = new ShareTrackLoader(this, (byte) 0);
				this.serverRunner.execute(song.id);
				return;
			}
			new SmbLoadTask(this, (byte) 1).execute(song.id);
			return;
		}
		this.playlistView.setAdapter(null);
		this.currentPlayer=null;

		// Load lyrics for supported files
		if(LyricsLoader.isSupportedMedia(path)){
			// The 30 s .s4k rotation starts only outside alternateMode, and only when none is
			// pending.
			if(!this.alternateMode&&!uiHandler.hasMessages(4005)) uiHandler.obtainMessage(4005).sendToTarget();
			SongItem current = PlaylistManager.getInstance().first();
			final String title_url = current!=null&&current.title!=null?current.title.toUpperCase(Locale.getDefault()):"";
			final String artist_url = current!=null&&current.artist!=null? EvoHomeClient.capitalizeWords(current.artist):"";
			final YouTubeStartWatchdog watchdog = new YouTubeStartWatchdog(this);
			// KaraokeLyricLoadTask gets the loader's cancelCount, read right after cancelPending,
			// as its request id.
			if(!lyricsLoader.closed){
				lyricsLoader.cancelPending();
				int requestId = lyricsLoader.cancelCount;
				lyricsLoader.pendingTask = lyricsLoader.executor.submit(new KaraokeLyricLoadTask(lyricsLoader, path, title_url, artist_url, requestId, watchdog));
			}
		}else {

			uiHandler.removeMessages(4005);
			clearPlaybackState();
		}

		// Header updates start 5 s into the song, then repeat every 5 s from message 4003.
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4003,1,0),5000L);
		if(path.endsWith(".sfd")){
			loadMediaFile(path);
		} else if(path.endsWith(".skp")){
			// .skp: after ff108 and ff120, six values from ff109, ff110 and ff121 to ff124 must
			// all be positive, except the first, which may be 0. Then setLocalSource gets them;
			// any other result is error 10004.
			if(JNI.getInstance().ff108(path)){
				this.isPlayingLocal=false;

				JNI.getInstance().ff120(path);
				final int length = JNI.getInstance().ff109(), length2 = JNI.getInstance().ff110();
				final int length3 = JNI.getInstance().ff121(), length4 = JNI.getInstance().ff122();
				final int length5 = JNI.getInstance().ff123(), length6 = JNI.getInstance().ff124();
				if(length>=0 && length2>0 && length3>0 && length4>0 && length5>0 && length6>0 && length2<Integer.MAX_VALUE && length3<Integer.MAX_VALUE && length5<Integer.MAX_VALUE){
					PlaylistManager.getInstance().first().resolved=true;
					this.playbackController2.setLocalSource(path,length, length2, length3, length4,length5, length6);
					this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(4003,1,0),5000L);
				}
				else{
					onPlayerError(10004,null);
				}
			}else{
				onPlayerError(10004, null);
			}
		}else if(path.endsWith(".skv")){
			if(JNI.getInstance().ff108(path)){
				this.loadMediaFile(path);
			}
			else{
				// .skv files that fail ff108: the ff95 result is kept in skvCache. A null result
				// or one of 100 KB or less is error 0. Larger ones are served by a local
				// DecryptedFileServer on its own port.
				byte[] data = JNI.getInstance().ff95(path);
				ElveRioPlayerApplication.skvCache = data;
				if(data!=null&&data.length>100*1024) {
					try {
						String type = AppUtils.getVideoMimeType(path);
						try {
							DecryptedFileServer server = this.localServer;
							if(server!=null){server.stop(); this.localServer=null;}
							server = new DecryptedFileServer(new File(path),type); this.localServer=server;
							String serverUrl = "http://localhost:" + ((ServerSocket)server.serverSocket).getLocalPort();

							// Auto-play songs switch to audio mode 1 and user songs to mode 0,
							// each only when the previous song was the other kind.
							if(this.isBusy){
								if(!this.isAutoPlay){
									this.isAutoPlay = true; this.isAutoPlay2 = false;
									ElveRioPlayerApplication.audioMode=1; this.playbackController2.trackIndex=0;
									applyLevel((byte)1);
								}
							}
							else{
								if(!this.isAutoPlay2){
									this.isAutoPlay = false; this.isAutoPlay2 = true;
									ElveRioPlayerApplication.audioMode=0; this.playbackController2.trackIndex=1;
									applyLevel((byte)0);
								}
							}
							this.playbackController2.loadLocalFile(serverUrl);
						} catch(IOException e){
							onPlayerError(0,null);
						}
					} catch(Exception e){
						onPlayerError(0,null);
					}
				}
				else {
					onPlayerError(0,null);
				}
			}
		} else if(path.endsWith(".s4k")){
			// .s4k: outside alternateMode and without a rotation list, the cover is cleared and
			// the path task runs once. The file then goes to ff03 with ff99 1.0 and ff04(true),
			// and 4028 polls the engine every 100 ms.
			if(!this.alternateMode){
				String[] args = this.pendingArgs;
				if(args==null||args.length==0){
					showCover(null);
					MainActivityTask task = new MainActivityTask(this,path,(byte) 0);
					this.pendingRunnable=task;
					task.run();
				}
			}
			this.isPlayingLocal=true;
			JNI.getInstance().ff03(path); JNI.getInstance().ff99(1.0F); JNI.getInstance().ff04(true);
			if(this.progressBar.getVisibility()==View.VISIBLE) this.progressBar.setVisibility(View.INVISIBLE);
			this.uiHandler.removeMessages(4028); this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(4028),100L);
			this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(4027,0,0),100L);
		} else if(path.endsWith(".mid")){
			// MIDI files under 2,000,000 bytes play through playbackController2. Larger ones go to
			// the native engine, unless message 4020 put this id back, which forces
			// playbackController2 for one play.
			if(new File(path).length()<2000000L){
				if(this.nextButton2.isFocused()) this.prevButton.requestFocus();
				this.playbackController2.loadLocalFile(path);
			}else if(song.id ==this.currentSongId2){this.currentSongId2=-1; this.playbackController2.loadLocalFile(path);}
			else playAudioFile(path);
		}else if(path.endsWith(".mp3")){
			if(song.id ==this.currentSongId2){this.currentSongId2=-1; this.playbackController2.loadLocalFile(path);}
			else playAudioFile(path);
		}else{
			// Other files: a companion .ska, then a .kar or .voc, lets the native engine play
			// along with the video. replace swaps every copy of the four-character extension, so
			// "song.mp4" gives "song.ska".
			final String ext = path.substring(path.length()-4); String resPath = path.replace(ext, ".ska");
			if(new File(resPath).exists()) { this.isPlayingLocal=true; JNI.getInstance().ff03(resPath); JNI.getInstance().ff04(true);}
			else{
				String karPath = path.replace(ext, ".kar"); String vocPath = path.replace(ext, ".voc");
				File file1 = new File(karPath), file2 = new File(vocPath);
				if(ElveRioPlayerApplication.useElveRioFolder&&!file1.exists()&&!file2.exists()){
					// With the folder flag and no companion found, the first six characters of the
					// file name and a leading "-" are dropped. For example "/d/123456-Title.kar"
					// becomes "/d/Title.kar".
					int slash = karPath.lastIndexOf("/"); String name = karPath.substring(slash+7).trim();
					name = (name.charAt(0)=='-'?name.substring(1).trim():name);
					karPath = karPath.substring(0,slash+1)+name;
					slash = vocPath.lastIndexOf("/"); name = vocPath.substring(slash+7).trim();
					name = (name.charAt(0)=='-'?name.substring(1).trim():name);
					vocPath = vocPath.substring(0,slash+1)+name;
					file1 = new File(karPath); file2 = new File(vocPath);
				}
				if(file1.exists()||file2.exists()){
					this.isPlayingLocal=true;
					JNI.getInstance().ff02(karPath,vocPath); JNI.getInstance().ff04(true);
				}
			}
			// Without a companion, the audio mode follows auto-play the same way the .skv path
			// does.
			if(!this.isPlayingLocal){
				if(this.isBusy){
					if(!this.isAutoPlay){
						this.isAutoPlay = true; this.isAutoPlay2 = false;
						ElveRioPlayerApplication.audioMode=1; this.playbackController2.trackIndex=0;
						applyLevel((byte)1);
					}
				}
				else{
					if(!this.isAutoPlay2){
						this.isAutoPlay = false; this.isAutoPlay2 = true;
						ElveRioPlayerApplication.audioMode=0; this.playbackController2.trackIndex=1;
						applyLevel((byte)0);
					}
				}
			}
			this.playbackController2.loadLocalFile(path);
		}

		this.contentView.requestLayout();
		this.contentView.invalidate();
	}

    /**
     * Shared failure path. It releases the players, cancels lyrics and timers, writes the error
     * log while the check is on, reports to DiagnosticsReporter, shows a hint for the code and
     * stops the per-song servers. It then restores the stream volume and moves on through
     * showControls.
     */
    public final void onPlayerError(int what, String name) {
        resetPlayback();
        uiHandler.removeMessages(4032);
        uiHandler.removeMessages(4044);
        uiHandler.removeMessages(4043);

        SongItem token = PlaylistManager.getInstance().first();

        if (isCompletionPending) {
            isCompletionPending = false;
        }

        if (errorLogEnabled && token != null) {
            try {
                String msg = "Error: " + token.title + " " + token.artist;
                ImageLoader logger = ImageLoader.getInstance();
                BufferedWriter writer = (BufferedWriter) logger.writer;
                String timestamp = ((SimpleDateFormat) logger.dateFormat).format(new Date());
                try {
                    writer.append(timestamp);
                    writer.append(": ");
                    writer.append(msg);
                    writer.newLine();
                    writer.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reported before any state is reset, so the report still sees the failed song.
        DiagnosticsReporter.getInstance().reportPlaybackError(what, token, name);

        // playerState -1 marks the error state before the player is released.
        ElveRioPlayerApplication.playerState = -1;
        uiHandler.removeMessages(52);

        releasePlayer(false);

        uiHandler.removeMessages(4022);
        uiHandler.removeMessages(4023);
        uiHandler.removeMessages(4024);

        callbackQueue.cancelPending();
        currentPlayer = null;
        playlistView.setAdapter(null);
        playlistView.invalidate();

        String localName = null;

        if (token != null) {
            localName = token.title;
        }

        if (localName == null) {
            localName = "";
        }

        switch (what) {
            case 10001:
                showHint(getString(R.string.play_smb_format_exception));
                break;
            case 10015:
                showHint(getString(R.string.play_youtube_error) + " " + localName);
                break;
            case 10010:
                // Codes 10010 and 10005 also tell InnerTube that playback failed.
                InnerTube.getInstance().onPlayError();
                showHint(getString(R.string.play_youtube_error) + " " + localName);
                break;
            case 10003:
                // Codes 10003 and 10004 turn auto-play off as well.
                autoPlayEnabled = false;
                showHint(getString(R.string.invalid_password));
                break;
            case 10006:
                showHint(getString(R.string.play_soundcloud_error) + " " + localName);
                break;
            case 10008:
                showHint(getString(R.string.play_online_error) + " " + localName);
                break;
            case 10005:
                InnerTube.getInstance().onPlayError();
                showHint(getString(R.string.play_youtube_error) + " " + localName);
                break;
            case 404:
                showHint(getString(R.string.play_download_exception));
                break;
            case 10004:
                autoPlayEnabled = false;
                showHint(getString(R.string.play_song_error));
                break;
            case 10007:
                showHint(getString(R.string.play_mixcloud_error) + " " + localName);
                break;
            case 10009:
                showHint(getString(R.string.play_music_pro_error) + " " + localName);
                break;
            default:
                showHint(getString(R.string.play_generice_exception));
        }

        FileStreamServer task = downloadTask;

        if (task != null) {
            task.stop();
            downloadTask = null;
        }

        DecryptedFileServer server = localServer;

        if (server != null) {
            server.stop();
            localServer = null;
        }

        if (bannerView.getVisibility() == View.VISIBLE) {
            bannerView.setVisibility(View.INVISIBLE);
        }

        uiHandler.removeMessages(4003);
        progressBar.setVisibility(View.INVISIBLE);
        isDownloading = true;

        // A failure during auto-play turns autoPlayEnabled off, so playNextOrStop won't pick
        // another random song after it.
        if (isBusy) {
            autoPlayEnabled = false;
        }

        isBusy = false;
        flagTwo = false;
        uiHandler.removeMessages(4027);
        // The stream goes back to the level kept in streamVolume, because the song's volume ramp
        // never finished.
        audioManager.setStreamVolume(3, ElveRioPlayerApplication.streamVolume, 0);
        showControls();
    }

    /**
     * Does something only with an empty queue: it plays the nonstop URL, or a random item from the
     * secondary catalog, as busy auto-play. With neither available it stops and shows the
     * select-song prompt.
     */
    public final void playNextSong() {
        if (((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            if (this.brightnessStep < 6) {
                int currentVolume = ElveRioPlayerApplication.streamVolume;
                int maxVolume = ElveRioPlayerApplication.maxStreamVolume;
                int threshold = (maxVolume * 3) / 4;
                if (currentVolume > threshold) {
                    ElveRioPlayerApplication.streamVolume = maxVolume;
                }
            }

            alternateMode = false;

            // Queue is empty: fall back to the nonstop source, then to a random catalog item
            if (ElveRioPlayerApplication.nonstopEnabled && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.nonstopUrl)) {
                releaseTextureListener();
                surfaceHolder = null;
                setLoading(true);
                isBusy = true;
                ElveRioPlayerApplication.playerState = 3;
                setActionIcon(R.drawable.ic_action_pause);
                showStatus(0, getString(R.string.please_select_song));
                playbackController2.loadLocalFile(ElveRioPlayerApplication.nonstopUrl);
                contentView.requestLayout();
                contentView.invalidate();
                return;
            }

            if (SoundCloudCatalog.getSecondary().items.size() > 0) {
                releaseTextureListener();
                surfaceHolder = null;
                setLoading(true);
                isBusy = true;
                String url = SoundCloudCatalog.getSecondary().getRandomItem();
                ElveRioPlayerApplication.playerState = 3;
                setActionIcon(R.drawable.ic_action_pause);
                showStatus(0, getString(R.string.please_select_song));
                playbackController2.loadLocalFile(url);
                contentView.requestLayout();
                contentView.invalidate();
                return;
            }

            stopPlayback(false);
            if (audioFocusHelper != null) audioFocusHelper.notifySongChanged();
            setPlaybackActive(false);
            showStatus(0, getString(R.string.please_select_song));
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean KeyPrimaryEnabled = false;
        for (int i = 0; i < 37; ++i) {
            if (EvoHomeClient.primaryKeys[i] == keyCode) {
                KeyPrimaryEnabled = true;
            }
        }
        boolean KeySecondaryEventEnabled = false;
        for (int i = 0; i < 39; ++i) {
            if (EvoHomeClient.secondaryKeys[i] == keyCode) {
                KeySecondaryEventEnabled = true;
            }
        }
        if (!KeyPrimaryEnabled && !KeySecondaryEventEnabled) {
            return super.dispatchKeyEvent(event);
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(4000);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4000), 20000);
        }
        // Only ACTION_DOWN acts, and key-ups of handled keys are consumed with no action.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            for (int i = 0; i < 37; ++i) {
                if (EvoHomeClient.primaryKeys[i] == keyCode) {
                    if (!isActivityPaused) {
                        if (controlsPanel.getVisibility() != View.VISIBLE) {
                            if (ElveRioPlayerApplication.numberInputEnabled) {
                                // The first ten primary keys are the digits. With number input on
                                // and the panel closed, they type a song code into the number bar
                                // instead of searching.
                                for (int k = 0; k < 10; ++k) {
                                    if (EvoHomeClient.primaryKeys[k] == keyCode) {
                                        if (bottomBar.getVisibility() == View.INVISIBLE) {
                                            // The buffer is refilled with the zero template when
                                            // the bar opens, and each digit shifts in from the
                                            // right: with template 00000, the digits 1 and 2 give
                                            // 00001, then 00012.
                                            inputBuffer.replace(0, ElveRioPlayerApplication.numberTemplate.length(), ElveRioPlayerApplication.numberTemplate);
                                            songCounter.setText(inputBuffer);
                                            messageView.setText((String) null);
                                            hideSearchPanel();
                                            bottomBar.setVisibility(View.VISIBLE);
                                        }
                                        inputBuffer.deleteCharAt(0);
                                        String value = "";
                                        for (int j = 0; j < 37; ++j) {
                                            if (EvoHomeClient.primaryKeys[j] == keyCode) {
                                                value = String.valueOf(("0123456789abcdefghijklmnopqrstuvwxyz ").charAt(j));
                                                break;
                                            }
                                        }
                                        inputBuffer.append(value);
                                        songCounter.setText(inputBuffer);
                                        // ff84 looks up the typed code, and -1 means no match,
                                        // which shows an empty title.
                                        int val = JNI.getInstance().ff84(inputBuffer.toString());
                                        matchIndex = val;
                                        if (val == -1) {
                                            nextTitle.setText("");
                                        } else {
                                            nextTitle.setText(JNI.getInstance().ff69(matchIndex));
                                        }
                                        uiHandler.removeMessages(4013);
                                        // The number bar hides 30 s after the last digit, through
                                        // 4013.
                                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4013), 30000);
                                        return true;
                                    }
                                }
                                if (controlsPanel.getVisibility() == View.INVISIBLE) {
                                    showSearchPanel();
                                }
                            } else {
                                if (controlsPanel.getVisibility() == View.INVISIBLE) {
                                    showSearchPanel();
                                }
                            }
                        }
                        StringBuffer stringBuffer = new StringBuffer(searchInput.getText());
                        // The search input takes at most 30 characters, and longer input is
                        // ignored.
                        if (stringBuffer.length() < 30) {
                            String value = "";
                            // Phone-keypad multi-tap: repeated presses of 2..9 cycle through that key's letters
                            if ((keyCode >= KeyEvent.KEYCODE_2) && (keyCode <= KeyEvent.KEYCODE_9)) {
                                digitHint.setVisibility(View.VISIBLE);
                                // A different number key starts again at its first letter.
                                if (lastPlaylistIndex != keyCode) {
                                    uiHandler.removeMessages(4012);
                                    hintCounter = 0;
                                }
                                lastPlaylistIndex = keyCode;
                                // Pressing 2 three times within 2 s shows a, then b, then c, each
                                // replacing the last character. A fourth press gives 2 and a fifth
                                // gives a again.
                                char text = keypadLetters[lastPlaylistIndex - KeyEvent.KEYCODE_2].charAt(hintCounter++);
                                if (hintCounter == keypadLetters[lastPlaylistIndex - KeyEvent.KEYCODE_2].length()) {
                                    hintCounter = 0;
                                }
                                // A pending 4012 means the last press came within 2 s, so the last
                                // character is replaced instead of adding one.
                                if (uiHandler.hasMessages(4012)) {
                                    if (stringBuffer.length() > 0) {
                                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                                        stringBuffer.append(text);
                                    }
                                } else {
                                    stringBuffer.append(text);
                                }
                                uiHandler.removeMessages(4012);
                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4012), 2000);
                            } else {
                                if (digitHint.getVisibility() == View.VISIBLE) {
                                    digitHint.setVisibility(View.INVISIBLE);
                                }

                                for (int j = 0; j < 37; ++j) {
                                    if (EvoHomeClient.primaryKeys[j] == keyCode) {
                                        value = String.valueOf(("0123456789abcdefghijklmnopqrstuvwxyz ").charAt(j));
                                        break;
                                    }
                                }
                                stringBuffer.append(value);
                            }
                            String query = stringBuffer.toString();
                            setTextIfChanged(searchInput, query.toUpperCase());
                            searchInput.setSelection(searchInput.getText().length());
                            query = AppUtils.normalizeTitle(query);

                            if (!focusInList) {
                                focusInList = true;
                                prevButton.setFocusable(true);
                                nextButton.setFocusable(true);
                                controlButtonU.setFocusable(true);
                                nextButton2.setFocusable(true);
                                controlButtonW.setFocusable(true);
                                firstFocusView.requestFocus();
                            }

                            searchSongs(query);
                        }

                    }
                    return true;
                }

            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_MINUS:
                case KeyEvent.KEYCODE_F11: {
                    stepDown();
                    break;
                }
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                case KeyEvent.KEYCODE_F12: {
                    stepUp();
                    break;
                }
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_UP: {
                    // The volume keys record the level and return false, so the system still
                    // changes the volume and shows its slider, and 4007 hides the bars again after
                    // 5 s.
                    ElveRioPlayerApplication.musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    uiHandler.removeMessages(4007);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4007), 5000);
                    return false;
                }

                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE: {
                    // Back first closes the search panel or the number bar, and leaves the screen
                    // only when neither is open.
                    if ((controlsPanel.getVisibility() == View.VISIBLE || bottomBar.getVisibility() == View.VISIBLE)) {
                        if (controlsPanel.getVisibility() == View.VISIBLE) {
                            hideSearchPanel();
                        }
                        if (bottomBar.getVisibility() == View.VISIBLE) {
                            bottomBar.setVisibility(View.INVISIBLE);
                        }
                        focusInList = false;
                    } else {
                        onBackPressed();
                    }
                    break;
                }
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    if (!isActivityPaused) {
                        // With focus in the keypad, Enter acts on the focused view: the audio
                        // button toggles the channel, the control buttons click, and the keys
                        // type.
                        if (focusInList) {
                            View view = errorView.findFocus();
                            if (view != null) {
                                if (view.getId() == R.id.btnAudio) {
                                    // The channel only toggles when the first playlist entry has
                                    // id below 1000000. Otherwise the current level is
                                    // just reapplied.
                                    if (PlaylistManager.getInstance().first() != null && PlaylistManager.getInstance().first().id < 1000000) {

                                        if (alternateMode) {
                                            if (JNI.getInstance().ff09() != 2) {
                                                applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                                                break;
                                            }
                                            // The channel flips between 0 and 1. ff08 gets 0 for
                                            // channel 1 and 1 for channel 0, and trackIndex
                                            // mirrors that.
                                            ElveRioPlayerApplication.audioChannel = ElveRioPlayerApplication.audioChannel == 0 ? 1 : 0;
                                            JNI.getInstance().ff08(ElveRioPlayerApplication.audioChannel == 1 ? 0 : 1);
                                            playbackController2.trackIndex = ElveRioPlayerApplication.audioChannel == 1 ? 0 : 1;
                                        } else {
                                            if (playbackController2.getTrackCount() <= 1) {
                                                applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                                                break;
                                            }
                                            int trackId = ElveRioPlayerApplication.audioChannel == 0 ? 1 : 0;
                                            ElveRioPlayerApplication.audioChannel = ElveRioPlayerApplication.audioChannel == 0 ? 1 : 0;
                                            playbackController2.selectAudioTrack(trackId == 1 ? 0 : 1);
                                        }

                                        if (ElveRioPlayerApplication.audioChannel == 0) {
                                            showMessage("KARAOKE");
                                        } else {
                                            showMessage("MUSIC");
                                        }

                                        applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                                    } else {
                                        applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                                    }
                                } else if (view.getId() == R.id.btnPlayPause || view.getId() == R.id.btnNext || view.getId() == R.id.btnRepeat || view.getId() == R.id.btnSettings) {
                                    onClick(view);
                                } else {
                                    onKeyPressed(view.getId());
                                }
                            }
                        } else {
                            // Without focus in the keypad: the open panel plays the highlighted
                            // result, the number bar adds its match, and otherwise an empty queue
                            // opens search while a queued song gets play or pause.
                            if (controlsPanel.getVisibility() == View.VISIBLE) {
                                playSelected();
                            } else if (bottomBar.getVisibility() == View.VISIBLE) {
                                if (matchIndex != -1) {
                                    addSongById(matchIndex, false, false);
                                    matchIndex = -1;
                                    inputBuffer.replace(0, ElveRioPlayerApplication.numberTemplate.length(), ElveRioPlayerApplication.numberTemplate);
                                    nextTitle.setText("");
                                }
                                bottomBar.setVisibility(View.INVISIBLE);
                            } else {
                                if (((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
                                    showSearchPanel();
                                } else {
                                    dispatchNextAction();
                                }
                            }

                        }
                    }
                    break;

                }
                case KeyEvent.KEYCODE_DEL: {
                    if (controlsPanel.getVisibility() == View.VISIBLE) {
                        StringBuffer stringBuffer = new StringBuffer(searchInput.getText());
                        if (stringBuffer.length() > 0) {
                            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                            String query = stringBuffer.toString();
                            setTextIfChanged(searchInput, query.toUpperCase());
                            searchInput.setSelection(searchInput.getText().length());
                            searchSongs(AppUtils.normalizeTitle(query));
                        }
                        break;
                    }
                    // Outside the search panel DEL toggles the audio channel like MUTE
                }
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                case KeyEvent.KEYCODE_F4:
                    if (PlaylistManager.getInstance().first() != null && PlaylistManager.getInstance().first().id < 1000000) {

                        // 4023 limits channel toggles to one per second.
                        if (!uiHandler.hasMessages(4023)) {
                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4023), 1000);
                            if (alternateMode) {
                                if (JNI.getInstance().ff09() != 2) {
                                    applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                                    break;
                                }
                                ElveRioPlayerApplication.audioChannel = ElveRioPlayerApplication.audioChannel == 0 ? 1 : 0;
                                JNI.getInstance().ff08(ElveRioPlayerApplication.audioChannel == 1 ? 0 : 1);
                                playbackController2.trackIndex = ElveRioPlayerApplication.audioChannel == 1 ? 0 : 1;
                            } else {
                                if (playbackController2.getTrackCount() <= 1) {
                                    applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                                    break;
                                }
                                int trackId = ElveRioPlayerApplication.audioChannel == 0 ? 1 : 0;
                                ElveRioPlayerApplication.audioChannel = ElveRioPlayerApplication.audioChannel == 0 ? 1 : 0;
                                playbackController2.selectAudioTrack(trackId == 1 ? 0 : 1);
                            }

                            if (ElveRioPlayerApplication.audioChannel == 0) {
                                showMessage("KARAOKE");
                            } else {
                                showMessage("MUSIC");
                            }

                            applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                        }

                    } else {
                        applyLevel((byte) ElveRioPlayerApplication.audioChannel);
                    }
                    break;
                case KeyEvent.KEYCODE_PAGE_UP:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (!isActivityPaused) {
                        // The two model substrings swap what page up and page down do: on those
                        // models page down clears the search or restarts, and page up skips the
                        // song.
                        if (!DeviceInfo2.getInstance().model.toLowerCase().contains("egreat") && !DeviceInfo2.getInstance().model.toLowerCase().contains("zidoo")) {
                            if (controlsPanel.getVisibility() == View.VISIBLE) {
                                if (searchInput.getText().length() > 0) {
                                    setTextIfChanged(searchInput, "");
                                    searchSongs("");
                                }
                            } else {
                                restartOrAdvance();

                            }
                        } else {
                            onPageKey();
                        }

                    }
                    break;
                case KeyEvent.KEYCODE_PAGE_DOWN:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_F2:
                    if (!isActivityPaused) {
                        if (!DeviceInfo2.getInstance().model.toLowerCase().contains("egreat") && !DeviceInfo2.getInstance().model.toLowerCase().contains("zidoo")) {
                            onPageKey();
                        } else {
                            if (controlsPanel.getVisibility() == View.VISIBLE) {
                                if (searchInput.getText().length() > 0) {
                                    setTextIfChanged(searchInput, "");
                                    searchSongs("");
                                }
                            } else {
                                restartOrAdvance();

                            }
                        }

                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    if (!isActivityPaused) {
                        showSearchPanel();
                    }
                    break;
                case KeyEvent.KEYCODE_SETTINGS:
                case KeyEvent.KEYCODE_F5:
                    openSettings();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    if (!isActivityPaused) {
                        if (focusInList) {
                            View view = errorView.findFocus();
                            if (view != null) {
                                int eventLeft = view.getNextFocusLeftId();
                                if (eventLeft != View.NO_ID) {
                                    View viewFocus = errorView.findViewById(eventLeft);
                                    if (viewFocus != null) {
                                        if (viewFocus.getVisibility() == View.VISIBLE) {
                                            viewFocus.requestFocus();
                                        } else {
                                            int down = viewFocus.getNextFocusLeftId();
                                            if (down != View.NO_ID) {
                                                View newView = errorView.findViewById(down);
                                                if (newView != null) {
                                                    newView.requestFocus();
                                                }
                                            }
                                        }
                                    }

                                }
                            }

                        } else {
                            if (controlsPanel.getVisibility() == View.VISIBLE) {
                                return false;
                            } else {
                                showSearchPanel();
                            }
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (!isActivityPaused) {
                        if (focusInList) {
                            View view = errorView.findFocus();
                            if (view != null) {
                                int eventLeft = view.getNextFocusRightId();
                                if (eventLeft != View.NO_ID) {
                                    View viewFocus = errorView.findViewById(eventLeft);
                                    if (viewFocus.getVisibility() == View.VISIBLE) {
                                        viewFocus.requestFocus();
                                    } else {
                                        int down = viewFocus.getNextFocusRightId();
                                        if (down != View.NO_ID) {
                                            viewFocus = errorView.findViewById(down);
                                            if (viewFocus != null) {
                                                viewFocus.requestFocus();
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            if (controlsPanel.getVisibility() == View.VISIBLE) {
                                return false;
                            } else {
                                showSearchPanel();
                            }
                        }

                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (!isActivityPaused) {
                        if (controlsPanel.getVisibility() == View.VISIBLE) {
                            if (focusInList) {
                                View view = errorView.findFocus();
                                if (view != null) {
                                    int down = view.getNextFocusDownId();
                                    if (down != View.NO_ID) {
                                        // Down from the bottom keypad row moves focus into the
                                        // results, but only when there are results.
                                        errorView.findViewById(down).requestFocus();
                                    } else {
                                        if (JNI.getInstance().ff81() > 0) {
                                            focusInList = false;
                                            prevButton.setFocusable(false);
                                            nextButton.setFocusable(false);
                                            controlButtonU.setFocusable(false);
                                            nextButton2.setFocusable(false);
                                            controlButtonW.setFocusable(false);

                                            view = errorView.findFocus();
                                            if (view != null) {
                                                view.clearFocus();
                                            }
                                            focusHelper.selectItemAt(currentIndex2, true);
                                        }
                                    }
                                }
                            }
                        } else {
                            showSearchPanel();
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (!isActivityPaused) {
                        if (controlsPanel.getVisibility() == View.VISIBLE) {
                            if (focusInList) {
                                View view = errorView.findFocus();
                                if (view != null) {
                                    int eventId = view.getNextFocusUpId();
                                    if (eventId != View.NO_ID) {
                                        errorView.findViewById(eventId).requestFocus();
                                    }
                                }
                            } else {
                                focusInList = true;
                                prevButton.setFocusable(true);
                                nextButton.setFocusable(true);
                                controlButtonU.setFocusable(true);
                                nextButton2.setFocusable(true);
                                controlButtonW.setFocusable(true);
                                firstFocusView.requestFocus();
                            }
                        } else {
                            showSearchPanel();
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_MEDIA_PLAY: {
                    // PLAY acts only in playerState 4, and PAUSE and STOP only in state 3.
                    // Presses in any other state are ignored.
                    if (ElveRioPlayerApplication.playerState == 4) {
                        resumePlayback(false);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP: {
                    if (ElveRioPlayerApplication.playerState == 3) {
                        pausePlayback(false);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_F1: {
                    dispatchNextAction();
                    break;
                }
                case KeyEvent.KEYCODE_F3: {
                    restartOrAdvance();
                    break;
                }
            }

        }
        return true;
    }

    /**
     * Drops the head, which is the finished song, and plays the new head. An empty queue picks, in
     * order: background music once, a random catalog item through 4018 while skipCount allows it,
     * auto-play when enabled, or else idle with the 2003 timer and a QR or select-song prompt.
     */
    public final void playNextOrStop() {
        PlaylistManager.getInstance().pollHead();
        if (controlsPanel.getVisibility() == View.VISIBLE) {
            notifyQueueSize();
        }
        if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            playTrack(PlaylistManager.getInstance().peekHead());
        } else {
            RoomControl.getInstance().pauseScene();
            sendServiceBroadcast("KARAOKE_STOP", null);
            if (errorLogEnabled)
                errorLogEnabled = false;
            // 点歌列表没有歌曲时
            if ((!ElveRioPlayerApplication.useElveRioFolder) && (!ElveRioPlayerApplication.useAppFolder)) {
                if ((ElveRioPlayerApplication.backgroundMusicEnabled) && (!ElveRioPlayerApplication.backgroundMusicStarted)
                        && (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.backgroundMusicList))) {
                    ElveRioPlayerApplication.backgroundMusicStarted = true;
                    if (audioFocusHelper != null) audioFocusHelper.notifySongChanged();
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage
                            (4018), ElveRioPlayerApplication.threadStartDelay);
                } else if (((ElveRioPlayerApplication.favoriteMode) || (ElveRioPlayerApplication.playMode < 1))
                        && (SoundCloudCatalog.getSecondary().items.size() > 0) && (skipCount < 1)) {
                    skipCount++;
                    if (audioFocusHelper != null) audioFocusHelper.notifySongChanged();
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage
                            (4018), ElveRioPlayerApplication.threadStartDelay);
                } else if ((ElveRioPlayerApplication.playMode < 2) && autoPlayEnabled
                        && (ElveRioPlayerApplication.songCount > 0)) {
                    // 没有歌曲播放时,进入自动播放模式
                    if (!isBusy) {
                        uiHandler.removeMessages(4023);
                    }
                    isBusy = true;
                    PlaylistManager.getInstance().clear();
                    // Auto-play refills an empty queue one song at a time, starting here.
                    enqueueNextSong();
                } else {
                    flagTwo = false;
                    isBusy = false;
                    resetPlayback();
                    if (audioFocusHelper != null) audioFocusHelper.notifySongChanged();
                    setPlaybackActive(false);
                    uiHandler.removeMessages(2003);
                    // 重置计时关闭
                    uiHandler.sendMessageDelayed(
                            uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleTimeout);
                    // 显示大窗口提示信息
                    if ((hubClient != null) && hubClient.isConnected() && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.remoteUserId)) {
                        showHint(0, getString(R.string.scan_qr_to_select_song));
                    } else {
                        showHint(0, getString(R.string.please_select_song));
                    }
                    NasConnectionState.getSongLog(false).processSongLog();
                }
            } else {
                if ((ElveRioPlayerApplication.backgroundMusicEnabled) && (!ElveRioPlayerApplication.backgroundMusicStarted)
                        && (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.backgroundMusicList))) {
                    ElveRioPlayerApplication.backgroundMusicStarted = true;
                    if (audioFocusHelper != null) audioFocusHelper.notifySongChanged();
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage
                            (4018), ElveRioPlayerApplication.threadStartDelay);
                } else if ((ElveRioPlayerApplication.playMode < 1) && (SoundCloudCatalog.getSecondary().items.size()
                        > 0) && (skipCount < 1)) {
                    if ((JNI.getInstance().ff82() > 0) && autoPlayEnabled) {
                        skipCount++;
                    }
                    if (audioFocusHelper != null) audioFocusHelper.notifySongChanged();
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage
                            (4018), ElveRioPlayerApplication.threadStartDelay);
                } else if ((ElveRioPlayerApplication.playMode < 2) && JNI.getInstance().ff82() > 0
                        && autoPlayEnabled) {
                    if (!isBusy) {
                        uiHandler.removeMessages(4023);
                    }
                    isBusy = true;
                    PlaylistManager.getInstance().clear();
                    enqueueNextSong();
                } else {
                    flagTwo = false;
                    isBusy = false;
                    resetPlayback();
                    if (audioFocusHelper != null) audioFocusHelper.notifySongChanged();
                    setPlaybackActive(false);
                    uiHandler.removeMessages(2003);
                    // 重置计时关闭
                    uiHandler.sendMessageDelayed(
                            uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleTimeout);

                    // 显示大窗口提示信息
                    if ((hubClient != null) && hubClient.isConnected() && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.remoteUserId)) {
                        showHint(0, getString(R.string.scan_qr_to_select_song));
                    } else {
                        showHint(0, getString(R.string.please_select_song));
                    }
                    NasConnectionState.getSongLog(false).processSongLog();
                }
            }
        }
        // The hub and the HTTP thread get the new queue on every path, the idle one included.
        publishQueue(); // 更新手机端播放队列信息
    }

    /**
     * The play/pause button and key, and Enter with no panel open: the next step follows the play state.
     */
    public final void dispatchNextAction() {
        // 判断一下，防止在没歌的时候连播
        if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            int switchMode = ElveRioPlayerApplication.playerState;
            // Only states 3 (playing: pause), 4 (paused: resume) and 5 (stopped: next) act, as the
            // other screens' play/pause buttons do. Any other value, or an empty queue, leaves
            // playback as it is.
            if (switchMode == 4) {
                resumeSong(false);
                return;
            }
            if (switchMode == 3) {
                pausePlayback(false);
                return;
            }
            if (switchMode == 5) {
                playNextOrStop();
            }
        }
    }

    /**
     * Clears the queue and starts the auto-play timer through scheduleAutoPlay, unless auto-play
     * is already running.
     */
    public final void enterAutoPlayMode() {
        if (isBusy) {
            return;
        }
        isBusy = true;
        PlaylistManager.getInstance().clear();
        if (controlsPanel.getVisibility() == View.VISIBLE) {
            notifyQueueSize();
        }
        startAutoPlay();
    }

    /**
     * 自动点播模式下取下一首歌加入点歌列表
     */
    public final void enqueueNextSong() {
        // ff97 gives the next catalog index, or -1 when there is none, which ends auto-play. Local
        // paths are rebased like playTrack's and must exist, while smb and http paths are taken as
        // present.
        int songIndex = JNI.getInstance().ff97();
        if (songIndex != -1) {
            String path = JNI.getInstance().ff74(songIndex);
            boolean exists;
            if (!path.startsWith("smb") && !path.startsWith("http")) {
                // 本地路径需映射到当前曲库根目录
                if (ElveRioPlayerApplication.useElveRioFolder) {
                    if (path.charAt(0) == '#') {
                        path = StringUtils.appendSuffixFrom(new StringBuilder(), ElveRioPlayerApplication.songRootPath, path, 1);
                    } else {
                        // 14 is the length of "/elverio/", so the text after that folder is
                        // joined onto songRootPath.
                        int indexOf = path.indexOf("/elverio/");
                        path = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 14, path);
                    }
                }
                if (ElveRioPlayerApplication.useAppFolder && !path.startsWith("http")) {
                    if (path.charAt(0) == '#') {
                        path = StringUtils.appendSuffixFrom(new StringBuilder(), ElveRioPlayerApplication.songRootPath, path, 1);
                    } else if (path.contains("/SKPLAYER/")) {
                        int indexOf = path.indexOf("/SKPLAYER/");
                        path = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 10, path);
                    } else if (path.contains("KaraokeAndroid4K")) {
                        int indexOf = path.indexOf("/KaraokeAndroid4K/");
                        path = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 18, path);
                    } else {
                        int indexOf = path.indexOf("/KaraokeAndroid/");
                        path = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 16, path);
                    }
                }
                exists = new File(path).exists();
            } else {
                exists = true;
            }
            if (exists) {
                SongItem song = new SongItem();
                song.id = songIndex;
                song.title = JNI.getInstance().ff69(songIndex);
                song.artist = JNI.getInstance().ff70(songIndex);
                PlaylistManager.getInstance().append(song);
                if (isAutoPlay2) {
                    isAutoPlay = false;
                }
                // The song plays at once only when it is the only one queued; otherwise it waits
                // behind the current one.
                if (((LinkedList) PlaylistManager.getInstance().items).size() == 1) {
                    playTrack(song);
                }
                if (controlsPanel.getVisibility() == View.VISIBLE) {
                    notifyQueueSize();
                }
                publishQueue();
                return;
            }
            // A missing file also ends auto-play instead of trying another index.
            isBusy = false;
            return;
        }
        isBusy = false;
    }

    /**
     * 加载媒体文件并根据状态设置播放流程。
     * @param filePath 媒体文件路径
     */
    public final void loadMediaFile(String filePath) {
        //得到该播放文件从第几个字节开始
        int startPos = JNI.getInstance().ff106(filePath);
        // ff106 gives the offset where playback starts, and 0 or less is error 10003.
        // playbackController2 is reset to plain-file mode and given the offset and the remaining
        // length: a 10,000,000-byte file starting at 512 plays 9,999,488 bytes.
        if (startPos > 0) {
            final File mediaFile = new File(filePath);
            int remainingBytes=((int)mediaFile.length() - startPos);
            if (isBusy) {
                if (!isAutoPlay) {
                    isAutoPlay = true;
                    isAutoPlay2 = false;
                    ElveRioPlayerApplication.audioMode = 1;
                    playbackController2.trackIndex = 0;
                    applyLevel((byte) 1);
                }
            } else if (!isAutoPlay2) {
                isAutoPlay = false;
                isAutoPlay2 = true;
                ElveRioPlayerApplication.audioMode = 0;
                playbackController2.trackIndex = 1;
                applyLevel((byte) 0);
            }
            playbackController2.cachedDuration = -1;
            playbackController2.isLocalFile = false;
            playbackController2.isStreamUrl = false;
            playbackController2.useManifests = false;
            playbackController2.isNetworkUrl = false;
            playbackController2.retryOnError = false;
            playbackController2.isYtsMode = false;
            playbackController2.isDashMode = false;
            playbackController2.videoSizeReported = false;
            playbackController2.mediaPath = mediaFile.getAbsolutePath();
            playbackController2.fileOffset = startPos;
            playbackController2.fileLength = remainingBytes;
            // A missing file is reported as 10002 through the player's own listener, not through
            // onPlayerError directly.
            if (!mediaFile.exists()) {
                playbackController2.listener.onError(10002);
                return;
            }
            // updateSurfaceTarget comes last, after every field it may read has been set.
            playbackController2.updateSurfaceTarget();
            return;
        }
        onPlayerError(10003, null);
    }

    /**
     * Central dispatcher for uiHandler messages. Small codes carry remote requests, including
     * those onMessage posts, and 2000 and above are timers this class schedules. Nothing runs once
     * uiHandler is gone or the activity is destroyed.
     */
    public final void onUiMessage(Message message) {
        if (uiHandler == null || isDestroyed()) {
            return;
        }
        int what = message.what;
        switch (what) {
            case -128:
                RoomControl.getInstance().startFog();
                refreshRoomControls();
                return;
            case -127:
                RoomControl.getInstance().stopFog();
                refreshRoomControls();
                return;
            case 2:
                // 2 adds a catalog song at the end, and 3 adds it with priority.
                addSongById(message.arg1, false, true);
                return;
            case 3:
                addSongById(message.arg1, true, true);
                return;
            case 4:
                if (!isActivityPaused) {
                    showSongList();
                }
                return;
            case 5:
                if (!isActivityPaused) {
                    showSongSearch();
                }
                return;
            case 6:
                if (!isActivityPaused) {
                    stopPlayback(false);
                }
                return;
            case 7:
                if (!isActivityPaused) {
                    resetPlaybackState();
                }
                return;
            case 8: {
                // switch between the karaoke and the vocal track of a local song
                if (PlaylistManager.getInstance().first() != null
                        && PlaylistManager.getInstance().first().id < 1000000) {
                    if (!uiHandler.hasMessages(4023)) {
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4023), 1000L);
                        int track;
                        if (alternateMode) {
                            if (JNI.getInstance().ff09() != 2) {
                                applyLevel((byte) ElveRioPlayerApplication.audioMode);
                                return;
                            }
                            JNI.getInstance().ff08(message.arg1 == 1 ? 0 : 1);
                            track = message.arg1;
                            playbackController2.trackIndex = track != 1 ? 1 : 0;
                            ElveRioPlayerApplication.audioMode = track;
                        } else {
                            if (playbackController2.getTrackCount() <= 1) {
                                applyLevel((byte) ElveRioPlayerApplication.audioMode);
                                return;
                            }
                            playbackController2.selectAudioTrack(message.arg1 != 1 ? 1 : 0);
                            track = message.arg1;
                            ElveRioPlayerApplication.audioMode = track;
                        }
                        if (track == 0) {
                            showTrackLabel("KARAOKE");
                        } else {
                            showTrackLabel("MUSIC");
                        }
                        applyLevel((byte) ElveRioPlayerApplication.audioMode);
                    }
                    return;
                }
                applyLevel((byte) ElveRioPlayerApplication.audioMode);
                return;
            }
            // arg1 counts waiting songs after the head, so position i swaps queue indexes i+1 and
            // i. Position 0 is already next and is ignored, as is the default -1.
            case 11:
                if (message.arg1 > 0) {
                    PlaylistManager manager = PlaylistManager.getInstance();
                    int index = message.arg1;
                    manager.swap(index + 1, index);
                    if (controlsPanel.getVisibility() == View.VISIBLE) {
                        refreshPlaylistView();
                    }
                    publishQueue();
                }
                return;
            case 12:
                if (message.arg1 > 0) {
                    // Moves the waiting song at position arg1 to the front of the queue.
                    PlaylistManager.getInstance().moveToFront(message.arg1 + 1);
                    if (controlsPanel.getVisibility() == View.VISIBLE) {
                        refreshPlaylistView();
                    }
                    publishQueue();
                }
                return;
            case 13:
                if (PlaylistManager.getInstance().size() > 1) {
                    int index = message.arg1;
                    // Only waiting songs can be removed, 0 to size-2, so the playing head stays.
                    if (index >= 0 && index < PlaylistManager.getInstance().size() - 1) {
                        PlaylistManager.getInstance().removeAt(message.arg1 + 1);
                        if (controlsPanel.getVisibility() == View.VISIBLE) {
                            refreshPlaylistView();
                        }
                        publishQueue();
                    }
                }
                return;
            case 16:
                increaseVolume();
                return;
            case 17:
                decreaseVolume();
                return;
            case 18: {
                // text commands sent by a remote
                String command = (String) message.obj;
                if (command.toLowerCase().startsWith("scoring on") || command.toLowerCase().startsWith("score on")) {
                    ElveRioPlayerApplication.scoringEnabled = true;
                    defaultPrefs.edit().putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled).commit();
                    showNotice(getString(R.string.scoring_on));
                    return;
                }
                if (command.toLowerCase().startsWith("scoring off") || command.toLowerCase().startsWith("score off")) {
                    ElveRioPlayerApplication.scoringEnabled = false;
                    defaultPrefs.edit().putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled).commit();
                    showNotice(getString(R.string.scoring_off));
                    return;
                }
                if (command.toLowerCase().trim().equals("quit") || command.toLowerCase().trim().equals("exit")) {
                    exitApp();
                    return;
                }
                if (command.toLowerCase().startsWith("random folder ")) {
                    // "random folder " is 14 characters long, and the text after it is the
                    // keyword.
                    setRandomMode(command.substring(14), 2, true);
                    showNotice(command);
                    return;
                }
                if (command.toLowerCase().startsWith("random title ")) {
                    setRandomMode(command.substring(13), 3, true);
                    showNotice(command);
                    return;
                }
                if (command.toLowerCase().startsWith("random singer ")) {
                    setRandomMode(command.substring(14), 4, true);
                    showNotice(command);
                    return;
                }
                if (command.toLowerCase().startsWith("random all")) {
                    setRandomMode("", 1, true);
                    showNotice(command);
                    return;
                }
                if (command.toLowerCase().startsWith("random off")) {
                    setRandomMode("", 0, false);
                    showNotice(command);
                    return;
                }
                if (command.equalsIgnoreCase("start check song error")) {
                    startSongErrorCheck();
                    return;
                }
                if (command.equalsIgnoreCase("stop check song error")) {
                    stopSongErrorCheck();
                    return;
                }
                if (command.toLowerCase().startsWith("password ")) {
                    savePassword(command.substring(9));
                    return;
                }
                if (command.toLowerCase().startsWith("user password ")) {
                    String password = command.substring(14).trim();
                    // The password must be exactly 8 characters, and an activation code must
                    // exist. ff105 then writes the code and password into user.pwd, replacing the
                    // old file.
                    if (!AppUtils.isNullOrEmpty(password) && password.length() == 8) {
                        int activeCode = AppUtils.getIntPref(0, this, "key_active_code");
                        if (activeCode > 0) {
                            byte[] bytes = (activeCode + " " + password).getBytes();
                            StringBuilder builder = new StringBuilder();
                            String path = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext,
                                    builder, "/com.elverio/user.pwd");
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                            JNI.getInstance().ff105(bytes, bytes.length, path);
                            AppUtils.setStringPref(this, "key_last_success_password", "");
                            savePassword(password);
                            showNotice("SUCCESS");
                        }
                        return;
                    }
                    showNotice("ERROR");
                    return;
                }
                if (command.toLowerCase().startsWith("config update ")) {
                    String value = command.substring(14).trim();
                    // Writes the value to update.txt, replacing the file, only while config
                    // updates are allowed.
                    if (ElveRioPlayerApplication.configUpdateEnabled) {
                        try {
                            File file = new File(ElveRioPlayerApplication.dataDir + "update.txt");
                            BufferedWriter writer = new BufferedWriter(new FileWriter(file, false));
                            writer.write(value);
                            writer.flush();
                            writer.close();
                            showNotice("CONFIG UPDATE SUCCESS " + value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showNotice("CONFIG UPDATE ERROR");
                        }
                        return;
                    }
                    showNotice("CONFIG UPDATE ERROR");
                    return;
                }
                if (command.equalsIgnoreCase("song download 0")) {
                    showNotice("SONG DOWNLOAD ANY TIME");
                    AppUtils.setIntPref(0, this, "key_song_download");
                    return;
                }
                if (command.equalsIgnoreCase("song download 1")) {
                    showNotice("SONG DOWNLOAD 6AM - 12AM");
                    AppUtils.setIntPref(1, this, "key_song_download");
                    return;
                }
                if (command.equalsIgnoreCase("song download 2")) {
                    showNotice("SONG DOWNLOAD OFF");
                    AppUtils.setIntPref(2, this, "key_song_download");
                    return;
                }
                if (command.toLowerCase().startsWith("youtube ")) {
                    ElveRioPlayerApplication.youtubeQuality = 1;
                    String notice = "YOUTUBE 720";
                    if (command.length() > 8) {
                        String quality = command.substring(8).trim();
                        if (quality.equalsIgnoreCase("360")) {
                            ElveRioPlayerApplication.youtubeQuality = 3;
                            notice = "YOUTUBE 360";
                        } else if (quality.equalsIgnoreCase("480")) {
                            ElveRioPlayerApplication.youtubeQuality = 2;
                            notice = "YOUTUBE 480";
                        } else if (quality.equalsIgnoreCase("720")) {
                            ElveRioPlayerApplication.youtubeQuality = 1;
                        } else if (quality.equalsIgnoreCase("1080")) {
                            ElveRioPlayerApplication.youtubeQuality = 0;
                            notice = "YOUTUBE 1080";
                        }
                    }
                    showNotice(notice);
                    AppUtils.setIntPref(ElveRioPlayerApplication.youtubeQuality, this, "key_youtube_quality");
                    return;
                }
                if (command.toLowerCase().trim().equalsIgnoreCase("hotspot auto")) {
                    AppUtils.setIntPref(0, this, "key_auto_turn_on_hotspot");
                    showNotice("HOTSPOT AUTO");
                    return;
                }
                if (command.toLowerCase().trim().equalsIgnoreCase("hotspot off")) {
                    AppUtils.setIntPref(2, this, "key_auto_turn_on_hotspot");
                    showNotice("HOTSPOT OFF");
                    return;
                }
                if (command.toLowerCase().startsWith("hotspot ")) {
                    String[] parts = command.trim().split(" ");
                    if (parts.length == 3) {
                        String ssid = parts[1].trim();
                        String wifiPassword = parts[2].trim();
                        // "hotspot NAME PASS" needs a password of 8 to 12 characters and a name of
                        // 2 to 15 characters.
                        if (wifiPassword.length() >= 8 && wifiPassword.length() <= 12
                                && ssid.length() > 1 && ssid.length() < 16) {
                            SharedPreferences.Editor editor = defaultPrefs.edit();
                            editor.putString("hotspot_name", ssid);
                            editor.commit();
                            editor.putString("hotspot_password", wifiPassword);
                            editor.commit();
                            AppUtils.setIntPref(1, this, "key_auto_turn_on_hotspot");
                            showNotice("HOTSPOT " + ssid + " " + wifiPassword);
                            return;
                        }
                        showNotice("HOTSPOT ERROR");
                        return;
                    }
                    showNotice("HOTSPOT ERROR");
                    return;
                }
                if (command.equalsIgnoreCase("id")) {
                    int activeCode = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");
                    if (activeCode > 0) {
                        showNotice(String.valueOf(activeCode));
                    }
                    return;
                }
                if (command.equalsIgnoreCase("settings") || command.equalsIgnoreCase("setting")) {
                    if (JNI.getInstance().ff116()) {
                        PlaylistManager.getInstance().clear();
                        AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, this, "key_volume");
                        stopPlayback(false);
                        startActivity(new Intent(this, SettingsActivity.class));
                        finish();
                    }
                    return;
                }
                if (command.toLowerCase().equalsIgnoreCase("0MH")) {
                    showNotice("SCREEN MODE 0");
                    AppUtils.setIntPref(0, this, "key_screen_mode");
                    return;
                }
                if (command.toLowerCase().equalsIgnoreCase("1MH")) {
                    showNotice("SCREEN MODE 1");
                    AppUtils.setIntPref(1, this, "key_screen_mode");
                    return;
                }
                if (command.toLowerCase().equalsIgnoreCase("2MH")) {
                    showNotice("SCREEN MODE 2");
                    AppUtils.setIntPref(2, this, "key_screen_mode");
                    return;
                }
                if (command.toLowerCase().startsWith("delete song ")) {
                    String value = command.substring(12).trim();
                    int total = PlaylistManager.getInstance().size() - 1;
                    // The command's number must equal the queue size minus one before
                    // FileCheckTask tag 2 runs.
                    if (!AppUtils.isNullOrEmpty(value) && total > 0 && String.valueOf(total).equalsIgnoreCase(value)) {
                        showNotice("DELETE " + value + " SONGS");
                        new Thread(new FileCheckTask((byte) 2)).start();
                    }
                    return;
                }
                if (command.toLowerCase().startsWith("greeting:")) {
                    String newText = command.substring(9).replace("\n", " ").trim();
                    SharedPreferences.Editor prefsEditor = defaultPrefs.edit();
                    prefsEditor.putString("greeting", newText);
                    prefsEditor.commit();
                    ElveRioPlayerApplication.greeting = newText;
                    uiHandler.removeMessages(4039);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4039),
                            ElveRioPlayerApplication.greetingMessagePeriodMs);
                    greetingView.setText(newText);
                    return;
                }
                // Text that matches no command shows as a banner, with arg1 as the delay.
                showMessage(message.arg1, command);
                return;
            }
            case 19:
                if (message.arg1 == 1) {
                    ElveRioPlayerApplication.scoringEnabled = true;
                    showNotice(getString(R.string.scoring_on));
                } else {
                    ElveRioPlayerApplication.scoringEnabled = false;
                    showNotice(getString(R.string.scoring_off));
                }
                defaultPrefs.edit().putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled).apply();
                return;
            case 20:
                if (!isActivityPaused) {
                    showKeypad();
                }
                return;
            case 22: {
                String url = (String) message.obj;
                if (!AppUtils.isNullOrEmpty(url)) {
                    imageOverlay.loadLocation(url, false);
                    imageOverlay.setVisibility(View.VISIBLE);
                    bannerView.bringToFront();
                    uiHandler.removeMessages(4016);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4016), 60000L);
                }
                return;
            }
            case 34:
                addSong((SongItem) message.obj, false, true);
                return;
            case 35:
                addSong((SongItem) message.obj, true, true);
                return;
            case 49:
                addSong((SongItem) message.obj, true, false);
                return;
            case 52: {
                SongItem song = PlaylistManager.getInstance().first();
                if (song != null && (song.isSoundCloud
                        || isRemoteSong(song) && ElveRioPlayerApplication.progressSyncEnabled)) {
                    if (ElveRioPlayerApplication.playerState == 3) {
                        currentPosition = getStreamPosition();
                        int duration = getStreamDuration();
                        durationMs = duration;
                        int position = currentPosition;
                        // Progress goes out only when it is consistent, 0 < position ≤ duration.
                        if (this.audioFocusHelper != null && position > 0 && duration > 0 && position <= duration) {
                            this.audioFocusHelper.sendProgress(position, duration);
                        }
                    }
                    uiHandler.removeMessages(52);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(52, 0, 0), 1000L);
                }
                return;
            }
            case 53:
                // Seeks are limited to one per 2 s, through 4041.
                if (!uiHandler.hasMessages(4041)) {
                    if (isRemoteSong(PlaylistManager.getInstance().first())) {
                        sendSeekPosition(message.arg1);
                    }
                    currentPosition = message.arg1;
                    updateProgressBar();
                    uiHandler.removeMessages(4041);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4041), 2000L);
                }
                return;
            case 65: {
                SongItem song = (SongItem) message.obj;
                int id = song.songId;
                // A songId of 0 or more is a catalog code; -1 sends the song to addSong.
                if (id >= 0) {
                    addSongById(id, false, true);
                    return;
                }
                addSong(song, false, true);
                return;
            }
            case 66: {
                SongItem song = (SongItem) message.obj;
                int id = song.songId;
                if (id >= 0) {
                    addSongById(id, true, true);
                    return;
                }
                addSong(song, true, true);
                return;
            }
            case 74:
                addSong((SongItem) message.obj, false, true);
                return;
            case 75:
                addSong((SongItem) message.obj, true, true);
                return;
            case 78:
                addSong((SongItem) message.obj, false, true);
                return;
            case 79:
                addSong((SongItem) message.obj, true, true);
                return;
            case 84:
                showMessage(0, "PASSCODE\n" + message.arg1);
                return;
            case 85:
                messageView.setText((String) null);
                return;
            // room control commands
            case 90:
                RoomControl.getInstance().selectMode1();
                refreshRoomControls();
                return;
            case 91:
                RoomControl.getInstance().selectMode2();
                refreshRoomControls();
                return;
            case 92:
                RoomControl.getInstance().selectMode3();
                refreshRoomControls();
                return;
            case 93:
                RoomControl.getInstance().selectMode4();
                refreshRoomControls();
                return;
            case 94:
                RoomControl.getInstance().selectMode5();
                refreshRoomControls();
                return;
            case 95:
                RoomControl.getInstance().selectMode6();
                refreshRoomControls();
                return;
            case 96:
                RoomControl.getInstance().increaseMusicVolumeNotify();
                refreshRoomControls();
                return;
            case 97:
                RoomControl.getInstance().decreaseMusicVolumeNotify();
                refreshRoomControls();
                return;
            case 98:
                RoomControl.getInstance().increaseMicVolume();
                refreshRoomControls();
                return;
            case 99:
                RoomControl.getInstance().decreaseMicVolume();
                refreshRoomControls();
                return;
            case 100:
                RoomControl.getInstance().increaseEffectVolume();
                refreshRoomControls();
                return;
            case 101:
                RoomControl.getInstance().decreaseEffectVolume();
                refreshRoomControls();
                return;
            case 102:
                RoomControl.getInstance().stopScene();
                refreshRoomControls();
                return;
            case 103:
                RoomControl.getInstance().clearScene();
                refreshRoomControls();
                return;
            case 104:
                RoomControl.getInstance().setScene(0);
                refreshRoomControls();
                return;
            case 105:
                RoomControl.getInstance().setScene(1);
                refreshRoomControls();
                return;
            case 106:
                RoomControl.getInstance().setScene(2);
                refreshRoomControls();
                return;
            case 107:
                RoomControl.getInstance().setDimmer(0);
                refreshRoomControls();
                return;
            case 108:
                RoomControl.getInstance().setDimmer(1);
                refreshRoomControls();
                return;
            case 109:
                RoomControl.getInstance().setDimmer(2);
                refreshRoomControls();
                return;
            case 110:
                RoomControl.getInstance().setDimmer(3);
                refreshRoomControls();
                return;
            case 111:
                RoomControl.getInstance().setDimmer(4);
                refreshRoomControls();
                return;
            case 112:
                RoomControl.getInstance().setPreset(0);
                refreshRoomControls();
                return;
            case 113:
                RoomControl.getInstance().setPreset(1);
                refreshRoomControls();
                return;
            case 114:
                RoomControl.getInstance().setPreset(2);
                refreshRoomControls();
                return;
            case 115:
                RoomControl.getInstance().setPreset(3);
                refreshRoomControls();
                return;
            case 116:
                RoomControl.getInstance().setPreset(4);
                refreshRoomControls();
                return;
            case 117:
                RoomControl.getInstance().setPreset(5);
                refreshRoomControls();
                return;
            case 118:
                RoomControl.getInstance().setPreset(6);
                refreshRoomControls();
                return;
            case 119:
                RoomControl.getInstance().setPreset(7);
                refreshRoomControls();
                return;
            case 120:
                RoomControl.getInstance().setPreset(8);
                refreshRoomControls();
                return;
            case 121:
                RoomControl.getInstance().setPreset(9);
                refreshRoomControls();
                return;
            case 122:
                RoomControl.getInstance().increaseAcTemp();
                refreshRoomControls();
                return;
            case 123:
                RoomControl.getInstance().decreaseAcTemp();
                refreshRoomControls();
                return;
            case 124:
                RoomControl.getInstance().setAcFan(0);
                refreshRoomControls();
                return;
            case 125:
                RoomControl.getInstance().setAcFan(1);
                refreshRoomControls();
                return;
            case 126:
                RoomControl.getInstance().setAcFan(2);
                refreshRoomControls();
                return;
            case 2000:
                refreshQrCode();
                // Runs again every two minutes.
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2000), 120000L);
                return;
            case 2002:
                showDefaultBanner();
                return;
            case 2003:
                // With an empty queue and a catalog, one catalog item is handled every
                // autoDownloadIntervalMs, and checkSongId wraps to 0 at the end.
                if (SoundCloudCatalog.getDefault().getCount() > 0 && PlaylistManager.getInstance().isEmpty()) {
                    String songFullName = SoundCloudCatalog.getDefault().getItem(checkSongId);
                    if (!AppUtils.isNullOrEmpty(songFullName)) {
                        MainActivityTask task = new MainActivityTask(this, songFullName, (byte) 1);
                        pendingRunnable = task;
                        task.run();
                    }
                    uiHandler.removeMessages(2003);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003),
                            ElveRioPlayerApplication.autoDownloadIntervalMs);
                    if (++checkSongId >= SoundCloudCatalog.getDefault().getCount()) {
                        checkSongId = 0;
                    }
                }
                return;
            case 2004:
                new Thread(new FileCheckTask((byte) 3)).start();
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2004),
                        ElveRioPlayerApplication.updateCheckIntervalMs);
                return;
            case 2005:
                if (ElveRioPlayerApplication.trackUsageTimeEnabled) {
                    new Thread(new FileCheckTask((byte) 4)).start();
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2005),
                            ElveRioPlayerApplication.trackUsageTimePeriodMs);
                }
                return;
            case 4000:
                if (controlsPanel.getVisibility() == View.VISIBLE) {
                    hideControlsPanel();
                }
                focusInList = false;
                return;
            case 4001:
                if (bannerView.getVisibility() == View.VISIBLE) {
                    bannerView.setVisibility(View.INVISIBLE);
                }
                return;
            case 4002: {
                // countdown; arg1 == 1 ends it
                if (message.arg1 >= 50) {
                    setTextIfChanged(scoreText, String.valueOf(message.arg1));
                    int step = message.arg1;
                    int last = message.arg2;
                    if (step < last) {
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4002, step + 1, last), 100L);
                    } else {
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4002, 1, 0), isActive2 ? 100L : 3000L);
                    }
                }
                if (message.arg1 == 1) {
                    // Waits until the score sound ends before the screen closes and the next song
                    // starts.
                    if (isActive2 && isOverlayShown()) {
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4002, 1, 0), 100L);
                        return;
                    }
                    isActive2 = false;
                    ComponentWrapper player = this.controller;
                    if (player != null) {
                        player.stopPlayer();
                    }
                    this.isActivityPaused = false;
                    scoreView.setVisibility(View.GONE);
                    onCountdownFinished();
                }
                return;
            }
            case 4003: {
                // header shows the current song at the start and the next one near the end
                isDownloading = false;
                int position;
                int duration;
                if (isLoading) {
                    position = getStreamPosition();
                    duration = getStreamDuration();
                } else if (alternateMode) {
                    position = JNI.getInstance().ff11();
                    // The JNI duration is taken 2000 ms short.
                    duration = JNI.getInstance().ff12() - 2000;
                } else {
                    position = playbackController2.getCurrentPosition();
                    duration = playbackController2.getDuration();
                }
                // In the first 15 s the header shows the current title. Within
                // showNextSongRemainingTimeMs of the end it shows the next title, or a prompt. In
                // between, the header hides and the source logos show.
                if (position >= 0 && position < 15000) {
                    SongItem firstSong = PlaylistManager.getInstance().first();
                    if (firstSong != null) {
                        String songTitle = firstSong.title;
                        SongTitleMap singers = ElveRioPlayerApplication.titleOverrides;
                        if (singers.containsKey(firstSong.id)) {
                            songTitle = StringHelper.builderOf(songTitle, " - ")
                                    .append((String) singers.get(Integer.valueOf(firstSong.id))).toString();
                        } else if (!AppUtils.isBlank(firstSong.artist) && !firstSong.artist.equals("-")) {
                            songTitle = StringHelper.builderOf(songTitle, " - ").append(firstSong.artist).toString();
                        }
                        String upperTitle = songTitle.toUpperCase();
                        if (isBusy) {
                            showHeaderMessage(R.drawable.ic_action_play_header,
                                    getString(R.string.random) + ": " + upperTitle);
                        } else {
                            showHeaderMessage(R.drawable.ic_action_play_header, upperTitle);
                        }
                    }
                } else if (position > 0 && duration > 0
                        && position + ElveRioPlayerApplication.showNextSongRemainingTimeMs >= duration) {
                    SongItem nextSong = PlaylistManager.getInstance().second();
                    if (nextSong != null) {
                        String songTitle = nextSong.title;
                        SongTitleMap singers = ElveRioPlayerApplication.titleOverrides;
                        if (singers.containsKey(nextSong.id)) {
                            songTitle = StringHelper.builderOf(songTitle, " - ")
                                    .append((String) singers.get(Integer.valueOf(nextSong.id))).toString();
                        } else if (!AppUtils.isBlank(nextSong.artist) && !nextSong.artist.equals("-")) {
                            songTitle = StringHelper.builderOf(songTitle, " - ").append(nextSong.artist).toString();
                        }
                        showHeaderMessage(R.drawable.ic_action_next_header, songTitle.toUpperCase());
                    } else {
                        PlayerHubClient client = hubClient;
                        if (client != null && client.isConnected()
                                && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hubSessionId)) {
                            showHeaderMessage(0, getString(R.string.scan_qr_to_select_song));
                        } else {
                            showHeaderMessage(0, getString(R.string.please_select_song));
                        }
                    }
                } else {
                    SongItem songInfo = PlaylistManager.getInstance().first();
                    if (songInfo != null && bannerView.getVisibility() == View.VISIBLE) {
                        bannerView.setVisibility(View.INVISIBLE);
                        showSongInfo(songInfo);
                    }
                }
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4003, 0, 0), 5000L);
                return;
            }
            case 4004:
                updateClock();
                return;
            case 4005: {
                String[] args = this.pendingArgs;
                if (args != null && args.length > 0) {
                    // Runs one random .s4k from the list and repeats every 30 s while the list
                    // exists.
                    int random = new Random().nextInt(this.pendingArgs.length);
                    String songFullName = this.pendingArgs[random];
                    if (!AppUtils.isNullOrEmpty(songFullName)) {
                        MainActivityTask task = new MainActivityTask(this, songFullName, (byte) 1);
                        pendingRunnable = task;
                        task.run();
                    }
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4005), 30000L);
                }
                return;
            }
            case 4006:
                messageView.setText((String) null);
                return;
            case 4007:
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                return;
            case 4009:
                // Shows the passcode, and 4014 exits the app about 15.7 s later.
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4014), 15678L);
                handlePasscode(message.arg1);
                return;
            case 4011:
                new HotspotTask(this, (byte) 0).execute(new Void[0]);
                return;
            case 4012:
                hintCounter = 0;
                digitHint.setVisibility(View.INVISIBLE);
                return;
            case 4013:
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.INVISIBLE);
                }
                return;
            case 4014:
                exitApp();
                return;
            case 4015: {
                // restart the background video when it is about to end
                MediaPlayer player = mediaPlayer;
                if (player != null) {
                    int position = player.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    if (position > 0 && duration > 0) {
                        // Restarts 3 s before the end, so the loop never reaches completion: with
                        // a duration of 60000 at 57500, 60500 is past the end, so it seeks to 0.
                        position += 3000;
                        if (position > duration) {
                            try {
                                mediaPlayer.seekTo(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4015), 2000L);
                return;
            }
            case 4016:
                imageOverlay.setImageDrawable(null);
                imageOverlay.setVisibility(View.INVISIBLE);
                return;
            case 4018:
                reloadPlayer();
                return;
            case 4019: {
                int ff06 = JNI.getInstance().ff06();
                boolean ff16 = JNI.getInstance().ff16();
                // Polls every 100 ms until ff06 is 3, or 1 or 2 with ff16 true; ff17 equal to 2
                // ends the song with onError(0).
                if (ff06 != 3 && (ff06 != 1 && ff06 != 2 || !ff16)) {
                    if (JNI.getInstance().ff17() == 2) {
                        onError(0);
                        return;
                    }
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4019), 100L);
                    return;
                }
                // The track is chosen by auto-play state before the engine starts: auto-play uses
                // mode 1 and ff08(0), user songs mode 0 and ff08(1).
                JNI.getInstance().ff99(0.0F);
                JNI.getInstance().ff04(true);
                if (isBusy) {
                    if (!isAutoPlay) {
                        isAutoPlay = true;
                        isAutoPlay2 = false;
                        JNI.getInstance().ff08(0);
                        ElveRioPlayerApplication.audioMode = 1;
                        playbackController2.trackIndex = 0;
                        applyLevel((byte) 1);
                    } else {
                        int track = ElveRioPlayerApplication.audioMode != 1 ? 1 : 0;
                        if (JNI.getInstance().ff07() != track) {
                            JNI.getInstance().ff08(track);
                            applyLevel((byte) ElveRioPlayerApplication.audioMode);
                        }
                    }
                } else if (!isAutoPlay2) {
                    isAutoPlay = false;
                    isAutoPlay2 = true;
                    JNI.getInstance().ff08(1);
                    ElveRioPlayerApplication.audioMode = 0;
                    playbackController2.trackIndex = 1;
                    applyLevel((byte) 0);
                } else {
                    int track = ElveRioPlayerApplication.audioMode != 1 ? 1 : 0;
                    if (JNI.getInstance().ff07() != track) {
                        JNI.getInstance().ff08(track);
                        applyLevel((byte) ElveRioPlayerApplication.audioMode);
                    }
                }
                int position = playbackController2.getCurrentPosition();
                // Once playbackController2 passes 1000 ms, the engine seeks to that position plus
                // audioOffsetMs, so both stay in step.
                if (position > 1000) {
                    if (errorLogEnabled) {
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4031), 2000L);
                        return;
                    }
                    JNI.getInstance().ff99(1.0F);
                    JNI.getInstance().ff14(position + ElveRioPlayerApplication.audioOffsetMs);
                    return;
                }
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4019), 100L);
                return;
            }
            case 4020:
                // ff17 equal to 2 after 1.5 s puts the head back and skips to it, so playTrack can
                // play it through playbackController2 using currentSongId2.
                if (JNI.getInstance().ff17() == 2) {
                    SongItem song = PlaylistManager.getInstance().first();
                    if (song != null) {
                        currentSongId2 = song.id;
                        PlaylistManager.getInstance().enqueue(song);
                        resetPlaybackState();
                        return;
                    }
                    onError(0);
                }
                return;
            case 4021:
                checkPendingDownload();
                return;
            case 4025:
                if (!ElveRioPlayerApplication.headerAutoHideDisabled) {
                    // When the HTTP thread reports playing, the search panel closes once and the
                    // connection row hides, keeping the header inset only while the download
                    // status shows. Otherwise the row comes back. Repeats every 5 s.
                    HttpServerThread server = this.audioFocusHelper;
                    if (server != null) {
                        if (server.isPlayingNow()) {
                            if (!isPaused) {
                                isPaused = true;
                                if (controlsPanel.getVisibility() == View.VISIBLE) {
                                    hideControlsPanel();
                                }
                                focusInList = false;
                            }
                            if (connectionView.getVisibility() == View.VISIBLE) {
                                int visibility = downloadStatusView.getVisibility();
                                View view = contentView;
                                if (visibility == View.GONE) {
                                    ((PlayerLayout) view).setHeaderInset(false);
                                } else {
                                    ((PlayerLayout) view).setHeaderInset(true);
                                }
                                connectionView.setVisibility(View.GONE);
                            }
                        } else {
                            isPaused = false;
                            if (connectionView.getVisibility() == View.GONE) {
                                ((PlayerLayout) contentView).setHeaderInset(true);
                                connectionView.setVisibility(View.VISIBLE);
                            }
                        }
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4025), 5000L);
                    }
                }
                return;
            case 4026:
                addSongById(message.arg1, false, false);
                return;
            case 4027: {
                // raise the volume step by step up to the target
                boolean rampFlag = ElveRioPlayerApplication.volumeRampFlag;
                int volume = message.arg1;
                // Steps from arg1 toward currentVolume every 100 ms; from 0 with step 2 and a
                // target of 8 it sets 2, 4, 6 and 8, then clears flagTwo.
                if (volume < ElveRioPlayerApplication.currentVolume) {
                    int newVolume = volume + volumeStep;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4027, newVolume, 0), 100L);
                    return;
                }
                this.flagTwo = false;
                return;
            }
            case 4028: {
                int ff06 = JNI.getInstance().ff06();
                boolean ff16 = JNI.getInstance().ff16();
                // Same polling as 4019, but it starts the engine without a seek.
                if (ff06 != 3 && (ff06 != 1 && ff06 != 2 || !ff16)) {
                    if (JNI.getInstance().ff17() == 2) {
                        onError(0);
                        return;
                    }
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4028), 100L);
                    return;
                }
                if (errorLogEnabled) {
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4031), 2000L);
                    return;
                }
                if (isBusy) {
                    if (!isAutoPlay) {
                        isAutoPlay = true;
                        isAutoPlay2 = false;
                        JNI.getInstance().ff08(0);
                        ElveRioPlayerApplication.audioMode = 1;
                        playbackController2.trackIndex = 0;
                        applyLevel((byte) 1);
                    } else {
                        int track = ElveRioPlayerApplication.audioMode != 1 ? 1 : 0;
                        if (JNI.getInstance().ff07() != track) {
                            JNI.getInstance().ff08(track);
                            applyLevel((byte) ElveRioPlayerApplication.audioMode);
                        }
                    }
                } else if (!isAutoPlay2) {
                    isAutoPlay = false;
                    isAutoPlay2 = true;
                    JNI.getInstance().ff08(1);
                    ElveRioPlayerApplication.audioMode = 0;
                    playbackController2.trackIndex = 1;
                    applyLevel((byte) 0);
                } else {
                    int track = ElveRioPlayerApplication.audioMode != 1 ? 1 : 0;
                    if (JNI.getInstance().ff07() != track) {
                        JNI.getInstance().ff08(track);
                        applyLevel((byte) ElveRioPlayerApplication.audioMode);
                    }
                }
                JNI.getInstance().ff04(true);
                return;
            }
            case 4031:
                if (errorLogEnabled) {
                    reportPlaybackError();
                }
                return;
            case 4032: {
                SongItem song = PlaylistManager.getInstance().first();
                // The watchdog for online YouTube songs: the web path goes to retryPlayback unless
                // paused, and the app path fails with 10005 when the player is not playing.
                if (song != null && song.id >= 1000000 && song.isYouTube) {
                    if (isLoading) {
                        if (ElveRioPlayerApplication.playerState != 4 && keypadMode != 4) {
                            retryPlayback();
                        }
                        return;
                    }
                    if (!playbackController2.isMediaPlayerPlaying()) {
                        onError(10005);
                    }
                }
                return;
            }
            case 4033:
                onComplete();
                return;
            case 4034:
                if (ElveRioPlayerApplication.autoHotspotEnabled) {
                    new HotspotTask(this, (byte) 2).execute(new Void[0]);
                }
                return;
            case 4035:
                if (!AppUtils.isNullOrEmpty((String) message.obj)) {
                    bannerStrokeView.setText((String) message.obj);
                    return;
                }
                showDefaultBanner();
                return;
            case 4037:
                pendingSong = PlaylistManager.getInstance().first();
                return;
            case 4039:
                if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.greeting)) {
                    greetingView.setText(ElveRioPlayerApplication.greeting);
                }
                uiHandler.removeMessages(4039);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4039),
                        ElveRioPlayerApplication.greetingMessagePeriodMs);
                return;
            case 4042:
                // Startup with a restored queue: leaves auto-play, stops everything and plays the
                // head.
                uiHandler.removeMessages(2003);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4022), 3000L);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4024), 3000L);
                if (isAutoPlay) {
                    isAutoPlay2 = false;
                }
                isBusy = false;
                stopPlayback(false);
                playTrack(PlaylistManager.getInstance().first());
                return;
            case 4043: {
                Map formats = (Map) message.obj;
                // Entries 1360 and 2510 of the message's map give the video and audio URLs, as in
                // playTrack's stored-format path.
                String mainUrl = ((Format) formats.get(1360)).getUrl();
                String extraUrl = ((Format) formats.get(2510)).getUrl();
                isCompletionPending = true;
                playbackController2.loadSource(mainUrl, extraUrl, false);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4003, 1, 0), 5000L);
                activityFinishing = false;
                return;
            }
            case 4044:
                reconnectHub();
                return;
            default:
                return;
        }
    }

    public final void pushSnapshotToRemotes() {
        Log.d("SMART_KARAOKE_PLAYER", "[RoomControl] MainActivity push snapshot to remotes");
        if (audioFocusHelper != null) {
            audioFocusHelper.pushSnapshot();
        }
    }

    public final void notifyQueueSize() {
        ArrayList songs = (ArrayList) gridAdapter.serverSocket;
        int newCount = songs.size();
        // An empty song list dispatches nothing. Otherwise the whole list is reported as changed.
        if (newCount > 0) {
            UpdateBatcher batcher = new UpdateBatcher(new ComponentWrapper(gridAdapter));
            batcher.change(0, newCount);
            batcher.flush();
        }
    }

    public final void resumePlayback() {
        // Pauses when the song is playing and no 4022 step is pending.
        if ((!uiHandler.hasMessages(4022)) && !activityFinishing && !hideScheduled && !((LinkedList) PlaylistManager.getInstance().items).isEmpty() && ElveRioPlayerApplication.playerState == 3) {
            pausePlayback(false);
        }
    }

    public final void tryResumeOrAdvance() {
        // A paused song resumes and a stopped one moves on, with the same guards as
        // resumePlayback.
        if ((!uiHandler.hasMessages(4022)) && !activityFinishing && !hideScheduled && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            int i = ElveRioPlayerApplication.playerState;
            if (i == 4) {
                resumeSong(false);
            } else if (i == 5) {
                playNextOrStop();
            }
        }
    }

    /**
     * Removes only a listener this class installed, so another listener set on the TextureView
     * stays.
     */
    public final void releaseTextureListener() {
        if (isDuneDevice()) {
            if (textureView != null && isActiveFlag) {
                if (textureView.getSurfaceTextureListener() == handlerCallback) {
                    textureView.setSurfaceTextureListener(null);
                }
            }
            isActiveFlag = false;
        } else {
            if (isSurfaceCreated) {
                surfaceView.getHolder().removeCallback(this);
                isSurfaceCreated = false;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        JNI jni = JNI.getInstance();
        // Exit needs ff116 to report true, and then a confirm dialog decides. 4007 restores the
        // fullscreen flags 2 s after the dialog opens.
        if (jni.ff116()) {
            String message = getString(R.string.exit_confirm);
            DeferredAction action = new DeferredAction(this, (byte) 0);
            new MessageDialog(this, message, R.string.yes, R.string.no, action).show();
            uiHandler.removeMessages(4007);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4007), 2000);
        } else {
            String busyMessage = getString(R.string.please_wait_a_moment);
            showToast(busyMessage);
        }
    }

    @Override
    public void onClick(View view) {
        uiHandler.removeMessages(4000);
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4000), 20000);
        int id = view.getId();
        switch (id) {
            case R.id.btnNext:
                Editable text = searchInput.getText();
                String inputCode = text.toString();
                if (inputCode.equalsIgnoreCase("check")) {
                    runSelfCheck();
                } else {
                    showControls();
                }
                break;
            case R.id.btnPlayPause:
                dispatchNextAction();
                break;
            case R.id.btnAudio:
                // The channel toggle works only for catalog songs (id below 1000000); online songs
                // only reapply the current mode.
                if (PlaylistManager.getInstance().first() == null || PlaylistManager.getInstance().first().id >= 1000000) {
                    applyLevel((byte) ElveRioPlayerApplication.audioMode);
                    return;
                }
                // 4023 allows one toggle per second.
                if (uiHandler.hasMessages(4023)) {
                    return;
                }
                Handler handler = uiHandler;
                Message msg = handler.obtainMessage(4023);
                handler.sendMessageDelayed(msg, 1000);
                boolean switched = false;
                if (alternateMode) {
                    JNI jni = JNI.getInstance();
                    int currentTracks = jni.ff09();
                    if (currentTracks == 2) {
                        if (ElveRioPlayerApplication.audioMode == 0) {
                            ElveRioPlayerApplication.audioMode = 1;
                        } else {
                            ElveRioPlayerApplication.audioMode = 0;
                        }
                        int libVlcTrack = (ElveRioPlayerApplication.audioMode == 1) ? 0 : 1;
                        jni.ff08(libVlcTrack);
                        playbackController2.trackIndex = (ElveRioPlayerApplication.audioMode != 1) ? 1 : 0;
                        switched = true;
                    }
                } else {
                    KaraokePlayer player = playbackController2;
                    int trackCount = player.getTrackCount();
                    if (trackCount > 1) {
                        int nextIndex;
                        if (ElveRioPlayerApplication.audioMode == 0) {
                            nextIndex = 1;
                            ElveRioPlayerApplication.audioMode = nextIndex;
                        } else {
                            nextIndex = 0;
                            ElveRioPlayerApplication.audioMode = nextIndex;
                        }
                        int playerTrack = (nextIndex != 1) ? 1 : 0;
                        player.selectAudioTrack(playerTrack);
                        switched = true;
                    }
                }

                if (switched) {
                    String labelText;
                    if (ElveRioPlayerApplication.audioMode == 0) {
                        labelText = "KARAOKE";
                    } else {
                        labelText = "MUSIC";
                    }
                    showModeLabel(labelText);
                }
                applyLevel((byte) ElveRioPlayerApplication.audioMode);
                break;
            case R.id.btnRepeat:
                restartOrAdvance();
                break;
            case R.id.btnSettings:
                openSettings();
                break;
        }
    }

    @Override
    public final void onComplete() {
        stopPlayers();
        if (adapter != null) {
            adapter.clear();
        }
        if (isCompletionPending) {
            isCompletionPending = false;
        }
        uiHandler.removeMessages(52);
        resetLyricsDisplay();
        uiHandler.removeMessages(4022);
        uiHandler.removeMessages(4023);
        uiHandler.removeMessages(4024);
        callbackQueue.cancelPending();
        currentPlayer = null;
        playlistView.setAdapter(null);
        playlistView.invalidate();
        if (downloadTask != null) {
            downloadTask.stop();
            downloadTask = null;
        }
        if (localServer != null) {
            localServer.stop();
            localServer = null;
        }
        if (bannerView.getVisibility() == View.VISIBLE) {
            bannerView.setVisibility(View.INVISIBLE);
        }
        uiHandler.removeMessages(4003);
        progressBar.setVisibility(View.INVISIBLE);
        setPlayButtonIcon(R.drawable.ic_action_play);
        // Auto-play and nonstop songs never get a score.
        if (isBusy || isNonstop) {
            ElveRioPlayerApplication.playerState = 0;
            showControls();
        } else if (!ElveRioPlayerApplication.scoringEnabled || isDownloading ||
                ElveRioPlayerApplication.playerState == -1 || ElveRioPlayerApplication.playerState == 5) {
            ElveRioPlayerApplication.playerState = 0;
            showControls();
        } else {
            ElveRioPlayerApplication.playerState = 0;
            updatePlayingState(false);
            isActive2 = false;
            if (controller != null) {
                controller.stopPlayer();
            }
            isActivityPaused = true;
            if (controller == null) {
                controller = new ComponentWrapper();
            }
            isActive2 = controller.playScoreFile(this);
            setTextIfChanged(scoreText, "");
            setTextIfChanged(reviewLabel, "");
            scoreView.setVisibility(View.VISIBLE);
            View panel = controlsPanel;
            if (panel.getVisibility() == View.VISIBLE) {
                hideControls();
            }
            isSearchVisible = false;
            // Random score between 86 and 100; 85 and 99 are raised to 100
            int randomBase = (new Random().nextInt(16)) + 85;
            if (randomBase == 99 || randomBase == 85) {
                randomBase = 100;
            }
            Message msg = uiHandler.obtainMessage(4002, 50, randomBase);
            msg.sendToTarget();
            Handler handler = uiHandler;
            Message msg2 = handler.obtainMessage(4027, 0, 0);
            handler.sendMessageDelayed(msg2, 100);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                isPrepared = false;
                player.stop();
                mediaPlayer.reset();

                if (isDuneDevice()) {
                    SurfaceTexture surfaceTexture = null;
                    if (textureView != null) {
                        surfaceTexture = textureView.getSurfaceTexture();
                    }
                    createVideoSurface(surfaceTexture);
                    if (videoSurface == null || !videoSurface.isValid()) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        return;
                    }
                    mediaPlayer.setSurface(videoSurface);
                } else {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
                if (isNonstop) {
                    mediaPlayer.setDataSource(currentPath);
                } else {
                    mediaPlayer.setDataSource(currentVideoPath);
                }
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                mediaPlayer.prepareAsync();
                View panel = getVideoView();
                if (panel != null) {
                    panel.requestLayout();
                    panel.invalidate();
                }
            } catch (Exception e) {
                // A failed restart leaves the player as it is
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        String[] packages = AppUtils.WEBVIEW_PACKAGES;

        SharedPreferences prefs = getSharedPreferences("smart_karaoke_player", MODE_PRIVATE);
        int languageCode = prefs.getInt("key_language", 0);

        String localeCode;
        if (languageCode == 1) {
            localeCode = "en";
        } else {
            localeCode = "";
        }

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale locale = new Locale(localeCode);
        config.locale = locale;

        resources.updateConfiguration(config, dm);

        newConfig.locale = null;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onConnected() {
        hubClient.startSession();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration myConfig = resources.getConfiguration();
        String[] stringTable = StringUtils2.stringTable;
        int ENGLISH = 1;
        int selectedLanguageIndex = getSharedPreferences("smart_karaoke_player", MODE_PRIVATE).getInt("key_language", 0);
        // {0 - automatic}, {1 - English}
        if (selectedLanguageIndex == 0) {
            File languageFile = new File(CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/language.txt"));
            if (languageFile.exists()) {
                languageFile.delete();
            }
        }

        String newLanguage="";
        if(selectedLanguageIndex==ENGLISH) {
            newLanguage="en";
        }

        Locale myLocale = new Locale(newLanguage);
        myConfig.locale = myLocale;
        resources.updateConfiguration(myConfig, displayMetrics);

        volumeLabel = getString(R.string.volume);

        File file = new File(CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/user.pwd"));

        // The encoded key comes from the application or from sp.txt, and it is decoded with
        // ByteCodec. When that gives nothing, user.pwd is read if it is longer than 8 bytes.
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.encodedKey)) {
            ElveRioPlayerApplication.encodedKey = AppUtils.readTextFile(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/sp.txt");
        }
        byte[] keyc=null;
        boolean decoded = false;
        if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.encodedKey))
            try {
                keyc = ByteCodec.decode(ElveRioPlayerApplication.encodedKey.getBytes(StandardCharsets.US_ASCII));
                decoded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        // fall back to the key file when there is no usable encoded key
        if (!decoded && file.exists() && file.length() > 8){
            try (FileInputStream input = new FileInputStream(file)) {
                keyc = new byte[(int) file.length()];
                input.read(keyc);
            } catch (Exception e) {
                keyc = null;
            }
        }
        int activeCode = getSharedPreferences("smart_karaoke_player", MODE_PRIVATE).getInt("key_active_code", 0);
        // ff96 gets the key bytes with the activation code, and is not called at all without a
        // key.
        if(keyc!=null) {
            JNI.getInstance().ff96(keyc, keyc.length, activeCode);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        setContentView(BaseComponent.createContentView(this, ElveRioPlayerApplication.layoutStyle, false));
        // The results fragment is added only once, so a recreated activity reuses the existing
        // one.
        if (getFragmentManager().findFragmentById(R.id.searchResultFragment) == null) {
            FragmentManager fragmentManager = getFragmentManager();
            BackStackTransaction backStackTransaction = new BackStackTransaction(fragmentManager);
            backStackTransaction.doAddOp(R.id.searchResultFragment, new RowGridFragment(), null, 1);
            // Adding to the back stack is refused here, which keeps the fragment from being
            // popped.
            if (backStackTransaction.addToBackStack) {
                Logger2.reportError("This transaction is already being added to the back stack");
                return;
            }
            backStackTransaction.allowAddToBackStack = false;
            backStackTransaction.commit();
        }

        InnerTube.getInstance().checkDynamicPluginUpdateInMainScreen("MainActivity");

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        Integer.parseInt(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
        Integer.parseInt(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        playRandomMode = getSharedPreferences("smart_karaoke_player", MODE_PRIVATE).getInt("key_play_random", -1);

        // -1 only appears when nothing has been stored yet, so first runs get a default: mode 2
        // with the default keyword in useAppFolder, otherwise 1. The read below then uses 1 as its
        // fallback.
        if(playRandomMode == -1) {
            if(ElveRioPlayerApplication.useAppFolder) {
                AppUtils.setIntPref(2, this, "key_play_random");
                AppUtils.setStringPref(this, "key_play_random_keyword", "NhacMoi");
            } else {
                AppUtils.setIntPref(1, this, "key_play_random");
            }
        }

        playRandomMode = getSharedPreferences("smart_karaoke_player", MODE_PRIVATE).getInt("key_play_random", 1);

        autoPlayEnabled = playRandomMode>0;

        currentSongName = "";
        // Modes above 1 need a stored keyword, and without one the mode falls back to 1.
        if(playRandomMode>1) {
            String keyword = AppUtils.getStringPref(this, "key_play_random_keyword");
            if(!AppUtils.isNullOrEmpty(keyword)) {
                if(playRandomMode==2) {
                    currentSongName = "/" + keyword + "/";
                }else {
                    currentSongName = AppUtils.normalizeTitle(keyword);
                }
            }else {
                playRandomMode = 1;
            }
        }

        if(autoPlayEnabled && ElveRioPlayerApplication.useAppFolder) {
            if(AppUtils.isNullOrEmpty(currentSongName)) {

                playRandomMode = 2;
                // useAppFolder always needs a keyword, so the default folder is forced and saved.
                currentSongName = "/NhacMoi/";
                AppUtils.setIntPref(2, this, "key_play_random");
                AppUtils.setStringPref(this, "key_play_random_keyword", "NhacMoi");
            }
        }

        ElveRioPlayerApplication.scoringEnabled = defaultPrefs.getBoolean("scoring", false);

        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putBoolean("play_random", autoPlayEnabled);
        editor.putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled);
        editor.commit();

        ElveRioPlayerApplication.hotspotName = defaultPrefs.getString("hotspot_name", "KARAOKE");
        ElveRioPlayerApplication.hotspotPassword = defaultPrefs.getString("hotspot_password", "12345678");
        ElveRioPlayerApplication.hideRemoteInfo = defaultPrefs.getBoolean("hide_remote_info", false);

        // The player name uses the same preference as the hotspot name, with its own default.
        ElveRioPlayerApplication.playerName = defaultPrefs.getString("hotspot_name", "SKPLAYER");
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.playerName)) {
            ElveRioPlayerApplication.playerName = "SKPLAYER";
        }

        //********************************** init variables ***************************************/
        downloadingNonstop = false;
        checkSongIndex = 0;

        isQ100Device =false;

        nonstopPlayCount = 0;
        adCount = 0;
        dayCountback = 0;

        // Free space in MB divided by 30: 3000 MB gives 100, and anything under 60 MB gives the
        // minimum of 2.
        retryDelay = 20;
        try {
            long availableMB = DeviceUtils.getAvailableStorageMb(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath());
            retryDelay = (int)(availableMB / 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(retryDelay < 2) retryDelay = 2;

        skipCount = 0;
        maxSongDuration = 1000000;

        errorLogEnabled = false;

        isPaused = false;
        focusInList = false;
        currentIndex2 = -1;
        currentSongId2 = -1;
        hintCounter=0;

        lastPlaylistIndex=-1;

        ElveRioPlayerApplication.voiceVolume = 0;
        this.isActivityPaused = false;
        isMicEnabled =false;

        ElveRioPlayerApplication.voiceLockState = 0;
        isDownloading = false;

        // With a folder flag, the background video is the fixed file under the song root.
        if (ElveRioPlayerApplication.useElveRioFolder || ElveRioPlayerApplication.useAppFolder) {
            isPlayingLocal = true;
            currentVideoPath = StringUtils.appendBoth(new StringBuilder(), ElveRioPlayerApplication.songRootPath, "skplayer.mkv");
            pendingArgs = null;
        }

        if(AppUtils.isNullOrEmpty(currentVideoPath)) {
            isPlayingLocal = false;
        }else {
            pendingArgs = null;
        }

        // Without a usable background video, the catalog's .s4k files are collected and rebased
        // like playTrack's paths, for the 4005 rotation.
        File mFile = AppUtils.isBlank(currentVideoPath) ? null : new File(currentVideoPath);
        if(mFile==null || !mFile.exists() || !mFile.isFile()) {
            isPlayingLocal = false;

            if(pendingArgs == null) {
                ArrayList<String> files = new ArrayList<>();
                int cnt = JNI.getInstance().ff82();

                for (int i = 0; i < cnt; ++i) {
                    String fileName = JNI.getInstance().ff74(i);
                    if (fileName.endsWith(".s4k")) {
                        files.add(fileName);
                    }
                }

                int n = files.size();
                if (n > 0) {
                    pendingArgs = new String[n];

                    for (int runtIdx = 0; runtIdx < n; runtIdx++) {
                        String fileName = files.get(runtIdx);
                        if (ElveRioPlayerApplication.useElveRioFolder) {
                            // A leading '#' marks a name relative to the server root: the '#' is
                            // dropped and the rest goes after songRootPath.
                            if (fileName.charAt(0) == '#') {
                                fileName = StringUtils.appendSuffixFrom(new StringBuilder(), ElveRioPlayerApplication.songRootPath, fileName, 1);
                            } else {
                                int pos = fileName.indexOf("/elverio/");
                                fileName = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, pos, 14, fileName);
                            }
                        }
                        if (ElveRioPlayerApplication.useAppFolder) {
                            // Names starting with "http" pass through unchanged; only local names
                            // are rebased onto songRootPath.
                            if (fileName.startsWith("http")) {
                                // remote URLs are kept as they are

                            } else if (fileName.charAt(0) == '#') {
                                fileName = StringUtils.appendSuffixFrom(new StringBuilder(), ElveRioPlayerApplication.songRootPath, fileName, 1);
                            } else {
                                if(fileName.contains("/SKPLAYER/")) {
                                    int pos = fileName.indexOf("/SKPLAYER/");
                                    fileName = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, pos, 10, fileName);
                                }else if(fileName.contains("KaraokeAndroid4K")) {
                                    int pos = fileName.indexOf("/KaraokeAndroid4K/");
                                    fileName = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, pos, 18, fileName);
                                }else {
                                    int pos = fileName.indexOf("/KaraokeAndroid/");
                                    fileName = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, pos, 16, fileName);
                                }
                            }
                        }

                        pendingArgs[runtIdx] = fileName;
                    }
                }
            }
        }

        // The nonstop background is a fixed file in the app folder on NAS, otherwise under the
        // song root. A missing file leaves currentPath null.
        if (ElveRioPlayerApplication.isNas) {
            currentPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/smb_nonstop.mkv");
        } else {
            currentPath = StringUtils.appendBoth(new StringBuilder(), ElveRioPlayerApplication.songRootPath, "nonstop.mkv");
        }
        if (!new File(currentPath).exists()) {
            currentPath = null;
        }

        // With the nonstop background on, an app-folder copy is used. An older stored version, or
        // no file at all, starts a download thread when a URL is set.
        if (ElveRioPlayerApplication.nonstopBackgroundEnabled && AppUtils.isNullOrEmpty(currentPath)) {
            currentPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/nonstop.mkv");

            if (new File(currentPath).exists()) {
                int backgroundVersion = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_nonstop_background_url_version");
                if (backgroundVersion < ElveRioPlayerApplication.nonstopBackgroundUrlVersion && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.nonstopBackgroundUrl)) {
                    downloadingNonstop = true;
                    Thread backgroundDownloadThread = new Thread(new MainActivityTask2(this, (byte) 3));
                    backgroundDownloadThread.start();
                }
            } else {
                currentPath = null;
                if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.nonstopBackgroundUrl)) {
                    downloadingNonstop = true;
                    Thread backgroundDownloadThread = new Thread(new MainActivityTask2(this, (byte) 2));
                    backgroundDownloadThread.start();
                }
            }
        }

        audioRoutingSet = false;
        // One device family on API 17 gets its audio routing forced through setprop and
        // setParameters.
        if (AppUtils.SDK_LEVEL == 17 && DeviceInfo2.getInstance().model.toLowerCase().startsWith("smk")) {
            try {
                Runtime.getRuntime().exec("setprop audio.routing 2").waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioManager.setParameters("audio_devices_out_active=AUDIO_CODEC");
        }

        // maxVolume starts at the system maximum, is replaced for the listed models, and finally
        // by key_max_volume when that is positive.
        ElveRioPlayerApplication.systemMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ElveRioPlayerApplication.maxVolume = ElveRioPlayerApplication.systemMaxVolume;

        if (DeviceInfo2.getInstance().model.equalsIgnoreCase("Q100") ||
                DeviceInfo2.getInstance().model.equalsIgnoreCase("Q100Karaoke") ||
                DeviceInfo2.getInstance().model.equalsIgnoreCase("A15")) {
            isQ100Device = true;
            ElveRioPlayerApplication.maxVolume = 13;
        } else if (DeviceInfo2.getInstance().model.equalsIgnoreCase("EGREAT_A10_II_EN") ||
                DeviceInfo2.getInstance().model.equalsIgnoreCase("EGREAT_A10_RS232_EN")) {
            ElveRioPlayerApplication.maxVolume = 60;
        }

        int volume = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_max_volume");
        if (volume > 0) {
            ElveRioPlayerApplication.maxVolume = volume;
        }

        isBusy = false;

        inputBuffer = new StringBuffer();
        // The number bar's template is as wide as the indexed song codes (the first song's code:
        // 10001 gives 00000); with no songs indexed, digits open the search panel instead.
        ElveRioPlayerApplication.numberTemplate = JNI.getInstance().ff82() > 0 ? JNI.getInstance().ff71(0).replaceAll(".", "0") : "";
        ElveRioPlayerApplication.numberInputEnabled = !ElveRioPlayerApplication.numberTemplate.isEmpty();
        brightnessStep = 6;

        // The default volume is the system maximum times startupVolumePercent: 15 with 0.5 gives
        // 7. A positive key_default_volume_2 replaces it, and it is capped at maxVolume.
        ElveRioPlayerApplication.defaultVolume = (int) (ElveRioPlayerApplication.systemMaxVolume * ElveRioPlayerApplication.startupVolumePercent);
        volume = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_default_volume_2");
        if (volume > 0) {
            ElveRioPlayerApplication.defaultVolume = volume;
        }
        if (ElveRioPlayerApplication.defaultVolume > ElveRioPlayerApplication.maxVolume) {
            ElveRioPlayerApplication.defaultVolume = ElveRioPlayerApplication.maxVolume;
        }
        ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.defaultVolume;
        volumeStep = 1;
        if (ElveRioPlayerApplication.systemMaxVolume > 20) {
            volumeStep = 2;
        }
        if (ElveRioPlayerApplication.systemMaxVolume > 50) {
            volumeStep = 5;
        }

        // The stream starts muted, and the 4027 ramp raises it once a song is ready.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        flagTwo = false;

        initViews();

        uiHandler = new ActivityMessageHandler(this, (byte) 3);

        // If the server thread fails to start, audioFocusHelper stays null.
        try {
            audioFocusHelper = new HttpServerThread(uiHandler);
            audioFocusHelper.start();
        } catch (IOException e) {
            // do nothing
        }
        RoomControl roomControl = RoomControl.getInstance();
        // A connected room control gets command and scene listeners and a snapshot for the
        // remotes; otherwise polling starts with a fog listener.
        if(roomControl.connected) {
            RoomControl roomControl2 = RoomControl.getInstance();
            roomControl2.commandListener = new YouTubeStartWatchdog(this);
            roomControl2.sceneListener = new YouTubeStartWatchdog(this);

            pushSnapshotToRemotes();
        }else {
            roomControl.fogListener = new RowClickListener(this);
            roomControl.startPolling();
        }

        ElveRioPlayerApplication.playerReady = true;

        try {
            String ipv4 = AppUtils.getAnyIpv4Address();
            if (!AppUtils.isNullOrEmpty(ipv4)) {
                ElveRioPlayerApplication.localIpAddress = ipv4;
                // remoteSlot is the last octet plus one, so an address ending in .20 gives 21.
                // Any parse failure resets it to 0.
                int lastIdx = ipv4.lastIndexOf('.');
                ipv4 = ipv4.substring(lastIdx+1);
                ElveRioPlayerApplication.remoteSlot = Integer.parseInt(ipv4) + 1;
            }else {
                ElveRioPlayerApplication.localIpAddress = AppUtils.getPrivateIpv4Address();
            }
        } catch (Exception e) {
            ElveRioPlayerApplication.remoteSlot = 0;
            e.printStackTrace();
        }

        try {
            // The helpers that throw IOException stay null, which onDestroy checks.
            cacheManager = new ConnectionCache((byte) 1);
        } catch (IOException e) {
            // do nothing
        }
        try {
            if (false) {
                throw (IOException) null;
            }
            mediaFetcher = new ImageLoader((byte) 2);
        } catch (IOException e) {
            // do nothing
        }

        ActivityCleanupThread mCleaner = new ActivityCleanupThread(this);
        mCleaner.start();

        Thread priorityThread = new PriorityThread((byte) 1);
        priorityThread.setPriority(Thread.NORM_PRIORITY);
        priorityThread.start();

        updateTitle("");

        if (autoPlayEnabled) {
            JNI.getInstance().ff63(playRandomMode, currentSongName);
        }

        if (((LinkedList) PlaylistManager.getInstance().items).size() > 0) {
            // priority to playlist
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4042), 3000);
        } else if (ElveRioPlayerApplication.useElveRioFolder || ElveRioPlayerApplication.useAppFolder) {
            // Startup without a restored queue follows the same order as playNextOrStop: startup
            // video, random catalog item, auto-play, or the idle prompt.
            if (ElveRioPlayerApplication.startupVideoEnabled && !ElveRioPlayerApplication.startupVideoStarted && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.startupVideoUrl)) {
                ElveRioPlayerApplication.startupVideoStarted = true;
                if (audioFocusHelper != null) audioFocusHelper.notifySongChanged();
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4018), ElveRioPlayerApplication.startupDelay);
            } else if (ElveRioPlayerApplication.startupPlayMode < 1 && SoundCloudCatalog.getSecondary().items.size() > 0) {
                // With a folder flag, skipCount counts only when the catalog has songs and
                // auto-play is on; without one it always counts.
                if (JNI.getInstance().ff82() > 0 && autoPlayEnabled) {
                    skipCount++;
                }
                progressBar.setVisibility(View.VISIBLE);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4018), ElveRioPlayerApplication.startupDelay);
            } else if (ElveRioPlayerApplication.startupPlayMode < 2 && JNI.getInstance().ff82() > 0 && autoPlayEnabled) {
                progressBar.setVisibility(View.VISIBLE);
                // 4021 sets the default background once isDownloading is false, checking again
                // every 3 s.
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4021), 3000);
            } else {
                if (ElveRioPlayerApplication.getDefaultBackground() != null) {
                    setBackgroundBitmap(ElveRioPlayerApplication.getDefaultBackground()); // show the default background image
                }

                uiHandler.removeMessages(2003);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleDelay);

                showMessage(0, getString(R.string.please_select_song));
            }
        } else {
            if (ElveRioPlayerApplication.startupVideoEnabled && !ElveRioPlayerApplication.startupVideoStarted && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.startupVideoUrl)) {
                ElveRioPlayerApplication.startupVideoStarted = true;
                if (audioFocusHelper != null) audioFocusHelper.notifySongChanged();
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4018), ElveRioPlayerApplication.startupDelay);
            } else if (ElveRioPlayerApplication.startupPlayMode < 1 && SoundCloudCatalog.getSecondary().items.size() > 0) {
                skipCount++;
                progressBar.setVisibility(View.VISIBLE);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4018), ElveRioPlayerApplication.startupDelay);
            } else if (ElveRioPlayerApplication.startupPlayMode < 2 && JNI.getInstance().ff82() > 0 && autoPlayEnabled) {
                progressBar.setVisibility(View.VISIBLE);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4021), 3000);
            } else {
                if (ElveRioPlayerApplication.getDefaultBackground() != null) {
                    setBackgroundBitmap(ElveRioPlayerApplication.getDefaultBackground()); // show the default background image
                }

                uiHandler.removeMessages(2003);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleDelay);

                showMessage(0, getString(R.string.please_select_song));
            }
        }

        // The remote-info loop (4025) runs unless remote info is hidden.
        if (!ElveRioPlayerApplication.hideRemoteInfo) {
            if (uiHandler != null) {
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4025), 5000);
            }
        }
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4039), 5000);

        if (!downloadingNonstop) {
            // 2001 is not scheduled while the nonstop video downloads.
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2001), 5000);
        }

        // The 2000 message fires after two minutes, and never in isNas.
        if (!ElveRioPlayerApplication.isNas) {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2000), 120000);
        }

        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2004), ElveRioPlayerApplication.qrLogoDelay);
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2005), ElveRioPlayerApplication.extraImageDelay);

        // Using Player Hub mode
        boolean roomControlEnabled = defaultPrefs.getBoolean("remote_qr", false);
        // A hub client is made only when remote QR mode or a hub id is set.
        if(roomControlEnabled || !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.playerHubId)){
            Looper looper = Looper.getMainLooper();
            Handler handler = new Handler(looper);
            hubClient = new PlayerHubClient("", handler);
            hubClient.addListener(this);
            hubClient.connectAsync();

        }

        commandReceiver = new KaraokeReceiver(this, (byte) 2);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_HIDE_ACTIVITY");
        filter.addAction("ACTION_KARAOKE_PING");
        filter.addAction("ACTION_SHOW_KARAOKE");

        // From Android 13 a flag is required, and 2 is Context.RECEIVER_EXPORTED, so broadcasts
        // with these actions from other apps are delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commandReceiver, filter, 2);
        } else {
            registerReceiver(commandReceiver, filter);
        }
    }

    @Override
    public final void onDestroy() {
        // Runs while uiHandler still exists, because hidePlayCounter removes a message through it.
        hidePlayCounter();
        CrossfadeImageLoader loader = this.backgroundLoader;
        if (loader != null && !loader.released) {
            loader.stop();
            loader.released = true;
            loader.switcher.removeOnAttachStateChangeListener(loader);
            loader.executor.shutdown();
        }
        this.pendingRunnable = null;
        MediaSourceHelper displayAdapter = this.adapter;
        if (displayAdapter != null)
            displayAdapter.clear();
        stopProgressUpdates();
        this.callbackQueue.close();
        this.activityFinishing = false;
        this.hideScheduled = false;
        setAudioFocus(false);
        this.isActive2 = false;
        if (this.controller != null)
            this.controller.stopPlayer();
        LyricsView greeting = this.greetingView;
        if (greeting != null) {
            greeting.hidden = true;
            greeting.lastFrameTime = 0L;
            greeting.releaseBuffer();
            greeting.invalidate();
        }
        ImageLoader.getInstance().shutdown();
        // The volume saved before muting is restored on the way out.
        if (this.audioManager != null)
            this.audioManager.setStreamVolume(3, ElveRioPlayerApplication.savedVolume, 0);
        super.onDestroy();
        if (this.hubClient != null) {
            this.hubClient.removeListener(this);
            this.hubClient.disconnect();
        }
        try {
            unregisterReceiver(this.commandReceiver);
        } catch (Exception exception) {
        }
        // A hotspot started for source mode 1 is turned off and Wi-Fi turned back on.
        if (ElveRioPlayerApplication.sourceMode == 1 && ElveRioPlayerApplication.hotspotEnabled) {
            HotspotManager hotspot = HotspotManager.create(this.wifiManager);
            if (hotspot != null && hotspot.isEnabled()) {
                hotspot.setEnabled(hotspot.getConfiguration(), false);
                this.wifiManager.setWifiEnabled(true);
            }
        }
        JNI.getInstance().ff88();
        JNI.getInstance().ff189();
        JNI.getInstance().ff10();
        RoomControl room = RoomControl.getInstance();
        room.fogListener = null;
        room.sceneListener = null;
        room.commandListener = null;
        if (this.audioFocusHelper != null) {
            this.audioFocusHelper.shutdown();
            this.audioFocusHelper = null;
        }
        if (this.serverRunner != null) {
            this.serverRunner.cancelled = true;
            this.serverRunner = null;
        }
        RemoteDiscoveryThread discovery = ElveRioPlayerApplication.discoveryThread;
        if (discovery != null)
            discovery.running = false;
        if (this.cacheManager != null) {
            this.cacheManager.stop();
            this.cacheManager = null;
        }
        if (this.mediaFetcher != null) {
            this.mediaFetcher.shutdown();
            this.mediaFetcher = null;
        }
        RemoteStorage.getInstance().close();
        hidePlayCounter();
        RoomControl.getInstance().pauseScene();
        if (this.uiHandler != null) {
            this.uiHandler.removeMessages(2005);
            this.uiHandler.removeMessages(2004);
            this.uiHandler.removeMessages(4042);
            this.uiHandler.removeMessages(2003);
            this.uiHandler.removeMessages(2002);
            this.uiHandler.removeMessages(2001);
            this.uiHandler.removeMessages(2000);
            this.uiHandler.removeMessages(4039);
            this.uiHandler.removeMessages(4040);
            this.uiHandler.removeMessages(4038);
            this.uiHandler.removeMessages(4037);
            this.uiHandler.removeMessages(4019);
            this.uiHandler.removeMessages(52);
            stopProgressUpdates();
            this.uiHandler.removeMessages(4021);
            this.uiHandler.removeMessages(4018);
            this.uiHandler.removeMessages(4032);
            this.uiHandler.removeMessages(4044);
            this.uiHandler.removeMessages(4043);
            this.uiHandler.removeMessages(4000);
            this.uiHandler.removeMessages(4001);
            this.uiHandler.removeMessages(4003);
            this.uiHandler.removeMessages(4006);
            this.uiHandler.removeMessages(4007);
            this.uiHandler.removeMessages(4009);
            this.uiHandler.removeMessages(4011);
            this.uiHandler.removeMessages(4034);
            this.uiHandler.removeMessages(4012);
            this.uiHandler.removeMessages(4013);
            this.uiHandler.removeMessages(4014);
            this.uiHandler.removeMessages(4015);
            this.uiHandler.removeMessages(4022);
            this.uiHandler.removeMessages(4041);
            this.uiHandler.removeMessages(4023);
            this.uiHandler.removeMessages(4024);
            this.uiHandler.removeMessages(4025);
            this.uiHandler.removeMessages(4035);
        }
        // removeCallbacksAndMessages(null) drops every message and callback still queued,
        // including codes the list above doesn't name.
        if (this.uiHandler != null)
            this.uiHandler.removeCallbacksAndMessages(null);
        if (this.playbackController2 != null) {
            this.playbackController2.release();
            this.playbackController2 = null;
        }
        this.uiHandler = null;
        if (this.youTubePlayerView != null) {
            this.youTubePlayerView.g();
            this.youTubePlayerView = null;
        }
        this.playbackController = null;
        if (this.isMicEnabled)
            android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onError(int code) {
        handleError(code, null);
    }

    @Override
    public final void onMessage(MsgEnvelope envelope) {
        if ("cmd".equals(envelope.kind) || "query".equals(envelope.kind)) {
            String op = envelope.op;
            switch (op) {
                case "volume_up":
                    volumeUp();
                    return;
                case "queue_move_up": {
                    // A missing position reads as -1, which codes 11, 12 and 13 ignore.
                    int position = envelope.readInt("position", -1);
                    this.uiHandler.obtainMessage(11, position, 0).sendToTarget();
                    return;
                }
                case "queue_move_first": {
                    int position = envelope.readInt("position", -1);
                    this.uiHandler.obtainMessage(12, position, 0).sendToTarget();
                    return;
                }
                case "replay":
                    this.uiHandler.obtainMessage(20).sendToTarget();
                    return;
                case "search": {
                    String keyword = envelope.readString("keyword", "");
                    String rid = envelope.rid;
                    String caller = envelope.readString("caller", "");
                    if (!AppUtils.isNullOrEmpty(keyword) && !AppUtils.isNullOrEmpty(rid) && !AppUtils.isNullOrEmpty(caller)) {
                        // A search needs a keyword, a request id and a caller; otherwise nothing
                        // runs and nothing is answered.
                        new Thread(new SearchResultTask(this, keyword, caller, rid, (byte) 1)).start();
                    }
                    break;
                }
                case "volume_down":
                    volumeDown();
                    return;
                case "request_state_snapshot":
                    if (this.hubClient != null) {
                        SongItem current = PlaylistManager.getInstance().first();
                        Map map = current != null
                                ? MsgEnvelope.songMap(current.id, current.title, current.artist, current.path, current.thumbnailUrl)
                                : null;
                        ArrayList list = PlaylistManager.getInstance().toSongMaps();
                        PlayerHubClient client = this.hubClient;
                        client.publishEvent(MsgEnvelope.stateSnapshot(client.getSid(),
                                ElveRioPlayerApplication.playerState == 3, ElveRioPlayerApplication.audioMode,
                                this.currentPosition, this.durationMs, map, list));
                        return;
                    }
                    break;
                case "queue_remove": {
                    int position = envelope.readInt("position", -1);
                    this.uiHandler.obtainMessage(13, position, 0).sendToTarget();
                    return;
                }
                case "res": {
                    SongItem song = new SongItem();
                    song.songId = envelope.readInt("songId", -1);
                    song.title = envelope.readString("title", "");
                    song.artist = envelope.readString("singer", "");
                    song.thumbnailUrl = envelope.readString("thumbnail", "");
                    // path and videoId both receive the id. A songId of -1 makes message 65 use
                    // addSong instead of the catalog.
                    song.path = song.videoId = envelope.readString("youtubeId", "");
                    song.isYouTube = true;
                    this.uiHandler.obtainMessage(65, song).sendToTarget();
                    return;
                }
                case "next":
                    this.uiHandler.obtainMessage(7).sendToTarget();
                    return;
                case "play":
                    this.uiHandler.obtainMessage(4).sendToTarget();
                    return;
                case "seek": {
                    int position = envelope.readInt("position", -1);
                    this.uiHandler.obtainMessage(53, position, 0).sendToTarget();
                    return;
                }
                case "vocal_toggle": {
                    int track = envelope.readInt("track", 0);
                    this.uiHandler.obtainMessage(8, track, 0).sendToTarget();
                    return;
                }
                case "pause":
                    this.uiHandler.obtainMessage(5).sendToTarget();
                    return;
                case "res_1st": {
                    SongItem song = new SongItem();
                    song.songId = envelope.readInt("songId", -1);
                    song.title = envelope.readString("title", "");
                    song.artist = envelope.readString("singer", "");
                    song.thumbnailUrl = envelope.readString("thumbnail", "");
                    song.path = song.videoId = envelope.readString("youtubeId", "");
                    song.isYouTube = true;
                    this.uiHandler.obtainMessage(66, song).sendToTarget();
                    return;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public final void onPause() {
        this.isResumed = false;
        AutoPlayController timer = this.dialogHandler;
        if (timer != null)
            timer.pause();
        stopProgressUpdates();
        super.onPause();
        // The service is told about the pause.
        sendServiceBroadcast("KARAOKE_PAUSE", null);
        AppUtils.setIntPref(ElveRioPlayerApplication.savedVolume, this, "key_volume");
        updatePausedState(true);
        this.uiHandler.removeMessages(4005);
        View view = getPlayerWrapper();
        if (view != null && view.getVisibility() == View.VISIBLE && this.mediaPlayer != null) {
            this.resumePreviewVideo = true;
            stopPreviewVideo();
            this.surfaceHolder = null;
            setSurfaceHidden(true);
        }
        cancelPendingTasks();
        if (this.appLogRequested)
            showAppLog();
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        MediaPlayer preview = this.mediaPlayer;
        if (preview != null) {
            // The background video is always silent; the song's audio comes from the song players.
            preview.setVolume(0.0F, 0.0F);
            int videoWidth = this.mediaPlayer.getVideoWidth();
            int videoHeight = this.mediaPlayer.getVideoHeight();
            if (videoWidth > 0 && videoHeight > 0 && !this.videoSizeApplied) {
                this.videoSizeApplied = true;
                applyVideoSize(videoWidth, videoHeight);
            }
            // start the muted preview at a random tenth of the clip
            int step = this.mediaPlayer.getDuration() / 10;
            int startPosition = new Random().nextInt(10) * step;
            if (startPosition > 0)
                this.mediaPlayer.seekTo(startPosition);
            this.mediaPlayer.start();
            Handler handler = this.uiHandler;
            // 4015 then loops the clip before it ends.
            handler.sendMessageDelayed(handler.obtainMessage(4015), 2000L);
        }
    }

    @Override
    public final void onReconnected() {
    }

    @Override
    public final void onReconnecting() {
    }

    @Override
    public final void onResume() {
        sendServiceBroadcast("KARAOKE_RESUME", null);
        getWindow().getDecorView().setSystemUiVisibility(6);
        super.onResume();
        this.isResumed = true;
        AutoPlayController timer = this.dialogHandler;
        if (timer != null && this.isLoading && !this.youTubeStopped) {
            int state = ElveRioPlayerApplication.playerState;
            if (state != 4 && state != 5 && state != -1)
                timer.resume();
        }
        String address = StringUtils2.getIpAddress();
        // Source mode 1 expects the hotspot address; otherwise 4011 retries the hotspot setup
        // after 3 s.
        if (ElveRioPlayerApplication.sourceMode == 1) {
            if (!address.equalsIgnoreCase("192.168.43.1")) {
                this.hintText.setText(getResources().getString(com.elverio.playerpro.R.string.no_network_connection));
                this.uiHandler.removeMessages(4011);
                Handler handler = this.uiHandler;
                handler.sendMessageDelayed(handler.obtainMessage(4011), 3000L);
            } else {
                showNetworkAddress(address);
            }
        } else if (!AppUtils.isNullOrEmpty(address)) {
            showNetworkAddress(address);
        } else {
            this.hintText.setText(getResources().getString(com.elverio.playerpro.R.string.no_network_connection));
        }
        setPlaybackActive(true);
        if (this.resumePreviewVideo) {
            this.resumePreviewVideo = false;
            if (preparePreviewVideo())
                schedulePreviewStart();
        }
    }

    @Override
    public final void onSessionRecreated(String sid, String token, String pairCode, String qrUrl) {
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.connectedSession)) {
            this.photoView.setVisibility(View.VISIBLE);
            this.photoView.loadLocation(qrUrl, true);
            showStatusMessage(0, getString(com.elverio.playerpro.R.string.scan_qr_to_select_song));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        CrossfadeImageLoader loader = this.backgroundLoader;
        if (loader != null) {
            Bitmap bitmap = ElveRioPlayerApplication.getBackgroundBitmap();
            if (!loader.released && !loader.started) {
                loader.started = true;
                loader.start(bitmap);
            }
        }
        if (this.wasStopped) {
            Runnable action = this.pendingRunnable;
            if (action != null)
                action.run();
        }
        this.wasStopped = false;
    }

    @Override
    public final void onStartSessionResult(String sid, String token, String qrUrl) {
        Log.d("SMART_KARAOKE_PLAYER", "Started. SID=" + sid);
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.connectedSession)) {
            this.photoView.setVisibility(View.VISIBLE);
            this.photoView.loadLocation(qrUrl, true);
            showStatusMessage(0, getString(com.elverio.playerpro.R.string.scan_qr_to_select_song));
        }
    }

    @Override
    public final void onStop() {
        this.wasStopped = true;
        CrossfadeImageLoader loader = this.backgroundLoader;
        if (loader != null)
            loader.stop();
        super.onStop();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        this.uiHandler.removeMessages(4000);
        Handler handler = this.uiHandler;
        handler.sendMessageDelayed(handler.obtainMessage(4000), 20000L);
        if (ev.getAction() == 0 && !this.isActivityPaused &&
                this.controlsPanel.getVisibility() == View.INVISIBLE)
            showControlPanel();
        return super.onTouchEvent(ev);
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        if (width > 0 && height > 0 && !this.videoSizeApplied) {
            this.videoSizeApplied = true;
            applyVideoSize(width, height);
        }
    }

    /**
     * Restart control, blocked for 3 s by 4024. With a pendingSong, that song goes back in the
     * queue to play next, followed by the current one unless auto-play filled the queue. Otherwise
     * the head is queued again to restart it. With an empty queue the active player seeks to 0.
     */
    public final void restartOrAdvance() {
        if (this.uiHandler.hasMessages(4024))
            return;
        SongItem song = PlaylistManager.getInstance().first();
        SongItem pending = this.pendingSong;
        Handler handler = this.uiHandler;
        if (pending != null) {
            handler.sendMessageDelayed(handler.obtainMessage(4024), 3000L);
            if (!this.isBusy && song != null && song != this.pendingSong)
                PlaylistManager.getInstance().enqueue(song);
            this.isBusy = false;
            PlaylistManager.getInstance().enqueue(this.pendingSong);
            showControls();
            this.pendingSong = null;
            return;
        }
        if (song != null) {
            handler.sendMessageDelayed(handler.obtainMessage(4024), 3000L);
            PlaylistManager.getInstance().enqueue(song);
            showControls();
            return;
        }
        handler.sendMessageDelayed(handler.obtainMessage(4024), 3000L);
        if (this.isLoading) {
            PlayerController youTubeController = this.playbackController;
            if (youTubeController != null && ((PlayerModel) youTubeController).positionMs > 0) {
                ((PlayerModel) this.playbackController).seekTo(0.0F);
                return;
            }
        } else {
            KaraokePlayer karaokeplayer = this.playbackController2;
            // A paused player always seeks to 0, and a playing one only while it reports playing.
            boolean flag1 = ElveRioPlayerApplication.playerState == 4;
            MediaPlayer mediaplayer = karaokeplayer.mediaPlayer;
            if (mediaplayer != null) {
                if (flag1) {
                    mediaplayer.seekTo(0);
                } else if (karaokeplayer.isMediaPlayerPlaying()) {
                    karaokeplayer.mediaPlayer.seekTo(0);
                }
            }
            if (ElveRioPlayerApplication.playerState == 4)
                setPlaybackActive(false);
            if (this.alternateMode)
                JNI.getInstance().ff14(0);
        }
    }

    /**
     * Skips when the same resource is still shown by the same drawable. The weak reference notices
     * a replaced drawable without keeping the old one.
     */
    public final void setPlayIcon(int resId) {
        if (prevButton.getDrawable() != null && playIconRes == resId && activityRef != null &&
                activityRef.get() == prevButton.getDrawable()) return;
        prevButton.setImageResource(resId);
        playIconRes = resId;
        activityRef = new WeakReference<>(prevButton.getDrawable());
    }

    /**
     * Resumes a paused song (state 4). continueSong, or a pause longer than three minutes, queues
     * the song again and restarts it through showControls instead.
     */
    public final void startPlayback(boolean continueSong) {
        boolean isMedia = false;
        SongItem currentSong = PlaylistManager.getInstance().first();
        // Audio-only catalog files (.mid, .mp3, .s4k, .ska) are handled apart below.
        if (currentSong != null && currentSong.id >= 0 && currentSong.id < 1000000) {
            String filePath = JNI.getInstance().ff74(currentSong.id);
            if (filePath.endsWith(".mid") || filePath.endsWith(".mp3") ||
                    filePath.endsWith(".s4k") || filePath.endsWith(".ska")) {
                isMedia = true;
            }
        }
        if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty() && ElveRioPlayerApplication.playerState == 4) {
            if (continueSong) {
                if (currentSong != null) {
                    PlaylistManager.getInstance().enqueue(currentSong);
                    showControls();
                } else {
                    showControls();
                }
            } else if (playlistView != null && currentSong != null && lastChangeTime > 0L &&
                    System.currentTimeMillis() > lastChangeTime + 180000L) {
                // Paused for more than three minutes
                lastChangeTime = 0L;
                PlaylistManager.getInstance().enqueue(currentSong);
                showControls();
            } else {
                ElveRioPlayerApplication.playerState = 3;
                this.setPlayIcon(R.drawable.ic_action_pause);
                if (isLoading) {
                    if (isNonstop && dialogHandler != null) dialogHandler.resume();
                    if (playbackController != null) ((PlayerModel) playbackController).playVideo();
                } else {
                    playbackController2.resumePlayback(continueSong);
                    if (isMedia) {
                        if (alternateMode) JNI.getInstance().ff04(true);
                    } else if (alternateMode) {
                        // Video songs played with the native engine seek it to the player's
                        // position plus midiOffsetMs before starting, so both stay in step.
                        int seekPosition = playbackController2.getCurrentPosition() +
                                ElveRioPlayerApplication.midiOffsetMs;
                        JNI.getInstance().ff14(seekPosition);
                        JNI.getInstance().ff04(true);
                    }
                }
                setPlaybackActive(true);
                this.publishPlayState();
                sendServiceBroadcast("KARAOKE_STATE_PLAYING", null);
                // Frame callbacks resume for audio-only songs unless a photo shows.
                if (isMedia && !isPhotoShown) {
                    pendingCount = -1;
                    scheduleFrame();
                }
                // The header check runs at once, and 4005 rotates .s4k files unless the engine
                // plays a local one.
                uiHandler.obtainMessage(4003).sendToTarget();
                if (!isPlayingLocal) {
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4005), 30000L);
                }
            }
            RoomControl instance = RoomControl.getInstance();
            if (instance.connected) {
                // A connected room control is asked for its light state after the resume.
                instance.getRequest("/api/dmx/state", new RoomCallback(instance, (byte) 0));
            }
        }
        if (isRepeating) {
            isRepeating = false;
            messageView.setText((String) null);
        }
        lastChangeTime = 0L;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        onSurfaceReady();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Only the holder in use is dropped, so a late callback for an old holder is ignored.
        if (surfaceHolder == holder) {
            surfaceHolder = null;
        }
    }

    /**
     * Posts one frame callback while a song with lyrics plays. isActive keeps it from being posted
     * twice.
     */
    public final void scheduleFrame() {
        if (ElveRioPlayerApplication.playerState == 3 && currentPlayer != null && !isActive && !isFinishing() && !isDestroyed()) {
            isActive = true;
            Choreographer.getInstance().postFrameCallback(hubEventDispatcher);
        }
    }

    /**
     * Web seeks are in seconds and only within 0 up to the duration; local seeks go to
     * playbackController2 in ms.
     */
    public final void seekToPosition(int position) {
        if (adapter != null) {
            adapter.clear();
        }

        if (isLoading) {
            if (playbackController != null && position >= 0 && position < ((PlayerModel) playbackController).durationMs) {
                ((PlayerModel) playbackController).seekTo((float) position / 1000.0F);
            }
        } else {
            pendingCount = -1;
            playbackController2.seekTo(position);
        }
    }

    /**
     * Every cover, background and bitmap call ends here. The task is kept in pendingRunnable, so
     * onStart can run it again.
     */
    public final void showCoverBitmap(Bitmap bitmap) {
        CallbackTask task = new CallbackTask(this, bitmap, (byte) 9);
        pendingRunnable = task;
        task.run();
    }

    /**
     * Starts the AutoPlayController with the web start timeout. It is paused at once unless a
     * nonstop song is playing.
     */
    public final void scheduleAutoPlay(String message) {
        if (dialogHandler == null) {
            dialogHandler = new AutoPlayController(
                    new MessageTarget(uiHandler, (byte) 0),
                    new MessageTarget(uiHandler, (byte) 1),
                    new YouTubeStartWatchdog(this)
            );
        }

        dialogHandler.start(ElveRioPlayerApplication.youtubePlayerWebStartTimeoutMs, message);

        if (!isNonstop || ElveRioPlayerApplication.playerState == 4) {
            dialogHandler.pause();
        }
    }

    public final void resetAutoPlay() {
        if (dialogHandler != null) {
            dialogHandler.reset();
        }
    }

    /**
     * The activation code goes in front of the message, the text goes through ff111, and a
     * non-null result is handed to ff96 with the code.
     */
    public final void sendEncryptedMessage(String message) {
        int activeCode = this.getSharedPreferences("smart_karaoke_player", 0).getInt("key_active_code", 0);
        String fullMessage = activeCode + " " + message;
        byte[] messageBytes = fullMessage.getBytes();

        byte[] encryptedData = JNI.getInstance().ff111(messageBytes, messageBytes.length);
        if (encryptedData != null) {
            JNI.getInstance().ff96(encryptedData, encryptedData.length, activeCode);
        }
    }

    /**
     * Mode 2 keeps the keyword as "/kw/", higher modes normalize it, an empty keyword falls back
     * to mode 1, and modes 0 and 1 use none. The stored keyword has its slashes removed, so
     * "random folder Hits" stores Hits and passes "/Hits/" to ff63.
     */
    public final void setRandomPlayMode(String keyword, int mode, boolean enabled) {
        String normalizedSong;
        isRandomEnabled = enabled;
        playRandomMode = mode;
        if (mode > 1) {
            currentSongName = keyword;
            if (!AppUtils.isNullOrEmpty(keyword)) {
                normalizedSong = playRandomMode == 2 ? CryptoReflectionUtils.concatStrings("/", currentSongName, "/") : AppUtils.normalizeTitle(currentSongName);
                currentSongName = normalizedSong;
            } else {
                currentSongName = "";
                playRandomMode = 1;
                normalizedSong = "";
            }
        } else {
            normalizedSong = "";
            currentSongName = normalizedSong;
        }

        AppUtils.setStringPref(this, "key_play_random_keyword", normalizedSong.replace("/", ""));
        AppUtils.setIntPref(playRandomMode, this, "key_play_random");

        // ff63 runs only when enabled, so "random off" saves mode 0 without calling it.
        if (isRandomEnabled) {
            JNI.getInstance().ff63(playRandomMode, currentSongName);
        }

        // showControls runs when nothing is queued or auto-play is filling the queue, so the new
        // mode takes effect at once.
        if (((LinkedList) PlaylistManager.getInstance().items).size() == 0 || isBusy) {
            this.showControls();
        }
    }

    /**
     * Runs for 4032 while the web player is loading. It stops if the song changed, sends 4044 in 5
     * s while paused, and stops when the state is stopped or failed. Otherwise it calls
     * resetPlaybackTiming when the position moved less than a second past pendingSeekPosition.
     */
    public final void verifyPlayback() {
        if (!isSongLoaded()) {
            Log.d("SMART_KARAOKE_PLAYER", "[YouTubeWeb] verify canceled: playback changed");
            return;
        }
        if (ElveRioPlayerApplication.playerState == 4) {
            Log.d("SMART_KARAOKE_PLAYER", "[YouTubeWeb] verify postponed: playback paused");
            uiHandler.sendEmptyMessageDelayed(4044, 5000L);
            return;
        }
        if (ElveRioPlayerApplication.playerState == 5 || ElveRioPlayerApplication.playerState == -1) {
            Log.d("SMART_KARAOKE_PLAYER", "[YouTubeWeb] verify canceled: state=" + ElveRioPlayerApplication.playerState);
            return;
        }
        int currentPositionMs = ((PlayerModel) playbackController).positionMs;
        int advancedMs = currentPositionMs - pendingSeekPosition;
        // The web player moved on by more than a second, so the start went through
        if (advancedMs > 1000) {
            Log.w("SMART_KARAOKE_PLAYER", "[YouTubeWeb] action=ignore recovered=true startPositionMs=" + pendingSeekPosition + " currentPositionMs=" + currentPositionMs + " advancedMs=" + advancedMs);
        } else {
            Log.w("SMART_KARAOKE_PLAYER", "[YouTubeWeb] action=fallback recovered=false startPositionMs=" + pendingSeekPosition + " currentPositionMs=" + currentPositionMs + " advancedMs=" + advancedMs);
            resetPlaybackTiming();
        }
    }

    /**
     * Publishes whether playerState is 3, the audio mode and the position to the hub; without a
     * hub it does nothing.
     */
    public final void publishPlayState() {
        PlayerHubClient client = hubClient;
        if (client != null) client.publishEvent(MsgEnvelope.playStateChanged(client.getSid(), ElveRioPlayerApplication.playerState == 3, ElveRioPlayerApplication.audioMode, currentPosition, durationMs));
    }

    /**
     * Also resets lastTimestamp and cancels 4004, so the next scheduleFrame starts fresh.
     */
    public final void stopFrameCallback() {
        Choreographer.getInstance().removeFrameCallback(hubEventDispatcher);
        isActive = false;
        lastTimestamp = 0L;
        uiHandler.removeMessages(4004);
    }

    /**
     * Returns true when the output is ready now. Otherwise it installs the texture listener or the
     * holder callback once and returns false, and the callback later calls onSurfaceReady. An
     * available texture calls onSurfaceReady right away but still returns false.
     */
    public final boolean setupVideoOutput() {
        prepareVideoView();
        if (isVideoActive()) {
            if (!isDuneDevice()) {
                surfaceHolder = surfaceView.getHolder();
            }
            updateSurfaceLayout();
            return true;
        } else if (isDuneDevice()) {
            if (textureView != null && (!isActiveFlag || textureView.getSurfaceTextureListener() != handlerCallback)) {
                textureView.setSurfaceTextureListener(handlerCallback);
                isActiveFlag = true;
                if (textureView.isAvailable()) {
                    createVideoSurface(textureView.getSurfaceTexture());
                    onSurfaceReady();
                }
            }
        } else if (!isSurfaceCreated) {
            surfaceView.getHolder().addCallback(this);
            isSurfaceCreated = true;
        }
        return false;
    }

    @Override
    public final void onError(Throwable error) {
    }
    /*
     * The slices call the members below under these names but none of them holds a body; each is
     * kept short and goes to the member that does the same job.
     */
    /** Set while a stream-URL (nonstop) or a formats (YouTube) lookup of StreamUrlTask2 runs. */
    public boolean streamUrlPending;
    public boolean formatsPending;

    public final void setLoading(boolean loading) {
        // Only the progress bar changes; the playback state is left alone.
        progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The hint, notice and toast helpers below all use the 2.5 s overlay.
     */
    public final void showHint(String text) {
        showInfoOverlay(text);
    }

    public final void showNotice(String text) {
        showInfoOverlay(text);
    }

    public final void showToast(String text) {
        showInfoOverlay(text);
    }

    /**
     * These helpers all use the 3 s message line.
     */
    public final void showMessage(String text) {
        showShortMessage(text);
    }

    public final void showStatus(String text) {
        showShortMessage(text);
    }

    public final void setVolumeText(String text) {
        showShortMessage(text);
    }

    public final void showTrackLabel(String text) {
        showShortMessage(text);
    }

    public final void showModeLabel(String text) {
        showShortMessage(text);
    }

    public final void updateTitle(String text) {
        messageView.setText(text);
    }

    /**
     * These helpers take a delay, where 0 or less means 30 s.
     */
    public final void showMessage(int delay, String text) {
        showMessageBanner(delay, text);
    }

    public final void showStatus(int delay, String text) {
        showMessageBanner(delay, text);
    }

    public final void showStatusMessage(int delay, String text) {
        showMessageBanner(delay, text);
    }

    public final void showHint(int delay, String text) {
        showMessageBanner(delay, text);
    }

    public final void showHeaderMessage(int resId, String text) {
        showBadge(resId, text);
    }

    public final void showTitle(int resId, String text) {
        showBadge(resId, text);
    }

    public final void showNetworkAddress(String address) {
        showNetworkName(address);
    }

    /** Messages 2002 and 4035 with no text: the status line is cleared, as the other screens clear theirs on 2002. */
    public final void showDefaultBanner() {
        hideInfoPanel();
    }

    /** Message 4003 mid-song, once the header is hidden: the song's source logos come back. */
    public final void showSongInfo(SongItem song) {
        updateSongLogos(song);
    }

    public final void searchSongs(String query) {
        applySearchQuery(query);
    }

    public final void performSearch(String query) {
        applySearchQuery(query);
    }

    public final void refreshPlaylistView() {
        refreshPlaylist();
    }

    /** Message 20, the hub's "replay": the song starts again, as the replay button (btnRepeat) does. */
    public final void showKeypad() {
        restartOrAdvance();
    }

    /** Message 5, the remote's pause (the other screens pause on it too). */
    public final void showSongSearch() {
        resumePlayback();
    }

    /** Message 4, the remote's play: a paused song resumes, a finished one moves on. */
    public final void showSongList() {
        tryResumeOrAdvance();
    }

    public final void showControlPanel() {
        showSearchPanel();
    }

    /**
     * Hiding the panel also empties its results.
     */
    public final void hideSearchPanel() {
        clearSearchResults();
    }

    public final void hideControlsPanel() {
        hideSearchPanel();
    }

    public final void hideControls() {
        hideSearchPanel();
    }

    /**
     * volumeUp, increaseVolume and stepUp all raise the volume; the down helpers all lower it.
     */
    public final void increaseVolume() {
        adjustVolume2();
    }

    public final void volumeUp() {
        adjustVolume2();
    }

    public final void stepUp() {
        adjustVolume2();
    }

    public final void decreaseVolume() {
        adjustVolume();
    }

    public final void volumeDown() {
        adjustVolume();
    }

    public final void stepDown() {
        adjustVolume();
    }

    public final void setRandomMode(String keyword, int mode, boolean enabled) {
        setRandomPlayMode(keyword, mode, enabled);
    }

    public final void showCover(Bitmap bitmap) {
        showCoverBitmap(bitmap);
    }

    public final void setCoverBitmap(Bitmap bitmap) {
        showCoverBitmap(bitmap);
    }

    public final void setBackgroundBitmap(Bitmap bitmap) {
        showCoverBitmap(bitmap);
    }

    public final void showBitmap(Bitmap bitmap) {
        showCoverBitmap(bitmap);
    }

    public final void setActionIcon(int resId) {
        setPlayIcon(resId);
    }

    public final void setPlayButtonIcon(int resId) {
        setPlayIcon(resId);
    }

    public final View getCurrentView() {
        return getActiveSurfaceView();
    }

    public final View getVideoView() {
        return getActiveSurfaceView();
    }

    public final View getPlayerWrapper() {
        return getActiveSurfaceView();
    }

    public final int getStreamPosition() {
        return getPosition();
    }

    public final int getStreamDuration() {
        return getDuration();
    }

    /** The song's source is loaded (resolved is set where playback starts), as the speaker screen's messages 52 and 53 test. */
    public final boolean isRemoteSong(SongItem song) {
        return song != null && song.resolved;
    }

    public final boolean isTrackReady(SongItem song) {
        return isRemoteSong(song);
    }

    public final boolean isVideoActive() {
        return isSurfaceReady();
    }

    public final void applyVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        setSurfaceSize(width, height);
    }

    public final void prepareVideoView() {
        updateSurfaceVisibility();
    }

    public final void prepareVideoPlayback() {
        setupVideoOutput();
    }

    public final void startVideoPlayback() {
        prepareMediaPlayer();
    }

    public final void onSurfaceReady() {
        // Prepares the background player only when none exists and the video for the current mode
        // (nonstop or not) has a path.
        if (mediaPlayer == null && (isNonstop ? !AppUtils.isNullOrEmpty(currentPath) : !AppUtils.isNullOrEmpty(currentVideoPath))) {
            prepareMediaPlayer();
        }
    }

    public final void setSurfaceVisible(boolean visible) {
        if (!visible) {
            hideSurfaces();
        } else {
            updateSurfaceVisibility();
        }
    }

    public final void setSurfaceHidden(boolean hidden) {
        setSurfaceVisible(!hidden);
    }

    /**
     * Releases the background video and hides its surfaces, so the song plays without one.
     */
    public final void playFromPath() {
        releasePlayer(true);
    }

    public final void playAudioFile(String path) {
        startSongPlayback(path);
    }

    public final void stopPlayers() {
        releasePlayer(false);
    }

    public final void stopPreviewVideo() {
        releasePlayer(true);
    }

    /**
     * Returns whether a player now exists; it is still preparing.
     */
    public final boolean preparePreviewVideo() {
        prepareMediaPlayer();
        return mediaPlayer != null;
    }

    public final void schedulePreviewStart() {
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4015), 2000L);
    }

    public final void cancelPlayback() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * Drops the lyric task and the stored cover task, so onStart has nothing to run again.
     */
    public final void cancelPendingTasks() {
        callbackQueue.cancelPending();
        pendingRunnable = null;
    }

    /**
     * Stops the score countdown and the background-video loop.
     */
    public final void cancelTimers() {
        uiHandler.removeMessages(4002);
        uiHandler.removeMessages(4015);
    }

    /**
     * Stops both the header and the progress loops.
     */
    public final void stopProgressUpdates() {
        uiHandler.removeMessages(4003);
        uiHandler.removeMessages(52);
    }

    public final void clearPlaybackState() {
        callbackQueue.cancelPending();
        currentPlayer = null;
    }

    public final void resetLyricsDisplay() {
        clearPlaybackState();
    }

    public final void resetPlaybackUi() {
        progressBar.setVisibility(View.INVISIBLE);
        setPlayIcon(R.drawable.ic_action_play);
    }

    public final void resetPlayback() {
        stopWebPlayer();
        releasePlayer(false);
    }

    public final void resetPlaybackTiming() {
        if (playbackController != null) {
            ((PlayerModel) playbackController).resetTiming();
        }
    }

    public final void setPlaybackActive(boolean active) {
        if (audioFocusHelper != null) {
            audioFocusHelper.setPlaying(active);
        }
    }

    public final void setAudioFocus(boolean focus) {
        setPlaybackActive(focus);
    }

    public final void updatePlayingState(boolean playing) {
        setPlaybackActive(playing);
        setPlayIcon(playing ? R.drawable.ic_action_pause : R.drawable.ic_action_play);
    }

    public final void updatePausedState(boolean paused) {
        updatePlayingState(!paused);
    }

    public final void updateProgressUi() {
        if (audioFocusHelper != null) {
            audioFocusHelper.sendProgress(currentPosition, durationMs);
        }
    }

    public final void updateProgressBar() {
        updateProgressUi();
    }

    /** Message 53, a seek a remote asks for (the other screens seek on it too). */
    public final void sendSeekPosition(int position) {
        seekToPosition(position);
    }

    /**
     * With more songs queued, isRepeating is cleared; a single song keeps its value.
     */
    public final void setMultiSongMode(boolean multi) {
        isRepeating = !multi && isRepeating;
    }

    public final void startAutoPlay() {
        scheduleAutoPlay(null);
    }

    /** A paused song plays on (startPlayback); the play key calls it as resumePlayback(false). */
    public final void resumeSong(boolean continueSong) {
        startPlayback(continueSong);
    }

    public final void resumePlayback(boolean continueSong) {
        startPlayback(continueSong);
    }

    public final void retryPlayback() {
        verifyPlayback();
    }

    public final void reloadPlayer() {
        restartOrAdvance();
    }

    public final boolean tryPlayOnline(SongItem song) {
        return tryWebPlayback(song);
    }

    public final void loadSong(String videoId) {
        loadWebUrl(videoId);
    }

    public final void loadWebUrl(String videoId) {
        // Loads at the current position, converted to seconds, and shows the view.
        if (playbackController != null) {
            ((PlayerModel) playbackController).loadVideo(videoId, getPosition() / 1000f);
        }
        if (youTubePlayerView != null) {
            youTubePlayerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The web watchdog fires youtubeCheckPlayErrorMs after the load.
     */
    public final void reloadWebPlayer() {
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4032), ElveRioPlayerApplication.youtubeCheckPlayErrorMs);
    }

    public final void stopWebPlayer() {
        if (playbackController != null) {
            ((PlayerModel) playbackController).pauseVideo();
        }
        if (youTubePlayerView != null) {
            youTubePlayerView.setVisibility(View.INVISIBLE);
        }
    }

    public final void handleError(int code, String name) {
        onPlayerError(code, name);
    }

    public final void reportPlaybackError() {
        onPlayerError(10005, null);
    }

    /**
     * Checks again every 3 s while isDownloading is set, then sets the default background if there
     * is one.
     */
    public final void checkPendingDownload() {
        if (isDownloading) {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4021), 3000L);
        } else if (ElveRioPlayerApplication.getDefaultBackground() != null) {
            setBackgroundBitmap(ElveRioPlayerApplication.getDefaultBackground());
        }
    }

    /**
     * After the score screen the queue moves on.
     */
    public final void onCountdownFinished() {
        playNextOrStop();
    }

    /** The next-song key: the playing song stops and the next queued one plays. */
    public final void onPageKey() {
        resetPlaybackState();
    }

    /**
     * Stops the score countdown and hides the score view.
     */
    public final void hidePlayCounter() {
        uiHandler.removeMessages(4002);
        scoreView.setVisibility(View.GONE);
    }

    /**
     * 4004 calls this again, so it repeats every minute until stopFrameCallback removes it.
     */
    public final void updateClock() {
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4004), 60000L);
    }

    public final void refreshStatus() {
        publishPlayState();
    }

    public final void refreshRoomControls() {
        publishPlayState();
    }

    /** Message 2000, every two minutes: the song-file check the speaker screens run on the same message. */
    public final void refreshQrCode() {
        startWorkerThread();
    }

    /**
     * Reconnects only a client that exists and has dropped.
     */
    public final void reconnectHub() {
        if (hubClient != null && !hubClient.isConnected()) {
            hubClient.connectAsync();
        }
    }

    public final void handlePasscode(int code) {
        showMessageBanner(0, "PASSCODE\n" + code);
    }

    /** A remote "password" command: the password goes to the native side as an activation code. */
    public final void savePassword(String password) {
        sendEncryptedMessage(password);
    }

    /**
     * While on, onReady ends each song after 2 s through 4031 and onPlayerError logs it.
     */
    public final void startSongErrorCheck() {
        errorLogEnabled = true;
    }

    public final void stopSongErrorCheck() {
        errorLogEnabled = false;
    }

    /**
     * Opens settings, under the same ff116 and queue rules as the settings button.
     */
    public final void runSelfCheck() {
        openSettings();
    }

    /**
     * Clears the request first, so the next onPause doesn't run it twice.
     */
    public final void showAppLog() {
        appLogRequested = false;
        runSelfCheck();
    }
}
