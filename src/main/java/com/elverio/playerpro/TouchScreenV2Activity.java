/*
 * Runs the landscape touch-screen karaoke player: it builds the screen, takes song picks from the
 * search tabs, the queue dialog, remote hub messages and media keys, and plays them through a
 * local video player, a ranged native file, a looping ExoPlayer background video or an embedded
 * web player. The shared queue in PlaylistManager holds the songs, with its head as the current
 * song. queueSongByIndex and queueTrack add to it and call playItem when it was empty, while
 * onSongStopped, onComplete and onPlayError2 lead into playNextOrScan, which drops the head and
 * plays the next song or falls back to idle media. ElveRioPlayerApplication.playerState (3
 * playing, 4 paused, 5 stopped, -1 error) is read and written across these methods. Delayed
 * uiHandler messages act as timers and debounces, so many paths remove pending codes before
 * queuing new ones.
 */
package com.elverio.playerpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.elverio.YoutubeDL.Format;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.suke.widget.SwitchButton;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;
import unnamed.ActivityCallback;
import unnamed.ActivityCleanupThread;
import unnamed.ActivityMessageHandler;
import unnamed.ActivityRunnable;
import unnamed.ActivityStateRunnable;
import unnamed.Analytics;
import unnamed.AppBridge;
import unnamed.AppUtils;
import unnamed.AudioMonitor;
import unnamed.AutoPlayController;
import unnamed.BackgroundJob;
import unnamed.BackgroundRunnable;
import unnamed.BaseActivity;
import unnamed.BaseComponent;
import unnamed.BaseMenuItem;
import unnamed.BitmapCache;
import unnamed.BitmapUtils;
import unnamed.ByteCodec;
import unnamed.CacheManager;
import unnamed.CancellableTask;
import unnamed.ComponentWrapper;
import unnamed.ConnectionCache;
import unnamed.ConnectionUtils;
import unnamed.CryptoReflectionUtils;
import unnamed.DefaultThumbnails;
import unnamed.DeviceInfo2;
import unnamed.DeviceUtils;
import unnamed.DiagnosticsReporter;
import unnamed.DialogCancelListener;
import unnamed.DispatchingClickListener;
import unnamed.DownloadDialogListener;
import unnamed.ErrorCallback;
import unnamed.FeatureFlags;
import unnamed.FileStreamServer;
import unnamed.HotspotManager;
import unnamed.HotspotNetworkTask;
import unnamed.HttpServerThread;
import unnamed.ImageLoader;
import unnamed.KaraokeVideoPlayer;
import unnamed.KeyClickListener;
import unnamed.BitmapUtils;
import unnamed.ListDividerDecoration;
import unnamed.ListItemClickListener;
import unnamed.LocalSearchTask;
import unnamed.MaskTouchListener;
import unnamed.MediaSourceHelper;
import unnamed.MessageController;
import unnamed.MessageTarget;
import unnamed.NasConnectionState;
import unnamed.NonstopDownloadTask;
import unnamed.OptionTouchListener;
import unnamed.PasscodeDeleteListener;
import unnamed.PasscodeKeyListener;
import unnamed.PlaybackCallback;
import unnamed.PlaybackClock;
import unnamed.PlaybackDisplay;
import unnamed.PlaybackIndicator;
import unnamed.PlaybackListener;
import unnamed.PlayerController;
import unnamed.PlayerModel;
import unnamed.PlaybackTask;
import unnamed.PlaybackUrlTask;
import unnamed.PlayerEventListener;
import unnamed.PlayerHud;
import unnamed.PlayerLayoutFactory;
import unnamed.PlayerStateNotifier;
import unnamed.PlayerTask;
import unnamed.PlaylistLoadTask;
import unnamed.PlaylistManager;
import unnamed.PriorityThread;
import unnamed.RemoteStorage;
import unnamed.ResultCallback2;

import unnamed.RoomControl;
import unnamed.RoomController;
import unnamed.ScoreSoundPlayer;
import unnamed.ScreenScaler;
import unnamed.SearchResultTask;
import unnamed.SearchTextWatcher;
import unnamed.ShareTrackLoader;
import unnamed.SmbLoadTask;
import unnamed.SongItem;
import unnamed.SongListAdapter2;
import unnamed.SongListAdapter;
import unnamed.SongThumbnailLoader;
import unnamed.SongTitleMap;
import unnamed.SoundCloudCatalog;
import unnamed.StartupTask;
import unnamed.StateChangeListener;
import unnamed.StateListener;
import unnamed.StringBuilders;
import unnamed.StringUtils;
import unnamed.SystemUiVisibilityHider;
import unnamed.ThumbnailLoader;
import unnamed.ThumbnailState;
import unnamed.TouchScreenV2Adapter;
import unnamed.TranslationService;
import unnamed.UiEventDispatcher;
import unnamed.UiHelpers;
import unnamed.YtcIndexManager;
import unnamed.YtsHeaderLoader;

/**
 * The class implements many listener interfaces itself, so initViews registers this for most
 * buttons, lists, the seek bar, the search fields and the surface holder. The callbacks below
 * (onClick, onItemClick, onTouch, onTextChanged, onEditorAction, surfaceCreated, onMessage and the
 * playback callbacks) all work on one shared set of public fields. Nearly every field is public
 * and is read or written by several methods, so changing one flag can change the guards in
 * pausePlayback, resumeOrReplay, playItem and playNextOrScan at the same time.
 */
public class TouchScreenV2Activity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, SurfaceHolder.Callback, ResultCallback2, PlayerHubListener, ActivityCallback {
    public static final Object LOCK = new Object();
    public Button effectVolDownButton;
    public ExoPlayer exoPlayer;
    public String searchText;
    public ListView playlistView;
    public Button effectVolUpButton;
    public Surface videoSurface;
    /**
     * Backing list for the SoundCloud tab. It is cleared and refilled from soundCloudTrackArray
     * the first time that tab opens, and soundCloudAdapter is then notified.
     */
    public ArrayList pendingItems;
    public int pageIndex;
    public Button echoDownButton;
    public SurfaceView surfaceView;
    public boolean keywordChanged;
    public MessageController queueAdapter;
    public Button echoUpButton;
    public SurfaceView secondarySurfaceView;
    public ArrayList suggestions;
    public LinearLayoutManager layoutManager;
    public Button keyDownButton;
    public boolean surfaceCallbackAdded;
    public ArrayList recentKeywords;
    /**
     * Backing list for the YouTube tab. switchToSongsTab fills it from cachedSongs on the first
     * visit and then notifies keyboardAdapter, which initViews set on the YouTube grid.
     */
    public ArrayList songList;
    public View loadingView;
    public Button keyUpButton;
    public InputMethodManager inputMethodManager;
    /**
     * Random play mode read from the key_play_random preference. A value of 0 or less leaves
     * notifyNative false, 1 plays with no keyword, 2 wraps keyword in slashes and higher modes use
     * a normalized title. An empty keyword drops modes 2 and above back to 1.
     */
    public int keywordMode;
    public ArrayList filteredSongs;
    public View thumbnailOverlay;
    public TextView micVolLabel;
    public WifiManager wifiManager;
    public boolean isSearchMode;
    public Pager pager;
    public SeekBar seekBar;
    public TextView musicVolLabel;
    public ConnectivityManager connectivityManager;
    public LinearLayout buttonBar;
    public AppCompatTextView timeLabel;
    public TextView effectVolLabel;
    public AudioManager audioManager;
    public Button songsTabButton;
    public View controlsView;
    public View eqOneView;
    public SharedPreferences sharedPreferences;
    public YouTubePlayerView youTubePlayerView;
    public Button singersTabButton;
    public TextView queueCountText;
    public View eqTwoView;
    public PlaybackIndicator playbackIndicator;
    public Button youTubeTabButton;
    public LinearLayout keyboardLayout;
    public View eqThreeView;
    /**
     * Incremented once per onDestroy together with resumeCounter. It is volatile so that a thread
     * other than the main one reads the latest value.
     */
    public volatile int destroyGeneration;
    public AutoPlayController currentTask;
    public Button soundCloudTabButton;
    public RecyclerView recyclerView;
    public View eqFourView;
    public volatile int playGeneration;
    public boolean youTubeWebReady;
    public View contentView;
    public View eqFiveView;
    public LinearLayout searchPanel;
    public View audioMode1View;
    public ConnectionCache mediaScanner;
    public boolean youTubeWebFailed;
    public EditText searchInput;
    public LinearLayout keyLine1Layout;
    public View audioMode2View;
    public boolean backPressed;
    public EditText youTubeSearchInput;
    public LinearLayout keyLine2Layout;
    public View audioMode3View;
    /**
     * Counts quick back presses while message 32 is pending. onBackPressed exits on the third one
     * and resets the count to 0.
     */
    public int backPressCount;
    public int startPosition;
    public View searchMaskView;
    public LinearLayout keyLine3Layout;
    public View audioMode4View;
    /**
     * Holds the text most recently typed by the partial-input flow. When inputActive is set,
     * onResult cuts this many trailing characters from the search box before appending the
     * recognized text, and then empties it. toggleKeyboard also empties it each time the on-screen
     * keyboard opens.
     */
    public String lastSongPath;
    public PlayerHubClient playerHubClient;
    public View youTubeSearchMaskView;
    public LinearLayout keyLine4Layout;
    public View audioMode5View;
    public int fallbackAttempts;
    public int seekPosition;
    public View soundCloudSearchMaskView;
    public View keyboardShadow;
    public View audioMode6View;
    public int retryAttempts;
    public int youTubeRetryCount;
    public View backgroundView;
    public View queuePanel;
    public View acFanLowView;
    /**
     * Wall-clock time in ms of the last pause, stamped by pausePlayback just before the state
     * moves from 3 to 4.
     */
    public long pauseTime;
    public SwitchButton switchButton;
    public View historyPanel;
    public View acFanMediumView;
    /**
     * Video id that is loaded, or about to be loaded, on the embedded web player; null after
     * stopPlayback or releaseYoutubePlayer(false). onPlayerPrepared, isCurrentSongLoaded and
     * restartRemoteStream compare it with the head song's videoId, so callbacks for an older video
     * are ignored.
     */
    public String currentQuery;
    public EditText soundCloudSearchInput;
    public View playlistPanel;
    public View acFanHighView;
    public boolean pauseShown;
    public int youTubeWebState;
    public ImageButton clearSearchButton;
    public Button micVolDownButton;
    public View lightAutoView;
    public boolean isLoading;
    public ImageButton voiceSearchButton;
    public Button micVolUpButton;
    public View lightStopView;
    public boolean isPreparing;
    public GridView songGrid;
    public Button musicVolDownButton;
    public View lightScene1View;
    /**
     * Works as a counter, not a time. While it is 0, the catalogue branch of playNextOrScan may
     * run. The non-folder branch always increments it; the folder branch increments it only when
     * the native list has songs and random play is on. Queueing any song resets it to 0.
     */
    public int idleSeconds;
    public ListView songListView;
    public Button musicVolUpButton;
    public View lightScene2View;
    /**
     * Holds the current song's position in ms, not a count. onPlayerPrepared and onPlaybackReady
     * copy it from the player, and publishPlayState, refreshQueueList and the state snapshot send
     * it to the hub.
     */
    public int queueCount;
    public SongListAdapter2 songListAdapter;
    public Button resetVolumeButton;
    public View lightScene3View;
    /**
     * Incremented each time playItem passes a SoundCloud source to PlaybackUrlTask.
     */
    public int downloadAttempts;
    public View detailPanel;
    public View lightScene4View;
    public int resumeCounter;
    public Button backButton;
    public AppCompatTextView scoreLabel;
    public View lightScene5View;
    /**
     * While this is true, pausePlayback and resumeOrReplay return without doing anything.
     */
    public boolean controlsLocked;
    public Button stopButton;
    public AppCompatTextView reviewLabel;
    public View lightScene6View;
    /**
     * One-shot skip flag for onTextChanged. When it is false, the next text change only sets it
     * back to true and starts no search. Code that fills a search box itself therefore clears it
     * first, as onResult, showResults and the reserve buttons do.
     */
    public boolean hotspotActive;
    public Button nextSongButton;
    public View bottomPanel;
    public TextView acTempLabel;
    public Button replayButton;
    public View infoPanel;
    public TextView acStatusLabel;
    public BackgroundJob backgroundJob;
    public Button muteButton;
    public EditText passwordInput;
    public Button fogActionButton;
    /**
     * Task that stopPlayback cancels by setting its cancelled flag and then drops.
     */
    public CancellableTask pendingTask;
    public Button settingsButton;
    public View passwordPanel;
    public View dialogLayout;
    public boolean stopped;
    public ThumbnailView songThumbnail;
    public View passwordMaskView;
    public View dialogMaskView;
    /**
     * Path of the looping nonstop background video, chosen in onCreate. It is null when no such
     * file exists; in that case playItem hides the surfaces for SoundCloud songs and shows the
     * default background image instead of looping the file.
     */
    public String currentFilePath;
    public View contentView2;
    public TextView detailTitleText;
    public Button acTempDownButton;
    public boolean errorShown;
    public AppCompatTextView titleText;
    public ThumbnailView detailThumbnail;
    public Button acTempUpButton;
    /**
     * Step used by the four volume methods; every volume they set is snapped to a multiple of it.
     * onCreate picks 1 for a stream of up to 20 steps, 2 for up to 50, 5 for more than 50, and 8
     * for exactly 75 steps.
     */
    public byte volumeStep;
    public ProgressBar progressBar;
    public Button queueMoveFirstButton;
    public View acUnavailableView;
    public boolean isPaused;
    public TextView songTitleText;
    public Button queueDeleteButton;
    public Button fogButton;
    /**
     * True while a NonstopDownloadTask thread started in onCreate is fetching the background
     * video. onResume does not queue message 2001 while it is set.
     */
    public boolean nonstopDownloading;
    public ImageButton prevButton;
    public View roomPanel;
    public boolean surfaceReady;
    public byte maxVolumeStep;
    public ImageButton nextButton;
    public TextView detailSingerText;
    public boolean secondarySurfaceReady;
    /**
     * Set when stopPlayback mutes the music stream.
     */
    public boolean volumeMuted;
    public ImageButton keyboardButton;
    public ThumbnailView nextSongThumbnail;
    /**
     * Set by releaseYoutubePlayer(true) when web playback should be restored on a new web player.
     * restartRemoteStream reloads the video only while it is set, and clears it after a reload in
     * the paused state; onSongStopped and onDestroy also clear it.
     */
    public boolean isForeground;
    /**
     * True while the video is on the secondary surface. stopPlayback switches back to the primary
     * surface and clears it before resetting the player.
     */
    public boolean videoSwapped;
    public ImageButton settingsImageButton;
    public Button reserveFirstButton;
    public boolean isSearching;
    /**
     * Lets pausePlayback pause without showing the pause message in contentView2.
     */
    public boolean suppressPauseOverlay;
    public ImageButton fullscreenButton;
    public Button reserveButton;
    /**
     * Ensures switchToSongsTab loads the YouTube list only on its first visit. Later visits keep
     * whatever songList already holds.
     */
    public boolean songsLoaded;
    public int videoWidth;
    public ImageButton menuButton;
    public Button detailCloseButton;
    public SongItem selectedSong;
    public int videoHeight;
    public ImageButton forwardButton;
    public View fogCardLayout;
    /**
     * Pane shown: 0 local catalogue, 1 YouTube, 2 SoundCloud, 3 room control. It decides which
     * search box the keyboard, the voice result and the reserve buttons act on, and matches the
     * TAB_ constants below.
     */
    public byte currentTab;
    /**
     * Set by exitApp and cleared by openSettings. onComplete skips the score screen while it is
     * set.
     */
    public boolean exiting;
    public int selectedPosition;
    public View acCardLayout;
    public boolean autoPlayEnabled;
    public RoomController roomController;
    public int scrollPosition;
    public View lightCardLayout;
    /**
     * YouTube list used on the first visit of that tab instead of a fresh PlaylistLoadTask.
     */
    public SongItem[] cachedSongs;
    public boolean openingSettings;
    public GridView youTubeGrid;
    public View eqCardLayout;
    public SongItem[] searchResults;
    /**
     * Set the first time the SoundCloud tab opens, so that its list is copied or loaded only once.
     */
    public boolean isActive;
    public ListView queueList;
    public View audioModeCardLayout;
    /**
     * Local video player created in initViews on surfaceView. Every non-web path of playItem
     * passes its source here, whether a file path, a URL pair or a ranged file.
     */
    public KaraokeVideoPlayer playerController;
    /**
     * While this is true, the four volume methods return at once. onCreate, onPlayError2 and the
     * idle branch of playNextOrScan clear it.
     */
    public boolean isInitialized;
    public ListView historyList;
    public ListView soundCloudList;
    public View acTempControlsLayout;
    /**
     * True when random play is on (keywordMode above 0). playNextOrScan picks a random native song
     * only while it is set; errors 10003 and 10004 clear it, as does an error during random play.
     */
    public boolean notifyNative;
    public int keyboardMode = 0;
    public final ActivityRunnable dispatchRunnable = new ActivityRunnable(this, (byte) 3);
    /**
     * Main-thread handler whose delayed messages act as the activity's timers and debounces.
     * onDestroy sets it to null at the end, which is why some paths check it for null before use.
     */
    public ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 8);

	public ListView queueListView;
	public Button firstButton;
	public Button pauseButton;
	public TextView headerText;
	/**
	 * HTTP server thread started in onCreate. It stays null if its constructor throws IOException,
	 * so every use checks for null first.
	 */
	public HttpServerThread playbackController;
	/**
	 * Embedded web player, cast to PlayerModel at each use for its ready flag, position and
	 * duration. It is null until the web player is attached and again after releaseYoutubePlayer.
	 */
	public PlayerController mediaController;
	public RecyclerView categoryRecycler;
	public View searchContainer;
	public TouchScreenV2Adapter categoryAdapter;
	/**
	 * True while the current song plays on the embedded web player rather than on
	 * playerController. getCurrentPosition, getDuration, seekTo, pause and resume branch on it.
	 * playItem clears it before dispatching, and playWithYouTubeWeb sets it again when the web
	 * player takes the song.
	 */
	public boolean isRemoteMode;
	public View resultContainer;
	public PlayerLayoutFactory layoutHelper;
	/**
	 * While this is true, isCurrentSongLoaded reports false. playItem clears it and hides the
	 * message view, and playQueuedSong clears it when skipNext is set.
	 */
	public boolean autoAdvance;
	public LinearLayout resultPanel;
	public View songsPanel;
	public View youTubePanel;
	public View lightPreset0View;
	/**
	 * Holds the current song's duration in ms, not an index. It is sent to the hub next to
	 * queueCount.
	 */
	public int currentIndex;
	public View soundCloudPanel;
	public View lightPreset1View;
	public View lightPreset2View;
	public String volumeLabel;
	public View lightPreset3View;
	/**
	 * When set, onSongStopped and resumeFromPause hide contentView2 and clear it;
	 * prepareScoreScreen does the same before the score shows.
	 */
	public boolean isControlsVisible;
	public View lightPreset4View;
	public View lightPreset5View;
	public View lightPreset6View;
	public View lightPreset8View;
	/**
	 * Adapter of the up-next list. refreshQueueList gives it the queue without its head, so row n
	 * of that list is queue index n + 1.
	 */
	public MessageController queueAdapter2;
	public View lightPreset9View;
	public Button deleteButton;
	public boolean keyboardShown;
	public Button clearButton;
	public ComponentWrapper fogController;
	public TextView acUnavailableLabel;
	public Button confirmButton;
	public View keyboardView;
	public TextView statusText;
	/**
	 * True while the video fills the screen. showToast, showLongToast and the seek bar stay hidden
	 * meanwhile, and resumeVideoIfNeeded shrinks the video back once nothing is queued.
	 */
	public boolean isSurfaceSized;
	public Button searchButton;
	public boolean searching;
	public int surfaceWidth;
	public int surfaceHeight;
	public ImageButton closeButton;
	/**
	 * Overlay shown on the secondary display. onCreate creates it only when more than one display
	 * exists, so every use checks for null.
	 */
	public PlayerHud modeListener;
	public GridView songGridView;
	public View overlayView;
	public Button playButton;
	public boolean playbackStarted;
	/**
	 * Request counter incremented before each online lookup that playItem starts from the cache
	 * path. The new value is passed to the reachability check as its request id.
	 */
	public int pendingCount;
	/**
	 * Zeroed by playItem and resumeFromPause. When it is above 0, resumeFromPause drops a streamed
	 * song that has stayed paused for more than 180000 ms past this time.
	 */
	public long lastSongStartTime;
	public int playbackState;
	public ImageButton deleteSearchButton;
	public GridView gridView;
	/**
	 * Serves as the id counter for online tracks, not a byte count. onCreate sets it to 1000000
	 * and queueTrack assigns id = maxCacheBytes++. Online tracks therefore get ids from 1000000
	 * upward, the range that playItem, getDefaultThumbnail and onItemClick treat as online.
	 */
	public int maxCacheBytes;
	public View playOverlayView;
	public Button cancelButton;
	/**
	 * Loader for .skp files on SMB shares, started by playItem. onDestroy flags it cancelled and
	 * drops it.
	 */
	public ShareTrackLoader mediaSession;
	public Button actionButton;
	public View extraPanelView;
	/**
	 * True while idle media (the idle video or a random catalogue item) plays in place of a queued
	 * song. Queueing a song then stops that media through onSongStopped, and the next and replay
	 * buttons are ignored meanwhile.
	 */
	public boolean busy;
	/**
	 * Below 6, playItem and playNextFromQueue raise volumeLevel to volumeLimit once it passes
	 * three quarters of that limit.
	 */
	public byte playLevel;
	/**
	 * When set, queueing a song clears skipNext.
	 */
	public boolean autoAdvance2;
	/**
	 * When set, playQueuedSong clears autoAdvance.
	 */
	public boolean skipNext;
	public Button nextButton2;
	/**
	 * Records whether playItem treated the last track as a SoundCloud song.
	 */
	public boolean isPaused2;
	public Button moreButton;
	/**
	 * Created lazily by playItem, which schedules each track on it with its success and error
	 * callbacks. stopPlayback and onDestroy clear it.
	 */
	public MediaSourceHelper playerDelegate;
    /**
     * True between onResume and onPause. resumeFromPause resumes the auto-play controller only
     * while it is set.
     */
    public boolean mediaPlaying;
    /**
     * Marks random native play. playNextOrScan sets it when it starts a random song; it is cleared
     * when the random pick fails, on an error and in the idle branch. While it is set,
     * applyRandomFilter stops the song so that a new filter takes effect at once, and
     * resumeCurrentSong returns without acting.
     */
    public boolean isFinishing;

    /**
     * Stream server for the current song. onPlayError2 stops and drops it, and while it exists
     * resumeFromPause may drop a song that was paused too long.
     */
    public FileStreamServer downloadTask;
    public ThumbnailView thumbnailView;
    public boolean inputActive;
    public Button actionButton2;
    public Button maxVolumeButton;
    public Button volumeUpButton;
    public MessageController playerHub;
    /**
     * Adapter of the YouTube grid; initViews installs it there, not on the keyboard.
     */
    public SongListAdapter2 keyboardAdapter;
    public LinearLayoutManager chineseLayoutManager;
    public SongListAdapter2 soundCloudAdapter;
    public View progressLayout;
    public TextView emptyText;
    public RecyclerView chineseRecyclerView;
    public TouchScreenV2Adapter chineseAdapter;
    public View overlayBackground;
    public LinearLayout queueContainer;
    public View headerView;
    public View header3;
    public View bottomPanel2;
    public Button keyLine4Button0;
    public Button keyLine4Button2;
    public Button keyLine4Button6;
    public View progressPanel;
    public boolean mAppNotKilled;
    public Button maxVolume;
    public View loadingView2;
    public TextView nameLabel;
    public ThumbnailView thumbnailView2;
    public Button resButton;
    public Button resFirstButton;
    public ImageButton actionButton3;
    public ImageButton keyboard2Button;
    public TextView queueNameLabel;
    public ImageButton settings2Button;
    public Button queueMoveUpButton;
    /**
     * Shared by the three search-box masks (local, YouTube, SoundCloud), set in initViews.
     */
    public final MaskTouchListener maskTouchListener = new MaskTouchListener(this, (byte) 3);
    /**
     * Shared by every button on the four on-screen keyboard rows.
     */
    public final KeyClickListener keyClickListener = new KeyClickListener(this, (byte) 3);

    public int viewMode;
    public LinearLayout contentLayout;
    public View topPanel;
    public View middlePanel;
    public ImageButton leftImageButton;
    public ImageButton rightImageButton;
    public View emptyView;
    public boolean initialized;
    public ThumbnailView previewThumbnailView;
    public ImageButton pauseImageButton;
    public SongItem selectedTrack;
    public int currentIndex2;
    /**
     * Row tapped in a list, saved by onItemClick. The queue dialog buttons add 1 to it to reach
     * the queue index, because the up-next list omits the head.
     */
    public int queuePosition;
    public SongItem[] soundCloudTrackArray;
    public PlaybackClock playbackClock;
    public ScreenScaler screenScaler;
    public boolean scoreShowing;
    public boolean scoreSoundPlaying;
    public ScoreSoundPlayer scoreSoundPlayer;
    public PlaybackTask playbackTask;
    /**
     * When set, onComplete skips the score screen and moves straight on.
     */
    public boolean scoreSuppressed;
    /**
     * When set, onComplete moves straight to playNextOrScan with no score.
     */
    public boolean stopRequested;
    public boolean videoActive;
    public int defaultSurfaceWidth;
    public int defaultSurfaceHeight;
    public PlaybackDisplay playbackDisplay;
    public AudioMonitor audioMonitor;

	/**
	 * A value of 0 uses the built-in on-screen keyboard and suggestion list; any other value uses
	 * the system soft keyboard with history suggestions. onCreate reads it from key_keyboard.
	 */
	public int inputMode = 0;
	/**
	 * Random play filter passed to the native side together with keywordMode, in the form set by
	 * onCreate or applyRandomFilter.
	 */
	public String keyword;
	
	public boolean cloudActive2;
	/**
	 * Set in onCreate. When it is still true at the end of onDestroy, the process is killed.
	 */
	public boolean isActive2;
	public boolean isPaused3;
	public boolean volumeAdjusting;
	public ImageLoader backgroundWorker;
	
	public int pendingSeekPosition;
	/**
	 * Size limit derived in onCreate from free storage: available MB divided by 30, never below 2.
	 */
	public int maxCacheEntries;
	public int startAttempts;
	public ArrayList playlistItems;

    private static final String TAG = "SMART_KARAOKE_PLAYER";

    /**
     * These values match currentTab for the first three panes; room control uses 3, which has no
     * constant.
     */
    private static final byte TAB_SEARCH     = 0;
    private static final byte TAB_YOUTUBE    = 1;
    private static final byte TAB_SOUNDCLOUD = 2;
    public boolean loadMedia, resumeMedia, showWifiInfoTimer;
    /**
     * True while the seek bar is being dragged. updateProgress leaves the bar and the time label
     * alone meanwhile, so the drag is not overwritten.
     */
    public boolean userSeeking;
    public ImageButton prevButton2, forwardButton2;
    public boolean hasStarted;
	/**
	 * While set, loadSearchResults still creates the auto-play controller but starts it only in
	 * the paused state.
	 */
	public boolean holdAutoPlay;

	public boolean songLoaded;

    /**
     * Shows an online song's thumbnail. A null song, or a url that is not http or https, gets the
     * placeholder: the SoundCloud logo if initViews loaded it, otherwise the primary default. A
     * url already in BitmapCache is set at once; any other url is loaded by the view, with the
     * placeholder shown until then.
     */
    public static void loadSongThumbnail(ThumbnailView view, SongItem song) {
        Bitmap placeholder = ElveRioPlayerApplication.soundCloudThumbnail;
        if (placeholder == null) {
            placeholder = DefaultThumbnails.primary.get();
        }
        String url;
        if (song == null) {
            url = null;
        } else {
            url = song.thumbnailUrl;
        }
        if (!AppUtils.isNullOrEmpty(url) && (url.startsWith("https://") || url.startsWith("http://"))) {
            Bitmap cached = BitmapCache.INSTANCE.get(url);
            if (cached != null) {
                view.setImageBitmap(cached);
                return;
            }
            view.loadThumbnail(url, placeholder);
            return;
        }
        view.setImageBitmap(placeholder);
    }

    /**
     * Picks a fallback bitmap. A null song and catalogue ids 0 to 999999 get the primary default.
     * Online ids are matched by title prefix, case-insensitive, so "[SoundCloud] X" gets the
     * SoundCloud logo and "[Mixcloud] Y" the Mixcloud logo; any other title gets the primary or
     * secondary default, as usePrimary says.
     */
    public static Bitmap getDefaultThumbnail(SongItem song, boolean usePrimary) {
        BitmapUtils fallback = DefaultThumbnails.primary;
        if (song != null) {
            int number = song.id;
            // Songs outside the local catalogue range come from online sources
            if (number < 0 || number >= 1000000) {
                String title;
                if (AppUtils.isNullOrEmpty(song.title)) {
                    title = "";
                } else {
                    title = song.title.toLowerCase();
                }
                if (title.startsWith("[soundcloud]")) {
                    return ElveRioPlayerApplication.soundCloudThumbnail;
                }
                if (title.startsWith("[mixcloud]")) {
                    return ElveRioPlayerApplication.mixCloudLogo;
                }
                if (usePrimary) {
                    return fallback.get();
                }
                return DefaultThumbnails.secondary.get();
            }
        }
        return fallback.get();
    }

    /**
     * Shape 1 is GradientDrawable.OVAL. Color 0 is fully transparent, which the passcode dots and
     * updateIndicatorDots use for outlined, unfilled circles.
     */
    public static GradientDrawable createCircleDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(1);
        drawable.setColor(color);
        return drawable;
    }

    public static void startBackgroundTask() {
        new Thread(new BackgroundRunnable((byte) 19)).start();
    }

    /**
     * Sends a command to the native side together with the activation code from key_active_code (0
     * when unset). The text is "<code> <command>": code 123 with "4321" gives "123 4321". Its
     * bytes go to ff111, and only a non-null result is fed to ff96 with the same code, the call
     * onCreate makes with the license bytes.
     */
    public static void sendNativeCommand(String command) {
        int activeCode = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");
        byte[] bytes = (activeCode + " " + command).getBytes();
        byte[] encoded = JNI.getInstance().ff111(bytes, bytes.length);
        if (encoded != null) {
            JNI.getInstance().ff96(encoded, encoded.length, activeCode);
        }
    }

    /**
     * Skips setText when the text is unchanged, so refreshes that run often do not cause needless
     * relayouts. A null view is ignored.
     */
    public static void updateText(TextView view, String text) {
        if (view != null && !TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }

    /**
     * Starts the looping background video on the given holder. The holder is sized to the video,
     * the karaoke player's rendering is turned off and both surfaces are hidden, then an ExoPlayer
     * plays currentFilePath into a Surface built on the player's SurfaceTexture. It overwrites
     * exoPlayer and videoSurface, so surfaceCreated and playItem call releasePlayer first.
     */
    public final void startLocalVideo(SurfaceHolder holder) {
        holder.setFixedSize(videoWidth, videoHeight);
        playerController.renderEnabled = false;
        switchVideoSurface(false, false);
        SurfaceTexture texture = playerController.createSurfaceTexture(holder.getSurface());
        videoSurface = new Surface(texture);
        (exoPlayer = new ExoPlayer.Builder(this).build()).setVideoSurface(videoSurface);
        DefaultDataSource.Factory factory = new DefaultDataSource.Factory(this);
        // currentFilePath must be set before this is called, since it is turned into a file URI
        // here.
        Uri uri = Uri.fromFile(new File(currentFilePath));
        ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri));
        exoPlayer.setMediaSource(source);
        exoPlayer.setPlayWhenReady(true);
        // Repeat mode 1 is Player.REPEAT_MODE_ONE, so the single file loops until releasePlayer
        // stops it.
        exoPlayer.setRepeatMode(1);
        exoPlayer.prepare();
    }

    /**
     * Runs from message 1045 five seconds after loadYouTubeWebVideo. If the song changed, nothing
     * happens. In state 4 (paused) the check is re-queued for 5 s later. In state 5 or -1 it is
     * only logged. Otherwise, playback that moved more than 1000 ms past startPosition counts as
     * started: a start at 0 with a position of 1500 is accepted, while 800 falls back to a direct
     * stream.
     */
    public final void verifyYouTubeWebPlayback() {
        if (!isPlaybackCurrent()) {
            Log.d("SMART_KARAOKE_PLAYER", "[YouTubeWeb] verify canceled: playback changed");
            return;
        }
        int state = ElveRioPlayerApplication.playerState;
        if (state == 4) {
            Log.d("SMART_KARAOKE_PLAYER", "[YouTubeWeb] verify postponed: playback paused");
            uiHandler.sendEmptyMessageDelayed(1045, 5000L);
            return;
        }
        if (state != 5 && state != -1) {
            int currentPosition = ((PlayerModel) mediaController).positionMs;
            int startPosition = this.startPosition;
            int advanced = currentPosition - startPosition;
            if (advanced > 1000) {
                Log.w("SMART_KARAOKE_PLAYER",
                        "[YouTubeWeb] action=ignore recovered=true startPositionMs=" + startPosition
                        + " currentPositionMs=" + currentPosition + " advancedMs=" + advanced);
                return;
            }
            Log.w("SMART_KARAOKE_PLAYER",
                    "[YouTubeWeb] action=fallback recovered=false startPositionMs=" + startPosition
                    + " currentPositionMs=" + currentPosition + " advancedMs=" + advanced);
            fallbackFromYouTubeWeb();
            return;
        }
        Log.d("SMART_KARAOKE_PLAYER", "[YouTubeWeb] verify canceled: state=" + ElveRioPlayerApplication.playerState);
    }

    /**
     * Stops all playback for exit or settings. It cancels the auto-play controller and the
     * delegate timer, drops messages 52 and 1003, sets state 5, mutes the music stream, tears down
     * the web player, returns the video to the primary surface, resets the karaoke player and the
     * room controller, closes the room channels, and cancels the pending task and the background
     * job.
     */
    public final void stopPlayback() {
        AutoPlayController timer = currentTask;
        if (timer != null) {
            timer.cancel();
        }
        MediaSourceHelper monitor = playerDelegate;
        if (monitor != null) {
            monitor.clear();
        }
        uiHandler.removeMessages(52);
        uiHandler.removeMessages(1003);
        stopped = true;
        ElveRioPlayerApplication.playerState = 5;
        RoomController room = roomController;
        if (room != null) {
            room.stop();
        }
        progressBar.setVisibility(View.INVISIBLE);
        // Remember the current volume before muting so it can be restored later
        int streamVolume = audioManager.getStreamVolume(3);
        if (streamVolume > 0) {
            ElveRioPlayerApplication.savedVolume = streamVolume;
        }
        // Stream 3 is AudioManager.STREAM_MUSIC. The level from before muting was saved just
        // above, so exitApp and onDestroy can restore it.
        audioManager.setStreamVolume(3, 0, 0);
        volumeMuted = true;
        // The web player is paused and its view hidden before the local player is reset, so
        // neither keeps playing sound after the stop.
        if (isRemoteMode) {
            isRemoteMode = false;
            isLoading = false;
            currentQuery = null;
            PlayerController webPlayer = mediaController;
            if (webPlayer != null) {
                ((PlayerModel) webPlayer).pauseVideo();
            }
            YouTubePlayerView view = youTubePlayerView;
            if (view != null) {
                view.h();
                youTubePlayerView.setVisibility(View.INVISIBLE);
            }
            youTubeWebState = 2;
        }
        if (videoSwapped) {
            videoSwapped = false;
            switchVideoSurface(true, true);
        }
        // The local player is reset after the surface switch, so a reset on the secondary surface
        // cannot leave the primary one hidden.
        playerController.stopAndReset();
        RoomController roomToReset = roomController;
        if (roomToReset != null) {
            roomToReset.reset();
        }
        RoomController roomToClose = roomController;
        if (roomToClose != null) {
            ConnectionUtils.closeAll(roomToClose.controlChannel, roomToClose.statusChannel);
        }
        CancellableTask task = pendingTask;
        if (task != null) {
            task.cancelled = true;
            pendingTask = null;
        }
        BackgroundJob job = backgroundJob;
        if (job != null) {
            job.cancel();
            backgroundJob = null;
        }
    }

    /**
     * Builds a round key for the passcode pad. Gravity 17 is Gravity.CENTER. With large set, the
     * key shows a 24sp digit on a dark filled circle; otherwise it shows a 13sp label on a
     * transparent circle, as the cancel and delete keys do.
     */
    public final TextView createKeyView(String text, boolean large) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(17);
        view.setTextSize(large ? 24.0F : 13.0F);
        view.setTextColor(Color.parseColor("#F8FAFC"));
        view.setTypeface(view.getTypeface(), 0);
        view.setBackground(large ? createCircleDrawable(Color.parseColor("#242B38")) : createCircleDrawable(0));
        view.setClickable(true);
        view.setFocusable(true);
        return view;
    }

    public final void refreshPlaybackViews() {
        refreshNowPlaying();
        PlaybackIndicator indicator = playbackIndicator;
        if (indicator != null) {
            indicator.refresh();
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncation. At
     * density 1.5, 3 dp gives 4.5 + 0.5 = 5 px and 68 dp gives 102.5, truncated to 102 px.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Pauses only when the controls are unlocked, no stop cooldown (1022) is pending, nothing is
     * loading or preparing, the queue is not empty and the state is 3. For a local song that is
     * not actually playing, it returns after resetting the delegate timer.
     */
    public final void pausePlayback() {
        if (!controlsLocked && !uiHandler.hasMessages(1022) && !isLoading && !isPreparing
                && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()
                && ElveRioPlayerApplication.playerState == 3) {
            MediaSourceHelper monitor = playerDelegate;
            if (monitor != null) {
                monitor.resetTimer();
            }
            if (!isRemoteMode && !playerController.isPlaying()) {
                return;
            }
            AutoPlayController timer = currentTask;
            if (timer != null) {
                timer.pause();
            }
            pauseTime = System.currentTimeMillis();
            // Removing 1032 keeps the web-player start watchdog from firing while paused, and
            // removing 1003 cancels the delayed message that playItem and resumeFromPause queue.
            uiHandler.removeMessages(1032);
            uiHandler.removeMessages(1003);
            // The queue and state are checked again because the player calls above may have
            // changed them.
            if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty()
                    && ElveRioPlayerApplication.playerState == 3) {
                ElveRioPlayerApplication.playerState = 4;
                if (isRemoteMode) {
                    PlayerController webPlayer = mediaController;
                    if (webPlayer != null) {
                        ((PlayerModel) webPlayer).pauseVideo();
                    }
                } else {
                    playerController.pausePlayback(false);
                }
                playbackIndicator.setPlaying(false);
                updatePlayPauseButton();
                updateProgress();
            }
            RoomController room = roomController;
            if (room != null) {
                room.pause();
            }
            // Unlike showToast, this queues no 1005 and removes any pending one, so the pause
            // message is not cleared by a timer from an earlier toast.
            if (!suppressPauseOverlay) {
                pauseShown = true;
                titleText.setText(getString(com.elverio.playerpro.R.string.pause));
                contentView2.setVisibility(View.VISIBLE);
                uiHandler.removeMessages(1005);
            }
            PlayerStateNotifier.getInstance().notifyStateChanged();
        }
    }

    /**
     * Saves savedVolume to key_volume before stopPlayback mutes the stream; stopPlayback only
     * updates savedVolume when the stream is above 0. Setting exiting first makes onComplete skip
     * the score screen if the player reports completion during the stop.
     */
    public final void exitApp() {
        exiting = true;
        AppUtils.setIntPref(ElveRioPlayerApplication.savedVolume, this, "key_volume");
        stopPlayback();
        PlaylistManager.getInstance().clear();
        finish();
    }

    /**
     * Uses the same guards as pausePlayback except the state check. State 4 resumes, state 5
     * replays from the start, and any other state, such as 3 or -1, does nothing.
     */
    public final void resumeOrReplay() {
        if (!controlsLocked && !uiHandler.hasMessages(1022) && !isLoading && !isPreparing
                && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            int state = ElveRioPlayerApplication.playerState;
            if (state == 4) {
                resumeFromPause(false);
                return;
            }
            if (state == 5) {
                replaySong();
            }
        }
    }

    /**
     * Gives up on the embedded web player for the current song. It cancels the auto-play
     * controller and both web timers, pauses and hides the web view, and sets youTubeWebFailed,
     * which makes playWithYouTubeWeb refuse songs while it stays set. The same video is then tried
     * as a direct stream, or error 10005 is reported.
     */
    public final void fallbackFromYouTubeWeb() {
        AutoPlayController timer = currentTask;
        if (timer != null) {
            timer.cancel();
        }
        // The id is read before the web player is stopped, because stopPlayback clears
        // currentQuery and the fallback needs it.
        String videoId = currentQuery;
        youTubeWebFailed = true;
        isRemoteMode = false;
        uiHandler.removeMessages(1032);
        uiHandler.removeMessages(1045);
        PlayerController webPlayer = mediaController;
        if (webPlayer != null) {
            ((PlayerModel) webPlayer).pauseVideo();
        }
        YouTubePlayerView view = youTubePlayerView;
        if (view != null) {
            view.h();
            youTubePlayerView.setVisibility(View.INVISIBLE);
        }
        // Try a direct stream of the same video when allowed
        if (ElveRioPlayerApplication.isYoutubePlayerAppEnabled
                && ElveRioPlayerApplication.youtubePlayerWebPriority > ElveRioPlayerApplication.youtubePlayerAppPriority
                && !AppUtils.isNullOrEmpty(videoId)) {
            // The 1032 watchdog is re-armed with streamFallbackTimeoutMs so the stream lookup
            // started next has its own time limit.
            fallbackAttempts++;
            Handler messageHandler = uiHandler;
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1032),
                    ElveRioPlayerApplication.streamFallbackTimeoutMs);
            new PlaybackUrlTask(this, (byte) 1).execute(new String[]{videoId});
            return;
        }
        isLoading = false;
        onPlayError2(10005, null);
    }

    /**
     * Seeks the current song. Calls are ignored while message 1041 is pending (2 s after the last
     * seek) and when the song is not ready. The web player takes seconds and only positions inside
     * the duration, so 90000 ms becomes 90.0; the local player takes milliseconds as they are.
     */
    public final void seekTo(int positionMs) {
        if (!uiHandler.hasMessages(1041) && isSongReady(PlaylistManager.getInstance().first())) {
            MediaSourceHelper monitor = playerDelegate;
            if (monitor != null) {
                monitor.resetTimer();
            }
            if (isRemoteMode) {
                PlayerController webPlayer = mediaController;
                if (webPlayer != null && positionMs >= 0 && positionMs < ((PlayerModel) webPlayer).durationMs) {
                    ((PlayerModel) mediaController).seekTo(positionMs / 1000.0F);
                }
            } else {
                playerController.seekTo(positionMs);
            }
            seekPosition = positionMs;
            updateProgress();
            uiHandler.removeMessages(1041);
            Handler messageHandler = uiHandler;
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1041), 2000L);
        }
    }

    /**
     * Returns the current song's length in ms from whichever player is active; 0 in web mode when
     * no web player is attached.
     */
    public final int getDuration() {
        if (isRemoteMode) {
            PlayerController webPlayer = mediaController;
            if (webPlayer == null) {
                return 0;
            }
            return ((PlayerModel) webPlayer).durationMs;
        }
        return playerController.getDuration();
    }

    /**
     * Hands a song to the embedded web player when the web player is enabled, has not failed
     * before, and the song has a video id. While the app-player path is enabled, a web player must
     * also exist. The flags and currentQuery are set before loading, so verifyYouTubeWebPlayback
     * and onPlayerPrepared match the new video. It returns false when it does not take the song.
     */
    public final boolean playWithYouTubeWeb(SongItem song) {
        if (ElveRioPlayerApplication.isYoutubePlayerWebEnabled && !youTubeWebFailed && song != null
                && !AppUtils.isNullOrEmpty(song.videoId)
                && (mediaController != null || !ElveRioPlayerApplication.isYoutubePlayerAppEnabled)) {
            isRemoteMode = true;
            isLoading = true;
            youTubeWebState = 2;
            currentQuery = song.videoId;
            showLoading();
            uiHandler.removeMessages(1032);
            loadYouTubeWebVideo();
            return true;
        }
        return false;
    }

    /**
     * Returns the playback position in ms from the web player or the local player; 0 in web mode
     * when no web player is attached.
     */
    public final int getCurrentPosition() {
        if (isRemoteMode) {
            PlayerController webPlayer = mediaController;
            if (webPlayer == null) {
                return 0;
            }
            return ((PlayerModel) webPlayer).positionMs;
        }
        return playerController.getCurrentPosition();
    }

    /**
     * Refreshes the now-playing thumbnail for the queue head, doing nothing when ThumbnailState
     * reports this song is already shown. Catalogue ids 0 to 999999 load by number. Mixcloud
     * titles keep the placeholder, and other online songs load their thumbnail url.
     */
    public final void updateSongThumbnail() {
        thumbnailOverlay.setVisibility(View.INVISIBLE);
        ThumbnailView thumbnail = songThumbnail;
        SongItem song = PlaylistManager.getInstance().first();
        if (thumbnail == null || ThumbnailState.isShowing(thumbnail, song)) {
            return;
        }
        Bitmap placeholder = getDefaultThumbnail(song, true);
        if (song == null) {
            thumbnail.setImageBitmap(placeholder);
            return;
        }
        int number = song.id;
        if (number >= 0 && number < 1000000) {
            ThumbnailLoader.loadSongThumbnail(thumbnail, number, placeholder, false);
            return;
        }
        if ((AppUtils.isNullOrEmpty(song.title) ? "" : song.title.toLowerCase()).startsWith("[mixcloud]")) {
            thumbnail.setImageBitmap(placeholder);
            return;
        }
        thumbnail.loadThumbnail(song.thumbnailUrl, placeholder);
    }

    /**
     * Fills the first filledCount dots white and outlines the rest with a 1dp gray ring. With four
     * dots and a count of 2, the first two are filled and the last two outlined.
     */
    public final void updateIndicatorDots(TextView[] views, int filledCount) {
        for (int index = 0; index < views.length; index++) {
            View view = views[index];
            GradientDrawable drawable;
            if (index < filledCount) {
                drawable = createCircleDrawable(Color.parseColor("#F8FAFC"));
            } else {
                int strokeColor = Color.parseColor("#64748B");
                int strokeWidth = dpToPx(1);
                drawable = createCircleDrawable(0);
                drawable.setStroke(strokeWidth, strokeColor);
            }
            view.setBackground(drawable);
        }
    }

    /**
     * Acts only when ff116 returns true, the same check that gates the passcode dialog. The queue
     * is cleared before stopPlayback, so no queued song is left to resume. The saved volume is
     * stored, SettingsActivity is started and this activity finishes. openingSettings is set and
     * exiting cleared.
     */
    public final void openSettings() {
        if (JNI.getInstance().ff116()) {
            openingSettings = true;
            exiting = false;
            PlaylistManager.getInstance().clear();
            AppUtils.setIntPref(ElveRioPlayerApplication.savedVolume, this, "key_volume");
            stopPlayback();
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        }
    }

    /**
     * backButton holds the play/pause button (btnPlayPause in initViews). Only state 3 shows the
     * pause icon and label; every other state shows play.
     */
    public final void updatePlayPauseButton() {
        int state = ElveRioPlayerApplication.playerState;
        PlayerLayoutFactory iconHelper = layoutHelper;
        Button button = this.backButton;
        if (state == 3) {
            iconHelper.setTopIcon(button, com.elverio.playerpro.R.drawable.ic_pause_tablet);
            updateText(this.backButton, getString(com.elverio.playerpro.R.string.btn_pause_text));
            return;
        }
        iconHelper.setTopIcon(button, com.elverio.playerpro.R.drawable.ic_play_tablet);
        updateText(this.backButton, getString(com.elverio.playerpro.R.string.btn_play_text));
    }

    /**
     * With the built-in keyboard (inputMode 0), it hides the keyboard panel and its shadow and
     * clears searchText. Otherwise it asks the system keyboard to hide using the given view's
     * window token, so the view must be attached.
     */
    public final void hideKeyboard(View view) {
        if (inputMode == 0) {
            keyboardLayout.setVisibility(View.INVISIBLE);
            keyboardShadow.setVisibility(View.INVISIBLE);
            searchText = "";
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

	/**
	 * Shows a network label on the secondary display. The label is the part of deviceName after
	 * its last dot, or the whole string if there is no dot: an argument ending in ".20" gives
	 * "20". When Wi-Fi is enabled and connected with a readable SSID, the SSID without its quotes
	 * is added after a space.
	 */
	public final void duplicateWifiSSID(String deviceName) {
		String desc = deviceName.substring(deviceName.lastIndexOf(".") + 1);
		String label = desc;
		if (wifiManager.isWifiEnabled()) {
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo.isConnected()) {
				final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
				String ssid2 = connectionInfo != null ? connectionInfo.getSSID() : null;
				if (!AppUtils.isNullOrEmpty(ssid2)) {
					String ssid = ssid2.replace("\"", "");
					String tmp = ssid.toLowerCase();
					// Placeholder SSIDs reported without location permission are not shown
					if (!tmp.contains("<") && !tmp.contains(">") && !tmp.contains("ssid") && !tmp.contains("unknown")) {
						label = CryptoReflectionUtils.concatStrings(desc, " ", ssid);
					}
					if (modeListener != null) {
						modeListener.setNetworkText(label);
					}
				} else {
					if (modeListener != null) {
						modeListener.setNetworkText(label);
					}
				}
			} else {
				if (modeListener != null) {
					modeListener.setNetworkText(label);
				}
			}
		} else {
			if (modeListener != null) {
				modeListener.setNetworkText(label);
			}
		}
	}

	/**
	 * Hides the status and navigation bars in sticky immersive mode and attaches a visibility
	 * listener to the decor view. Any exception is printed and ignored, so the caller carries on.
	 */
	public final void hideSystemUi() {
		try {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityHider(decorView, (byte) 4));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors the RoomControl singleton into the room-control views. It covers audio mode (0 to
	 * 5), the three volumes ("--" when negative), light scene (-2 stop, -1 auto, 0 to 2), dimmer
	 * (0 to 4), presets 0 to 9, air conditioning and fog. Every click on a room-control button
	 * calls it after changing RoomControl.
	 */
	public final void updateRoomControlState() {
		int currentMode = RoomControl.getInstance().currentMode;
		audioMode1View.setSelected(currentMode == 0);
		audioMode2View.setSelected(currentMode == 1);
		audioMode3View.setSelected(currentMode == 2);
		audioMode4View.setSelected(currentMode == 3);
		audioMode5View.setSelected(currentMode == 4);
		audioMode6View.setSelected(currentMode == 5);

		int musicVol = RoomControl.getInstance().musicVol;
		if (musicVol < 0) {
			updateText(musicVolLabel, "--");
		} else {
			updateText(musicVolLabel, String.valueOf(musicVol));
		}
		int micVol = RoomControl.getInstance().micVol;
		if (micVol < 0) {
			updateText(micVolLabel, "--");
		} else {
			updateText(micVolLabel, String.valueOf(micVol));
		}
		int effectVol = RoomControl.getInstance().effectVol;
		if (effectVol < 0) {
			updateText(effectVolLabel, "--");
		} else {
			updateText(effectVolLabel, String.valueOf(effectVol));
		}

		int scene = RoomControl.getInstance().sceneIndex;
		lightStopView.setSelected(scene == -2);
		lightAutoView.setSelected(scene == -1);
		lightScene1View.setSelected(scene == 0);
		lightScene2View.setSelected(scene == 1);
		lightScene3View.setSelected(scene == 2);
		int eqLevel = RoomControl.getInstance().dimmerLevel;
		eqOneView.setSelected(eqLevel == 0);
		eqTwoView.setSelected(eqLevel == 1);
		// A negative dimmer level selects the medium button, so one dimmer button is lit even
		// before a level is known.
		eqThreeView.setSelected(eqLevel == 2 || eqLevel < 0);
		eqFourView.setSelected(eqLevel == 3);
		eqFiveView.setSelected(eqLevel == 4);
		int preset = RoomControl.getInstance().presetIndex;
		lightPreset0View.setSelected(preset == 0);
		lightPreset1View.setSelected(preset == 1);
		lightPreset2View.setSelected(preset == 2);
		lightPreset3View.setSelected(preset == 3);
		lightPreset4View.setSelected(preset == 4);
		lightPreset5View.setSelected(preset == 5);
		lightPreset6View.setSelected(preset == 6);
		// contentView is the view found for R.id.btnLightPreset7 in initViews, so it is set to the
		// preset 7 state here.
		contentView.setSelected(preset == 7);
		lightPreset8View.setSelected(preset == 8);
		lightPreset9View.setSelected(preset == 9);

		boolean acSupported = RoomControl.getInstance().acSupported;
		// The AC card is always shown and enabled. When AC is unsupported, its buttons are
		// disabled and faded to 45% opacity instead of being hidden.
		acCardLayout.setVisibility(View.VISIBLE);
		acUnavailableLabel.setVisibility(View.GONE);
		acTempLabel.setVisibility(View.VISIBLE);
		acTempControlsLayout.setVisibility(View.VISIBLE);
		acFanLowView.setVisibility(View.VISIBLE);
		acFanMediumView.setVisibility(View.VISIBLE);
		acFanHighView.setVisibility(View.VISIBLE);
		acCardLayout.setEnabled(true);
		acTempDownButton.setEnabled(acSupported);
		acTempUpButton.setEnabled(acSupported);
		acFanLowView.setEnabled(acSupported);
		acFanMediumView.setEnabled(acSupported);
		acFanHighView.setEnabled(acSupported);
		float acAlpha = acSupported ? 1f : 0.45f;
		acTempDownButton.setAlpha(acAlpha);
		acTempUpButton.setAlpha(acAlpha);
		acFanLowView.setAlpha(acAlpha);
		acFanMediumView.setAlpha(acAlpha);
		acFanHighView.setAlpha(acAlpha);

		int acTemp = acSupported ? RoomControl.getInstance().acTemp : -1;
		if (acTemp < 0) {
			updateText(acTempLabel, "--");
		} else {
			String tempText = String.valueOf(acTemp);
			// Compares with the plain text so the span is rebuilt only when the value changes. For
			// 24, "24°C" gets superscript and 42% size from index 2 to its end of 4.
			if (!TextUtils.equals(acTempLabel.getText(), tempText + "°C")) {
				SpannableStringBuilder builder = new SpannableStringBuilder(StringUtils.joinStrings(tempText, "°C"));
				int celsiusIndex = tempText.length();
				builder.setSpan(new SuperscriptSpan(), celsiusIndex, builder.length(), 0);
				builder.setSpan(new RelativeSizeSpan(0.42f), celsiusIndex, builder.length(), 0);
				acTempLabel.setText(builder);
			}
		}

		int acWind = RoomControl.getInstance().acFan;
		acFanLowView.setSelected(acWind == 0);
		acFanMediumView.setSelected(acWind == 1);
		acFanHighView.setSelected(acWind == 2);

		RoomControl room = RoomControl.getInstance();
		boolean fogSupported = room.fogSupported;
		boolean fogIsActive = room.fogActive;
		boolean fogRunning = room.isFogActive();
		fogCardLayout.setVisibility(View.VISIBLE);
		updateText(fogActionButton, getString(fogIsActive ? R.string.fog_stop : R.string.fog_spray));
		fogActionButton.setSelected(fogIsActive);
		// The fog button is enabled only when fog is supported and isFogActive() returns true; its
		// label and selected state follow fogActive.
		boolean fogEnabled = fogSupported && fogRunning;
		fogActionButton.setEnabled(fogEnabled);
		fogActionButton.setAlpha(fogEnabled ? 1f : 0.45f);
	}

	/**
	 * Changes visibility only when needed, so repeated calls do not trigger extra layout passes.
	 */
	public final void hideSurfaceViews() {
		if (surfaceView != null && surfaceView.getVisibility() != View.INVISIBLE) {
			surfaceView.setVisibility(View.INVISIBLE);
		}
		if (secondarySurfaceView != null && secondarySurfaceView.getVisibility() != View.INVISIBLE) {
			secondarySurfaceView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Lays out the tab bar from the app flags. Per initViews, firstButton, pauseButton,
	 * soundCloudTabButton and stopButton are the local, YouTube, SoundCloud and room-control tabs.
	 * Each shown tab gets an equal share of a weight sum of 12: three tabs get 4 each and four
	 * tabs get 3 each. With one tab or none, the bar is hidden.
	 */
	public final void updateControlButtons() {
		boolean visibleMode = ElveRioPlayerApplication.firstButtonHidden;
		boolean showMusicPlayer = ElveRioPlayerApplication.musicOnlineFlag;
		boolean showScanButton = ElveRioPlayerApplication.soundcloudEnabled;
		boolean showAudioModeButton = RoomControl.getInstance().connected;

		firstButton.setVisibility(visibleMode ? View.GONE : View.VISIBLE);
		pauseButton.setVisibility(showMusicPlayer ? View.VISIBLE : View.GONE);
		soundCloudTabButton.setVisibility(showScanButton ? View.VISIBLE : View.GONE);
		stopButton.setVisibility(showAudioModeButton ? View.VISIBLE : View.GONE);

		int size = 0;
		if (!visibleMode) {
			size = size + 1;
		}
		if (showMusicPlayer) {
			size = size + 1;
		}
		if (showScanButton) {
			size = size + 1;
		}
		if (showAudioModeButton) {
			size = size + 1;
		}
		if (size > 1) {
			buttonBar.setVisibility(View.VISIBLE);
			buttonBar.setWeightSum(12f);
			float v = 12f / size;
			if (!visibleMode) {
				// A width of 0 with height -1 (MATCH_PARENT) lets the weight alone set each tab's
				// width.
				firstButton.setLayoutParams(new LinearLayout.LayoutParams(0, -1, v));
			}
			if (showMusicPlayer) {
				pauseButton.setLayoutParams(new LinearLayout.LayoutParams(0, -1, v));
			}
			if (showScanButton) {
				soundCloudTabButton.setLayoutParams(new LinearLayout.LayoutParams(0, -1, v));
			}
			if (showAudioModeButton) {
				stopButton.setLayoutParams(new LinearLayout.LayoutParams(0, -1, v));
			}
		} else {
			buttonBar.setVisibility(View.GONE);
		}
	}

	/**
	 * In web mode, readiness comes from the web player alone and the song argument is ignored. In
	 * local mode, the song must be non-null and playerController must report ready.
	 */
	public final boolean isSongReady(SongItem song) {
		if (isRemoteMode) {
			PlayerController player = mediaController;
			return player != null && ((PlayerModel) player).ready;
		}
		return song != null
				&& playerController != null
				&& playerController.isReady();
	}

	/**
	 * Accepts only a callback from the current web player in web mode, once it is ready, and only
	 * while currentQuery still equals the head song's videoId, so a late callback from an earlier
	 * video is ignored. The song is marked loaded, position and duration are copied for the hub,
	 * and message 52 is sent unless one is already pending.
	 */
	public final void onPlayerPrepared(PlayerController mediaPlayer) {
		if (!isRemoteMode || mediaPlayer != mediaController) return;
		PlayerModel remotePlayer = (PlayerModel) mediaPlayer;
		if (!remotePlayer.ready) return;

		SongItem song = PlaylistManager.getInstance().first();
		if (song == null) return;
		if (AppUtils.isNullOrEmpty(currentQuery)) return;
		if (!currentQuery.equals(song.videoId)) return;

		song.loaded = true;
		queueCount = remotePlayer.positionMs;
		currentIndex = remotePlayer.durationMs;
		publishPlayState();
		if (!uiHandler.hasMessages(52)) {
			uiHandler.obtainMessage(52).sendToTarget();
		}
	}

	/**
	 * True only in web mode with no autoAdvance, an attached web player, and a currentQuery equal
	 * to the head song's videoId. isPlaybackCurrent relies on it, so a web check for an older song
	 * stops.
	 */
	public final boolean isCurrentSongLoaded() {
		SongItem currentSong = PlaylistManager.getInstance().first();
		return isRemoteMode
				&& !autoAdvance
				&& mediaController != null
				&& currentSong != null
				&& !AppUtils.isNullOrEmpty(currentQuery)
				&& currentQuery.equals(currentSong.videoId);
	}

	/**
	 * Steps the music stream down by volumeStep and rounds down to a multiple of the step. With
	 * step 5, 23 becomes 18 and then 15. On a 75-step stream at exactly 75, the first step lands
	 * on 72, which with step 8 stays 72. The result is saved to key_volume, shown on both
	 * displays, and RoomControl is told as well.
	 */
	public final void decreaseVolume() {
		if (isInitialized) return;

		ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (ElveRioPlayerApplication.currentVolume > 0) {
			int vol;
			if (ElveRioPlayerApplication.streamMaxVolume != 75 || ElveRioPlayerApplication.currentVolume != ElveRioPlayerApplication.streamMaxVolume) {
				vol = ElveRioPlayerApplication.currentVolume - volumeStep;
				ElveRioPlayerApplication.currentVolume = vol;
			} else {
				// From the top of a 75-step stream, the first step down lands on 72
				ElveRioPlayerApplication.currentVolume = 72;
				vol = 72;
			}
			if (vol < 0) {
				ElveRioPlayerApplication.currentVolume = 0;
				vol = 0;
			}
			// Snapping to a multiple keeps later steps on the same grid: 18 with step 5 becomes
			// floor(3.6) × 5 = 15.
			ElveRioPlayerApplication.currentVolume = (int) Math.floor((double) vol / volumeStep);
			ElveRioPlayerApplication.currentVolume *= volumeStep;

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.currentVolume, 0);
			AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
		}
		if (modeListener != null) {
			if (ElveRioPlayerApplication.streamMaxVolume == 75) {
				int current = ElveRioPlayerApplication.currentVolume;
				int dispVol = UiHelpers.computeOffset(current, volumeStep, 2, current);
				// On a 75-step stream, the top step is shown as 100 instead of the computed
				// display value.
				if (current == ElveRioPlayerApplication.streamMaxVolume) dispVol = 100;
				modeListener.showVolumeText(volumeLabel + " " + dispVol);
			} else {
				modeListener.showVolumeText(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
			}
		}
		if (ElveRioPlayerApplication.streamMaxVolume == 75) {
			int current = ElveRioPlayerApplication.currentVolume;
			int dispVol = UiHelpers.computeOffset(current, volumeStep, 2, current);
			if (current == ElveRioPlayerApplication.streamMaxVolume) dispVol = 100;
			showToast(volumeLabel + " " + dispVol);
		} else {
			showToast(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
		}
		RoomControl.getInstance().decreaseMusicVolume();
	}

	public final boolean isPlayerBusy() {
		return fogController != null && fogController.isPlaying();
	}

	/**
	 * Steps the music stream up by volumeStep, rounds up to a multiple of the step and caps the
	 * result at volumeLimit. With step 5, 23 becomes 28, then ceil(5.6) × 5 = 30. With a limit of
	 * 60, 57 becomes 62, then 65, and is capped to 60. The result is saved and shown as in
	 * decreaseVolume, and RoomControl is told.
	 */
	public final void increaseVolume() {
		if (isInitialized) return;

		ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (ElveRioPlayerApplication.currentVolume < ElveRioPlayerApplication.volumeLimit) {
			ElveRioPlayerApplication.currentVolume += volumeStep;
			ElveRioPlayerApplication.currentVolume = (int) Math.ceil((double) ElveRioPlayerApplication.currentVolume / volumeStep);
			ElveRioPlayerApplication.currentVolume *= volumeStep;
			if (ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.volumeLimit) {
				ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.volumeLimit;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.currentVolume, 0);
			AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
		}
		if (modeListener != null) {
			if (ElveRioPlayerApplication.streamMaxVolume == 75) {
				int current = ElveRioPlayerApplication.currentVolume;
				int dispVol = UiHelpers.computeOffset(current, volumeStep, 2, current);
				if (current == ElveRioPlayerApplication.streamMaxVolume) dispVol = 100;
				modeListener.showVolumeText(volumeLabel + " " + dispVol);
			} else {
				modeListener.showVolumeText(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
			}
		}
		if (ElveRioPlayerApplication.streamMaxVolume == 75) {
			int current = ElveRioPlayerApplication.currentVolume;
			int dispVol = UiHelpers.computeOffset(current, volumeStep, 2, current);
			if (current == ElveRioPlayerApplication.streamMaxVolume) dispVol = 100;
			showToast(volumeLabel + " " + dispVol);
		} else {
			showToast(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
		}
		RoomControl.getInstance().increaseMusicVolume();
	}

	/**
	 * Reloads the current web video on a newly attached web player. It acts only in web mode while
	 * isForeground is set, which releaseYoutubePlayer(true) does, and only when currentQuery still
	 * matches the head song. In the paused state it restarts the auto-play controller and loads
	 * the video, clearing isForeground; otherwise it only cues the video.
	 */
	public final void restartRemoteStream() {
		SongItem currentSong = PlaylistManager.getInstance().first();
		if (mediaController == null
				|| !isRemoteMode
				|| !isForeground
				|| currentSong == null
				|| AppUtils.isNullOrEmpty(currentQuery)
				|| !currentQuery.equals(currentSong.videoId)) {
			return;
		}

		// loadSearchResults creates the controller when there is none, so currentTask is non-null
		// by the time the paused branch uses it.
		if (currentTask == null || currentTask.enabled) {
			loadSearchResults();
		}

		uiHandler.removeMessages(1032);
		if (ElveRioPlayerApplication.playerState == 4) {
			currentTask.start(currentTask.timeoutMs, currentTask.tag);
			PlayerModel playerModel = (PlayerModel) mediaController;
			playerModel.loadVideo(currentQuery, 0.0f);
			isForeground = false;
		} else {
			PlayerModel playerModel = (PlayerModel) mediaController;
			playerModel.cueVideo(currentQuery, 0.0f);
		}
		uiHandler.removeMessages(1003);
		// Message 1003 is queued with arg1 = 1 five seconds after the reload, as playItem does
		// after setting a source.
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1003, 1, 0), 5000L);
	}

	/**
	 * Central path for a song that ends or is skipped. It hides overlays and cancels the web
	 * timers. Unless the stop cooldown 1022 is pending, it arms 1022 and 1024 for 3 s, shows the
	 * next title on the HUD and calls playNextOrScan. A second call within those 3 s only hides
	 * the overlays, so a double skip cannot drop two songs.
	 */
	public final void onSongStopped() {
		if (modeListener != null) {
			modeListener.hideOverlay();
		}
		if (isControlsVisible) {
			isControlsVisible = false;
			contentView2.setVisibility(View.INVISIBLE);
		}
		uiHandler.removeMessages(1032);
		uiHandler.removeMessages(1045);
		uiHandler.removeMessages(1043);
		if (!uiHandler.hasMessages(1022)) {
			isForeground = false;
			isPaused = false;
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1022), 3000L);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000L);
			if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty()
					&& modeListener != null
					&& ElveRioPlayerApplication.getNextSongTitle() != null) {
				modeListener.showNextSong(ElveRioPlayerApplication.getNextSongTitle());
			}
			refreshNowPlaying();
			playNextOrScan();
		}
	}

	/**
	 * Passes the audio channel to the HTTP server thread, if one is running, and publishes the new
	 * state to the hub.
	 */
	public final void setSongMode(byte karaokeMode) {
		if (playbackController != null) {
			playbackController.sendAudioChannel(karaokeMode);
		}
		publishPlayState();
	}

	public final void showChoiceDialog(int title) {
		BaseComponent.createDialog(this, title, new ActivityRunnable(this, (byte) 2)).show();
	}

	/**
	 * Runs first in most touch and click handlers. On the main display, when the video fills the
	 * screen and both the queue and the secondary catalogue are empty, the video is shrunk back to
	 * its slot and the holder reset to the screen size. The idle timer 1037 is then re-armed; an
	 * idleTimeoutMs below 10000 leaves it off.
	 */
	public final void resumeVideoIfNeeded() {
		if (!ElveRioPlayerApplication.externalDisplay) {
			if (isSurfaceSized && ((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
				if (SoundCloudCatalog.getSecondary().items.size() == 0) {
					isSurfaceSized = false;
					updateSurfaceLayout();
					surfaceView.getHolder().setFixedSize(surfaceWidth, surfaceHeight);
				}
			}
		}

		if (ElveRioPlayerApplication.idleTimeoutMs >= 10000) {
			uiHandler.removeMessages(1037);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1037), ElveRioPlayerApplication.idleTimeoutMs);
		}
	}

	/**
	 * Rebuilds the up-next list from the queue without its head: a queue [A, B, C] gives rows [B,
	 * C] and a label ending in "(2)". It then publishes queueChanged to the hub with the current
	 * song, the playing flag (state 3), the audio mode, position and duration, and the maps of the
	 * upcoming songs.
	 */
	public final void refreshQueueList() {
		if (playbackController != null) {
			playbackController.notifyQueueChanged();
		}

		ArrayList queue = PlaylistManager.getInstance().toList();
		if (queue.size() > 1) {
			SongItem[] items = new SongItem[queue.size() - 1];
			for (int i = 1; i < queue.size(); i++) {
				items[i - 1] = (SongItem) queue.get(i);
			}
			queueAdapter2.songs = items;
			queueAdapter2.notifyDataSetChanged();
		} else {
			queueAdapter2.songs = null;
			queueAdapter2.notifyDataSetChanged();
		}

		updateText(statusText, getString(R.string.up_next) + " (" + queueAdapter2.getCount() + ")");
		if (playerHubClient != null) {
			SongItem current = PlaylistManager.getInstance().first();
			Map songMap = null;
			if (current != null) {
				songMap = MsgEnvelope.songMap(
						current.id,
						current.title,
						current.artist,
						current.videoId,
						current.thumbnailUrl);
			}
			ArrayList upcoming = PlaylistManager.getInstance().toSongMaps();
			playerHubClient.publishEvent(MsgEnvelope.queueChanged(
					playerHubClient.getSid(),
					songMap,
					ElveRioPlayerApplication.playerState == 3,
					ElveRioPlayerApplication.audioMode,
					queueCount,
					currentIndex,
					upcoming));
		}
	}

	/**
	 * Queues a catalogue song by its native index. Messages 1022, 1023 and 1024 are removed first,
	 * so a cooldown left by the last stop cannot block this song. Title and artist come from ff69
	 * and ff70. A priority pick goes to the front unless disablePriority is set; otherwise it goes
	 * to the end. The pick is announced on the HUD.
	 */
	public final void queueSongByIndex(int idx, boolean isPriority, boolean isRepeat) {
		idleSeconds = 0;
		uiHandler.removeMessages(1022);
		uiHandler.removeMessages(1023);
		uiHandler.removeMessages(1024);
		JNI.getInstance().ff74(idx);
		String songTitle = JNI.getInstance().ff69(idx);
		String songAuthor = JNI.getInstance().ff70(idx);

		SongItem exoTrackSelect = new SongItem();
		exoTrackSelect.id = idx;
		exoTrackSelect.title = songTitle;
		exoTrackSelect.artist = songAuthor;

		String displayName;
		// The display name gains " - artist" only when the artist is not blank and not "-", giving
		// "Song - Singer" or plain "Song".
		if (AppUtils.isBlank(songAuthor) == false && !songAuthor.equals("-")) {
			displayName = UiHelpers.concatThree(songTitle, " - ", songAuthor);
		} else {
			displayName = songTitle;
		}

		if (isPriority && !ElveRioPlayerApplication.disablePriority) {
			PlaylistManager.getInstance().enqueue(exoTrackSelect);
			sendToSession(UiHelpers.appendUpperResource(ElveRioPlayerApplication.appContext, R.string.priority, new StringBuilder(), " ", displayName));
		} else {
			PlaylistManager.getInstance().append(exoTrackSelect);
			boolean debugMode = ElveRioPlayerApplication.debugMode;
			sendToSession(UiHelpers.appendUpperResource(ElveRioPlayerApplication.appContext, R.string.resgister, new StringBuilder(), " ", displayName));
		}
		// A queue of exactly one means this song is the only one, so it starts at once after the
		// idle timers and the background are reset.
		if (((LinkedList) PlaylistManager.getInstance().items).size() == 1) {

			uiHandler.removeMessages(1018);
			uiHandler.removeMessages(2003);

			if ((this.modeListener != null) && (ElveRioPlayerApplication.getBackgroundImage() != null)) {
				this.modeListener.setBackgroundImage(ElveRioPlayerApplication.getBackgroundImage());
			}

			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1022), 3000);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000);
			if (autoAdvance2) skipNext = false;
			busy = false;
			prepareForNewSong();
			playItem(exoTrackSelect);
			RoomControl.getInstance().autoSelectScene(displayName);
		} else if (busy) {
			if (autoAdvance2) skipNext = false;
			busy = false;
			onSongStopped();
		}


		refreshQueueList();
	}

	/**
	 * Queues an online track found in a search. Its id comes from the counter that starts at
	 * 1000000, so later code treats it as online. It is otherwise the same as queueSongByIndex,
	 * except that a SoundCloud track starting at once selects the "nonstop" scene instead of one
	 * chosen from its title.
	 */
	public final void queueTrack(SongItem track0, boolean isPriority, boolean isRepeat) {
		idleSeconds = 0;
		uiHandler.removeMessages(1022);
		uiHandler.removeMessages(1023);
		uiHandler.removeMessages(1024);
		track0.id = maxCacheBytes++;

		String displayName = track0.title;
		if (AppUtils.isBlank(track0.artist) == false && !track0.artist.equals("-")) {
			displayName = StringBuilders.of(displayName, " - ").append(track0.artist).toString();
		}

		if (isPriority && !ElveRioPlayerApplication.disablePriority) {
			PlaylistManager.getInstance().enqueue(track0);
			sendToSession(UiHelpers.appendUpperResource(ElveRioPlayerApplication.appContext, R.string.priority, new StringBuilder(), " ", displayName));
		} else {
			PlaylistManager.getInstance().append(track0);
			boolean debugMode = ElveRioPlayerApplication.debugMode;
			sendToSession(UiHelpers.appendUpperResource(ElveRioPlayerApplication.appContext, R.string.resgister, new StringBuilder(), " ", displayName));
		}


		if (((LinkedList) PlaylistManager.getInstance().items).size() == 1) {

			uiHandler.removeMessages(1018);
			uiHandler.removeMessages(2003);


			if ((this.modeListener != null) && (ElveRioPlayerApplication.getBackgroundImage() != null)) {
				this.modeListener.setBackgroundImage(ElveRioPlayerApplication.getBackgroundImage());
			}
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1022), 3000);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000);
			if (autoAdvance2) skipNext = false;
			busy = false;
			prepareForNewSong();
			playItem(track0);

			if (track0.isSoundCloud) {
				RoomControl.getInstance().autoSelectScene("nonstop");
			} else {
				RoomControl.getInstance().autoSelectScene(displayName);
			}
		} else if (busy) {
			if (autoAdvance2) skipNext = false;
			busy = false;
			onSongStopped();
		}


		refreshQueueList();
	}

	/**
	 * Square 68dp item with 6dp side and 5dp top and bottom margins, each converted by dpToPx.
	 */
	public final LinearLayout.LayoutParams createItemLayoutParams()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dpToPx(68), this.dpToPx(68));
		params.leftMargin = this.dpToPx(6);
		params.rightMargin = this.dpToPx(6);
		params.topMargin = this.dpToPx(5);
		params.bottomMargin = this.dpToPx(5);
		return params;
	}


	/**
	 * Runs when the player reports it is ready. A local head song records the player's ready flag.
	 * The progress spinner is hidden, message 1027 follows in 100 ms, and message 52 is sent when
	 * the song is ready. A play time limit of at least 10000 ms re-arms 1037 with that limit.
	 * Position and duration are then published to the hub.
	 */
	public final void onPlaybackReady() {
		SongItem exoTrackSelect1 = PlaylistManager.getInstance().first();
		if (exoTrackSelect1 != null) {
			if (!this.isRemoteMode) {
				exoTrackSelect1.prepared = this.playerController.isReady();
			}
		}


		if (this.modeListener != null) {
			this.modeListener.onPlayerReady();
		}

		progressBar.setVisibility(View.INVISIBLE);
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1027, 0, 0), 100L);
		if (isSongReady(exoTrackSelect1)) {
			uiHandler.obtainMessage(52).sendToTarget();
		}
		if (ElveRioPlayerApplication.playTimeLimitMs >= 10000) {
			uiHandler.removeMessages(1037);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1037), ElveRioPlayerApplication.playTimeLimitMs);
		}

		if (isSongReady(exoTrackSelect1)) {
			queueCount = getRemotePosition();
			currentIndex = getRemoteDuration();
			publishPlayState();
		}


	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}


	@Override
	public final void afterTextChanged(Editable editable) {}


	/**
	 * Starts the given queue song. In order, it resets the auto-play controller, schedules the
	 * track on the delegate, arms the 1032 watchdog for online YouTube tracks, logs the song to
	 * history, resolves its media path and updates the HUD, setting state 3. SoundCloud songs then
	 * get the looping background video. Finally the source is dispatched: online tracks by user
	 * file, cache, format index, web player or URL lookup; local paths by http, smb, .skp or plain
	 * file.
	 */
	public final void playItem(SongItem track) {
		if (this.currentTask != null) {
			this.currentTask.reset();
		}

		MediaSourceHelper loaderView = this.playerDelegate;
		if (loaderView == null) {
			loaderView = new MediaSourceHelper(this);
			this.playerDelegate = loaderView;
		}

		// When idle media is playing (busy), the delegate is told not to start the track by
		// itself.
		boolean autoStart = !this.busy;
		PlaybackCallback chartUrlSuccessCallback = new PlaybackCallback(this, (byte)4);
		ErrorCallback chartUrlErrorCallback = new ErrorCallback(this, (byte)4);
		loaderView.schedule(track, autoStart, chartUrlSuccessCallback, chartUrlErrorCallback);

		uiHandler.removeMessages(1045);
		if (track != null) {
			// Only YouTube queue tracks get the youtubeCheckPlayErrorMs watchdog (1032). It is cleared
			// together with 1045 on every call, so each track gets a fresh timer.
			if ((track.id >= 1000000) && (track.isYouTube)) {
				this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1032), ElveRioPlayerApplication.youtubeCheckPlayErrorMs);
			}
		}
		this.lastSongStartTime = 0;
		// A null track is reported as error 0, which shows the generic message and moves on
		// through onSongStopped.
		if (track == null) {
			onPlayError2(0, null);
			return;
		}

		if (this.modeListener != null) {
			this.modeListener.onLoadStarted();
		}

		if (autoAdvance) {
			autoAdvance = false;
			this.contentView2.setVisibility(View.INVISIBLE);
		}

		// With a volumeLimit of 60, three quarters is 60 × 3 / 4 = 45, so a volumeLevel of 50 is
		// raised to 60 while one of 40 stays.
		if (playLevel < 6) {
			int volumeLevel = ElveRioPlayerApplication.volumeLevel;
			int volumeLimit = ElveRioPlayerApplication.volumeLimit;
			if (volumeLevel > volumeLimit * 3 / 4) {
				ElveRioPlayerApplication.volumeLevel = volumeLimit;
			}
		}

		// History logging: online YouTube and SoundCloud songs go to the song log by source;
		// catalogue songs are logged by their native path.
		if (track.id >= 1000000) {
			if (track.isYouTube) {
				NasConnectionState.getSongLog(true);
				track.title.replace("[YouTube] ", "");
			} else if (track.isSoundCloud) {
				NasConnectionState.getSongLog(true).logSoundCloudSong(track.source, track.title.replace("[SoundCloud] ", ""), track.artist);
			}
		} else {
			String songPath = JNI.getInstance().ff74(track.id);
			if (songPath.endsWith(".skp")) {
				NasConnectionState.getSongLog(true).logSkpSong(StringUtils.appendBoth(new StringBuilder().append(track.title).append(" - "), track.artist, ""), track.title, track.artist);
			} else if (songPath.startsWith("http")) {
				// Cloud history is used only when the config makes the box a cloud karaoke with the
				// song cloud on and its list set. Otherwise the entry goes to local history.
				if (ElveRioPlayerApplication.isCloudKaraoke && ElveRioPlayerApplication.songCloudEnabled && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.songCloudListUrl)) {
					NasConnectionState.getSongLog(true).logCloudSong(StringUtils.appendBoth(new StringBuilder().append(track.title).append(" - "), track.artist, ""), track.title, track.artist);
				} else {
					NasConnectionState.getSongLog(true).logSkpSong(StringUtils.appendBoth(new StringBuilder().append(track.title).append(" - "), track.artist, ""), track.title, track.artist);
				}
			}
		}


		String mediaPath;
		// Online tracks play their source as stored; catalogue songs take their path from ff74 and
		// may be re-rooted onto songRootPath.
		if (track.id >= 1000000) {
			mediaPath = track.source;
		} else {
			mediaPath = JNI.getInstance().ff74(track.id);
			// A leading '#' (char 35) means a path relative to songRootPath: "#a/b.mp4" becomes
			// songRootPath + "a/b.mp4". Otherwise everything after the marker directory is
			// re-rooted. 14 is the length of "/elverio/".
			if (ElveRioPlayerApplication.useElveRioFolder && !mediaPath.startsWith("http")) {
				if (mediaPath.charAt(0) == 35) {
					mediaPath = StringUtils.appendSuffixFrom(new StringBuilder(), ElveRioPlayerApplication.songRootPath, mediaPath, 1);
				} else {
					int indexOf = mediaPath.indexOf("/elverio/");
					mediaPath = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 14, mediaPath);
				}
			}

			// Each marker is cut with its own length, so "/mnt/x/SKPLAYER/a/b.mp4" becomes
			// songRootPath + "a/b.mp4". 10, 18 and 16 are the lengths of "/SKPLAYER/",
			// "/KaraokeAndroid4K/" and "/KaraokeAndroid/".
			if (ElveRioPlayerApplication.useAppFolder && !mediaPath.startsWith("http")) {
				if (mediaPath.charAt(0) == 35) {
					mediaPath = StringUtils.appendSuffixFrom(new StringBuilder(), ElveRioPlayerApplication.songRootPath, mediaPath, 1);
				} else if (mediaPath.contains("/SKPLAYER/")) {
					int indexOf = mediaPath.indexOf("/SKPLAYER/");
					mediaPath = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 10, mediaPath);
				} else if (mediaPath.contains("KaraokeAndroid4K")) {
					int indexOf = mediaPath.indexOf("/KaraokeAndroid4K/");
					mediaPath = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 18, mediaPath);
				} else {
					int indexOf = mediaPath.indexOf("/KaraokeAndroid/");
					mediaPath = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 16, mediaPath);
				}
			}
		}

		boolean debugMode = ElveRioPlayerApplication.debugMode;

		if (this.youTubePlayerView != null) {
			this.youTubePlayerView.h();
		}

		// playItem always starts in local mode; playWithYouTubeWeb, reached through
		// canPlayLocally, sets web mode again if the web player takes the song.
		this.isRemoteMode = false;
		this.playbackState = 2;
		this.playbackStarted = false;
		this.uiHandler.removeMessages(52);
		String displayName = track.title;
		if (track.isSoundCloud) {
			RoomControl.getInstance().autoSelectScene("nonstop");
		} else {
			RoomControl.getInstance().autoSelectScene(displayName);
		}

		// A title override from titleOverrides replaces the artist in the display name.
		SongTitleMap titleOverrides = ElveRioPlayerApplication.titleOverrides;
		if (titleOverrides.containsKey(track.id)) {
			displayName = StringBuilders.of(displayName, " - ").append((String) titleOverrides.get(Integer.valueOf(track.id))).toString();
		} else if (AppUtils.isBlank(track.artist) == false && !track.artist.equals("-")) {
			displayName = StringBuilders.of(displayName, " - ").append(track.artist).toString();
		}

		// Idle media shows a "random" prefix on the HUD; a user's song shows its name in upper
		// case.
		boolean isBusy = this.busy;
		PlayerHud hud = this.modeListener;
		if (isBusy) {
			if (hud != null) {
				StringBuilder builder = new StringBuilder();
				hud.setSongName(UiHelpers.appendUpperResource(ElveRioPlayerApplication.appContext, R.string.random, builder, ": ", displayName));
			}
		} else if (hud != null) {
			hud.setSongName(displayName.toUpperCase());
		}

		// State 3 is set before the source has loaded, so the play/pause button already shows
		// pause while loading.
		ElveRioPlayerApplication.playerState = 3;
		if (this.playbackController != null) {
			this.playbackController.setPlaying(true);
			this.playbackController.notifySongChanged();
		}
		this.updatePlayPauseButton();
		this.updateControlButtons();
		PlayerHud hud2 = this.modeListener;
		if (hud2 != null) {
			hud2.refreshControls();
		}

		if (this.progressBar.getVisibility() == View.INVISIBLE) {
			this.progressBar.setVisibility(View.VISIBLE);
		}

		this.errorShown = true;
		// SoundCloud songs are audio, so the background video keeps playing under them. Every
		// other song first releases the ExoPlayer background.
		boolean isStreamingSong = track.isSoundCloud;
		if (isStreamingSong == false) {
			releasePlayer(true, false);
		}

		this.isPaused2 = isStreamingSong;

		if (isStreamingSong) {
			this.playerController.stopAndReset();

			// With a background file, the video loops on the main surface. If the surface was
			// hidden, it is shown and started at once when its surface is valid; otherwise this is
			// registered as holder callback so that surfaceCreated starts it. A visible surface is
			// restarted directly.
			if (!AppUtils.isNullOrEmpty(currentFilePath)) {
				this.playerController.setRenderEnabled(true);
				if (this.surfaceView.getVisibility() != View.VISIBLE) {
					releasePlayer(false, false);
					this.playerController.stopAndReset();
					if (this.surfaceView != null && this.surfaceView.getVisibility() != View.VISIBLE) {
						this.surfaceView.setVisibility(View.VISIBLE);
					}

					SurfaceHolder surfaceHolder1;
					if (this.surfaceView != null) {
						surfaceHolder1 = this.surfaceView.getHolder();
					} else {
						surfaceHolder1 = null;
					}
					if (surfaceHolder1 != null && surfaceHolder1.getSurface() != null && surfaceHolder1.getSurface().isValid()) {
						startLocalVideo(this.surfaceView.getHolder());
					} else if ((this.surfaceView != null) && !surfaceCallbackAdded) {
						this.surfaceView.getHolder().addCallback(this);
						surfaceCallbackAdded = true;
					}
				} else {
					this.playerController.isStopped = false;
					this.releasePlayer(false, false);
					SurfaceTexture surfaceTexture = this.playerController.createSurfaceTexture(this.surfaceView.getHolder().getSurface());
					videoSurface = new Surface(surfaceTexture);
					ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
					exoPlayer = builder.build();

					exoPlayer.setVideoSurface(videoSurface);

					DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);
					File videoFile = new File(currentFilePath);
					Uri videoUri = Uri.fromFile(videoFile);
					MediaItem mediaItem = MediaItem.fromUri(videoUri);
					ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
					exoPlayer.setMediaSource(mediaSource);
					exoPlayer.setPlayWhenReady(true);
					exoPlayer.setRepeatMode(1);
					exoPlayer.prepare();
				}
			} else {
				// Without a background file, the surfaces are hidden and the HUD shows the default
				// background image.
				hideSurfaceViews();
				if (this.modeListener != null) {
					this.modeListener.setBackgroundImage(ElveRioPlayerApplication.getDefaultBackgroundImage(this));
				}
			}
		} else {
			// Non-SoundCloud songs drop the holder callback, so a later surfaceCreated does not
			// start the background video over the song.
			if ((this.surfaceView != null) && surfaceCallbackAdded) {
				this.surfaceView.getHolder().removeCallback(this);
				surfaceCallbackAdded = false;
			}
		}

		if (track.id >= 1000000) {
			if (track.isSoundCloud) {
				String userMediaUri = track.source;
				// Sources starting with "user_music_" are looked up in AppBridge's cached values
				// and played as local files.
				if (userMediaUri.startsWith("user_music_")) {
					String absoluteMusicPath = AppBridge.getInstance().getCachedValue(userMediaUri);
					this.playerController.setSourcePath(absoluteMusicPath);
					this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1003, 1, 0), 5000L);
					return;
				}
				// Other SoundCloud sources go to PlaybackUrlTask with selector 0.
				this.downloadAttempts++;
				PlaybackUrlTask task = new PlaybackUrlTask(this, (byte)0);
				String[] urlArgs = new String[]{track.source};
				task.execute(urlArgs);
				return;
			}
			// A cached entry is played offline: through YtsHeaderLoader in offlineTaskMode,
			// otherwise after a reachability check that receives the incremented pendingCount as
			// its request id.
			if (CacheManager.getInstance().containsEntry(track.source)) {
				String offlinePath = CacheManager.getInstance().lookupEntry(track.source);
				boolean offlineTaskMode = ElveRioPlayerApplication.offlineTaskMode;
				int pending = this.pendingCount;
				if (offlineTaskMode) {
					this.pendingCount = pending + 1;
					new YtsHeaderLoader(this, (byte)3).execute(new String[]{offlinePath});
					return;
				}
				int requestId = this.pendingCount = pending + 1;
				AppUtils.checkYoutubeReachable(new UiEventDispatcher(this, requestId, track, offlinePath, (byte)5));
				return;
			}
			// A format index for the source supplies the video URL from entry 1360 and the audio
			// URL from entry 2510, and the track is marked prepared.
			SongTitleMap formats = YtcIndexManager.getFormats(track.source);
			if (formats != null) {
				String videoUrl = ((Format) formats.get(1360)).getUrl();
				String audioUrl = ((Format) formats.get(2510)).getUrl();
				track.prepared = true;
				this.playerController.setVideoAndAudioUrls(videoUrl, audioUrl, false);
				this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1003, 1, 0), 5000L);
				this.isForeground = false;
				return;
			}
			// With the app player enabled, a web priority not above the app priority, or a refusal
			// by the web player, sends the path to PlaybackUrlTask with selector 1. Otherwise the
			// web player has taken the song. With the app player disabled, a refusal ends in error
			// 10005.
			if (ElveRioPlayerApplication.isYoutubePlayerAppEnabled) {
				if (ElveRioPlayerApplication.youtubePlayerWebPriority <= ElveRioPlayerApplication.youtubePlayerAppPriority || !this.canPlayLocally(track)) {
					this.pendingCount++;
					new PlaybackUrlTask(this, (byte)1).execute(new String[]{mediaPath});
					return;
				}
			} else if (!this.canPlayLocally(track)) {
				this.isForeground = false;
				onError(10005);
			}
			return;
		}

		// For an http catalogue path, the .mp4 is the video and the same URL with ".webm" is the
		// audio: a path ending "1.mp4" pairs with "1.webm". Any exception reports error 10005.
		if (mediaPath.startsWith("http")) {
			try {
				String webmPath = mediaPath.replace(".mp4", ".webm");
				this.playerController.setVideoAndAudioUrls(mediaPath, webmPath, true);
				this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1003, 1, 0), 5000L);
				return;
			} catch (Exception e) {
				onPlayError2(10005, null);
				return;
			}
		}

		// SMB paths load through a task: .skp files through ShareTrackLoader, which is kept in
		// mediaSession, and others through SmbLoadTask.
		if (mediaPath.startsWith("smb://")) {
			if (mediaPath.endsWith(".skp")) {
				this.mediaSession = new ShareTrackLoader(this, (byte)3);
				this.mediaSession.execute(new Integer[]{Integer.valueOf(track.id)});
				return;
			}
			new SmbLoadTask(this, (byte)5).execute(new Integer[]{Integer.valueOf(track.id)});
			return;
		}

		// A local .skp file is opened only when ff108 accepts it. ff120 then loads it, and six
		// native values give the video, audio and mux offsets and lengths. Only positive lengths
		// and offsets (the video offset may be 0) lead to ranged playback; anything else reports
		// error 10004.
		if (mediaPath.endsWith(".skp")) {
			if (JNI.getInstance().ff108(mediaPath)) {
				JNI.getInstance().ff120(mediaPath);
				int splitVideoOffset = JNI.getInstance().ff109();
				int splitVideoLength = JNI.getInstance().ff110();
				int splitAudioOffset = JNI.getInstance().ff121();
				int splitAudioLength = JNI.getInstance().ff122();
				int splitMuxOffset = JNI.getInstance().ff123();
				int splitMuxLength = JNI.getInstance().ff124();
				if (splitVideoOffset >= 0 && splitVideoLength > 0 && splitAudioOffset > 0 && splitAudioLength > 0
						&& splitMuxOffset > 0 && splitMuxLength > 0
						&& splitVideoLength < Integer.MAX_VALUE
						&& splitAudioOffset < Integer.MAX_VALUE
						&& splitMuxOffset < Integer.MAX_VALUE) {
					this.progressBar.setVisibility(View.INVISIBLE);
					PlaylistManager.getInstance().first().prepared = true;
					this.playerController.setRangedFile(mediaPath, splitVideoOffset, splitVideoLength, splitAudioOffset, splitAudioLength, splitMuxOffset, splitMuxLength);
					this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1003, 1, 0), 5000L);
				} else {
					onPlayError2(10004, null);
				}
			} else {
				onPlayError2(10004, null);
			}
		} else {
			this.playerController.setSourcePath(mediaPath);
		}
		this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1003, 1, 0), 5000L);
	}


	public final void onStateChanged(boolean busy) {}


	/**
	 * Runs from message 1018 and only acts when the queue is empty. It plays the idle video if
	 * enabled, otherwise a random item of the default catalogue, and otherwise shows the idle
	 * screen. In the first two cases busy is set and the state becomes 3, so a new pick stops the
	 * idle media.
	 */
	public final void playNextFromQueue()
	{
		boolean isQueueEmpty = ((LinkedList) PlaylistManager.getInstance().items).isEmpty();
		if (isQueueEmpty) {

			if (playLevel < 6) {
				int volumeLevel = ElveRioPlayerApplication.volumeLevel;
				int volumeLimit = ElveRioPlayerApplication.volumeLimit;
				if (volumeLevel > volumeLimit * 3 / 4) {
					ElveRioPlayerApplication.volumeLevel = volumeLimit;
				}
			}

			if (ElveRioPlayerApplication.idleVideoEnabled && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.idleVideoPath)) {
				busy = true;
				ElveRioPlayerApplication.playerState = 3;
				PlayerHud hud = this.modeListener;
				if (hud != null) {
					hud.setSongName(ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
				}
				playerController.setSourcePath(ElveRioPlayerApplication.idleVideoPath);
				return;
			}

			if (SoundCloudCatalog.getDefault().items.size() > 0) {
				busy = true;
				String uri = SoundCloudCatalog.getDefault().getRandomItem();
				ElveRioPlayerApplication.playerState = 3;
				PlayerHud hud = this.modeListener;
				if (hud != null) {
					hud.setSongName(ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
				}
				playerController.setSourcePath(uri);
				return;
			}

			hideSurfaceViews();
			if (playbackController != null) playbackController.notifySongChanged();
			if (playbackController != null) playbackController.setPlaying(false);
			this.updateControlButtons();
			this.updatePlayPauseButton();
			PlayerHud hud = this.modeListener;
			if (hud != null) {
				hud.setSongName(ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
			}
		}
	}

    /**
     * Central failure path. It cancels the web timers, sets state -1, drops the playback messages
     * and reports the error. A message is chosen by code: 404 download, 10001 SMB format, 10003
     * password, 10004 song, 10005, 10010 and 10015 YouTube, 10006 SoundCloud, 10007 Mixcloud,
     * 10008 online, anything else generic. Then it stops the download, resets the flags, restores
     * the volume and moves on through onSongStopped.
     */
    public final void onPlayError2(int errorCode, String errorDetail) {
        if (currentTask != null) {
            currentTask.reset();
        }
        uiHandler.removeMessages(1032);
        uiHandler.removeMessages(1045);
        uiHandler.removeMessages(1043);
        // Marks playback as failed before any message is shown, so handlers that read
        // playerState see the error state.
        ElveRioPlayerApplication.playerState = -1;

        uiHandler.removeMessages(52);
        uiHandler.removeMessages(1022);
        uiHandler.removeMessages(1023);
        uiHandler.removeMessages(1024);
        SongItem currentSong = PlaylistManager.getInstance().first();
        String songTitle = "";
        if (currentSong != null) {
            songTitle = currentSong.title;
        }
        if (songTitle == null) {
            songTitle = "";
        }
        DiagnosticsReporter.getInstance();
        DiagnosticsReporter.reportPlaybackError(errorCode, currentSong, errorDetail);
        switch (errorCode) {
            case 404:
                showToast(ElveRioPlayerApplication.appContext.getString(R.string.play_download_exception));
                break;
            case 10001:
                showToast(ElveRioPlayerApplication.appContext.getString(R.string.play_smb_format_exception));
                break;
            case 10003:
                // Errors 10003 and 10004 clear notifyNative, so playNextOrScan stops picking
                // random songs from the native list.
                notifyNative = false;
                showToast(ElveRioPlayerApplication.appContext.getString(R.string.invalid_password));
                break;
            case 10004:
                notifyNative = false;
                showToast(ElveRioPlayerApplication.appContext.getString(R.string.play_song_error));
                break;
            case 10005:
                InnerTube.getInstance().onPlayError();
                showToast(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_youtube_error, new StringBuilder(), " ", songTitle));
                break;
            case 10006:
                showToast(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_soundcloud_error, new StringBuilder(), " ", songTitle));
                break;
            case 10007:
                showToast(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_mixcloud_error, new StringBuilder(), " ", songTitle));
                break;
            case 10008:
                showToast(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_online_error, new StringBuilder(), " ", songTitle));
                break;
            case 10010:
                InnerTube.getInstance().onPlayError();
                showToast(getString(R.string.play_youtube_error) + " " + songTitle);
                break;
            case 10015:
                showToast(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_youtube_error, new StringBuilder(), " ", songTitle));
                break;
            default:
                showToast(ElveRioPlayerApplication.appContext.getString(R.string.play_generice_exception));
                break;
        }

        if (downloadTask != null) {
            downloadTask.stop();
            downloadTask = null;
        }
        if (modeListener != null) {
            modeListener.hideLoading();
        }
        uiHandler.removeMessages(1003);
        if (modeListener != null) {
            modeListener.hideSongInfo();
        }
        progressBar.setVisibility(View.INVISIBLE);
        errorShown = true;
        // A failure during random play also clears notifyNative, so the next song is not another
        // random pick.
        if (isFinishing) {
            notifyNative = false;
        }
        isFinishing = false;
        isInitialized = false;
        uiHandler.removeMessages(1027);
        // The music stream is set back to currentVolume, because the stream may have been muted
        // before the failure.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.currentVolume, 0);
        onSongStopped();
    }

    /**
     * Drops the finished head and plays the next queued song. If none is left, it stops the light
     * scene and picks, in order: the startup media once, the secondary catalogue while idleSeconds
     * is 0, a random native song, or the idle screen with a prompt. The folder and non-folder
     * branches differ only in how they count idleSeconds and in the random-song check.
     */
    public final void playNextOrScan() {
        PlaylistManager.getInstance().pollHead();
        if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            playItem(PlaylistManager.getInstance().peekHead());
            refreshQueueList();
            return;
        }
        RoomControl.getInstance().stopScene();
        if (ElveRioPlayerApplication.useElveRioFolder || ElveRioPlayerApplication.useAppFolder) {
            // startupMediaShown is set first, so the startup media runs once per process; message
            // 1018 then starts it after autoPlayDelayMs.
            if (ElveRioPlayerApplication.startupMediaEnabled && !ElveRioPlayerApplication.startupMediaShown && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.startupMediaPath)) {
                ElveRioPlayerApplication.startupMediaShown = true;
                if (playbackController != null) playbackController.notifySongChanged();
                updateControlButtons();
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoPlayDelayMs);
                refreshQueueList();
                return;
            }
            if (ElveRioPlayerApplication.autoPlayMode < 1 && SoundCloudCatalog.getSecondary().items.size() > 0 && idleSeconds < 1) {
                if (JNI.getInstance().ff82() > 0 && notifyNative) {
                    idleSeconds++;
                }
                if (playbackController != null) playbackController.notifySongChanged();
                updateControlButtons();
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoPlayDelayMs);
                refreshQueueList();
                return;
            }
            if (ElveRioPlayerApplication.autoPlayMode < 2 && JNI.getInstance().ff82() > 0 && notifyNative) {
                if (!isFinishing) {
                    uiHandler.removeMessages(1023);
                }
                // isFinishing marks that random play is running; 1023 is removed only when random
                // play begins, not on each random song.
                isFinishing = true;
                PlaylistManager.getInstance().clear();
                playQueuedSong();
            } else {
                isInitialized = false;
                isFinishing = false;
                hideSurfaceViews();
                if (playbackController != null) playbackController.notifySongChanged();
                if (playbackController != null) playbackController.setPlaying(false);
                updateControlButtons();
                refreshNowPlaying();
                uiHandler.removeMessages(2003);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleDelayMs);
                // A connected hub with no session code shows the QR prompt; otherwise the plain
                // pick-a-song message is shown.
                if (modeListener != null && playerHubClient != null && playerHubClient.isConnected() && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hubSessionCode)) {
                    modeListener.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song));
                } else if (modeListener != null) {
                    modeListener.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                }
                NasConnectionState.getSongLog(false).processSongLog();
            }
        } else {
            if (ElveRioPlayerApplication.startupMediaEnabled && !ElveRioPlayerApplication.startupMediaShown && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.startupMediaPath)) {
                ElveRioPlayerApplication.startupMediaShown = true;
                if (playbackController != null) playbackController.notifySongChanged();
                updateControlButtons();
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoPlayDelayMs);
            } else if (ElveRioPlayerApplication.autoPlayMode < 1 && SoundCloudCatalog.getSecondary().items.size() > 0 && idleSeconds < 1) {
                idleSeconds++;
                if (playbackController != null) playbackController.notifySongChanged();
                updateControlButtons();
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoPlayDelayMs);
            } else if (ElveRioPlayerApplication.autoPlayMode < 2 && notifyNative && ElveRioPlayerApplication.songCount > 0) {
                if (!isFinishing) {
                    uiHandler.removeMessages(1023);
                }
                isFinishing = true;
                PlaylistManager.getInstance().clear();
                playQueuedSong();
            } else {
                isInitialized = false;
                isFinishing = false;
                hideSurfaceViews();
                if (playbackController != null) playbackController.notifySongChanged();
                if (playbackController != null) playbackController.setPlaying(false);
                updateControlButtons();
                refreshNowPlaying();
                uiHandler.removeMessages(2003);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleDelayMs);
                if (modeListener != null && playerHubClient != null && playerHubClient.isConnected() && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hubSessionCode)) {
                    modeListener.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song));
                } else if (modeListener != null) {
                    modeListener.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                }
                NasConnectionState.getSongLog(false).processSongLog();
            }
        }
        refreshQueueList();
    }

    /**
     * Key codes 135 and 176 on key down (action 0 is ACTION_DOWN) toggle play and pause and are
     * consumed. Their key-up events and all other keys go to the default handling.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        if ((keyCode == 135 || keyCode == 176) && keyEvent.getAction() == 0) {
            onMediaKey();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Returns at once when isFinishing is already set. Otherwise it sets isFinishing, clears the
     * queue and goes through onSongStopped.
     */
    public final void resumeCurrentSong() {
        if (isFinishing) {
            return;
        }
        isFinishing = true;
        PlaylistManager.getInstance().clear();
        onSongStopped();
    }

    /**
     * Queues a random song from the native list. ff97 gives its index, or -1 when there is none.
     * Local paths are re-rooted as in playItem and must exist; smb and http paths are accepted as
     * they are. A failure clears isFinishing, ending random play. The song starts at once only
     * when it is the only one queued.
     */
    public final void playQueuedSong() {
        SongItem song;
        boolean validPath;
        int isPlaying = JNI.getInstance().ff97();
        if (isPlaying == -1) {
            isFinishing = false;
            return;
        }
        String path = JNI.getInstance().ff74(isPlaying);
        if (path.startsWith("smb") || path.startsWith("http")) {
            validPath = true;
        } else {
            // Map the stored path onto the current storage root
            if (ElveRioPlayerApplication.useElveRioFolder) {
                if (path.charAt(0) == '#') {
                    // A leading '#' marks a root-relative path: the '#' is dropped and the rest is
                    // added after songRootPath.
                    path = StringUtils.appendSuffixFrom(new StringBuilder(), ElveRioPlayerApplication.songRootPath, path, 1);
                } else {
                    int idx = path.indexOf("/elverio/");
                    // Keeps what follows the 14-character "/elverio/" marker; the other
                    // markers use their own lengths (10, 18, 16).
                    path = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, idx, 14, path);
                }
            }
            if (ElveRioPlayerApplication.useAppFolder && !path.startsWith("http")) {
                if (path.charAt(0) == '#') {
                    path = StringUtils.appendSuffixFrom(new StringBuilder(), ElveRioPlayerApplication.songRootPath, path, 1);
                } else if (path.contains("/SKPLAYER/")) {
                    int idx = path.indexOf("/SKPLAYER/");
                    path = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, idx, 10, path);
                } else if (path.contains("KaraokeAndroid4K")) {
                    int idx = path.indexOf("/KaraokeAndroid4K/");
                    path = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, idx, 18, path);
                } else {
                    int idx = path.indexOf("/KaraokeAndroid/");
                    path = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.songRootPath, idx, 16, path);
                }
            }
            validPath = new File(path).exists();
        }
        if (!validPath) {
            isFinishing = false;
            return;
        }

        song = new SongItem();
        song.id = isPlaying;
        song.title = JNI.getInstance().ff69(isPlaying);
        song.artist = JNI.getInstance().ff70(isPlaying);

        PlaylistManager.getInstance().append(song);
        if (skipNext) {
            autoAdvance = false;
        }
        if (((LinkedList) PlaylistManager.getInstance().items).size() == 1) {
            playItem(song);
        }
        refreshQueueList();
    }

    /**
     * Volume-down from the room controller (onMusicVolumeDown). It uses the same stepping and
     * snapping as decreaseVolume but reads maxStreamVolume, shows the level through showVolume,
     * and does not call RoomControl back.
     */
    public final void volumeDown() {
        if (!isInitialized) {
            ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (ElveRioPlayerApplication.currentVolume > 0) {
                if (ElveRioPlayerApplication.maxStreamVolume == 75 && ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume) {
                    ElveRioPlayerApplication.currentVolume = 72;
                } else {
                    ElveRioPlayerApplication.currentVolume -= volumeStep;
                }
                if (ElveRioPlayerApplication.currentVolume < 0) {
                    ElveRioPlayerApplication.currentVolume = 0;
                }
                ElveRioPlayerApplication.currentVolume = ((int) Math.floor(((double) ElveRioPlayerApplication.currentVolume) / ((double) volumeStep))) * volumeStep;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.currentVolume, 0);
                int volume = ElveRioPlayerApplication.currentVolume;
                Context appContext = ElveRioPlayerApplication.appContext;
                AppUtils.setIntPref(volume, appContext, "key_volume");
            }
            if (modeListener != null) {
                int boostedVolume;
                if (ElveRioPlayerApplication.maxStreamVolume == 75) {
                    boostedVolume = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                    if (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume) {
                        boostedVolume = 100;
                    }
                    modeListener.showVolume(volumeLabel + " " + boostedVolume);
                } else {
                    modeListener.showVolume(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
                }
            }
            if (ElveRioPlayerApplication.maxStreamVolume == 75) {
                int boostedVolume = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                if (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume) {
                    boostedVolume = 100;
                }
                showToast(volumeLabel + " " + boostedVolume);
            } else {
                showToast(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
            }
        }
    }

    /**
     * Stops and releases the background ExoPlayer, ignoring errors from stop, then releases its
     * Surface; both fields are set to null, so a second call does nothing more. clearSurface also
     * unregisters the holder callback, and hideViews hides both surfaces.
     */
    public final void releasePlayer(boolean clearSurface, boolean hideViews) {
        if (exoPlayer != null) {
            try {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.clearVideoSurface();
                exoPlayer.stop();
            } catch (Exception ignored) {
            }
            exoPlayer.release();
            exoPlayer = null;
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        if (clearSurface && surfaceView != null && surfaceCallbackAdded) {
            surfaceView.getHolder().removeCallback(this);
            surfaceCallbackAdded = false;
        }
        if (hideViews) {
            hideSurfaceViews();
        }
    }

    /**
     * Detaches the web player: its fields are cleared and the view is handed back. keepState in
     * web mode sets isForeground so that restartRemoteStream reloads the video later. keepState
     * false forgets web mode and currentQuery. The auto-play controller is reset unless web
     * playback is being kept.
     */
    public final void releaseYoutubePlayer(boolean keepState) {
        if (currentTask != null && (!keepState || !isRemoteMode)) {
            currentTask.reset();
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(1045);
        }
        YouTubePlayerView view = youTubePlayerView;
        youTubePlayerView = null;
        mediaController = null;
        playbackState = 2;
        if (keepState && isRemoteMode) {
            isForeground = true;
        } else if (!keepState) {
            isRemoteMode = false;
            currentQuery = null;
        }
        if (view != null) {
            view.g();
        }
    }


    /**
     * Runs for the replay button and is ignored while message 1024 is pending, which it re-arms
     * for 3 s. With a song at the head, it drops that song and moves on through onSongStopped.
     */
    public final void onIdleTimeout() {
        if (!uiHandler.hasMessages(1024)) {
            SongItem currentSong = PlaylistManager.getInstance().first();
            if (currentSong != null) {
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000L);
                PlaylistManager.getInstance().pollHead();
                onSongStopped();
            } else {
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000L);
                // Remote mode rewinds only when the position is past 0; local mode rewinds and, if
                // status is 4, also resumes through resumeFromPause.
                if (isRemoteMode && mediaController != null && ((PlayerModel) mediaController).positionMs > 0) {
                    ((PlayerModel) mediaController).seekTo(0.0F);
                } else if (!isRemoteMode) {
                    // The restart keeps the paused state; a song paused in state 4 is then resumed
                    // through resumeFromPause.
                    playerController.restartPlayback(ElveRioPlayerApplication.playerState == 4);
                    if (ElveRioPlayerApplication.playerState == 4) {
                        resumeFromPause(false);
                    }
                }
            }
        }
    }

    /**
     * Volume-up from the room controller (onMusicVolumeUp). It uses the same stepping, rounding up
     * and capping as increaseVolume but reads maxStreamVolume and shows the level through
     * showVolume.
     */
    public final void volumeUp() {
        if (!isInitialized) {
            ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (ElveRioPlayerApplication.currentVolume < ElveRioPlayerApplication.volumeLimit) {
                ElveRioPlayerApplication.currentVolume += volumeStep;
                ElveRioPlayerApplication.currentVolume = ((int) Math.ceil(((double) ElveRioPlayerApplication.currentVolume) / ((double) volumeStep))) * volumeStep;
                if (ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.volumeLimit) {
                    ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.volumeLimit;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.currentVolume, 0);
                int volume = ElveRioPlayerApplication.currentVolume;
                Context appContext = ElveRioPlayerApplication.appContext;
                AppUtils.setIntPref(volume, appContext, "key_volume");
            }
            if (modeListener != null) {
                int boostedVolume;
                if (ElveRioPlayerApplication.maxStreamVolume == 75) {
                    boostedVolume = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                    if (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume) {
                        boostedVolume = 100;
                    }
                    modeListener.showVolume(volumeLabel + " " + boostedVolume);
                } else {
                    modeListener.showVolume(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
                }
            }
            if (ElveRioPlayerApplication.maxStreamVolume == 75) {
                int boostedVolume = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                if (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume) {
                    boostedVolume = 100;
                }
                showToast(volumeLabel + " " + boostedVolume);
            } else {
                showToast(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
            }
        }
    }

    /**
     * Resumes from pause (status 4 to 3), unless a streamed song has been
     * paused more than 3 minutes (180000 ms); then it is dropped and playback moves on.
     */
    public final void resumeFromPause(boolean force) {
        // A song paused too long is dropped only when a download task exists, a head song exists
        // and lastSongStartTime is above 0; with a start of 1000 ms, any resume after 181000 ms
        // drops it.
        SongItem currentSong = PlaylistManager.getInstance().first();
        if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty() && ElveRioPlayerApplication.playerState == 4) {
            if (downloadTask != null && currentSong != null && lastSongStartTime > 0L && System.currentTimeMillis() > lastSongStartTime + 180000L) {
                lastSongStartTime = 0L;
                PlaylistManager.getInstance().pollHead();
                onSongStopped();
            } else {
                ElveRioPlayerApplication.playerState = 3;
                if (isRemoteMode) {
                    // The auto-play controller resumes only while the activity is in front
                    // (between onResume and onPause).
                    if (currentTask != null && mediaPlaying) {
                        currentTask.resume();
                    }
                    if (mediaController != null) {
                        ((PlayerModel) mediaController).playVideo();
                    }
                } else {
                    playerController.resumePlayback(false);
                }
                if (playbackController != null) playbackController.setPlaying(true);
                refreshNowPlaying();
                publishPlayState();
                // Message 1003 is sent at once after a resume, not delayed as after a new source.
                uiHandler.obtainMessage(1003).sendToTarget();
            }
            // The light scene is sent again after both branches; a dropped song still leaves the
            // hidden pause indicator and controls below.
            RoomControl.getInstance().resendScene();
        }
        if (modeListener != null) {
            modeListener.hidePauseIndicator();
        }
        if (isControlsVisible) {
            isControlsVisible = false;
            contentView2.setVisibility(View.INVISIBLE);
        }
        lastSongStartTime = 0L;
    }


    /**
     * Receives a recognized or entered text for the search box of the current tab. With
     * inputActive set, the partial text (lastSongPath) is replaced: "abc xy" with partial "xy" and
     * result "xyz" becomes "abc xyz". Otherwise hotspotActive is cleared so the text change starts
     * no search by itself; the YouTube or local search is run directly, and the keyboard is
     * closed.
     */
    @Override
    public final void onResult(String text) {
        resumeVideoIfNeeded();
        EditText targetInput = searchInput;
        if (currentTab == 1) {
            targetInput = youTubeSearchInput;
        } else if (currentTab == 2) {
            targetInput = soundCloudSearchInput;
        }
        if (inputActive) {
            String currentText = targetInput.getText().toString().trim();
            targetInput.setText(new StringBuilder(currentText.substring(0, currentText.length() - lastSongPath.length())).append(text).toString());
            targetInput.setSelection(targetInput.getText().length());
            lastSongPath = "";
        } else {
            hotspotActive = false;
            targetInput.setText(text);
            targetInput.setSelection(targetInput.getText().length());
            if (currentTab == 1) {
                searchSongs();
            } else if (currentTab == 0) {
                searchFromInput();
            }
            onViewClicked(null);
        }
    }

    /**
     * Builds everything the screen needs and must run after setContentView, as onCreate does. It
     * loads the bundled thumbnail and logos into application statics, creates the karaoke player
     * on surfaceView, sets up the adapters and lists, the tabs, the search boxes, the transport
     * buttons, the room controls, the keyboard rows, the song and queue dialogs and the password
     * keypad, then refreshes the views.
     */
    public final void initViews() {
        // Cache the bundled thumbnail and service logos
        try {
            Resources res = getResources();
            InputStream is = res.openRawResource(R.drawable.default_thumbnail);
            ElveRioPlayerApplication.defaultThumbnailBytes = new byte[is.available()];
            is.read(ElveRioPlayerApplication.defaultThumbnailBytes);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AssetManager asset = getAssets();
            InputStream is = asset.open("soundcloud.png");
            ElveRioPlayerApplication.soundCloudLogoBytes = new byte[is.available()];
            is.read(ElveRioPlayerApplication.soundCloudLogoBytes);
            is.close();
            ElveRioPlayerApplication.soundCloudThumbnail = BaseMenuItem.decodeBitmap(320, ElveRioPlayerApplication.soundCloudLogoBytes, 320, 1);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            AssetManager assetManager = getAssets();
            InputStream inputStream = assetManager.open("mixcloud.png");
            ElveRioPlayerApplication.mixCloudLogoBytes = new byte[inputStream.available()];
            inputStream.read(ElveRioPlayerApplication.mixCloudLogoBytes);
            inputStream.close();
            ElveRioPlayerApplication.mixCloudLogo = BaseMenuItem.decodeBitmap(320, ElveRioPlayerApplication.mixCloudLogoBytes, 320, 1);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        songList = new ArrayList<>();
        pendingItems = new ArrayList<>();
        loadingView = findViewById(R.id.searchProgressBar);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        updateSurfaceLayout();

        if (!ElveRioPlayerApplication.hideTouchscreenVideo) {
            surfaceView.setOnTouchListener(new MaskTouchListener(this, (byte) 2));
        }

        KaraokeVideoPlayer player = new KaraokeVideoPlayer(this, surfaceView, this);
        playerController = player;
        // XOR with true negates the flag, so output to the main screen is on exactly when
        // touch-screen video is not hidden.
        player.mainOutputEnabled = ElveRioPlayerApplication.hideTouchscreenVideo ^ true;
        if (ElveRioPlayerApplication.hideTouchscreenVideo) {
            playerController.setRenderEnabled(false);
        }

        // 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys change the music stream.
        setVolumeControlStream(3);
        youTubeGrid = (GridView) findViewById(R.id.lvSongListYouTube);
        youTubeGrid.setAdapter(keyboardAdapter = new SongListAdapter2(this, (byte) 2));
        youTubeGrid.setOnItemClickListener(new ListItemClickListener(this, (byte) 0));
        youTubeGrid.setOnTouchListener(this);

        soundCloudList = (ListView) findViewById(R.id.lvSongListSoundCloud);
        soundCloudList.setAdapter(soundCloudAdapter = new SongListAdapter2(this, (byte) 1));
        soundCloudList.setOnItemClickListener(new ListItemClickListener(this, (byte) 1));
        soundCloudList.setOnTouchListener(this);

        queueAdapter = new MessageController(this, (byte) 5);
        historyList = (ListView) findViewById(R.id.lvSuggestion);
        historyList.setOnItemClickListener(new ListItemClickListener(this, (byte) 2));
        historyList.setAdapter(queueAdapter);

        playerHub = new MessageController(this, (byte) 5);
        playlistView = (ListView) findViewById(R.id.lvSuggestion2);
        playlistView.setOnItemClickListener(new ListItemClickListener(this, (byte) 3));
        playlistView.setAdapter(playerHub);

        pager = (Pager) findViewById(R.id.pager);
        buttonBar = (LinearLayout) findViewById(R.id.layoutTabs);
        firstButton = (Button) findViewById(R.id.btnTabHDD);
        pauseButton = (Button) findViewById(R.id.btnTabYouTube);
        soundCloudTabButton = (Button) findViewById(R.id.btnTabSoundCloud);
        stopButton = (Button) findViewById(R.id.btnTabRoomControl);
        // Sets the tab buttons' selected state from currentTab before their listeners are added.
        updateTabButtons();
        firstButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        soundCloudTabButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);


        overlayView = findViewById(R.id.layoutSearchYouTubeInput);
        youTubeSearchInput = (EditText) findViewById(R.id.txtSearchYouTube);
        youTubeSearchInput.setOnEditorActionListener(this);
        youTubeSearchInput.addTextChangedListener(new SearchTextWatcher(this, (byte) 0));

        soundCloudSearchInput = (EditText) findViewById(R.id.txtSearchSoundCloud);
        soundCloudSearchInput.setOnEditorActionListener(this);
        soundCloudSearchInput.addTextChangedListener(new SearchTextWatcher(this, (byte) 1));

        ((ImageButton) findViewById(R.id.btnDeleteYouTube)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btnSearchYouTube)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btnDeleteSoundCloud)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btnSearchSoundCloud)).setOnClickListener(this);
        switchButton = (SwitchButton) findViewById(R.id.cbKaraoke);
        // A locked karaoke switch keeps the query rewrite in searchSongs fixed at its current
        // setting.
        if (ElveRioPlayerApplication.youtubeLockKaraoke) {
            switchButton.setEnabled(false);
        }

        switchButton.setOnCheckedChangeListener(new StateChangeListener(this));

        headerView = findViewById(R.id.header);
        header3 = findViewById(R.id.headerYouTube);
        bottomPanel = findViewById(R.id.headerSoundCloud);
        headerView.setOnTouchListener(new MaskTouchListener(this, (byte) 4));
        header3.setOnTouchListener(new MaskTouchListener(this, (byte) 5));
        bottomPanel.setOnTouchListener(new MaskTouchListener(this, (byte) 6));
        bottomPanel2 = findViewById(R.id.filterYouTube);
        bottomPanel2.setOnClickListener(this);
        overlayBackground = findViewById(R.id.layoutSearchInput);
        searchInput = (EditText) findViewById(R.id.txtSearch);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        deleteSearchButton = (ImageButton) findViewById(R.id.btnDelete);
        nextButton = (ImageButton) findViewById(R.id.btnSearch);
        deleteSearchButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.lvSongList);
        queueList = (ListView) findViewById(R.id.lvQueueList);
        songListAdapter = new SongListAdapter2(this, (byte) 0);
        queueAdapter2 = new MessageController(this, (byte) 4);
        gridView.setAdapter(songListAdapter);
        queueList.setAdapter(queueAdapter2);
        gridView.setOnItemClickListener(this);
        queueList.setOnItemClickListener(this);
        gridView.setOnTouchListener(this);
        queueList.setOnTouchListener(this);

        statusText = (TextView) findViewById(R.id.lblUpNext);
        backButton = (Button) findViewById(R.id.btnPlayPause);
        playbackIndicator = new PlaybackIndicator(this);
        screenScaler = new ScreenScaler(this);
        nextButton2 = (Button) findViewById(R.id.btnNext);
        replayButton = (Button) findViewById(R.id.btnReplay);

        maxVolume = (Button) findViewById(R.id.btnMic);

        actionButton2 = (Button) findViewById(R.id.btnVolumeDown);
        volumeUpButton = (Button) findViewById(R.id.btnVolumeUp);
        backButton.setOnClickListener(this);
        nextButton2.setOnClickListener(this);
        if (replayButton != null) {
            replayButton.setOnClickListener(this);
        }
        maxVolume.setOnClickListener(this);
        actionButton2.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);

        thumbnailView = (ThumbnailView) findViewById(R.id.imgPlayingThumbnail);
        thumbnailView.setImageBitmap(BitmapUtils.instance.getDefaultThumbnail());
        thumbnailView.setOnTouchListener(this);
        contentView2 = findViewById(R.id.messageView);
        titleText = (AppCompatTextView) findViewById(R.id.lblMessage);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressLayout = findViewById(R.id.layoutSeek);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        timeLabel = (AppCompatTextView) findViewById(R.id.lblTime);
        controlsView = findViewById(R.id.layoutSearchOnYouTube);
        emptyText = (TextView) findViewById(R.id.lblNoResults);
        ((Button) findViewById(R.id.btnSearchOnYouTube)).setOnClickListener(this);

        actionButton3 = (ImageButton) findViewById(R.id.btnKeyboard1);
        keyboard2Button = (ImageButton) findViewById(R.id.btnKeyboard2);
        fullscreenButton = (ImageButton) findViewById(R.id.btnKeyboard3);
        if (actionButton3 != null) {
            actionButton3.setOnClickListener(this);
        }
        if (keyboard2Button != null) {
            keyboard2Button.setOnClickListener(this);
        }
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(this);
        }
        prevButton = (ImageButton) findViewById(R.id.btnSettings1);
        settings2Button = (ImageButton) findViewById(R.id.btnSettings2);
        menuButton = (ImageButton) findViewById(R.id.btnSettings3);
        forwardButton = (ImageButton) findViewById(R.id.btnSettings4);
        prevButton.setOnClickListener(this);
        settings2Button.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        progressPanel = findViewById(R.id.score);
        progressPanel.setOnTouchListener(new OptionTouchListener((byte) 9));
        scoreLabel = (AppCompatTextView) findViewById(R.id.lblScore);
        reviewLabel = (AppCompatTextView) findViewById(R.id.lblReview);

        audioMode1View = findViewById(R.id.btnAudioMode1);
        audioMode2View = findViewById(R.id.btnAudioMode2);
        audioMode3View = findViewById(R.id.btnAudioMode3);
        audioMode4View = findViewById(R.id.btnAudioMode4);
        audioMode5View = findViewById(R.id.btnAudioMode5);
        audioMode6View = findViewById(R.id.btnAudioMode6);
        audioMode1View.setOnClickListener(this);
        audioMode2View.setOnClickListener(this);
        audioMode3View.setOnClickListener(this);
        audioMode4View.setOnClickListener(this);
        audioMode5View.setOnClickListener(this);
        audioMode6View.setOnClickListener(this);

        musicVolUpButton = (Button) findViewById(R.id.btnMusicVolUp);
        musicVolDownButton = (Button) findViewById(R.id.btnMusicVolDown);
        micVolUpButton = (Button) findViewById(R.id.btnMicVolUp);
        micVolDownButton = (Button) findViewById(R.id.btnMicVolDown);
        effectVolUpButton = (Button) findViewById(R.id.btnEffectVolUp);
        effectVolDownButton = (Button) findViewById(R.id.btnEffectVolDown);
        musicVolUpButton.setOnClickListener(this);
        musicVolDownButton.setOnClickListener(this);
        micVolUpButton.setOnClickListener(this);
        micVolDownButton.setOnClickListener(this);
        effectVolUpButton.setOnClickListener(this);
        effectVolDownButton.setOnClickListener(this);
        musicVolLabel = (TextView) findViewById(R.id.lblMusicVol);
        micVolLabel = (TextView) findViewById(R.id.lblMicVol);
        effectVolLabel = (TextView) findViewById(R.id.lblEffectVol);

        lightStopView = findViewById(R.id.btnLightStop);
        lightAutoView = findViewById(R.id.btnLightAuto);
        lightScene1View = findViewById(R.id.btnLightScene1);
        lightScene2View = findViewById(R.id.btnLightScene2);
        lightScene3View = findViewById(R.id.btnLightScene3);
        lightStopView.setOnClickListener(this);
        lightAutoView.setOnClickListener(this);
        lightScene1View.setOnClickListener(this);
        lightScene2View.setOnClickListener(this);
        lightScene3View.setOnClickListener(this);
        eqOneView = findViewById(R.id.btnLightVeryLow);
        eqTwoView = findViewById(R.id.btnLightLow);
        eqThreeView = findViewById(R.id.btnLightMedium);
        eqFourView = findViewById(R.id.btnLightHigh);
        eqFiveView = findViewById(R.id.btnLightVeryHigh);
        eqOneView.setOnClickListener(this);
        eqTwoView.setOnClickListener(this);
        eqThreeView.setOnClickListener(this);
        eqFourView.setOnClickListener(this);
        eqFiveView.setOnClickListener(this);

        lightPreset0View = findViewById(R.id.btnLightPreset0);
        lightPreset1View = findViewById(R.id.btnLightPreset1);
        lightPreset2View = findViewById(R.id.btnLightPreset2);
        lightPreset3View = findViewById(R.id.btnLightPreset3);
        lightPreset4View = findViewById(R.id.btnLightPreset4);
        lightPreset5View = findViewById(R.id.btnLightPreset5);
        lightPreset6View = findViewById(R.id.btnLightPreset6);
        contentView = findViewById(R.id.btnLightPreset7);
        lightPreset8View = findViewById(R.id.btnLightPreset8);
        lightPreset9View = findViewById(R.id.btnLightPreset9);
        lightPreset0View.setOnClickListener(this);
        lightPreset1View.setOnClickListener(this);
        lightPreset2View.setOnClickListener(this);
        lightPreset3View.setOnClickListener(this);
        lightPreset4View.setOnClickListener(this);
        lightPreset5View.setOnClickListener(this);
        lightPreset6View.setOnClickListener(this);
        contentView.setOnClickListener(this);
        lightPreset8View.setOnClickListener(this);
        lightPreset9View.setOnClickListener(this);

        acCardLayout = findViewById(R.id.layoutAcCard);
        acTempControlsLayout = findViewById(R.id.layoutAcTempControls);
        acTempLabel = (TextView) findViewById(R.id.lblAcTemp);
        acUnavailableLabel = (TextView) findViewById(R.id.lblAcUnavailable);
        acTempDownButton = (Button) findViewById(R.id.btnAcTempDown);
        acTempUpButton = (Button) findViewById(R.id.btnAcTempUp);
        acFanLowView = findViewById(R.id.btnAcFanLow);
        acFanMediumView = findViewById(R.id.btnAcFanMedium);
        acFanHighView = findViewById(R.id.btnAcFanHigh);
        fogCardLayout = findViewById(R.id.layoutFogCard);
        fogActionButton = (Button) findViewById(R.id.btnFogAction);
        acTempDownButton.setOnClickListener(this);
        acTempUpButton.setOnClickListener(this);
        acFanLowView.setOnClickListener(this);
        acFanMediumView.setOnClickListener(this);
        acFanHighView.setOnClickListener(this);
        fogActionButton.setOnClickListener(this);

        // When the room controller is already connected, its listeners are set up now. Otherwise a
        // fog listener is registered and polling starts.
        if (RoomControl.getInstance().connected) {
            setupPlayer();
        } else {
            RoomControl.getInstance().fogListener = new StateChangeListener(this);
            RoomControl.getInstance().startPolling();
        }

        keyboardLayout = (LinearLayout) findViewById(R.id.layoutKeyboard);
        keyboardLayout.setOnTouchListener(new MaskTouchListener(this, (byte) 7));
        chineseRecyclerView = (RecyclerView) findViewById(R.id.rvChinese);
        chineseLayoutManager = new LinearLayoutManager(this);
        chineseRecyclerView.setLayoutManager(chineseLayoutManager);

        ListDividerDecoration itemDecoration = new ListDividerDecoration(chineseRecyclerView.getContext(), chineseLayoutManager.getOrientation());
        chineseRecyclerView.addItemDecoration(itemDecoration);
        chineseAdapter = new TouchScreenV2Adapter(this, this);
        chineseAdapter.adapterListener = this;
        chineseRecyclerView.setAdapter(chineseAdapter);
        keyboardShadow = findViewById(R.id.keyboardShadow);
        searchMaskView = findViewById(R.id.txtSearchMask);
        searchMaskView.setOnTouchListener(maskTouchListener);
        youTubeSearchMaskView = findViewById(R.id.txtSearchYouTubeMask);
        youTubeSearchMaskView.setOnTouchListener(maskTouchListener);
        soundCloudSearchMaskView = findViewById(R.id.txtSearchSoundCloudMask);
        soundCloudSearchMaskView.setOnTouchListener(maskTouchListener);
        queueContainer = (LinearLayout) keyboardLayout.findViewById(R.id.keyLine1);
        keyLine2Layout = (LinearLayout) keyboardLayout.findViewById(R.id.keyLine2);
        keyLine3Layout = (LinearLayout) keyboardLayout.findViewById(R.id.keyLine3);
        keyLine4Layout = (LinearLayout) keyboardLayout.findViewById(R.id.keyLine4);
        // The layout fixes these child positions: child 10 of row 3 is the delete key, and
        // children 0, 2, 4 and 6 of row 4 are the keys that toggleKeyboard relabels.
        deleteButton = (Button) keyLine3Layout.getChildAt(10);
        keyLine4Button0 = (Button) keyLine4Layout.getChildAt(0);
        keyLine4Button2 = (Button) keyLine4Layout.getChildAt(2);
        actionButton = (Button) keyLine4Layout.getChildAt(4);
        keyLine4Button6 = (Button) keyLine4Layout.getChildAt(6);

        // Every button on the four on-screen keyboard rows shares one key listener
        for (int i = 0; i < queueContainer.getChildCount(); i++) {
            View child = queueContainer.getChildAt(i);
            if (child instanceof Button) {
                child.setOnClickListener(keyClickListener);
            }
        }

        for (int i = 0; i < keyLine2Layout.getChildCount(); i++) {
            View child = keyLine2Layout.getChildAt(i);
            if (child instanceof Button) {
                child.setOnClickListener(keyClickListener);
            }
        }

        for (int i = 0; i < keyLine3Layout.getChildCount(); i++) {
            View child = keyLine3Layout.getChildAt(i);
            if (child instanceof Button) {
                child.setOnClickListener(keyClickListener);
            }
        }
        for (int i = 0; i < keyLine4Layout.getChildCount(); i++) {
            View child = keyLine4Layout.getChildAt(i);
            if (child instanceof Button) {
                child.setOnClickListener(keyClickListener);
            }
        }

        dialogLayout = findViewById(R.id.layoutDialog);
        dialogLayout.setOnTouchListener(new MaskTouchListener(this, (byte) 0));
        loadingView2 = findViewById(R.id.layoutSongDialog);
        loadingView2.setOnTouchListener(new OptionTouchListener((byte) 6));
        nameLabel = (TextView) findViewById(R.id.lblName);
        thumbnailView2 = (ThumbnailView) findViewById(R.id.imgThumbnail);
        resButton = (Button) findViewById(R.id.btnRes);
        resFirstButton = (Button) findViewById(R.id.btnRes1st);
        resButton.setOnClickListener(this);
        resFirstButton.setOnClickListener(this);
        detailPanel = findViewById(R.id.layoutQueueDialog);
        detailPanel.setOnTouchListener(new OptionTouchListener((byte) 7));
        queueNameLabel = (TextView) findViewById(R.id.lblNameQueue);
        detailThumbnail = (ThumbnailView) findViewById(R.id.imgThumbnailQueue);
        queueMoveFirstButton = (Button) findViewById(R.id.btnQueueMoveFirst);
        cancelButton = (Button) findViewById(R.id.btnQueueRemove);
        queueMoveUpButton = (Button) findViewById(R.id.btnQueueMoveUp);
        queueMoveFirstButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        queueMoveUpButton.setOnClickListener(this);
        infoPanel = findViewById(R.id.layoutPassword);
        infoPanel.setOnTouchListener(new OptionTouchListener((byte) 8));
        passwordInput = (EditText) findViewById(R.id.txtPassword);
        backgroundView = findViewById(R.id.txtPasswordMask);
        backgroundView.setOnTouchListener(new MaskTouchListener(this, (byte) 1));
        // The password keypad uses KeyClickListener mode 0 for its keys, mode 1 for cancel and
        // mode 2 for OK.
        KeyClickListener keyClickListener2 = new KeyClickListener(this, (byte) 0);
        LinearLayout keypad = (LinearLayout) findViewById(R.id.layoutKeyPassword);

        for (int i = 0; i < keypad.getChildCount(); i++) {
            keypad.getChildAt(i).setOnClickListener(keyClickListener2);
        }

        ((Button) findViewById(R.id.btnPasswordCancel)).setOnClickListener(new KeyClickListener(this, (byte) 1));
        ((Button) findViewById(R.id.btnPasswordOK)).setOnClickListener(new KeyClickListener(this, (byte) 2));
        statusText.setText(getString(R.string.up_next) + " (" + queueAdapter2.getCount() + ")");
        // hotspotActive is still false here, so the text change from this call starts no search;
        // it only arms the flag for later typing.
        searchInput.setText("");
        refreshViews();
    }
    
    /**
     * Searches the local catalogue with the local box's text on a LocalSearchTask.
     */
    public final void searchFromInput() {
        (new LocalSearchTask(this)).execute((new String[]{searchInput.getText().toString()}));
    }
    /**
     * Starts a SoundCloud search with the trimmed text and queues message 30 for 10 s later.
     */
    public final void searchByCode() {
        loadingView.setVisibility(View.VISIBLE);
        String song_code = soundCloudSearchInput.getText().toString().trim();
        if (this.uiHandler != null) {
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(30), 10000L);
        }
        (new HotspotNetworkTask(this, (byte) 1)).execute(new String[]{song_code});
    }
    /**
     * Starts a YouTube search and queues message 30 for 10 s later.
     */
    public final void searchSongs() {
        loadingView.setVisibility(View.VISIBLE);
        String param =youTubeSearchInput.getText().toString();
        // The query is rewritten only when the switch's isChecked flag is set. Otherwise it goes out
        // exactly as typed, untrimmed.
        if (this.switchButton.isChecked){
            // Only a lowercase match of "karaoke " with its space at the start is cut, by its 8
            // characters. "Karaoke love" becomes "love karaoke", "love" becomes "love karaoke",
            // and "my karaoke song" is sent unchanged.
            if (param.toLowerCase().startsWith("karaoke ")){
                param = param.substring(8);
            }
            if (!param.toLowerCase().contains("karaoke")){
                param += " karaoke";
            }
        }

        if (this.uiHandler != null) {
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(30), 10000L);
        }
        (new PlaylistLoadTask(this)).execute(new String[]{param});
    }
    /**
     * Switches to the local catalogue tab: it hides both suggestion lists, colors the local tab
     * button as selected and the others as plain, shows the grid and snaps the pager to pane 0.
     * When the grid is empty and the query is longer than 3 characters, such as "abcd", the hint
     * shows the no-result text with "abcd" in quotes.
     */
    public final void showResults() {
        if (historyList.getVisibility() == View.VISIBLE) {
            historyList.setVisibility(View.GONE);
        }
        if (playlistView.getVisibility() == View.VISIBLE) {
            playlistView.setVisibility(View.GONE);
        }
        if (gridView.getCount() == 0) {
            if (searchInput.getText().length() > 3) {
                if (this.searchInput.getText().length() > 3) {
                    this.controlsView.setVisibility(View.VISIBLE);
                    this.emptyText.setText(getString(com.elverio.playerpro.R.string.no_result)+": \"" + this.searchInput.getText().toString() + "\"");
                }
            }
        }
        // Clearing hotspotActive makes the next text change of the local box skip its search.
        this.hotspotActive = false;
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        searchInput.requestFocus();
        UiHelpers.setButtonBackgroundColor(this, com.elverio.playerpro.R.color.colorPrimary, firstButton);
        UiHelpers.setButtonBackgroundColor(this, com.elverio.playerpro.R.color.light, pauseButton);
        UiHelpers.setButtonBackgroundColor(this, com.elverio.playerpro.R.color.light, soundCloudTabButton);
        UiHelpers.setButtonBackgroundColor(this, com.elverio.playerpro.R.color.light, stopButton);
        UiHelpers.setButtonTextColor(this, com.elverio.playerpro.R.color.white, firstButton);
        UiHelpers.setButtonTextColor(this, com.elverio.playerpro.R.color.black, pauseButton);
        UiHelpers.setButtonTextColor(this, com.elverio.playerpro.R.color.black, soundCloudTabButton);
        UiHelpers.setButtonTextColor(this, com.elverio.playerpro.R.color.black, stopButton);
        gridView.setVisibility(View.VISIBLE);
        youTubeGrid.setVisibility(View.INVISIBLE);
        soundCloudList.setVisibility(View.INVISIBLE);
        currentTab = 0;
        pager.snapToScreen(0);
    }

    // Three back presses, each within 300 ms of the last, exit the activity.
    @Override
    public final void onBackPressed() {
        // The first press arms the 300 ms window with a count of 1. Later presses inside the
        // window raise it to 2 and then 3, so exit happens on the third quick press.
        if (this.uiHandler.hasMessages(32)) {
            // Each quick press removes the pending window and arms a new one, so the three presses
            // must each follow the last within 300 ms.
            this.backPressCount++;
            this.uiHandler.removeMessages(32);

            if (this.backPressCount >= 3) {
                this.backPressCount = 0;
                backPressed = true;
                exitApp();
                return;
            }
            Handler handler = uiHandler;
            handler.sendMessageDelayed(handler.obtainMessage(32), 300L);
        } else {
            // A press after the window has lapsed starts a new sequence from one.
            this.backPressCount = 1;
            Handler handler = uiHandler;
            handler.sendMessageDelayed(handler.obtainMessage(32), 300L);
        }
    }

    /**
     * Routes every click that initViews registered on this, by view id. Room controls update
     * RoomControl and refresh the views. The queue dialog acts on queuePosition + 1, because the
     * up-next list omits the head. Tab buttons switch panes, and transport buttons pause, resume,
     * skip or replay. The settings buttons open a passcode dialog, and the reserve buttons queue
     * the chosen song.
     */
    @Override
    public void onClick(View v) {
        resumeVideoIfNeeded();
        switch (v.getId()) {
            case R.id.btnLightPreset0: {
                RoomControl.getInstance().setPreset(0);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset1: {
                RoomControl.getInstance().setPreset(1);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset2: {
                RoomControl.getInstance().setPreset(2);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset3: {
                RoomControl.getInstance().setPreset(3);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightVeryLow: {
                RoomControl.getInstance().setDimmer(0);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightLow: {
                RoomControl.getInstance().setDimmer(1);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightMedium: {
                RoomControl.getInstance().setDimmer(2);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightHigh: {
                RoomControl.getInstance().setDimmer(3);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightVeryHigh: {
                RoomControl.getInstance().setDimmer(4);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightScene1: {
                RoomControl.getInstance().setScene(0);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightScene2: {
                RoomControl.getInstance().setScene(1);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightScene3: {
                RoomControl.getInstance().setScene(2);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightStop: {
                RoomControl.getInstance().stopScene();
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset4: {
                RoomControl.getInstance().setPreset(4);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset5: {
                RoomControl.getInstance().setPreset(5);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset6: {
                RoomControl.getInstance().setPreset(6);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightAuto: {
                RoomControl.getInstance().clearScene();
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset7: {
                RoomControl.getInstance().setPreset(7);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset8: {
                RoomControl.getInstance().setPreset(8);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset9: {
                RoomControl.getInstance().setPreset(9);
                updateRoomControlState();
                break;
            }
            case R.id.btnAcFanLow: {
                RoomControl.getInstance().setAcFan(0);
                updateRoomControlState();
                break;
            }
            case R.id.btnAcFanMedium: {
                RoomControl.getInstance().setAcFan(1);
                updateRoomControlState();
                break;
            }
            case R.id.btnAcFanHigh: {
                RoomControl.getInstance().setAcFan(2);
                updateRoomControlState();
                break;
            }
            case R.id.btnAcTempUp: {
                RoomControl.getInstance().increaseAcTemp();
                updateRoomControlState();
                break;
            }
            case R.id.btnAcTempDown: {
                RoomControl.getInstance().decreaseAcTemp();
                updateRoomControlState();
                break;
            }
            case R.id.btnMicVolUp: {
                RoomControl.getInstance().increaseMicVolume();
                updateRoomControlState();
                break;
            }
            case R.id.btnMicVolDown: {
                RoomControl.getInstance().decreaseMicVolume();
                updateRoomControlState();
                break;
            }
            case R.id.btnMusicVolUp: {
                RoomControl.getInstance().increaseMusicVolumeNotify();
                updateRoomControlState();
                break;
            }
            case R.id.btnMusicVolDown: {
                RoomControl.getInstance().decreaseMusicVolumeNotify();
                updateRoomControlState();
                break;
            }
            case R.id.btnEffectVolUp: {
                RoomControl.getInstance().increaseEffectVolume();
                updateRoomControlState();
                break;
            }
            case R.id.btnEffectVolDown: {
                RoomControl.getInstance().decreaseEffectVolume();
                updateRoomControlState();
                break;
            }
            case R.id.btnQueueRemove: {
                this.dialogLayout.setVisibility(View.GONE);
                // For a queue [A, B, C], row 1 is C and is removed as index 2. A queue of one song
                // or fewer, or a row outside the rows shown, is ignored.
                final int mQueuePosition = this.queuePosition;
                if (((LinkedList) PlaylistManager.getInstance().items).size() <= 1) {
                    break;
                }
                if (mQueuePosition < 0 || mQueuePosition >= ((LinkedList) PlaylistManager.getInstance().items).size() - 1) {
                    break;
                }
                PlaylistManager.getInstance().removeAt(mQueuePosition + 1);
                this.refreshQueueList();
                break;
            }
            case R.id.btnQueueMoveUp: {
                this.dialogLayout.setVisibility(View.GONE);
                final int mQueuePosition = this.queuePosition;
                // Row 0 is already next, so nothing happens. Otherwise the song swaps with the one
                // above it: row 1 swaps queue indexes 2 and 1.
                if (mQueuePosition <= 0) {
                    break;
                }
                PlaylistManager.getInstance().swap(mQueuePosition + 1, mQueuePosition);
                this.refreshQueueList();
                break;
            }
            case R.id.btnQueueMoveFirst: {
                this.dialogLayout.setVisibility(View.GONE);
                final int mQueuePosition = this.queuePosition;
                // Row 0 is already first among the upcoming songs, so only later rows are moved.
                if (mQueuePosition <= 0) {
                    break;
                }
                PlaylistManager.getInstance().moveToFront(mQueuePosition + 1);
                this.refreshQueueList();
                break;
            }
            case R.id.btnPlayPause: {
                // Only player state 3 leads to pause; every other state, including unknown ones,
                // leads to resume (or replay), as the media key does.
                if (ElveRioPlayerApplication.playerState == 3) {
                    pausePlayback();
                    break;
                }
                resumeOrReplay();
                break;
            }
            case R.id.filterYouTube: {
                final SwitchButton switchButton = this.switchButton;
                switchButton.setChecked(!switchButton.isChecked());
                break;
            }
            case R.id.btnTabYouTube: {
                this.switchToSongsTab();
                break;
            }
            case R.id.btnTabSoundCloud: {
                // 0 is View.VISIBLE; the no-result hint and the spinner are cleared when leaving
                // the local tab.
                if (this.controlsView.getVisibility() == 0) {
                    this.controlsView.setVisibility(View.INVISIBLE);
                    this.emptyText.setText("");
                }
                if (this.progressBar.getVisibility() == 0) {
                    this.progressBar.setVisibility(View.INVISIBLE);
                }
                this.soundCloudSearchInput.requestFocus();
                UiHelpers.setButtonBackgroundColor(this, R.color.light, this.firstButton);
                UiHelpers.setButtonBackgroundColor(this, R.color.light, this.pauseButton);
                UiHelpers.setButtonBackgroundColor(this, R.color.colorPrimary, this.soundCloudTabButton);
                UiHelpers.setButtonBackgroundColor(this, R.color.light, this.stopButton);
                UiHelpers.setButtonTextColor(this, R.color.black, this.firstButton);
                UiHelpers.setButtonTextColor(this, R.color.black, this.pauseButton);
                UiHelpers.setButtonTextColor(this, R.color.white, this.soundCloudTabButton);
                UiHelpers.setButtonTextColor(this, R.color.black, this.stopButton);
                this.gridView.setVisibility(View.INVISIBLE);
                this.youTubeGrid.setVisibility(View.INVISIBLE);
                this.soundCloudList.setVisibility(View.VISIBLE);
                this.currentTab = 2;
                this.pager.snapToScreen(2);
                this.hotspotActive = true;
                // The SoundCloud list is filled only on the first visit, from soundCloudTrackArray
                // if present, otherwise from soundCloudUrl with message 30 as a 10 s time limit.
                if (!this.isActive) {
                    this.isActive = true;
                    if (this.soundCloudTrackArray != null) {
                        final ArrayList pendingItems = this.pendingItems;
                        pendingItems.clear();
                        Collections.addAll(pendingItems, this.soundCloudTrackArray);
                        this.soundCloudAdapter.notifyDataSetChanged();
                        break;
                    }
                    this.loadingView.setVisibility(View.VISIBLE);
                    if (this.uiHandler != null) {
                        this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(30), 10000L);
                    }
                    new HotspotNetworkTask(this, (byte) 1).execute(new String[]{ElveRioPlayerApplication.soundCloudUrl});
                    break;
                }
                break;
            }
            case R.id.btnTabRoomControl: {
                if (this.controlsView.getVisibility() == 0) {
                    this.controlsView.setVisibility(View.INVISIBLE);
                    this.emptyText.setText("");
                }
                if (this.progressBar.getVisibility() == 0) {
                    this.progressBar.setVisibility(View.INVISIBLE);
                }
                UiHelpers.setButtonBackgroundColor(this, R.color.light, this.firstButton);
                UiHelpers.setButtonBackgroundColor(this, R.color.light, this.pauseButton);
                UiHelpers.setButtonBackgroundColor(this, R.color.light, this.soundCloudTabButton);
                UiHelpers.setButtonBackgroundColor(this, R.color.colorPrimary, this.stopButton);
                UiHelpers.setButtonTextColor(this, R.color.black, this.firstButton);
                UiHelpers.setButtonTextColor(this, R.color.black, this.pauseButton);
                UiHelpers.setButtonTextColor(this, R.color.black, this.soundCloudTabButton);
                UiHelpers.setButtonTextColor(this, R.color.white, this.stopButton);
                this.gridView.setVisibility(View.INVISIBLE);
                this.youTubeGrid.setVisibility(View.INVISIBLE);
                this.soundCloudList.setVisibility(View.INVISIBLE);
                this.currentTab = 3;
                this.pager.snapToScreen(3);
                this.hotspotActive = true;
                break;
            }
            case R.id.btnNext: {
                // While idle media plays, the next button is ignored; queueing a song is what ends
                // idle media.
                if (this.busy) {
                    break;
                }
                this.onSongStopped();
                break;
            }
            case R.id.btnMic: {
                // With no song or an online song, the current mode is only sent again through
                // setSongMode.
                if (PlaylistManager.getInstance().first() == null
                        || PlaylistManager.getInstance().first().id >= 1000000) {
                    this.setSongMode((byte) ElveRioPlayerApplication.audioMode);
                    return;
                }
                // Debounce: ignore presses while a previous toggle is still pending
                if (this.uiHandler.hasMessages(1023)) {
                    break;
                }
                this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1023), 1000L);
                // Toggling needs at least two audio tracks. Mode 1 selects track 0 and mode 0
                // selects track 1; the HUD and the toast show MUSIC or KARAOKE to match.
                if (this.playerController.getTrackCount() > 1) {
                    if (ElveRioPlayerApplication.audioMode == 0) {
                        ElveRioPlayerApplication.audioMode = 1;
                    }
                    else {
                        ElveRioPlayerApplication.audioMode = 0;
                    }
                    this.playerController.selectAudioTrack(ElveRioPlayerApplication.audioMode == 1 ? 0 : 1);
                    if (ElveRioPlayerApplication.audioMode == 0) {
                        if (this.modeListener != null) {
                            this.modeListener.sendMode("KARAOKE");
                        }
                        this.showToast("KARAOKE");
                    }
                    else {
                        if (this.modeListener != null) {
                            this.modeListener.sendMode("MUSIC");
                        }
                        this.showToast("MUSIC");
                    }
                }
                this.setSongMode((byte) ElveRioPlayerApplication.audioMode);
                break;
            }
            case R.id.btnKeyboard1:
            case R.id.btnKeyboard2:
            case R.id.btnKeyboard3: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.choose_keyboard)
                        .setItems(R.array.choose_keyboard_array, new DownloadDialogListener(this, (byte) 5));
                builder.create().show();
                break;
            }
            case R.id.btnSettings1:
            case R.id.btnSettings2:
            case R.id.btnSettings3:
            case R.id.btnSettings4: {
                // When ff116 returns false, no dialog opens and a please-wait message is sent
                // instead. isSearching stays true while the dialog is up, so onPause does not
                // pause the song when the dialog takes focus.
                if (JNI.getInstance().ff116()) {
                    this.isSearching = true;
                    if (this.currentTab == 0) {
                        this.hideKeyboard(this.searchInput);
                    }
                    else if (this.currentTab == 1) {
                        this.hideKeyboard(this.youTubeSearchInput);
                    }
                    else if (this.currentTab == 2) {
                        this.hideKeyboard(this.soundCloudSearchInput);
                    }
                    final Dialog dialog = new Dialog(this);
                    final LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(1);
                    linearLayout.setGravity(1);
                    final int padding = this.dpToPx(1);
                    linearLayout.setPadding(padding, this.dpToPx(26), padding, this.dpToPx(18));
                    final int parseColor = Color.parseColor("#141A24");
                    final int cornerRadius = this.dpToPx(26);
                    final GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(0);
                    gradientDrawable.setColor(parseColor);
                    gradientDrawable.setCornerRadius(cornerRadius);
                    linearLayout.setBackground(gradientDrawable);
                    final TextView textView = new TextView(this);
                    textView.setText(this.getString(R.string.enter_password));
                    textView.setTextColor(Color.parseColor("#F8FAFC"));
                    textView.setTextSize(20.0f);
                    textView.setGravity(17);
                    linearLayout.addView(textView, new LinearLayout.LayoutParams(this.dpToPx(330), -2));
                    // Row of four dots showing how many digits were entered
                    final LinearLayout linearLayout2 = new LinearLayout(this);
                    linearLayout2.setGravity(17);
                    linearLayout2.setOrientation(0);
                    // Four dots track how many digits were typed. The digit and delete listeners
                    // share sb and the dot array, and the digit listener also gets the dialog.
                    final TextView[] array = new TextView[4];
                    for (int i = 0; i < 4; ++i) {
                        array[i] = new TextView(this);
                        final int parseColor2 = Color.parseColor("#64748B");
                        final int strokeWidth = this.dpToPx(1);
                        final GradientDrawable dotDrawable = createCircleDrawable(0);
                        dotDrawable.setStroke(strokeWidth, parseColor2);
                        array[i].setBackground(dotDrawable);
                        final LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(this.dpToPx(16), this.dpToPx(16));
                        dotParams.leftMargin = this.dpToPx(8);
                        dotParams.rightMargin = this.dpToPx(8);
                        linearLayout2.addView(array[i], dotParams);
                    }
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.topMargin = this.dpToPx(24);
                    linearLayout.addView(linearLayout2, layoutParams);
                    final StringBuilder sb = new StringBuilder();
                    final PasscodeKeyListener digitListener = new PasscodeKeyListener(this, sb, array, dialog, (byte) 1);
                    final LinearLayout keypadLayout = new LinearLayout(this);
                    keypadLayout.setOrientation(1);
                    final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams2.topMargin = this.dpToPx(26);
                    linearLayout.addView(keypadLayout, layoutParams2);
                    // Digits 1 to 9 in three rows of three
                    int n = 1;
                    // n runs from 1 to 9 across three rows: "1 2 3", "4 5 6", "7 8 9". A fourth
                    // row holds cancel, 0 and delete.
                    for (int j = 0; j < 3; ++j) {
                        final LinearLayout linearLayout3 = new LinearLayout(this);
                        linearLayout3.setOrientation(0);
                        linearLayout3.setGravity(17);
                        for (int l = 0; l < 3; ++l, ++n) {
                            final TextView digitKey = this.createKeyView(String.valueOf(n), true);
                            digitKey.setOnClickListener(digitListener);
                            linearLayout3.addView(digitKey, this.keypadButtonParams());
                        }
                        keypadLayout.addView(linearLayout3);
                    }
                    final LinearLayout linearLayout4 = new LinearLayout(this);
                    linearLayout4.setOrientation(0);
                    linearLayout4.setGravity(17);
                    final TextView cancelKey = this.createKeyView(this.getString(R.string.passcode_cancel), false);
                    cancelKey.setTextSize(14.0f);
                    cancelKey.setOnClickListener(new DispatchingClickListener(this, dialog, (byte) 4));
                    linearLayout4.addView(cancelKey, this.keypadButtonParams());
                    final TextView zeroKey = this.createKeyView("0", true);
                    zeroKey.setOnClickListener(digitListener);
                    linearLayout4.addView(zeroKey, this.keypadButtonParams());
                    final TextView deleteKey = this.createKeyView(this.getString(R.string.key_delete_text), false);
                    deleteKey.setTextSize(14.0f);
                    deleteKey.setOnClickListener(new PasscodeDeleteListener(this, sb, array, (byte) 2));
                    linearLayout4.addView(deleteKey, this.keypadButtonParams());
                    keypadLayout.addView(linearLayout4);
                    dialog.setContentView(linearLayout);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    }
                    dialog.setOnCancelListener(new DialogCancelListener(this, (byte) 2));
                    dialog.show();
                    break;
                }
                this.isSearching = false;
                this.sendToSession(this.getString(R.string.please_wait_a_moment));
                break;
            }
            case R.id.btnSearch: {
                this.toggleKeyboard(this.searchInput);
                break;
            }
            case R.id.btnSearchOnYouTube: {
                // Moves the local query to the YouTube tab: the tab is selected, the text is
                // copied, a search starts, the local box is emptied, ff62 is given an empty string
                // and the local grid and hint are reset.
                this.isSearchMode = true;
                final String string = this.searchInput.getText().toString();
                this.youTubeSearchInput.requestFocus();
                UiHelpers.setButtonBackgroundColor(this, R.color.light, this.firstButton);
                UiHelpers.setButtonBackgroundColor(this, R.color.colorPrimary, this.pauseButton);
                UiHelpers.setButtonBackgroundColor(this, R.color.light, this.soundCloudTabButton);
                UiHelpers.setButtonBackgroundColor(this, R.color.light, this.stopButton);
                UiHelpers.setButtonTextColor(this, R.color.black, this.firstButton);
                UiHelpers.setButtonTextColor(this, R.color.white, this.pauseButton);
                UiHelpers.setButtonTextColor(this, R.color.black, this.soundCloudTabButton);
                UiHelpers.setButtonTextColor(this, R.color.black, this.stopButton);
                this.gridView.setVisibility(View.INVISIBLE);
                this.youTubeGrid.setVisibility(View.VISIBLE);
                this.soundCloudList.setVisibility(View.INVISIBLE);
                this.currentTab = 1;
                this.pager.snapToScreen(1);
                this.hotspotActive = true;
                this.youTubeSearchInput.setText(string);
                this.searchSongs();
                this.searchInput.setText("");
                JNI.getInstance().ff62("");
                this.songListAdapter.notifyDataSetChanged();
                this.controlsView.setVisibility(View.INVISIBLE);
                this.emptyText.setText("");
                break;
            }
            case R.id.btnDelete: {
                if (this.searchInput.getText().length() > 0) {
                    this.searchInput.setText("");
                }
                this.toggleKeyboard(this.searchInput);
                break;
            }
            case R.id.btnReplay: {
                if (this.busy) {
                    break;
                }
                this.onIdleTimeout();
                break;
            }
            case R.id.btnTabHDD: {
                this.showResults();
                break;
            }
            case R.id.btnSearchYouTube: {
                this.toggleKeyboard(this.youTubeSearchInput);
                break;
            }
            case R.id.btnSearchSoundCloud: {
                this.toggleKeyboard(this.soundCloudSearchInput);
                break;
            }
            case R.id.btnVolumeUp: {
                this.increaseVolume();
                break;
            }
            case R.id.btnVolumeDown: {
                this.decreaseVolume();
                break;
            }
            case R.id.btnDeleteYouTube: {
                if (this.youTubeSearchInput.getText().length() > 0) {
                    this.youTubeSearchInput.setText("");
                }
                this.toggleKeyboard(this.youTubeSearchInput);
                break;
            }
            case R.id.btnDeleteSoundCloud: {
                if (this.soundCloudSearchInput.getText().length() > 0) {
                    this.soundCloudSearchInput.setText("");
                }
                this.toggleKeyboard(this.soundCloudSearchInput);
                break;
            }
            case R.id.btnRes: {
                this.dialogLayout.setVisibility(View.GONE);
                if (this.currentTab == 1) {
                    this.hotspotActive = false;
                    this.youTubeSearchInput.setText("");
                    // A songId from 0 to 999999 is a catalogue song and is queued by index;
                    // anything else is queued as an online YouTube track.
                    if (this.selectedTrack.songId >= 0 && this.selectedTrack.songId < 1000000) {
                        this.queueSongByIndex(this.selectedTrack.songId, false, true);
                    }
                    else {
                        this.selectedTrack.isSoundCloud = false;
                        this.selectedTrack.isYouTube = true;
                        this.queueTrack(this.selectedTrack, false, true);
                    }
                }
                else if (this.currentTab == 2) {
                    this.selectedTrack.isSoundCloud = true;
                    this.selectedTrack.isYouTube = false;
                    this.queueTrack(this.selectedTrack, false, true);
                }
                else if (this.currentTab == 3) {
                    this.selectedTrack.isSoundCloud = false;
                    this.selectedTrack.isYouTube = false;
                    this.queueTrack(this.selectedTrack, false, true);
                }
                else {
                    this.hotspotActive = false;
                    this.searchInput.setText("");
                    this.queueSongByIndex(this.currentIndex2, false, true);
                }
                break;
            }
            case R.id.btnRes1st: {
                this.dialogLayout.setVisibility(View.GONE);
                // Same as btnRes but queued with priority, so the song goes to the front unless
                // priority is disabled.
                if (this.currentTab == 1) {
                    this.hotspotActive = false;
                    this.youTubeSearchInput.setText("");
                    if (this.selectedTrack.songId >= 0 && this.selectedTrack.songId < 1000000) {
                        this.queueSongByIndex(this.selectedTrack.songId, true, true);
                    }
                    else {
                        this.selectedTrack.isSoundCloud = false;
                        this.selectedTrack.isYouTube = true;
                        this.queueTrack(this.selectedTrack, true, true);
                    }
                }
                else if (this.currentTab == 2) {
                    this.selectedTrack.isSoundCloud = true;
                    this.selectedTrack.isYouTube = false;
                    this.queueTrack(this.selectedTrack, true, true);
                }
                else if (this.currentTab == 3) {
                    this.selectedTrack.isSoundCloud = false;
                    this.selectedTrack.isYouTube = false;
                    this.queueTrack(this.selectedTrack, true, true);
                }
                else {
                    this.hotspotActive = false;
                    this.searchInput.setText("");
                    this.queueSongByIndex(this.currentIndex2, true, true);
                }
                break;
            }
            case R.id.btnAudioMode1: {
                RoomControl.getInstance().selectMode1();
                updateRoomControlState();
                break;
            }
            case R.id.btnAudioMode2: {
                RoomControl.getInstance().selectMode2();
                updateRoomControlState();
                break;
            }
            case R.id.btnAudioMode3: {
                RoomControl.getInstance().selectMode3();
                updateRoomControlState();
                break;
            }
            case R.id.btnAudioMode4: {
                RoomControl.getInstance().selectMode4();
                updateRoomControlState();
                break;
            }
            case R.id.btnAudioMode5: {
                RoomControl.getInstance().selectMode5();
                updateRoomControlState();
                break;
            }
            case R.id.btnAudioMode6: {
                RoomControl.getInstance().selectMode6();
                updateRoomControlState();
                break;
            }
            case R.id.btnFogAction: {
                // The fog button starts fog when it is inactive and stops it when active, then
                // refreshes the card.
                final RoomControl instance = RoomControl.getInstance();
                if (instance.fogActive) {
                    instance.stopFog();
                }
                else {
                    instance.startFog();
                }
                updateRoomControlState();
                break;
            }
        }
    }

    /**
     * Runs when a song finishes. It stops the clock and the audio monitor, drops the playback
     * timers and releases the playback task. With the queue empty, it shows the idle screen and
     * resets the holder to the screen size.
     */
    @Override
    public final void onComplete() {
        PlaybackClock clock = playbackClock;
        if (clock != null) {
            clock.stop();
        }
        AudioMonitor monitor = this.audioMonitor;
        if (monitor != null) {
            monitor.stop();
        }
        uiHandler.removeMessages(52);
        uiHandler.removeMessages(1022);
        uiHandler.removeMessages(1023);
        uiHandler.removeMessages(1024);
        PlaybackTask task = this.playbackTask;
        if (task != null) {
            task.release();
            this.playbackTask = null;
        }
        if (((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            videoActive = false;
            showIdleScreen();
            surfaceView.getHolder().setFixedSize(surfaceWidth, surfaceHeight);
        }
        PlaybackDisplay display = this.playbackDisplay;
        if (display != null) {
            display.stop();
        }
        uiHandler.removeMessages(1003);
        PlaybackDisplay currentDisplay = this.playbackDisplay;
        if (currentDisplay != null) {
            currentDisplay.clear();
        }
        progressBar.setVisibility(View.INVISIBLE);
        // The score screen shows only when scoring is on, scoring is not suppressed, playbackMode
        // is neither -1 nor 5, and the song was not stopped or exiting. It returns without moving
        // on; onScoreFinished does that later. In every other case playbackMode is reset and
        // playNextOrScan runs at once.
        if (!stopRequested && !exiting) {
            if (ElveRioPlayerApplication.scoringEnabled && !scoreSuppressed) {
                int mode = ElveRioPlayerApplication.playbackMode;
                if (mode != -1 && mode != 5) {
                    ElveRioPlayerApplication.playbackMode = 0;
                    prepareScoreScreen();
                    scoreSoundPlaying = false;
                    ScoreSoundPlayer soundPlayer = this.scoreSoundPlayer;
                    if (soundPlayer != null) {
                        soundPlayer.stop();
                    }
                    scoreShowing = true;
                    ScoreSoundPlayer player = this.scoreSoundPlayer;
                    if (player == null) {
                        player = new ScoreSoundPlayer();
                        this.scoreSoundPlayer = player;
                    }
                    scoreSoundPlaying = player.start(this);
                    scoreLabel.setTextSize(0, screenScaler.scaleSize(25.0F));
                    scoreLabel.setText("");
                    reviewLabel.setTextSize(0, screenScaler.scaleSize(20.0F));
                    reviewLabel.setText("");
                    progressPanel.setVisibility(View.VISIBLE);
                    PlaybackDisplay scoreDisplay = this.playbackDisplay;
                    if (scoreDisplay != null) {
                        scoreDisplay.setPosition(0);
                    }
                    // Score is drawn from 85..100; 85 and 99 are shown as 100
                    int randomScore = new Random().nextInt(16) + 85;
                    int score = randomScore == 99 || randomScore == 85 ? 100 : randomScore;
                    // Message 1002 carries 50 in arg1 and the score in arg2; 1027 follows after
                    // 100 ms.
                    uiHandler.obtainMessage(1002, 50, score).sendToTarget();
                    Handler handler = uiHandler;
                    handler.sendMessageDelayed(handler.obtainMessage(1027, 0, 0), 100L);
                    return;
                }
            }
            ElveRioPlayerApplication.playbackMode = 0;
            playNextOrScan();
            return;
        }
        ElveRioPlayerApplication.playbackMode = 0;
        playNextOrScan();
    }

    /**
     * Once the hub connects, a session is started; the result comes back through
     * onStartSessionResult.
     */
    @Override
    public final void onConnected() {
        playerHubClient.startSession();
    }
	
	/**
	 * Sets up the activity in this order: language, license key, window flags, the layout from
	 * PlayerLayoutFactory, initViews, system services, preferences, random play, hotspot,
	 * background video, volume scaling, the HTTP server thread, the IP address, worker threads,
	 * the startup task, displays and the secondary HUD, the startup playback choice, periodic
	 * messages, and finally the hub client.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		isActive2 = true;

		cloudActive2 = false;
		autoPlayEnabled = true;
		isSearching = false;
		backPressed = false;
		isPaused3 = false;
		lastSongPath = "";
		
		Resources resources = getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		Locale locale;
		
		String[] array = AppUtils.WEBVIEW_PACKAGES;
		// A language index of 1 selects English; any other value uses the default locale, and
		// index 0 also deletes the language file.
		int languageIndex = getSharedPreferences("smart_karaoke_player", 0).getInt("key_language", 0);
		if (languageIndex == 0) {
			File languageFile = new File(CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/language.txt"));
			if (languageFile.exists()) {
				languageFile.delete();
			}
		}
		String languageCode = languageIndex == 1 ? "en" : "";
		locale = new Locale(languageCode);
		configuration.locale = locale;
		resources.updateConfiguration(configuration, displayMetrics);
		String volumeText = this.getString(com.elverio.playerpro.R.string.volume);
		volumeLabel = volumeText;
		String fileName = "/com.elverio/user.pwd";
		File activationFile = new File(CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), fileName));
		String key = "smart_karaoke_player";
		String key_code = "key_active_code";

		// With no license key in memory, the content of sp.txt on the storage root is used
		// instead.
		if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.licenseKey)) {
			File storageRoot2 = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext);
			String absolutePath = storageRoot2.getAbsolutePath() + "/com.elverio/sp.txt";
			String content = AppUtils.readTextFile(absolutePath);
			ElveRioPlayerApplication.licenseKey = content;
		}
		
		// A key that decodes takes precedence over the activation file
		byte[] keyBytes;
		keyLoaded: {
			String savedKey = ElveRioPlayerApplication.licenseKey;
			if (!AppUtils.isNullOrEmpty(savedKey)) {
				try {
					byte[] bytes = savedKey.getBytes(StandardCharsets.US_ASCII);
					keyBytes = ByteCodec.decode(bytes);
					break keyLoaded;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!activationFile.exists()) {
				keyBytes = null;
			} else {
				long fileLength = activationFile.length();
				// An activation file of 8 bytes or fewer is ignored.
				if (fileLength <= 8L) {
					keyBytes = null;
				} else {
					try {
						keyBytes = new byte[(int) activationFile.length()];
						FileInputStream fileInputStream = new FileInputStream(activationFile);
						fileInputStream.read(keyBytes);
					} catch (Exception exception) {
						keyBytes = null;
					}
				}
			}
		}
		
		// The activation code from key_active_code (0 when unset) goes to ff96 with the key bytes;
		// without key bytes, ff96 is not called.
		int activationCode = getSharedPreferences(key, 0).getInt(key_code, 0);
		
		if (keyBytes != null) {
			JNI.getInstance().ff96(keyBytes, keyBytes.length, activationCode);
		}
		
		// The window flags are set before super.onCreate, so the first frame is already fullscreen
		// and hardware accelerated.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		super.onCreate(savedInstanceState);
		// 1280 by 720 is the layout's design size.
		layoutHelper = new PlayerLayoutFactory(this, 1280, 720);

		layoutHelper.pendingUpdate = new ActivityRunnable(this, (byte) 1);
		
		layoutHelper.collectHandlers(layoutHelper.rootView = layoutHelper.buildLayout(), layoutHelper.viewHandlers);
		layoutHelper.rootView.addOnLayoutChangeListener(layoutHelper.layoutListener);
		this.setContentView(layoutHelper.rootView);
		
		InnerTube.getInstance().checkDynamicPluginUpdateInMainScreen("TouchScreenV2Activity");

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.initViews();
		this.inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		this.wifiManager = (WifiManager) ElveRioPlayerApplication.appContext.getApplicationContext().getSystemService(WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) ElveRioPlayerApplication.appContext.getSystemService(CONNECTIVITY_SERVICE);
        this.audioManager = (AudioManager) ElveRioPlayerApplication.appContext.getSystemService(AUDIO_SERVICE);
        Integer.parseInt(this.audioManager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE"));
        Integer.parseInt(this.audioManager.getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER"));
        
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ElveRioPlayerApplication.appContext);
        this.inputMode = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_keyboard");
        this.keywordMode = AppUtils.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_play_random");
        
        String nhacmoi = "NhacMoi";
        // A keywordMode of -1 means the preference was never written. With the app folder, it
        // defaults to mode 2 with the stored keyword; otherwise it defaults to mode 1.
        if (this.keywordMode == -1) {
            if (ElveRioPlayerApplication.useAppFolder) {
                AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext, "key_play_random");
                AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", nhacmoi);
            } else {
            	AppUtils.setIntPref(1, ElveRioPlayerApplication.appContext, "key_play_random");
            }
        }

        keywordMode = AppUtils.getIntPref(1, ElveRioPlayerApplication.appContext, "key_play_random");
        keyword = "";
        // Random play is on for any mode above 0.
        notifyNative = keywordMode > 0;
        
        String keywordString = "/";
        
        String trimmedString = "";
        
        // Mode 2 wraps the keyword in slashes, so a stored "NhacMoi" becomes "/NhacMoi/"; other
        // modes above 1 store the normalized title instead. An empty keyword drops the mode back
        // to 1.
        if (keywordMode > 1) {
            keyword = AppUtils.getStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword");
            if (!AppUtils.isNullOrEmpty(keyword)) {
            	if (keywordMode == 2) {
            		keyword = UiHelpers.concatThree(keywordString, keyword, keywordString);
            	} else {
                	String normalTitle = AppUtils.normalizeTitle(keyword);
                	keyword = normalTitle;
            	}
                
                trimmedString = keyword;
            } else {
            	keyword = "";
                keywordMode = 1;
                trimmedString = "";
            }
        }
        
        // With new songs as the default and no keyword, mode 2 with "/NhacMoi/" is forced and
        // saved, matching the form that mode 2 builds above.
        if (notifyNative && (ElveRioPlayerApplication.useAppFolder && AppUtils.isNullOrEmpty(trimmedString))) {
        	keywordMode = 2;
        	keyword = "/NhacMoi/";
            AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext, "key_play_random");
            AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", nhacmoi);
        }

        // The scoring flag is read, and both it and play_random are written back so the settings
        // screen shows the values in use.
        ElveRioPlayerApplication.scoringEnabled = this.sharedPreferences.getBoolean("scoring", false);
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean("play_random", this.notifyNative);
        editor.putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled);
        editor.commit();

        ElveRioPlayerApplication.hotspotName = this.sharedPreferences.getString("hotspot_name", "KARAOKE"); // Get saved hotspot name
        ElveRioPlayerApplication.hotspotPassword = this.sharedPreferences.getString("hotspot_password", "12345678"); // Get saved password
        ElveRioPlayerApplication.hotspotEnabled = true;
        // deviceName reads the same hotspot_name key with a different default, and an empty value
        // falls back to that default.
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.deviceName = this.sharedPreferences.getString("hotspot_name", "SKPLAYER"))) {
            ElveRioPlayerApplication.deviceName = "SKPLAYER";
        }
        
        this.nonstopDownloading = false;
        this.pendingSeekPosition = 0;
        this.pendingCount = 0;
        this.downloadAttempts = 0;
        this.retryAttempts = 0;
        // 20 is used only if the storage lookup throws. With 300 MB free the result is 10; with 45
        // MB it is 1, raised to the minimum of 2.
        this.maxCacheEntries = 20;
        try {
            this.maxCacheEntries = (int) (DeviceUtils.getAvailableStorageMb(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()) / 30L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.maxCacheEntries < 2) {
            this.maxCacheEntries = 2;
        }
        this.startAttempts = 0;
        // Online track ids start here; see maxCacheBytes.
        this.maxCacheBytes = 1000000;
        ElveRioPlayerApplication.playedCount = 0;
        this.busy = false;
        ElveRioPlayerApplication.pointCount = 0;
        this.errorShown = false;

        // The background video is looked for on the NAS path or under songRootPath. If it is
        // missing and the background is enabled, the app folder copy is used. A missing copy
        // starts a download (task 0) when a URL is set; a copy whose stored version is older than
        // the configured one is downloaded again (task 1).
        if (ElveRioPlayerApplication.isNas) {
            this.currentFilePath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/smb_nonstop.mkv");
        } else {
            this.currentFilePath = StringUtils.appendBoth(new StringBuilder(), ElveRioPlayerApplication.songRootPath, "nonstop.mkv");
        }

        if (!new File(this.currentFilePath).exists()) {
            this.currentFilePath = null;
        }
        if (ElveRioPlayerApplication.nonstopBackgroundEnabled && AppUtils.isNullOrEmpty(this.currentFilePath)) {
            this.currentFilePath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/nonstop.mkv");
            if (!new File(this.currentFilePath).exists()) {
            	
                this.currentFilePath = null;
                if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.nonstopBackgroundUrl)) {
                    this.nonstopDownloading = true;
                    new Thread(new NonstopDownloadTask(this, (byte) 0)).start();
                }
            } else if (AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_nonstop_background_url_version") < ElveRioPlayerApplication.nonstopBackgroundUrlVersion) {
                if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.nonstopBackgroundUrl)) {
                    this.nonstopDownloading = true;
                    new Thread(new NonstopDownloadTask(this, (byte) 1)).start();
                }
            }
        }
        ElveRioPlayerApplication.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ElveRioPlayerApplication.systemMaxVolume = ElveRioPlayerApplication.maxVolume;
        String maxVolumeKey = "key_max_volume";

        int maxVolume = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, maxVolumeKey);
        if (maxVolume > 0) {

            ElveRioPlayerApplication.maxVolume = maxVolume;
            // On a 75-step stream a stored 100 means the full 75 steps, and other values are
            // scaled to 80%: 50 gives 40.
            if (ElveRioPlayerApplication.systemMaxVolume == 75) {
                if (maxVolume == 100) {
                    ElveRioPlayerApplication.maxVolume = 75;
                } else {
                    ElveRioPlayerApplication.maxVolume = (maxVolume * 80) / 100;
                }
            }
        }
        this.volumeAdjusting = false;
        this.maxVolumeStep = (byte) 6;
        
        ElveRioPlayerApplication.defaultVolume = (int) (ElveRioPlayerApplication.systemMaxVolume * ElveRioPlayerApplication.startupVolumePercent);

        String defaultVolumeKey = "key_default_volume_2";
        int defaultVolume = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, defaultVolumeKey);
        if (defaultVolume > 0) {
            ElveRioPlayerApplication.defaultVolume = defaultVolume;
            if (ElveRioPlayerApplication.systemMaxVolume == 75) {
                if (defaultVolume == 100) {
                    ElveRioPlayerApplication.defaultVolume = 75;
                } else {
                    ElveRioPlayerApplication.defaultVolume = (defaultVolume * 80) / 100;
                }
            }
        }

        // The default volume is capped at the maximum, so startup never goes louder than
        // key_max_volume allows.
        if (ElveRioPlayerApplication.defaultVolume > ElveRioPlayerApplication.maxVolume) {
            ElveRioPlayerApplication.defaultVolume = ElveRioPlayerApplication.maxVolume;
        }

        ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.defaultVolume;
        this.volumeStep = (byte) 1;

        // With a 15-step stream the step is 1, 25 steps gives 2, 60 gives 5, and 75 ends at 8
        // after first passing 5.
        if (ElveRioPlayerApplication.systemMaxVolume > 20) {
            this.volumeStep = (byte) 2;
        }
        if (ElveRioPlayerApplication.systemMaxVolume > 50) {
            this.volumeStep = (byte) 5;
        }
        if (ElveRioPlayerApplication.systemMaxVolume == 75) {
            this.volumeStep = (byte) 8;
        }
        
        // The stream starts muted; playback paths set the volume later.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        
        isInitialized = false;
        try {
            // The HTTP server thread posts to uiHandler. If its constructor throws, it stays null
            // and every use checks first.
            this.playbackController = new HttpServerThread(this.uiHandler);
            this.playbackController.start();
        } catch (IOException ignored) {
        }
        
        ElveRioPlayerApplication.playerReady = true;

        String ipAddress;
        try {
        	ipAddress = AppUtils.getAnyIpv4Address();
        	
            if (!AppUtils.isNullOrEmpty(ipAddress)) {
                ElveRioPlayerApplication.ipAddress = ipAddress;
                // remoteSlot is the last octet plus 1: an address ending in ".20" gives 21. A
                // parse failure sets it to 0.
                ElveRioPlayerApplication.remoteSlot = Integer.parseInt(ipAddress.substring(ipAddress.lastIndexOf('.') + 1)) + 1;
            } else {
            	// When no IPv4 address is found, the private address is used and remoteSlot is
            	// not updated.
            	ipAddress = AppUtils.getPrivateIpv4Address();
            	ElveRioPlayerApplication.ipAddress = ipAddress;
            }
        } catch (Exception e) {
            ElveRioPlayerApplication.remoteSlot = 0;
            e.printStackTrace();
        }
        try {
            this.mediaScanner = new ConnectionCache((byte) 1);
        } catch (IOException ignored) {
        }
        this.backgroundWorker = new ImageLoader((byte) 2);
        new ActivityCleanupThread(this).start();
        Thread priorityThread = new PriorityThread((byte) 6);
        // Priority 5 is Thread.NORM_PRIORITY.
        priorityThread.setPriority(5);
        priorityThread.start();
        
        // The local tab is selected first; switchToSongsTab may replace it below.
        this.showResults();
        
        StartupTask startupTask = new StartupTask(this);
        startupTask.execute("");
   
        if(this.notifyNative) {
           // The native side receives the random mode and keyword only while random play is on.
           JNI.getInstance().ff63(this.keywordMode, this.keyword);
        }

        DisplayManager displayManager = (DisplayManager) this.getSystemService(DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        for (int i = 0; i < displays.length; i++) {
            Log.d("SMART_KARAOKE_PLAYER", StringUtils.newBuilderWithInt("Display ", i, ": ").append(displays[i].getName()).append(" - ")
                    .append(displays[i].getDisplayId()).toString());
        }

        // The first display's size becomes the main surface size and the player's main output
        // size.
        Display display = displays[0];
        Point size = new Point();
        display.getSize(size);
        this.surfaceWidth = size.x;
        this.surfaceHeight = size.y;

        playerController.mainWidth = surfaceWidth;
        playerController.mainHeight = surfaceHeight;

        if (displays.length > 1) {
            
            // With several displays, the last one is used for the HUD, except that a fixed list of
            // board models on SDK 30, and one model on any SDK, use index 1. Without a second
            // display, modeListener stays null.
            int displayIndex = displays.length - 1;

            // These boards expose the secondary screen at index 1
            if (DeviceInfo2.getInstance().model.equalsIgnoreCase("rk3576_haimei") ||
                    ((DeviceInfo2.getInstance().model.equalsIgnoreCase("A22") ||
                    DeviceInfo2.getInstance().model.equalsIgnoreCase("C_HT3568") ||
                    DeviceInfo2.getInstance().model.equalsIgnoreCase("rk3568_r") ||
                    DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_PlusVIP") ||
                    DeviceInfo2.getInstance().model.equalsIgnoreCase("Okara_m15i"))
                    && AppUtils.SDK_LEVEL == 30)
            ) {
                displayIndex = 1;
            }
            
            display = displays[displayIndex];
            size = new Point();
            display.getSize(size);

            playerController.secondaryWidth = size.x;
            playerController.secondaryHeight = size.y;

            StateChangeListener gestureListener = new StateChangeListener(this);
            this.modeListener = new PlayerHud(this, gestureListener, display);
            
            this.modeListener.show();
        }
        
        if (ElveRioPlayerApplication.startScreen == 0 || ElveRioPlayerApplication.openSongsOnStart) {
            this.switchToSongsTab();
        }
        
        // A song left in the queue starts through message 1042 after 3 s. Otherwise the choice
        // depends on kiosk mode and the app folder: an auto station, the catalogue start (1018), a
        // random native song (1021 after 3 s) or the idle screen.
        if (((LinkedList) PlaylistManager.getInstance().items).size() > 0) {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1042), 3000L);
        } else if (!ElveRioPlayerApplication.kioskMode && !ElveRioPlayerApplication.useAppFolder) {
            if (ElveRioPlayerApplication.autoStationEnabled && !ElveRioPlayerApplication.autoStationStarted && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.autoStationId)) {
                ElveRioPlayerApplication.autoStationStarted = true;
                this.progressBar.setVisibility(View.VISIBLE);
                this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoStartDelayMs);
            } else if (!ElveRioPlayerApplication.isNas && ElveRioPlayerApplication.autoPlayLevel >= 1
                    || SoundCloudCatalog.getDefault().items.size() <= 0) {
                if (ElveRioPlayerApplication.autoPlayLevel < 2 && JNI.getInstance().ff82() > 0 && this.notifyNative) {
                    this.progressBar.setVisibility(View.VISIBLE);
                    if (this.modeListener != null) {
                        this.modeListener.showLoading();
                    }
                    this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1021), 3000L);
                } else {
                    if (this.modeListener != null && ElveRioPlayerApplication.getIdleBackground() != null) {
                        this.modeListener.setIdleBackground(ElveRioPlayerApplication.getIdleBackground());
                    }
                    this.uiHandler.removeMessages(2003);
                    this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleDelayMs);
                    if (this.modeListener != null) {
                        this.modeListener.showMessage(0, this.getString(com.elverio.playerpro.R.string.please_select_song));
                    }
                }
            } else {
                this.startAttempts++;
                this.progressBar.setVisibility(View.VISIBLE);
                this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoStartDelayMs);
            }
        } else if (ElveRioPlayerApplication.autoStationEnabled && !ElveRioPlayerApplication.autoStationStarted && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.autoStationId)) {
            ElveRioPlayerApplication.autoStationStarted = true;
            this.progressBar.setVisibility(View.VISIBLE);
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoStartDelayMs);
        } else if (ElveRioPlayerApplication.autoPlayLevel < 1 && SoundCloudCatalog.getDefault().items.size() > 0) {
            if (JNI.getInstance().ff82() > 0 && this.notifyNative) {
                this.startAttempts++;
            }
            this.progressBar.setVisibility(View.VISIBLE);
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoStartDelayMs);
        } else if (ElveRioPlayerApplication.autoPlayLevel < 2 && JNI.getInstance().ff82() > 0 && this.notifyNative) {
            this.progressBar.setVisibility(View.VISIBLE);
            if (this.modeListener != null) {
                this.modeListener.showLoading();
            }
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1021), 3000L);
        } else {
            if (this.modeListener != null && ElveRioPlayerApplication.getIdleBackground() != null) {
                this.modeListener.setIdleBackground(ElveRioPlayerApplication.getIdleBackground());
            }
            this.uiHandler.removeMessages(2003);
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleDelayMs);
            if (this.modeListener != null) {
                this.modeListener.showMessage(0, this.getString(com.elverio.playerpro.R.string.please_select_song));
            }
        }

        // Off NAS, message 2000 runs after 120000 ms.
        if (!ElveRioPlayerApplication.isNas) {
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(2000), 120000L);
        }


        this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(2004), ElveRioPlayerApplication.updateCheckIntervalMs);
        this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(2005), ElveRioPlayerApplication.deviceInfoDelayMs);
        this.playlistItems = Analytics.getInstance().getList("wo");
        this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1044), 2000L);

        // The hub client starts when the remote_qr preference is on or a hub id is configured. Its
        // listener callbacks are posted to a main-looper handler.
        if (this.sharedPreferences.getBoolean("remote_qr", false) || !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.remoteHubId)) {
            Looper looper = Looper.getMainLooper();
            
            Handler handler = new Handler(looper);

            this.playerHubClient = new PlayerHubClient("", handler);

            this.playerHubClient.addListener(this);
            this.playerHubClient.connectAsync();
        }
	}

    /**
     * Tears down everything onCreate started. Listeners are detached, the volume is restored to
     * savedVolume, the hotspot is turned off in network mode 1 with Wi-Fi turned back on, the
     * native side is closed, tasks and threads are stopped, and all known handler codes are
     * removed. uiHandler is then set to null, which is why later code checks it for null.
     */
    @Override
    public final void onDestroy() {
        if (currentTask != null) {
            currentTask.reset();
        }
        destroyGeneration++;
        resumeCounter++;

        if (playerDelegate != null) {
            playerDelegate.clear();
        }

        if (layoutHelper != null)
            layoutHelper.clearCaches();
        super.onDestroy();

        hasStarted = false;

        if (fogController != null) fogController.stopPlayer();
        RoomControl.getInstance().sceneListener = null;
        RoomControl.getInstance().commandListener = null;
        isForeground = false;
        isPaused = false;
        AppUtils.setIntPref(ElveRioPlayerApplication.savedVolume, ElveRioPlayerApplication.appContext, "key_volume");
        if (secondarySurfaceView != null && secondarySurfaceView.getVisibility() != View.INVISIBLE)
            secondarySurfaceView.setVisibility(View.INVISIBLE);

        // 信令客户端
        if (playerHubClient != null) {
            // The hub listener is removed before uiHandler is set to null, so onMessage does not
            // post to a null handler afterwards.
            playerHubClient.removeListener(this);
            playerHubClient.disconnect();
        }

        if (modeListener != null) {
            TextView lyricsView = modeListener.lyricsView;
            lyricsView.setText("");
            lyricsView.invalidate();
        }
        ImageLoader.getInstance().clear();
        // set volume
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.savedVolume, 0);
        if (ElveRioPlayerApplication.networkMode == 1 && ElveRioPlayerApplication.hotspotEnabled) { // disable hotspot
            HotspotManager hm = HotspotManager.create(wifiManager);
            if (hm != null && hm.isEnabled()) {
                hm.setEnabled(hm.getConfiguration(), false);
                wifiManager.setWifiEnabled(true);
            }
        }
        JNI.getInstance().ff88();
        JNI.getInstance().ff189();
        JNI.getInstance().ff10();
        if (playbackController != null) playbackController.shutdown();
        if (mediaSession != null) {
            mediaSession.cancelled = true;
            mediaSession = null;
        }
        if (ElveRioPlayerApplication.discoveryThread != null)
            ElveRioPlayerApplication.discoveryThread.running = false;
        if (mediaScanner != null) {
            mediaScanner.stop();
            mediaScanner = null;
        }
        if (backgroundWorker != null) {
            backgroundWorker.clear();
            backgroundWorker = null;
        }
        RemoteStorage.getInstance().clear();
        if (currentTask != null) currentTask.reset();
        RoomControl n = RoomControl.getInstance();
        n.stopPolling();
        n.clearScene();
        n.fogListener = null;
        uiHandler.removeMessages(1044);
        uiHandler.removeMessages(2005);
        uiHandler.removeMessages(2004);
        uiHandler.removeMessages(1042);
        uiHandler.removeMessages(2003);
        uiHandler.removeMessages(2002);
        uiHandler.removeMessages(2001);
        uiHandler.removeMessages(2000);
        uiHandler.removeMessages(1037);
        uiHandler.removeMessages(1004);
        uiHandler.removeMessages(1005);
        uiHandler.removeMessages(33);
        uiHandler.removeMessages(1019);
        uiHandler.removeMessages(52);
        uiHandler.removeMessages(1021);
        uiHandler.removeMessages(1018);
        uiHandler.removeMessages(1032);
        uiHandler.removeMessages(1045);
        uiHandler.removeMessages(1043);
        uiHandler.removeMessages(1001);
        uiHandler.removeMessages(1003);
        uiHandler.removeMessages(1007);
        uiHandler.removeMessages(1009);
        uiHandler.removeMessages(1011);
        uiHandler.removeMessages(1034);
        uiHandler.removeMessages(1013);
        uiHandler.removeMessages(1014);
        uiHandler.removeMessages(1022);
        uiHandler.removeMessages(1041);
        uiHandler.removeMessages(1023);
        uiHandler.removeMessages(1024);
        uiHandler.removeMessages(1025);
        uiHandler.removeMessages(1035);
        // Both players are released after the timers are removed, so no queued message reaches a
        // released player.
        releasePlayer(false, false);
        playerController.release();
        releaseYoutubePlayer(false);
        uiHandler = null;
        if (modeListener != null) modeListener.release();
        modeListener = null;
        // With isActive2 still set, as onCreate leaves it, the whole process is killed after
        // cleanup.
        if (isActive2) android.os.Process.killProcess(android.os.Process.myPid()); // end the process
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onReconnecting() {
    }

    @Override
    public final void onReconnected() {
    }

    /**
     * When no room id is preset, the HUD shows the new QR payload and the scan prompt; the session
     * ids are only logged.
     */
    @Override
    public final void onSessionRecreated(String oldSessionId, String newSessionId, String roomTitle, String qrPayload) {
        Log.d(TAG, "Session recreated: " + oldSessionId + " -> " + newSessionId);
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.presetRoomId)) {
            if (modeListener != null) {
                modeListener.showSessionInfo(qrPayload);
                modeListener.setMessage(0, getString(R.string.scan_qr_to_select_song));
            }
        }
    }

    /**
     * When no room id is preset, the HUD shows the room title and the scan prompt.
     */
    @Override
    public final void onStartSessionResult(String oldSid, String roomCode, String roomTitle) {
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.presetRoomId)) {
            if (modeListener != null) {
                modeListener.showSessionInfo(roomTitle);
                modeListener.setMessage(0, getString(R.string.scan_qr_to_select_song));
            }
        }
    }

    /**
     * Handles hub messages of kind "cmd" or "query"; other kinds and unknown ops are ignored.
     * Playback and queue commands are posted to uiHandler codes, so the work runs through the
     * message handler. Volume commands call the volume methods directly, a search runs on its own
     * thread, and a snapshot request publishes the full state.
     */
    @Override
    public final void onMessage(MsgEnvelope env) {
        if ("cmd".equals(env.kind) || "query".equals(env.kind)) {
            switch (env.op) {
                case "res":
                    SongItem song = new SongItem();
                    song.number    = env.readInt("songId", -1);
                    song.title     = env.readString("title", "");
                    song.singer    = song.artist = env.readString("singer", "");
                    song.thumbnail = song.thumbnailUrl = env.readString("thumbnail", "");
                    // The video id also fills source and videoId, so playItem uses it as the
                    // source and playWithYouTubeWeb as the web video id.
                    song.youtubeId = song.source = song.videoId = env.readString("youtubeId", "");
                    song.isYouTube = true;
                    // Deliver on the main thread via the message handler.
                    uiHandler.obtainMessage(65, song).sendToTarget();
                    break;

                case "res_1st":
                    SongItem song2 = new SongItem();
                    song2.number    = env.readInt("songId", -1);
                    song2.title     = env.readString("title", "");
                    song2.singer    = song2.artist = env.readString("singer", "");
                    song2.thumbnail = song2.thumbnailUrl = env.readString("thumbnail", "");
                    song2.youtubeId = song2.source = song2.videoId = env.readString("youtubeId", "");
                    song2.isYouTube = true;
                    // Deliver on the main thread via the message handler.
                    uiHandler.obtainMessage(66, song2).sendToTarget();
                    break;


                case "play":
                    uiHandler.obtainMessage(4).sendToTarget();
                    break;

                case "pause":
                    uiHandler.obtainMessage(5).sendToTarget();
                    break;

                case "replay":
                    uiHandler.obtainMessage(20).sendToTarget();
                    break;

                case "next":
                    uiHandler.obtainMessage(7).sendToTarget();
                    break;

                case "volume_up":
                    increaseVolume();
                    break;

                case "volume_down":
                    decreaseVolume();
                    break;

                case "vocal_toggle": {
                    int vTrack = env.readInt("track", 0);
                    uiHandler.obtainMessage(8, vTrack, 0).sendToTarget();
                    break;
                }

                case "seek": {
                    // A missing position defaults to -1, which handleCommand53 ignores.
                    int seekPos = env.readInt("position", -1);
                    uiHandler.obtainMessage(53, seekPos, 0).sendToTarget();
                    break;
                }

                // ── Queue management ──────────────────────────────────────────
                case "queue_move_up": {
                    // A missing position defaults to -1; the queue commands get the row through
                    // arg1.
                    int qPos = env.readInt("position", -1);
                    uiHandler.obtainMessage(11, qPos, 0).sendToTarget();
                    break;
                }

                case "queue_move_first": {
                    int qPos = env.readInt("position", -1);
                    uiHandler.obtainMessage(12, qPos, 0).sendToTarget();
                    break;
                }

                case "queue_remove": {
                    int qPos = env.readInt("position", -1);
                    uiHandler.obtainMessage(13, qPos, 0).sendToTarget();
                    break;
                }

                // ── Search ────────────────────────────────────────────────────
                case "search": {
                    String keyword = env.readString("keyword", "");
                    String cid = env.rid;
                    String caller  = env.readString("caller", "");
                    // A search needs a keyword, a request id and a caller; without any one of them
                    // it is dropped.
                    if (!AppUtils.isNullOrEmpty(keyword) && !AppUtils.isNullOrEmpty(cid) && !AppUtils.isNullOrEmpty(caller)) {
                        new Thread(new SearchResultTask(this, keyword, caller, cid, (byte) 4)).start();
                    }
                    break;
                }

                // ── Snapshot request ──────────────────────────────────────────
                case "request_state_snapshot":
                    // The snapshot uses the current song's youtubeId and thumbnail fields, where
                    // refreshQueueList uses videoId and thumbnailUrl.
                    if (playerHubClient != null) {
                        SongItem cur = PlaylistManager.getInstance().first();
                        Map currentMap = cur != null
                                ? MsgEnvelope.songMap(cur.id, cur.title, cur.artist, cur.youtubeId, cur.thumbnail)
                                : null;
                        ArrayList queue = PlaylistManager.getInstance().toSongMaps();
                        playerHubClient.publishEvent(
                                MsgEnvelope.stateSnapshot(playerHubClient.getSid(),
                                        ElveRioPlayerApplication.playerState == 3,
                                        ElveRioPlayerApplication.audioMode,
                                        queueCount, currentIndex,
                                        currentMap, queue));
                    }
                    break;
            }
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Set while the user drags, so that updateProgress does not move the bar under the finger.
        userSeeking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in seconds, so 90 seeks to 90000 ms. The seek runs before userSeeking is
        // cleared, so the updateProgress inside seekTo still skips and the bar keeps the dragged
        // value.
        seekTo(seekBar.getProgress() * 1000);
        userSeeking = false;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only a drag by the user counts as activity for resumeVideoIfNeeded; the label is updated
        // either way, as "elapsed | total".
        if (fromUser) resumeVideoIfNeeded();
        String output = AppUtils.formatDuration(progress * 1000);
        String output2 = AppUtils.formatDuration(seekBar.getMax() * 1000);
        output = CryptoReflectionUtils.concatStrings(output, " | ", output2);
        updateText(timeLabel, output);
    }


    /**
     * Runs once the holder registered by playItem has a surface. Any earlier background player is
     * released before the video starts again.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        surfaceCallbackAdded = true;
        releasePlayer(false, false);
        startLocalVideo(holder);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int f, int width, int height) {

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }


    /**
     * With the built-in keyboard, typed text starts an ActivityStateRunnable (mode 0) on a new
     * thread, and an empty box shows the full translation list from the top. With the system
     * keyboard, text starts a history lookup (mode 1), and an empty box hides the history list.
     * Either way the change is skipped while hotspotActive is false, which only re-arms the flag.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (inputMode == 0) {
            // keyboard
            if (inputActive || uiHandler == null) return;
            if (!hotspotActive) hotspotActive = true; // ignore callback from view init
            else {
                if (searchInput.getText().length() > 0) { // input text available
                    String val = searchInput.getText().toString();
                    Thread ft = new Thread(new ActivityStateRunnable(this, val, (byte) 0));
                    ft.start();
                } else {
                    if (!inputActive) {
                        chineseAdapter.items = (ArrayList) TranslationService.getInstance().items;
                        chineseAdapter.notifyDataSetChanged();
                        chineseLayoutManager.scrollToPosition(0); // top
                    }
                }
            }
        } else {
            // history
            resumeVideoIfNeeded();
            if (uiHandler == null) return;
            if (!hotspotActive) hotspotActive = true; // ignore callback from view init
            else {
                if (searchInput.getText().length() > 0) { // input text available
                    String val = searchInput.getText().toString();
                    Thread ft = new Thread(new ActivityStateRunnable(this, val, (byte) 1));
                    ft.start();
                } else historyList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides both suggestion lists and the current tab's keyboard on any touch. It returns false,
     * so the touched list still scrolls and handles clicks.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        resumeVideoIfNeeded();
        if (historyList.getVisibility() == View.VISIBLE) historyList.setVisibility(View.GONE);
        if (playlistView.getVisibility() == View.VISIBLE) playlistView.setVisibility(View.GONE);
        if (currentTab == TAB_SEARCH)   hideKeyboard(searchInput);
        else if (currentTab == TAB_YOUTUBE)    hideKeyboard(youTubeSearchInput);
        else if (currentTab == TAB_SOUNDCLOUD) hideKeyboard(soundCloudSearchInput);
        return false;
    }

    /**
     * Done, Go and Search start the current tab's search after hiding the keyboard. The local and
     * YouTube tabs also hide the suggestion lists and report the action as handled.
     */
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_SEARCH) {

            if (currentTab == TAB_SEARCH) {
                if (historyList.getVisibility() == View.VISIBLE) historyList.setVisibility(View.GONE);
                if (playlistView.getVisibility() == View.VISIBLE) playlistView.setVisibility(View.GONE);
                hideKeyboard(searchInput);
                searchFromInput();
                return true;
            } else if (currentTab == TAB_YOUTUBE) {
                if (historyList.getVisibility() == View.VISIBLE) historyList.setVisibility(View.GONE);
                if (playlistView.getVisibility() == View.VISIBLE) playlistView.setVisibility(View.GONE);
                hideKeyboard(youTubeSearchInput);
                searchSongs();
                return true;
            } else if (currentTab == TAB_SOUNDCLOUD) {
                hideKeyboard(soundCloudSearchInput);
                searchByCode();
            }
        }
        return false;
    }

    /**
     * Player errors with only a code go the same way as onPlayError2 with no detail.
     */
    @Override
    public final void onError(int err) {
        onPlayError2(err, null);
    }


    /**
     * For the local grid, the item id is the catalogue index. An id below 1000000 from the grid
     * opens the reserve dialog with "TITLE - SINGER" in upper case and the song's thumbnail. Other
     * lists, or online ids, open the queue detail dialog for the tapped row.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        resumeVideoIfNeeded();
        if (currentTab == TAB_SEARCH)          hideKeyboard(searchInput);
        else if (currentTab == TAB_YOUTUBE)    hideKeyboard(youTubeSearchInput);
        else if (currentTab == TAB_SOUNDCLOUD) hideKeyboard(soundCloudSearchInput);
        currentIndex2 = (int) id; // index
        queuePosition = position; // queue item
        if (currentIndex2 < 1000000) {
            if (parent == gridView) {
                String output = JNI.getInstance().ff69(currentIndex2);
                String singer = JNI.getInstance().ff70(currentIndex2);
                if (!AppUtils.isNullOrEmpty(singer)) {
                    output = UiHelpers.concatThree(output, " - ", singer);
                }
                output = output.toUpperCase();
                nameLabel.setText(output);
                loadThumbnail(thumbnailView2, currentIndex2, null, BitmapUtils.instance.getDefaultThumbnail());
                dialogLayout.setVisibility(View.VISIBLE);
                loadingView2.setVisibility(View.VISIBLE);
                detailPanel.setVisibility(View.INVISIBLE);
                infoPanel.setVisibility(View.INVISIBLE);
            } else showItem(position);
        } else showItem(position);
    }

    /**
     * In web mode the auto-play controller resumes unless the state is 4, 5 or -1. In network mode
     * 1, a local address other than the fixed one in the check shows a no-network status and
     * queues 1011 after 3 s; otherwise the network label is shown. Message 1004 follows after 1 s,
     * and 2001 after 5 s unless the background video is still downloading.
     */
    @Override
    public final void onResume() {
        super.onResume();
        mediaPlaying = true;

        if (currentTask != null && isRemoteMode && ElveRioPlayerApplication.playerState != 4 && ElveRioPlayerApplication.playerState != 5 && ElveRioPlayerApplication.playerState != -1) {
            currentTask.resume();
        }
        hideSystemUi();
        String address = AppUtils.getLocalIpv4Address();
        if (ElveRioPlayerApplication.networkMode == 1 && !address.equalsIgnoreCase("192.168.43.1")) {
            if (modeListener != null) modeListener.showStatus(getResources().getString(R.string.no_network_connection));
            uiHandler.removeMessages(1011);
            Handler handler = uiHandler;
            handler.sendMessageDelayed(handler.obtainMessage(1011), 3000L);
        } else if (ElveRioPlayerApplication.networkMode == 1) {
            duplicateWifiSSID(address);
        }
        Handler handler = uiHandler;
        handler.sendMessageDelayed(handler.obtainMessage(1004), 1000L);
        if (!nonstopDownloading) {
            Handler handler1 = uiHandler;
            handler1.sendMessageDelayed(handler1.obtainMessage(2001), 5000L);
        }
    }

    /**
     * Pauses the controller, and the song, when leaving the screen, except after the back-press
     * exit or while the settings passcode flow has isSearching set.
     */
    @Override
    public final void onPause() {
        mediaPlaying = false;
        if (currentTask != null) currentTask.pause();
        super.onPause();
        if (!backPressed && !isSearching) handleBackground();
    }

    /**
     * Sends the playing flag (state 3), the audio mode, position (queueCount) and duration
     * (currentIndex) to the hub when a client exists.
     */
    public final void publishPlayState() {
        if (playerHubClient != null) {
            playerHubClient.publishEvent(
                    MsgEnvelope.playStateChanged(playerHubClient.getSid(),
                            ElveRioPlayerApplication.playerState == 3,
                            ElveRioPlayerApplication.audioMode, queueCount, currentIndex));
        }
    }

    /**
     * Update the progress bar and time label.
     */
    public final void updateProgress(int positionMs, int durationMs) {
        // In remote mode the bar stays hidden while the YouTube player view is active.
        if (isRemoteMode && youTubePlayerView != null &&
                youTubePlayerView.c.g()) {
            progressLayout.setVisibility(View.INVISIBLE);
            return;
        }
        if (userSeeking) return; // user is dragging – ignore external updates

        // Works in whole seconds: 95000 of 240000 ms sets max 240 and progress 95, with the label
        // from the full ms values. A duration under 1000 ms or a negative position leaves the bar
        // unchanged. The bar is shown only while the video is not enlarged.
        int posSec = positionMs / 1000;
        int totalSec = durationMs / 1000;

        if (posSec < 0 || totalSec <= 0) return;

        String timeText = CryptoReflectionUtils.concatStrings(AppUtils.formatDuration(positionMs), " | ",
                AppUtils.formatDuration(durationMs));

        // Show the seek bar only when playback info is available.
        if (progressLayout.getVisibility() == View.INVISIBLE && !isSurfaceSized) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        if (seekBar.getMax() != totalSec) {
            seekBar.setMax(totalSec);
        }
        seekBar.setProgress(posSec);
        updateText(timeLabel, timeText);
    }

    /**
     * Opens the YouTube tab, despite the name: the YouTube button is selected, the YouTube grid is
     * shown and the pager snaps to pane 1. On the first visit, cachedSongs fill the list; without
     * a cache, a "karaoke" search runs, with message 30 as a 10 s time limit.
     */
    public final void switchToSongsTab() {
        if (controlsView.getVisibility() == View.VISIBLE) {
            controlsView.setVisibility(View.INVISIBLE);
            emptyText.setText("");
        }
        if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.INVISIBLE);
        youTubeSearchInput.requestFocus();
        int background = R.color.light;
        UiHelpers.setButtonBackgroundColor(this, background, firstButton);
        background = R.color.colorPrimary;
        UiHelpers.setButtonBackgroundColor(this, background, pauseButton);
        background = R.color.light;
        UiHelpers.setButtonBackgroundColor(this, background, soundCloudTabButton);
        background = R.color.light;
        UiHelpers.setButtonBackgroundColor(this, background, stopButton);
        int color = R.color.black;
        UiHelpers.setButtonTextColor(this, color, firstButton);
        color = R.color.white;
        UiHelpers.setButtonTextColor(this, color, pauseButton);
        color = R.color.black;
        UiHelpers.setButtonTextColor(this, color, soundCloudTabButton);
        color = R.color.black;
        UiHelpers.setButtonTextColor(this, color, stopButton);
        gridView.setVisibility(View.INVISIBLE);
        youTubeGrid.setVisibility(View.VISIBLE);
        soundCloudList.setVisibility(View.INVISIBLE);
        currentTab = TAB_YOUTUBE;
        pager.snapToScreen(1);
        hotspotActive = true;
        isSearchMode = false;
        // Show cached songs if available, otherwise load them
        if (!songsLoaded) {
            songsLoaded = true;
            if (cachedSongs != null) {
                songList.clear();
                Collections.addAll(songList, cachedSongs);
                keyboardAdapter.notifyDataSetChanged();
                return;
            }
            loadingView.setVisibility(View.VISIBLE);
            if (uiHandler != null) uiHandler.sendMessageDelayed(uiHandler.obtainMessage(30), 10000L);
            new PlaylistLoadTask(this).execute(new String[]{"karaoke"});
        }
    }

	/**
	 * Changes the random play filter at runtime. Mode 2 wraps the query in slashes, "pop" becoming
	 * "/pop/", and higher modes normalize it; an empty query drops to mode 1. The preference
	 * stores the keyword without slashes, so onCreate wraps it again. When random play is on, the
	 * native side gets the new filter. With an empty queue, or a random song playing,
	 * onSongStopped applies it at once.
	 */
	public final void applyRandomFilter(String query, int mode, boolean flag) {
        notifyNative = flag;
        keywordMode = mode;

        String encodedQuery = "";
        if (mode > 1) {
            keyword = query;
            if (!AppUtils.isNullOrEmpty(keyword)) {
                if (keywordMode == 2) {
                    // Mode 2 wraps the keyword in slashes
                    keyword = CryptoReflectionUtils.concatStrings("/", keyword, "/");
                    encodedQuery = keyword;
                } else {
                    keyword = AppUtils.normalizeTitle(keyword);
                    encodedQuery = keyword;
                }
            } else {
                keyword = "";
                keywordMode = 1;
            }
        } else {
            keyword = "";
        }

        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", encodedQuery.replace("/", ""));
        AppUtils.setIntPref(keywordMode, ElveRioPlayerApplication.appContext, "key_play_random");

        if (notifyNative) {
            JNI.getInstance().ff63(keywordMode, keyword);
        }

        PlaylistManager playlist = PlaylistManager.getInstance();

        if (((LinkedList) playlist.items).size() == 0 || isFinishing) {
            onSongStopped();
        }
    }

    /**
     * Opens the built-in keyboard unless it is already visible: row 2 and all but the last key of
     * row 3 are shown, row 1 is reset to QWERTY and the special keys are relabeled. On the local
     * and YouTube tabs, the candidate list is shown from the top. With the system keyboard, it
     * asks the IME to show for the given view instead.
     */
    public final void toggleKeyboard(View view) {
        if (inputMode == 0) {
            // Built-in on-screen keyboard
            if (keyboardLayout.getVisibility() == View.VISIBLE) {
                return;
            }

            keyLine2Layout.setVisibility(View.VISIBLE);

            // Reveal all keys of the third row except the last one
            for (int i = 0; i < keyLine3Layout.getChildCount() - 1; i++) {
                keyLine3Layout.getChildAt(i).setVisibility(View.VISIBLE);
            }

            ((Button) queueContainer.getChildAt(0)).setText("Q");
            ((Button) queueContainer.getChildAt(1)).setText("W");
            ((Button) queueContainer.getChildAt(2)).setText("E");
            ((Button) queueContainer.getChildAt(3)).setText("R");
            ((Button) queueContainer.getChildAt(4)).setText("T");
            ((Button) queueContainer.getChildAt(5)).setText("Y");
            ((Button) queueContainer.getChildAt(6)).setText("U");
            ((Button) queueContainer.getChildAt(7)).setText("I");
            ((Button) queueContainer.getChildAt(8)).setText("O");
            ((Button) queueContainer.getChildAt(9)).setText("P");

            // songLoaded and mediaPlaying are cleared when the keyboard opens; onResume sets
            // mediaPlaying again.
            keyboardLayout.setVisibility(View.VISIBLE);
            keyLine4Layout.setVisibility(View.VISIBLE);
            songLoaded = false;
            lastSongPath = "";
            mediaPlaying = false;

            keyLine4Button2.setText(R.string.key_language_text);
            deleteButton.setText(R.string.key_delete_text);
            actionButton.setText(R.string.space_vietnamese_text);
            keyLine4Button6.setText(R.string.key_search_text);

            if (currentTab == 0 || currentTab == 1) {
                chineseRecyclerView.setVisibility(View.VISIBLE);
                chineseAdapter.items = (ArrayList) TranslationService.getInstance().items;
                chineseAdapter.notifyDataSetChanged();
                chineseLayoutManager.scrollToPosition(0);
            } else {
                chineseRecyclerView.setVisibility(View.GONE);
            }
        } else {
            // Otherwise the system soft keyboard is used
            inputMethodManager.showSoftInput(view, 0);
        }
    }

	/**
	 * On tablets, the surface becomes a 1dp view in the bottom-right corner, so it exists without
	 * covering the screen. Otherwise it takes the thumbnail's current width and height, aligned
	 * right. Nothing changes while surfaceView or thumbnailView is null.
	 */
	public final void updateSurfaceLayout() {
	    if (surfaceView == null) {
	        return;
        }
		if (ElveRioPlayerApplication.isTablet) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(1), dpToPx(1));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			surfaceView.setLayoutParams(params);
            return;
		}
		if (thumbnailView == null) {
            return;
        }
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbnailView.getWidth(), thumbnailView.getHeight());
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        surfaceView.setLayoutParams(params);
	}

    /**
     * Shows a short message in contentView2 and queues 1005 for 3 s, removing any earlier one so
     * the latest message gets the full time. Nothing shows while the video is enlarged.
     */
    public final void showToast(String text) {
        if (!isSurfaceSized) {
            titleText.setText(text);
            contentView2.setVisibility(View.VISIBLE);
            uiHandler.removeMessages(1005);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1005), 3000L);
        }
    }

    /**
     * Same as showToast but with 30000 ms before message 1005.
     */
    public final void showLongToast(String text) {
        if (!isSurfaceSized) {
            titleText.setText(text);
            contentView2.setVisibility(View.VISIBLE);
            uiHandler.removeMessages(1005);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1005), 30000L);
        }
    }

    /**
     * Creates the auto-play controller on first use, with two handler targets and a state
     * listener, then tags it with currentQuery. It is started unless holdAutoPlay is set, and in
     * the paused state it is started in any case.
     */
    public final void loadSearchResults() {
        AutoPlayController task = currentTask;

        if (task == null) {
            MessageTarget callback0 = new MessageTarget(uiHandler, (byte) 4);
            MessageTarget callback1 = new MessageTarget(uiHandler, (byte) 5);
            StateListener callback2 = new StateListener(this);
            currentTask = new AutoPlayController(callback0, callback1, callback2);
        }

        currentTask.tag = currentQuery;

        if (!holdAutoPlay || ElveRioPlayerApplication.playerState == 4) {
            currentTask.start(currentTask.timeoutMs, currentTask.tag);
        }
    }

    /**
     * Cancels pending loads for both dialog thumbnails first, so an earlier request cannot finish
     * into a dialog reused for another song. Catalogue ids 0 to 999999 load by number. Other songs
     * load a local photo resolved through FeatureFlags, or the default bitmap when there is no
     * path.
     */
    public final void loadThumbnail(ImageView imageView, int videoId, String localPath, Bitmap defaultBitmap) {
        ThumbnailLoader.cancelRequest(thumbnailView2);
        ThumbnailLoader.cancelRequest(detailThumbnail);

        boolean hasVideoId = videoId >= 0 && videoId < 1000000;

        if (hasVideoId) {
            ThumbnailLoader.loadSongThumbnail(imageView, videoId, defaultBitmap, false);
            return;
        }

        String photoPath = AppUtils.isNullOrEmpty(localPath) ? null :
                FeatureFlags.instance.resolve(localPath);
        ThumbnailLoader.loadPhotoThumbnail(imageView, photoPath == null ? null : AppUtils.readFileBytes(photoPath), defaultBitmap);
    }

    /**
     * Opens the queue detail dialog for a row of the up-next list, with "TITLE - ARTIST" in upper
     * case. SoundCloud items load their online thumbnail; others load through loadThumbnail with
     * the secondary default for online ids. A row with no item does nothing.
     */
    public final void showItem(int position) {
        SongItem item = (SongItem) queueAdapter2.getItem(position);

        if (item == null) {
            return;
        }

        queueNameLabel.setText((item.title + " - " + item.artist).toUpperCase());

        if (item.isSoundCloud) {
            loadSongThumbnail(detailThumbnail, item);
        } else {
            loadThumbnail(detailThumbnail, item.id, item.thumbnailPath, getDefaultThumbnail(item, false));
        }

        dialogLayout.setVisibility(View.VISIBLE);
        loadingView2.setVisibility(View.INVISIBLE);
        detailPanel.setVisibility(View.VISIBLE);
        infoPanel.setVisibility(View.INVISIBLE);
    }

	/**
	 * Shows the room tab when connected and registers this as the volume listener, so RoomControl
	 * volume changes call onMusicVolumeUp and onMusicVolumeDown. It then registers state listeners
	 * for commands and scenes, refreshes the views and asks for a status update.
	 */
	public final void setupPlayer() {
        updateControlButtons();
        final RoomControl instance = RoomControl.getInstance();
        instance.volumeListener = this;
        instance.commandListener = new StateListener(this);
        instance.sceneListener = new StateListener(this);
        updateRoomControlState();
        instance.refreshStatus();
        if (playbackController != null) {
            playbackController.start();
        }
    }

    /**
     * Messages reach the HUD only when it exists and has a session.
     */
    public final void sendToSession(String message) {
        if (modeListener != null && modeListener.session != null) {
            modeListener.showMessage(message);
        }
    }

	@Override
	public final void onError(Throwable throwable) {

	}

    // The members below are called by the pieces above (and by the message handler) but stood in
    // none of them.

    public Object lastSong;
    public boolean showingPlaceholder;
    public boolean ytsLoading;
    public ArrayList translation;

    /** A remote "password" command: the password goes to the native side as an activation code. */
    public static void setPassword(String password) {
        sendNativeCommand(password);
    }

    /** Message 2000, every two minutes: the same song-file check the portrait screen runs. */
    public static void refreshStatus() {
        TouchScreenV2PortraitActivity.runInBackground();
    }

    /**
     * Player ready callback; handled by onPlaybackReady.
     */
    @Override
    public final void onReady() {
        onPlaybackReady();
    }

    /**
     * Player error callback with a message; the message is passed on as the error detail.
     */
    @Override
    public final void onPlaybackError(int code, String message) {
        onPlayError2(code, message);
    }

    @Override
    public final void onFlagChanged(boolean flag) {
        onStateChanged(flag);
    }

    @Override
    public final void onMusicVolumeUp() {
        volumeUp();
    }

    @Override
    public final void onMusicVolumeDown() {
        volumeDown();
    }

    /**
     * Refreshes the bar from whichever player is active.
     */
    public final void updateProgress() {
        updateProgress(getCurrentPosition(), getDuration());
    }

    /** The remote (web) player's position in ms, 0 without one. */
    public final int getRemotePosition() {
        return mediaController == null ? 0 : ((PlayerModel) mediaController).positionMs;
    }

    /**
     * The web player's duration in ms, or 0 when none is attached.
     */
    public final int getRemoteDuration() {
        return mediaController == null ? 0 : ((PlayerModel) mediaController).durationMs;
    }

    /** Tries the embedded web player (as the portrait screen's tryStartPlayback); false if it is not taken. */
    public final boolean canPlayLocally(SongItem song) {
        return playWithYouTubeWeb(song);
    }

    /**
     * Square 64dp passcode key with 10dp side and 6dp top and bottom margins.
     */
    public final LinearLayout.LayoutParams keypadButtonParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(64), dpToPx(64));
        params.leftMargin = dpToPx(10);
        params.rightMargin = dpToPx(10);
        params.topMargin = dpToPx(6);
        params.bottomMargin = dpToPx(6);
        return params;
    }

    /** Leaving the screen for another app pauses the song. */
    public final void handleBackground() {
        pausePlayback();
    }

    /** A web video check belongs to the song still playing on the web player. */
    public final boolean isPlaybackCurrent() {
        return isCurrentSongLoaded();
    }

    /**
     * Loads currentQuery from position 0 on the web player and records 0 as startPosition, the
     * baseline that verifyYouTubeWebPlayback measures progress against. Without a web player it
     * does nothing.
     */
    public final void loadYouTubeWebVideo() {
        PlayerController webPlayer = mediaController;
        if (webPlayer == null) {
            return;
        }
        startPosition = 0;
        ((PlayerModel) webPlayer).loadVideo(currentQuery, 0.0F);
        // The start is checked after five seconds (message 1045, verifyYouTubeWebPlayback).
        uiHandler.removeMessages(1045);
        uiHandler.sendEmptyMessageDelayed(1045, 5000L);
    }

    /** The play/pause media key. */
    public final void onMediaKey() {
        // Same choice as the play/pause button: state 3 pauses and any other state resumes or
        // replays.
        if (ElveRioPlayerApplication.playerState == 3) {
            pausePlayback();
        } else {
            resumeOrReplay();
        }
    }

    /** Closes the on-screen keyboard after a search was started. */
    public final void onViewClicked(View view) {
        hideKeyboard(view != null ? view : searchInput);
    }

    /**
     * Clears errorShown and drops 1003 and 1022, so neither a previous song's timer nor its stop
     * cooldown affects the new one.
     */
    public final void prepareForNewSong() {
        errorShown = false;
        uiHandler.removeMessages(1003);
        uiHandler.removeMessages(1022);
    }

    /**
     * Hides the message view before the score is shown.
     */
    public final void prepareScoreScreen() {
        isControlsVisible = false;
        contentView2.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the head song's title, or empty text with an empty queue, and syncs the play/pause
     * button.
     */
    public final void refreshNowPlaying() {
        SongItem song = PlaylistManager.getInstance().first();
        updateText(titleText, song == null ? "" : song.title);
        updatePlayPauseButton();
    }

    public final void refreshViews() {
        refreshQueueList();
        refreshNowPlaying();
        updateControlButtons();
    }

    /**
     * Rewinds the current song, then goes through resumeCurrentSong, which does nothing while
     * isFinishing is set.
     */
    public final void replaySong() {
        seekTo(0);
        resumeCurrentSong();
    }

    /**
     * Hides both surfaces and lets the HUD reset its playback display.
     */
    public final void showIdleScreen() {
        hideSurfaceViews();
        if (modeListener != null) {
            modeListener.onPlaybackReset();
        }
    }

    public final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /** Shows the video on the main surface (primary true) or on the second one. */
    public final void switchVideoSurface(boolean primary, boolean visible) {
        // startLocalVideo calls this with (false, false), which leaves both surfaces invisible
        // before the background player is attached.
        SurfaceView shown = primary ? surfaceView : secondarySurfaceView;
        SurfaceView hidden = primary ? secondarySurfaceView : surfaceView;
        if (hidden != null) {
            hidden.setVisibility(View.INVISIBLE);
        }
        if (shown != null) {
            shown.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** The tab buttons: songs, YouTube, SoundCloud and room control; the current one is selected. */
    public final void updateTabButtons() {
        // Exactly one tab matches currentTab; room control is 3.
        firstButton.setSelected(currentTab == 0);
        pauseButton.setSelected(currentTab == 1);
        soundCloudTabButton.setSelected(currentTab == 2);
        stopButton.setSelected(currentTab == 3);
    }

    /** Shows the search box of the current tab before a search runs from it. */
    public final void showInput(EditText input) {
        input.setVisibility(View.VISIBLE);
        input.requestFocus();
    }

    // Message handler entries (ActivityMessageHandler): 4 play, 5 pause, 7 next, 16/17 volume,
    // 51 hide the system bars, 53 seek, 1045 check the web video.

    public final void handleCommand4() {
        resumeOrReplay();
    }

    public final void handleCommand5() {
        pausePlayback();
    }

    public final void handleCommand7() {
        onSongStopped();
    }

    public final void handleCommand16() {
        increaseVolume();
    }

    public final void handleCommand17() {
        decreaseVolume();
    }

    public final void handleCommand51() {
        hideSystemUi();
    }

    /** A negative position (none given) is ignored. */
    public final void handleCommand53(int positionMs) {
        if (positionMs >= 0) {
            seekTo(positionMs);
        }
    }

    /**
     * Message 1045, queued by loadYouTubeWebVideo and by paused re-checks.
     */
    public final void handleCommand1045() {
        verifyYouTubeWebPlayback();
    }

    /** Message 1018: the delayed start that playNextOrScan arms plays the queue head or the idle media. */
    public final void onPlaybackPrepared() {
        playNextFromQueue();
    }

    public final void showTab(View tab) {
        onClick(tab);
    }

    public final void showAudioMode(byte mode) {
        setSongMode(mode);
    }

    public final void showModeText(String text) {
        showToast(text);
    }

    public final void showStatusMessage(String text) {
        showLongToast(text);
    }

    /** The score stays up while its sound still plays. */
    public final boolean shouldHoldScore() {
        return scoreSoundPlaying && scoreSoundPlayer != null && scoreSoundPlayer.isPlaying();
    }

    /**
     * Called when the score screen ends: it clears scoreShowing and moves on to the next song or
     * the idle screen.
     */
    public final void onScoreFinished() {
        scoreShowing = false;
        playNextOrScan();
    }
}
