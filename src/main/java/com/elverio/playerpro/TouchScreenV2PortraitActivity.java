/*
 * Runs a portrait touch-screen karaoke player. It builds its views from a scaled layout, offers
 * HDD, YouTube and SoundCloud search pages, keeps songs in the PlaylistManager queue, and plays
 * the queue head through either KaraokeVideoPlayer or an embedded web player. Most timing goes
 * through messageHandler as numbered delayed messages: playback paths usually remove a code before
 * posting it, so at most one of each is pending, and they cancel the codes that no longer apply
 * when state changes. Application statics hold shared state such as playerState (3 is treated as
 * playing and 4 as paused by the pause and resume paths), volumes and feature flags. Every queue
 * change is pushed to the local HTTP server thread and to the PlayerHubClient, and the RoomControl
 * singleton drives lights, audio modes, AC and fog. A song normally goes through addSong or
 * addLocalSong, then prepareForNewSong and playTrack2, and ends in onComplete or onPlaybackError,
 * which call resetSessionAndUi and then playNext.
 */
package com.elverio.playerpro;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;
import java.util.ArrayList;
import java.util.LinkedList;
import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;
import unnamed.ActivityMessageHandler;
import unnamed.FileCheckTask;
import unnamed.BaseActivity;
import unnamed.PlayerHud;
import unnamed.PlaylistPortraitAdapter;
import unnamed.PlaybackListener;
import unnamed.ConnectionStateListener;
import unnamed.SongItem;
import unnamed.AutoPlayController;
import unnamed.PlayerController;
import unnamed.ComponentWrapper;
import unnamed.MediaSourceHelper;
import unnamed.QueueAdapter;
import unnamed.KaraokeVideoPlayer;
import unnamed.UiHelpers;
import unnamed.MessageController;
import unnamed.PlaylistManager;
import unnamed.ImageLoader;
import unnamed.YouTubeWebCallbacks;
import unnamed.PlayerModel;
import unnamed.MessageTarget;
import unnamed.HttpServerThread;
import unnamed.ActivityCallback;
import unnamed.SplitLayoutCreator;
import unnamed.ConnectionCache;
import unnamed.BitmapCache;
import unnamed.ThumbnailLoader;
import unnamed.ResultCallback2;
import unnamed.ModeResolver;
import unnamed.RoomControl;
import unnamed.EvoHomeClient;
import unnamed.ThumbnailLoader2;
import unnamed.PortraitActivityTask;
import unnamed.FileStreamServer;
import unnamed.BitmapUtils;
import unnamed.CacheManager;
import unnamed.KeyboardView;
import unnamed.VjTheme2;
import unnamed.PortraitClickListener;
import unnamed.AppUtils;
import unnamed.ShareTrackLoader;
import unnamed.ScreenDimensions;
import java.io.InputStream;
import unnamed.ActivityWrapper;
import unnamed.EditTextTouchListener;
import unnamed.FocusChangeListener;
import unnamed.PortraitActivityClickListener;
import unnamed.OptionTouchListener;
import unnamed.PortraitItemClickListener;
import unnamed.ItemClickListener;
import unnamed.TouchScreenCallbacks;
import unnamed.TouchDispatcher;
import unnamed.ViewUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import com.elverio.playerpro.qr.MsgEnvelope;
import java.util.Collections;
import unnamed.FormatResolveTask;
import unnamed.SystemUiVisibilityHider;
import unnamed.LocalSearchTask;
import unnamed.PlaylistLoadTask;
import unnamed.CryptoReflectionUtils;
import unnamed.SongLoadTask;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import com.elverio.YoutubeDL.InnerTube;
import java.util.Map;
import unnamed.DiagnosticsReporter;
import unnamed.DispatchingClickListener;
import unnamed.MessageDialog;
import unnamed.CancellableTask;
import unnamed.PlayerLayoutParams;
import unnamed.SongListAdapter;
import unnamed.StringBuilders;
import unnamed.TouchScreenRunnable;
import unnamed.ViewHelper;
import unnamed.YouTubeWebListener;
import com.elverio.YoutubeDL.Format;
import unnamed.AppBridge;
import unnamed.ErrorCallback;
import unnamed.NasConnectionState;
import unnamed.PlaybackCallback;
import unnamed.SmbLoadTask;
import unnamed.SongTitleMap;
import unnamed.SoundCloudCatalog;
import unnamed.UiEventDispatcher;
import unnamed.YtcIndexManager;
import unnamed.YtsHeaderLoader;
import java.io.File;
import unnamed.StringUtils;
import unnamed.PasswordPane;
import unnamed.PasswordCheckConsumer;
import unnamed.ConditionPredicate;
import unnamed.SwitchRunnable;
import unnamed.DialogCancelClickListener;
import unnamed.SoftInputModeListener;
import unnamed.ProgressDialog2;
import unnamed.OptionClickListener;
import unnamed.LayoutChangeListener;
import unnamed.DialogCancelListener;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Random;
import unnamed.ActivityCleanupThread;
import unnamed.ByteCodec;
import unnamed.DeviceInfo2;
import unnamed.DeviceUtils;
import unnamed.PriorityThread;
import unnamed.Analytics;
import unnamed.StringUtils2;
import android.graphics.Rect;
import android.util.TypedValue;
import unnamed.CallbackTask;
import unnamed.HotspotManager;
import unnamed.RemoteDiscoveryThread;
import unnamed.RemoteStorage;
import unnamed.SearchResultTask;
import android.graphics.Canvas;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import unnamed.SongRowHolder;
import unnamed.SongViewHolder;
import unnamed.PhotoRowHolder;
import unnamed.PortraitAnimationEndAction;
import unnamed.PlaylistTracker;
import unnamed.ThemeRepository;

public class TouchScreenV2PortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, ResultCallback2, PlayerHubListener, ActivityCallback, ConnectionStateListener {
    public static final Object lock = new Object();
    public ThumbnailView coverThumbnail;
    public Button acTempUpButton;
    /**
     * Created on first use by startStreamPlayback. onPlaybackError and prepareForNewSong cancel it
     * and set it back to null, so the next web-player start builds a fresh controller with fresh
     * callbacks.
     */
    public AutoPlayController loadTask;
    public TextView albumText;
    public Button acTempDownButton;
    /**
     * Follows the activity lifecycle: onResume sets it true and onPause clears it first.
     * startStreamPlayback and resumeFromPause only resume the web-player controller while it is
     * true.
     */
    public boolean isResumed;
    public int pendingCount;
    /**
     * Pixel width of the first display, read in onCreate and also copied to the player's main
     * output width.
     */
    public int screenWidth;
    public TextView artistText;
    public TextView acTempLabel;
    /**
     * True while the web player owns the current song. tryStartPlayback sets it, and stopPlayback,
     * playTrack2 and releaseVideoPlayer(false) clear it. While it is set, progress, readiness,
     * seeking and resuming read activeRequest instead of playerController.
     */
    public boolean isLocalMode;
    public ImageButton backButton;
    public TextView acUnavailableLabel;
    /**
     * Set in onCreate when key_play_random is above zero. playNext and the startup path only fill
     * an empty queue with a random local song while it holds. Error codes 10003 and 10004 clear
     * it, and so does a failed SoundCloud item.
     */
    public boolean hasQueuedSongs;
    /**
     * One SongItem per VJ theme, rebuilt by loadVjThemes.
     */
    public ArrayList playlistItems;
    public ImageButton dismissButton;
    public TextView noticeText;
    /**
     * Source id handed to the web player. isCurrentSongPlaying and resumeCurrentSong compare it
     * with the queue head's source, so a result for a song that is no longer at the head is
     * dropped.
     */
    public String currentSongId;
    /**
     * Duration in ms copied from a ready web-player result in handleRequestResult; streamPosition
     * below gets the matching position.
     */
    public int streamDuration;
    public ArrayList historyItems;
    public ImageButton returnButton;
    public View acTempLayout;
    public int errorCount;
    public int streamPosition;
    /**
     * When non-null, showSongListTab copies this array into historyItems instead of starting a
     * SongLoadTask.
     */
    public SongItem[] altTrackList;
    public SeekBar progressSeekBar;
    public View acFanLowView;
    public SurfaceView videoSurface;
    public View headerView;
    public TextView elapsedTimeText;
    public View acFanMediumView;
    public SurfaceView overlaySurface;
    public View overlayView;
    public View acFanHighView;
    public InputMethodManager inputMethodManager;
    public View frameView;
    public AppCompatTextView lblMainTime;
    public View fogCardView;
    public WifiManager wifiManager;
    public TextView headerTitle;
    public ProgressBar loadingSpinner;
    public View acCardView;
    public ConnectivityManager connectivityManager;
    public TextView statusText;
    public TextView emptyMessage;
    public View contentPanel;
    public AudioManager audioManager;
    public View dialogView;
    public int gridColumns;
    public View backgroundView;
    public SharedPreferences preferences;
    public View dividerView;
    public int gridRows;
    public View audioMode1View;
    /**
     * Local HTTP server started in onCreate. It stays null when its constructor throws
     * IOException, so every call site checks for null first.
     */
    public HttpServerThread playbackController;
    public View captionView;
    public GridView localGrid;
    public View audioMode2View;
    public volatile int pendingLoads;
    public View badgeView;
    public GridView themeGrid;
    public View audioMode3View;
    public volatile int activeLoads;
    public EditText etSearchSong;
    public ListView playlistView;
    public View audioMode4View;
    public ConnectionCache connectionCache;
    public EditText etSearchUrl;
    public ListView listHistory;
    public View audioMode5View;
    public ImageLoader dialogManager;
    public EditText defaultInput;
    public MessageController messageController;
    public View audioMode6View;
    public boolean isDirty;
    public View highlightView;
    public ListView listSuggestions;
    public View hintPanel;
    public boolean isQueuePending;
    public View overlayView2;
    public MessageController altMessageController;
    public View listPanel;
    public int lastPlayState;
    public View searchInputContainer;
    public PlaylistPortraitAdapter resultAdapter;
    public View badgeView2;
    public String currentSource;
    public SwitchButton modeSwitch;
    public PlaylistPortraitAdapter playlistAdapter;
    public ProgressBar loadingProgress;
    public int frameCount;
    public SwitchButton optionSwitch;
    public MessageController localAdapter;
    public View keypadPanel;
    /**
     * Counts back presses that each come within 300 ms of the one before; onBackPressed opens
     * settings on the third.
     */
    public int backPressCount;
    public View searchTabBar;
    public View upperPanel;
    /**
     * resumeFromPause compares it with the clock. A positive value more than 180000 ms in the past
     * finishes the paused song instead of resuming it; zero turns the check off.
     */
    public long searchSessionStartTime;
    public ImageView albumArtView;
    public View scrollIndicator;
    public View divider2;
    public String volumeLabel;
    public AppCompatTextView infoText;
    public SeekBar bottomSeekBar;
    public View headerButton;
    public boolean isOverlayVisible;
    /**
     * EditText the on-screen keyboard types into. showKeyboard sets it and insertTextAtCursor
     * edits it.
     */
    public EditText activeInputEdit;
    public AppCompatTextView hintLabel;
    public TextView selectedTitleLabel;
    public boolean isExiting;
    public ImageButton btnClearErrors;
    public View leftTabIndicator;
    public TextView selectedArtistLabel;
    public boolean isRefreshPending;
    public ImageButton btnCloseList;
    public TextView lblSearchHint;
    public View headerTextLeft;
    /**
     * Start position in ms sent with every play-state event. onReady and seekTo set it; clipEnd
     * holds the matching end.
     */
    public int clipStart;
    public GridView gridResults;
    public Button btnReloadMedia;
    public View headerTextRight;
    /**
     * Reference position for checkPlaybackEnd, which treats 1000 ms or less of progress past it as
     * a stall.
     */
    public int lastSeekPosition;
    public ListView listSuggestionsAlt;
    /**
     * Builds the root view in onCreate. It also supplies the scaled sizes (scaleHeight,
     * percentOfHeight) and the button icons used across the screen.
     */
    public SplitLayoutCreator buttonIconHelper;
    public View menuButton;
    public int itemCount;
    public PlaylistPortraitAdapter queueAdapter;
    public ImageLoader dialogHelper;
    public Button filterButton;
    public int scrollOffset;
    public boolean showsLocalList;
    /**
     * On-screen keyboard added to the bottom of containerLayout with zero height; updateLayoutSize
     * gives it its real size.
     */
    public KeyboardView bannerView;
    public Button btnStream;
    public boolean hasSearchTabs;
    public boolean isSearchActive;
    public EditText keyboardInput;
    public View selectedBanner;
    public boolean isSeeking;
    /**
     * Up-next list adapter. refreshQueue fills it with every queued song except the head.
     */
    public QueueAdapter listAdapter2;
    /**
     * Together with lastHeight and brightnessLevel, caches the container size and keyboard height
     * last applied by updateLayoutSize, so the keys are laid out again only when one of the three
     * changes.
     */
    public int lastWidth;
    public Button deleteAllHistoryButton;
    public ComponentWrapper overlayHolder;
    public Button openRoomControlButton;
    public int lastHeight;
    public boolean isMuted;
    public FileStreamServer downloadTask;
    public Button settingsButton;
    public int brightnessLevel;
    public boolean isKeyboardShown;
    public ShareTrackLoader scanTask;
    public Button openThemeButton;
    public View controlsPanel;
    public boolean isFullscreen;
    public boolean isPausedByUser;
    public Button volumeUpButton;
    public View historyTabPanel;
    public boolean isBound;
    public boolean isStarted;
    public Button volumeDownButton;
    public AppCompatTextView lblTimePlayer;
    public boolean isConnected;
    public byte touchTarget;
    public Button playPauseButton;
    public AppCompatTextView lblSelectTrack;
    public SongItem currentTrack;
    public boolean isHubConnected;
    public View controlsView;
    public View searchHintIcon;
    public int selectedIndex;
    public boolean isAutoHide;
    public View leftPanel;
    public View btnClearQueue;
    public boolean isLoading;
    /**
     * Volume change step, chosen in onCreate from the stream maximum: 1 by default, 2 above 20, 5
     * above 50, and 8 when the maximum is exactly 75.
     */
    public byte volumeStep;
    public View controlView;
    public View loadingView;
    public SongItem[] searchResults;
    public boolean isRefreshing;
    public FrameLayout containerLayout;
    public View overlayView3;
    public SongItem[] historyResults;
    public boolean isAttached;
    public AppCompatTextView clockText;
    public View keyboardContainer;
    public VjTheme2 adController;
    public int currentPage;
    public ImageButton nextButton;
    public View dividerTop;
    public boolean isTablet;
    public boolean isVisible;
    public ImageButton closeButton;
    public Button effectVolUpButton;
    /**
     * Video player for local, network and resolved online sources; songs handed to the web player
     * bypass it.
     */
    public KaraokeVideoPlayer playerController;
    /**
     * HUD shown on a second display. It stays null with a single display or when showing it
     * throws, so each use checks for null.
     */
    public PlayerHud mainView;
    public Button deleteButton;
    public Button effectVolDownButton;
    public MediaSourceHelper mediaSourceHelper;
    public boolean isSurfaceReady;
    public Button confirmButton;
    public Button volumeUpRoomControlButton;
    /**
     * Web-player view that releaseVideoPlayer clears and that stopPlayback and playTrack2 stop and
     * hide.
     */
    public YouTubePlayerView youtubePlayerView;
    public boolean isYoutubeReady;
    public ThumbnailView miniThumbnail;
    public Button volumeDownRoomControlButton;
    /**
     * Web-player request; every use casts it to PlayerModel.
     */
    public PlayerController activeRequest;
    public boolean isRemoteMode;
    /**
     * Reset to 2 (the value of MODE_PARTIAL) by each path that starts or stops a song.
     */
    public int layoutMode = 2;
    /**
     * Keyboard choice from key_keyboard. onCreate reads it only after initialize has run, so 1 is
     * in force during initialize. Index 0 selects the on-screen keyboard.
     */
    public int currentKeyboardIndex = 0;
    /**
     * Panel-hide task posted 30 s after the last activity while screenMode is 3 or page 3 is
     * shown. Every tab switch removes it.
     */
    public final PortraitActivityTask hidePanelRunnable = new PortraitActivityTask(this, (byte) 0);
    /**
     * Closes the popups 20 s after the last interaction while any of them is visible.
     */
    public final PortraitActivityTask controlsHideTask = new PortraitActivityTask(this, (byte) 2);
    /**
     * Carries this screen's delayed work as numbered messages and also runs the two tasks above.
     */
    public final ActivityMessageHandler messageHandler = new ActivityMessageHandler(this, (byte) 10);
    public Button btnPrevious;
    public int currentIndex;
    public TextView artistView;
    public ImageButton btnFloatingPlayPause;
    public ArrayList localSongs;
    public View lightAutoView;
    public View sourceIndicator;
    public TextView bottomTimeView;
    public View lightScene1View;
    public View filterPanel;
    public View lightScene2View;
    public View lightScene3View;
    public TextView codeText;
    public TextView errorText;
    public View lightLowView;
    public View localTabPanel;
    public View bottomPanel;
    public View controlPanel;
    public View footerPanel;
    public View lightPreset0View;
    public View lightPreset1View;
    public EditText themeSelectionInput;
    public MessageController primaryAdapter;
    public View headerTitleView;
    public View bannerPanel;
    public View iconView;
    public PlaylistPortraitAdapter listAdapter;
    public View lightPreset6View;
    public SwitchButton autoPlaySwitch;
    public SwitchButton loopSwitch;
    public View logoView;
    public View dimView;
    public View lightPreset9View;
    public ImageButton backButton2;
    public TextView emptyText;
    public int pendingValue;
    public Button closeButton2;
    public ListView itemList;
    public Button nextButton2;
    public Button replayButton;
    public Button micButton;
    public View reviewContainer;
    /**
     * Page shown below the tabs: 0 is HDD search results, 1 the YouTube list, 3 the SoundCloud
     * list and -1 no page. Apart from the starting value set in initialize, only switchTab changes
     * it.
     */
    public int currentTab;
    public TextView clockView;
    public Button btnLock;
    public Button muteButton;
    public Button btnFullscreen;
    public Button editButton;
    public boolean isPaused;
    public PlayerHubClient playerHubClient;
    public int clipEnd;
    public SurfaceView surfaceView;
    public EditText etSearchArtist;
    public boolean isReleased;
    /**
     * Random-play settings written by applyRandomPlay.
     */
    public boolean syncRandomMode;
    public int randomMode;
    public String randomKeyword;
    /**
     * Counts format-resolve attempts. stopPlayback retries only while it is below maxRetries.
     */
    public int loadAttempts;
    public SwitchButton randomSwitch;
    public View albumPanel;
    public boolean hasOverlay;
    /**
     * True while the web player has been handed a song that has not started yet. Pause, resume and
     * song changes refuse to act while it holds.
     */
    public boolean awaitingPlayback;
    /**
     * Set during a seek-bar drag. pauseCurrentSong and resumeOrStart do nothing until the drag
     * ends.
     */
    public boolean isBlocked;
    public int lastVolumeStep;
    public boolean hasFocus;
    public boolean isBusy;
    /**
     * When false, onTextChanged swallows the next change and sets it back to true. Code that
     * writes search text itself clears it first, so its own edit does not start a suggestion
     * search.
     */
    public boolean isFirstTextChange;
    public boolean localLoaded;
    public boolean playerIdle;
    public boolean historyLoaded;
    public boolean isMenuOpen;
    public SongItem[] localSongArray;
    public boolean isChatOpen;
    /**
     * pauseCurrentSong uses it to pause the web player instead of playerController.
     * prepareForNewSong clears it.
     */
    public boolean isYouTubeMode;
    public String youTubeVideoId;
    public View pauseOverlay;
    public AppCompatTextView pauseLabel;
    public View footerView;
    public View playButton;
    public long lastActionTime;
    public ImageView playButtonIcon;
    public TextView playButtonLabel;
    public boolean pausedByUser;
    public ImageButton searchButton;
    public View searchPanel;
    public ImageButton clearButton;
    public TextView statusLabel;
    /**
     * Next id for added online songs. onCreate starts it at 1000000, so these ids fall in the
     * range playTrack2 treats as online.
     */
    public int nextSongId;
    public int retryCount;
    public GridView songGrid;
    public ListView queueList;
    public SongListAdapter songListAdapter;
    public boolean isSearching;
    public boolean isEditing;
    public EditText passwordInput;
    /**
     * Marked cancelled and dropped by prepareForNewSong.
     */
    public CancellableTask pendingRequest;
    public boolean isStopped;
    public boolean isResumePending;
    public AppCompatTextView nowPlayingLabel;
    public boolean isAutoPlay;
    public int screenMode;
    public boolean autoPlayPending;
    public View topBar;
    /**
     * One-shot flag: prepareForNewSong shows the banner and then clears it.
     */
    public boolean showBannerOnStart;
    public View bottomBar;
    /**
     * Held true around the programmatic setChecked in refreshControls.
     */
    public boolean ignoreSwitchEvents;
    public AutoPlayController sessionTimer;
    public Button priorityButton;
    /**
     * Set by onYouTubePlayerViewReady; prepareForNewSong stops and hides it.
     */
    public YouTubePlayerView youTubePlayerView;
    public Button cancelButton;
    public AutoPlayController playbackTimer;
    public int pageIndex;
    /**
     * Limits the online-catalogue fallback in playNext and at startup, which run only while it is
     * below 1.
     */
    public int failCount;
    public boolean hddTabInitialized;
    public EditText extraInputEdit;
    public Button stopButton;
    public boolean hasStarted;
    /**
     * Set by the idle, random and catalogue fill paths (onQueueEmpty, playNext, stopPlayback3).
     * While set, the header shows the random label and playTrack2 passes false to the scanner
     * schedule.
     */
    public boolean isEnabled;
    /**
     * onCreate sets it to 6. The volume cap in playTrack2 and onQueueEmpty applies only below 6.
     */
    public byte gestureMode;
    /**
     * Created by playTrack2 on first use; seekTo clears it before each seek.
     */
    public MediaSourceHelper scanner;
    public boolean isAnimating;
    public boolean exitPending;
    public boolean autoPlay;
    public int lastPosition;
    public TextView lblSongTitle;
    public TextView lblSongArtist;
    public ArrayList songList;
    public ImageButton imgPlayPause;
    public SeekBar seekBar;
    public TextView lblCurrentTime;
    public AppCompatTextView lblMarquee;
    public TextView lblStatus;
    public View emptyView;
    public TextView lblResultCount;
    public AppCompatTextView lblNowPlaying;
    public ImageButton btnSearchIcon;
    public ImageButton btnClearIcon;
    public int themeIndex;
    public Button btnOk;
    public ListView songListView;
    public boolean isLoaded;
    public int visibleItemCount;
    public Button btnClose;
    public ShareTrackLoader shareTrackLoader;
    public View queuePanel;
    public View settingsPanel;
    public TextView lblQueueCount;
    public Button btnQueue;
    public KaraokeVideoPlayer videoPlayer;
    public Button btnSettings;
    public ThumbnailView thumbnailView;
    public Button btnTheme;
    public MediaSourceHelper autoHideTask;
    public boolean isEnabledFlag;
    public boolean isAppRunning;
    // Which audio mode the message handler last applied to the current song.
    public boolean musicModeApplied;
    public boolean karaokeModeApplied;
    public ConnectionCache keyHandler;
    public int skipCount;
    public TextView bottomLeftLabel;
    public int selectedId;
    public int selectedPosition;
    /**
     * Both generation counters are incremented in onDestroy.
     */
    public volatile int loadGeneration;
    public volatile int searchGeneration;
    public EditText etSearchAlt;
    public boolean destroyed;
    public ImageView coverImage;
    public View sceneFab;
    public View acStatePanel;
    public View acStarButtonsPanel;
    public View chatPanel;
    /**
     * When set, onDestroy kills the process after releasing everything else.
     */
    public boolean killProcessOnExit;

    /**
     * Same value as the default of layoutMode.
     */
    private static final int MODE_PARTIAL = 2;
    public View controlPanelGroup;
    public AppCompatTextView stateLabelView;
    public View searchRowView;
    public View tabRowView;
    public EditText videoHintInput;
    public View lightPreset2View;
    public MessageController adapter;
    public View topBarView;
    public View buttonControlsPanel;
    public SwitchButton switchButton;
    public View lightPreset9View2;
    public TextView acLabel;
    public AppCompatTextView statusTextView;
    public EditText videoHintInput2;
    public View keyboardLayout;
    public Button fullScreenButton;
    public View midPanel;
    public SongItem[] songResults;

    /**
     * Appends InputFilter.AllCaps after the filters already set instead of replacing them, so any
     * length limit keeps working. A field with one filter ends up with two, AllCaps last. A null
     * field is ignored.
     */
    public static void setAllCapsFilter(EditText editText) {
        if (editText == null) return;
        InputFilter[] filters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new InputFilter.AllCaps();
        editText.setFilters(newFilters);
    }

    /**
     * songItem must be non-null; only a null view is tolerated.
     */
    public static void setThumbnailFor(ThumbnailView thumbnailView, SongItem songItem) {
        if (thumbnailView == null) return;

        Bitmap fallback = BitmapUtils.defaultLoader.getThumbnail();
        String url = songItem.thumbnailUrl;

        // Anything that is not an http or https URL, including an empty one, shows the default
        // thumbnail and never starts a load.
        if (AppUtils.isNullOrEmpty(url) || (!url.startsWith("https://") && !url.startsWith("http://"))) {
            thumbnailView.setImageBitmap(fallback);
            return;
        }

        // A BitmapCache hit is set directly. A miss starts loadThumbnail, which is handed the
        // fallback.
        Bitmap cached = BitmapCache.INSTANCE.get(url);
        if (cached != null) {
            thumbnailView.setImageBitmap(cached);
        } else {
            thumbnailView.loadThumbnail(url, fallback);
        }
    }

    /**
     * Scans a snapshot of the queue by songId and returns a 0-based index, so the queue head is 0
     * and a song not queued gives -1. refreshItemBadges uses it for the HDD results list.
     */
    public static int indexOfTrackId(int trackId) {
        ArrayList queue = PlaylistManager.getInstance().toList();
        for (int i = 0; i < queue.size(); i++) {
            if (((SongItem) queue.get(i)).songId == trackId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Applies RelativeLayout params as they are, except under a FrameLayout parent, where it
     * rebuilds them as the comment below describes. A null view is ignored.
     */
    public static void applyLayoutParams(View view, RelativeLayout.LayoutParams params) {
        if (view != null) {
            if (view.getParent() instanceof FrameLayout) {
                // a FrameLayout parent ignores relative rules, so map the parent alignment to gravity
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(params.width, params.height);
                frameParams.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
                int[] rules = params.getRules();
                int gravity;
                // RelativeLayout rule 11 is ALIGN_PARENT_RIGHT and maps to Gravity.RIGHT (5); rule
                // 12 is ALIGN_PARENT_BOTTOM and adds Gravity.BOTTOM (0x50). Both together give
                // 0x55, bottom-right. Every other rule is dropped.
                if (rules[11] != 0) {
                    gravity = 5;
                } else {
                    gravity = 0;
                }
                if (rules[12] != 0) {
                    gravity |= 0x50;
                }
                // With neither rule set, gravity is left at the FrameLayout default instead of
                // being set to 0.
                if (gravity != 0) {
                    frameParams.gravity = gravity;
                }
                view.setLayoutParams(frameParams);
                return;
            }
            view.setLayoutParams(params);
        }
    }

    // Returns the 1-based position of the song in the queue, or -1 when it is not queued.
    public static int findQueuePosition(SongItem song) {
        // Reads the size once, then fetches each item by index. A null song returns -1 at once.
        if (song != null) {
            int size = ((LinkedList) PlaylistManager.getInstance().items).size();
            for (int i = 0; i < size; i++) {
                SongItem queued = PlaylistManager.getInstance().getAt(i);
                boolean matches;
                if (queued != null) {
                    // When both songs carry a sourceId, only a case-insensitive sourceId
                    // comparison decides. For example "AbC" matches "abc" even if the titles
                    // differ.
                    if (!AppUtils.isNullOrEmpty(song.sourceId) && !AppUtils.isNullOrEmpty(queued.sourceId)) {
                        matches = song.sourceId.equalsIgnoreCase(queued.sourceId);
                    } else {
                        // Without sourceIds, a match needs either the same non-negative songId, or
                        // non-empty titles and artists that are equal ignoring case. Negative ids
                        // never match by id alone.
                        int songId = song.songId;
                        if (songId >= 0 && songId == queued.songId || !AppUtils.isNullOrEmpty(song.title)
                                && !AppUtils.isNullOrEmpty(song.artist) && !AppUtils.isNullOrEmpty(queued.title)
                                && !AppUtils.isNullOrEmpty(queued.artist)
                                && song.title.equalsIgnoreCase(queued.title) && song.artist.equalsIgnoreCase(queued.artist)) {
                            matches = true;
                        } else {
                            matches = false;
                        }
                    }
                } else {
                    matches = false;
                }
                if (matches) {
                    // The result is 1-based, so the head is 1. addSong and addLocalSong reject
                    // anything above 0, and badge code subtracts 1.
                    return i + 1;
                }
            }
        }
        return -1;
    }

    /**
     * The popup gets PortraitClickListener variant 0 and its close button variant 1, both bound to
     * the popup view. A layout without the close button keeps only the first listener.
     */
    public final void setClickListeners(View view, int parentId) {
        if (view != null) {
            view.setOnClickListener(new PortraitClickListener(this, view, (byte) 0));
            View viewById = findViewById(parentId);
            if (viewById != null) {
                viewById.setOnClickListener(new PortraitClickListener(this, view, (byte) 1));
            }
        }
    }

    /**
     * While any popup is visible, the 20 s hide timer starts over; otherwise the pending hide is
     * dropped.
     */
    public final void hideOverlayIfIdle() {
        if (isAnyControlVisible()) {
            restartAutoHideTimer();
        } else {
            messageHandler.removeCallbacks(controlsHideTask);
        }
    }

    /**
     * The first flag (the HDD tab) is true only while the loaded library has songs. The last
     * argument is always false here.
     */
    public static ModeResolver buildPlaybackConfig() {
        // Reads the application flags on each call, so updateSearchTabs, updateResultsView and
        // applySourceMode always see the current settings rather than a cached copy.
        return new ModeResolver(
                ElveRioPlayerApplication.songCount > 0,
                ElveRioPlayerApplication.musicOnlineFlag,
                ElveRioPlayerApplication.soundcloudEnabled,
                ElveRioPlayerApplication.mixcloudTabEnabled,
                false
        );
    }

    /**
     * The loader is created once and reused, with handler callbacks 8 and 9 routing its results
     * back through the message handler. It is prepared for the current song on every call. While
     * resumed, it only starts when playerState is 4.
     */
    public final void startStreamPlayback() {
        if (this.loadTask == null) {
            ActivityMessageHandler handler = this.messageHandler;
            this.loadTask = new AutoPlayController(new MessageTarget(handler, (byte) 8),
                    new MessageTarget(handler, (byte) 9), new YouTubeWebCallbacks(this));
        }
        // start runs on every call with the web start timeout and the current song id, even when
        // the controller already existed.
        this.loadTask.start(ElveRioPlayerApplication.youtubePlayerWebStartTimeoutMs, this.currentSongId);
        // While the activity is paused (isResumed false), resume is called whatever the player
        // state.
        if (this.isResumed && ElveRioPlayerApplication.playerState != 4) {
            return;
        }
        this.loadTask.resume();
    }

    public static void setVisibilityState(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    public static void setSelectedState(View view, boolean selected) {
        if (view == null) {
            return;
        }
        view.setSelected(selected);
    }

    /**
     * Returns false for null or for a song that is already queued.
     */
    public final boolean playTrack(SongItem track) {
        if (track == null) {
            return false;
        } else if (track.songId < 0 || track.songId >= 1000000) {
            SongItem copy = new SongItem(track);
            copy.isSoundCloud = false;
            copy.isYouTube = true;
            return addSong(copy, false);
        } else {
            return addLocalSong(track.songId, false);
        }
    }

    /**
     * Disabled views are dimmed to 45 % alpha and enabled ones shown at full alpha, so the enabled
     * state is visible as well as enforced.
     */
    public static void setEnabledDimmed(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.45f);
    }

    /**
     * Handles a ready result from the web-player request.
     */
    public final void handleRequestResult(PlayerController request) {
        // Drops the result when web playback is not current or when it comes from a request other
        // than activeRequest, such as one replaced by a newer song.
        if (!isCurrentSongPlaying() || request != this.activeRequest) {
            return;
        }
        PlayerModel playerRequest = (PlayerModel) request;
        // isCurrentSongPlaying has already checked that the head exists, so first() is non-null
        // here.
        if (playerRequest.ready) {
            PlaylistManager.getInstance().first().loaded = true;
            this.streamDuration = playerRequest.durationMs;
            this.streamPosition = playerRequest.positionMs;
            publishPlayState();
            // Message 52 is posted only when none is pending, so repeated ready results do not
            // queue duplicates.
            if (!this.messageHandler.hasMessages(52)) {
                this.messageHandler.obtainMessage(52).sendToTarget();
            }
        }
    }

    /**
     * Skips the write when the text is equal; TextUtils.equals also treats two nulls as equal.
     * This avoids a relayout on every progress tick.
     */
    public static void setTextIfChanged(TextView textView, String newText) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.equals(textView.getText(), newText)) {
            textView.setText(newText);
        }
    }

    /**
     * Decides the check icon in the YouTube list: songId -2 always counts as playable, and any
     * other song only when its sourceId is a CacheManager entry. song must be non-null.
     */
    public static boolean isPlayable(SongItem song) {
        if (song.songId == -2) {
            return true;
        }
        if (AppUtils.isNullOrEmpty(song.sourceId)) {
            return false;
        }
        return CacheManager.getInstance().containsEntry(song.sourceId);
    }

    /**
     * Runs FileCheckTask variant 27 on a new plain thread and returns at once.
     */
    public static void runInBackground() {
        new Thread(new FileCheckTask((byte) 27)).start();
    }

    /**
     * SoundCloud and Mixcloud items, recognised
     * by a title prefix ignoring case, use their own placeholder. Mixcloud items never load a URL
     * and keep that placeholder.
     */
    public static void bindTrackThumbnail(ThumbnailView thumbnailView, SongItem song) {
        if (thumbnailView == null) {
            return;
        }
        ThumbnailLoader2 loader = BitmapUtils.defaultLoader;
        Bitmap fallback;
        // Only online ids (below 0 or from 1000000 up) pick a service placeholder from the title
        // prefix; local ids always use the default thumbnail.
        if (song != null && (song.songId < 0 || song.songId >= 1000000)) {
            String title = AppUtils.isNullOrEmpty(song.title) ? "" : song.title.toLowerCase();
            if (title.startsWith("[soundcloud]")) {
                fallback = ElveRioPlayerApplication.soundCloudThumbnail;
            } else if (title.startsWith("[mixcloud]")) {
                fallback = ElveRioPlayerApplication.mixCloudLogo;
            } else {
                fallback = loader.getThumbnail();
            }
        } else {
            fallback = loader.getThumbnail();
        }
        if (song == null) {
            thumbnailView.setImageBitmap(fallback);
        } else if (song.songId >= 0 && song.songId < 1000000) {
            // Local songs load their thumbnail by songId through ThumbnailLoader, with the chosen
            // fallback.
            ThumbnailLoader.loadSongThumbnail(thumbnailView, song.songId, fallback, false);
        } else {
            if ((AppUtils.isNullOrEmpty(song.title) ? "" : song.title.toLowerCase()).startsWith("[mixcloud]")) {
                thumbnailView.setImageBitmap(fallback);
            } else {
                // Other online items load thumbnailUrl and show the fallback until it arrives.
                thumbnailView.loadThumbnail(song.thumbnailUrl, fallback);
            }
        }
    }

    /**
     * Used for the time bars as well as for volume. Nothing happens unless both views exist.
     */
    public static void updateVolumeBar(SeekBar  seekBar, TextView textView, int volume, int maxVolume, String label) {
        if (seekBar == null || textView == null) {
            return;
        }
        // The maximum is updated before progress is set, because SeekBar clamps progress to the
        // old maximum. Setting 180 against an old maximum of 100 would otherwise stick at 100.
        if (seekBar.getMax() != maxVolume) {
            seekBar.setMax(maxVolume);
        }
        seekBar.setProgress(volume);
        setTextIfChanged(textView, label);
    }

    /**
     * Handles the on-screen volume-down button and the hub's volume_down command. The isRefreshing
     * guard turns it into a no-op.
     */
    public final void decreaseVolume() {
        if (!isRefreshing) {
            // Reads the real stream volume first, so changes made with hardware keys are taken
            // into account.
            ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3);
            if (ElveRioPlayerApplication.currentVolume > 0) {
                int volume;
                // On a 75-step stream at its top, the first press goes to 72 instead of stepping:
                // with step 8, 75 becomes 72, which is already a multiple of 8.
                if (ElveRioPlayerApplication.streamMaxVolume == 75
                        && ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume) {
                    volume = 72;
                    ElveRioPlayerApplication.currentVolume = 72;
                } else {
                    volume = ElveRioPlayerApplication.currentVolume - volumeStep;
                    ElveRioPlayerApplication.currentVolume = volume;
                }
                // Clamping to 0 comes before the snap, so for example 3 - 5 becomes 0 rather than
                // a negative multiple.
                if (volume < 0) {
                    ElveRioPlayerApplication.currentVolume = 0;
                    volume = 0;
                }
                // snap down to a multiple of the volume step
                ElveRioPlayerApplication.currentVolume = (int) Math.floor((double) volume / volumeStep) * volumeStep;
                // Stream 3 is STREAM_MUSIC. The result is also saved as key_volume so it survives
                // a restart.
                audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
                AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
            }
            int computed;
            // With a 75-step stream the label shows computeOffset of the volume, and exactly 100
            // at the stream maximum; other streams show the raw index.
            if (mainView != null) {
                if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                    computed = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                    int val = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume) ? 100 : computed;
                    mainView.showMessage(volumeLabel + " " + val);
                } else {
                    computed = ElveRioPlayerApplication.currentVolume;
                    mainView.showMessage(volumeLabel + " " + computed);
                }
            }
            // The same label also goes to this screen's own message overlay, so it shows with or
            // without the second display.
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                computed = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                int val = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume) ? 100 : computed;
                showMessage(volumeLabel + " " + val);
            } else {
                computed = ElveRioPlayerApplication.currentVolume;
                showMessage(volumeLabel + " " + computed);
            }
            // Also lowers the music volume on the room controller, so both stay in step.
            RoomControl.getInstance().decreaseMusicVolume();
        }
    }

    /**
     * Resuming applies only with a non-empty queue and playerState 4. The HUD, the overlay and the
     * session start time are reset in every case, including when nothing was playing.
     */
    public final void resumeFromPause(boolean force) {
        // Resumes the head song when playback is paused.
        SongItem currentTrack = PlaylistManager.getInstance().first();
        if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty() && ElveRioPlayerApplication.playerState == 4) {
            // a song paused for more than three minutes is finished instead of resumed
            if (downloadTask != null && currentTrack != null && searchSessionStartTime > 0 && System.currentTimeMillis() > searchSessionStartTime + 180000) {
                searchSessionStartTime = 0;
                // pollHead drops the stale song and resetSessionAndUi then moves to the next one.
                PlaylistManager.getInstance().pollHead();
                resetSessionAndUi();
            } else {
                // State 3 is set before the players resume, so updatePlayButtons and
                // publishPlayState report playing.
                ElveRioPlayerApplication.playerState = 3;
                // In web mode the controller resumes only while the activity is resumed, and the
                // PlayerModel is told to play.
                if (isLocalMode) {
                    AutoPlayController autoPlayController = loadTask;
                    if (autoPlayController != null && isResumed) {
                        autoPlayController.resume();
                    }
                    if (activeRequest != null) {
                        ((PlayerModel) activeRequest).playVideo();
                    }
                } else {
                    // Outside local mode, the video player is handled with resumePlayback(false)
                    // rather than a separate play call.
                    playerController.resumePlayback(false);
                }
                // Tells the HTTP server the song is playing again.
                if (playbackController != null) playbackController.setPlaying(true);
                updatePlayButtons();
                publishPlayState();
                // Message 1003 is posted at once.
                messageHandler.obtainMessage(1003).sendToTarget();
            }
            // The room scene is paused whenever the queue was non-empty and paused, in either
            // branch.
            RoomControl.getInstance().pauseScene();
        }
        if (mainView != null) {
            mainView.hide();
        }
        if (isOverlayVisible) {
            isOverlayVisible = false;
            overlayView.setVisibility(View.INVISIBLE);
        }
        searchSessionStartTime = 0;
    }

    /**
     * Always true while the on-screen keyboard option (index 0) is chosen; otherwise true only
     * when the window is wider than tall.
     */
    public final boolean isLandscapeLayout() {
        int width = getWindow().getDecorView().getWidth();
        int height = getWindow().getDecorView().getHeight();
        return currentKeyboardIndex == 0 || width > height;
    }

    /**
     * Sizes and lays out the on-screen keyboard to fit the container.
     */
    public final void updateLayoutSize() {
        if (bannerView == null || this.containerLayout == null) {
            return;
        }
        int width = this.containerLayout.getWidth();
        int height = this.containerLayout.getHeight();
        // Returns until the container has been laid out, because its size is 0 before that.
        if (width <= 0 || height <= 0) {
            return;
        }
        // The key height is 27 in the layout helper's scale. A non-positive result means the
        // helper cannot scale yet.
        int size = buttonIconHelper.scaleHeight(27.0F);
        if (size <= 0) {
            return;
        }
        // The keyboard is laid out again only when the width, height or key height changed since
        // the last call.
        if (lastWidth != width || lastHeight != height || brightnessLevel != size) {
            lastWidth = width;
            lastHeight = height;
            brightnessLevel = size;
            // Full width, key height tall, gravity 80 (BOTTOM).
            bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, size, 80));
            // The keys get 70 % of the container height. For example a 720 × 1200 container gives
            // ScreenDimensions(720, 840).
            bannerView.layoutKeys(new ScreenDimensions(width, Math.round(height * 0.7f), (byte) 4), width, size);
        }
    }

    /**
     * Mirror of decreaseVolume, rounding up and capped at the configured maxVolume.
     */
    public final void increaseVolume() {
        if (!isRefreshing) {
            ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3);
            // Changes the volume only while it is below maxVolume, which may be lower than the
            // stream maximum when key_max_volume is set.
            if (ElveRioPlayerApplication.currentVolume < ElveRioPlayerApplication.maxVolume) {
                ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.currentVolume + volumeStep;
                // snap up to a multiple of the volume step
                ElveRioPlayerApplication.currentVolume = (int) Math.ceil((double) ElveRioPlayerApplication.currentVolume / volumeStep) * volumeStep;
                int maxVolume = ElveRioPlayerApplication.maxVolume;
                // Example with maxVolume 60 and step 8 at 56: 64 is capped to 60.
                if (ElveRioPlayerApplication.currentVolume > maxVolume) {
                    ElveRioPlayerApplication.currentVolume = maxVolume;
                }
                audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
                AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
            }
            int computed;
            if (mainView != null) {
                if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                    computed = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                    int val = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume) ? 100 : computed;
                    mainView.showMessage(volumeLabel + " " + val);
                } else {
                    computed = ElveRioPlayerApplication.currentVolume;
                    mainView.showMessage(volumeLabel + " " + computed);
                }
            }
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                computed = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                int val = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume) ? 100 : computed;
                showMessage(volumeLabel + " " + val);
            } else {
                computed = ElveRioPlayerApplication.currentVolume;
                showMessage(volumeLabel + " " + computed);
            }
            // Also raises the music volume on the room controller.
            RoomControl.getInstance().increaseMusicVolume();
        }
    }

    /**
     * Prefixes the message with the key_active_code value (0 if unset) and a space, e.g. "7
     * hello", and encodes it with the platform default charset.
     */
    public static void sendWithActiveCode(String message) {
        int activeCode = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");
        byte[] bytes = (activeCode + " " + message).getBytes();
        // the payload is processed natively before it is passed on together with the active code
        byte[] processed = JNI.getInstance().ff111(bytes, bytes.length);
        // A null result from ff111 sends nothing.
        if (processed != null) {
            JNI.getInstance().ff96(processed, processed.length, activeCode);
        }
    }

    /**
     * Closes the theme, room-control and selected-songs popups, clears the up-next selection and
     * cancels both hide timers. Each opener calls it first, so at most one popup is open.
     */
    public final void resetViews() {
        QueueAdapter queueAdapter = listAdapter2;
        if (queueAdapter != null) {
            queueAdapter.clearSelection();
        }
        messageHandler.removeCallbacks(controlsHideTask);
        cancelPendingHide();
        View view = controlsView;
        if (view != null) {
            // Value 8 is GONE. setPanelVisibility also deselects the matching open button.
            setPanelVisibility(view, 8);
        }
        View view2 = leftPanel;
        if (view2 != null) {
            setPanelVisibility(view2, 8);
        }
        View view3 = controlView;
        if (view3 != null) {
            setPanelVisibility(view3, 8);
        }
    }

    /**
     * Connects this screen to RoomControl and starts host lookup and polling. initialize calls it
     * when RoomControl is already connected.
     */
    public final void initPlayer() {
        adjustLayoutMargins();
        refreshControlStates();
        RoomControl roomControl = RoomControl.getInstance();
        // The activity receives onMusicVolumeUp and onMusicVolumeDown, while scene and command
        // events each get their own YouTubeWebCallbacks.
        roomControl.volumeListener = this;
        roomControl.sceneListener = new YouTubeWebCallbacks(this);
        roomControl.commandListener = new YouTubeWebCallbacks(this);
        roomControl.resolveHostAsync();
        roomControl.startPolling();
        HttpServerThread httpServerThread = playbackController;
        if (httpServerThread != null) {
            // Asks the HTTP server to announce the current song again once room control is live.
            httpServerThread.notifySongChanged();
        }
    }

    // Loads the default artwork and wires up every view of the portrait layout.
    public final void initialize() {
        try {
            // Each artwork load has its own try, so a missing asset is logged without stopping the
            // other loads or the view setup.
            InputStream stream = this.getResources().openRawResource(com.elverio.playerpro.R.drawable.default_thumbnail);
            ElveRioPlayerApplication.defaultThumbnailBytes = new byte[stream.available()];
            stream.read(ElveRioPlayerApplication.defaultThumbnailBytes);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            InputStream stream = this.getAssets().open("soundcloud.png");
            ElveRioPlayerApplication.soundCloudLogoBytes = new byte[stream.available()];
            stream.read(ElveRioPlayerApplication.soundCloudLogoBytes);
            stream.close();
            // The decoded logo becomes the SoundCloud placeholder used by bindTrackThumbnail; the
            // Mixcloud block below does the same for mixCloudLogo.
            ElveRioPlayerApplication.soundCloudThumbnail = ViewUtils.decodeSampledBitmap(320, ElveRioPlayerApplication.soundCloudLogoBytes, 320, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            InputStream stream = this.getAssets().open("mixcloud.png");
            ElveRioPlayerApplication.mixCloudLogoBytes = new byte[stream.available()];
            stream.read(ElveRioPlayerApplication.mixCloudLogoBytes);
            stream.close();
            ElveRioPlayerApplication.mixCloudLogo = ViewUtils.decodeSampledBitmap(320, ElveRioPlayerApplication.mixCloudLogoBytes, 320, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initialize starts on page 1 with keyboard index 1. onCreate reads the real keyboard
        // choice only after initialize returns.
        currentTab = 1;
        currentKeyboardIndex = 1;
        
        localSongs = new ArrayList();
        playlistItems = new ArrayList();
        historyItems = new ArrayList();
        dimView = findViewById(com.elverio.playerpro.R.id.searchProgressBar);
        surfaceView = (SurfaceView)findViewById(com.elverio.playerpro.R.id.surfaceView);
        // The main output is turned off when touch-screen video is hidden, and rendering is then
        // disabled as well.
        playerController = new KaraokeVideoPlayer(this, surfaceView, this);
        playerController.mainOutputEnabled = !ElveRioPlayerApplication.hideTouchscreenVideo;
        if (ElveRioPlayerApplication.hideTouchscreenVideo) {
            playerController.setRenderEnabled(false);
        }

        // Stream 3 is STREAM_MUSIC, so the hardware volume keys change music volume on this
        // screen.
        this.setVolumeControlStream(3);
        localGrid = (GridView)findViewById(com.elverio.playerpro.R.id.lvSongListYouTube);
        // The same adapter class serves four lists through a variant byte: 3 for YouTube, 1 for
        // SoundCloud, 2 for themes and 0 for HDD results. Each list also uses this activity as
        // touch listener, so touching a list hides suggestions and the keyboard.
        listAdapter = new PlaylistPortraitAdapter(this, (byte)3);
        localGrid.setAdapter(listAdapter);
        localGrid.setOnItemClickListener(new PortraitItemClickListener(this, (byte)0));
        localGrid.setOnTouchListener(this);
        
        playlistView = (ListView)findViewById(com.elverio.playerpro.R.id.lvSongListSoundCloud);
        playlistAdapter = new PlaylistPortraitAdapter(this, (byte)1);
        if (playlistView != null) {
            playlistView.setAdapter(playlistAdapter);
            playlistView.setOnItemClickListener(new PortraitItemClickListener(this, (byte)1));
            playlistView.setOnTouchListener(this);
        }

        themeGrid = (GridView)findViewById(com.elverio.playerpro.R.id.gvThemeList);
        queueAdapter = new PlaylistPortraitAdapter(this, (byte)2);
        themeGrid.setAdapter(queueAdapter);
        themeGrid.setOnItemClickListener(new PortraitItemClickListener(this, (byte)2));
        themeGrid.setOnTouchListener(this);
        
        // Suggestion adapter for the secondary list, same variant as primaryAdapter.
        localAdapter = new MessageController(this, (byte)7);
        listSuggestionsAlt = (ListView)findViewById(com.elverio.playerpro.R.id.lvSuggestion2);
        listSuggestionsAlt.setOnItemClickListener(new PortraitItemClickListener(this, (byte)3));
        listSuggestionsAlt.setAdapter(localAdapter);
        overlayView2 = findViewById(com.elverio.playerpro.R.id.layoutSearchTabs);
        containerLayout = (FrameLayout)findViewById(com.elverio.playerpro.R.id.splitMinimalRoot);
        filterPanel = findViewById(com.elverio.playerpro.R.id.btnTabYouTube);
        listPanel = findViewById(com.elverio.playerpro.R.id.btnTabSoundCloud);
        codeText = (TextView)findViewById(com.elverio.playerpro.R.id.lblTabYouTube);
        headerTitle = (TextView)findViewById(com.elverio.playerpro.R.id.lblTabSoundCloud);
        // The YouTube and SoundCloud tab buttons are routed to onClick; a layout without one of
        // them skips it.
        if (filterPanel != null) {
            filterPanel.setOnClickListener(this);
        }

        if (listPanel != null) {
            listPanel.setOnClickListener(this);
        }

        localTabPanel = findViewById(com.elverio.playerpro.R.id.layoutSearchYouTubeInput);
        controlPanel = findViewById(com.elverio.playerpro.R.id.layoutSearchSoundCloudInput);
        etSearchSong = (EditText)findViewById(com.elverio.playerpro.R.id.txtSearchYouTube);
        // Search fields take upper case only.
        setAllCapsFilter(etSearchSong);
        localTabPanel.setOnClickListener(new PortraitActivityClickListener(this, (byte)0));
        headerView = findViewById(com.elverio.playerpro.R.id.txtSearchYouTubeMask);
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }

        etSearchSong.setOnEditorActionListener(this);
        etSearchSong.setOnClickListener(new PortraitActivityClickListener(this, (byte)1));
        // Variant 2 handles focus changes and ActivityWrapper variant 3 watches its text;
        // defaultInput uses this activity as its text watcher instead.
        etSearchSong.setOnFocusChangeListener(new FocusChangeListener(this, (byte)2));
        etSearchSong.addTextChangedListener(new ActivityWrapper(this, (byte)3));
        etSearchUrl = (EditText)findViewById(com.elverio.playerpro.R.id.txtSearchSoundCloud);
        if (etSearchUrl != null) {
            setAllCapsFilter(etSearchUrl);
            etSearchUrl.setOnEditorActionListener(this);
        }

        if (controlPanel != null) {
            controlPanel.setOnClickListener(new PortraitActivityClickListener(this, (byte)2));
        }

        themeSelectionInput = (EditText)findViewById(com.elverio.playerpro.R.id.txtThemeSelection);
        // The theme field only displays text: no focus, selection, long press or cursor.
        themeSelectionInput.setFocusable(false);
        themeSelectionInput.setFocusableInTouchMode(false);
        themeSelectionInput.setLongClickable(false);
        themeSelectionInput.setTextIsSelectable(false);
        themeSelectionInput.setCursorVisible(false);

        ((ImageButton)findViewById(com.elverio.playerpro.R.id.btnDeleteYouTube)).setOnClickListener(this);
        ((ImageButton)findViewById(com.elverio.playerpro.R.id.btnSearchYouTube)).setOnClickListener(this);
        
        View soundCloudButton = (ImageButton)findViewById(com.elverio.playerpro.R.id.btnDeleteSoundCloud);
        if (soundCloudButton != null) {
            ((ImageButton)soundCloudButton).setOnClickListener(this);
        }

        soundCloudButton = (ImageButton)findViewById(com.elverio.playerpro.R.id.btnSearchSoundCloud);
        if (soundCloudButton != null) {
            ((ImageButton)soundCloudButton).setOnClickListener(this);
        }

        autoPlaySwitch = (SwitchButton)findViewById(com.elverio.playerpro.R.id.cbKaraoke);
        // With the karaoke lock on, the switch is disabled, but its listener is still attached
        // below.
        if (ElveRioPlayerApplication.youtubeLockKaraoke) {
            autoPlaySwitch.setEnabled(false);
        }

        autoPlaySwitch.setOnCheckedChangeListener(new TouchScreenCallbacks(this, (byte)0));
        loopSwitch = (SwitchButton)findViewById(com.elverio.playerpro.R.id.cbRandomTheme);
        logoView = findViewById(com.elverio.playerpro.R.id.btnThemePlayStop);
        albumArtView = (ImageView)findViewById(com.elverio.playerpro.R.id.imgThemePlayStop);
        noticeText = (TextView)findViewById(com.elverio.playerpro.R.id.lblThemePlayStop);
        if (logoView != null) {
            logoView.setOnClickListener(this);
        }

        if (loopSwitch != null) {
            loopSwitch.setOnCheckedChangeListener(new TouchScreenCallbacks(this, (byte)1));
        }
        // Made before updateSearchTabs: the text it may type in the song-search box starts the
        // box's watcher (DispatchTask 18), which fills this adapter from a worker thread.
        primaryAdapter = new MessageController(this, (byte)7);

        // Syncs the random switch and the play label before the tabs are built.
        refreshControls();
        // Runs before the HDD result views exist. hasSearchTabs is still false, so no tab is
        // selected; only tab visibility and the "KARAOKE " prefill happen.
        updateSearchTabs();

        headerTitleView = findViewById(com.elverio.playerpro.R.id.headerYouTube);
        // Touches on the YouTube header go to TouchDispatcher variant 3.
        headerTitleView.setOnTouchListener(new TouchDispatcher(this, (byte)3));

        sourceIndicator = findViewById(com.elverio.playerpro.R.id.btnTabHDD);
        sourceIndicator.setOnClickListener(this);

        contentPanel = findViewById(com.elverio.playerpro.R.id.layoutSearchInput);
        defaultInput = (EditText)findViewById(com.elverio.playerpro.R.id.txtSearch);
        setAllCapsFilter(defaultInput);
        defaultInput.setOnEditorActionListener(this);
        defaultInput.addTextChangedListener(this);
        // Tapping the HDD search row runs the same variant-0 listener as the YouTube row.
        contentPanel.setOnClickListener(new PortraitActivityClickListener(this, (byte)0));
        backButton2 = (ImageButton)findViewById(com.elverio.playerpro.R.id.btnSearch);
        closeButton = (ImageButton)findViewById(com.elverio.playerpro.R.id.btnDelete);
        backButton2.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        dialogView = findViewById(com.elverio.playerpro.R.id.layoutSearchOnYouTube);
        emptyText = (TextView)findViewById(com.elverio.playerpro.R.id.lblNoResults);

        closeButton2 = (Button)findViewById(com.elverio.playerpro.R.id.btnSearchOnYouTube);
        closeButton2.setOnClickListener(this);
        gridResults = (GridView)findViewById(com.elverio.playerpro.R.id.lvSongList);
        // HDD results grid; both its items and its suggestion list use ItemClickListener variants.
        resultAdapter = new PlaylistPortraitAdapter(this, (byte)0);
        gridResults.setAdapter(resultAdapter);
        gridResults.setOnTouchListener(this);
        gridResults.setOnItemClickListener(new ItemClickListener(this, (byte)0));
        listSuggestions = (ListView)findViewById(com.elverio.playerpro.R.id.lvSuggestion);
        listSuggestions.setAdapter(primaryAdapter);
        listSuggestions.setOnItemClickListener(new ItemClickListener(this, (byte)1));
        // Second call, after the HDD grid and suggestions are wired; hasSearchTabs is still false,
        // so it refreshes visibility without selecting a tab.
        updateSearchTabs();
        bannerPanel = findViewById(com.elverio.playerpro.R.id.filterYouTube);
        bannerPanel.setOnClickListener(this);
        hintPanel = findViewById(com.elverio.playerpro.R.id.filterTheme);
        if (hintPanel != null) {
            hintPanel.setOnClickListener(this);
        }

        itemList = (ListView)findViewById(com.elverio.playerpro.R.id.lvQueueList);
        listAdapter2 = new QueueAdapter(this);
        itemList.setAdapter(listAdapter2);
        // Queue rows get no item-click listener; only the touch listener below reaches them.
        itemList.setOnItemClickListener((AdapterView.OnItemClickListener)null);
        itemList.setOnTouchListener(this);
        errorText = (TextView)findViewById(com.elverio.playerpro.R.id.lblUpNext);
        playPauseButton = (Button)findViewById(com.elverio.playerpro.R.id.btnPlayPause);
        nextButton2 = (Button)findViewById(com.elverio.playerpro.R.id.btnNext);
        replayButton = (Button)findViewById(com.elverio.playerpro.R.id.btnReplay);
        micButton = (Button)findViewById(com.elverio.playerpro.R.id.btnMic);
        volumeDownButton = (Button)findViewById(com.elverio.playerpro.R.id.btnVolumeDown);
        volumeUpButton = (Button)findViewById(com.elverio.playerpro.R.id.btnVolumeUp);
        playPauseButton.setOnClickListener(this);
        nextButton2.setOnClickListener(this);
        if (replayButton != null) {
            replayButton.setOnClickListener(this);
        }

        micButton.setOnClickListener(this);
        volumeDownButton.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);
        controlsView = findViewById(com.elverio.playerpro.R.id.layoutThemePopup);
        leftPanel = findViewById(com.elverio.playerpro.R.id.layoutRoomControlPopup);
        controlView = findViewById(com.elverio.playerpro.R.id.layoutSelectedPopup);
        clockView = (TextView)findViewById(com.elverio.playerpro.R.id.lblSelectedCountBadge);
        coverThumbnail = (ThumbnailView)findViewById(com.elverio.playerpro.R.id.imgSelectedNowPlayingThumbnail);
        // With a null song the cover shows the default thumbnail.
        bindTrackThumbnail(coverThumbnail, null);
        selectedTitleLabel = (TextView)findViewById(com.elverio.playerpro.R.id.lblSelectedNowPlayingTitle);
        artistView = (TextView)findViewById(com.elverio.playerpro.R.id.lblSelectedNowPlayingSinger);
        btnFloatingPlayPause = (ImageButton)findViewById(com.elverio.playerpro.R.id.btnSelectedPlayPause);
        nextButton = (ImageButton)findViewById(com.elverio.playerpro.R.id.btnSelectedNext);
        backButton = (ImageButton)findViewById(com.elverio.playerpro.R.id.btnSelectedReplay);
        bottomSeekBar = (SeekBar)findViewById(com.elverio.playerpro.R.id.selectedNowPlayingSeekBar);
        bottomTimeView = (TextView)findViewById(com.elverio.playerpro.R.id.lblSelectedNowPlayingTime);
        if (btnFloatingPlayPause != null) {
            btnFloatingPlayPause.setOnClickListener(this);
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }

        if (backButton != null) {
            backButton.setOnClickListener(this);
        }

        if (bottomSeekBar != null) {
            bottomSeekBar.setOnSeekBarChangeListener(this);
        }

        openThemeButton = (Button)findViewById(com.elverio.playerpro.R.id.btnOpenThemePopup);
        openRoomControlButton = (Button)findViewById(com.elverio.playerpro.R.id.btnOpenRoomControlPopup);
        muteButton = (Button)findViewById(com.elverio.playerpro.R.id.btnOpenSelectedPopup);
        btnFullscreen = (Button)findViewById(com.elverio.playerpro.R.id.btnOpenSettings);
        openThemeButton.setOnClickListener(this);
        openRoomControlButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        btnFullscreen.setOnClickListener(this);
        // Icons are applied before updatePlayButtons so the play button's icon is already in place
        // when it is refreshed.
        applyLandscapeIcons();
        updatePlayButtons();
        // Each popup gets a listener on itself and on its close button.
        setClickListeners(controlsView, com.elverio.playerpro.R.id.btnCloseThemePopup);
        setClickListeners(leftPanel, com.elverio.playerpro.R.id.btnCloseRoomControlPopup);
        setClickListeners(controlView, com.elverio.playerpro.R.id.btnCloseSelectedPopup);
        loadVjThemes();
        miniThumbnail = (ThumbnailView)findViewById(com.elverio.playerpro.R.id.imgPlayingThumbnail);
        // The mini thumbnail starts empty.
        miniThumbnail.setImageBitmap(null);
        miniThumbnail.setOnTouchListener(this);
        overlayView = findViewById(com.elverio.playerpro.R.id.messageView);
        infoText = (AppCompatTextView)findViewById(com.elverio.playerpro.R.id.lblMessage);
        loadingProgress = (ProgressBar)findViewById(com.elverio.playerpro.R.id.progressBar);
        // The spinner starts fully transparent.
        loadingProgress.setAlpha(0.0F);
        loadingView = findViewById(com.elverio.playerpro.R.id.layoutSeek);
        progressSeekBar = (SeekBar)findViewById(com.elverio.playerpro.R.id.seekBar);
        progressSeekBar.setOnSeekBarChangeListener(this);
        lblMainTime = (AppCompatTextView)findViewById(com.elverio.playerpro.R.id.lblTime);

        reviewContainer = findViewById(com.elverio.playerpro.R.id.score);
        if (reviewContainer != null) {
            reviewContainer.setOnTouchListener(new OptionTouchListener((byte)11));
            hintLabel = (AppCompatTextView)findViewById(com.elverio.playerpro.R.id.lblScore);
            clockText = (AppCompatTextView)findViewById(com.elverio.playerpro.R.id.lblReview);
        }

        // Built hidden with zero height at the bottom; updateLayoutSize gives it its size once the
        // container is measured.
        bannerView = new KeyboardView(this);
        bannerView.hideKeyboard();
        bannerView.setBackgroundColor(-15459804);
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(-1, 0, 80);
        containerLayout.addView(bannerView, bannerParams);
        bannerView.listener = new TouchScreenCallbacks(this, (byte)3);
        
        // Every search field gets a touch listener bound to that field; etSearchUrl may be absent
        // and is skipped.
        EditText[] targets = {defaultInput, etSearchSong, etSearchUrl};
        for (EditText t : targets) {
            if (t != null) t.setOnTouchListener(new EditTextTouchListener(this, t));
        }

        // Lays out the keyboard and sets whether the system keyboard may pop up on focus.
        updateLayoutSize();
        updateSoftInputVisibility();

        audioMode1View = findViewById(com.elverio.playerpro.R.id.btnAudioMode1);
        audioMode2View = findViewById(com.elverio.playerpro.R.id.btnAudioMode2);
        audioMode3View = findViewById(com.elverio.playerpro.R.id.btnAudioMode3);
        audioMode4View = findViewById(com.elverio.playerpro.R.id.btnAudioMode4);
        audioMode5View = findViewById(com.elverio.playerpro.R.id.btnAudioMode5);
        audioMode6View = findViewById(com.elverio.playerpro.R.id.btnAudioMode6);
        btnLock = (Button)findViewById(com.elverio.playerpro.R.id.btnMusicVolUp);
        settingsButton = (Button)findViewById(com.elverio.playerpro.R.id.btnMusicVolDown);
        deleteButton = (Button)findViewById(com.elverio.playerpro.R.id.btnMicVolUp);
        editButton = (Button)findViewById(com.elverio.playerpro.R.id.btnMicVolDown);
        effectVolUpButton = (Button)findViewById(com.elverio.playerpro.R.id.btnEffectVolUp);
        btnPrevious = (Button)findViewById(com.elverio.playerpro.R.id.btnEffectVolDown);
        lblSearchHint = (TextView)findViewById(com.elverio.playerpro.R.id.lblMusicVol);
        artistText = (TextView)findViewById(com.elverio.playerpro.R.id.lblMicVol);
        albumText = (TextView)findViewById(com.elverio.playerpro.R.id.lblEffectVol);
        controlsPanel = findViewById(com.elverio.playerpro.R.id.btnLightStop);
        lightAutoView = findViewById(com.elverio.playerpro.R.id.btnLightAuto);
        lightScene1View = findViewById(com.elverio.playerpro.R.id.btnLightScene1);
        lightScene2View = findViewById(com.elverio.playerpro.R.id.btnLightScene2);
        lightScene3View = findViewById(com.elverio.playerpro.R.id.btnLightScene3);
        keypadPanel = findViewById(com.elverio.playerpro.R.id.btnLightVeryLow);
        lightLowView = findViewById(com.elverio.playerpro.R.id.btnLightLow);
        bottomPanel = findViewById(com.elverio.playerpro.R.id.btnLightMedium);
        footerPanel = findViewById(com.elverio.playerpro.R.id.btnLightHigh);
        dividerView = findViewById(com.elverio.playerpro.R.id.btnLightVeryHigh);
        lightPreset0View = findViewById(com.elverio.playerpro.R.id.btnLightPreset0);
        lightPreset1View = findViewById(com.elverio.playerpro.R.id.btnLightPreset1);
        highlightView = findViewById(com.elverio.playerpro.R.id.btnLightPreset2);
        backgroundView = findViewById(com.elverio.playerpro.R.id.btnLightPreset3);
        frameView = findViewById(com.elverio.playerpro.R.id.btnLightPreset4);
        iconView = findViewById(com.elverio.playerpro.R.id.btnLightPreset5);
        lightPreset6View = findViewById(com.elverio.playerpro.R.id.btnLightPreset6);
        captionView = findViewById(com.elverio.playerpro.R.id.btnLightPreset7);
        badgeView = findViewById(com.elverio.playerpro.R.id.btnLightPreset8);
        lightPreset9View = findViewById(com.elverio.playerpro.R.id.btnLightPreset9);
        acCardView = findViewById(com.elverio.playerpro.R.id.layoutAcCard);
        acTempLayout = findViewById(com.elverio.playerpro.R.id.layoutAcTempControls);
        acTempLabel = (TextView)findViewById(com.elverio.playerpro.R.id.lblAcTemp);
        acUnavailableLabel = (TextView)findViewById(com.elverio.playerpro.R.id.lblAcUnavailable);
        acTempDownButton = (Button)findViewById(com.elverio.playerpro.R.id.btnAcTempDown);
        acTempUpButton = (Button)findViewById(com.elverio.playerpro.R.id.btnAcTempUp);
        acFanLowView = findViewById(com.elverio.playerpro.R.id.btnAcFanLow);
        acFanMediumView = findViewById(com.elverio.playerpro.R.id.btnAcFanMedium);
        acFanHighView = findViewById(com.elverio.playerpro.R.id.btnAcFanHigh);
        fogCardView = findViewById(com.elverio.playerpro.R.id.layoutFogCard);
        confirmButton = (Button)findViewById(com.elverio.playerpro.R.id.btnFogAction);

        // Every room-control button shares onClick; views missing from the layout are skipped.
        View[] clickableViews = {audioMode1View, audioMode2View, audioMode3View, audioMode4View, audioMode5View, audioMode6View, btnLock, settingsButton, deleteButton, editButton, effectVolUpButton, btnPrevious, controlsPanel, lightAutoView, lightScene1View, lightScene2View, lightScene3View, keypadPanel, lightLowView, bottomPanel, footerPanel, dividerView, lightPreset0View, lightPreset1View, highlightView, backgroundView, frameView, iconView, lightPreset6View, captionView, badgeView, lightPreset9View, acTempDownButton, acTempUpButton, acFanLowView, acFanMediumView, acFanHighView, confirmButton};
        for (View click : clickableViews) {
            if (click != null) {
                click.setOnClickListener(this);
            }
        }

        // Title sizes are set before refreshControlStates, which reads the room state into the
        // controls.
        updateTitleTextSizes();
        refreshControlStates();
        // When RoomControl is already connected, initPlayer runs now; otherwise a fog listener is
        // registered and polling starts.
        if (RoomControl.getInstance().connected) {
            initPlayer();
        } else {
            RoomControl.getInstance().fogListener = new TouchScreenCallbacks(this, (byte)2);
            RoomControl.getInstance().startPolling();
        }
        // Up-next label with the current count of queued songs.
        errorText.setText(getString(com.elverio.playerpro.R.string.up_next) + " (" + listAdapter2.getCount() + ")");
        updateNowPlaying();
        // Set last, so only later updateSearchTabs calls select a tab.
        hasSearchTabs = true;
    }

    public final void applyLandscapeIcons() {
        // The play button shows pause while state is 3.
        setButtonIcon(playPauseButton, ElveRioPlayerApplication.playerState == 3 ? R.drawable.ic_landscape_pause : R.drawable.ic_landscape_play);
        setButtonIcon(nextButton2, R.drawable.ic_landscape_next);
        setButtonIcon(replayButton, R.drawable.ic_landscape_replay);
        setButtonIcon(micButton, R.drawable.ic_landscape_mic);
        setButtonIcon(volumeDownButton, R.drawable.ic_landscape_volume_down);
        setButtonIcon(volumeUpButton, R.drawable.ic_landscape_volume_up);
        setButtonIcon(openThemeButton, R.drawable.ic_split_bottom_theme);
        setButtonIcon(openRoomControlButton, R.drawable.ic_landscape_room);
        setButtonIcon(muteButton, R.drawable.ic_landscape_selected);
        setButtonIcon(settingsButton, R.drawable.ic_landscape_settings);
    }

    /**
     * Restarts the 20 s hide countdown for the popups.
     */
    public final void restartAutoHideTimer() {
        Handler handler = messageHandler;
        PortraitActivityTask task = controlsHideTask;
        // Removing first keeps at most one hide pending; the new one is posted only while a popup
        // is visible.
        handler.removeCallbacks(task);
        if (isAnyControlVisible()) {
            handler.postDelayed(task, 20000L);
        }
    }

    /**
     * Checks a web-player song for a stall; it does nothing unless that song is current and the
     * activity is alive.
     */
    public final void checkPlaybackEnd() {
        if (!isCurrentSongPlaying() || isFinishingOrDestroyed()) {
            return;
        }
        int state = ElveRioPlayerApplication.playerState;
        // While paused, checks again in 5 s through message 1045.
        if (state == 4) {
            messageHandler.sendEmptyMessageDelayed(1045, 5000L);
            return;
        }
        // Stopped (5) and error (-1) states need no check.
        if (state == 5 || state == -1) {
            return;
        }
        // activeRequest is non-null after isCurrentSongPlaying. A position at most 1000 ms past
        // lastSeekPosition counts as a stall: 30000 → 30800 stops, while 30000 → 32000 does not.
        if (((PlayerModel) activeRequest).positionMs - lastSeekPosition <= 1000) {
            stopPlayback();
        }
    }

    /**
     * Searches the HDD catalogue with the text of the default field.
     */
    public final void searchKeyword() {
        new LocalSearchTask(this).execute(defaultInput.getText().toString());
    }

    /**
     * Edits whichever field the on-screen keyboard targets; without a target it does nothing.
     */
    public final void insertTextAtCursor(String str, boolean isBackspace) {
        EditText editText = activeInputEdit;
        if (editText == null) {
            return;
        }
        // Negative selection values (no selection) become 0, and start and end are sorted so a
        // backwards selection works too.
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(0, editText.getSelectionEnd());
        // Example: "ABC" with the cursor at 3 and a backspace with empty text replaces 2..3,
        // leaving "AB". A selection 1..3 is replaced as a whole.
        int s = Math.min(start, end);
        int e = Math.max(start, end);
        // A backspace with no selection removes the character before the cursor
        int replaceStart = isBackspace && s == e && s > 0 ? s - 1 : s;
        // Set true so the following change is processed.
        isFirstTextChange = true;
        editText.getText().replace(replaceStart, e, str);
    }

    /**
     * Starts a YouTube search with the text of etSearchSong.
     */
    public final void searchQuery() {
        loadingView.setVisibility(View.VISIBLE);
        String keyword = etSearchSong.getText().toString();
        Handler handler = messageHandler;
        if (handler != null) {
            // Message 30 is armed 10 s ahead alongside the loading view.
            handler.sendMessageDelayed(handler.obtainMessage(30), 10000L);
        }
        new PlaylistLoadTask(this).execute(new String[]{keyword});
    }

    /**
     * Saves volumeLevel, stops and mutes playback through prepareForNewSong, empties the queue and
     * finishes.
     */
    public final void exitActivity() {
        isExiting = true;
        AppUtils.setIntPref(ElveRioPlayerApplication.volumeLevel, this, "key_volume");
        prepareForNewSong();
        PlaylistManager.getInstance().clear();
        finish();
    }

    /**
     * Opens the SoundCloud page (3) unless it is already shown.
     */
    public final void showSongListTab() {
        if (isTabActive(4)) {
            return;
        }
        switchTab(3);
        Handler handler = messageHandler;
        // The list is loaded on the first visit only; later visits keep the last results.
        if (!historyLoaded) {
            historyLoaded = true;

            // A preloaded altTrackList is used directly; otherwise SongLoadTask loads the default
            // path and the loading view is shown.
            if (altTrackList != null) {
                historyItems.clear();
                Collections.addAll(historyItems, altTrackList);
                playlistAdapter.notifyDataSetChanged();
            } else {
                loadingView.setVisibility(View.VISIBLE);
                if (handler != null) {
                    handler.sendMessageDelayed(handler.obtainMessage(30), 10000L);
                }
                new SongLoadTask(this, (byte) 1).execute(new String[]{ElveRioPlayerApplication.defaultSongPath});
            }
        }
        // The panel-hide timer restarts for 30 s; after switchTab(3) the tab check always passes.
        handler.removeCallbacks(hidePanelRunnable);
        if (currentTab == 3) {
            handler.postDelayed(hidePanelRunnable, 30000L);
        }
    }

    /**
     * Ends the web-player attempt and either retries format resolution or reports error 10005.
     */
    public final void stopPlayback() {
        AutoPlayController controller = loadTask;
        if (controller != null) {
            controller.reset();
        }
        String sourceId = currentSongId;
        // Marking paused and leaving web mode makes later web callbacks fail isCurrentSongPlaying.
        isPaused = true;
        isLocalMode = false;
        Handler handler = messageHandler;
        // Drops the pending stall and error checks before deciding on a retry.
        handler.removeMessages(1032);
        handler.removeMessages(1045);
        PlayerController player = activeRequest;
        if (player != null) {
            ((PlayerModel) player).pauseVideo();
        }
        YouTubePlayerView ytPlayer = youtubePlayerView;
        if (ytPlayer != null) {
            ytPlayer.h();
            youtubePlayerView.setVisibility(View.INVISIBLE);
        }
        boolean timeoutEnabled = ElveRioPlayerApplication.configTimeoutEnabled;
        // The retry path runs only when the timeout is enabled, the retry count is below the
        // maximum and a song id is known; in every other case the error is handled and
        // waiting for playback ends.
        if (!timeoutEnabled || loadAttempts >= ElveRioPlayerApplication.maxRetries
                || AppUtils.isNullOrEmpty(sourceId)) {
            awaitingPlayback = false;
            onPlaybackError(10005, null);
            return;
        }
        // Each retry counts an attempt and re-arms message 1032, then resolves formats for the
        // saved source id. For example, with maxRetries 2 the third stall ends in error 10005.
        loadAttempts++;
        handler.sendMessageDelayed(handler.obtainMessage(1032), ElveRioPlayerApplication.youtubeCheckPlayErrorMs);
        new FormatResolveTask(this, (byte) 1).execute(new String[]{sourceId});
    }

    /**
     * Opens the YouTube page (1) unless it is already shown.
     */
    public final void showLocalTab() {
        if (isTabActive(3)) {
            return;
        }
        switchTab(1);
        // Only the first visit loads; later visits keep the list.
        if (localLoaded) {
            return;
        }
        localLoaded = true;
        // A preloaded localSongArray is shown directly; otherwise the "karaoke" playlist is
        // fetched with the loading view shown and message 30 armed.
        if (localSongArray != null) {
            localSongs.clear();
            Collections.addAll(localSongs, localSongArray);
            listAdapter.notifyDataSetChanged();
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        Handler handler = messageHandler;
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(30), 10000L);
        }
        new PlaylistLoadTask(this).execute(new String[]{"karaoke"});
    }

    /**
     * Sends the hub a playing flag (state 3), the audio mode, clipStart and clipEnd; nothing
     * happens without a hub client.
     */
    public final void publishPlayState() {
        PlayerHubClient client = playerHubClient;
        if (client != null) {
            client.publishEvent(MsgEnvelope.playStateChanged(client.getSid(), ElveRioPlayerApplication.playerState == 3,
                    ElveRioPlayerApplication.audioMode, clipStart, clipEnd));
        }
    }

    /**
     * Returns the search field of the current page, used when hiding the keyboard.
     */
    public final EditText getActiveEditText() {
        if (isSearchFieldFocused()) {
            return etSearchSong;
        }
        // Page 0, page -1 and any other value fall back to defaultInput.
        EditText defaultEdit = defaultInput;
        if (currentTab == 1) {
            return etSearchSong;
        }
        if (currentTab == 2) {
            return etSearchArtist;
        }
        if (currentTab == 3) return etSearchUrl;
        return defaultEdit;
    }

    public final void setButtonIcon(Button button, int res) {
        buttonIconHelper.setTextDrawable(button, res);
    }

    /**
     * Shows progress on both time bars. Inputs are ms, and the bars work in whole seconds.
     */
    public final void updateProgress(int currentMs, int totalMs) {
        if (isLocalMode) {
            // In web mode, when the player view's c.g() is true, the selected popup and the bottom
            // bar are hidden instead.
            if (youtubePlayerView != null && youtubePlayerView.c.g()) {
                controlView.setVisibility(View.INVISIBLE);
                setProgressVisible(false);
                return;
            }
        }
        // While the menu is open, progress is not redrawn.
        if (isMenuOpen) {
            return;
        }
        // With no head song the bottom bar is hidden.
        if (PlaylistManager.getInstance().first() == null) {
            setProgressVisible(false);
            return;
        }
        setProgressVisible(true);
        // Example: 65400 ms of 240000 gives progress 65 of a 240 maximum.
        int currentSec = currentMs / 1000;
        int totalSec = totalMs / 1000;
        // A negative position or a total under one second resets only the bottom bar to zeros.
        if (currentSec < 0 || totalSec <= 0) {
            updateVolumeBar(bottomSeekBar, bottomTimeView, 0, 0, "00:00 | 00:00");
        } else {
            String timeText = CryptoReflectionUtils.concatStrings(AppUtils.formatDuration(currentMs), " | ", AppUtils.formatDuration(totalMs));
            // The selected popup is shown again when it was left INVISIBLE, as the web-player
            // check above does.
            if (controlView.getVisibility() == View.INVISIBLE) {
                controlView.setVisibility(View.VISIBLE);
            }
            updateVolumeBar(progressSeekBar, lblMainTime, currentSec, totalSec, timeText);
            updateVolumeBar(bottomSeekBar, bottomTimeView, currentSec, totalSec, timeText);
        }
    }

    /**
     * Opens SettingsActivity only when ff116 allows it; otherwise nothing happens.
     */
    public final void openSettingsIfAllowed() {
        // Same teardown as exitActivity, but isExiting stays false and SettingsActivity is started
        // before finish.
        if (JNI.getInstance().ff116()) {
            isChatOpen = true;
            isExiting = false;
            PlaylistManager.getInstance().clear();
            AppUtils.setIntPref(ElveRioPlayerApplication.volumeLevel, this, "key_volume");
            prepareForNewSong();
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        }
    }

    /**
     * Hides both the on-screen keyboard and the system keyboard. A null view still hides the
     * on-screen one.
     */
    public final void hideKeyboard(View view) {
        KeyboardView keyboard = bannerView;
        if (keyboard != null) {
            keyboard.hideKeyboard();
        }
        InputMethodManager manager = inputMethodManager;
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Stores the random-play mode and keyword; mode 2 wraps the keyword in slashes
    public final void applyRandomPlay(String keyword, int mode, boolean syncNative) {
        // syncNative decides whether the result is also passed to native ff63.
        syncRandomMode = syncNative;
        randomMode = mode;
        String savedKeyword;
        // Mode 1 or lower clears the keyword. Mode 2 wraps it in slashes, and higher modes
        // normalise it.
        if (mode > 1) {
            randomKeyword = keyword;
            if (!AppUtils.isNullOrEmpty(keyword)) {
                int currentMode = randomMode;
                String currentKeyword = randomKeyword;
                if (currentMode == 2) {
                    savedKeyword = CryptoReflectionUtils.concatStrings("/", currentKeyword, "/");
                    randomKeyword = savedKeyword;
                } else {
                    savedKeyword = AppUtils.normalizeTitle(currentKeyword);
                    randomKeyword = savedKeyword;
                }
            } else {
                // A keyword mode without a keyword falls back to mode 1.
                randomKeyword = "";
                randomMode = 1;
                savedKeyword = "";
            }
        } else {
            randomKeyword = "";
            savedKeyword = "";
        }
        // The preference stores the keyword without slashes: mode 2 with "NhacMoi" keeps
        // "/NhacMoi/" in memory and saves "NhacMoi".
        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", savedKeyword.replace("/", ""));
        Context context = ElveRioPlayerApplication.appContext;
        AppUtils.setIntPref(randomMode, context, "key_play_random");
        if (syncRandomMode) {
            JNI.getInstance().ff63(randomMode, randomKeyword);
        }
        // Playback restarts at once only when the queue is empty or the player is idle; otherwise
        // the new mode applies to later fills.
        if (((LinkedList) PlaylistManager.getInstance().items).size() != 0 && !playerIdle) {
            return;
        }
        resetSessionAndUi();
    }

    /**
     * Exceptions are only logged.
     */
    public final void hideSystemUi() {
        try {
            // Immersive sticky fullscreen
            getWindow().getDecorView().setSystemUiVisibility(5894);
            View decorView = getWindow().getDecorView();
            // The decor view gets a visibility listener, variant 6.
            decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityHider(decorView, (byte) 6));
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * The text color is white whether the item is selected or not; only the selected flag changes.
     */
    public final void setItemSelected(View view, TextView label, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
            if (label != null) {
                // A separate label is colored when given; otherwise the view itself if it is a
                // TextView.
                label.setTextColor(getColor(R.color.white));
                return;
            }
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(getColor(R.color.white));
            }
        }
    }

    /**
     * Avoids a redundant visibility change when the surface is already INVISIBLE.
     */
    public final void hideSurfaceView() {
        View view = surfaceView;
        if (view != null && view.getVisibility() != View.INVISIBLE) {
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Drops the pending message 1037.
     */
    public final void cancelBufferingCheck() {
        messageHandler.removeMessages(1037);
    }

    /**
     * Affects only the bottom seek bar and its time label.
     */
    public final void setProgressVisible(boolean visible) {
        int visibility;
        if (visible) {
            if (isLocalMode) {
                YouTubePlayerView ytPlayer = youtubePlayerView;
                if (ytPlayer != null && ytPlayer.c.g()) {
                    visibility = View.GONE;
                } else {
                    visibility = View.VISIBLE;
                }
            } else {
                visibility = View.VISIBLE;
            }
        } else {
            visibility = View.GONE;
        }
        // Each view is checked for null, since the layout may lack them.
        View seekBar = bottomSeekBar;
        if (seekBar != null) {
            seekBar.setVisibility(visibility);
        }
        View timeView = bottomTimeView;
        if (timeView != null) {
            timeView.setVisibility(visibility);
        }
    }

    /**
     * In web mode the song argument is ignored and the PlayerModel's playing flag decides.
     * Otherwise a song and a ready KaraokeVideoPlayer are both needed.
     */
    public final boolean isPlayerReady(SongItem song) {
        if (isLocalMode) {
            PlayerController player = activeRequest;
            if (player == null || !((PlayerModel) player).playing) {
                return false;
            }
        } else {
            if (song == null) {
                return false;
            }
            KaraokeVideoPlayer videoPlayer = playerController;
            if (videoPlayer == null || !videoPlayer.isReady()) {
                return false;
            }
        }
        return true;
    }

    /**
     * view must be non-null. The open button whose popup this is mirrors its visibility as the
     * selected state.
     */
    public final void setPanelVisibility(View view, int visibility) {
        view.setVisibility(visibility);
        View button;
        // Any view other than the room or selected popup counts as the theme popup.
        if (view == leftPanel) {
            button = openRoomControlButton;
        } else if (view == controlView) {
            button = muteButton;
        } else {
            button = openThemeButton;
        }
        if (button != null) {
            button.setSelected(visibility == View.VISIBLE);
        }
    }

    /**
     * Guards web-player callbacks, so a result for a replaced song does nothing.
     */
    public final boolean isCurrentSongPlaying() {
        SongItem song = PlaylistManager.getInstance().first();
        // True only for local mode, not paused, with a player and a current song whose source
        // matches currentSongId.
        return isLocalMode && !isPaused && activeRequest != null && song != null && !AppUtils.isNullOrEmpty(currentSongId)
                && currentSongId.equals(song.source);
    }

    /**
     * True while the overlay holder is playing.
     */
    public final boolean isOverlayShowing() {
        ComponentWrapper holder = overlayHolder;
        return holder != null && holder.isPlaying();
    }

    public final boolean isSearchFieldFocused() {
        EditText text = etSearchSong;
        return text != null && defaultInput == text && etSearchUrl == text;
    }

    /**
     * Opens the keyboard for an input field.
     */
    public final void showKeyboard(View view) {
        // With the on-screen keyboard chosen, the field gets focus, the system keyboard is hidden
        // and the custom keyboard is shown in letter mode on top of all views.
        if (view instanceof EditText && bannerView != null && isCustomKeyboardEnabled()) {
            activeInputEdit = (EditText) view;
            view.requestFocus();
            InputMethodManager manager = inputMethodManager;
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            updateLayoutSize();
            KeyboardView keyboard = bannerView;
            // setNumericMode and setVisibility run only when the keyboard was hidden, so an open
            // keyboard keeps its mode.
            if (!keyboard.isKeyboardVisible()) {
                keyboard.setNumericMode(false);
                keyboard.setVisibility(View.VISIBLE);
            }
            bannerView.bringToFront();
            return;
        }
        // Otherwise the system soft keyboard is requested.
        InputMethodManager manager = inputMethodManager;
        if (manager != null && view != null) {
            manager.showSoftInput(view, 0);
        }
    }

    /**
     * True when the theme, room or selected popup is VISIBLE.
     */
    public final boolean isAnyControlVisible() {
        View theme = controlsView;
        if (theme == null || theme.getVisibility() != View.VISIBLE) {
            View room = leftPanel;
            if (room == null || room.getVisibility() != View.VISIBLE) {
                View selected = controlView;
                if (selected == null || selected.getVisibility() != View.VISIBLE) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same as showMessage but the overlay stays 30 s; re-arming 1005 restarts the countdown, so
     * the newest text gets the full time.
     */
    public final void showLongMessage(String text) {
        infoText.setText(text);
        overlayView.setVisibility(View.VISIBLE);
        Handler handler = messageHandler;
        handler.removeMessages(1005);
        handler.sendMessageDelayed(handler.obtainMessage(1005), 30000L);
    }

    /**
     * The activity's own release flag counts as well as finishing and destroyed.
     */
    public final boolean isFinishingOrDestroyed() {
        return isReleased || isFinishing() || isDestroyed();
    }

    /**
     * Shows text on the overlay for 3 s by re-arming message 1005.
     */
    public final void showMessage(String text) {
        infoText.setText(text);
        overlayView.setVisibility(View.VISIBLE);
        Handler handler = messageHandler;
        handler.removeMessages(1005);
        handler.sendMessageDelayed(handler.obtainMessage(1005), 3000L);
    }

    /**
     * Called when a player reports ready.
     */
    @Override
    public final void onReady() {
        Handler handler = messageHandler;
        SongItem current = PlaylistManager.getInstance().first();
        // Only KaraokeVideoPlayer songs copy the ready flag to the head.
        if (current != null && !isLocalMode) {
            current.ready = playerController.isReady();
        }
        PlayerHud hud = mainView;
        if (hud != null) {
            hud.onPlaybackReady();
        }
        loadingProgress.setVisibility(View.INVISIBLE);
        int endMs = 0;
        // Message 1027 follows 100 ms later, with 0 arguments.
        handler.sendMessageDelayed(handler.obtainMessage(1027, 0, 0), 100L);
        // Message 52 is sent only when the player confirms it is ready.
        if (current != null && isPlayerReady(current)) {
            handler.obtainMessage(52).sendToTarget();
        }
        handler.removeMessages(1037);
        // clipStart and clipEnd come from the active player. For example, in web mode positionMs 0
        // and durationMs 215000 give 0 and 215000, which publishPlayState then sends.
        if (isPlayerReady(current)) {
            int startMs;
            if (isLocalMode) {
                PlayerController controller = activeRequest;
                startMs = controller == null ? 0 : ((PlayerModel) controller).positionMs;
            } else {
                startMs = playerController.getSafeCurrentPosition();
            }
            clipStart = startMs;
            if (isLocalMode) {
                PlayerController controller = activeRequest;
                if (controller != null) {
                    endMs = ((PlayerModel) controller).durationMs;
                }
            } else {
                endMs = playerController.getSafeDuration();
            }
            clipEnd = endMs;
            publishPlayState();
        }
    }

    public final void onQueueItemClicked(int position) {
        SongItem item = (SongItem) listAdapter2.getItem(position);
        if (item != null) {
            (item.title + " - " + item.artist).toUpperCase();
            throw null;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    /**
     * Hands the head song to the web player.
     */
    public final void resumeCurrentSong() {
        SongItem song = PlaylistManager.getInstance().first();
        if (activeRequest == null) return;
        if (!isLocalMode) return;
        if (!awaitingPlayback) return;
        if (song == null || AppUtils.isNullOrEmpty(currentSongId) || !currentSongId.equals(song.source))
            return;
        AutoPlayController controller = loadTask;
        // Starts or restarts the controller when missing or when its enabled flag is set; after
        // this, loadTask is non-null.
        if (controller == null || controller.enabled) {
            startStreamPlayback();
        }
        Handler handler = messageHandler;
        // Removes message 1032 before acting.
        handler.removeMessages(1032);
        // In state 4 the video is loaded and playback starts; otherwise it is only cued.
        if (ElveRioPlayerApplication.playerState == 4) {
            loadTask.resume();
            PlayerController player = activeRequest;
            String songId = currentSongId;
            ((PlayerModel) player).loadVideo(songId, 0.0F);
            awaitingPlayback = false;
        } else {
            PlayerController player = activeRequest;
            String songId = currentSongId;
            ((PlayerModel) player).cueVideo(songId, 0.0F);
        }
        handler.removeMessages(1003);
        // Message 1003 with arg1 1 replaces any earlier one and fires in 5 s.
        handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
    }

    /**
     * Shows one page and its input, hiding the others.
     */
    public final void switchTab(int tabIndex) {
        messageHandler.removeCallbacks(hidePanelRunnable);
        // The keyboard is hidden for the old page's field before currentTab changes, since
        // getActiveEditText reads currentTab.
        hideKeyboard(getActiveEditText());
        setVisibilityState(listSuggestions, View.GONE);
        setVisibilityState(listSuggestionsAlt, View.GONE);
        setVisibilityState(listPanel, View.GONE);
        setVisibilityState(loadingProgress, View.INVISIBLE);
        setVisibilityState(loadingView, View.INVISIBLE);
        currentTab = tabIndex;
        // Page 0 shows the HDD row and grid, 1 the YouTube row and grid, and 3 the SoundCloud row
        // and list; page 2 or -1 hides all three.
        setVisibilityState(contentPanel, tabIndex == 0 ? View.VISIBLE : View.GONE);
        setVisibilityState(localTabPanel, tabIndex == 1 ? View.VISIBLE : View.GONE);
        setVisibilityState(controlPanel, tabIndex == 3 ? View.VISIBLE : View.GONE);
        setVisibilityState(gridResults, tabIndex == 0 ? View.VISIBLE : View.GONE);
        setVisibilityState(localGrid, tabIndex == 1 ? View.VISIBLE : View.GONE);
        setVisibilityState(playlistView, tabIndex == 3 ? View.VISIBLE : View.GONE);
        updateSelectionHighlights();
        // Set true so the first typing after a switch is processed.
        isFirstTextChange = true;
        isDirty = false;
        // Page -1 skips the focus request.
        if (tabIndex >= 0) {
            getActiveEditText().requestFocus();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onFlagChanged(boolean state) {
    }

    /**
     * Finishes the current song and starts the next one.
     */
    public final void resetSessionAndUi() {
        PlayerHud hud = mainView;
        if (hud != null) {
            hud.onPlaybackReset();
        }
        // Clears the overlay even when the reset is then skipped.
        if (hasOverlay) {
            hasOverlay = false;
            overlayView.setVisibility(View.INVISIBLE);
        }
        Handler handler = messageHandler;
        // Removes messages 1032, 1045 and 1043 whether or not the reset goes ahead.
        handler.removeMessages(1032);
        handler.removeMessages(1045);
        handler.removeMessages(1043);
        // While message 1022 from a recent song change is pending, nothing more happens, so quick
        // repeated calls do not skip several songs.
        if (handler.hasMessages(1022)) {
            return;
        }
        // Clears the waiting and seeking flags, then arms 1022 and 1024 for 3 s as a guard.
        awaitingPlayback = false;
        isBlocked = false;
        handler.sendMessageDelayed(handler.obtainMessage(1022), 3000L);
        handler.sendMessageDelayed(handler.obtainMessage(1024), 3000L);
        // The HUD shows the source while songs remain.
        if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty() && mainView != null
                && ElveRioPlayerApplication.getCurrentSource() != null) {
            mainView.showSource(ElveRioPlayerApplication.getCurrentSource());
        }
        // Stops and mutes the current song, then playNext drops the head and plays the following
        // one.
        prepareForNewSong();
        playNext();
    }

    /**
     * Shows text as a toast on the HUD; without the HUD or its cache nothing shows.
     */
    public final void setStatusText(String text) {
        PlayerHud hud = mainView;
        if (hud == null) return;
        ConnectionCache cache = hud.connectionCache;
        if (cache == null) return;
        cache.showToast(text);
    }

    /**
     * Handles a playback failure by code.
     */
    @Override
    public final void onPlaybackError(int code, String message) {
        AutoPlayController tracker = loadTask;
        if (tracker != null) {
            tracker.reset();
        }
        Handler handler = this.messageHandler;
        handler.removeMessages(1032);
        handler.removeMessages(1045);
        handler.removeMessages(1043);
        // Error state -1 is set after the stall timers are removed, then every other pending
        // song-change timer is removed.
        ElveRioPlayerApplication.playerState = -1;
        handler.removeMessages(52);
        handler.removeMessages(1022);
        handler.removeMessages(1023);
        handler.removeMessages(1024);
        SongItem current = PlaylistManager.getInstance().first();
        String currentTrackName;
        if (current != null) {
            currentTrackName = current.title;
        } else {
            currentTrackName = null;
        }
        if (currentTrackName == null) {
            currentTrackName = "";
        }
        DiagnosticsReporter.getInstance();
        // Reports the failure with the head song and message before the user is told.
        DiagnosticsReporter.reportPlaybackError(code, current, message);
        switch (code) {
            // 404 and 10001 show fixed texts; most other known codes append the song title.
            case 404:
                setStatusText(ElveRioPlayerApplication.appContext.getString(R.string.play_download_exception));
                break;
            case 10001:
                setStatusText(ElveRioPlayerApplication.appContext.getString(R.string.play_smb_format_exception));
                break;
            case 10003:
                // 10003 and 10004 also stop random fills.
                hasQueuedSongs = false;
                setStatusText(ElveRioPlayerApplication.appContext.getString(R.string.invalid_password));
                break;
            case 10004:
                hasQueuedSongs = false;
                setStatusText(ElveRioPlayerApplication.appContext.getString(R.string.play_song_error));
                break;
            // 10005 and 10010 also notify InnerTube of the failure.
            case 10005:
                InnerTube.getInstance().onPlayError();
                setStatusText(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_youtube_error, new StringBuilder(), " ", currentTrackName));
                break;
            case 10006:
                setStatusText(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_soundcloud_error, new StringBuilder(), " ", currentTrackName));
                break;
            case 10007:
                setStatusText(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_mixcloud_error, new StringBuilder(), " ", currentTrackName));
                break;
            case 10008:
                setStatusText(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_online_error, new StringBuilder(), " ", currentTrackName));
                break;
            case 10009:
                setStatusText(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_music_pro_error, new StringBuilder(), " ", currentTrackName));
                break;
            case 10010:
                InnerTube.getInstance().onPlayError();
                setStatusText(getString(R.string.play_youtube_error) + " " + currentTrackName);
                break;
            case 10015:
                setStatusText(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_youtube_error, new StringBuilder(), " ", currentTrackName));
                break;
            default:
                setStatusText(ElveRioPlayerApplication.appContext.getString(R.string.play_generice_exception));
                break;
        }
        // The controller is cancelled and dropped, so the next web start builds a new one.
        AutoPlayController task = this.loadTask;
        if (task != null) {
            task.cancel();
            this.loadTask = null;
        }
        PlayerHud hud = this.mainView;
        if (hud != null) {
            hud.hideStatus();
        }
        handler.removeMessages(1003);
        PlayerHud hud1 = this.mainView;
        if (hud1 != null) {
            hud1.hideLoading();
        }
        this.loadingProgress.setVisibility(View.INVISIBLE);
        this.isStopped = true;
        // A failed SoundCloud item also stops random fills.
        if (this.isResumePending) {
            hasQueuedSongs = false;
        }
        this.isResumePending = false;
        this.isMuted = false;
        handler.removeMessages(1027);
        // Restores the volume saved when prepareForNewSong muted the stream.
        this.audioManager.setStreamVolume(3, ElveRioPlayerApplication.volume, 0);
        // 1022 was removed above, so this reset is never skipped and always moves to the next
        // song.
        resetSessionAndUi();
    }

    /**
     * Sends the audio channel to the HTTP server, then publishes the play state to the hub.
     */
    public final void sendRemoteCommand(byte command) {
        HttpServerThread server = playbackController;
        if (server != null) {
            server.sendAudioChannel(command);
        }
        publishPlayState();
    }

    /**
     * Stops the current song and puts this screen into state 5, muted, ready for the next one.
     */
    public final void prepareForNewSong() {
        AutoPlayController tracker = loadTask;
        if (tracker != null) {
            tracker.reset();
        }
        AutoPlayController timer = this.sessionTimer;
        if (timer != null) {
            timer.reset();
        }
        Handler handler = messageHandler;
        handler.removeMessages(1032);
        handler.removeMessages(1045);
        // Clears the web-player flags and id.
        isYouTubeMode = false;
        awaitingPlayback = false;
        youTubeVideoId = null;
        layoutMode = 2;
        PlayerController player = this.activeRequest;
        if (player != null) {
            ((PlayerModel) player).pauseVideo();
        }
        YouTubePlayerView playerView = this.youTubePlayerView;
        if (playerView != null) {
            playerView.h();
            this.youTubePlayerView.setVisibility(View.INVISIBLE);
        }
        handler.removeMessages(52);
        handler.removeMessages(1003);
        isStopped = true;
        // State 5, stopped.
        ElveRioPlayerApplication.playerState = 5;
        PlayerHud hud = this.mainView;
        if (hud != null) {
            hud.hideLoading();
        }
        loadingProgress.setVisibility(View.INVISIBLE);
        // Only a non-zero volume is saved, so a stream already muted by an earlier call does not
        // overwrite the user's level.
        int streamVolume = audioManager.getStreamVolume(3);
        if (streamVolume > 0) {
            ElveRioPlayerApplication.volume = streamVolume;
        }
        // Mute the stream while the next song loads; the saved volume is restored later.
        audioManager.setStreamVolume(3, 0, 0);
        isMuted = true;
        // Stops and resets the video player after the mute.
        playerController.stopAndReset();
        // The banner is shown once, then the flag clears.
        if (showBannerOnStart) {
            showBannerOnStart = false;
            PlayerHud bannerHud = this.mainView;
            if (bannerHud != null) {
                bannerHud.showBanner(ElveRioPlayerApplication.getBanner());
            }
            configureHintLabel();
        }
        PlayerHud statusHud = this.mainView;
        if (statusHud != null) {
            statusHud.hideStatus();
        }
        PlayerHud tickerHud = this.mainView;
        if (tickerHud != null) {
            ViewHelper.stopTicker(tickerHud.tickerView, tickerHud.tickerText);
        }
        // A pending request is marked cancelled and dropped.
        CancellableTask request = pendingRequest;
        if (request != null) {
            request.cancelled = true;
            pendingRequest = null;
        }
        AutoPlayController task = this.loadTask;
        if (task != null) {
            task.cancel();
            this.loadTask = null;
        }
    }

    /**
     * Keeps timers alive on key presses and maps two keys to settings.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Action 0 is ACTION_DOWN. Each press restarts the 30 s panel timer in screenMode 3 and
        // the idle timers.
        if (event.getAction() == 0) {
            if (screenMode == 3) {
                Handler handler = messageHandler;
                PortraitActivityTask task = hidePanelRunnable;
                handler.removeCallbacks(task);
                if (screenMode == 3) {
                    handler.postDelayed(task, 30000L);
                }
            }
            resetIdleTimer();
        }
        // Only the down action of KEYCODE_F5 (135) and KEYCODE_SETTINGS (176) is consumed; their
        // key-ups and all other keys pass to the default handling.
        if (keyCode != 135 && keyCode != 176 || event.getAction() != 0) {
            return super.dispatchKeyEvent(event);
        }
        openSettingsIfAllowed();
        return true;
    }

    /**
     * Keeps timers alive on touches.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (event != null && event.getActionMasked() == 0) {
            if (screenMode == 3) {
                Handler handler = messageHandler;
                PortraitActivityTask task = hidePanelRunnable;
                handler.removeCallbacks(task);
                if (screenMode == 3) {
                    handler.postDelayed(task, 30000L);
                }
            }
            resetIdleTimer();
        }
        // The touch is never consumed here.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Adopts a newly ready web-player view.
     */
    @Override
    public final void onYouTubePlayerViewReady(YouTubePlayerView playerView) {
        if (ElveRioPlayerApplication.isYoutubePlayerWebEnabled && playerView != null && !isFinishingOrDestroyed()
                && this.youTubePlayerView != playerView) {
            // Ignored when the web player is off, the view is null or already adopted, or the
            // activity is ending. Otherwise the old player is released with keepLocal true, so an
            // in-progress web song waits for this view.
            releaseVideoPlayer(true);
            this.youTubePlayerView = playerView;
            PlayerLayoutParams options = EvoHomeClient.layoutFor(playerView);
            playerView.c(new YouTubeWebListener(this, playerView, (byte) 2), options);
        }
    }

    /**
     * Shows an expiry dialog with the given value.
     */
    public final void showExpiryDialog(int expiry) {
        ImageLoader helper = this.dialogHelper;
        TouchScreenRunnable exitAction = new TouchScreenRunnable(this, (byte) 3);
        Dialog previous = (MessageDialog) helper.dialog;
        if (previous != null) {
            previous.dismiss();
            helper.dialog = null;
        }
        // The dialog's action button runs exitAction; its other button only closes it.
        MessageDialog dialog = new MessageDialog(this, getString(R.string.app_expire) + ": " + expiry + ". "
                + getString(R.string.contact), R.string.exit, R.string.ok, exitAction);
        helper.dialog = dialog;
        dialog.show();
    }

    /**
     * Refreshes the play buttons and asks the server to announce the song, unless the activity is
     * ending.
     */
    public final void syncResumeState() {
        if (!isFinishingOrDestroyed()) {
            updatePlayButtons();
            HttpServerThread server = playbackController;
            if (server != null) {
                server.notifySongChanged();
            }
        }
    }

    /**
     * Run on every touch, key, click and text change.
     */
    public final void resetIdleTimer() {
        Handler handler = messageHandler;
        // Drops message 1037, restarts the 30 s panel timer in screenMode 3 and restarts the popup
        // hide timer.
        handler.removeMessages(1037);
        if (screenMode == 3) {
            PortraitActivityTask task = hidePanelRunnable;
            handler.removeCallbacks(task);
            if (screenMode == 3) {
                handler.postDelayed(task, 30000L);
            }
        }
        restartAutoHideTimer();
    }

    /**
     * Syncs the random switch, the play label and the theme grid with stored state.
     */
    public final void refreshControls() {
        updateBackgroundHint();
        if (loopSwitch != null) {
            // Random mode defaults to on when no VJ theme is selected.
            boolean defaultRandom = adController == null;
            boolean randomMode = getSharedPreferences("smart_karaoke_player", 0).getBoolean("key_vj_random_mode", defaultRandom);
            SwitchButton button = loopSwitch;
            if (button.isChecked != randomMode) {
                // Suppress the switch listener while the state is set from preferences.
                ignoreSwitchEvents = true;
                button.setChecked(randomMode);
                ignoreSwitchEvents = false;
            }
        }
        // The label is always reset to the play text.
        if (playButton != null && playButtonIcon != null) {
            TextView label = this.playButtonLabel;
            if (label != null) {
                label.setText(R.string.btn_play_text);
                playButtonIcon.setImageDrawable(getDrawable(R.drawable.ic_play_100));
            }
        }
        // Redraws the theme grid.
        BaseAdapter adapter = queueAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * RoomControl volume listener for the room's volume-down.
     */
    @Override
    public final void onMusicVolumeDown() {
        // Nothing happens while the stream is muted for a song change.
        if (!isMuted) {
            if ((ElveRioPlayerApplication.volume = audioManager.getStreamVolume(3)) > 0) {
                int level;
                // Same rule as decreaseVolume but based on maxVolume and the volume field. For
                // example, at 75 on a 75 maximum it goes to 72.
                if (ElveRioPlayerApplication.maxVolume == 75
                        && ElveRioPlayerApplication.volume == ElveRioPlayerApplication.maxVolume) {
                    level = 72;
                    ElveRioPlayerApplication.volume = 72;
                } else {
                    level = ElveRioPlayerApplication.volume - volumeStep;
                    ElveRioPlayerApplication.volume = level;
                }
                if (level < 0) {
                    ElveRioPlayerApplication.volume = 0;
                    level = 0;
                }
                // Snap the volume down to a multiple of the step.
                int rounded = ElveRioPlayerApplication.volume = (int) Math.floor((double) level / volumeStep) * volumeStep;
                audioManager.setStreamVolume(3, rounded, 0);
                Context context = ElveRioPlayerApplication.appContext;
                AppUtils.setIntPref(ElveRioPlayerApplication.volume, context, "key_volume");
            }
            // Unlike decreaseVolume, it does not call RoomControl.
            PlayerHud hud = this.mainView;
            int full = 100;
            if (hud != null) {
                if (ElveRioPlayerApplication.maxVolume == 75) {
                    int current = ElveRioPlayerApplication.volume;
                    int scaled = UiHelpers.computeOffset(current, volumeStep, 2, current);
                    int shown = current == ElveRioPlayerApplication.maxVolume ? 100 : scaled;
                    hud.showMessage(volumeLabel + " " + shown);
                } else {
                    hud.showMessage(volumeLabel + " " + ElveRioPlayerApplication.volume);
                }
            }
            if (ElveRioPlayerApplication.maxVolume == 75) {
                int current = ElveRioPlayerApplication.volume;
                int scaled = UiHelpers.computeOffset(current, volumeStep, 2, current);
                int shown = current != ElveRioPlayerApplication.maxVolume ? scaled : full;
                showMessage(volumeLabel + " " + shown);
                return;
            }
            showMessage(volumeLabel + " " + ElveRioPlayerApplication.volume);
        }
    }

    /**
     * Announces a changed queue.
     */
    public final void onQueueChanged() {
        HttpServerThread server = playbackController;
        if (server != null) {
            server.notifyQueueChanged();
        }
        refreshQueue();
        if (playerHubClient != null) {
            SongItem current = PlaylistManager.getInstance().first();
            // The hub gets the head song as a map, or null, plus the full queue, the play flag,
            // the audio mode and the clip range.
            Map map = current != null
                    ? MsgEnvelope.songMap(current.id, current.title, current.artist, current.videoId, current.thumbnailUrl)
                    : null;
            ArrayList list = PlaylistManager.getInstance().toSongMaps();
            PlayerHubClient client = playerHubClient;
            client.publishEvent(MsgEnvelope.queueChanged(client.getSid(), map, ElveRioPlayerApplication.playerState == 3,
                    ElveRioPlayerApplication.audioMode, clipStart, clipEnd, list));
        }
    }

    /**
     * Pauses the playing head song.
     */
    public final void pauseCurrentSong() {
        if (!isBusy) {
            Handler handler = messageHandler;
            // Refused while busy, during a song change (1022 pending), while waiting for the web
            // player, during a seek drag, with an empty queue, or when not in state 3.
            if (!handler.hasMessages(1022) && !awaitingPlayback && !isBlocked
                    && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()
                    && ElveRioPlayerApplication.playerState == 3) {
                // The session timer is paused even when KaraokeVideoPlayer then turns out not to
                // be playing.
                AutoPlayController timer = this.sessionTimer;
                if (timer != null) {
                    timer.pause();
                }
                // In native mode a player that is not playing ends the pause here.
                if (!isYouTubeMode && !playerController.isPlaying()) {
                    return;
                }
                AutoPlayController tracker = loadTask;
                if (tracker != null) {
                    tracker.pause();
                }
                // Pause time recorded; the stall and 1003 checks are removed.
                lastActionTime = System.currentTimeMillis();
                handler.removeMessages(1032);
                handler.removeMessages(1045);
                handler.removeMessages(1003);
                if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty()
                        && ElveRioPlayerApplication.playerState == 3) {
                    // State 4, paused; the server and the hub are told.
                    ElveRioPlayerApplication.playerState = 4;
                    if (isYouTubeMode) {
                        PlayerController player = this.activeRequest;
                        if (player != null) {
                            ((PlayerModel) player).pauseVideo();
                        }
                    } else {
                        playerController.pausePlayback(false);
                    }
                    if (playbackController != null) playbackController.setPlaying(false);
                    updatePlayButtons();
                    publishPlayState();
                }
                PlayerHud hud = this.mainView;
                if (hud != null) {
                    hud.showPaused();
                }
                // "Pause" stays on the overlay: 1005 is removed, so it does not fade until
                // resumed.
                isOverlayVisible = true;
                infoText.setText(getString(R.string.pause));
                overlayView.setVisibility(View.VISIBLE);
                handler.removeMessages(1005);
                // Pauses the room scene.
                RoomControl.getInstance().pauseScene();
            }
        }
    }

    /**
     * Queues a local catalogue song by native id.
     */
    public final boolean addLocalSong(int songId, boolean priority) {
        Handler handler = messageHandler;
        JNI.getInstance().ff74(songId);
        // Title and artist come from native ff69 and ff70; id and songId are both the native id.
        String title = JNI.getInstance().ff69(songId);
        String artist = JNI.getInstance().ff70(songId);
        SongItem song = new SongItem();
        song.id = song.songId = songId;
        song.title = title;
        song.artist = artist;
        // The status text appends the artist unless it is empty or "-".
        if (!AppUtils.isNullOrEmpty(artist) && !artist.equals("-")) {
            title = UiHelpers.concatThree(title, " - ", artist);
        }
        // A duplicate is refused.
        if (findQueuePosition(song) > 0) {
            return false;
        }
        retryCount = 0;
        handler.removeMessages(1022);
        handler.removeMessages(1023);
        handler.removeMessages(1024);
        // Priority (unless disabled) uses enqueue, otherwise append, with a matching status text.
        if (priority && !ElveRioPlayerApplication.disablePriority) {
            PlaylistManager.getInstance().enqueue(song);
            StringBuilder builder = new StringBuilder();
            setStatusText(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.priority, builder, " ", title));
        } else {
            PlaylistManager.getInstance().append(song);
            boolean licensed = ElveRioPlayerApplication.isLicensed;
            StringBuilder builder = new StringBuilder();
            setStatusText(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.resgister, builder, " ", title));
        }
        // The first queued song starts right away.
        if (((LinkedList) PlaylistManager.getInstance().items).size() == 1) {
            // The only queued song starts at once. The idle timers 1018 and 2003 are cancelled and
            // a 3 s 1022/1024 guard is armed.
            handler.removeMessages(1018);
            handler.removeMessages(2003);
            if (mainView != null && ElveRioPlayerApplication.getBanner() != null) {
                mainView.showBanner(ElveRioPlayerApplication.getBanner());
            }
            // The guard makes resetSessionAndUi skip during the next 3 s.
            handler.sendMessageDelayed(handler.obtainMessage(1022), 3000L);
            handler.sendMessageDelayed(handler.obtainMessage(1024), 3000L);
            if (isAutoPlay) {
                autoPlayPending = false;
            }
            isResumePending = false;
            // Stops and mutes the old state, then plays the song.
            prepareForNewSong();
            playTrack2(song);
            RoomControl.getInstance().autoSelectScene(title);
        } else if (isResumePending) {
            if (isAutoPlay) {
                autoPlayPending = false;
            }
            isResumePending = false;
            resetSessionAndUi();
        }
        // Announces the queue in every accepted case.
        onQueueChanged();
        return true;
    }

    /**
     * Resumes from pause or starts the head song.
     */
    public final void resumeOrStart() {
        if (!isBusy && !messageHandler.hasMessages(1022) && !awaitingPlayback && !isBlocked
                && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            // State 4 resumes the paused song; state 5 plays the head. Other states do nothing.
            int state = ElveRioPlayerApplication.playerState;
            if (state == 4) {
                resumeFromPause(false);
                return;
            }
            // State 5 plays the head song afresh.
            if (state == 5) {
                playTrack2(PlaylistManager.getInstance().first());
            }
        }
    }

    /**
     * Queues an online song; same flow as addLocalSong.
     */
    public final boolean addSong(SongItem song, boolean priority) {
        Handler handler = messageHandler;
        if (findQueuePosition(song) > 0) {
            return false;
        }
        retryCount = 0;
        handler.removeMessages(1022);
        handler.removeMessages(1023);
        handler.removeMessages(1024);
        // The id is assigned after the duplicate check and changes the passed song object.
        song.id = nextSongId++;
        String title = song.title;
        if (!AppUtils.isNullOrEmpty(song.artist) && !song.artist.equals("-")) {
            title = StringBuilders.of(title, " - ").append(song.artist).toString();
        }
        if (priority && !ElveRioPlayerApplication.disablePriority) {
            PlaylistManager.getInstance().enqueue(song);
            StringBuilder builder = new StringBuilder();
            setStatusText(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.priority, builder, " ", title));
        } else {
            PlaylistManager.getInstance().append(song);
            boolean licensed = ElveRioPlayerApplication.isLicensed;
            StringBuilder builder = new StringBuilder();
            setStatusText(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.resgister, builder, " ", title));
        }
        // The first queued song starts right away.
        if (((LinkedList) PlaylistManager.getInstance().items).size() == 1) {
            handler.removeMessages(1018);
            handler.removeMessages(2003);
            if (mainView != null && ElveRioPlayerApplication.getBanner() != null) {
                mainView.showBanner(ElveRioPlayerApplication.getBanner());
            }
            handler.sendMessageDelayed(handler.obtainMessage(1022), 3000L);
            handler.sendMessageDelayed(handler.obtainMessage(1024), 3000L);
            if (isAutoPlay) {
                autoPlayPending = false;
            }
            isResumePending = false;
            prepareForNewSong();
            playTrack2(song);
            // SoundCloud items choose the "nonstop" room scene instead of one matched by title.
            if (song.isSoundCloud) {
                RoomControl.getInstance().autoSelectScene("nonstop");
            } else {
                RoomControl.getInstance().autoSelectScene(title);
            }
        } else if (isResumePending) {
            if (isAutoPlay) {
                autoPlayPending = false;
            }
            isResumePending = false;
            resetSessionAndUi();
        }
        onQueueChanged();
        return true;
    }

    /**
     * position counts up-next rows, where row 0 is the first song after the head.
     */
    public final void promoteQueued(int position) {
        if (((LinkedList) PlaylistManager.getInstance().items).size() > 1 && position >= 0
                && position < ((LinkedList) PlaylistManager.getInstance().items).size() - 1) {
            // The head is never moved. With 4 queued songs, rows 0 to 2 map to indices 1 to 3.
            PlaylistManager.getInstance().moveToFront(position + 1);
            onQueueChanged();
        }
    }

    /**
     * RoomControl volume listener for volume up.
     */
    @Override
    public final void onMusicVolumeUp() {
        if (isRefreshing)
            return;

        ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3);
        // Limited by volumeLimit, with the same step and round-up as increaseVolume.
        if (ElveRioPlayerApplication.currentVolume < ElveRioPlayerApplication.volumeLimit) {
            ElveRioPlayerApplication.currentVolume += volumeStep;
            // Rounded up to a multiple of the step.
            ElveRioPlayerApplication.currentVolume = (int) Math.ceil((double) ElveRioPlayerApplication.currentVolume / volumeStep) * volumeStep;
            if (ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.volumeLimit)
                ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.volumeLimit;

            audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
            AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
        }

        // The 75-step rule here uses maxStreamVolume.
        if (mainView != null)
            if (ElveRioPlayerApplication.maxStreamVolume == 75) {
                int tempVolume;
                tempVolume = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                if (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume)
                    tempVolume = 100;

                mainView.showVolumeText((new StringBuilder()).append(volumeLabel).append(" ").append(tempVolume).toString());
            } else {
                mainView.showVolumeText((new StringBuilder()).append(volumeLabel).append(" ").append(ElveRioPlayerApplication.currentVolume).toString());
            }

        if (ElveRioPlayerApplication.maxStreamVolume == 75) {
            int tempSet;
            tempSet = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
            if (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume)
                tempSet = 100;

            showMessage((new StringBuilder()).append(volumeLabel).append(" ").append(tempSet).toString());
        } else {
            showMessage((new StringBuilder()).append(volumeLabel).append(" ").append(ElveRioPlayerApplication.currentVolume).toString());
        }
    }

    /**
     * Seeks the head song to a position in ms.
     */
    public final void seekTo(int seekPosition) {
        // Ignored for 2 s after a previous seek (1041 pending) or when the player is not ready.
        if (!messageHandler.hasMessages(1041) && isPlayerReady(PlaylistManager.getInstance().first())) {
            // Clears the scanner before seeking.
            if (scanner != null)
                scanner.clear();

            if (isLocalMode) {
                // The web player takes seconds, and only positions inside the duration; 90500 ms
                // becomes 90.5 s.
                if (activeRequest != null && seekPosition >= 0 && seekPosition < ((PlayerModel) activeRequest).durationMs)
                    ((PlayerModel) activeRequest).seekTo((float) seekPosition / 1000F);
            } else {
                playerController.seekTo(seekPosition);
            }
            // The new start is published even if the seek was rejected.
            clipStart = seekPosition;
            publishPlayState();
            messageHandler.removeMessages(1041);
            // Message 1041 is armed for 2 s.
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1041), 2000L);
        }
    }

    /**
     * Starts playing a song by picking its source type.
     */
    public final void playTrack2(SongItem song) {
        // The previous timer is cancelled and the scanner is scheduled for this song.
        if (playbackTimer != null)
            playbackTimer.cancel();
        if (scanner == null)
            scanner = new MediaSourceHelper(this);

        // The second argument is the opposite of isEnabled.
        scanner.schedule(
                song,
                !isEnabled,
                new PlaybackCallback(this, (byte) 6),
                new ErrorCallback(this, (byte) 6)
        );
        // The web state is reset before a source is chosen, so tryStartPlayback can set it again.
        messageHandler.removeMessages(1045);
        isLocalMode = false;
        isPaused = false;
        currentSongId = null;
        layoutMode = 2;
        if (activeRequest != null) {
            ((PlayerModel) activeRequest).pauseVideo();
        }
        if (youtubePlayerView != null) {
            youtubePlayerView.h();
            youtubePlayerView.setVisibility(View.INVISIBLE);
        }
        // Ids of 1000000 and above are online items; those below are resolved through JNI to a
        // path. For online YouTube items, a 1032 message is armed after youtubeCheckPlayErrorMs;
        // tryStartPlayback removes it again.
        if (song != null && song.id >= 1000000 && song.isYouTube) {
            messageHandler.sendMessageDelayed(
                    messageHandler.obtainMessage(1032),
                    ElveRioPlayerApplication.youtubeCheckPlayErrorMs
            );
        }
        // lastActionTime is reset.
        lastActionTime = 0L;
        // A null song ends as error 0, which moves on to the next song.
        if (song == null) {
            onPlaybackError(0, null);
            return;
        }

        if (mainView != null) {
            mainView.clearMessage();
        }
        if (hasOverlay) {
            hasOverlay = false;
            overlayView.setVisibility(View.INVISIBLE);
        }

        // The cap uses integer division. For example, default volume 40 gives a threshold of 30,
        // so a current volume of 35 is set to 40.
        if (gestureMode < 6 && ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.defaultVolume * 3 / 4) {
            ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.defaultVolume;
        }
        // Logs the song: SoundCloud items without the prefix, local ids by whether their path is a
        // .skp file or an http path.
        if (song.id >= 1000000) {
            if (song.isYouTube) {
                NasConnectionState nowPlaying = NasConnectionState.getSongLog(true);
                song.title.replace("[YouTube] ", "");
                nowPlaying.getClass();
            } else if (song.isSoundCloud) {
                String secondaryTitle = song.title.replace("[SoundCloud] ", "");
                NasConnectionState.getSongLog(true).logSoundCloudSong(
                        song.source,
                        secondaryTitle,
                        song.artist
                );
            }
        } else {
            JNI jni = JNI.getInstance();
            // The native path for a local id.
            String current = jni.ff74(song.id);
            if (current.endsWith(".skp")) {
                NasConnectionState.getSongLog(true).logSkpSong(
                        song.title + " - " + song.artist,
                        song.title,
                        song.artist
                );
            } else if (current.startsWith("http")) {
                if (!ElveRioPlayerApplication.isCloudKaraoke || !ElveRioPlayerApplication.songCloudEnabled || AppUtils.isNullOrEmpty(ElveRioPlayerApplication.songCloudListUrl)) {
                    NasConnectionState.getSongLog(true).logSkpSong(
                            song.title + " - " + song.artist,
                            song.title,
                            song.artist
                    );
                } else {
                    NasConnectionState.getSongLog(true).logCloudSong(
                            song.title + " - " + song.artist,
                            song.title,
                            song.artist
                    );
                }
            }
        }
        String songPath;
        // Local ids map their native path onto the storage root.
        if (song.id < 1000000) {
            JNI jni = JNI.getInstance();
            songPath = jni.ff74(song.id);
            if (ElveRioPlayerApplication.useElveRioFolder && !songPath.startsWith("http")) {
                // A leading '#' marks a path relative to songRootPath; the marker is dropped before
                // joining.
                if (songPath.charAt(0) == '#') {
                    songPath = ElveRioPlayerApplication.songRootPath + songPath.substring(1);
                } else {
                    int skIndex = songPath.indexOf("/elverio/");
                    // 14 is the length of "/elverio/", so the path after that folder is
                    // re-rooted under songRootPath. For example, "/x/elverio/a/b.skp" becomes
                    // songRootPath + "a/b.skp".
                    songPath = ElveRioPlayerApplication.songRootPath + songPath.substring(skIndex + 14);
                }
            }
            // App-folder mode keeps only the part after the first matching marker. For example a
            // path containing /KaraokeAndroid/ plus a.skp becomes songRootPath + "a.skp".
            if (ElveRioPlayerApplication.useAppFolder && !songPath.startsWith("http")) {
                if (songPath.charAt(0) == '#') {
                    songPath = ElveRioPlayerApplication.songRootPath + songPath.substring(1);
                } else if (songPath.contains("/SKPLAYER/")) {
                    int pIndex = songPath.indexOf("/SKPLAYER/");
                    songPath = ElveRioPlayerApplication.songRootPath + songPath.substring(pIndex + 10);
                } else if (songPath.contains("KaraokeAndroid4K")) {
                    int aIndex = songPath.indexOf("/KaraokeAndroid4K/");
                    songPath = ElveRioPlayerApplication.songRootPath + songPath.substring(aIndex + 18);
                } else {
                    int akIndex = songPath.indexOf("/KaraokeAndroid/");
                    songPath = ElveRioPlayerApplication.songRootPath + songPath.substring(akIndex + 16);
                }
            }
        } else {
            // Online songs use their source as the path.
            songPath = song.source;
        }

        boolean mainFlag = ElveRioPlayerApplication.appFlag;
        // Removes message 52.
        messageHandler.removeMessages(52);
        String titleLine = song.title;
        if (song.isSoundCloud) {
            RoomControl.getInstance().autoSelectScene("nonstop");
        } else {
            RoomControl.getInstance().autoSelectScene(titleLine);
        }
        // A title override by id wins; otherwise the artist is added unless blank or "-".
        SongTitleMap titles = ElveRioPlayerApplication.titleOverrides;
        if (titles.containsKey(song.id)) {
            titleLine = titleLine + " - " + (String) titles.get(song.id);
        } else if (!AppUtils.isBlank(song.artist) && !song.artist.equals("-")) {
            titleLine = titleLine + " - " + song.artist;
        }
        // Random fills show the random label; user choices show the title in capitals.
        if (isEnabled) {
            if (mainView != null) {
                StringBuilder builder = new StringBuilder();
                mainView.setHeader(
                        R.drawable.ic_action_play_header,
                        UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.random, builder,
                                ": ", titleLine)
                );
            }
        } else if (mainView != null) {
            mainView.setHeader(R.drawable.ic_action_play_header, titleLine.toUpperCase());
        }
        // State 3 is set before loading starts, so the play buttons show playing right away.
        ElveRioPlayerApplication.playerState = 3;
        if (playbackController != null) playbackController.setPlaying(true);
        if (playbackController != null) playbackController.notifySongChanged();
        updatePlayButtons();
        updateNowPlaying();
        // SoundCloud items play as audio: the surface is hidden, the artwork shown and the spinner
        // hidden.
        isResumePending = song.isSoundCloud;
        if (isResumePending) {
            hideSurfaceView();
            if (mainView != null) {
                mainView.showAudioArtwork(ElveRioPlayerApplication.getAudioBackground(this));
            }
        }
        // Video songs attach the secondary surface.
        if (!isResumePending)
            playerController.setSecondarySurface(videoSurface);
        // Video songs hide the HUD artwork and show the spinner.
        if (isResumePending) {
            loadingProgress.setVisibility(View.INVISIBLE);
        } else {
            if (mainView != null) {
                mainView.hideAudioArtwork();
            }
            if (loadingProgress.getVisibility() == View.INVISIBLE)
                loadingProgress.setVisibility(View.VISIBLE);
        }
        // hasStarted is set.
        hasStarted = true;
        if (isResumePending)
            playerController.unregisterSurface();
        if (song.id >= 1000000) {
            if (song.isSoundCloud) {
                // A SoundCloud user_music_ item plays its cached value directly; other SoundCloud
                // items are resolved with FormatResolveTask variant 0.
                if (song.source.startsWith("user_music_")) {
                    String cached = AppBridge.getInstance().getCachedValue(song.source);
                    playerController.setDirectStream(cached);
                    messageHandler.sendMessageDelayed(
                            messageHandler.obtainMessage(1003, 1, 0),
                            5000L
                    );
                } else {
                    pageIndex++;
                    (new FormatResolveTask(this, (byte) 0)).execute(
                            new String[]{song.source}
                    );
                }
            } else if (CacheManager.getInstance().containsEntry(song.source)) {
                // For a cached YouTube item, the cached local path is read.
                String localPath = CacheManager.getInstance().lookupEntry(song.source);
                // useHeaderLoader picks YtsHeaderLoader; otherwise a reachability check gets the
                // new attempt count, the song and the path.
                if (ElveRioPlayerApplication.useHeaderLoader) {
                    loadAttempts++;
                    (new YtsHeaderLoader(this, (byte) 5)).execute(
                            new String[]{localPath}
                    );
                } else {
                    loadAttempts++;
                    AppUtils.checkYoutubeReachable(
                            new UiEventDispatcher(
                                    this,
                                    loadAttempts,
                                    song,
                                    localPath,
                                    (byte) 7
                            )
                    );
                }
            } else {
                // Formats stored in the YtcIndexManager index.
                SongTitleMap cached = YtcIndexManager.getFormats(song.source);
                if (cached != null) {
                    // The URLs stored under keys 1360 and 2510 become the video and audio URLs.
                    String candidate = ((Format) cached.get(1360)).getUrl();
                    String sampleRate = ((Format) cached.get(2510)).getUrl();
                    // The song is marked ready and played, with message 1003 in 5 s.
                    song.isStreamReady = true;
                    playerController.setVideoAndAudioUrls(
                            candidate,
                            sampleRate,
                            false
                    );
                    messageHandler.sendMessageDelayed(
                            messageHandler.obtainMessage(1003, 1, 0),
                            5000L
                    );
                    awaitingPlayback = false;
                } else {
                    // Resolution runs directly while youtubePlayerWebPriority is within
                    // youtubePlayerAppPriority. Past that limit, the embedded player is tried first,
                    // and the resolver runs only if tryStartPlayback returns false.
                    if (ElveRioPlayerApplication.youtubePlayerWebPriority <= ElveRioPlayerApplication.youtubePlayerAppPriority || !tryStartPlayback(song)) {
                        // The app resolver is used when enabled, with the path and a counted
                        // attempt.
                        if (ElveRioPlayerApplication.isYoutubePlayerAppEnabled) {
                            loadAttempts++;
                            (new FormatResolveTask(
                                    this,
                                    (byte) 1
                            )).execute(
                                    new String[]{songPath}
                            );
                        } else {
                            // Without the app resolver, the web player is tried with the head;
                            // failure gives error 10005.
                            if (!tryStartPlayback(PlaylistManager.getInstance().first())) {
                                awaitingPlayback = false;
                                onPlaybackError(10005, null);
                            }
                        }
                    }
                }
            }
        } else if (songPath.startsWith("http")) {
            try {
                // For a local http path, the audio URL is the same path with ".mp4" replaced by
                // ".webm".
                String audioPath = songPath.replace(".mp4", ".webm");
                playerController.setVideoAndAudioUrls(
                        songPath,
                        audioPath,
                        true
                );
                messageHandler.sendMessageDelayed(
                        messageHandler.obtainMessage(1003, 1, 0),
                        5000L
                );
            } catch (Exception ex) {
                onPlaybackError(10005, null);
            }
        } else if (songPath.startsWith("smb://")) {
            // smb .skp files load through ShareTrackLoader, other smb files through SmbLoadTask.
            if (songPath.endsWith(".skp")) {
                scanTask = new ShareTrackLoader(this, (byte) 5);
                scanTask.execute(song.id);
            } else {
                SmbLoadTask loader = new SmbLoadTask(this, (byte) 7);
                loader.execute(song.id);
            }
        } else {
            if (songPath.endsWith(".skp")) {
                // Local .skp files are opened natively and their values read.
                boolean opened = JNI.getInstance().ff108(songPath);
                if (opened) {
                    JNI.getInstance().ff120(songPath);
                    int ib = JNI.getInstance().ff109();
                    int nb = JNI.getInstance().ff110();
                    int insize = JNI.getInstance().ff121();
                    int bitrate = JNI.getInstance().ff122();
                    int ip = JNI.getInstance().ff123();
                    int ft = JNI.getInstance().ff124();
                    // Every value must be positive (ib may be 0) and three must be below
                    // Integer.MAX_VALUE; otherwise error 10004.
                    if (ib >= 0 && nb > 0 && insize > 0 && bitrate > 0 && ip > 0 && ft > 0 && nb < Integer.MAX_VALUE && insize < Integer.MAX_VALUE && ip < Integer.MAX_VALUE) {
                        loadingProgress.setVisibility(View.INVISIBLE);
                        // The head is marked ready and the file played with the seven values.
                        PlaylistManager.getInstance().first().isStreamReady = true;
                        playerController.setRangedFile(
                                songPath,
                                ib,
                                nb,
                                insize,
                                bitrate,
                                ip,
                                ft
                        );
                        messageHandler.sendMessageDelayed(
                                messageHandler.obtainMessage(1003, 1, 0),
                                5000L
                        );
                    } else {
                        onPlaybackError(10004, null);
                    }
                } else {
                    onPlaybackError(10004, null);
                }
            } else {
                // Other local files play by path.
                playerController.setSourcePath(songPath);
            }
            // Message 1003 in 5 s.
            messageHandler.sendMessageDelayed(
                    messageHandler.obtainMessage(1003, 1, 0),
                    5000L
            );
        }
    }

    /**
     * Tries to hand a song to the web player.
     */
    public final boolean tryStartPlayback(SongItem song) {
        // Needs the web player enabled, not paused, a non-null song and a non-empty source.
        if (!ElveRioPlayerApplication.isYoutubePlayerWebEnabled || isPaused || song == null) {
            return false;
        }

        if (AppUtils.isNullOrEmpty(song.source)) {
            return false;
        }

        // Hands over when a request exists or the app resolver is off. A false return tells
        // playTrack2 to resolve another way.
        if (activeRequest != null || !ElveRioPlayerApplication.isYoutubePlayerAppEnabled) {
            isLocalMode = true;
            awaitingPlayback = true;
            layoutMode = 2;
            currentSongId = song.source;
            startStreamPlayback();
            // Removes the stall checks armed by playTrack2, then resumeCurrentSong loads or cues
            // the song.
            messageHandler.removeMessages(1032);
            messageHandler.removeMessages(1045);
            resumeCurrentSong();
            return true;
        }
        return false;
    }

    /**
     * Fills an empty queue with idle content; with songs queued it does nothing.
     */
    public final void onQueueEmpty() {
        if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty())
            return;

        // Same volume cap as playTrack2.
        if (gestureMode < 6 && ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.defaultVolume * 3 / 4) {
            ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.defaultVolume;
        }

        // The idle video, or a random catalogue item, plays with isEnabled and state 3 set.
        if (ElveRioPlayerApplication.idleVideoEnabled && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.idleVideoPath)) {
            isEnabled = true;
            ElveRioPlayerApplication.playerState = 3;
            if (mainView != null) {
                mainView.setHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
            }
            playerController.setSourcePath(ElveRioPlayerApplication.idleVideoPath);
        } else if (SoundCloudCatalog.getSecondary().items.size() > 0) {
            isEnabled = true;
            String tempPath = SoundCloudCatalog.getSecondary().getRandomItem();
            ElveRioPlayerApplication.playerState = 3;
            if (mainView != null) {
                mainView.setHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
            }
            playerController.setSourcePath(tempPath);
        } else {
            // Without idle content, the surface hides, the server is told nothing plays and the
            // prompt is shown.
            hideSurfaceView();
            if (playbackController != null) playbackController.notifySongChanged();
            if (playbackController != null) playbackController.setPlaying(false);
            updateNowPlaying();
            updatePlayButtons();
            if (mainView != null) {
                mainView.setHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
            }
        }
    }

    /**
     * Always shows the AC card. The argument, RoomControl.acSupported at both call sites, enables
     * or dims the AC controls.
     */
    public final void applyLayout(boolean isNight) {
        setVisibilityState(acCardView, 0);
        setVisibilityState(acUnavailableLabel, 8);
        setVisibilityState(acTempLabel, 0);
        setVisibilityState(acTempLayout, 0);
        setVisibilityState(acFanLowView, 0);
        setVisibilityState(acFanMediumView, 0);
        setVisibilityState(acFanHighView, 0);
        if (acCardView != null) {
            acCardView.setEnabled(true);
        }
        // Disabled AC controls are dimmed to 45 %.
        setEnabledDimmed(acTempDownButton, isNight);
        setEnabledDimmed(acTempUpButton, isNight);
        setEnabledDimmed(acFanLowView, isNight);
        setEnabledDimmed(acFanMediumView, isNight);
        setEnabledDimmed(acFanHighView, isNight);
        // The stage-light card gets width 0 and weight 3 with no side margins.
        View stageCard = findViewById(R.id.layoutStageLightCard);
        if (stageCard != null && stageCard.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) stageCard.getLayoutParams();
            // The params are written only when something differs, avoiding a relayout.
            if (lp.width != 0 || lp.weight != 3.0f || lp.leftMargin != 0 || lp.rightMargin != 0) {
                lp.width = 0;
                lp.weight = 3.0f;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                stageCard.setLayoutParams(lp);
            }
        }
    }

    /**
     * Keeps the surface and attaches it as the player's secondary output.
     */
    @Override
    public final void onSurfaceViewCreated(SurfaceView surfaceView) {
        videoSurface = surfaceView;
        playerController.setSecondarySurface(surfaceView);
    }

    /**
     * Moves past the finished head song.
     */
    public final void playNext() {
        // Drops the head first: callers reach here after the current song ends.
        PlaylistManager.getInstance().pollHead();
        if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            SongItem next = PlaylistManager.getInstance().peekHead();
            playTrack2(next);
        } else {
            // Empty queue: the scene pauses and the fallbacks run in order: idle video once,
            // catalogue filler, random local song, idle screen.
            RoomControl.getInstance().pauseScene();
            // The two storage-mode branches differ in one way. Here the auto-replay of local songs
            // requires ff82() > 0 to go with hasQueuedSongs, while the other branch checks
            // songCount instead.
            if (ElveRioPlayerApplication.useElveRioFolder || ElveRioPlayerApplication.useAppFolder) {
                // idleVideoShown makes the idle video play once only.
                if (ElveRioPlayerApplication.idleVideoEnabled && !ElveRioPlayerApplication.idleVideoShown && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.idleVideoPath)) {
                    ElveRioPlayerApplication.idleVideoShown = true;
                    if (playbackController != null) playbackController.notifySongChanged();
                    updateNowPlaying();
                    messageHandler.sendMessageDelayed(
                            messageHandler.obtainMessage(1018),
                            ElveRioPlayerApplication.idleVideoDelayMs
                    );
                } else if (ElveRioPlayerApplication.autoPlayMode < 1 && SoundCloudCatalog.getSecondary().items.size() > 0 && failCount < 1) {
                    // failCount rises only when ff82() > 0 and random play is on; otherwise the
                    // filler can be chosen again next time.
                    if (JNI.getInstance().ff82() > 0 && hasQueuedSongs) {
                        failCount++;
                    }
                    if (playbackController != null) playbackController.notifySongChanged();
                    updateNowPlaying();
                    messageHandler.sendMessageDelayed(
                            messageHandler.obtainMessage(1018),
                            ElveRioPlayerApplication.idleVideoDelayMs
                    );
                } else if (ElveRioPlayerApplication.autoPlayMode < 2 && JNI.getInstance().ff82() > 0 && hasQueuedSongs) {
                    // A random local song: the queue is cleared and refilled through
                    // addCurrentSong, and 1023 is removed the first time.
                    if (!isEnabled) {
                        messageHandler.removeMessages(1023);
                    }
                    isEnabled = true;
                    PlaylistManager.getInstance().clear();
                    addCurrentSong();
                } else {
                    // Idle screen: auto mode ends and message 2003 fires after idleScreenDelayMs.
                    isRefreshing = false;
                    isEnabled = false;
                    hideSurfaceView();
                    if (playbackController != null) playbackController.notifySongChanged();
                    if (playbackController != null) playbackController.setPlaying(false);
                    updateNowPlaying();
                    updatePlayButtons();
                    messageHandler.removeMessages(2003);
                    messageHandler.sendMessageDelayed(
                            messageHandler.obtainMessage(2003),
                            ElveRioPlayerApplication.idleScreenDelayMs
                    );
                    if (mainView != null) {
                        // The header asks for a QR scan when the hub is connected without a
                        // session id.
                        if (playerHubClient != null && playerHubClient.isConnected() && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hubSessionId)) {
                            mainView.setHeader(
                                    0,
                                    ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song)
                            );
                        } else {
                            mainView.setHeader(
                                    0,
                                    ElveRioPlayerApplication.appContext.getString(R.string.please_select_song)
                            );
                        }
                    }
                    // Processes the song log.
                    NasConnectionState.getSongLog(false).processSongLog();
                }
            } else if (ElveRioPlayerApplication.idleVideoEnabled && !ElveRioPlayerApplication.idleVideoShown && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.idleVideoPath)) {
                ElveRioPlayerApplication.idleVideoShown = true;
                if (playbackController != null) playbackController.notifySongChanged();
                updateNowPlaying();
                messageHandler.sendMessageDelayed(
                        messageHandler.obtainMessage(1018),
                        ElveRioPlayerApplication.idleVideoDelayMs
                );
            } else if (ElveRioPlayerApplication.autoPlayMode < 1 && SoundCloudCatalog.getSecondary().items.size() > 0 && failCount < 1) {
                // Outside storage mode the filler always counts an attempt.
                failCount++;
                if (playbackController != null) playbackController.notifySongChanged();
                updateNowPlaying();
                messageHandler.sendMessageDelayed(
                        messageHandler.obtainMessage(1018),
                        ElveRioPlayerApplication.idleVideoDelayMs
                );
            } else if (ElveRioPlayerApplication.autoPlayMode < 2 && hasQueuedSongs && ElveRioPlayerApplication.songCount > 0) {
                // Here the random path checks songCount instead of ff82().
                if (!isEnabled) {
                    messageHandler.removeMessages(1023);
                }
                isEnabled = true;
                PlaylistManager.getInstance().clear();
                addCurrentSong();
            } else {
                isRefreshing = false;
                isEnabled = false;
                hideSurfaceView();
                if (playbackController != null) playbackController.notifySongChanged();
                if (playbackController != null) playbackController.setPlaying(false);
                updateNowPlaying();
                updatePlayButtons();
                messageHandler.removeMessages(2003);
                messageHandler.sendMessageDelayed(
                        messageHandler.obtainMessage(2003),
                        ElveRioPlayerApplication.idleScreenDelayMs
                );
                if (mainView != null) {
                    if (playerHubClient != null && playerHubClient.isConnected() && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hubSessionId)) {
                        mainView.setHeader(
                                0,
                                ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song)
                        );
                    } else {
                        mainView.setHeader(
                                0,
                                ElveRioPlayerApplication.appContext.getString(R.string.please_select_song)
                        );
                    }
                }
                NasConnectionState.getSongLog(false).processSongLog();
            }
        }

        // Announces the queue in every case.
        onQueueChanged();
    }

    /**
     * Refreshes the now-playing texts, cover and bottom bar.
     */
    public final void updateNowPlaying() {
        // The loading view is hidden first.
        loadingView.setVisibility(View.INVISIBLE);

        SongItem currentTrack = PlaylistManager.getInstance().first();

        if (selectedTitleLabel != null && artistView != null) {
            if (currentTrack == null) {
                setTextIfChanged(selectedTitleLabel, getString(R.string.please_select_song));
                setTextIfChanged(artistView, "");
            } else {
                // The title is shown in capitals and the artist with words capitalized; empty
                // values show as blank.
                String titleText = AppUtils.isNullOrEmpty(currentTrack.title) ? "" : currentTrack.title.toUpperCase();
                String artistText = AppUtils.isNullOrEmpty(currentTrack.artist) ? "" : EvoHomeClient.capitalizeWords(currentTrack.artist);
                setTextIfChanged(selectedTitleLabel, titleText);
                setTextIfChanged(artistView, artistText);
            }
        }

        // The cover shows the default thumbnail when nothing plays.
        bindTrackThumbnail(coverThumbnail, currentTrack);

        setProgressVisible(currentTrack != null);
        if (currentTrack == null) {
            return;
        }

        // The bar resets to zero; updateProgress fills it later.
        updateVolumeBar(bottomSeekBar, bottomTimeView, 0, 0, "00:00 | 00:00");
    }



    /**
     * Starts auto mode once: when already on, nothing happens; otherwise the queue is cleared and
     * the next fill runs.
     */
    public final void stopPlayback3() {
        if (this.isEnabled) {
            return;
        }
        this.isEnabled = true;

        PlaylistManager.getInstance().clear();
        resetSessionAndUi();
    }

    /**
     * Only page 0 shows the empty-result state.
     */
    public final void updateResultsView() {
        if (this.currentTab != 0) {
            return;
        }
        // The empty state needs no results and isAnimating false.
        boolean showEmpty = !this.isAnimating && this.resultAdapter.getCount() == 0;
        this.dialogView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        String emptyMessage = "";
        if (showEmpty) {
            emptyMessage = getString(R.string.no_result);
            emptyMessage = emptyMessage + ": \"" + this.defaultInput.getText() + "\"";
        }
        this.emptyText.setText(emptyMessage);
        // The YouTube search button shows only when YouTube is enabled.
        this.closeButton2.setVisibility(buildPlaybackConfig().preferred ? View.VISIBLE : View.GONE);
    }


    /**
     * Adds one random local song from native ff97.
     */
    public final void addCurrentSong() {
        // -1 means none and ends auto mode.
        int songId = JNI.getInstance().ff97();
        if (songId != -1) {
            String filePath = JNI.getInstance().ff74(songId);
            boolean fileExists = true;
            // smb and http paths are not checked; local paths are mapped onto the storage root and
            // must exist.
            if (!filePath.startsWith("smb") && !filePath.startsWith("http")) {
                String convertedPath = filePath;

                // Map the stored song path onto the current storage root
                if (ElveRioPlayerApplication.useElveRioFolder) {
                    if (convertedPath.charAt(0) == '#') {
                        convertedPath = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(convertedPath.substring(1)).toString();
                    } else {
                        int idx = convertedPath.indexOf("/elverio/");
                        // 14 is the length of "/elverio/", so only the part after the marker
                        // is kept under l.
                        convertedPath = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(convertedPath.substring(idx + 14)).toString();
                    }
                }

                if (ElveRioPlayerApplication.useAppFolder && !convertedPath.startsWith("http")) {
                    if (convertedPath.charAt(0) == '#') {
                        convertedPath = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(convertedPath.substring(1)).toString();
                    } else if (convertedPath.contains("/SKPLAYER/")) {
                        int idx = convertedPath.indexOf("/SKPLAYER/");
                        convertedPath = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(convertedPath.substring(idx + 10)).toString();
                    } else if (convertedPath.contains("KaraokeAndroid4K")) {
                        int idx = convertedPath.indexOf("/KaraokeAndroid4K/");
                        convertedPath = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(convertedPath.substring(idx + 18)).toString();
                    } else {
                        int idx = convertedPath.indexOf("/KaraokeAndroid/");
                        convertedPath = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(convertedPath.substring(idx + 16)).toString();
                    }
                }

                // A missing file ends auto mode instead of queuing it.
                fileExists = new File(convertedPath).exists();
            }

            if (fileExists) {
                SongItem newItem = new SongItem();
                // id and songId are both the native id; title and artist come from ff69 and ff70.
                newItem.id = newItem.songId = songId;
                newItem.title = JNI.getInstance().ff69(songId);
                newItem.artist = JNI.getInstance().ff70(songId);
                PlaylistManager.getInstance().append(newItem);

                // A pending queue turns autoPlay off.
                if (this.isQueuePending) {
                    this.autoPlay = false;
                }

                // A sole queued song starts at once.
                if (((LinkedList) PlaylistManager.getInstance().items).size() == 1) {
                    playTrack2(newItem);
                }
                onQueueChanged();
            } else {
                this.isEnabled = false;
            }
        } else {
            this.isEnabled = false;
        }
    }

    @Override
    public final void onBackPressed() {
        // An open on-screen keyboard is only closed.
        if (this.bannerView != null && this.bannerView.isKeyboardVisible()) {
            hideKeyboard(this.activeInputEdit);
        } else {
            // onPause then skips resumeFromPause.
            this.exitPending = true;
            Handler handler = this.messageHandler;
            // Three quick back presses open the settings
            if (handler.hasMessages(32)) {
                this.backPressCount++;
                handler.removeMessages(32);
                // The counter only grows while a message 32 is pending, and the first press sets
                // it to 1. So it reaches 3 on the third press, with each press coming within 300
                // ms of the one before.
                if (this.backPressCount >= 3) {
                    this.backPressCount = 0;
                    openSettingsIfAllowed();
                } else {
                    // Re-arming the 300 ms window on every press keeps the sequence alive; if it
                    // lapses, the next press starts over at 1.
                    handler.sendMessageDelayed(handler.obtainMessage(32), 300L);
                }
            } else {
                this.backPressCount = 1;
                handler.sendMessageDelayed(handler.obtainMessage(32), 300L);
            }
        }
    }

    /**
     * Handles every button on the screen by view id.
     */
    @Override
    public void onClick(View view) {
        // Any tap restarts the idle timers first.
        resetIdleTimer();
        switch (view.getId()) {
            // Clears the HDD input and reopens the keyboard.
            case R.id.btnDelete:
                if (this.defaultInput.getText().length() > 0) {
                    this.defaultInput.setText("");
                }
                showKeyboard(this.defaultInput);
                return;
            case R.id.btnSearch:
                showKeyboard(this.defaultInput);
                return;
            case R.id.btnSearchSoundCloud:
                showKeyboard(this.etSearchUrl);
                return;
            // Moves the HDD query to the YouTube page.
            case R.id.btnSearchOnYouTube:
                isDirty = true;
                String obj = this.defaultInput.getText().toString();
                // Unless the YouTube page is already shown, it opens it, writes the query there
                // and searches.
                if (!isTabActive(3)) {
                    hasFocus = true;
                    showLocalTab();
                    // isFirstTextChange false keeps this edit from starting a suggestion search.
                    isFirstTextChange = false;
                    this.etSearchSong.setText(obj);
                    searchQuery();
                }
                // Clears the HDD input and its empty state.
                this.defaultInput.setText("");
                JNI.getInstance().ff62("");
                this.resultAdapter.notifyDataSetChanged();
                this.dialogView.setVisibility(View.INVISIBLE);
                this.emptyText.setText("");
                return;
            // Toggles the field between empty and the "KARAOKE " prefix.
            case R.id.btnDeleteYouTube:
                EditText editText = this.etSearchSong;
                if (editText != null && editText.getText().length() != 0) {
                    String trim = this.etSearchSong.getText().toString().trim();
                    isFirstTextChange = false;
                    // A bare "karaoke" in any case clears it; other text is replaced by "KARAOKE "
                    // with the cursor at the end.
                    if ("KARAOKE".equalsIgnoreCase(trim)) {
                        this.etSearchSong.setText("");
                    } else {
                        this.etSearchSong.setText("KARAOKE ");
                        EditText editText2 = this.etSearchSong;
                        editText2.setSelection(editText2.getText().length());
                    }
                    View listView = this.listSuggestionsAlt;
                    if (listView != null) {
                        listView.setVisibility(View.GONE);
                    }
                }
                showKeyboard(this.etSearchSong);
                return;
            case R.id.btnDeleteSoundCloud:
                if (this.etSearchUrl.getText().length() > 0) {
                    this.etSearchUrl.setText("");
                }
                showKeyboard(this.etSearchUrl);
                return;
            // selectTab(3) opens page 1.
            case R.id.btnSearchYouTube:
                selectTab(3);
                showKeyboard(this.etSearchSong);
                return;
            // Opens page 0; the first visit searches, later visits refresh the empty state.
            case R.id.btnTabHDD:
                if (!isTabActive(2)) {
                    switchTab(0);
                    if (!this.hddTabInitialized) {
                        this.hddTabInitialized = true;
                        searchKeyword();
                        return;
                    }
                    updateResultsView();
                    return;
                }
                return;
            // Opens the YouTube page.
            case R.id.btnTabYouTube:
                showLocalTab();
                return;
            // Opens the SoundCloud page.
            case R.id.btnTabSoundCloud:
                showSongListTab();
                return;
            case R.id.btnTabRoomControl:
                this.messageHandler.removeCallbacks(this.hidePanelRunnable);
                if (this.dialogView.getVisibility() == 0) {
                    this.dialogView.setVisibility(View.INVISIBLE);
                    this.emptyText.setText("");
                }
                if (this.loadingProgress.getVisibility() == 0) {
                    this.loadingProgress.setVisibility(View.INVISIBLE);
                }
                this.leftTabIndicator.setBackgroundColor(getResources().getColor(R.color.light));
                this.filterPanel.setBackgroundColor(getResources().getColor(R.color.light));
                getResources().getColor(R.color.light);
                throw null;
            case R.id.btnTabTheme:
                this.messageHandler.removeCallbacks(this.hidePanelRunnable);
                if (this.dialogView.getVisibility() == 0) {
                    this.dialogView.setVisibility(View.INVISIBLE);
                    this.emptyText.setText("");
                }
                if (this.loadingProgress.getVisibility() == 0) {
                    this.loadingProgress.setVisibility(View.INVISIBLE);
                }
                hideKeyboard(this.themeSelectionInput);
                loadVjThemes();
                updateBackgroundHint();
                this.leftTabIndicator.setBackgroundColor(getResources().getColor(R.color.light));
                this.filterPanel.setBackgroundColor(getResources().getColor(R.color.light));
                getResources().getColor(R.color.colorPrimary);
                throw null;
            // Volume buttons.
            case R.id.btnVolumeDown:
                decreaseVolume();
                return;
            case R.id.btnVolumeUp:
                increaseVolume();
                return;
            case R.id.btnSelectedPlayPause:
            case R.id.btnPlayPause:
                // Player state 3 (playing) pauses. Other states resume if possible.
                if (ElveRioPlayerApplication.playerState == 3) {
                    pauseCurrentSong();
                    return;
                } else {
                    resumeOrStart();
                    return;
                }
            // Blocked while the score shows (isLoaded).
            case R.id.btnSelectedReplay:
            case R.id.btnReplay:
                // Seeks to 0.
                if (this.isLoaded) {
                    return;
                }
                seekTo(0);
                return;
            // Blocked while the score shows; otherwise plays the next song.
            case R.id.btnSelectedNext:
            case R.id.btnNext:
                if (this.isLoaded) {
                    return;
                }
                playNext();
                return;
            // Toggles the karaoke switch; its listener handles the change.
            case R.id.filterYouTube:
                this.autoPlaySwitch.setChecked(!this.autoPlaySwitch.isChecked());
                return;
            case R.id.filterTheme:
                SwitchButton switchButton = this.loopSwitch;
                if (switchButton != null) {
                    switchButton.setChecked(!switchButton.isChecked());
                    return;
                }
                return;
            // Adds the selected song normally.
            case R.id.btnRes:
                onAddRequested(false);
                return;
            // Adds it with priority.
            case R.id.btnRes1st:
                onAddRequested(true);
                return;
            case R.id.btnThemePlayStop:
                return;
            // Opens a list of keyboards.
            case R.id.btnKeyboard1:
            case R.id.btnKeyboard2:
            case R.id.btnKeyboard3: {
                ImageLoader keyboardManager = this.dialogManager;
                int selected = this.currentKeyboardIndex;
                SoftInputModeListener keyboardListener = new SoftInputModeListener(this);
                // A previous dialog is dismissed first.
                Dialog previousDialog = (ProgressDialog2) keyboardManager.currentDialog;
                if (previousDialog != null) {
                    previousDialog.dismiss();
                    keyboardManager.currentDialog = null;
                }
                ProgressDialog2 keyboardDialog = new ProgressDialog2(keyboardManager, true);
                keyboardManager.currentDialog = keyboardDialog;
                TouchScreenV2PortraitActivity owner = (TouchScreenV2PortraitActivity) keyboardManager.activity;
                keyboardDialog.setHeader(owner.getString(R.string.choose_keyboard));
                String[] keyboards = owner.getResources().getStringArray(R.array.choose_keyboard_array);
                for (int index = 0; index < keyboards.length; index++) {
                    // The current keyboard is marked with a check mark
                    View option = keyboardDialog.addOption((selected == index ? "\u2713  " : "") + keyboards[index],
                            selected == index);
                    // Each option is tagged and reports its index to the listener.
                    option.setTag("keyboard-" + index);
                    option.setOnClickListener(new OptionClickListener(keyboardDialog, keyboardListener, index, (byte) 2));
                }
                // Cancel only closes the dialog.
                View cancelOption = keyboardDialog.addOption(owner.getString(R.string.cancel), false);
                cancelOption.setTag("cancel");
                cancelOption.setOnClickListener(new DialogCancelClickListener(keyboardDialog, (byte) 0));
                keyboardDialog.show();
                return;
            }
            // Closes the other popups, then opens the theme popup.
            case R.id.btnOpenThemePopup:
                resetViews();
                if (this.controlsView != null) {
                    hideKeyboard(this.etSearchSong);
                    refreshControls();
                    updateBackgroundHint();
                    GridView gridView = this.themeGrid;
                    if (gridView != null) {
                        gridView.setVisibility(View.VISIBLE);
                    }
                    setPanelVisibility(this.controlsView, View.VISIBLE);
                    restartAutoHideTimer();
                    return;
                }
                return;
            // When room control is not connected, only a connection check runs.
            case R.id.btnOpenRoomControlPopup:
                if (!RoomControl.getInstance().connected) {
                    RoomControl.getInstance().checkConnection();
                    return;
                }
                resetViews();
                if (this.leftPanel != null) {
                    hideKeyboard(this.etSearchSong);
                    refreshControlStates();
                    setPanelVisibility(this.leftPanel, View.VISIBLE);
                    restartAutoHideTimer();
                    return;
                }
                return;
            // gridRows is the chosen up-next row.
            case R.id.btnQueueMoveFirst:
                // Row 0 is already first, so only rows above 0 move.
                if (this.gridRows > 0) {
                    PlaylistManager.getInstance().moveToFront(this.gridRows + 1);
                    onQueueChanged();
                    return;
                }
                return;
            // Moves a row up one place.
            case R.id.btnQueueMoveUp:
                if (this.gridRows > 0) {
                    // Example: gridRows 2 swaps queue indices 3 and 2; the head is never swapped.
                    PlaylistManager.getInstance().swap(this.gridRows + 1, this.gridRows);
                    onQueueChanged();
                    return;
                }
                return;
            // Removes the chosen row.
            case R.id.btnQueueRemove:
                moveToQueueItem(this.gridRows);
                return;
            // Opens settings behind a password.
            case R.id.btnOpenSettings:
            case R.id.btnSettings1:
            case R.id.btnSettings2:
            case R.id.btnSettings3:
            case R.id.btnSettings4:
                // Only when ff116 allows it.
                if (JNI.getInstance().ff116()) {
                    this.isChatOpen = true;
                    int i = this.currentTab;
                    // Tab indices map to inputs: 0 is defaultInput, 1 is etSearchSong, 2 is
                    // themeSelectionInput, 3 is etSearchUrl.
                    if (i == 0) {
                        hideKeyboard(this.defaultInput);
                    } else if (i == 1) {
                        hideKeyboard(this.etSearchSong);
                    } else if (i == 2) {
                        hideKeyboard(this.themeSelectionInput);
                    } else if (i == 3) {
                        hideKeyboard(this.etSearchUrl);
                    }
                    // Hides the keyboard of the current page and the on-screen keyboard.
                    hideKeyboard(this.activeInputEdit);
                    if (this.btnFullscreen != null) {
                        this.btnFullscreen.setSelected(true);
                    }
                    ImageLoader imageLoader = this.dialogManager;
                    // On accept, ConditionPredicate runs; on cancel, TouchScreenRunnable variant
                    // 2.
                    ConditionPredicate onAccept = new ConditionPredicate(this, (byte) 1);
                    TouchScreenRunnable onCancel = new TouchScreenRunnable(this, (byte) 2);
                    // A previous dialog is dismissed first.
                    Dialog dialog = (ProgressDialog2) imageLoader.currentDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        imageLoader.currentDialog = null;
                    }
                    ProgressDialog2 settingsDialog = new ProgressDialog2(imageLoader, true);
                    imageLoader.currentDialog = settingsDialog;
                    settingsDialog.setOnCancelListener(new DialogCancelListener(onCancel, (byte) 4));
                    TouchScreenV2PortraitActivity activity = (TouchScreenV2PortraitActivity) imageLoader.activity;
                    // The password pane is added to the dialog.
                    PasswordPane signInPane = new PasswordPane(activity,
                            new PasswordCheckConsumer(imageLoader, onAccept, settingsDialog),
                            new SwitchRunnable(settingsDialog, (byte) 29));
                    settingsDialog.passwordPane = signInPane;
                    signInPane.addOnLayoutChangeListener(new LayoutChangeListener(settingsDialog, (byte) 5));
                    settingsDialog.container.addView(settingsDialog.passwordPane, new LinearLayout.LayoutParams(-1, -2));
                    settingsDialog.show();
                    return;
                } else {
                    this.isChatOpen = false;
                    setStatusText(getString(R.string.please_wait_a_moment));
                    return;
                }
            // Opens the selected-songs popup with fresh counts.
            case R.id.btnOpenSelectedPopup:
                resetViews();
                if (this.controlView != null) {
                    hideKeyboard(this.etSearchSong);
                    updateQueueCount();
                    updateNowPlaying();
                    cancelPendingHide();
                    setPanelVisibility(this.controlView, View.VISIBLE);
                    restartAutoHideTimer();
                    return;
                }
                return;
            // Toggles karaoke and music tracks.
            case R.id.btnMic: {
                // Only local songs (id below 1000000) switch tracks.
                if (PlaylistManager.getInstance().first() != null
                        && PlaylistManager.getInstance().first().id < 1000000) {
                    // Taps arriving within a second of the previous one are ignored
                    if (!this.messageHandler.hasMessages(1023)) {
                        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(1023), 1000L);
                        // Needs more than one track.
                        if (this.videoPlayer.getTrackCount() > 1) {
                            int newMode;
                            // Mode 0 (karaoke) selects track 1 and mode 1 (music) track 0.
                            if (ElveRioPlayerApplication.audioMode == 0) {
                                ElveRioPlayerApplication.audioMode = 1;
                                newMode = 1;
                            } else {
                                ElveRioPlayerApplication.audioMode = 0;
                                newMode = 0;
                            }
                            // newMode 1 selects track 0; newMode 0 selects track 1.
                            this.videoPlayer.selectAudioTrack(newMode != 1 ? 1 : 0);
                            PlayerHud hud = this.mainView;
                            // The mode name shows on the HUD and on the overlay.
                            if (ElveRioPlayerApplication.audioMode == 0) {
                                if (hud != null) {
                                    hud.showMode("KARAOKE");
                                }
                                showMessage("KARAOKE");
                            } else {
                                if (hud != null) {
                                    hud.showMode("MUSIC");
                                }
                                showMessage("MUSIC");
                            }
                        }
                        // The mode is broadcast even when no track changed.
                        sendRemoteCommand((byte) ElveRioPlayerApplication.audioMode);
                    }
                    return;
                }
                // Online songs only broadcast the current mode.
                sendRemoteCommand((byte) ElveRioPlayerApplication.audioMode);
                return;
            }
            // Microphone and effect volume buttons go to RoomControl and then refresh the
            // controls.
            case R.id.btnMicVolUp:
                RoomControl.getInstance().increaseMicVolume();
                refreshControlStates();
                return;
            case R.id.btnMicVolDown:
                RoomControl.getInstance().decreaseMicVolume();
                refreshControlStates();
                return;
            case R.id.btnEffectVolUp:
                RoomControl.getInstance().increaseEffectVolume();
                refreshControlStates();
                return;
            case R.id.btnEffectVolDown:
                RoomControl.getInstance().decreaseEffectVolume();
                refreshControlStates();
                return;
            // Light presets 0 to 9.
            case R.id.btnLightPreset0:
                UiHelpers.resetV2Portrait(0, this);
                return;
            case R.id.btnLightPreset1:
                UiHelpers.resetV2Portrait(1, this);
                return;
            case R.id.btnLightPreset2:
                UiHelpers.resetV2Portrait(2, this);
                return;
            case R.id.btnLightPreset3:
                UiHelpers.resetV2Portrait(3, this);
                return;
            case R.id.btnLightPreset4:
                UiHelpers.resetV2Portrait(4, this);
                return;
            case R.id.btnLightPreset5:
                UiHelpers.resetV2Portrait(5, this);
                return;
            case R.id.btnLightPreset6:
                UiHelpers.resetV2Portrait(6, this);
                return;
            case R.id.btnLightPreset7:
                UiHelpers.resetV2Portrait(7, this);
                return;
            case R.id.btnLightPreset8:
                UiHelpers.resetV2Portrait(8, this);
                return;
            case R.id.btnLightPreset9:
                UiHelpers.resetV2Portrait(9, this);
                return;
            // Scene stop and scene clear.
            case R.id.btnLightStop:
                RoomControl.getInstance().stopScene();
                refreshControlStates();
                return;
            case R.id.btnLightAuto:
                RoomControl.getInstance().clearScene();
                refreshControlStates();
                return;
            // Dimmer levels: very low 0, low 1, medium 2, high 3, very high 4.
            case R.id.btnLightLow:
                RoomControl.getInstance().setDimmer(1);
                refreshControlStates();
                return;
            case R.id.btnLightMedium:
                RoomControl.getInstance().setDimmer(2);
                refreshControlStates();
                return;
            case R.id.btnLightHigh:
                RoomControl.getInstance().setDimmer(3);
                refreshControlStates();
                return;
            case R.id.btnLightVeryLow:
                RoomControl.getInstance().setDimmer(0);
                refreshControlStates();
                return;
            case R.id.btnLightVeryHigh:
                RoomControl.getInstance().setDimmer(4);
                refreshControlStates();
                return;
            // Scene buttons 1 to 3 send 0 to 2.
            case R.id.btnLightScene1:
                RoomControl.getInstance().setScene(0);
                refreshControlStates();
                return;
            case R.id.btnLightScene2:
                RoomControl.getInstance().setScene(1);
                refreshControlStates();
                return;
            case R.id.btnLightScene3:
                RoomControl.getInstance().setScene(2);
                refreshControlStates();
                return;
            // Fog toggles on its current state.
            case R.id.btnFogAction:
                RoomControl instance = RoomControl.getInstance();
                if (instance.fogActive) {
                    instance.stopFog();
                } else {
                    instance.startFog();
                }
                refreshControlStates();
                return;
            // Room music volume.
            case R.id.btnMusicVolUp:
                RoomControl.getInstance().increaseMusicVolume();
                refreshControlStates();
                return;
            case R.id.btnMusicVolDown:
                RoomControl.getInstance().decreaseMusicVolume();
                refreshControlStates();
                return;
            // Room audio modes 1 to 6.
            case R.id.btnAudioMode1:
                RoomControl.getInstance().selectMode1();
                refreshControlStates();
                return;
            case R.id.btnAudioMode2:
                RoomControl.getInstance().selectMode2();
                refreshControlStates();
                return;
            case R.id.btnAudioMode3:
                RoomControl.getInstance().selectMode3();
                refreshControlStates();
                return;
            case R.id.btnAudioMode4:
                RoomControl.getInstance().selectMode4();
                refreshControlStates();
                return;
            case R.id.btnAudioMode5:
                RoomControl.getInstance().selectMode5();
                refreshControlStates();
                return;
            case R.id.btnAudioMode6:
                RoomControl.getInstance().selectMode6();
                refreshControlStates();
                return;
            // AC temperature.
            case R.id.btnAcTempUp:
                RoomControl.getInstance().increaseAcTemp();
                refreshControlStates();
                return;
            case R.id.btnAcTempDown:
                RoomControl.getInstance().decreaseAcTemp();
                refreshControlStates();
                return;
            // AC fan: low 0, medium 1, high 2.
            case R.id.btnAcFanLow:
                RoomControl.getInstance().setAcFan(0);
                refreshControlStates();
                return;
            case R.id.btnAcFanMedium:
                RoomControl.getInstance().setAcFan(1);
                refreshControlStates();
                return;
            case R.id.btnAcFanHigh:
                RoomControl.getInstance().setAcFan(2);
                refreshControlStates();
                return;
            default:
                return;
        }
    }

    /**
     * Called when a song ends.
     */
    @Override
    public final void onComplete() {
        // Cancels the timers and drops the download server.
        AutoPlayController autoPlay = this.loadTask;
        if (autoPlay != null) {
            autoPlay.reset();
        }
        MediaSourceHelper autoHideTask = this.autoHideTask;
        if (autoHideTask != null) {
            autoHideTask.resetTimer();
        }
        Handler handler = this.messageHandler;
        handler.removeMessages(52);
        handler.removeMessages(1022);
        handler.removeMessages(1023);
        handler.removeMessages(1024);
        // Stops and drops the download server.
        FileStreamServer downloadTask = this.downloadTask;
        if (downloadTask != null) {
            downloadTask.stop();
            this.downloadTask = null;
        }
        // An empty queue cancels the panel hide.
        if (((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            cancelPendingHide();
        }
        PlayerHud mainView = this.mainView;
        if (mainView != null) {
            mainView.clearSlides();
        }
        handler.removeMessages(1003);
        PlayerHud mainView2 = this.mainView;
        if (mainView2 != null) {
            mainView2.stopAnimation();
        }
        this.loadingProgress.setVisibility(View.INVISIBLE);
        // Shows a score only when not in auto mode, not SoundCloud, scoring on, hasStarted false
        // and state not -1 or 5.
        if (!this.isEnabled && !this.isResumePending && ElveRioPlayerApplication.scoringEnabled && !this.hasStarted && ElveRioPlayerApplication.playerState != -1 && ElveRioPlayerApplication.playerState != 5) {
            // State 0, stopped and muted, then the score file plays.
            ElveRioPlayerApplication.playerState = 0;
            prepareForNewSong();
            this.isAppRunning = false;
            ComponentWrapper overlayHolder = this.overlayHolder;
            if (overlayHolder != null) {
                overlayHolder.stopPlayer();
            }
            // isLoaded blocks replay and next while the score shows.
            this.isLoaded = true;
            ComponentWrapper overlay2 = this.overlayHolder;
            if (overlay2 == null) {
                overlay2 = new ComponentWrapper();
                this.overlayHolder = overlay2;
            }
            this.isAppRunning = overlay2.playScoreFile(this);
            updatePlayButtons();
            this.hintLabel.setText("");
            // Review text size is 20 % of the height.
            this.clockText.setTextSize(0, this.buttonIconHelper.percentOfHeight(20.0f));
            this.clockText.setText("");
            this.reviewContainer.setVisibility(View.VISIBLE);
            PlayerHud mainView3 = this.mainView;
            if (mainView3 != null) {
                mainView3.setProgress(0);
            }
            // The score is 85 to 100; 85 and 99 become 100. Example: 85 gives 100 and 92 stays 92.
            int nextInt = new Random().nextInt(16) + 85;
            // Message 1002 with arg1 50 and the score.
            handler.obtainMessage(1002, 50, nextInt == 99 || nextInt == 85 ? 100 : nextInt).sendToTarget();
            // Message 1027 in 100 ms.
            handler.sendMessageDelayed(handler.obtainMessage(1027, 0, 0), 100L);
        } else {
            // Otherwise state 0 and the next song.
            ElveRioPlayerApplication.playerState = 0;
            resetSessionAndUi();
        }
    }

    /**
     * Starts a hub session unless the activity is ending.
     */
    @Override
    public final void onConnected() {
        if (this.playerHubClient != null && !isFinishingOrDestroyed()) {
            this.playerHubClient.startSession();
        }
    }

    /**
     * Builds this screen: native setup, layout, preferences, volumes, servers, displays and the
     * startup queue.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        Handler handler = this.messageHandler;
        // Flags are set first.
        this.isBusy = false;
        this.isExiting = true;
        this.isFirstTextChange = false;
        this.isEnabledFlag = true;
        this.isChatOpen = false;
        this.exitPending = false;
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        String[] webviewPackages = StringUtils2.WEBVIEW_PACKAGES;
        // key_language 0 deletes language.txt and 1 forces English; other values give the root
        // locale.
        int i = getSharedPreferences("smart_karaoke_player", 0).getInt("key_language", 0);
        if (i == 0) {
            StringBuilder builder = new StringBuilder();
            String language = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, builder, "/com.elverio/language.txt");
            File file = new File(language);
            if (file.exists()) {
                file.delete();
            }

        }
        String language = i == 1 ? "en" : "";
        configuration.locale = new Locale(language);
        // The locale is applied before the views load, so strings use it.
        resources.updateConfiguration(configuration, displayMetrics);
        // volumeLabel is read in that locale.
        volumeLabel = getString(com.elverio.playerpro.R.string.volume);
        StringBuilder builder = new StringBuilder();
        String userPwdPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, builder, "/com.elverio/user.pwd");
        File file = new File(userPwdPath);
        // sp.txt is read only when spContent is empty.
        if (StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.spContent)) {
            ElveRioPlayerApplication.spContent = StringUtils2.readTextFile(StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/sp.txt");
        }
        byte[] bs = null;
        // Falls back to the user.pwd file when there is no sp content or it fails to decode
        boolean decoded = false;
        // spContent is decoded with ByteCodec.
        if (!StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.spContent)) {
            try {
                bs = ByteCodec.decode(ElveRioPlayerApplication.spContent.getBytes(StandardCharsets.US_ASCII));
                decoded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!decoded) {
            // user.pwd is used only when longer than 8 bytes.
            if (file.exists() && file.length() > 8L) {
                try {
                    byte[] data = new byte[(int) file.length()];
                    (new FileInputStream(file)).read(data);
                    bs = data;
                } catch (Exception e) {
                    bs = null;
                }
            } else {
                bs = null;
            }
        }

        // The bytes go to ff96 with the active code before super.onCreate.
        int activeCode = getSharedPreferences("smart_karaoke_player", 0).getInt("key_active_code", 0);
        if (bs != null) {
            JNI.getInstance().ff96(bs, bs.length, activeCode);
        }
        // FLAG_HARDWARE_ACCELERATED, FLAG_FULLSCREEN and keep-screen-on.
        this.getWindow().setFlags(16777216, 16777216);
        this.getWindow().setFlags(1024, 1024);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // super.onCreate after the window flags.
        super.onCreate(bundle);
        // The layout helper uses a 720 × 1280 design size.
        this.buttonIconHelper = new SplitLayoutCreator(this, 720, 1280);
        this.dialogManager = new ImageLoader(this, (byte) 25);
        SplitLayoutCreator buttonIconHelper = this.buttonIconHelper;
        buttonIconHelper.pendingUpdate = new TouchScreenRunnable(this, (byte) 0);
        // The root is built, then its handlers collected.
        buttonIconHelper.collectHandlers(buttonIconHelper.rootView = buttonIconHelper.buildLayout(), buttonIconHelper.viewHandlers);
        buttonIconHelper.rootView.addOnLayoutChangeListener(buttonIconHelper.layoutListener);
        ViewGroup rootView = buttonIconHelper.rootView;
        // The root becomes the content view.
        this.setContentView(rootView);
        InnerTube.getInstance().checkDynamicPluginUpdateInMainScreen("TouchScreenV2PortraitActivity");
        this.setVolumeControlStream(3);
        // initialize needs the view hierarchy, so it runs after setContentView.
        this.initialize();
        // System services are read after initialize, whose keyboard calls check for null.
        this.inputMethodManager = (InputMethodManager) this.getSystemService("input_method");
        this.wifiManager = (WifiManager) ElveRioPlayerApplication.appContext.getApplicationContext().getSystemService("wifi");
        this.connectivityManager = (ConnectivityManager) ElveRioPlayerApplication.appContext.getSystemService("connectivity");
        AudioManager audioService = (AudioManager) ElveRioPlayerApplication.appContext.getSystemService("audio");
        this.audioManager = audioService;
        String outputSampleRate;
        if (audioService != null) {
            outputSampleRate = audioService.getProperty("android.media.property.OUTPUT_SAMPLE_RATE");
        } else {
            outputSampleRate = null;
        }

        if (!StringUtils2.isNullOrEmpty(outputSampleRate)) {
            try {
                Integer.parseInt(outputSampleRate);
            } catch (NumberFormatException e) {
            }
        }

        AudioManager manager = this.audioManager;
        String framesPerBuffer;
        if (manager != null) {
            framesPerBuffer = manager.getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER");
        } else {
            framesPerBuffer = null;
        }

        if (!StringUtils2.isNullOrEmpty(framesPerBuffer)) {
            try {
                Integer.parseInt(framesPerBuffer);
            } catch (NumberFormatException e) {
            }
        }

        // Default preferences.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(ElveRioPlayerApplication.appContext);
        // Keyboard choice, 0 by default.
        this.currentKeyboardIndex = StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_keyboard");
        // key_play_random, despite the field name; -1 means never set.
        this.lastVolumeStep = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_play_random");
        // First run: mode 2 with the NhacMoi keyword in app-folder mode, otherwise mode 1.
        if (this.lastVolumeStep == -1) {
            if (ElveRioPlayerApplication.useAppFolder) {
                StringUtils2.setIntPref(2, ElveRioPlayerApplication.appContext, "key_play_random");
                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", "NhacMoi");
            } else {
                StringUtils2.setIntPref(1, ElveRioPlayerApplication.appContext, "key_play_random");
            }
        }

        // Read again with default 1.
        this.lastVolumeStep = StringUtils2.getIntPref(1, ElveRioPlayerApplication.appContext, "key_play_random");
        // Random play is on for any mode above 0.
        this.hasQueuedSongs = this.lastVolumeStep > 0;
        String randomSource;
        String currentKeyword;
        // Mode 2 wraps the keyword in slashes; higher modes normalise it; an empty keyword falls
        // back to mode 1.
        if (this.lastVolumeStep > 1) {
            currentKeyword = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword");
            if (!StringUtils2.isNullOrEmpty(currentKeyword)) {
                if (this.lastVolumeStep == 2) {
                    randomSource = CryptoReflectionUtils.concatStrings("/", currentKeyword, "/");
                } else {
                    randomSource = StringUtils2.normalizeTitle(currentKeyword);
                }

                this.currentSource = randomSource;
            } else {
                this.lastVolumeStep = 1;
                this.currentSource = "";
                randomSource = "";
            }
        } else {
            this.currentSource = "";
            randomSource = "";
        }

        // In NhacMoi mode with random play on and no source, mode 2 with "/NhacMoi/" is forced and
        // saved.
        if (this.hasQueuedSongs && ElveRioPlayerApplication.useAppFolder && StringUtils2.isNullOrEmpty(randomSource)) {
            this.lastVolumeStep = 2;
            this.currentSource = "/NhacMoi/";
            StringUtils2.setIntPref(2, ElveRioPlayerApplication.appContext, "key_play_random");
            StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", "NhacMoi");
        }

        // The scoring and play_random preferences are written together with commit.
        ElveRioPlayerApplication.scoringEnabled = this.preferences.getBoolean("scoring", false);
        this.preferences.edit().putBoolean("play_random", this.hasQueuedSongs)
                .putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled).commit();
        // Hotspot settings.
        ElveRioPlayerApplication.hotspotName = this.preferences.getString("hotspot_name", "KARAOKE");
        ElveRioPlayerApplication.hotspotPassword = this.preferences.getString("hotspot_password", "12345678");
        ElveRioPlayerApplication.hotspotEnabled = true;
        // hotspotSsid reads the same key with its own default.
        if (StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.hotspotSsid = this.preferences.getString("hotspot_name", "SKPLAYER"))) {
            ElveRioPlayerApplication.hotspotSsid = "SKPLAYER";
        }

        this.pendingCount = 0;
        this.loadAttempts = 0;
        this.pageIndex = 0;
        this.errorCount = 0;
        // frameCount is the free space in MB divided by 30, at least 2, and 20 when the size query
        // throws. For example 1500 MB gives 50 and 45 MB gives 2.
        this.frameCount = 20;

        try {
            long availableMb = DeviceUtils.getAvailableStorageMb(StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath());
            this.frameCount = (int) (availableMb / 30L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.frameCount < 2) {
            this.frameCount = 2;
        }

        this.failCount = 0;
        // Online ids start at 1000000.
        this.nextSongId = 1000000;
        ElveRioPlayerApplication.playedCount = 0;
        this.isLoaded = false;
        // State 0 and hasStarted false.
        ElveRioPlayerApplication.playerState = 0;
        this.hasStarted = false;
        // maxVolume starts at the stream maximum.
        ElveRioPlayerApplication.streamMaxVolume = ElveRioPlayerApplication.maxVolume = this.audioManager.getStreamMaxVolume(3);
        // key_max_volume overrides it. On a 75-step stream, 100 becomes 75 and other values 80 %,
        // so 50 becomes 40.
        int maxVolumeSetting = StringUtils2.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_max_volume");
        if (maxVolumeSetting > 0) {
            ElveRioPlayerApplication.maxVolume = maxVolumeSetting;
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                if (maxVolumeSetting == 100) {
                    ElveRioPlayerApplication.maxVolume = 75;
                } else {
                    ElveRioPlayerApplication.maxVolume = ElveRioPlayerApplication.maxVolume * 80 / 100;
                }
            }
        }

        this.isEnabled = false;
        this.gestureMode = 6;
        // Starting volume is the stream maximum times startupVolumePercent.
        ElveRioPlayerApplication.currentVolume = (int) (ElveRioPlayerApplication.streamMaxVolume * ElveRioPlayerApplication.startupVolumePercent);
        // key_default_volume_2 overrides it with the same mapping.
        int defaultVolumeSetting = StringUtils2.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_default_volume_2");
        if (defaultVolumeSetting > 0) {
            ElveRioPlayerApplication.currentVolume = defaultVolumeSetting;
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                if (defaultVolumeSetting == 100) {
                    ElveRioPlayerApplication.currentVolume = 75;
                } else {
                    ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.currentVolume * 80 / 100;
                }
            }
        }

        // The starting volume is capped at maxVolume and saved.
        if (ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.maxVolume) {
            ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.maxVolume;
        }

        ElveRioPlayerApplication.savedVolume = ElveRioPlayerApplication.currentVolume;

        // The step depends on the stream maximum.
        this.volumeStep = 1;
        int streamMax = ElveRioPlayerApplication.streamMaxVolume;
        if (streamMax > 20) {
            this.volumeStep = 2;
        }

        if (streamMax > 50) {
            this.volumeStep = 5;
        }

        if (streamMax == 75) {
            this.volumeStep = 8;
        }

        // The stream starts muted.
        this.audioManager.setStreamVolume(3, 0, 0);
        this.isRefreshing = false;

        try {
            // The HTTP server gets the handler; a thrown IOException leaves it null.
            this.playbackController = new HttpServerThread(handler);
            this.playbackController.start();
        } catch (IOException e) {
        }

        // Marks the player ready.
        ElveRioPlayerApplication.playerReady = true;

        try {
            // remoteSlot is the last octet plus 1 (46 is '.'); for example last octet 23 gives 24.
            String ip = StringUtils2.getAnyIpv4Address();
            if (!StringUtils2.isNullOrEmpty(ip)) {
                ElveRioPlayerApplication.ipAddress = ip;
                ElveRioPlayerApplication.remoteSlot = Integer.parseInt(ip.substring(ip.lastIndexOf(46) + 1)) + 1;
            } else {
                // Without an address, the private IPv4 address is used.
                ElveRioPlayerApplication.ipAddress = StringUtils2.getPrivateIpv4Address();
            }
        } catch (Exception e) {
            // remoteSlot is 0 on failure.
            ElveRioPlayerApplication.remoteSlot = 0;
            e.printStackTrace();
        }

        try {
            // An IOException leaves keyHandler null.
            this.keyHandler = new ConnectionCache((byte) 1);
        } catch (IOException e) {
        }
        this.dialogHelper = new ImageLoader((byte) 2);
        (new ActivityCleanupThread(this)).start();
        // A cleanup thread and a PriorityThread at normal priority are started.
        Thread thread=new PriorityThread((byte) 8);
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();

        // Shows the YouTube page.
        this.showLocalTab();
        // Random play passes the mode and source to ff63.
        if (this.hasQueuedSongs) {
            JNI.getInstance().ff63(this.lastVolumeStep, this.currentSource);
        }
        // Lists the displays and logs each.
        DisplayManager displayManager = (DisplayManager) this.getSystemService("display");
        Display[] displays = displayManager.getDisplays();

        int index;
        for (index = 0; index < displays.length; ++index) {
            Log.d("SMART_KARAOKE_PLAYER", new StringBuilder(StringUtils.concatWithInt("Display ", index, ": ")).append(displays[index].getName()).append(" - ").append(displays[index].getDisplayId()).toString());
        }

        Display display;
        Point point;
        // The first display sets the main output size.
        if (displays.length != 0) {
            display = displays[0];
            point = new Point();
            display.getSize(point);
            this.screenWidth = point.x;
            index = point.y;
            this.playerController.mainWidth = this.screenWidth;
            this.playerController.mainHeight = index;
            // With several displays, the last one is the HUD display, except index 1 for some
            // device models on SDK 30.
            if (displays.length > 1) {
                index = displays.length - 1;
                if (DeviceInfo2.getInstance().model.equalsIgnoreCase("rk3576_haimei") || (DeviceInfo2.getInstance().model.equalsIgnoreCase("A22") || DeviceInfo2.getInstance().model.equalsIgnoreCase("C_HT3568") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_PlusVIP") || DeviceInfo2.getInstance().model.equalsIgnoreCase("Okara_m15i")) && StringUtils2.SDK_LEVEL == 30) {
                    index = 1;
                }

                // Sets the secondary output size.
                display = displays[index];
                point = new Point();
                display.getSize(point);
                index = point.x;
                int height = point.y;
                this.playerController.secondaryWidth = index;
                this.playerController.secondaryHeight = height;

                boolean presentationShown = true;
                try {
                    // A failure to show the HUD is logged and mainView stays null.
                    this.mainView = new PlayerHud(this, this, display);
                    this.mainView.show();
                } catch (RuntimeException e) {
                    Log.w("SMART_KARAOKE_PLAYER", "Failed to show main presentation", e);
                    this.mainView = null;
                    presentationShown = false;
                }

                // A SoundCloud item shows artwork on the HUD; otherwise the secondary surface
                // attaches when needed.
                if (presentationShown) {
                    PlayerHud mainView;
                    if (this.isResumePending) {
                        this.hideSurfaceView();
                        mainView = this.mainView;
                        if (mainView != null) {
                            mainView.showSong(ElveRioPlayerApplication.buildPresentationInfo(this));
                        }
                    } else {
                        KaraokeVideoPlayer player = this.playerController;
                        if (player.surfaceView != null && player.surfaceView.getVisibility() == View.VISIBLE && player.secondarySurfaceView != null && player.secondarySurfaceView.getVisibility() != View.VISIBLE) {
                            player.attachSecondarySurface();
                        }
                    }
                }
            }
        }

        // When page 1 already shows, this second call does nothing.
        if (ElveRioPlayerApplication.sessionMode == 0 || ElveRioPlayerApplication.forceRefresh) {
            this.showLocalTab();
        }
        // A non-empty queue resumes with message 1042 in 3 s.
        if (((LinkedList) PlaylistManager.getInstance().items).size() > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(1042), 3000L);
        } else if (!ElveRioPlayerApplication.demoMode && !ElveRioPlayerApplication.useAppFolder) {
            // A pending remote code starts once, with 1018 after retryDelayMs.
            if (ElveRioPlayerApplication.pendingRemote && !ElveRioPlayerApplication.remoteStarted && !StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.remoteCode)) {
                ElveRioPlayerApplication.remoteStarted = true;
                this.loadingProgress.setVisibility(View.VISIBLE);
                handler.sendMessageDelayed(handler.obtainMessage(1018), ElveRioPlayerApplication.retryDelayMs);
            } else if (!ElveRioPlayerApplication.offlineMode && ElveRioPlayerApplication.queueCount >= 1 || SoundCloudCatalog.getSecondary().items.size() <= 0) {
                // Random local songs: 1021 in 3 s with loading shown.
                if (ElveRioPlayerApplication.queueCount < 2 && JNI.getInstance().ff82() > 0 && this.hasQueuedSongs) {
                    this.loadingProgress.setVisibility(View.VISIBLE);
                    if (this.mainView != null) {
                        this.mainView.showLoading();
                    }

                    handler.sendMessageDelayed(handler.obtainMessage(1021), 3000L);
                } else {
                    // Otherwise the idle prompt, with 2003 after emptyDelayMs.
                    if (this.mainView != null && ElveRioPlayerApplication.getNowPlaying() != null) {
                        this.mainView.showSong(ElveRioPlayerApplication.getNowPlaying());
                    }

                    handler.removeMessages(2003);
                    handler.sendMessageDelayed(handler.obtainMessage(2003), ElveRioPlayerApplication.emptyDelayMs);
                    if (this.mainView != null) {
                        this.mainView.showMessage(0, this.getString(com.elverio.playerpro.R.string.please_select_song));
                    }
                }
            } else {
                // Catalogue filler: failCount rises and 1018 fires after retryDelayMs.
                this.failCount++;
                this.loadingProgress.setVisibility(View.VISIBLE);
                handler.sendMessageDelayed(handler.obtainMessage(1018), ElveRioPlayerApplication.retryDelayMs);
            }
        } else if (ElveRioPlayerApplication.pendingRemote && !ElveRioPlayerApplication.remoteStarted && !StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.remoteCode)) {
            ElveRioPlayerApplication.remoteStarted = true;
            this.loadingProgress.setVisibility(View.VISIBLE);
            handler.sendMessageDelayed(handler.obtainMessage(1018), ElveRioPlayerApplication.retryDelayMs);
        } else if (ElveRioPlayerApplication.queueCount < 1 && SoundCloudCatalog.getSecondary().items.size() > 0) {
            if (JNI.getInstance().ff82() > 0 && this.hasQueuedSongs) {
                this.failCount++;
            }

            this.loadingProgress.setVisibility(View.VISIBLE);
            handler.sendMessageDelayed(handler.obtainMessage(1018), ElveRioPlayerApplication.retryDelayMs);
        } else if (ElveRioPlayerApplication.queueCount < 2 && JNI.getInstance().ff82() > 0 && this.hasQueuedSongs) {
            this.loadingProgress.setVisibility(View.VISIBLE);
            if (this.mainView != null) {
                this.mainView.showLoading();
            }

            handler.sendMessageDelayed(handler.obtainMessage(1021), 3000L);
        } else {
            if (this.mainView != null && ElveRioPlayerApplication.getNowPlaying() != null) {
                this.mainView.showSong(ElveRioPlayerApplication.getNowPlaying());
            }

            handler.removeMessages(2003);
            handler.sendMessageDelayed(handler.obtainMessage(2003), ElveRioPlayerApplication.emptyDelayMs);
            if (this.mainView != null) {
                this.mainView.showMessage(0, this.getString(com.elverio.playerpro.R.string.please_select_song));
            }
        }

        // Message 2000 in 2 minutes unless offline.
        if (!ElveRioPlayerApplication.offlineMode) {
            handler.sendMessageDelayed(handler.obtainMessage(2000), 120000L);
        }

        // Messages 2004 and 2005 follow their configured intervals.
        handler.sendMessageDelayed(handler.obtainMessage(2004), ElveRioPlayerApplication.updateCheckIntervalMs);
        handler.sendMessageDelayed(handler.obtainMessage(2005), ElveRioPlayerApplication.keepAliveIntervalMs);
        Analytics.getInstance().getClass();
        Analytics.track("wo");
        // Message 1044 in 2 s.
        handler.sendMessageDelayed(handler.obtainMessage(1044), 2000L);
        // A hub client is created when remote QR is on or a session id exists.
        if (this.preferences.getBoolean("remote_qr", false) || !StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.remoteSessionId)) {
            Looper mainLooper = Looper.getMainLooper();
            Handler clientHandler = new Handler(mainLooper);
            // The client uses a main-looper handler and an empty id.
            this.playerHubClient = new PlayerHubClient("", clientHandler);
            this.playerHubClient.addListener(this);
            this.playerHubClient.connectAsync();
        }

    }

    /**
     * Tears down this screen.
     */
    @Override
    public final void onDestroy() {
        if (loadTask != null) loadTask.reset();

        // Generation counters are incremented.
        loadGeneration++;
        searchGeneration++;

        if (autoHideTask != null) autoHideTask.clear();

        // An open dialog is dismissed.
        if (dialogManager != null) {
            Dialog dialog = (ProgressDialog2) dialogManager.dialog;
            if (dialog != null) {
                dialog.dismiss();
                dialogManager.dialog = null;
            }
        }

        if (buttonIconHelper != null) buttonIconHelper.clearCaches();

        // destroyed is set and isRunning cleared.
        destroyed = true;
        ElveRioPlayerApplication.isRunning = false;

        // The hide tasks are removed.
        messageHandler.removeCallbacks(hidePanelRunnable);
        messageHandler.removeCallbacks(controlsHideTask);

        if (listAdapter2 != null) {
            messageHandler.removeCallbacks(listAdapter2.hideRunnable);
        }

        // super.onDestroy runs midway through the teardown.
        super.onDestroy();
        isAppRunning = false;
        if (overlayHolder != null) { overlayHolder.stopPlayer(); }

        // The room listeners are detached.
        RoomControl.getInstance().sceneListener = null;
        RoomControl.getInstance().commandListener = null;

        isExiting = false;
        isChatOpen = false;
        Context ctx = ElveRioPlayerApplication.appContext;
        // The saved volume is stored.
        AppUtils.setIntPref(ElveRioPlayerApplication.volume, ctx, "key_volume");

        // The web player is released, keeping local mode.
        releaseVideoPlayer(true);

        // The hub listener is removed and the client disconnected.
        if (playerHubClient != null) {
            playerHubClient.removeListener(this);
            playerHubClient.disconnect();
        }

        ImageLoader.getInstance().release();
        // The saved volume is restored, since the stream may be muted.
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.volume, 0);
        }

        // Connection mode 1 with a hotspot turns the hotspot off and wifi on.
        if (ElveRioPlayerApplication.connectionMode == 1 && ElveRioPlayerApplication.useHotspot) {
            HotspotManager hotspotManager = HotspotManager.create(wifiManager);
            if (hotspotManager != null && hotspotManager.isEnabled()) {
                hotspotManager.setEnabled(hotspotManager.getConfiguration(), false);
                wifiManager.setWifiEnabled(true);
            }
        }

        // Native teardown calls.
        JNI.getInstance().ff88();
        JNI.getInstance().ff189();
        JNI.getInstance().ff10();

        // The server is shut down and dropped.
        if (playbackController != null) {
            playbackController.shutdown();
            playbackController = null;
        }

        // The scan task is marked cancelled.
        if (scanTask != null) {
            scanTask.cancelled = true;
            scanTask = null;
        }

        // The discovery thread is stopped.
        RemoteDiscoveryThread discoveryThread = ElveRioPlayerApplication.discoveryThread;
        if (discoveryThread != null) {
            discoveryThread.running = false;
        }

        // keyHandler is stopped and dropped.
        if (keyHandler != null) {
            keyHandler.stop();
            keyHandler = null;
        }

        if (dialogHelper != null) {
            dialogHelper.release();
            dialogHelper = null;
        }

        // Remote storage is cleared.
        RemoteStorage.getInstance().clear();

        Handler handler = messageHandler;
        if (loadTask != null) loadTask.reset();
        // Also clear the room control's scene state.
        RoomControl roomControl = RoomControl.getInstance();
        roomControl.pauseScene();
        roomControl.stopPolling();
        roomControl.sceneListener = null;
        // Every message code this screen posts is removed.
        if (handler != null) {
            handler.removeMessages(1044);
            handler.removeMessages(2005);
            handler.removeMessages(2004);
            handler.removeMessages(1042);
            handler.removeMessages(2003);
            handler.removeMessages(2002);
            handler.removeMessages(2001);
            handler.removeMessages(2000);
            handler.removeMessages(1037);
            handler.removeMessages(1004);
            handler.removeMessages(1005);
            handler.removeMessages(33);
            handler.removeMessages(1019);
            handler.removeMessages(52);
            handler.removeMessages(1021);
            handler.removeMessages(1018);
            handler.removeMessages(1032);
            handler.removeMessages(1045);
            handler.removeMessages(1043);
            handler.removeMessages(1001);
            handler.removeMessages(1003);
            handler.removeMessages(1007);
            handler.removeMessages(1009);
            handler.removeMessages(1011);
            handler.removeMessages(1034);
            handler.removeMessages(1013);
            handler.removeMessages(1014);
            handler.removeMessages(1022);
            handler.removeMessages(1041);
            handler.removeMessages(1023);
            handler.removeMessages(1024);
            handler.removeMessages(1025);
            handler.removeMessages(1035);
        }

        // The player is released and dropped.
        if (playerController != null) {
            playerController.release();
            playerController = null;
        }

        // The HUD is released and dropped.
        if (mainView != null) mainView.release();
        mainView = null;

        // The process ends only when killProcessOnExit is set.
        if (killProcessOnExit) android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final void onDisconnected() { }

    /**
     * Runs a search from the keyboard action.
     */
    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Actions 2 (GO), 3 (SEARCH) and 6 (DONE).
        if (i == 3 || i == 2 || i == 6) {
            // Hides the suggestions and runs the YouTube search.
            if (isSearchFieldFocused()) {
                if (listSuggestions.getVisibility() == View.VISIBLE)
                    listSuggestions.setVisibility(View.GONE);
                if (listSuggestionsAlt.getVisibility() == View.VISIBLE)
                    listSuggestionsAlt.setVisibility(View.GONE);

                hideKeyboard(etSearchSong);
                searchQuery();
                return true;
            }

            // Page 0 searches the HDD and page 1 YouTube.
            int t = currentTab;
            if (t == 0) {
                if (listSuggestions.getVisibility() == View.VISIBLE)
                    listSuggestions.setVisibility(View.GONE);
                if (listSuggestionsAlt.getVisibility() == View.VISIBLE)
                    listSuggestionsAlt.setVisibility(View.GONE);
                hideKeyboard(defaultInput);
                searchKeyword();
                return true;
            } else if (t == 1) {
                if (listSuggestions.getVisibility() == View.VISIBLE)
                    listSuggestions.setVisibility(View.GONE);
                if (listSuggestionsAlt.getVisibility() == View.VISIBLE)
                    listSuggestionsAlt.setVisibility(View.GONE);

                hideKeyboard(etSearchSong);
                searchQuery();
                return true;
            } else if (t == 3) {
                // Page 3 searches SoundCloud with the trimmed text.
                hideKeyboard(etSearchUrl);
                dimView.setVisibility(View.VISIBLE);
                String url = etSearchUrl.getText().toString().trim();
                if (messageHandler != null) {
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(30), 10000);
                }
                // SongLoadTask variant 1.
                new SongLoadTask(this, (byte) 1).execute(url);
            }
        }
        // Page 3 returns false, so the default action also runs.
        return false;
    }

    /**
     * Forwards the code as a playback error.
     */
    @Override
    public final void onError(int errorCode) {
        onPlaybackError(errorCode, null);
    }

    /**
     * Handles a tapped list item.
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Restarts the idle timers and hides the keyboard of the current page.
        resetIdleTimer();

        int tab = this.currentTab;
        if (tab == 0) {
            hideKeyboard(defaultInput);
        } else if (tab == 1) {
            hideKeyboard(etSearchSong);
        } else if (tab == 2) {
            hideKeyboard(etSearchAlt);
        } else if (tab == 3) {
            hideKeyboard(etSearchUrl);
        }

        // The tapped id and position are recorded.
        int code = selectedId = (int) id;
        selectedPosition = position;

        if (code < 1000000) {
            if (adapterView == gridResults) {
                String baseTitle = JNI.getInstance().ff69(selectedId);
                String creation = JNI.getInstance().ff70(selectedId);
                (!unnamed.AppUtils.isNullOrEmpty(creation) ? UiHelpers.concatThree(baseTitle, " - ", creation) : baseTitle)
                        .toUpperCase();
                throw null;
            } else {
                onQueueItemClicked(position);
                return;
            }
        }

        onQueueItemClicked(position);
    }

    /**
     * Handles a hub message.
     */
    @Override
    public final void onMessage(MsgEnvelope env) {
        // Ignores null messages and messages arriving while the activity is ending.
        if (env == null || isFinishingOrDestroyed()) return;
        String type = env.kind;

        var payload = env;

        // Only "cmd" and "query" kinds are handled.
        if ("cmd".equals(type) || "query".equals(type)) {
            if (isFinishingOrDestroyed()) return;
            String op = env.op;
            if (unnamed.AppUtils.isNullOrEmpty(op)) return;

            // Most operations go to the handler as numbered messages, with positions in arg1.
            switch (op) {
                case "play":
                    // Play 4, pause 5.
                    messageHandler.obtainMessage(4).sendToTarget();
                    break;
                case "pause":
                    messageHandler.obtainMessage(5).sendToTarget();
                    break;
                case "vocal_toggle":
                    // Track toggle 8 with the track number.
                    messageHandler.obtainMessage(8, payload.readInt("track", 0), 0).sendToTarget();
                    break;
                case "next":
                    messageHandler.obtainMessage(7).sendToTarget();
                    break;
                case "replay":
                    messageHandler.obtainMessage(20).sendToTarget();
                    break;
                case "seek":
                    // Seek 53 with the position, -1 if missing.
                    messageHandler.obtainMessage(53, payload.readInt("position", -1), 0).sendToTarget();
                    break;
                // Volume operations run directly.
                case "volume_up":
                    increaseVolume();
                    break;
                case "volume_down":
                    decreaseVolume();
                    break;
                case "queue_remove":
                    // Queue remove 13, move first 12, move up 11.
                    messageHandler.obtainMessage(13, payload.readInt("position", -1), 0).sendToTarget();
                    break;
                case "queue_move_first":
                    messageHandler.obtainMessage(12, payload.readInt("position", -1), 0).sendToTarget();
                    break;
                case "queue_move_up":
                    messageHandler.obtainMessage(11, payload.readInt("position", -1), 0).sendToTarget();
                    break;
                // Search needs a keyword, a request id and a caller.
                case "search":
                    String keyword = payload.readString("keyword", "");
                    String rid = env.rid;
                    String replyTo = payload.readString("caller", "");
                    if (unnamed.AppUtils.isNullOrEmpty(keyword) || unnamed.AppUtils.isNullOrEmpty(rid) || unnamed.AppUtils.isNullOrEmpty(replyTo))
                        return;
                    // SearchResultTask runs on a new thread.
                    new Thread(new SearchResultTask(this, keyword, replyTo, rid, (byte) 6)).start();
                    break;
                // Builds a YouTube song from the payload.
                case "res":
                    SongItem item = new SongItem();
                    item.id = item.songId = payload.readInt("songId", -1);
                    item.title = payload.readString("title", "");
                    item.singer = item.artist = payload.readString("singer", "");
                    item.thumbnail = item.thumbnailUrl = payload.readString("thumbnail", "");
                    // One YouTube id fills all four id fields.
                    item.youtubeId = item.source = item.sourceId = item.videoId = payload.readString("youtubeId", "");
                    item.isYouTube = true;
                    // Message 65 adds it.
                    messageHandler.obtainMessage(65, item).sendToTarget();
                    break;
                // Same as res, but message 66 adds with priority.
                case "res_1st":
                    SongItem item2 = new SongItem();
                    item2.id = item2.songId = payload.readInt("songId", -1);
                    item2.title = payload.readString("title", "");
                    item2.singer = item2.artist = payload.readString("singer", "");
                    item2.thumbnail = item2.thumbnailUrl = payload.readString("thumbnail", "");
                    item2.youtubeId = item2.source = item2.sourceId = item2.videoId = payload.readString("youtubeId", "");
                    item2.isYouTube = true;
                    messageHandler.obtainMessage(66, item2).sendToTarget();
                    break;
                // Publishes a full state snapshot.
                case "request_state_snapshot":
                    if (playerHubClient == null) return;

                    SongItem currentItem = PlaylistManager.getInstance().first();
                    Map currentSong = currentItem != null
                            ? MsgEnvelope.songMap(currentItem.id, currentItem.title, currentItem.artist, currentItem.youtubeId, currentItem.thumbnail)
                            : null;

                    // The snapshot carries the queue as song maps.
                    ArrayList queueList = PlaylistManager.getInstance().toSongMaps();

                    playerHubClient.publishEvent(MsgEnvelope.stateSnapshot(
                            playerHubClient.getSid(),
                            ElveRioPlayerApplication.playerState == 3,
                            ElveRioPlayerApplication.audioMode,
                            clipStart,
                            clipEnd,
                            currentSong,
                            queueList
                    ));
                    break;
            }
        }
    }

    /**
     * Pauses this screen.
     */
    @Override
    public final void onPause() {
        // isResumed is cleared first.
        isResumed = false;
        // The controller is paused.
        if (loadTask != null) loadTask.pause();

        // super.onPause.
        super.onPause();

        // The hide tasks are removed.
        messageHandler.removeCallbacks(hidePanelRunnable);
        messageHandler.removeCallbacks(controlsHideTask);
        if (listAdapter2 != null) {
            messageHandler.removeCallbacks(listAdapter2.hideRunnable);
        }

        // Unless leaving or the menu is open, resumeFromPause runs, which resumes a paused song
        // and hides the overlay.
        if (!exitPending && !isMenuOpen) {
            resumeFromPause(false);
        }

    }

    /**
     * Updates the time labels while a bar moves.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A user drag restarts the idle timers.
        if (fromUser) resetIdleTimer();

        int position = progress;
        int total = seekBar.getMax();

        // Bars hold seconds: progress 65 with maximum 240 shows the times for 65000 and 240000 ms.
        String timeText = UiHelpers.concatThree(unnamed.AppUtils.formatDuration(position * 1000), " | ", unnamed.AppUtils.formatDuration(total * 1000));

        if (seekBar == progressSeekBar && lblMainTime != null) {
            setTextIfChanged(lblMainTime, timeText);
        }

        if (seekBar == bottomSeekBar && bottomTimeView != null) {
            setTextIfChanged(bottomTimeView, timeText);
        }

        // Other bars update both labels.
        if (seekBar != progressSeekBar && seekBar != bottomSeekBar) {
            if (lblMainTime != null) {
                setTextIfChanged(lblMainTime, timeText);
            }
            if (bottomTimeView != null) {
                setTextIfChanged(bottomTimeView, timeText);
            }
        }
    }

    @Override
    public final void onReconnected() { }

    @Override
    public final void onReconnecting() { }

    /**
     * Resumes this screen.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // isResumed is set.
        isResumed = true;

        // In web mode the controller resumes unless the player is paused (4), stopped (5) or in
        // error (-1).
        if (loadTask != null && isLocalMode) {
            int state = ElveRioPlayerApplication.playerState;
            if (state != 4 && state != 5 && state != -1)
                loadTask.resume();
        }

        // Refreshes now playing.
        updateNowPlaying();

        String ip = unnamed.AppUtils.getLocalIpv4Address();

        // Connection mode 1 checks the local address.
        if (ElveRioPlayerApplication.connectionMode == 1) {
            // Any address other than the hotspot one shows "no network" and arms 1011 in 3 s.
            if (!ip.equalsIgnoreCase("192.168.43.1")) {
                if (mainView != null)
                    mainView.showMessage(getResources().getString(R.string.no_network_connection));

                messageHandler.removeMessages(1011);
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1011), 3000);
            } else
                showLongMessage(ip);
        }

        // Message 1004 in 1 s, 2001 in 5 s.
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1004), 1000);
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(2001), 5000);

        // Page 3 restarts the 30 s panel timer.
        if (currentTab == 3) {
            messageHandler.removeCallbacks(hidePanelRunnable);
            if (currentTab == 3) {
                messageHandler.postDelayed(hidePanelRunnable, 30000);
            }
        }
    }

    /**
     * Shows the new QR after a session is recreated.
     */
    @Override
    public final void onSessionRecreated(String resultCode, String newSid, String code, String qrUrl) {
        Log.d("SMART_KARAOKE_PLAYER", "Session recreated: " + resultCode + " -> " + newSid);

        if (isFinishingOrDestroyed()) return;

        // Skipped when a session id exists.
        if (!unnamed.AppUtils.isNullOrEmpty(ElveRioPlayerApplication.sessionId)) return;

        if (mainView != null) {
            mainView.setQrUrl(qrUrl);
            mainView.setStatus(0, getString(R.string.scan_qr_to_select_song));
        }
    }

    /**
     * Shows the QR after a session start.
     */
    @Override
    public final void onStartSessionResult(String resultCode, String newSid, String qrUrl) {
        if (isFinishingOrDestroyed()) return;
        if (!unnamed.AppUtils.isNullOrEmpty(ElveRioPlayerApplication.sessionId)) return;

        if (mainView != null) {
            mainView.setQrUrl(qrUrl);
            mainView.setStatus(0, getString(R.string.scan_qr_to_select_song));
        }
    }

    /**
     * Blocks pause and resume while dragging.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        isBlocked = true;
    }

    /**
     * Seeks to the dragged position.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in seconds: 95 becomes 95000 ms.
        int pos = seekBar.getProgress() * 1000;
        seekTo(pos);
        isBlocked = false;
    }

    /**
     * Watches defaultInput for suggestions.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        resetIdleTimer();

        // The first change after a programmatic edit is skipped.
        if (!isFirstTextChange) {
            isFirstTextChange = true;
            return;
        }

        String query = charSequence.toString();

        // Empty text hides the suggestions.
        if (query.isEmpty()) {
            listSuggestions.setVisibility(View.GONE);
            return;
        }
        // CallbackTask runs on a new thread.
        new Thread(new CallbackTask(this, query, (byte) 22)).start();
    }

    /**
     * Hides the suggestions and the keyboard on any list touch.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        resetIdleTimer();

        // Both suggestion lists hide.
        if (listSuggestions.getVisibility() == View.VISIBLE) {
            listSuggestions.setVisibility(View.GONE);
        }
        if (listSuggestionsAlt.getVisibility() == View.VISIBLE) {
            listSuggestionsAlt.setVisibility(View.GONE);
        }

        int t = currentTab;
        if (t == 0) {
            hideKeyboard(defaultInput);
        } else if (t == 1) {
            hideKeyboard(etSearchSong);
        } else if (t == 2) {
            hideKeyboard(etSearchAlt);
        } else if (t == 3) {
            hideKeyboard(etSearchUrl);
        }

        return false;  // The touch is not consumed and keeps its normal handling.
    }

    /**
     * Stores random mode and refreshes the controls.
     */
    public final void enableRandomMode() {
        AppUtils.setBooleanPref(this, "key_vj_random_mode", true);
        refreshControls();
    }

    /**
     * Sync play/pause button icons and labels with the current play state.
     */
    public final void updatePlayButtons() {
        boolean isPlaying = ElveRioPlayerApplication.playerState == 3;

        if (playPauseButton != null) {
            playPauseButton.setSelected(isPlaying);
            setButtonIcon(playPauseButton,
                    isPlaying ? R.drawable.ic_landscape_pause : R.drawable.ic_landscape_play);
            setTextIfChanged(playPauseButton, isPlaying ? getString(R.string.btn_pause_text) : getString(R.string.btn_play_text));
        }

        if (btnFloatingPlayPause != null) {
            btnFloatingPlayPause.setSelected(isPlaying);
            // The floating button uses an icon and a content description.
            this.buttonIconHelper.setIconDrawable(btnFloatingPlayPause,
                    isPlaying ? R.drawable.ic_landscape_pause : R.drawable.ic_landscape_play);
            btnFloatingPlayPause.setContentDescription(getString(isPlaying ? R.string.btn_pause_text : R.string.btn_play_text));
        }
    }

    /**
     * Returns a view's position relative to containerLayout; the view must be inside it.
     */
    public final void getLocationInLayout(View view, int[] outLocation) {
        Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
        // Converts the view's rectangle to container coordinates.
        containerLayout.offsetDescendantRectToMyCoords(view, r);
        outLocation[0] = r.left;
        outLocation[1] = r.top;
    }

    /**
     * Decides whether focusing a search field may open the system keyboard.
     */
    public final void updateSoftInputVisibility() {
        boolean showKeyboard = !usesExternalKeyboard();

        if (defaultInput != null) {
            defaultInput.setShowSoftInputOnFocus(showKeyboard);
        }
        if (etSearchSong != null) {
            etSearchSong.setShowSoftInputOnFocus(showKeyboard);
        }
        if (etSearchUrl != null) {
            etSearchUrl.setShowSoftInputOnFocus(showKeyboard);
        }
    }

    // --- Controls & UI ---
    public final void updateTitleTextSizes() {
        // Titles are 14 in the helper's scale, set in pixels.
        TextView lblTitle = findViewById(R.id.lblAudioPanelTitle);
        if (lblTitle != null) lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonIconHelper.scaleHeight(14f));

        lblTitle = findViewById(R.id.lblLightPanelTitle);
        if (lblTitle != null) lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonIconHelper.scaleHeight(14f));

        lblTitle = findViewById(R.id.lblLightBrightnessTitle);
        if (lblTitle != null) lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonIconHelper.scaleHeight(14f));

        lblTitle = findViewById(R.id.lblLightColorTitle);
        if (lblTitle != null) lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonIconHelper.scaleHeight(14f));

        // Applies the AC layout.
        applyLayout(RoomControl.getInstance().acSupported);
    }

    /**
     * Shows the source tabs that are enabled.
     */
    public final void updateSearchTabs() {
        // Needs the tabs row and the container.
        if (overlayView2 == null || containerLayout == null) return;
        ModeResolver config = buildPlaybackConfig();

        View tabLayout = containerLayout.findViewById(R.id.layoutSearchTabs);
        // The tabs row is shown.
        tabLayout.setVisibility(View.VISIBLE);

        // HDD, YouTube and SoundCloud tabs follow the config flags.
        containerLayout.findViewById(R.id.btnTabHDD).setVisibility(config.allowed ? View.VISIBLE : View.GONE);
        containerLayout.findViewById(R.id.btnTabYouTube).setVisibility(config.preferred ? View.VISIBLE : View.GONE);
        containerLayout.findViewById(R.id.btnTabSoundCloud).setVisibility(config.sticky ? View.VISIBLE : View.GONE);

        // Re-selects the current page once the tabs exist.
        if (hasSearchTabs) {
            // Page 0 maps to tab 2, page 1 to tab 3, page 3 to tab 4 and anything else to tab 1,
            // which gives page -1.
            int fallback = currentTab == 0 ? 2 : currentTab == 1 ? 3 : currentTab == 3 ? 4 : 1;
            selectTab(fallback);
        }

        // Updates the empty state and the prefill.
        updateResultsView();
        resetSearchInput();
    }

    /**
     * Prefills "KARAOKE " on an empty YouTube field.
     */
    public final void resetSearchInput() {
        // Only when the field is empty and focused or on page 1.
        if (this.etSearchSong != null && this.etSearchSong.getText().length() <= 0 && (isSearchFieldFocused() || this.currentTab == 1)) {
            this.isFirstTextChange = false;
            this.etSearchSong.setText("KARAOKE ");
            this.etSearchSong.setSelection(this.etSearchSong.getText().length());
        }
    }

    /**
     * Fills the up-next list from the queue.
     */
    public final void refreshQueue() {
        ArrayList<SongItem> queueItems = PlaylistManager.getInstance().toList();
        // The head is left out: queue A, B, C gives rows B, C.
        if (queueItems.size() > 1) {
            SongItem[] remainingItems = new SongItem[queueItems.size() - 1];
            int sourceIndex = 1;

            while (sourceIndex < queueItems.size()) {
                remainingItems[sourceIndex - 1] = (SongItem) queueItems.get(sourceIndex);
                sourceIndex++;
            }
            QueueAdapter upNextAdapter = this.listAdapter2;
            upNextAdapter.songs = remainingItems;
            PlaylistTracker tracker = upNextAdapter.selection;
            tracker.setItems(remainingItems);
            // When the tracker lost its item, the pending hide is removed.
            if (!tracker.hasCurrentItem()) {
                ((TouchScreenV2PortraitActivity) upNextAdapter.host).messageHandler.removeCallbacks((SwitchRunnable) upNextAdapter.hideRunnable);
            }
            upNextAdapter.notifyDataSetChanged();
        } else {
            QueueAdapter upNextAdapter = this.listAdapter2;
            upNextAdapter.songs = null;
            PlaylistTracker tracker = upNextAdapter.selection;
            tracker.setItems(null);
            if (!tracker.hasCurrentItem()) {
                ((TouchScreenV2PortraitActivity) upNextAdapter.host).messageHandler.removeCallbacks((SwitchRunnable) upNextAdapter.hideRunnable);
            }
            upNextAdapter.notifyDataSetChanged();
        }

        // Updates the count label.
        setTextIfChanged(this.errorText, this.getString(R.string.up_next) + " (" + this.listAdapter2.getCount() + ")");
        this.updateQueueCount();
        // Updates badges on three lists.
        this.refreshItemBadges(this.gridResults, 0);
        this.refreshItemBadges(this.localGrid, 1);
        this.refreshItemBadges(this.playlistView, 3);
    }

    /**
     * Pulses the selected-songs button.
     */
    public final void pulseMuteButton() {
        if (this.muteButton == null) {
            return;
        }

        // Scales to 108 % over 150 ms.
        this.muteButton.animate().scaleX(1.08F).scaleY(1.08F).setDuration(150L).withEndAction(new PortraitActivityTask(this, (byte) 1)).start();
    }

    /**
     * Shows a file type and the wifi name on the HUD.
     */
    public final void showNowPlaying(String fileName) {
        if (!AppUtils.isNullOrEmpty(fileName)) {
            // Keeps the text after the last dot: "song.mp4" gives "mp4", and text without a dot
            // stays whole.
            fileName = fileName.substring(fileName.lastIndexOf(".") + 1);
            // Wifi must be on and connected.
            if (this.wifiManager != null && this.wifiManager.isWifiEnabled()) {
                NetworkInfo networkInfo = null;
                if (this.connectivityManager != null) {
                    networkInfo = this.connectivityManager.getNetworkInfo(1);
                }

                // Network type 1 is wifi.
                if (networkInfo != null && networkInfo.isConnected()) {
                    WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
                    String ssid = wifiInfo != null ? wifiInfo.getSSID() : null;
                    if (!AppUtils.isNullOrEmpty(ssid)) {
                        ssid = ssid.replace("\"", "");
                        String lowerSsid = ssid.toLowerCase();
                        // An SSID containing <, >, "ssid" or "unknown" is not added.
                        if (!lowerSsid.contains("<") && !lowerSsid.contains(">") && !lowerSsid.contains("ssid") && !lowerSsid.contains("unknown")) {
                            fileName = CryptoReflectionUtils.concatStrings(fileName, " ", ssid);
                        }

                        if (this.mainView != null) {
                            this.mainView.show(fileName);
                        }
                    } else if (this.mainView != null) {
                        this.mainView.show(fileName);
                    }
                } else if (this.mainView != null) {
                    this.mainView.show(fileName);
                }
            } else if (this.mainView != null) {
                this.mainView.show(fileName);
            }
        }
    }

    /**
     * Switches to the page for a source mode.
     */
    public final boolean applySourceMode(int requestedSource) {
        // The config resolves the requested mode.
        int resolvedSource = buildPlaybackConfig().resolve(requestedSource);
        // No change is needed when the resolved mode equals the request and is not 1.
        if (resolvedSource == requestedSource && resolvedSource != 1) {
            return false;
        }

        // The resolved mode picks the page.
        switch (CryptoReflectionUtils.toZeroBased(resolvedSource)) {
            case 1:
                byte hddFallbackMode = 2;
                // Mode 2 is tried first; otherwise the HDD page opens.
                if (this.applySourceMode(hddFallbackMode)) {
                    return true;
                }

                this.switchTab(0);
                if (!this.hddTabInitialized) {
                    this.hddTabInitialized = true;
                    this.searchKeyword();
                } else {
                    this.updateResultsView();
                }
                return true;
            case 2:
                this.showLocalTab();
                return true;
            case 3:
                this.showSongListTab();
                return true;
            default:
                // With no source, page -1 shows the "no sources" message.
                this.switchTab(-1);
                this.emptyText.setText(R.string.landscape_no_song_sources);
                this.closeButton2.setVisibility(View.GONE);
                this.dialogView.setVisibility(View.VISIBLE);
                return true;
        }
    }

    /**
     * Updates the row of open buttons.
     */
    public final void updateVolumeRow() {
        boolean connected = RoomControl.getInstance().connected;
        View roomButton = this.openRoomControlButton;
        if (roomButton != null) {
            // The room button shows only when connected.
            roomButton.setVisibility(connected ? View.VISIBLE : View.GONE);
            this.openRoomControlButton.setEnabled(connected);
            View roomButtonView = this.openRoomControlButton;
            if (roomButtonView != null) {
                ViewParent parent = roomButtonView.getParent();
                if (parent instanceof LinearLayout) {
                    // Spread the visible buttons of the row evenly.
                    LinearLayout row = (LinearLayout) parent;
                    int visibleCount = 0;
                    // Counts the visible buttons.
                    for (int i = 0; i < row.getChildCount(); i++) {
                        if (row.getChildAt(i).getVisibility() != View.GONE) {
                            visibleCount++;
                        }
                    }
                    if (visibleCount > 0) {
                        // Each visible button gets weight 1 and the weight sum equals the count: 4
                        // buttons with 1 hidden give 3.
                        float weightSum = row.getWeightSum();
                        float visibleWeight = visibleCount;
                        if (weightSum != visibleWeight) {
                            row.setWeightSum(visibleWeight);
                        }
                        for (int i = 0; i < row.getChildCount(); i++) {
                            View child = row.getChildAt(i);
                            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                            if (layoutParams instanceof LinearLayout.LayoutParams) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                                float weight;
                                if (child.getVisibility() == View.GONE) {
                                    weight = 0.0F;
                                } else {
                                    weight = 1.0F;
                                }
                                // Params are written only when changed.
                                if (params.width != 0 || params.weight != weight) {
                                    params.width = 0;
                                    params.weight = weight;
                                    child.setLayoutParams(params);
                                }
                            }
                        }
                    }
                }
            }
        }
        // When disconnected, the room popup closes.
        if (!connected) {
            View panel = this.leftPanel;
            if (panel != null) {
                setPanelVisibility(panel, View.GONE);
            }
        }
    }

    /**
     * Updates queue badges on the visible rows.
     */
    public final void refreshItemBadges(AbsListView listView, int listType) {
        if (listView == null) {
            return;
        }

        // Only laid-out rows are updated.
        for (int position = 0; position < listView.getChildCount(); ++position) {
            View child = listView.getChildAt(position);
            Object tag = child.getTag();
            int badge = -1;
            // HDD rows use indexOfTrackId.
            if (listType == 0 && tag instanceof SongRowHolder) {
                int index = ((SongRowHolder) tag).index;
                if (!this.isAnimating && index >= 0) {
                    // The head is 0 and -1 means no badge.
                    badge = indexOfTrackId(index);
                }
            } else if (listType == 1 && tag instanceof PhotoRowHolder) {
                PhotoRowHolder holder = (PhotoRowHolder) tag;
                SongItem song = holder.song;
                if (song == null) {
                    continue;
                }

                // Rows with "HIDE" get no badge.
                if (!"HIDE".equals(song.displayName)) {
                    badge = findQueuePosition(song) - 1;
                }

                // Playable rows get a check icon.
                this.buttonIconHelper.setCheckIcon(holder.primaryText, isPlayable(song));
            } else {
                if (listType != 3 || !(tag instanceof SongViewHolder)) {
                    continue;
                }

                // SoundCloud rows use findQueuePosition minus 1.
                badge = findQueuePosition(((SongViewHolder) tag).song) - 1;
            }

            // Shows or hides the badge.
            this.buttonIconHelper.updateQueueBadge(child, badge);
        }
    }

    /**
     * Mirrors the room state in the controls.
     */
    public final void refreshControlStates() {
        // Updates the open row first.
        this.updateVolumeRow();
        int elveRioMode = RoomControl.getInstance().currentMode;
        setSelectedState(this.audioMode1View, elveRioMode == 0);
        setSelectedState(this.audioMode2View, elveRioMode == 1);
        setSelectedState(this.audioMode3View, elveRioMode == 2);
        setSelectedState(this.audioMode4View, elveRioMode == 3);
        setSelectedState(this.audioMode5View, elveRioMode == 4);
        setSelectedState(this.audioMode6View, elveRioMode == 5);
        int musicVolume = RoomControl.getInstance().musicVol;
        TextView musicVolView = this.lblSearchHint;
        // A negative volume shows "--".
        if (musicVolume < 0) {
            setTextIfChanged(musicVolView, "--");
        } else {
            setTextIfChanged(musicVolView, String.valueOf(musicVolume));
        }

        int micVolume = RoomControl.getInstance().micVol;
        TextView micVolView = this.artistText;
        if (micVolume < 0) {
            setTextIfChanged(micVolView, "--");
        } else {
            setTextIfChanged(micVolView, String.valueOf(micVolume));
        }

        int effectVolume = RoomControl.getInstance().effectVol;
        TextView effectVolView = this.albumText;
        if (effectVolume < 0) {
            setTextIfChanged(effectVolView, "--");
        } else {
            setTextIfChanged(effectVolView, String.valueOf(effectVolume));
        }

        // Scene selection.
        int sceneIndex = RoomControl.getInstance().sceneIndex;
        setSelectedState(this.controlPanelGroup, sceneIndex == -2);
        setSelectedState(this.lightAutoView, sceneIndex == -1);
        setSelectedState(this.lightScene1View, sceneIndex == 0);
        setSelectedState(this.lightScene2View, sceneIndex == 1);
        setSelectedState(this.lightScene3View, sceneIndex == 2);
        int dimmerLevel = RoomControl.getInstance().dimmerLevel;
        setSelectedState(this.keypadPanel, dimmerLevel == 0);
        setSelectedState(this.lightLowView, dimmerLevel == 1);
        // An unknown dimmer level counts as 2.
        setSelectedState(this.dividerView, dimmerLevel == 2 || dimmerLevel < 0);
        setSelectedState(this.captionView, dimmerLevel == 3);
        setSelectedState(this.badgeView, dimmerLevel == 4);
        int presetIndex = RoomControl.getInstance().presetIndex;
        setSelectedState(this.lightPreset0View, presetIndex == 0);
        setSelectedState(this.lightPreset1View, presetIndex == 1);
        setSelectedState(this.lightPreset2View, presetIndex == 2);
        setSelectedState(this.highlightView, presetIndex == 3);
        setSelectedState(this.frameView, presetIndex == 4);
        setSelectedState(this.iconView, presetIndex == 5);
        setSelectedState(this.lightPreset6View, presetIndex == 6);
        setSelectedState(this.buttonControlsPanel, presetIndex == 7);
        setSelectedState(this.lightPreset9View, presetIndex == 8);
        setSelectedState(this.lightPreset9View2, presetIndex == 9);
        // The AC layout follows acSupported.
        boolean acEnabled = RoomControl.getInstance().acSupported;
        this.applyLayout(acEnabled);
        // Temperature -1 when AC is unsupported.
        int acTemp = acEnabled ? RoomControl.getInstance().acTemp : -1;
        if (acTemp < 0) {
            setTextIfChanged(this.acTempLabel, "--");
        } else {
            TextView acLabel2 = this.acTempLabel;
            if (acLabel2 != null) {
                String acString = String.valueOf(acTemp);
                // The text is rebuilt only when it changed.
                if (!TextUtils.equals(this.acTempLabel.getText(), acString + "°C")) {
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(StringUtils.concatBuilder(acString, "°C"));
                    int unitStart = acString.length();
                    int unitEnd = spannableString.length();
                    // The unit is superscript at 42 %: 24 shows "24" with a small raised unit.
                    spannableString.setSpan(new SuperscriptSpan(), unitStart, unitEnd, 0);
                    spannableString.setSpan(new RelativeSizeSpan(0.42F), unitStart, unitEnd, 0);
                    this.acTempLabel.setText(spannableString);
                }
            }
        }

        // Fan speed.
        int acFan = RoomControl.getInstance().acFan;
        setSelectedState(this.acFanLowView, acFan == 0);
        setSelectedState(this.acFanMediumView, acFan == 1);
        setSelectedState(this.acFanHighView, acFan == 2);
        RoomControl roomControl = RoomControl.getInstance();
        boolean fogSupported = roomControl.fogSupported;
        boolean fogActive = roomControl.fogActive;
        // The fog button is enabled only when fog is supported and ready.
        boolean fogEnabled = roomControl.isFogActive();
        setVisibilityState(this.fogCardView, View.VISIBLE);
        setTextIfChanged(this.confirmButton, this.getString(fogActive ? R.string.fog_stop : R.string.fog_spray));
        setSelectedState(this.confirmButton, fogActive);
        if (this.confirmButton != null) {
            // A disabled fog button is dimmed to 45 %.
            this.confirmButton.setEnabled(fogSupported && fogEnabled);
            this.confirmButton.setAlpha(fogSupported && fogEnabled ? 1.0F : 0.45F);
        }
    }

    /**
     * Animates a snapshot from a row to the selected-songs button.
     */
    public final void animateThumbnailToMute(View itemView) {
        if (this.containerLayout != null && this.muteButton != null && itemView != null) {
            View thumbnail = itemView.findViewById(R.id.imgThumbnail);
            // A thumbnail that has not been measured falls back to a pulse.
            if (thumbnail != null && thumbnail.getWidth() > 0 && thumbnail.getHeight() > 0) {
                // A bitmap of the thumbnail.
                Bitmap snapshot = Bitmap.createBitmap(thumbnail.getWidth(), thumbnail.getHeight(), Bitmap.Config.ARGB_8888);
                thumbnail.draw(new Canvas(snapshot));
                ImageView flyingView = new ImageView(this);
                flyingView.setImageBitmap(snapshot);
                flyingView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                flyingView.setBackgroundColor(-14606047);
                flyingView.setElevation(this.buttonIconHelper.scaleHeight(12.0F));
                // containerLocation stays 0, 0, so positions are relative to the container.
                int[] containerLocation = new int[2];
                int[] thumbnailLocation = new int[2];
                int[] targetLocation = new int[2];
                this.getLocationInLayout(thumbnail, thumbnailLocation);
                this.getLocationInLayout(this.muteButton, targetLocation);
                int width = thumbnail.getWidth();
                int height = thumbnail.getHeight();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                // The snapshot starts over the thumbnail.
                params.leftMargin = thumbnailLocation[0] - containerLocation[0];
                params.topMargin = thumbnailLocation[1] - containerLocation[1];
                this.containerLayout.addView(flyingView, params);
                flyingView.bringToFront();
                // The target centres the thumbnail on the button.
                float targetX = (float) (targetLocation[0] - containerLocation[0]) + this.muteButton.getWidth() / 2.0F - width / 2.0F;
                float targetY = (float) (targetLocation[1] - containerLocation[1]) + this.muteButton.getHeight() / 2.0F - height / 2.0F;
                // Moves over 820 ms while scaling to 36 % and fading.
                flyingView.animate().x(targetX).y(targetY).alpha(0.72F).scaleX(0.36F).scaleY(0.36F).setDuration(820L).setInterpolator(new DecelerateInterpolator()).withEndAction(new PortraitAnimationEndAction(this, flyingView, snapshot, (byte) 0)).start();
            } else {
                // Pulse fallback.
                this.pulseMuteButton();
            }

        } else {
            this.pulseMuteButton();
        }
    }

    /**
     * Builds theme items.
     */
    public final void loadVjThemes() {
        if (this.playlistItems == null || this.queueAdapter == null) {
            return;
        }
        this.playlistItems.clear();
        ArrayList themes = ThemeRepository.listThemes();
        for (int i = 0; i < themes.size(); i++) {
            VjTheme2 theme = (VjTheme2) themes.get(i);
            SongItem song = new SongItem();
            // Ids start at -10001 and go down, so they never clash with local or online ids.
            song.id = -10001 - i;
            song.themeId = theme.id;
            song.title = theme.title;
            String path = theme.videoPath;
            // The file name comes from the video path.
            song.fileName = new File(path).getName();
            String previewPath = theme.previewPath;
            // The preview path is used when present.
            if (!AppUtils.isNullOrEmpty(previewPath)) {
                path = previewPath;
            }
            song.displayName = path;
            this.playlistItems.add(song);
        }
        // Refreshes the controls.
        this.refreshControls();
    }

    /**
     * Highlights the active tab.
     */
    public final void updateSelectionHighlights() {
        this.setItemSelected(this.controlPanel, null, this.currentTab == 0);
        this.setItemSelected(this.localTabPanel, this.headerTitle, this.currentTab == 1);
        this.setItemSelected(this.listPanel, this.infoText, this.currentTab == 3);
    }

    /**
     * A single centred line sized from 180.
     */
    public final void configureHintLabel() {
        this.hintLabel.setSingleLine(true);
        this.hintLabel.setMaxLines(1);
        this.hintLabel.setGravity(17);
        this.hintLabel.setTextSize(0, this.buttonIconHelper.scaleHeight(180.0F));
    }

    /**
     * Adds the selected item; played means priority.
     */
    public final void onAddRequested(boolean played) {
        boolean success;
        // Page 1, YouTube.
        if (this.currentTab == 1) {
            SongItem track = this.currentTrack;
            // Priority uses the id range to choose local or online.
            if (played) {
                if (track == null) {
                    success = false;
                } else {
                    int id = track.id;
                    // Ids below 1000000 are local.
                    if (id >= 0 && id < 1000000) {
                        success = this.addLocalSong(id, true);
                    } else {
                        SongItem copy = new SongItem(track);
                        copy.isSoundCloud = false;
                        copy.isYouTube = true;
                        success = this.addSong(copy, true);
                    }
                }
            } else {
                // Without priority, playTrack is used.
                success = this.playTrack(track);
            }

            if (success) {
                // Success clears the field without a suggestion search.
                this.isFirstTextChange = false;
                this.etSearchSong.setText("");
                return;
            }
        } else if (this.currentTab == 2) {
            if (this.currentTrack != null) {
                // An available theme is applied; otherwise random mode turns on.
                VjTheme2 vjTheme = ThemeRepository.findTheme(this.currentTrack.themeId);
                if (vjTheme != null && ThemeRepository.isAvailable(vjTheme)) {
                    this.applyVjTheme(vjTheme);
                    return;
                }
                // The status reads "VJ video not found".
                this.setStatusText("Khong tim thay video VJ");
                this.enableRandomMode();
                return;
            }
        } else if (this.currentTab == 3) {
            if (this.currentTrack != null) {
                // The copy is flagged SoundCloud.
                SongItem copy = new SongItem(this.currentTrack);
                copy.isSoundCloud = true;
                copy.isYouTube = false;
                this.addSong(copy, played);
                return;
            }
        } else if (this.currentTab == 4) {
            if (!played) {
                if (this.currentTrack != null) {
                    // The copy carries neither flag.
                    SongItem copy = new SongItem(this.currentTrack);
                    copy.isSoundCloud = false;
                    copy.isYouTube = false;
                    this.addSong(copy, false);
                    return;
                }
            } else if (this.currentTrack != null) {
                SongItem copy = new SongItem(this.currentTrack);
                copy.isSoundCloud = false;
                copy.isYouTube = false;
                this.addSong(copy, true);
                return;
            }
        } else {
            // Other pages add gridColumns as a local id.
            success = played ? this.addLocalSong(this.gridColumns, true) : this.addLocalSong(this.gridColumns, false);
            if (success) {
                this.isFirstTextChange = false;
                this.defaultInput.setText("");
            }
        }
    }

    /**
     * Sets the top bar height and the row margins.
     */
    public final void adjustLayoutMargins() {
        if (this.topBarView != null && this.searchRowView != null) {
            ViewGroup.LayoutParams viewParams = this.topBarView.getLayoutParams();
            if (viewParams != null) {
                // Height 162 in the helper's scale.
                viewParams.height = this.buttonIconHelper.scaleHeight(162.0F);
                this.topBarView.setLayoutParams(viewParams);
            }

            viewParams = this.searchRowView.getLayoutParams();
            if (viewParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) viewParams;
                // Margins 16 in the helper's scale.
                marginParams.topMargin = this.buttonIconHelper.scaleHeight(16.0F);
                this.searchRowView.setLayoutParams(marginParams);
            }

            if (this.tabRowView != null) {
                viewParams = this.tabRowView.getLayoutParams();
                if (viewParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) viewParams;
                    marginParams.topMargin = this.buttonIconHelper.scaleHeight(16.0F);
                    this.tabRowView.setLayoutParams(marginParams);
                }
            }

        }
    }

    /**
     * Releases the web player.
     */
    public final void releaseVideoPlayer(boolean keepLocal) {
        // The controller is reset unless a web song is kept.
        if (this.loadTask != null && (!keepLocal || !this.isLocalMode)) {
            this.loadTask.reset();
        }

        this.messageHandler.removeMessages(1045);
        YouTubePlayerView playerView = this.youtubePlayerView;
        // The fields are cleared before the old view's g() runs.
        this.youtubePlayerView = null;
        this.activeRequest = null;
        this.layoutMode = MODE_PARTIAL;
        // keepLocal in web mode waits for a new view.
        if (keepLocal && this.isLocalMode) {
            this.awaitingPlayback = true;
        } else if (!keepLocal) {
            this.isLocalMode = false;
            this.currentSongId = null;
        }

        if (playerView != null) {
            // The old view's g() runs.
            playerView.g();
        }

    }

    /**
     * Shows the queue size on the badge.
     */
    public final void updateQueueCount() {
        if (this.clockView == null) {
            return;
        }

        int queueSize = ((LinkedList) PlaylistManager.getInstance().items).size();
        // Capped at "99+", with the head included.
        setTextIfChanged(this.clockView, queueSize > 99 ? "99+" : String.valueOf(queueSize));
        this.clockView.setVisibility(View.VISIBLE);
        if (this.muteButton != null) {
            // The description counts the songs.
            this.muteButton.setContentDescription(this.getString(R.string.selected_songs) + ": " + queueSize);
        }

    }

    /**
     * Saves the theme and turns random mode off.
     */
    public final void applyVjTheme(VjTheme2 theme) {
        this.adController = theme;
        // Stores the theme id.
        AppUtils.setStringPref(this, "key_vj_theme_id", theme.id);
        AppUtils.setBooleanPref(this, "key_vj_random_mode", false);
        this.refreshControls();
    }

    /**
     * Restarts playback of the head song.
     */
    public final void requestPlaybackRefresh() {
        int currentSourceMode = 4;

        // Skipped while 1024 is pending.
        if (this.messageHandler.hasMessages(1024)) {
            return;
        }

        // With a head, it arms 1024, drops the head and resets.
        SongItem currentSong = PlaylistManager.getInstance().first();
        if (currentSong != null) {
            this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(1024), 3000L);
            PlaylistManager.getInstance().pollHead();
            this.resetSessionAndUi();
            return;
        }

        // Without songs, the player restarts.
        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(1024), 3000L);
        // Player mode 4 restarts with the flag set and then also resumes from the pause.
        this.playerController.restartPlayback(ElveRioPlayerApplication.playerState == currentSourceMode);
        if (ElveRioPlayerApplication.playerState == currentSourceMode) {
            this.resumeFromPause(false);
        }
    }

    /**
     * Shows the theme title or the hint.
     */
    public final void updateBackgroundHint() {
        if (this.videoHintInput == null) {
            return;
        }
        if (this.adController != null) {
            this.videoHintInput.setText(this.adController.title);
        } else {
            this.videoHintInput.setText(R.string.video_background_selection_hint);
        }
    }

    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onResult(String str) {
        throw null;
    }

    /**
     * Header tab buttons are numbered 1 to 4: 2 is the song list page (0), 3 the YouTube page (1)
     * and 4 the queue page (3); 1 stands for no page.
     */
    public static int pageOfTab(int tab) {
        return tab == 2 ? 0 : tab == 3 ? 1 : tab == 4 ? 3 : -1;
    }

    /**
     * Takes tab numbers 1 to 4.
     */
    public final boolean isTabActive(int tab) {
        return currentTab == pageOfTab(tab);
    }

    /**
     * Switches to the tab's page.
     */
    public final void selectTab(int tab) {
        switchTab(pageOfTab(tab));
    }

    /**
     * Removes the panel hide.
     */
    public final void cancelPendingHide() {
        messageHandler.removeCallbacks(hidePanelRunnable);
    }

    // key_keyboard 0 is the on-screen keyboard of this screen, 1 the system keyboard.
    public final boolean isCustomKeyboardEnabled() {
        return currentKeyboardIndex == 0;
    }

    public final boolean usesExternalKeyboard() {
        return currentKeyboardIndex == 0;
    }

    // Takes queued row `row` out of the queue; rows start after the current song at index 0.
    public final void moveToQueueItem(int row) {
        // Row plus 1 skips the head.
        PlaylistManager.getInstance().removeAt(row + 1);
        onQueueChanged();
    }
}
