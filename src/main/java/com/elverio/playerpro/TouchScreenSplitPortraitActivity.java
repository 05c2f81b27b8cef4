package com.elverio.playerpro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import unnamed.ActivityActionTask;
import unnamed.PanelViews;
import unnamed.PhotoSwitchListener;
import unnamed.MessageController;
import unnamed.QueueAdapter2;
import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.AdPresentation;
import unnamed.AppUtils;
import unnamed.BaseActivity;

import unnamed.BitmapUtils;
import unnamed.ComponentWrapper;
import unnamed.ConnectionCache;
import unnamed.CryptoReflectionUtils;
import unnamed.DisplayPlan;
import unnamed.EvoHomeClient;
import unnamed.FileCheckTask;
import unnamed.HttpServerThread;
import unnamed.ImageLoader;
import unnamed.KeyboardHelper;
import unnamed.LocalKaraokeScanner;
import unnamed.MediaPlaybackController;
import java.util.Optional;

import unnamed.PlaybackListener;
import unnamed.PlaylistManager;
import unnamed.RenderQueue;
import unnamed.ResizeTask;
import unnamed.ResultCallback2;
import unnamed.ScreenDimensions;
import unnamed.ShareTrackLoader;
import unnamed.SongItem;
import unnamed.SongListAdapter3;
import unnamed.SplitMediaServer;
import unnamed.SplitPresentation;
import unnamed.ThemeRepository;
import unnamed.ThumbnailLoader;
import unnamed.ThumbnailState;
import unnamed.VideoPlayerController;
import unnamed.VjTheme2;
import android.content.ClipData;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.widget.LinearLayout;
import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.elverio.playerpro.qr.MsgEnvelope;
import java.io.File;
import java.util.Map;
import unnamed.BaseComponent;
import unnamed.SplitPortraitTask;
import unnamed.LoadTask;

import unnamed.MediaItem2;
import unnamed.MediaSourceHelper;
import unnamed.DragOutlineShadowBuilder;

import unnamed.SystemUiVisibilityHider;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsListView;
import com.elverio.YoutubeDL.InnerTube;

import unnamed.DiagnosticsReporter;
import unnamed.FileStreamServer;
import unnamed.DrawableUtils;

import unnamed.RoomControl;
import unnamed.SongListAdapter;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import com.elverio.YoutubeDL.Format;
import com.elverio.photo.PhotoView;

import unnamed.ErrorCallback;
import unnamed.NasConnectionState;

import unnamed.PlaybackCallback;
import unnamed.RenderCommand;
import unnamed.SmbLoadTask;
import unnamed.SongTitleMap;
import unnamed.SoundCloudCatalog;
import unnamed.StreamUrlTask;
import unnamed.StringConcat;
import unnamed.UiEventDispatcher;
import unnamed.AppBridge;

import unnamed.CacheManager;
import unnamed.YtcIndexManager;
import unnamed.YtsHeaderLoader;
import unnamed.StringUtils;
import unnamed.UiHelpers;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import java.util.Collections;
import unnamed.ActionClickListener;
import unnamed.DialogCancelListener;
import unnamed.DispatchingClickListener;
import unnamed.DownloadDialogListener;
import unnamed.PasscodeDigitListener;

import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import unnamed.ActivityCleanupThread;
import unnamed.ActivityRef;
import unnamed.Analytics;
import unnamed.ByteCodec;
import unnamed.DeviceUtils;
import unnamed.MediaFileHelper;
import unnamed.PriorityThread;
import android.os.HandlerThread;
import android.view.inputmethod.EditorInfo;
import unnamed.HotspotManager;
import unnamed.RemoteDiscoveryThread;
import unnamed.RemoteStorage;
import unnamed.FrameCallbackTask;
import unnamed.SearchResultTask;
import unnamed.SearchSuggestionTask;
import unnamed.TranslationService;
import unnamed.VideoRendererTask;
import android.text.InputFilter;
import java.io.InputStream;
import unnamed.FocusChangeListener;
import unnamed.ActivityWrapper;
import unnamed.PlaylistDragListener;
import unnamed.ThemeChangeListener;
import unnamed.OptionTouchListener;
import unnamed.BaseMenuItem;
import unnamed.SongListClickListener;
import unnamed.TouchDispatcher;
import unnamed.SearchClickListener;
import android.graphics.drawable.Drawable;
import unnamed.ActivityUiCallbacks;
import unnamed.UsbSongTask;
import unnamed.ViewHideClickListener;

/**
 * Split portrait touch-screen player. It queues songs, shows the up-next list and status messages,
 * and maps playback errors to messages before moving on. Timed work runs through uiHandler
 * messages, so any path that starts or stops playback also cancels the messages that belong to the
 * other state.
 * Portrait split-screen touch activity; one class implements every listener so all taps, text
 * edits, seek moves and playback events arrive here.
 * Portrait split-screen touch activity that owns the per-screen playback state, the local HTTP and
 * media servers, and the display and hub listeners; most work runs as numbered messages through
 * uiHandler.
 */
public class TouchScreenSplitPortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, DisplayManager.DisplayListener, ThemeChangeListener, ResultCallback2, PlayerHubListener, ActivityCallback {
    public static final Object LOCK = new Object();
    /**
     * Seek bar in the selected-song popup. updateTimeDisplay and setProgressVisible drive it
     * together with progressSeekBar, and onProgressChanged writes its time into selectedTimeLabel.
     */
    public SeekBar selectedSeekBar;
    public View audioMode1Button;
    /**
     * Allows random library playback. onCreate sets it when playRandomMode is above 0, and
     * setRandomKeyword copies its notifyNative argument into it. Errors 10003 and 10004, and any
     * error while a random song plays, clear it. The random step of advancePlayback requires it.
     */
    public boolean autoPlayEnabled;
    public View audioMode2Button;
    /**
     * Random-play mode, saved as key_play_random. Mode 1 uses no keyword, mode 2 matches the
     * keyword as a "/keyword/" folder, and higher modes use the keyword after normalizeTitle. A
     * stored -1 marks a first run in onCreate.
     */
    public int playRandomMode;
    public int currentPage;
    public View audioMode3Button;
    /**
     * Keyword for random play in its in-memory shape, for example "/Pop/" in mode 2. persistState
     * and setRandomKeyword strip the slashes before saving it.
     */
    public String playRandomKeyword;
    public AppCompatTextView messageLabel;
    public View audioMode4Button;
    public int pageCount;
    public ArrayList songs;
    public ProgressBar loadingProgress;
    public View audioMode5Button;
    /**
     * Limits the SoundCloud retry in advancePlayback and onCreate to one attempt, since those
     * paths require it to be below 1 before they increment it.
     */
    public int playRetryCount;
    public ArrayList searchResults;
    public TextView counterText;
    public View audioMode6Button;
    /**
     * resumePlayback drops a paused song when this is positive and more than 180000 ms have passed
     * since it. playTrack and resumePlayback reset it to 0.
     */
    public long lastPositionMs;
    public ArrayList categories;
    public int gridColumns;
    public View acFanLowButton;
    public String lastSearchedKeyword;
    public View mainPanel;
    public int listPosition;
    public View acFanMediumButton;
    /**
     * When set, playTrack and resumePlayback clear it and make overlayView INVISIBLE.
     */
    public boolean overlayShown;
    public View topHeaderBar;
    public GridView themeGrid;
    public View acFanHighButton;
    public boolean firstRunFlag;
    public TextView headerText;
    public GridView categoryGrid;
    public View acTempControls;
    /**
     * playTrack and onPlaybackError set it to true, and onCreate clears it. onComplete shows the
     * score only while it is false.
     */
    public boolean contentLoaded;
    public TextView hintText;
    public ListView suggestionList;
    public View acCard;
    public int dragIndex;
    public View searchPanel;
    public ListView historyList;
    public TextView micVolLabel;
    public int dropIndex;
    public View browsePanel;
    public MessageController suggestionAdapter;
    public TextView effectVolLabel;
    public int micVolume;
    public View keypadPanel;
    public ListView fileList;
    public int effectVolume;
    public View keypadBackdrop;
    public MessageController fileListAdapter;
    public View ipPanel;
    public boolean audioReady;
    public View emptyView;
    /**
     * Marks the current playback as a random or background pick. playNextOrPrompt, the random step
     * of advancePlayback and queueNextTrack set it; the add methods, onPlaybackError and a failed
     * enqueueNextFile clear it. While it is set, playTrack puts the random text in the header,
     * onComplete moves straight on, and a newly added song displaces the random one.
     */
    public boolean exitFlag;
    public EditText titleInput;
    public SongListAdapter3 fileAdapter;
    public Button closeButton;
    public ComponentWrapper pendingHolder;
    public EditText artistInput;
    public SongListAdapter3 searchAdapter;
    public Button actionButton;
    public ConnectionCache networkState;
    public View searchClearButton;
    public View nowPlayingPanel;
    public View backPanel;
    /**
     * SMB loader for .skp files, started by playTrack. stopPlayback and onDestroy set its
     * cancelled flag and drop the reference.
     */
    public ShareTrackLoader smbLoadTask;
    public View searchBackButton;
    public Button floatingButton;
    /**
     * Blocks the next and replay buttons. onComplete sets it while a score is shown, and onCreate
     * clears it.
     */
    public boolean replayLocked;
    public View settingsButton;
    public SeekBar progressSeekBar;
    public boolean scoringStarted;
    /**
     * Set by onBackPressed. It stops onPause from running exitAppls, and it lets setRandomKeyword
     * restart playback even while the queue holds songs.
     */
    public boolean backPressed;
    public SwitchButton autoPlaySwitch;
    public boolean browsing;
    /**
     * Music-stream step for the volume handlers, chosen in onCreate from the stream maximum: 1, 2,
     * 5, or 8 for a 75-step stream.
     */
    public byte volumeStep;
    public SwitchButton repeatSwitch;
    public View repeatPanel;
    public boolean filterVisible;
    public boolean leftVisible;
    public boolean rightVisible;
    public boolean gridVisible;
    public ImageView coverImage;
    public boolean repeatOn;
    /**
     * Active tab. showBrowseView sets 1 and the SoundCloud tab sets 3. It decides what btnRes,
     * btnRes1st, the editor actions and keyboard hiding do. The 30 s autoHideTask is armed only in
     * mode 3.
     */
    public byte audioMode;
    public TextView menuText;
    public AppCompatTextView upNextTimeText;
    /**
     * Item that btnRes and btnRes1st queue. In modes 3 and 4 those buttons change its flags in
     * place before adding it.
     */
    public SongItem currentTrack;
    /**
     * Makes showBrowseView load its default items only the first time it runs.
     */
    public boolean coverVisible;
    public EditText keywordInput;
    public View micPanel;
    /**
     * onCreate sets it to 6. Only values below 6 let playTrack and playNextOrPrompt snap the
     * volume up to maxVolume.
     */
    public byte maxVolumeLevel;
    /**
     * Makes the SoundCloud tab load its track list only the first time it opens.
     */
    public boolean clockVisible;
    public GridView songGrid;
    public View effectPanel;
    /**
     * Set while the user drags a seek bar, so updateTimeDisplay does not move the thumb under the
     * finger.
     */
    public boolean userSeeking;
    /**
     * Real height in pixels of the primary display, set by updateDisplays. onComplete sizes the
     * score labels from it.
     */
    public int displayHeight;
    public ListView queueList;
    public View musicPanel;
    public SongItem[] defaultItems;
    public boolean listVisible;
    /**
     * Holds the queue without its head, so adapter row i is queue index i + 1.
     */
    public QueueAdapter2 queueAdapter;
    public View lightPanel;
    public SongItem[] fallbackItems;
    /**
     * Split presentation on the large external display. It is null when there is no such display,
     * when showing it failed, or after the display is removed.
     */
    public SplitPresentation dataSource;
    public View backButton;
    public View acPanel;
    public VjTheme2 currentTheme;
    /**
     * Set before a settings exit so that the following onPause does not run exitAppls as well.
     */
    public boolean exitingToSettings;
    public Button addButton;
    public View volumePanel;
    public boolean playing;
    /**
     * Set at the start of onDestroy, before super.onDestroy, so isClosing is already true during
     * teardown.
     */
    public boolean destroyed;
    public Button playButton;
    public Button micVolDownButton;
    public MediaPlaybackController audioPlayer;
    /**
     * Time of the last display removal, or of a failed or missing split presentation.
     * onDisplayAdded ignores additions within 2 s of it.
     */
    public long lastDisplayChange;
    public Button micButton;
    public Button micVolUpButton;
    public ImageLoader imageLoader;
    public int playDuration;
    public Button forwardButton;
    public Button effectVolDownButton;
    /**
     * Player for the ad presentation. Its surface is that presentation's surface, and playAds
     * fills it with media.
     */
    public VideoPlayerController activityBridge;
    public ArrayList pendingItems;
    public Button nextButton;
    public Button effectVolUpButton;
    public AdPresentation adPresentation;
    /**
     * Counts display additions that triggered a refresh; onDisplayAdded stops refreshing at 5.
     */
    public int displayAddCount;
    public View overlayView;
    public Button musicVolDownButton;
    /**
     * Plays the VJ background video. It is null when its constructor threw, and every VJ action
     * checks for that.
     */
    public KeyboardHelper videoPlayer;
    public View overlayPanel;
    public Button musicVolUpButton;
    /**
     * Render queue built in loadAssets and shared with audioPlayer and videoPlayer. playTrack and
     * detachVideoOutput post RenderCommand 0 or 1 to it.
     */
    public RenderQueue hubSession;
    public PlayerHubClient hubClient;
    public View overlayButtonPanel;
    public TextView musicVolLabel;
    public SplitMediaServer mediaServer;
    public int keyboardMode;
    public FrameLayout contentFrame;
    public TextView acTempLabel;
    public TextureView videoTexture;
    /**
     * Bumped for each cached YouTube lookup in playTrack. In the reachability path its new value
     * goes to UiEventDispatcher as the request number.
     */
    public int dialogState;
    public TextView upNextLabel;
    public TextView statusText;
    public DisplayManager displayManager;
    public Button nextPageButton;
    public View lightStopButton;
    public Button previousPageButton;
    public View lightAutoButton;
    /**
     * Latest assignment of primary, ad and split displays, with the half-size render resolution of
     * the split display.
     */
    public DisplayPlan displayPlan;
    public Button openThemePopupButton;
    public View lightScene1Button;
    public InputMethodManager inputMethodManager;
    public Button modeButton;
    public View lightScene2Button;
    public WifiManager wifiManager;
    public ThumbnailView thumbnailView;
    public View lightScene3Button;
    public ConnectivityManager connectivityManager;
    public ThumbnailView secondaryThumbnail;
    public View lightVeryLowButton;
    public AudioManager audioManager;
    public TextView titleText;
    public View lightLowButton;
    public SharedPreferences prefs;
    public View lightHighButton;
    /**
     * Local HTTP server thread, started in onCreate with uiHandler. It stays null when its start
     * throws, and each use checks for that.
     */
    public HttpServerThread engine;
    public ImageButton homeButton;
    public View lightVeryHighButton;
    public EvoHomeClient homeClient;
    public ImageButton searchButton;
    public View acPowerButton;
    public LocalKaraokeScanner karaokeScanner;
    public ImageButton closeSearchButton;
    public View acModeButton;
    public boolean autoAdvanceQueue;
    public final ComponentWrapper sessionHolder = new ComponentWrapper((byte) 17);
    public int onlineLoadCount = 0;
    /**
     * Runnable posted 30 s ahead, only in audio mode 3, and re-posted on each key or touch.
     */
    public final ActivityActionTask autoHideTask = new ActivityActionTask(this, (byte) 1);
    /**
     * Runnable posted 20 s ahead by resetHideTimer to hide the popups; closeOverlays, onPause and
     * onDestroy cancel it.
     */
    public final ActivityActionTask hideControlsTask = new ActivityActionTask(this, (byte) 3);
    /**
     * Handler for every numbered message and delayed runnable of this activity. Its pending
     * messages double as time-limited guards.
     */
    public final ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 7);
    public TextView progressTimeText;
    public long pauseStartedAt;
    public int selectedPosition;
    /**
     * Set when pausePlayback shows the pause text; restartPlayback clears it and hides the
     * overlay.
     */
    public boolean pauseMessageShown;
    /**
     * Together with switchPending, blocks pause and toggle; restartPlayback clears both.
     */
    public boolean transitionPending;
    public View stageLightToggle;
    public boolean switchPending;
    public View stageLightPanel;
    public ListView searchResultList;
    public TextView stageLightLabel;
    public View footerView;
    public MessageController adapterLeft;
    public TextView stageLightHint;
    public View navigationBar;
    public ListView themeListView;
    public View stageLightModeA;
    public View optionsPanel;
    public MessageController adapterRight;
    public View stageLightModeB;
    public boolean inputLocked;
    public SongListAdapter3 displayController;
    public View stageLightModeC;
    public Button stageLightOnButton;
    public ComponentWrapper scoringSession;
    public Button stageLightOffButton;
    public View resultsPanel;
    public View nowPlayingOverlay;
    public boolean playbackStopped;
    public SeekBar volumeSeekBar;
    public AppCompatTextView volumeText;
    public SwitchButton randomThemeSwitch;
    public AppCompatTextView keyText;
    public AppCompatTextView tempoText;
    public boolean volumeMuted;
    public EditText activeInput;
    public View controlsPanel;
    public boolean videoOutputActive;
    public View playButtonView;
    public View queueView;
    public View settingsPanel;
    /**
     * Set around programmatic changes to randomThemeSwitch so its listener can tell them from user
     * taps.
     */
    public boolean suppressSwitchEvents;
    public Button stopButton;
    public MediaSourceHelper loaderHelper;
    /**
     * Last seek target or readied position, in ms. It is published to the hub with the play state.
     */
    public int playPosition;
    public Button repeatButton;
    public View searchBar;
    public TextView songTitleText;
    public TextView singerText;
    public View queuePanel;
    /**
     * VJ themes as SongItem entries, rebuilt by reloadFileList.
     */
    public ArrayList fileEntries;
    /**
     * Id source for addSong. It starts at 1000000, so those items fall in the range playTrack
     * treats as online.
     */
    public int songIdCounter;
    public int idleCounter;
    public SongListAdapter songListAdapter;
    /**
     * Stream server of the current song. stopPlayback, onPlaybackError and onComplete stop and
     * clear it. resumePlayback's three-minute drop applies only while it is set.
     */
    public FileStreamServer pendingTask;
    public View rootPanel;
    public boolean loopEnabled;
    public boolean loopPending;
    public View playerPanel;
    public View controlPanel;
    public ImageButton playPauseImageButton;
    public View colorButton1;
    public View colorButton2;
    public View colorButton3;
    public View colorButton4;
    public View colorButton5;
    public View colorButton6;
    public int selectedIndex;
    public View colorButton7;
    /**
     * Localized volume word, read in onCreate and used as the prefix of every volume notice.
     */
    public String volumeLabel;
    public int scrollOffset;
    public View colorButton8;
    public View colorButton9;
    public TextView temperatureText;
    public View fanButton0;
    public View fanButton1;
    public View fanButton2;
    public View fogPanel;
    public Button fogButton;
    public View climatePanel;
    public boolean volumeLocked;
    public View sceneButton0;
    public View sceneButton1;
    public View sceneButton2;
    public SongItem[] songSlots;
    public boolean resumePending;
    public View sceneButton3;
    public View sceneButton4;
    public View sceneButton5;
    public View roomControlPanel;
    public TextView micLevelText;
    public TextView musicLevelText;
    public TextureView videoSurface;
    public TextView effectLevelText;
    public View lightButtonNeg2;
    public Button roomControlButton;
    public View lightButtonNeg1;
    public View lightButton0;
    public View lightButton1;
    public View lightButton2;
    public View brightnessButton0;
    public View brightnessButton1;
    public View brightnessButton2;
    public View brightnessButton3;
    public View brightnessButton4;
    public View colorButton0;
    /**
     * Back presses counted inside the 300 ms window; the third opens settings.
     */
    public int backPressCount;
    public View modeOneContainer;
    public View modeThreeContainer;
    public TextView modeOneLabel;
    public TextView modeThreeLabel;
    public boolean autoPlayEnabled2;
    public AppCompatTextView statusLabel;
    public View tabsContainer;
    public Button nextButton2;
    public FrameLayout mainPlayerContainer;
    public TextView queueBadge;
    public ThumbnailView ePlayerView3;

    public ArrayList items;
    /**
     * Row id of the last tapped list item. btnRes and btnRes1st register it as a library number in
     * modes other than 1 to 4.
     */
    public int gridIndex;
    public int listIndex;
    /**
     * Same ListView as suggestionList (see loadAssets), so hiding either one hides the
     * suggestions.
     */
    public ListView listRight;
    public AppCompatTextView timeTextView;
    public GridView resultGrid;
    public View channelPanel;
    /**
     * SoundCloud tracks shown without a network load when the SoundCloud tab first opens.
     */
    public SongItem[] cachedTracks;
    public View helpPanel;
    public VjTheme2 selectedTheme;
    public View contentPanel;
    public boolean exitingForScreenOff;
    public ArrayList themeItems;
    public Button fogActionButton;
    public TextView modeLabel;
    public int leftIndex;
    public View audioModeOneView;
    public View rootPanelN;
    public View rootPanelT;
    public Button backButton2;
    public int altIndex;
    public ArrayList playlistSuggestions;
    public TextView titleView;
    public EditText cueInput;
    public View searchPanelLeft;
    /**
     * Skips the first text change after startup; later changes trigger suggestion searches.
     */
    public boolean textWatchArmed;
    public View searchPanelRight;
    public boolean killProcessOnExit;
    public View effectsVolPanel;
    public int menuIndex;
    public ThumbnailView thumbnailView2;

    static final String THEME_PREF_KEY = "key_vj_theme_id";

    /**
     * Saved theme id that restoreVjTheme treats as "no specific theme".
     */
    private static final String THEME_RANDOM = "__random__";

    static final String PREF_KEY_VJ_RANDOM_MODE = "key_vj_random_mode";

    public SwitchButton modeSwitch;

    public View contentView;

    public View controlsView;


    public ArrayList secondaryItems;

    public Button menuButton;

    public Button optionButton;

    public Button toggleButton;
    public View lightPreset1Button;
    public TextView selectedTimeLabel;
    public View lightPreset2Button;
    public View messageView;
    public View lightPreset3Button;
    public View lightPreset4Button;
    public View lightPreset5Button;
    public View lightPreset6Button;
    public ArrayList playlist;
    public View lightPreset7Button;
    public View youTubeTab;
    public View lightPreset8Button;
    public View soundCloudTab;
    public GridView youTubeGrid;
    public View lightPreset9Button;
    public TextView youTubeTabLabel;
    public TextView soundCloudTabLabel;
    public ListView soundCloudList;
    public View youTubeInputLayout;
    public ListView activeSuggestionList;
    public View soundCloudInputLayout;
    public MessageController activeSuggestionAdapter;
    public TextView acUnavailableLabel;
    public View searchTabsLayout;
    public View activeInputLayout;
    public EditText youTubeSearchText;
    public SongListAdapter3 youTubeAdapter;
    public EditText themeSelectionText;
    public SongListAdapter3 themeAdapter;
    public Button acTempDownButton;
    public EditText soundCloudSearchText;
    public SongListAdapter3 soundCloudAdapter;
    public Button acTempUpButton;
    public View youTubeHeader;
    public View searchProgressBar;
    public View fogCard;
    public View youTubeFilter;
    public View seekLayout;
    public View themeFilter;
    public SwitchButton karaokeSwitch;
    public AppCompatTextView timeLabel;
    public View youTubeSearchMask;
    public View themePlayStopButton;
    public View scoreView;
    public ImageView themePlayStopImage;
    public AppCompatTextView scoreLabel;
    public TextView themePlayStopLabel;
    public AppCompatTextView reviewLabel;
    /**
     * Search box of the active source. refreshSearchState switches it between the YouTube and
     * SoundCloud boxes, and resetOverlayContent hides its keyboard.
     */
    public EditText activeSearchText;
    /**
     * Source 3 means SoundCloud and any other value YouTube. loadAssets starts it at 1 and resets
     * 3 to 1 when split mode is off.
     */
    public byte searchSource;
    /**
     * Grid that selectItem reads songs from; loadAssets points it at the YouTube grid.
     */
    public GridView activeSongGrid;
    public Button replayButton;
    public Button volumeUpButton;
    public Button volumeDownButton;
    public View themePopup;
    public View roomControlPopup;
    public View selectedPopup;
    public View queueDialog;
    public FrameLayout rootFrame;
    public TextView selectedCountBadge;
    public Button openRoomControlPopupButton;
    public Button openSelectedPopupButton;
    public Button openSettingsButton;
    public ThumbnailView playingThumbnail;
    public ThumbnailView selectedThumbnail;
    public TextView selectedTitleLabel;
    public TextView selectedSingerLabel;
    public View lightMediumButton;
    public ImageButton selectedPlayPauseButton;
    public ImageButton selectedNextButton;
    public ImageButton selectedReplayButton;
    public View lightPreset0Button;
    private static final String KEY_THEME = "key_vj_theme_id";
    private static final String KEY_RANDOM = "key_vj_random_mode";
    public EditText secondaryInput;


    /**
     * Reads key_active_code (getIntPref is given 0 as the default) and joins it to code with one
     * space, so 42 and "ABCD" give the default-charset bytes of "42 ABCD". These go to
     * JNI.getInstance().ff111. A non-null result is passed to ff96 together with the same integer.
     * Nothing is returned or stored.
     */
    public static void sendActivationCode(String code) {
        int activeCode = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");
        byte[] bytes = (activeCode + " " + code).getBytes();
        byte[] encoded = JNI.getInstance().ff111(bytes, bytes.length);
        if (encoded != null) {
            JNI.getInstance().ff96(encoded, encoded.length, activeCode);
        }
    }


    /**
     * Null-tolerant helpers. Views are looked up by id and some may be missing from the layout, so
     * callers use these instead of guarding each view.
     */
    public static void setSelectedIfPresent(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }


    public static void setTextIfPresent(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }


    public static void setVisibilityIfPresent(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }


    /**
     * Returns the 1-based position of the song in the play queue, or -1 if it is not queued.
     * Songs match by id when both have one, otherwise by song number.
     */
    public static int findQueuePosition(SongItem song) {
        if (song != null) {
            int size = ((LinkedList) PlaylistManager.getInstance().getQueue()).size();
            for (int i = 0; i < size; i++) {
                SongItem queued = PlaylistManager.getInstance().getAt(i);
                boolean equalsIgnoreCase;
                if (queued != null) {
                    // Video ids compare without regard to case, so "AbC" matches a queued "abc".
                    // Without ids, a negative song number never matches, so such an item reports
                    // -1.
                    if (!AppUtils.isNullOrEmpty(song.videoId) && !AppUtils.isNullOrEmpty(queued.videoId)) {
                        equalsIgnoreCase = song.videoId.equalsIgnoreCase(queued.videoId);
                    } else {
                        int number = song.number;
                        if (number >= 0 && number == queued.number) {
                            equalsIgnoreCase = true;
                        } else {
                            equalsIgnoreCase = false;
                        }
                    }
                } else {
                    equalsIgnoreCase = false;
                }
                if (equalsIgnoreCase) {
                    return i + 1;
                }
            }
        }
        return -1;
    }


    /**
     * Shape 1 is GradientDrawable.OVAL, so a square view gets a filled circle. Colour 0 gives a
     * transparent fill, which callers outline with setStroke.
     */
    public static GradientDrawable createCircleDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(1);
        drawable.setColor(color);
        return drawable;
    }


    public static void loadThumbnail(ThumbnailView view, SongItem song) {
        // Returns early when ThumbnailState.isCurrent reports that the view already shows this
        // song.
        if (view == null || ThumbnailState.isCurrent(view, song)) {
            return;
        }
        // The fallback bitmap is chosen first. Online items (number below 0 or at least 1000000)
        // whose lower-cased title starts with "[soundcloud]" or "[mixcloud]" get the cached
        // service logo; everything else gets the default thumbnail.
        String s = "";
        BitmapUtils source = BitmapUtils.defaultThumbnail;
        Bitmap bitmap;
        if (song != null) {
            int number = song.number;
            // Numbers below 1000000 are local songs; others are online tracks.
            if (number < 0 || number >= 1000000) {
                String title;
                if (AppUtils.isNullOrEmpty(song.title)) {
                    title = "";
                } else {
                    title = song.title.toLowerCase();
                }
                if (title.startsWith("[soundcloud]")) {
                    bitmap = ElveRioPlayerApplication.soundcloudThumbnail;
                } else if (title.startsWith("[mixcloud]")) {
                    bitmap = ElveRioPlayerApplication.mixcloudBitmap;
                } else {
                    bitmap = source.getBitmap();
                }
            } else {
                bitmap = source.getBitmap();
            }
        } else {
            bitmap = source.getBitmap();
        }
        if (song == null) {
            view.setImageBitmap(bitmap);
            return;
        }
        // Library numbers 0 to 999999 load through ThumbnailLoader by number. Mixcloud items keep
        // the logo. Other online items load thumbnailUrl with the fallback bitmap passed along.
        int number = song.number;
        if (number >= 0 && number < 1000000) {
            ThumbnailLoader.loadSongThumbnail(view, number, bitmap, false);
            return;
        }
        if ((!AppUtils.isNullOrEmpty(song.title) ? song.title.toLowerCase() : s).startsWith("[mixcloud]")) {
            view.setImageBitmap(bitmap);
            return;
        }
        view.loadThumbnail(song.thumbnailUrl, bitmap);
    }


    /**
     * Starts a FileCheckTask on a new thread and returns at once; nothing here waits for its
     * result.
     */
    public static void startBackgroundTask() {
        new Thread(new FileCheckTask((byte) 15)).start();
    }


    public static void updateProgress(SeekBar bar, TextView view, int progress, int max, String text) {
        // Does nothing unless both views exist. setMax is called only when the maximum changes, so
        // repeated calls for the same song only move the progress and replace the text. Units are
        // up to the caller: updateTimeDisplay passes seconds.
        if (bar != null && view != null) {
            if (bar.getMax() != max) {
                bar.setMax(max);
            }
            bar.setProgress(progress);
            view.setText(text);
        }
    }


    /**
     * Applies the params, converting them between FrameLayout and RelativeLayout params
     * (keeping the right/bottom alignment) when they do not match the view's parent.
     */
    public static void applyLayoutParams(View view, ViewGroup.MarginLayoutParams params) {
        if (view != null) {
            ViewParent parent = view.getParent();
            boolean inFrame = parent instanceof FrameLayout;
            // Gravity starts at 5 (Gravity.RIGHT). Relative rule 11 is ALIGN_PARENT_RIGHT and rule
            // 12 ALIGN_PARENT_BOTTOM. Without rule 11 the gravity drops to 0, and rule 12 adds
            // 0x50 (Gravity.BOTTOM). Right plus bottom alignment thus becomes 0x55, bottom only
            // becomes 0x50, and neither leaves the FrameLayout default.
            int gravity = 5;
            if (inFrame && !(params instanceof FrameLayout.LayoutParams)) {
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(params.width, params.height);
                frameParams.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
                if (params instanceof RelativeLayout.LayoutParams) {
                    int[] rules = ((RelativeLayout.LayoutParams) params).getRules();
                    if (rules[11] == 0) {
                        gravity = 0;
                    }
                    if (rules[12] != 0) {
                        gravity |= 0x50;
                    }
                    if (gravity != 0) {
                        frameParams.gravity = gravity;
                    }
                }
                view.setLayoutParams(frameParams);
                return;
            }
            if (parent instanceof RelativeLayout && !(params instanceof RelativeLayout.LayoutParams)) {
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(params.width, params.height);
                relativeParams.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
                if (params instanceof FrameLayout.LayoutParams) {
                    // Reverse mapping. Gravity -1 means none was set, so no rules are added;
                    // otherwise the RIGHT bits add ALIGN_PARENT_RIGHT and the BOTTOM bits
                    // ALIGN_PARENT_BOTTOM. Other gravity bits are not carried over.
                    int frameGravity = ((FrameLayout.LayoutParams) params).gravity;
                    if (frameGravity != -1) {
                        if ((frameGravity & 5) == 5) {
                            relativeParams.addRule(11);
                        }
                        if ((frameGravity & 0x50) == 80) {
                            relativeParams.addRule(12);
                        }
                    }
                }
                view.setLayoutParams(relativeParams);
                return;
            }
            // Params that already match the parent's type, or a parent of any other type, are
            // applied unchanged.
            view.setLayoutParams(params);
        }
    }


    public static void setEnabledWithAlpha(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            // Disabled views are drawn at 45 % opacity, so the disabled state is visible even
            // without a disabled drawable.
            view.setAlpha(enabled ? 1.0F : 0.45F);
        }
    }


    /**
     * Assigns the connected displays: a display of 4K or more gets the split presentation,
     * a smaller secondary display gets the advertisement presentation.
     */
    public final void updateDisplays(Display[] displays) {
        if (displays != null && displays.length != 0) {
            Object lock = sessionHolder.target;
            DisplayPlan plan;
            if (displays.length == 0) {
                Optional resolution = Optional.empty();
                plan = new DisplayPlan(null, null, null, resolution, (byte) 1);
            } else {
                // displays[0] is taken as the primary. The first guesses are index 1 for the ad
                // display and index 2 for the split display. The loop then sorts each other
                // display by real size: one at least 3840 wide or 2160 high becomes the split
                // display (the last such wins), and a smaller one becomes the ad display only when
                // none was chosen yet. Example: [built-in, 1920x1080, 3840x2160] gives the ad
                // display index 1 and the split display index 2.
                Display primary = displays[0];
                Display secondary;
                if (displays.length > 1) {
                    secondary = displays[1];
                } else {
                    secondary = null;
                }
                Display uhdDisplay;
                if (displays.length > 2) {
                    uhdDisplay = displays[2];
                } else {
                    uhdDisplay = null;
                }
                for (int i = 1; i < displays.length; i++) {
                    Display candidate = displays[i];
                    Point size = new Point();
                    candidate.getRealSize(size);
                    if (size.x < 3840 && size.y < 2160) {
                        if (secondary == null || candidate == secondary) {
                            secondary = candidate;
                        }
                    } else {
                        uhdDisplay = candidate;
                    }
                }
                // Without a 4K display the last display takes the split presentation. The ad
                // display is secondary unless secondary is null, there is more than one display
                // and displays[1] differs from the split display; in that case displays[1] is
                // used.
                Display splitDisplay = uhdDisplay == null && displays.length > 1 ? displays[displays.length - 1] : uhdDisplay;
                Display adDisplay;
                if (secondary != null || displays.length <= 1 || (adDisplay = displays[1]) == splitDisplay) {
                    adDisplay = secondary;
                }
                if (primary != null) {
                    primary.getRealSize(new Point());
                }
                if (adDisplay != null) {
                    adDisplay.getRealSize(new Point());
                }
                Point splitSize;
                if (splitDisplay == null) {
                    splitSize = null;
                } else {
                    splitSize = new Point();
                    splitDisplay.getRealSize(splitSize);
                }
                int x;
                int y;
                Optional resolution;
                // The render resolution is half the split display in each axis, so 3840x2160 gives
                // 1920x1080. A missing display or a non-positive size leaves the Optional empty,
                // and the presentation branch below then uses 1920x1080.
                if (splitSize != null && (x = splitSize.x) > 0 && (y = splitSize.y) > 0) {
                    int halfWidth = x / 2;
                    int halfHeight = y / 2;
                    ScreenDimensions dimensions = new ScreenDimensions(halfWidth, halfHeight, (byte) 3);
                    resolution = Optional.of(dimensions);
                } else {
                    resolution = Optional.empty();
                }
                plan = new DisplayPlan(primary, adDisplay, splitDisplay, resolution, (byte) 1);
            }
            this.displayPlan = plan;
            Display primaryDisplay = (Display) plan.primaryDisplay;
            // displayHeight comes from the primary display's real size, or from displays[0] when
            // the plan has no primary. onComplete sizes the score labels from it.
            Display display = primaryDisplay == null ? displays[0] : primaryDisplay;
            Point point = new Point();
            display.getRealSize(point);
            displayHeight = point.y;
            Display presentationDisplay = (Display) this.displayPlan.presentationDisplay;
            // The audio player's texture view and any previous split presentation are released
            // before the new plan is applied, so nothing still points at the old presentation's
            // views.
            this.audioPlayer.setTextureView(null);
            SplitPresentation presentation = dataSource;
            if (presentation != null) {
                presentation.dismissAll();
                dataSource = null;
            }
            split: {
                if (presentationDisplay == null) {
                    // Without a split display the VJ player loses its surface and
                    // lastDisplayChange is stamped, which makes onDisplayAdded ignore display
                    // events for the next 2 s.
                    lastDisplayChange = System.currentTimeMillis();
                    KeyboardHelper player = this.videoPlayer;
                    if (player != null) {
                        player.setVideoSurface(null, 0);
                    }
                } else {
                    DisplayPlan currentPlan = this.displayPlan;
                    ScreenDimensions dimensions;
                    if (currentPlan != null) {
                        dimensions = (ScreenDimensions) ((Optional) currentPlan.resolution).orElse(null);
                    } else {
                        dimensions = null;
                    }
                    int width;
                    if (dimensions != null) {
                        width = dimensions.width;
                    } else {
                        width = 1920;
                    }
                    int height;
                    if (dimensions != null) {
                        height = dimensions.height;
                    } else {
                        height = 1080;
                    }
                    // The controller gets the render size before the presentation exists, and a
                    // ResizeTask with the same size is queued on its surface controller's
                    // RenderQueue.
                    MediaPlaybackController controller = this.audioPlayer;
                    controller.videoWidth = width;
                    controller.videoHeight = height;
                    RenderQueue renderQueue = controller.surfaceController;
                    renderQueue.post(new ResizeTask(renderQueue, width, height, (byte) 1));
                    try {
                        (dataSource = new SplitPresentation(this, presentationDisplay)).show();
                    } catch (RuntimeException e) {
                        // When show() throws, the presentation is dropped, the VJ surface is
                        // detached, and the labelled block is left so the ad setup below still
                        // runs.
                        Log.w("SMART_KARAOKE_PLAYER", "Failed to show split presentation", e);
                        dataSource = null;
                        lastDisplayChange = System.currentTimeMillis();
                        KeyboardHelper player = this.videoPlayer;
                        if (player != null) {
                            player.setVideoSurface(null, 0);
                        }
                        break split;
                    }
                    // Once the presentation is up, audioPlayer restarts its playback and the VJ
                    // player moves onto the presentation's vjSurface. ActivityActionTask code 4 is
                    // posted to the presentation's decor view 300 ms later.
                    this.audioPlayer.restartPlayback();
                    if (this.videoPlayer != null) {
                        dataSource.showSurface(false);
                        KeyboardHelper player = this.videoPlayer;
                        TextureView surface = dataSource.vjSurface;
                        player.setVideoSurface(surface, 0);
                        refreshVideoLayout();
                        if (dataSource.getWindow() != null) {
                            dataSource.getWindow().getDecorView().postDelayed(new ActivityActionTask(this, (byte) 4), 300L);
                        }
                    }
                }
            }
            // Ad handling follows the same pattern. The old AdPresentation is dismissed and the ad
            // player's surface cleared first. With no ad display the ad player stops; a failed
            // show also stops it and returns.
            Display adDisplay = (Display) this.displayPlan.adDisplay;
            VideoPlayerController adPlayer = this.activityBridge;
            if (adPlayer != null) {
                adPlayer.setVideoSurface(null);
            }
            Dialog adDialog = this.adPresentation;
            if (adDialog != null) {
                adDialog.dismiss();
                this.adPresentation = null;
            }
            if (adDisplay == null) {
                VideoPlayerController bridge = this.activityBridge;
                if (bridge != null) {
                    bridge.stopPlayback();
                }
            } else {
                try {
                    (this.adPresentation = new AdPresentation(this, adDisplay)).show();
                } catch (RuntimeException e) {
                    Log.w("SMART_KARAOKE_PLAYER", "Failed to show advertisement presentation", e);
                    this.adPresentation = null;
                    VideoPlayerController bridge = this.activityBridge;
                    if (bridge != null) {
                        bridge.stopPlayback();
                    }
                    return;
                }
                VideoPlayerController bridge = this.activityBridge;
                if (bridge != null) {
                    bridge.setVideoSurface(this.adPresentation.surface);
                }
            }
        }
    }


    public final void updateTimeDisplay(int positionMs, int durationMs) {
        // Positions arrive in milliseconds but the bars hold whole seconds. 83500 of 210000 ms
        // gives progress 83 of 210, and the label formats both millisecond values. Nothing changes
        // while the user drags a bar.
        if (!userSeeking) {
            // With an empty queue the popup's bar and label are hidden instead.
            if (PlaylistManager.getInstance().first() == null) {
                setProgressVisible(false);
                return;
            }
            setProgressVisible(true);
            int positionSec = positionMs / 1000;
            int durationSec = durationMs / 1000;
            // Until both values reach a full second, only the popup bar is reset to 0 of 0; the
            // main progressSeekBar keeps its last value.
            if (positionSec > 0 && durationSec > 0) {
                String s = CryptoReflectionUtils.concatStrings(AppUtils.formatDuration(positionMs), " | ", AppUtils.formatDuration(durationMs));
                // Brings back seekLayout only when it is INVISIBLE (4); a GONE layout stays
                // hidden.
                if (seekLayout.getVisibility() == 4) {
                    seekLayout.setVisibility(View.VISIBLE);
                }
                updateProgress(progressSeekBar, timeLabel, positionSec, durationSec, s);
                updateProgress(selectedSeekBar, selectedTimeLabel, positionSec, durationSec, s);
                return;
            }
            updateProgress(selectedSeekBar, selectedTimeLabel, 0, 0, "00:00 | 00:00");
        }
    }


    public final void cancelHideControls() {
        // Cancels only the pending autoHideTask. hideControlsTask is handled by resetHideTimer and
        // closeOverlays.
        uiHandler.removeCallbacks(autoHideTask);
    }


    public final void closeOverlays() {
        // Runs before a popup opens. It cancels the popup hide timer, drops the search keyboard
        // through resetOverlayContent, and sets the overlay views to GONE. overlayView is the same
        // view as messageView (see loadAssets), so a message on screen disappears too.
        uiHandler.removeCallbacks(hideControlsTask);
        resetOverlayContent();
        View overlayView = this.overlayView;
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
        View overlayPanel = this.overlayPanel;
        if (overlayPanel != null) {
            overlayPanel.setVisibility(View.GONE);
        }
        View overlayButtonPanel = this.overlayButtonPanel;
        if (overlayButtonPanel != null) {
            overlayButtonPanel.setVisibility(View.GONE);
        }
    }


    /**
     * Stores the random play mode and keyword; mode 2 matches the keyword as a "/keyword/" folder.
     */
    public final void setRandomKeyword(String keyword, int mode, boolean notifyNative) {
        // notifyNative becomes autoPlayEnabled. The same flag decides whether ff63 is told now and
        // whether advancePlayback may start random files later.
        autoPlayEnabled = notifyNative;
        playRandomMode = mode;
        String stored;
        // Modes above 1 need a keyword; an empty keyword falls back to mode 1. Modes above 2 store
        // the keyword after normalizeTitle. Mode 2 with "Pop" keeps "/Pop/" in memory but saves
        // "Pop", because slashes are removed before key_play_random_keyword is written.
        if (mode > 1) {
            playRandomKeyword = keyword;
            if (!AppUtils.isNullOrEmpty(keyword)) {
                int currentMode = playRandomMode;
                String currentKeyword = playRandomKeyword;
                if (currentMode == 2) {
                    stored = CryptoReflectionUtils.concatStrings("/", currentKeyword, "/");
                    playRandomKeyword = stored;
                } else {
                    stored = AppUtils.normalizeTitle(currentKeyword);
                    playRandomKeyword = stored;
                }
            } else {
                playRandomKeyword = "";
                playRandomMode = 1;
                stored = "";
            }
        } else {
            playRandomKeyword = "";
            stored = "";
        }
        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", stored.replace("/", ""));
        Context context = ElveRioPlayerApplication.appContext;
        AppUtils.setIntPref(playRandomMode, context, "key_play_random");
        if (autoPlayEnabled) {
            JNI.getInstance().ff63(playRandomMode, playRandomKeyword);
        }
        // The queue head is played only when the queue is empty or the back key was pressed. With
        // an empty queue first() is null, which playTrack reports as error 0, so advancePlayback's
        // fallbacks, including a random file, take over.
        if (((LinkedList) PlaylistManager.getInstance().getQueue()).size() != 0 && !backPressed) {
            return;
        }
        playTrack(PlaylistManager.getInstance().first());
    }


    public final TextView createKeyLabel(String text, boolean large) {
        // Builds one passcode key. Gravity 17 is CENTER. Large keys are 28 sp digits on a dark
        // filled circle, and small keys 15 sp text on a transparent circle. Every key is clickable
        // and focusable.
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(17);
        view.setTextSize(large ? 28.0F : 15.0F);
        view.setTextColor(Color.parseColor("#F8FAFC"));
        view.setTypeface(view.getTypeface(), 0);
        view.setBackground(large ? createCircleDrawable(Color.parseColor("#242B38")) : createCircleDrawable(0));
        view.setClickable(true);
        view.setFocusable(true);
        return view;
    }


    public final void setSelectedWhiteText(View view, TextView label, boolean selected) {
        // Marks a tab as selected or not. The text is white in both states: on the separate label
        // when one is given, otherwise on the view itself if it is a TextView.
        if (view != null) {
            view.setSelected(selected);
            if (label != null) {
                label.setTextColor(getColor(com.elverio.playerpro.R.color.white));
                return;
            }
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(getColor(com.elverio.playerpro.R.color.white));
            }
        }
    }


    public final void restoreVjTheme() {
        // Picks the VJ background in this order: the key_vj_random_mode preference, a currentTheme
        // that ThemeRepository reports available, the saved key_vj_theme_id,
        // ThemeRepository.getDefault(), and finally random play. Only the saved and default
        // branches go through applyVjTheme, which also saves the choice and clears the random
        // flag. Nothing happens without a videoPlayer.
        if (videoPlayer == null) {
            return;
        }
        if (getSharedPreferences("smart_karaoke_player", 0).getBoolean("key_vj_random_mode", false)) {
            videoPlayer.playRandom();
            updateThemeViews();
            return;
        }
        if (this.currentTheme != null && ThemeRepository.isAvailable(this.currentTheme)) {
            videoPlayer.applyTheme(this.currentTheme.id);
            updateThemeViews();
            return;
        }
        String savedThemeId = AppUtils.getStringPref(this, "key_vj_theme_id");
        // A saved id that is empty or equal to "__random__" is skipped.
        if (!AppUtils.isNullOrEmpty(savedThemeId) && !"__random__".equals(savedThemeId)) {
            VjTheme2 saved = ThemeRepository.findById(savedThemeId);
            if (saved != null && ThemeRepository.isAvailable(saved)) {
                applyVjTheme(saved);
                return;
            }
        }
        VjTheme2 fallback = ThemeRepository.getDefault();
        if (fallback != null && ThemeRepository.isAvailable(fallback)) {
            applyVjTheme(fallback);
            return;
        }
        videoPlayer.playRandom();
        updateThemeViews();
    }


    public final int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
        // which becomes 11 rather than 10.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5F);
    }


    public final void setProgressVisible(boolean visible) {
        // Toggles only the popup's bar and time label between VISIBLE (0) and GONE (8); the main
        // progressSeekBar is left alone.
        int visibility;
        if (visible) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        View seekBar = selectedSeekBar;
        if (seekBar != null) {
            seekBar.setVisibility(visibility);
        }
        View duration = selectedTimeLabel;
        if (duration != null) {
            duration.setVisibility(visibility);
        }
    }


    public final void exitAppls() {
        // Reached from onPause when the activity was neither backed out of nor left for settings.
        // It saves the volume and random-play settings, empties the queue and finishes.
        // openSettings sets listVisible to false, while this path sets it to true.
        listVisible = true;
        AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, this, "key_volume");
        persistState();
        PlaylistManager.getInstance().clear();
        finish();
    }


    /**
     * Returns the queue index where a dragged item would be dropped, or -1 when the queue is empty.
     */
    public final int findDropPosition(DragEvent event) {
        QueueAdapter2 adapter = this.queueAdapter;
        int count;
        if (adapter != null) {
            count = adapter.getCount();
        } else {
            count = 0;
        }
        if (count > 0) {
            AdapterView list = this.queueList;
            if (list != null) {
                // Only the rows on screen are checked. The drop lands before the first visible row
                // whose vertical midpoint lies below the drag point. With first visible position 4
                // and a point in the top half of the third child, the result is 6. Below every row
                // the result is the first visible position plus the child count, clamped to the
                // count.
                int firstVisiblePosition = list.getFirstVisiblePosition();
                int childCount = this.queueList.getChildCount();
                if (childCount > 0) {
                    float y = event.getY();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = this.queueList.getChildAt(i);
                        if (childAt != null) {
                            float top = childAt.getTop();
                            if (y < childAt.getHeight() / 2.0F + top) {
                                return Math.max(0, Math.min(firstVisiblePosition + i, count));
                            }
                        }
                    }
                    return Math.max(0, Math.min(firstVisiblePosition + childCount, count));
                }
            }
        }
        return -1;
    }


    public final void showKeyboard(View view) {
        InputMethodManager manager = this.inputMethodManager;
        // Flag 0 requests the keyboard for the view without SHOW_IMPLICIT or SHOW_FORCED.
        if (manager != null && view != null) {
            manager.showSoftInput(view, 0);
        }
    }


    public final void openSettings() {
        // The whole exit depends on JNI.getInstance().ff116(); when it is false the call does
        // nothing. exitingToSettings is set first, so the onPause after finish() skips exitAppls.
        // The queue is cleared and the volume and random settings saved before SettingsActivity
        // starts.
        if (JNI.getInstance().ff116()) {
            exitingToSettings = true;
            listVisible = false;
            PlaylistManager.getInstance().clear();
            AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, this, "key_volume");
            persistState();
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        }
    }


    /** Shows the message and hides it again after 30 seconds. */
    public final void showMessage(String message) {
        messageLabel.setText(message);
        messageView.setVisibility(View.VISIBLE);
        Handler handler = this.uiHandler;
        // Removing the pending 1005 first restarts the 30 s window, so an older timer cannot hide
        // a new message early.
        handler.removeMessages(1005);
        handler.sendMessageDelayed(handler.obtainMessage(1005), 30000L);
    }


    public final void hideKeyboard(View view) {
        if (inputMethodManager != null && view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    public final void hideSystemUi() {
        try {
            // 5894 is the sum of the View flags HIDE_NAVIGATION, FULLSCREEN, LAYOUT_STABLE,
            // LAYOUT_HIDE_NAVIGATION, LAYOUT_FULLSCREEN and IMMERSIVE_STICKY (2 + 4 + 256 + 512 +
            // 1024 + 4096). A SystemUiVisibilityHider on the decor view receives later changes to
            // the system bars.
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View topDecor = getWindow().getDecorView();
            topDecor.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityHider(topDecor, (byte) 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void onQueueItemSelected(int index) {
        // index is an adapter row, which excludes the current song. The dialog shows that row's
        // upper-cased "title - artist" and its thumbnail, and stays closed when getItem returns
        // null.
        SongItem song = (SongItem) queueAdapter.getItem(index);
        if (song != null) {
            ((TextView) findViewById(R.id.lblNameQueue)).setText((song.title + " - " + song.artist).toUpperCase());
            loadThumbnail((ThumbnailView) findViewById(R.id.imgThumbnailQueue), song);
            // The queue buttons act on listIndex, the tapped row.
            listIndex = index;
            queueDialog.setVisibility(View.VISIBLE);
        }
    }


    public final void stopVideoRendering() {
        // Detaches the video from the presentation, then turns off the primary output of the audio
        // player's surface controller.
        detachVideoOutput();
        if (this.audioPlayer != null) {
            this.audioPlayer.surfaceController.setPrimaryEnabled(false);
        }
    }


    public final void showNoteOnScreens(String note) {
        // Writes the same note into the notice view of both split panes. Without a presentation,
        // or for a missing pane, nothing is shown.
        SplitPresentation bridge = dataSource;
        if (bridge != null) {
            PhotoSwitchListener primary = bridge.leftPane;
            if (primary != null) {
                primary.panels.noticeView.setText(note);
            }
            PhotoSwitchListener secondary = bridge.rightPane;
            if (secondary != null) {
                secondary.panels.noticeView.setText(note);
            }
        }
    }


    public final void cancelAutoHide() {
        // Cancels only message 1037; onReady and restartAutoHide clear it too. The autoHideTask
        // runnable is not touched.
        this.uiHandler.removeMessages(1037);
    }


    public final void playAds() {
        // The ad playlist is built from the "ads" media items, falling back to defaultAdPath when
        // none are listed. Empty paths and paths that are not existing files are skipped. With
        // nothing playable, or with ads disabled, the ad player is stopped instead.
        if (activityBridge == null) {
            return;
        }
        if (!ElveRioPlayerApplication.adsEnabled) {
            activityBridge.stopPlayback();
            return;
        }
        ArrayList<MediaItem2> records = new MediaFileHelper(this).listMediaItems("ads");
        ArrayList<String> paths = new ArrayList<>();
        for (MediaItem2 record : records) {
            paths.add(record.mediaPath);
        }
        if (paths.isEmpty() && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.defaultAdPath)) {
            paths.add(ElveRioPlayerApplication.defaultAdPath);
        }
        boolean empty = paths.isEmpty();
        VideoPlayerController ads = this.activityBridge;
        if (!empty) {
            Player player = ads.player;
            Player volumePlayer = ads.player;
            ArrayList<MediaItem> mediaItems = new ArrayList<>();
            for (String path : paths) {
                if (!AppUtils.isNullOrEmpty(path)) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        mediaItems.add(MediaItem.fromUri(Uri.fromFile(file)));
                    }
                }
            }
            if (mediaItems.isEmpty()) {
                ads.stopPlayback();
                return;
            }
            View container = ads.videoView;
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            // Volume is set to 0 before and after setMediaItems and prepare, so the ads play
            // muted.
            volumePlayer.setVolume(0.0F);
            // a single clip repeats itself, several clips repeat as a list
            player.setRepeatMode(mediaItems.size() == 1 ? 1 : 2);
            player.setMediaItems(mediaItems);
            volumePlayer.setVolume(0.0F);
            player.prepare();
            volumePlayer.setVolume(0.0F);
            ((BasePlayer) player).setPlayWhenReady(true);
            return;
        }
        ads.stopPlayback();
    }


    public final void detachVideoOutput() {
        // Hides the video in the split presentation, posts RenderCommand 0 to hubSession and moves
        // the VJ player back onto vjSurface. playTrack posts the same command with 0 for video
        // songs and with 1 for SoundCloud songs.
        if (dataSource != null) {
            dataSource.setVideoVisible(false);
            RenderQueue renderer = this.hubSession;
            if (renderer != null) {
                renderer.post(new RenderCommand(renderer, 0, (byte) 1));
            }
            if (this.videoPlayer != null) {
                TextureView videoView = dataSource.vjSurface;
                this.videoPlayer.setVideoSurface(videoView, 0);
            }
        }
    }


    public final void startQueueDrag(View view, int position, int touchX, int touchY) {
        // The adapter is given setDragPosition(position, -1). A system drag then starts whose
        // ClipData text and local state both carry the row position; the PlaylistDragListener on
        // queueList receives it. API 24 and later use startDragAndDrop, earlier versions the
        // deprecated startDrag with the same arguments.
        if (this.queueAdapter != null) {
            this.queueAdapter.setDragPosition(position, -1);
        }
        ClipData data = ClipData.newPlainText("queue_position", String.valueOf(position));
        DragOutlineShadowBuilder shadow = new DragOutlineShadowBuilder(view, touchX, touchY);
        if (Build.VERSION.SDK_INT >= 24) {
            view.startDragAndDrop(data, shadow, position, 0);
            return;
        }
        view.startDrag(data, shadow, position, 0);
    }


    public final boolean isScoringActive() {
        return this.scoringSession != null && this.scoringSession.isPlaying();
    }


    public final void stopPlayback() {
        // Full stop used by restartPlayback and onDestroy. It clears the loader, cancels messages
        // 52 and 1003, sets playerState to 5 and hides the loading indicator.
        if (this.loaderHelper != null) {
            this.loaderHelper.clear();
        }
        this.uiHandler.removeMessages(52);
        this.uiHandler.removeMessages(1003);
        this.playbackStopped = true;
        ElveRioPlayerApplication.playerState = 5;
        if (dataSource != null) {
            dataSource.invalidatePanes();
        }
        this.loadingProgress.setVisibility(View.INVISIBLE);

        // remember the current volume, then mute the music stream
        int streamVolume = audioManager.getStreamVolume(3);
        // Only a non-zero volume is saved, so a second stop while already muted does not overwrite
        // savedVolume with 0. onPlaybackError restores savedVolume later.
        if (streamVolume > 0) {
            ElveRioPlayerApplication.savedVolume = streamVolume;
        }
        audioManager.setStreamVolume(3, 0, 0);
        this.volumeMuted = true;

        MediaPlaybackController player = this.audioPlayer;
        // Under MediaPlaybackController.lock the controller flags are reset first. A MediaPlayer
        // source has its audio track list cleared and is stopped if playing. ExoPlayer sources are
        // stopped, cleared for local and split files, and released. Any MediaPlayer is then reset
        // and released, so the next song builds fresh players.
        synchronized (MediaPlaybackController.lock) {
            player.isActive = false;
            player.seekPosition = -1L;
            player.hasSource = false;
            player.isPlayerStarted = false;
            if (!player.isLocalFile && !player.isSplitSource && !player.isStreamSource) {
                player.audioTrackIndices.clear();
                if (player.isPlaying()) {
                    MediaPlayer mediaPlayer = player.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                }
            } else {
                Player exo = player.exoPlayer;
                if (exo != null) {
                    exo.stop();
                    if (player.isLocalFile || player.isSplitSource) {
                        player.exoPlayer.clearMediaItems();
                    }
                    player.exoPlayer.release();
                    player.exoPlayer = null;
                }
            }
            MediaPlayer mediaPlayer = player.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                player.mediaPlayer.release();
                player.mediaPlayer = null;
            }
            player.surfaceController.setPrimaryEnabled(false);
            player.currentPath = null;
        }

        // Video output is torn down only if it was marked active, and the flag is cleared first so
        // the teardown runs once.
        if (this.videoOutputActive) {
            this.videoOutputActive = false;
            detachVideoOutput();
            stopVideoRendering();
        }

        if (dataSource != null) {
            dataSource.clearContent();
        }

        if (dataSource != null) {
            PhotoSwitchListener primary = dataSource.leftPane;
            if (primary != null) {
                primary.clear();
            }
            PhotoSwitchListener secondary = dataSource.rightPane;
            if (secondary != null) {
                secondary.clear();
            }
        }

        // Loads still in flight are cancelled: the SMB loader through its cancelled flag and the
        // stream server through stop(). Both fields are then cleared.
        if (this.smbLoadTask != null) {
            this.smbLoadTask.cancelled = true;
            this.smbLoadTask = null;
        }
        if (this.pendingTask != null) {
            this.pendingTask.stop();
            this.pendingTask = null;
        }
    }


    public final boolean isSingleInputMode() {
        // True only when the YouTube box exists and is both activeInput and artistInput, that is,
        // all three fields hold the same EditText.
        EditText input = youTubeSearchText;
        return input != null && activeInput == input && artistInput == input;
    }


    public final void refreshRemoteState() {
        // Skipped while closing. Otherwise it refreshes the room-control views and calls
        // engine.pushSnapshot().
        if (!isClosing()) {
            updateRoomControlViews();
            if (this.engine != null) {
                this.engine.pushSnapshot();
            }
        }
    }


    public final boolean isAnyPanelVisible() {
        // True when any of the theme, room-control or selected-song popups is VISIBLE; a missing
        // view counts as hidden.
        if (themePopup == null || themePopup.getVisibility() != View.VISIBLE) {
            if (roomControlPopup == null || roomControlPopup.getVisibility() != View.VISIBLE) {
                if (selectedPopup == null || selectedPopup.getVisibility() != View.VISIBLE) {
                    return false;
                }
            }
        }
        return true;
    }


    public final void updateThemeViews() {
        // In random mode the label reads "<random>: <active theme name>", or just the random text
        // before a theme is picked. Otherwise it shows the current theme's name or a hint.
        if (themeSelectionText != null) {
            if (videoPlayer != null && videoPlayer.isRandomMode()) {
                VjTheme2 theme = this.videoPlayer.activeTheme;
                if (theme != null) {
                    themeSelectionText.setText(getString(R.string.random) + ": " + theme.name);
                } else {
                    themeSelectionText.setText(R.string.random);
                }
            } else {
                if (currentTheme != null) {
                    themeSelectionText.setText(currentTheme.name);
                } else {
                    themeSelectionText.setText(R.string.video_background_selection_hint);
                }
            }
        }
        if (randomThemeSwitch != null) {
            boolean randomMode = isRandomThemeMode();
            if (randomThemeSwitch.isChecked() != randomMode) {
                // keeps the change listener from reacting to this update
                suppressSwitchEvents = true;
                randomThemeSwitch.setChecked(randomMode);
                suppressSwitchEvents = false;
            }
        }
        if (themeAdapter != null) themeAdapter.notifyDataSetChanged();
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }
    }


    public final boolean isRandomThemeMode() {
        // The player's own state wins when the player exists. Without it, the stored
        // key_vj_random_mode is used, which defaults to true only when no currentTheme is set.
        if (videoPlayer != null) {
            return videoPlayer.isRandomMode();
        }
        boolean noTheme = currentTheme == null;
        return getSharedPreferences("smart_karaoke_player", 0).getBoolean("key_vj_random_mode", noTheme);
    }


    public final boolean isClosing() {
        // destroyed is set at the start of onDestroy, so callbacks that arrive during teardown
        // already see the activity as closing.
        return destroyed || isFinishing() || isDestroyed();
    }


    public final void pausePlayback() {
        // Pauses only when input is not locked, no 1022 guard is pending, no transition or switch
        // is pending, the queue has a song and playerState is 3. The loader timer is reset even
        // when the player turns out not to be playing.
        if (!inputLocked) {
            if (!uiHandler.hasMessages(1022) && !transitionPending && !switchPending
                    && !((LinkedList) PlaylistManager.getInstance().getQueue()).isEmpty()
                    && ElveRioPlayerApplication.playerState == 3) {
                if (this.loaderHelper != null) {
                    this.loaderHelper.resetTimer();
                }
                if (this.audioPlayer.isPlaying()) {
                    pauseStartedAt = System.currentTimeMillis();
                    uiHandler.removeMessages(1032);
                    uiHandler.removeMessages(1003);
                    if (!((LinkedList) PlaylistManager.getInstance().getQueue()).isEmpty()
                            && ElveRioPlayerApplication.playerState == 3) {
                        ElveRioPlayerApplication.playerState = 4;
                        MediaPlaybackController player = this.audioPlayer;
                        // A MediaPlayer source is paused only when it has a path and is playing,
                        // and its position is stored in seekPosition. ExoPlayer sources pause
                        // through setPlayWhenReady(false) and store their position the same way.
                        if (!player.isLocalFile && !player.isSplitSource && !player.isStreamSource) {
                            if (!AppUtils.isNullOrEmpty(player.currentPath) && player.mediaPlayer != null && player.isPlaying()) {
                                MediaPlayer mediaPlayer = player.mediaPlayer;
                                if (mediaPlayer != null) {
                                    mediaPlayer.pause();
                                    player.seekPosition = player.mediaPlayer.getCurrentPosition();
                                }
                            }
                        } else {
                            Player exo = player.exoPlayer;
                            if (exo != null) {
                                exo.setPlayWhenReady(false);
                                player.seekPosition = player.exoPlayer.getCurrentPosition();
                            }
                        }
                        if (engine != null) engine.setPlaying(false);
                        updatePlayPauseButtons();
                        publishPlayState();
                    }
                    // The presentation's pause notice lasts 30000 ms, and its hide message 1 is
                    // cancelled. Locally the pause text shows on overlayView, and removing 1005
                    // stops showMessage's timer from hiding it. restartPlayback clears both again.
                    if (dataSource != null) {
                        dataSource.pauseShown = true;
                        dataSource.showNoticeFor(30000, dataSource.getContext().getString(R.string.pause));
                        dataSource.hideHandler.removeMessages(1);
                    }
                    pauseMessageShown = true;
                    messageLabel.setText(getString(R.string.pause));
                    overlayView.setVisibility(View.VISIBLE);
                    uiHandler.removeMessages(1005);
                    RoomControl.getInstance().pauseScene();
                }
            }
        }
    }


    public final void togglePlayback() {
        // Same guards as pausePlayback except playerState. State 4 resumes in place and state 5
        // replays the queue head from the start; any other state, including 3, does nothing.
        if (!inputLocked && !uiHandler.hasMessages(1022) && !transitionPending && !switchPending
                && !((LinkedList) PlaylistManager.getInstance().getQueue()).isEmpty()) {
            int state = ElveRioPlayerApplication.playerState;
            if (state == 4) {
                resumePlayback(false);
                return;
            }
            if (state == 5) {
                playTrack(PlaylistManager.getInstance().first());
            }
        }
    }


    /**
     * Clears pause notes, then does a full stop and starts the next song. While a 1022
     * message is pending, a second restart within 3 seconds is ignored.
     */
    public final void restartPlayback() {
        if (dataSource != null && dataSource.pauseShown) {
            dataSource.pauseShown = false;
            PhotoSwitchListener primary = dataSource.leftPane;
            if (primary != null) {
                PanelViews views = primary.panels;
                views.noticeView.setText((String) null);
                View root = views.root;
                root.requestLayout();
                root.invalidate();
            }
            PhotoSwitchListener secondary = dataSource.rightPane;
            if (secondary != null) {
                PanelViews views = secondary.panels;
                views.noticeView.setText((String) null);
                View root = views.root;
                root.requestLayout();
                root.invalidate();
            }
        }
        if (pauseMessageShown) {
            pauseMessageShown = false;
            overlayView.setVisibility(View.INVISIBLE);
        }
        // 1032 and 1043 are cancelled even when the guard below blocks the restart.
        uiHandler.removeMessages(1032);
        uiHandler.removeMessages(1043);
        if (!uiHandler.hasMessages(1022)) {
            transitionPending = false;
            switchPending = false;
            // Both 1022 and 1024 are armed for 3 s. While they are pending, pausePlayback and
            // togglePlayback ignore presses (1022) and restartOrRewind ignores replays (1024).
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1022), 3000L);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000L);
            if (!((LinkedList) PlaylistManager.getInstance().getQueue()).isEmpty() && dataSource != null
                    && ElveRioPlayerApplication.getNowPlaying() != null) {
                dataSource.setImage(ElveRioPlayerApplication.getNowPlaying());
            }
            // stopPlayback releases the old player before advancePlayback drops the head and
            // starts the next song.
            stopPlayback();
            advancePlayback();
        }
    }


    public final void moveQueueItemDown(int index) {
        // Rows map to queue indexes one above the row, because the head is the current song, so
        // PlaylistManager.swap gets index + 1 and index + 2. onQueueChanged then notifies the
        // engine and the hub and redraws the list.
        if (((LinkedList) PlaylistManager.getInstance().getQueue()).size() > 1 && index >= 0
                && index < ((LinkedList) PlaylistManager.getInstance().getQueue()).size() - 1) {
            PlaylistManager.getInstance().swap(index + 1, index + 2);
            onQueueChanged();
        }
    }


    public final void sendRemoteCommand(byte command) {
        // Sends the byte to the HTTP engine's audio channel, then publishes the play state to the
        // hub. setAudioMode passes the vocal mode through here.
        if (this.engine != null) {
            this.engine.sendAudioChannel(command);
        }
        publishPlayState();
    }


    public final void seekPlayback(int position) {
        // Seeks are throttled: while 1041 is pending, for 2 s after the last seek, further calls
        // are ignored. Only SoundCloud or resolved songs on an ExoPlayer-backed source seek, and
        // only to positions inside the duration, which is cached in cachedDuration on first use. A
        // 200000 ms track takes 150000 but not 200000. playPosition and the hub state change even
        // when no seek was made.
        if (!this.uiHandler.hasMessages(1041)) {
            SongItem song = PlaylistManager.getInstance().first();
            if (song != null && (song.isSoundCloud || song.isResolved)) {
                MediaPlaybackController player = this.audioPlayer;
                try {
                    if (player.isStreamSource || player.isLocalFile || player.isSplitSource) {
                        Player exo = player.exoPlayer;
                        if (exo != null) {
                            int currentDur = player.cachedDuration;
                            if (currentDur <= 0) {
                                currentDur = (int) exo.getDuration();
                                player.cachedDuration = currentDur;
                            }
                            if (position >= 0 && position < currentDur) {
                                ((BasePlayer) player.exoPlayer).seekTo(position);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.playPosition = position;
            publishPlayState();
            this.uiHandler.removeMessages(1041);
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1041), 2000L);
        }
    }


    public final void showConfirmDialog(int messageId) {
        BaseComponent.createDialog(this, messageId, new SplitPortraitTask(this, (byte) 1)).show();
    }


    public final void showStageLightControls(boolean enabled) {
        // Shows the stage-light views, hiding only the hint, and enables or dims the on, off and
        // mode buttons together; the toggle stays enabled either way. The card gets width 0,
        // weight 3 and no side margins, so its share of a horizontal LinearLayout comes from its
        // weight.
        setVisibilityIfPresent(stageLightToggle, 0);
        setVisibilityIfPresent(stageLightHint, 8);
        setVisibilityIfPresent(stageLightLabel, 0);
        setVisibilityIfPresent(stageLightPanel, 0);
        setVisibilityIfPresent(stageLightModeA, 0);
        setVisibilityIfPresent(stageLightModeB, 0);
        setVisibilityIfPresent(stageLightModeC, 0);
        if (stageLightToggle != null) {
            stageLightToggle.setEnabled(true);
        }
        setEnabledWithAlpha(stageLightOnButton, enabled);
        setEnabledWithAlpha(stageLightOffButton, enabled);
        setEnabledWithAlpha(stageLightModeA, enabled);
        setEnabledWithAlpha(stageLightModeB, enabled);
        setEnabledWithAlpha(stageLightModeC, enabled);
        View card = findViewById(R.id.layoutStageLightCard);
        if (card != null && card.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) card.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.weight = 3.0F;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            card.setLayoutParams(layoutParams);
        }
    }


    public final void restartAutoHide() {
        // Cancels 1037, re-arms the 30 s autoHideTask only in audio mode 3, and shows the controls
        // bar.
        this.uiHandler.removeMessages(1037);
        if (this.audioMode == 3) {
            final ActivityActionTask autoHide = this.autoHideTask;
            uiHandler.removeCallbacks(autoHide);
            if (this.audioMode == 3) {
                uiHandler.postDelayed(autoHide, 30000L);
            }
        }
        showControls();
    }


    public final void showNowPlaying() {
        // nowPlayingOverlay is the same view as messageView, so it is hidden only when no
        // showMessage timer (1005) is pending. A fresh message therefore stays on screen.
        if (!uiHandler.hasMessages(1005)) {
            nowPlayingOverlay.setVisibility(View.INVISIBLE);
        }
        SongItem current = PlaylistManager.getInstance().first();
        // The title is upper-cased and the artist passed through EvoHomeClient.capitalizeWords.
        // With no song the no-now-playing text shows and updateNowPlayingControls dims play and
        // next. The progress row resets to 0 of 0 only when a song exists.
        if (songTitleText != null && singerText != null) {
            String empty = "";
            if (current == null) {
                songTitleText.setText(R.string.no_now_playing);
                singerText.setText("");
            } else {
                String title = AppUtils.isNullOrEmpty(current.title) ? "" : current.title.toUpperCase();
                String singer = !AppUtils.isNullOrEmpty(current.artist) ? EvoHomeClient.capitalizeWords(current.artist) : empty;
                this.songTitleText.setText(title);
                singerText.setText(singer);
            }
        }
        loadThumbnail(playingThumbnail, current);
        updateNowPlayingControls(current != null);
        if (current == null) {
            return;
        }
        updateProgress(progressSeekBar, progressTimeText, 0, 0, "00:00 | 00:00");
    }


    public final void onQueueChanged() {
        // Runs after queue edits. It tells the HTTP engine and rebuilds the up-next list. When a
        // hub client exists, it publishes a queue-changed event with the head song (null when
        // empty), the playing flag (playerState 3), vocal mode, position, duration and the whole
        // queue as maps.
        if (this.engine != null) {
            this.engine.notifyQueueChanged();
        }
        refreshUpNext();
        if (this.hubClient != null) {
            SongItem current = PlaylistManager.getInstance().first();
            Map map = current != null
                    ? MsgEnvelope.songMap(current.id, current.title, current.artist, current.videoId, current.thumbnailUrl)
                    : null;
            ArrayList queue = PlaylistManager.getInstance().toSongMaps();
            this.hubClient.publishEvent(MsgEnvelope.queueChanged(this.hubClient.getSid(), map,
                    ElveRioPlayerApplication.playerState == 3,
                    ElveRioPlayerApplication.vocalMode, playPosition, playDuration, queue));
        }
    }


    @Override
    public final void onReady() {
        // Player callback for a prepared source. It invalidates the panes, hides the loading
        // indicator and queues 1027 after 100 ms. Message 52 is sent at once for SoundCloud songs,
        // and for resolved songs only when streamSeekEnabled is on.
        SongItem current = PlaylistManager.getInstance().first();
        if (dataSource != null) {
            dataSource.invalidatePanes();
        }
        loadingProgress.setVisibility(View.INVISIBLE);
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1027, 0, 0), 100L);
        if (current != null && (current.isSoundCloud || current.isResolved && ElveRioPlayerApplication.streamSeekEnabled)) {
            uiHandler.obtainMessage(52).sendToTarget();
        }
        uiHandler.removeMessages(1037);
        // For resolved streams position and duration are published right away so remote views can show
        // progress.
        if (current != null && current.isResolved) {
            playPosition = audioPlayer.getCurrentPosition();
            playDuration = audioPlayer.getDuration();
            publishPlayState();
        }
    }


    public final void registerSong(int songNumber, boolean priority, boolean external) {
        // Queues a library song by number. ff69 and ff70 supply title and artist, and the id and
        // number are both the library number. Pending 1022, 1023 and 1024 are cleared so their
        // guards do not hold up the new song.
        idleCounter = 0;
        Handler handler = this.uiHandler;
        handler.removeMessages(1022);
        handler.removeMessages(1023);
        handler.removeMessages(1024);
        JNI.getInstance().ff74(songNumber);
        String title = JNI.getInstance().ff69(songNumber);
        String artist = JNI.getInstance().ff70(songNumber);
        SongItem song = new SongItem();
        song.id = song.number = songNumber;
        song.title = title;
        song.artist = artist;
        // The announced title gets " - artist" unless the artist is blank or "-". "Song" by
        // "Singer" is announced as "Song - Singer".
        if (!AppUtils.isBlank(artist) && !artist.equals("-")) {
            title = CryptoReflectionUtils.concatStrings(title, " - ", artist);
        }
        // Priority adds go through enqueue and others through append; priorityDisabled turns each
        // priority request into a normal append. The announcement is the priority or register
        // string followed by the title.
        if (priority && !ElveRioPlayerApplication.priorityDisabled) {
            PlaylistManager.getInstance().enqueue(song);
            StringBuilder builder = new StringBuilder();
            showMessage(UiHelpers.appendUpperResource(ElveRioPlayerApplication.appContext, com.elverio.playerpro.R.string.priority, builder, " ", title));
        } else {
            PlaylistManager.getInstance().append(song);
            boolean registerFlag = ElveRioPlayerApplication.registerFlag;
            StringBuilder builder = new StringBuilder();
            showMessage(UiHelpers.appendUpperResource(ElveRioPlayerApplication.appContext, com.elverio.playerpro.R.string.resgister, builder, " ", title));
        }
        // The queue was empty: the new song starts right away.
        if (((LinkedList) PlaylistManager.getInstance().getQueue()).size() == 1) {
            handler.removeMessages(1018);
            handler.removeMessages(2003);
            if (dataSource != null && ElveRioPlayerApplication.getPresentationSource() != null) {
                dataSource.setImage(ElveRioPlayerApplication.getPresentationSource());
            }
            // The 3 s guards keep a second tap from pausing, toggling or replaying the song while
            // it loads.
            handler.sendMessageDelayed(handler.obtainMessage(1022), 3000L);
            handler.sendMessageDelayed(handler.obtainMessage(1024), 3000L);
            if (loopEnabled) {
                loopPending = false;
            }
            exitFlag = false;
            showNowPlaying();
            playTrack(song);
            RoomControl.getInstance().autoSelectScene(title);
        } else if (exitFlag) {
            if (loopEnabled) {
                loopPending = false;
            }
            exitFlag = false;
            advancePlayback();
        }
        onQueueChanged();
    }


    public final void updateStepIndicator(TextView[] steps, int current) {
        // Fills one passcode dot per digit entered. Dots before current are solid light circles,
        // and the rest are transparent with a 1 dp grey outline. With 4 dots and current 2, the
        // first two are filled.
        for (int index = 0; index < steps.length; index++) {
            View view = steps[index];
            GradientDrawable drawable;
            if (index < current) {
                drawable = createCircleDrawable(Color.parseColor("#F8FAFC"));
            } else {
                int strokeColor = Color.parseColor("#64748B");
                int strokePx = dpToPx(1);
                drawable = createCircleDrawable(0);
                drawable.setStroke(strokePx, strokeColor);
            }
            view.setBackground(drawable);
        }
    }


    @Override
    public final void afterTextChanged(Editable editable) {}


    @Override
    public final void attachBaseContext(Context context) {
        // Wraps the base context with the stored language before anything inflates, so resources
        // resolve in that language.
        super.attachBaseContext(DrawableUtils.applyStoredLanguage(context));
    }


    public final void addSong(SongItem song, boolean priority, boolean external) {
        // Same flow as registerSong for items that bring their own title and artist. Each call
        // takes a fresh id from songIdCounter, which starts at 1000000, and writes it into both id
        // and number of the passed item.
        idleCounter = 0;
        Handler handler = this.uiHandler;
        handler.removeMessages(1022);
        handler.removeMessages(1023);
        handler.removeMessages(1024);
        song.id = song.number = songIdCounter++;
        String title = song.title;
        if (!AppUtils.isBlank(song.artist) && !song.artist.equals("-")) {
            title = CryptoReflectionUtils.newBuilderOf(title, " - ").append(song.artist).toString();
        }
        if (priority && !ElveRioPlayerApplication.priorityDisabled) {
            PlaylistManager.getInstance().enqueue(song);
            StringBuilder builder = new StringBuilder();
            showMessage(UiHelpers.appendUpperResource(ElveRioPlayerApplication.appContext, com.elverio.playerpro.R.string.priority, builder, " ", title));
        } else {
            PlaylistManager.getInstance().append(song);
            boolean registerFlag = ElveRioPlayerApplication.registerFlag;
            StringBuilder builder = new StringBuilder();
            showMessage(UiHelpers.appendUpperResource(ElveRioPlayerApplication.appContext, com.elverio.playerpro.R.string.resgister, builder, " ", title));
        }
        // The queue was empty: the new song starts right away.
        if (((LinkedList) PlaylistManager.getInstance().getQueue()).size() == 1) {
            handler.removeMessages(1018);
            handler.removeMessages(2003);
            if (dataSource != null && ElveRioPlayerApplication.getPresentationSource() != null) {
                dataSource.setImage(ElveRioPlayerApplication.getPresentationSource());
            }
            handler.sendMessageDelayed(handler.obtainMessage(1022), 3000L);
            handler.sendMessageDelayed(handler.obtainMessage(1024), 3000L);
            if (loopEnabled) {
                loopPending = false;
            }
            exitFlag = false;
            showNowPlaying();
            playTrack(song);
            // SoundCloud songs select the "nonstop" room scene; other songs pass the announced
            // title to autoSelectScene.
            if (song.isSoundCloud) {
                RoomControl.getInstance().autoSelectScene("nonstop");
            } else {
                RoomControl.getInstance().autoSelectScene(title);
            }
        } else if (exitFlag) {
            if (loopEnabled) {
                loopPending = false;
            }
            exitFlag = false;
            advancePlayback();
        }
        onQueueChanged();
    }


    public final void updatePlayPauseButtons() {
        // The buttons offer pause only while playerState is 3. The text button changes icon and
        // label, and the image button changes icon and content description.
        int playing;
        if (ElveRioPlayerApplication.playerState == 3) {
            playing = 1;
        } else {
            playing = 0;
        }
        Button playButton = this.playButton;
        int playText = com.elverio.playerpro.R.string.btn_play_text;
        int playIcon = com.elverio.playerpro.R.drawable.ic_play_100;
        if (playButton != null) {
            if (playing != 0) {
                setButtonIcon(playButton, com.elverio.playerpro.R.drawable.ic_pause_100);
                this.playButton.setText(com.elverio.playerpro.R.string.btn_pause_text);
            } else {
                setButtonIcon(playButton, com.elverio.playerpro.R.drawable.ic_play_100);
                this.playButton.setText(com.elverio.playerpro.R.string.btn_play_text);
            }
        }
        ImageView imageButton = this.playPauseImageButton;
        if (imageButton != null) {
            imageButton.setImageResource(playing != 0 ? com.elverio.playerpro.R.drawable.ic_pause_100 : playIcon);
            this.playPauseImageButton.setContentDescription(getString(playing != 0 ? com.elverio.playerpro.R.string.btn_pause_text : playText));
        }
    }


    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}


    @Override
    public final void onThemeChanged(boolean dark) {}


    public final LinearLayout.LayoutParams createItemLayoutParams() {
        // Keys are 78 dp squares with 8 dp side margins and 7 dp top and bottom margins, so a row
        // of three keys takes 3 × (78 + 16) = 282 dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(78), dpToPx(78));
        params.leftMargin = dpToPx(8);
        params.rightMargin = dpToPx(8);
        params.topMargin = dpToPx(7);
        params.bottomMargin = dpToPx(7);
        return params;
    }


    public final void refreshUpNext() {
        // Works on a list from toList() and gives the adapter a new array without the head. A
        // queue of 4 shows 3 rows, and the label reads "<up next> (3)". The YouTube grid and
        // SoundCloud list are invalidated so their rows redraw against the new queue.
        ArrayList snapshot = PlaylistManager.getInstance().toList();
        int size = snapshot.size();
        int index = 1;
        // The first entry is the current song; the rest are shown as up next.
        if (size > 1) {
            SongItem[] queueItems = new SongItem[snapshot.size() - 1];
            for (; index < snapshot.size(); index++) {
                queueItems[index - 1] = (SongItem) snapshot.get(index);
            }
            QueueAdapter2 adapter = this.queueAdapter;
            adapter.items = queueItems;
            adapter.notifyDataSetChanged();
        } else {
            QueueAdapter2 adapter = this.queueAdapter;
            adapter.items = null;
            adapter.notifyDataSetChanged();
        }
        upNextLabel.setText(getString(com.elverio.playerpro.R.string.up_next) + " (" + this.queueAdapter.getCount() + ")");
        updateQueueBadge();
        AbsListView grid = youTubeGrid;
        if (grid != null) {
            grid.invalidateViews();
        }
        AbsListView list = soundCloudList;
        if (list != null) {
            list.invalidateViews();
        }
    }


    @Override
    public final void onPlaybackError(int errorCode, String message) {
        // Everything tied to the failed song stops first: the 1032 and 1043 timers, playerState
        // set to -1, and messages 52, 1022, 1023 and 1024. DiagnosticsReporter gets the code and
        // head song before a message is chosen.
        Handler handler = this.uiHandler;
        handler.removeMessages(1032);
        handler.removeMessages(1043);
        ElveRioPlayerApplication.playerState = -1;
        handler.removeMessages(52);
        handler.removeMessages(1022);
        handler.removeMessages(1023);
        handler.removeMessages(1024);
        SongItem current = PlaylistManager.getInstance().first();
        String title;
        if (current != null) {
            title = current.title;
        } else {
            title = null;
        }
        if (title == null) {
            title = "";
        }
        DiagnosticsReporter.getInstance();
        DiagnosticsReporter.reportPlaybackError(errorCode, current, message);
        // Codes map to messages. 404 gives the download error, 10001 the SMB format error, 10015
        // and 10005 the YouTube error with the title. 10003 and 10004 also turn off
        // autoPlayEnabled, so advancePlayback starts no random file after them. 10006 to 10009
        // give service-specific errors with the title, and other codes a generic error. 10005 and
        // 10010 also call InnerTube.onPlayError.
        if (errorCode != 404) {
            if (errorCode != 10001) {
                if (errorCode != 10015) {
                    switch (errorCode) {
                        case 10003:
                            autoPlayEnabled = false;
                            showMessage(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.invalid_password));
                            break;
                        case 10004:
                            autoPlayEnabled = false;
                            showMessage(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.play_song_error));
                            break;
                        case 10005:
                            {
                                InnerTube.getInstance().onPlayError();
                                StringBuilder builder = new StringBuilder();
                                showMessage(UiHelpers.appendResource(ElveRioPlayerApplication.appContext,
                                        com.elverio.playerpro.R.string.play_youtube_error, builder, " ", title));
                                break;
                            }
                        case 10006:
                            {
                                StringBuilder builder = new StringBuilder();
                                showMessage(UiHelpers.appendResource(ElveRioPlayerApplication.appContext,
                                        com.elverio.playerpro.R.string.play_soundcloud_error, builder, " ", title));
                                break;
                            }
                        case 10007:
                            {
                                StringBuilder builder = new StringBuilder();
                                showMessage(UiHelpers.appendResource(ElveRioPlayerApplication.appContext,
                                        com.elverio.playerpro.R.string.play_mixcloud_error, builder, " ", title));
                                break;
                            }
                        case 10008:
                            {
                                StringBuilder builder = new StringBuilder();
                                showMessage(UiHelpers.appendResource(ElveRioPlayerApplication.appContext,
                                        com.elverio.playerpro.R.string.play_online_error, builder, " ", title));
                                break;
                            }
                        case 10009:
                            {
                                StringBuilder builder = new StringBuilder();
                                showMessage(UiHelpers.appendResource(ElveRioPlayerApplication.appContext,
                                        com.elverio.playerpro.R.string.play_music_pro_error, builder, " ", title));
                                break;
                            }
                        case 10010:
                            InnerTube.getInstance().onPlayError();
                            showMessage(getString(com.elverio.playerpro.R.string.play_youtube_error) + " " + title);
                            break;
                        default:
                            showMessage(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.play_generice_exception));
                            break;
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    showMessage(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, com.elverio.playerpro.R.string.play_youtube_error,
                            builder, " ", title));
                }
            } else {
                showMessage(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.play_smb_format_exception));
            }
        } else {
            showMessage(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.play_download_exception));
        }
        // After the message, the stream server is stopped, the panes reset and the loading
        // indicator hidden. contentLoaded is set, and onComplete shows a score only while it is
        // false. The saved volume is restored, since stopPlayback may have muted the stream, and
        // advancePlayback drops the failed head.
        FileStreamServer task = pendingTask;
        if (task != null) {
            task.stop();
            pendingTask = null;
        }
        SplitPresentation presentation = dataSource;
        if (presentation != null) {
            presentation.invalidatePanes();
        }
        handler.removeMessages(1003);
        SplitPresentation presentation2 = dataSource;
        if (presentation2 != null) {
            presentation2.resetPanes();
        }
        loadingProgress.setVisibility(View.INVISIBLE);
        contentLoaded = true;
        // A failure during a random pick also disables auto play, which ends the random chain
        // instead of trying another file.
        if (exitFlag) {
            autoPlayEnabled = false;
        }
        exitFlag = false;
        audioReady = false;
        handler.removeMessages(1027);
        audioManager.setStreamVolume(3, ElveRioPlayerApplication.savedVolume, 0);
        advancePlayback();
    }


    public final void checkWifiNetwork(String path) {
        if (!AppUtils.isNullOrEmpty(path)) {
            path.substring(path.lastIndexOf(".") + 1);
            WifiManager wifiManager = this.wifiManager;
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                ConnectivityManager connectivityManager = this.connectivityManager;
                String ssid = null;
                NetworkInfo networkInfo;
                if (connectivityManager != null) {
                    networkInfo = connectivityManager.getNetworkInfo(1);
                } else {
                    networkInfo = null;
                }
                if (networkInfo != null && networkInfo.isConnected()) {
                    WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
                    if (connectionInfo != null) {
                        ssid = connectionInfo.getSSID();
                    }
                    if (!AppUtils.isNullOrEmpty(ssid)) {
                        String normalized = ssid.replace("\"", "").toLowerCase();
                        if (!normalized.contains("<") && !normalized.contains(">") && !normalized.contains("ssid")) {
                            normalized.contains("unknown");
                        }
                        SplitPresentation presentation = dataSource;
                        if (presentation != null) {
                            presentation.getClass();
                            return;
                        }
                    } else {
                        SplitPresentation presentation = dataSource;
                        if (presentation != null) {
                            presentation.getClass();
                            return;
                        }
                    }
                } else {
                    SplitPresentation presentation = dataSource;
                    if (presentation != null) {
                        presentation.getClass();
                        return;
                    }
                }
            } else {
                SplitPresentation presentation = dataSource;
                if (presentation != null) {
                    presentation.getClass();
                }
            }
        }
    }


    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == 0) {
            // Any key press restarts the 30 s auto-hide countdown.
            if (audioMode == 3) {
                Handler handler = this.uiHandler;
                ActivityActionTask task = this.autoHideTask;
                handler.removeCallbacks(task);
                if (audioMode == 3) {
                    handler.postDelayed(task, 30000L);
                }
            }
            // Each key-down also restarts the popup hide timer through onUserActivity, before the
            // key is dispatched.
            onUserActivity();
        }
        // F5 and the settings key.
        if (keyCode != 135 && keyCode != 176 || event.getAction() != 0) {
            return super.dispatchKeyEvent(event);
        }
        // Returns true to consume the key, so the views do not receive it.
        openSettings();
        return true;
    }


    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Action 0 is ACTION_DOWN, so each gesture restarts the timers once rather than on every
        // move. The event is always passed on to super.
        if (event != null && event.getActionMasked() == 0) {
            if (audioMode == 3) {
                Handler handler = this.uiHandler;
                ActivityActionTask task = this.autoHideTask;
                handler.removeCallbacks(task);
                if (audioMode == 3) {
                    handler.postDelayed(task, 30000L);
                }
            }
            onUserActivity();
        }
        return super.dispatchTouchEvent(event);
    }


    public final void playTrack(SongItem song) {
        // Starts a song. advancePlayback, the add methods and others call it with the queue head,
        // which is null when the queue is empty.
        Handler handler = this.uiHandler;
        MediaSourceHelper helper = this.loaderHelper;
        if (helper == null) {
            helper = new MediaSourceHelper(this);
            this.loaderHelper = helper;
        }
        // The MediaSourceHelper is scheduled on every call, even with null. The second argument is
        // false while a random pick plays.
        helper.schedule(song, !exitFlag, new PlaybackCallback(this, (byte) 3), new ErrorCallback(this, (byte) 3));
        // Only YouTube entries (id at or above 1000000) get a delayed 1032 message; the delay
        // comes from youtubeCheckPlayErrorMs.
        if (song != null && song.id >= 1000000 && song.isYouTube) {
            handler.sendMessageDelayed(handler.obtainMessage(1032), ElveRioPlayerApplication.youtubeCheckPlayErrorMs);
        }
        lastPositionMs = 0L;
        // A null song is reported as error 0, which shows the generic error and lets
        // advancePlayback run its empty-queue fallbacks.
        if (song == null) {
            onPlaybackError(0, null);
            return;
        }
        // Clears any caption on both presentation panes, and hides an overlay left from the
        // previous song.
        SplitPresentation presentation = dataSource;
        if (presentation != null && presentation.captionVisible) {
            presentation.captionVisible = false;
            PhotoSwitchListener primary = presentation.leftPane;
            if (primary != null) {
                PanelViews views = primary.panels;
                views.captionText.setText((String) null);
                View root = views.root;
                root.requestLayout();
                root.invalidate();
            }
            PhotoSwitchListener secondary = presentation.rightPane;
            if (secondary != null) {
                PanelViews views = secondary.panels;
                views.captionText.setText((String) null);
                View root = views.root;
                root.requestLayout();
                root.invalidate();
            }
        }
        if (overlayShown) {
            overlayShown = false;
            overlayView.setVisibility(View.INVISIBLE);
        }
        // Unless maxVolumeLevel is 6 or more (onCreate sets 6), a volume above three quarters of
        // maxVolume is raised to maxVolume. With maxVolume 15 the threshold is 45 / 4 = 11, so 12
        // becomes 15 and 11 stays.
        if (maxVolumeLevel < 6) {
            int currentVolume = ElveRioPlayerApplication.currentVolume;
            int maxVolume = ElveRioPlayerApplication.maxVolume;
            if (currentVolume > maxVolume * 3 / 4) {
                ElveRioPlayerApplication.currentVolume = maxVolume;
            }
        }
        // Play log entry for the song being started
        if (song.id >= 1000000) {
            if (song.isYouTube) {
                NasConnectionState.getSongLog(true);
            } else if (song.isSoundCloud) {
                NasConnectionState.getSongLog(true).logSoundCloudSong(song.path, song.title.replace("[SoundCloud] ", ""), song.artist);
            }
        } else {
            // ff74 gives the stored path for the library id. Paths ending in .skp are logged as
            // SKP songs under "title - artist". Local paths that are neither .skp nor http are not
            // logged.
            String path = JNI.getInstance().ff74(song.id);
            if (path.endsWith(".skp")) {
                NasConnectionState.getSongLog(true).logSkpSong(StringConcat.appendAndBuild(new StringBuilder().append(song.title).append(" - "), song.artist), song.title, song.artist);
            } else if (path.startsWith("http")) {
                // The cloud log is used only when the config makes the box a cloud karaoke with
                // the song cloud on and its list set; otherwise the play falls back to the local log.
                if (ElveRioPlayerApplication.isCloudKaraoke && ElveRioPlayerApplication.songCloudEnabled
                        && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.songCloudListUrl)) {
                    NasConnectionState.getSongLog(true).logCloudSong(StringConcat.appendAndBuild(new StringBuilder().append(song.title).append(" - "), song.artist), song.title, song.artist);
                } else {
                    NasConnectionState.getSongLog(true).logSkpSong(StringConcat.appendAndBuild(new StringBuilder().append(song.title).append(" - "), song.artist), song.title, song.artist);
                }
            }
        }
        // Resolve the local file path, remapping it onto the current storage root
        String file;
        if (song.id < 1000000) {
            file = JNI.getInstance().ff74(song.id);
            // The remaps rewrite a stored absolute path onto the current songRootPath; http paths
            // are left alone. Both may run in turn, the second working on the first's output.
            if (ElveRioPlayerApplication.useElveRioFolder && !file.startsWith("http")) {
                // A leading '#' marks a path relative to songRootPath; the '#' itself is dropped.
                if (file.charAt(0) == '#') {
                    file = StringConcat.appendSubstring(new StringBuilder(), ElveRioPlayerApplication.songRootPath, file, 1);
                } else {
                    int indexOf = file.indexOf("/elverio/");
                    file = StringConcat.appendFromOffset(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 14, file);
                }
            }
            if (ElveRioPlayerApplication.useAppFolder && !file.startsWith("http")) {
                if (file.charAt(0) == '#') {
                    // 10, 18 and 16 are the lengths of "/SKPLAYER/", "/KaraokeAndroid4K/" and
                    // "/KaraokeAndroid/", the folder names matched in each branch.
                    file = StringConcat.appendSubstring(new StringBuilder(), ElveRioPlayerApplication.songRootPath, file, 1);
                } else if (file.contains("/SKPLAYER/")) {
                    int indexOf = file.indexOf("/SKPLAYER/");
                    file = StringConcat.appendFromOffset(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 10, file);
                } else if (file.contains("KaraokeAndroid4K")) {
                    int indexOf = file.indexOf("/KaraokeAndroid4K/");
                    file = StringConcat.appendFromOffset(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 18, file);
                } else {
                    int indexOf = file.indexOf("/KaraokeAndroid/");
                    file = StringConcat.appendFromOffset(new StringBuilder(), ElveRioPlayerApplication.songRootPath, indexOf, 16, file);
                }
            }
        } else {
            file = song.path;
        }
        // Message 52 is cancelled before the new song starts; onReady sends it again for
        // SoundCloud or seekable streams.
        handler.removeMessages(52);
        String title = song.title;
        if (song.isSoundCloud) {
            RoomControl.getInstance().autoSelectScene("nonstop");
        } else {
            RoomControl.getInstance().autoSelectScene(title);
        }
        // A titleOverrides entry for the song id takes the place of song.artist in the header
        // text.
        SongTitleMap artists = ElveRioPlayerApplication.titleOverrides;
        if (artists.containsKey(song.id)) {
            title = CryptoReflectionUtils.newBuilderOf(title, " - ").append((String) artists.get(Integer.valueOf(song.id))).toString();
        } else if (!AppUtils.isBlank(song.artist) && !song.artist.equals("-")) {
            title = CryptoReflectionUtils.newBuilderOf(title, " - ").append(song.artist).toString();
        }
        // For a random pick the header shows the random text, ": " and the title; otherwise it
        // shows the upper-cased title.
        boolean random = exitFlag;
        SplitPresentation header = dataSource;
        if (random) {
            if (header != null) {
                StringBuilder builder = new StringBuilder();
                header.setHeader(R.drawable.ic_action_play_header,
                        UiHelpers.appendUpperResource(ElveRioPlayerApplication.appContext, R.string.random, builder,
                        ": ", title));
            }
        } else if (header != null) {
            header.setHeader(R.drawable.ic_action_play_header, title.toUpperCase());
        }
        // playerState becomes 3 before any source opens, so pause and the play/pause buttons treat
        // the song as playing while it loads.
        ElveRioPlayerApplication.playerState = 3;
        if (engine != null) {
            engine.setPlaying(true);
            engine.notifySongChanged();
        }
        updatePlayPauseButtons();
        refreshUpNext();
        // Assigns filterVisible from song.isSoundCloud on purpose: SoundCloud audio shows the visualizer,
        // everything else the video surface. Later code reads this flag.
        if ((this.filterVisible = song.isSoundCloud) && dataSource != null && videoPlayer != null) {
            RenderQueue queue = this.hubSession;
            if (queue != null) {
                queue.setPrimaryEnabled(false);
                RenderQueue current = this.hubSession;
                current.post(new RenderCommand(current, 1, (byte) 1));
            }
            dataSource.showVisualizer(true);
            videoPlayer.setVideoSurface(dataSource.vjFullscreenSurface, 1);
        }
        // Video songs get the presentation's surface, RenderCommand 0 on hubSession, and audio
        // output rendered into videoTexture.
        if (!this.filterVisible) {
            showVideoPanel();
            RenderQueue queue = this.hubSession;
            if (queue != null) {
                queue.post(new RenderCommand(queue, 0, (byte) 1));
            }
            audioPlayer.setTextureView(videoTexture);
        }
        if (this.filterVisible) {
            loadingProgress.setVisibility(View.INVISIBLE);
        } else {
            // Before a video song loads, both panes reset their slideshow, blank their photos on
            // black (-16777216 is opaque black) and set progress to 0. The loading indicator is
            // shown only if it was INVISIBLE.
            SplitPresentation panels = dataSource;
            if (panels != null) {
                PhotoSwitchListener primary = panels.leftPane;
                if (primary != null) {
                    PanelViews views = primary.panels;
                    views.resetSlideshow(true);
                    PhotoView front = views.primaryPhoto;
                    front.setBackgroundColor(-16777216);
                    PhotoView back = views.secondaryPhoto;
                    back.setBackgroundColor(-16777216);
                    front.setImageBitmap(null);
                    back.setImageBitmap(null);
                    PanelViews.setProgressLevel(views.progressView, 0);
                }
                PhotoSwitchListener secondary = panels.rightPane;
                if (secondary != null) {
                    PanelViews views = secondary.panels;
                    views.resetSlideshow(true);
                    PhotoView front = views.primaryPhoto;
                    front.setBackgroundColor(-16777216);
                    PhotoView back = views.secondaryPhoto;
                    back.setBackgroundColor(-16777216);
                    front.setImageBitmap(null);
                    back.setImageBitmap(null);
                    PanelViews.setProgressLevel(views.progressView, 0);
                }
            }
            if (loadingProgress.getVisibility() == 4) {
                loadingProgress.setVisibility(View.VISIBLE);
            }
        }
        contentLoaded = true;
        // Online items (id at or above 1000000) take one of several routes. user_music_ SoundCloud
        // items play a cached stream, and other SoundCloud items resolve through StreamUrlTask.
        // Cached YouTube entries go through the YTS loader or a reachability check, and indexed
        // formats play at once. Otherwise the YouTube player app resolves the URL, or error 10005
        // follows.
        if (song.id >= 1000000) {
            if (song.isSoundCloud) {
                if (song.path.startsWith("user_music_")) {
                    String musicPath = AppBridge.getInstance().getCachedValue(song.path);
                    audioPlayer.playStream(musicPath);
                    // Message 1003 with arg1 1 is queued 5 s after each direct start;
                    // stopPlayback, pausePlayback and onComplete cancel it.
                    handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
                    return;
                }
                onlineLoadCount++;
                new StreamUrlTask(this, (byte) 0).execute(new String[]{song.path});
                return;
            }
            if (CacheManager.getInstance().containsEntry(song.path)) {
                String offlinePath = CacheManager.getInstance().lookupEntry(song.path);
                boolean useLoader = ElveRioPlayerApplication.useYtsLoader;
                // dialogState is bumped for each cached lookup. In the reachability path the new
                // value goes to UiEventDispatcher with the song and the cached path.
                int state = dialogState;
                if (useLoader) {
                    dialogState = state + 1;
                    new YtsHeaderLoader(this, (byte) 2).execute(new String[]{offlinePath});
                    return;
                }
                int request = dialogState = state + 1;
                AppUtils.checkYoutubeReachable(new UiEventDispatcher(this, request, song, offlinePath, (byte) 4));
                return;
            }
            SongTitleMap formats = YtcIndexManager.getFormats(song.path);
            if (formats != null) {
                // The entries stored under 1360 and 2510 supply the video and audio URLs, which
                // play as a pair; the song is marked prepared.
                String videoUrl = ((Format) formats.get(1360)).getUrl();
                String audioUrl = ((Format) formats.get(2510)).getUrl();
                song.prepared = true;
                audioPlayer.playUrls(videoUrl, audioUrl, false);
                handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
                leftVisible = false;
                return;
            }
            if (ElveRioPlayerApplication.isYoutubePlayerAppEnabled) {
                dialogState++;
                new StreamUrlTask(this, (byte) 1).execute(new String[]{file});
                return;
            }
            leftVisible = false;
            onPlaybackError(10005, null);
            return;
        }
        // Library http paths play the URL together with the same URL ending in .webm, with the
        // third argument true. Any exception becomes error 10005.
        if (file.startsWith("http")) {
            try {
                String webmUrl = file.replace(".mp4", ".webm");
                audioPlayer.playUrls(file, webmUrl, true);
                handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
                return;
            } catch (Exception e) {
                onPlaybackError(10005, null);
                return;
            }
        }
        // SMB paths load asynchronously. .skp files use a ShareTrackLoader kept in smbLoadTask so
        // stopPlayback can cancel it; other files use SmbLoadTask.
        if (file.startsWith("smb://")) {
            if (file.endsWith(".skp")) {
                (smbLoadTask = new ShareTrackLoader(this, (byte) 2)).execute(new Integer[]{Integer.valueOf(song.id)});
                return;
            }
            new SmbLoadTask(this, (byte) 4).execute(new Integer[]{Integer.valueOf(song.id)});
            return;
        }
        if (file.endsWith(".skp")) {
            // Local .skp files are checked with ff108 and opened with ff120, then six values are
            // read back. Playback starts only if the first is at least 0 and the rest are
            // positive, with three of them also below Integer.MAX_VALUE; otherwise error 10004
            // follows.
            if (JNI.getInstance().ff108(file)) {
                JNI.getInstance().ff120(file);
                int ff109 = JNI.getInstance().ff109();
                int ff110 = JNI.getInstance().ff110();
                int ff121 = JNI.getInstance().ff121();
                int ff122 = JNI.getInstance().ff122();
                int ff123 = JNI.getInstance().ff123();
                int ff124 = JNI.getInstance().ff124();
                if (ff109 >= 0 && ff110 > 0 && ff121 > 0 && ff122 > 0 && ff123 > 0 && ff124 > 0
                        && ff110 < Integer.MAX_VALUE && ff121 < Integer.MAX_VALUE && ff123 < Integer.MAX_VALUE) {
                    loadingProgress.setVisibility(View.INVISIBLE);
                    PlaylistManager.getInstance().first().prepared = true;
                    audioPlayer.playLocalTracks(file, ff109, ff110, ff121, ff122, ff123, ff124);
                    handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
                } else {
                    onPlaybackError(10004, null);
                }
            } else {
                onPlaybackError(10004, null);
            }
        } else {
            // Any other local file goes straight to playFile.
            audioPlayer.playFile(file);
        }
        handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
    }


    public final void updateRoomControlButton() {
        // The room-control button shows, and is enabled, only while RoomControl reports a
        // connection.
        boolean available = RoomControl.getInstance().connected;
        View button = this.roomControlButton;
        if (button != null) {
            button.setVisibility(available ? 0 : 8);
            this.roomControlButton.setEnabled(available);
            View buttonView = this.roomControlButton;
            if (buttonView != null) {
                ViewParent parent = buttonView.getParent();
                if (parent instanceof LinearLayout) {
                    // Share the row's width evenly among the visible buttons
                    LinearLayout layout = (LinearLayout) parent;
                    int visibleCount = 0;
                    for (int index = 0; index < layout.getChildCount(); index++) {
                        if (layout.getChildAt(index).getVisibility() != 8) {
                            visibleCount++;
                        }
                    }
                    // With 4 of 5 buttons visible, weightSum becomes 4, each visible button gets
                    // weight 1 and the hidden one 0.
                    if (visibleCount > 0) {
                        layout.setWeightSum(visibleCount);
                        for (int index = 0; index < layout.getChildCount(); index++) {
                            View childAt = layout.getChildAt(index);
                            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                            if (layoutParams instanceof LinearLayout.LayoutParams) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                                params.width = 0;
                                params.weight = childAt.getVisibility() == 8 ? 0.0F : 1.0F;
                                childAt.setLayoutParams(params);
                            }
                        }
                    }
                }
            }
        }
        // Losing the connection also closes an open room-control panel.
        if (!available) {
            View panel = this.roomControlPanel;
            if (panel != null) {
                panel.setVisibility(View.GONE);
            }
        }
    }


    public final void playNextOrPrompt() {
        // Acts only on an empty queue. Background music, when enabled with a path, plays as a
        // random pick with playerState 3. Otherwise a random item from the secondary SoundCloud
        // catalog plays the same way. With neither, the now-playing area and buttons are reset and
        // the presentation asks for a song.
        if (((LinkedList) PlaylistManager.getInstance().getQueue()).isEmpty()) {
            if (maxVolumeLevel < 6) {
                int currentVolume = ElveRioPlayerApplication.currentVolume;
                int maxVolume = ElveRioPlayerApplication.maxVolume;
                if (currentVolume > maxVolume * 3 / 4) {
                    ElveRioPlayerApplication.currentVolume = maxVolume;
                }
            }
            if (ElveRioPlayerApplication.backgroundMusicEnabled && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.backgroundMusicPath)) {
                exitFlag = true;
                ElveRioPlayerApplication.playerState = 3;
                SplitPresentation presentation = dataSource;
                if (presentation != null) {
                    presentation.setHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                }
                audioPlayer.playFile(ElveRioPlayerApplication.backgroundMusicPath);
                return;
            }
            if (SoundCloudCatalog.getSecondary().items.size() > 0) {
                exitFlag = true;
                String randomItem = SoundCloudCatalog.getSecondary().getRandomItem();
                ElveRioPlayerApplication.playerState = 3;
                SplitPresentation presentation = dataSource;
                if (presentation != null) {
                    presentation.setHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                }
                audioPlayer.playFile(randomItem);
                return;
            }
            showNowPlaying();
            if (engine != null) engine.notifySongChanged();
            if (engine != null) engine.setPlaying(false);
            refreshUpNext();
            updatePlayPauseButtons();
            SplitPresentation presentation = dataSource;
            if (presentation != null) {
                presentation.setHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
            }
        }
    }


    public final void updateRoomControlViews() {
        updateRoomControlButton();
        // Mirrors RoomControl's state onto the popup. In each button group the button whose index
        // equals the reported value is selected, and negative levels show "--". Brightness button
        // 2 is also selected when no level is known.
        int scene = RoomControl.getInstance().currentMode;
        View sceneView = this.sceneButton0;
        boolean fallback = false;
        setSelectedIfPresent(sceneView, scene == 0);
        setSelectedIfPresent(sceneButton1, scene == 1);
        setSelectedIfPresent(sceneButton2, scene == 2);
        setSelectedIfPresent(sceneButton3, scene == 3);
        setSelectedIfPresent(sceneButton4, scene == 4);
        setSelectedIfPresent(sceneButton5, scene == 5);
        int micLevel = RoomControl.getInstance().micVol;
        TextView micText = this.micLevelText;
        if (micLevel < 0) {
            setTextIfPresent(micText, "--");
        } else {
            setTextIfPresent(micText, String.valueOf(micLevel));
        }
        int musicLevel = RoomControl.getInstance().musicVol;
        TextView musicText = this.musicLevelText;
        if (musicLevel < 0) {
            setTextIfPresent(musicText, "--");
        } else {
            setTextIfPresent(musicText, String.valueOf(musicLevel));
        }
        int effectLevel = RoomControl.getInstance().effectVol;
        TextView effectText = this.effectLevelText;
        if (effectLevel < 0) {
            setTextIfPresent(effectText, "--");
        } else {
            setTextIfPresent(effectText, String.valueOf(effectLevel));
        }
        int lightMode = RoomControl.getInstance().sceneIndex;
        setSelectedIfPresent(lightButtonNeg2, lightMode == -2);
        View lightView = this.lightButtonNeg1;
        int temperature = -1;
        setSelectedIfPresent(lightView, lightMode == -1);
        setSelectedIfPresent(lightButton0, lightMode == 0);
        setSelectedIfPresent(this.lightButton1, lightMode == 1);
        setSelectedIfPresent(lightButton2, lightMode == 2);
        int brightness = RoomControl.getInstance().dimmerLevel;
        setSelectedIfPresent(brightnessButton0, brightness == 0);
        setSelectedIfPresent(brightnessButton1, brightness == 1);
        setSelectedIfPresent(brightnessButton2, brightness == 2 || brightness < 0);
        setSelectedIfPresent(brightnessButton3, brightness == 3);
        setSelectedIfPresent(brightnessButton4, brightness == 4);
        int color = RoomControl.getInstance().presetIndex;
        setSelectedIfPresent(this.colorButton0, color == 0);
        setSelectedIfPresent(colorButton1, color == 1);
        setSelectedIfPresent(colorButton2, color == 2);
        setSelectedIfPresent(colorButton3, color == 3);
        setSelectedIfPresent(colorButton4, color == 4);
        setSelectedIfPresent(colorButton5, color == 5);
        setSelectedIfPresent(colorButton6, color == 6);
        setSelectedIfPresent(colorButton7, color == 7);
        setSelectedIfPresent(colorButton8, color == 8);
        setSelectedIfPresent(colorButton9, color == 9);
        boolean airConditionerOn = RoomControl.getInstance().acSupported;
        updateAcAvailability(airConditionerOn);
        if (airConditionerOn) {
            temperature = RoomControl.getInstance().acTemp;
        }
        // The temperature stays -1 unless an AC is supported, so unsupported rooms show "--". A
        // known 24 shows as "24°C", with "°C" superscripted at 42 % size.
        TextView view = temperatureText;
        if (temperature < 0) {
            setTextIfPresent(view, "--");
        } else if (view != null) {
            // Render the degree unit as a small superscript
            String value = String.valueOf(temperature);
            SpannableStringBuilder builder = new SpannableStringBuilder(StringConcat.concat(value, "\u00b0C"));
            int length = value.length();
            int fullLength = builder.length();
            builder.setSpan(new SuperscriptSpan(), length, fullLength, 0);
            builder.setSpan(new RelativeSizeSpan(0.42F), length, fullLength, 0);
            temperatureText.setText(builder);
        }
        int fanSpeed = RoomControl.getInstance().acFan;
        setSelectedIfPresent(fanButton0, fanSpeed == 0);
        setSelectedIfPresent(fanButton1, fanSpeed == 1);
        setSelectedIfPresent(fanButton2, fanSpeed == 2);
        RoomControl control = RoomControl.getInstance();
        boolean fogReady = control.fogSupported;
        boolean fogSpraying = control.fogActive;
        // Fog can be pressed only while fog is supported and fogDisabledUntil has passed;
        // otherwise the button is disabled and dimmed. The label switches between stop and spray
        // with fogActive.
        boolean fogEnabled = System.currentTimeMillis() >= control.fogDisabledUntil;
        setVisibilityIfPresent(fogPanel, 0);
        setTextIfPresent(fogButton, getString(fogSpraying ? R.string.fog_stop
                : R.string.fog_spray));
        setSelectedIfPresent(fogButton, fogSpraying);
        View fogView = fogButton;
        if (fogView != null) {
            fogView.setEnabled(fogReady && fogEnabled ? true : fallback);
            fogButton.setAlpha(fogReady && fogEnabled ? 1.0F : 0.45F);
        }
    }


    @Override
    public final void onMusicVolumeDown() {
        // Lowers the music stream unless volumeLocked is set. On a 75-step stream, 75 first drops
        // to 72; otherwise volumeStep is subtracted, the result clamped at 0 and floored to a
        // multiple of the step. With step 8: 75 gives 72, 72 gives 64, and 5 gives 0.
        if (!volumeLocked) {
            if ((ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3)) > 0) {
                int volume;
                if (ElveRioPlayerApplication.streamMaxVolume == 75
                        && ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume) {
                    volume = 72;
                    ElveRioPlayerApplication.currentVolume = 72;
                } else {
                    volume = ElveRioPlayerApplication.currentVolume - volumeStep;
                    ElveRioPlayerApplication.currentVolume = volume;
                }
                if (volume < 0) {
                    ElveRioPlayerApplication.currentVolume = 0;
                    volume = 0;
                }
                // Snap the volume down to a multiple of the step
                int stepped = ElveRioPlayerApplication.currentVolume = (int) Math.floor((double) volume / volumeStep) * volumeStep;
                audioManager.setStreamVolume(3, stepped, 0);
                Context context = ElveRioPlayerApplication.appContext;
                AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, context, "key_volume");
            }
            SplitPresentation presentation = dataSource;
            int full = 100;
            if (presentation != null) {
                // On a 75-step stream the notice shows a rounded percentage of 75, with 75 itself
                // shown as 100, so 72 shows 96. Other streams show the raw level.
                if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                    int current = ElveRioPlayerApplication.currentVolume;
                    int percent = Math.round(current * 100f / ElveRioPlayerApplication.streamMaxVolume);
                    int shown = current == ElveRioPlayerApplication.streamMaxVolume ? 100 : percent;
                    presentation.showNotice(volumeLabel + " " + shown);
                } else {
                    presentation.showNotice(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
                }
            }
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                int current = ElveRioPlayerApplication.currentVolume;
                int percent = Math.round(current * 100f / ElveRioPlayerApplication.streamMaxVolume);
                int shown = current != ElveRioPlayerApplication.streamMaxVolume ? percent : full;
                showMessage(volumeLabel + " " + shown);
                return;
            }
            showMessage(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
        }
    }


    public final void advancePlayback() {
        // Drops the queue head, the song that ended or failed, and plays the next one. With the
        // queue empty it pauses the room scene and tries, in order: the fallback source once, a
        // SoundCloud retry limited by playAttemptCount and playRetryCount, a random library file
        // through enqueueNextFile, and finally the idle screen.
        PlaylistManager.getInstance().pollHead();

        if (!((LinkedList) PlaylistManager.getInstance().getQueue()).isEmpty()) {
            playTrack(PlaylistManager.getInstance().first());
        } else {
            RoomControl.getInstance().pauseScene();

            // The two halves differ in how the retry and random steps are allowed. The first
            // checks songCount and always counts the retry. The second asks JNI ff82 for a
            // positive value, and counts the retry only when ff82 is positive and auto play is on.
            if (!ElveRioPlayerApplication.sharedLibraryMode && !ElveRioPlayerApplication.useAppFolder) {
                if (ElveRioPlayerApplication.fallbackSourceEnabled
                        && !ElveRioPlayerApplication.fallbackSourceUsed
                        && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.fallbackSourceAddress)) {
                    // try the fallback source once
                    ElveRioPlayerApplication.fallbackSourceUsed = true;
                    if (engine != null) engine.setPlaying(false);
                    updateClock();
                    // Message 1018 runs the fallback load after retryDelayMs; meanwhile the engine
                    // is told that nothing is playing.
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.retryDelayMs);
                } else if ((ElveRioPlayerApplication.playAttemptCount < 1)
                        && (SoundCloudCatalog.getSecondary().items.size() > 0)
                        && (playRetryCount < 1)) {
                    playRetryCount++;
                    if (engine != null) engine.setPlaying(false);
                    updateClock();
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.retryDelayMs);
                } else if ((ElveRioPlayerApplication.playAttemptCount < 2) && (autoPlayEnabled)
                        && (ElveRioPlayerApplication.songCount > 0)) {
                    // exitFlag marks the coming song as a random pick; 1023 is cleared only when
                    // the flag was not already set. enqueueNextFile appends the file, and as the
                    // only entry it starts at once.
                    if (!exitFlag) {
                        uiHandler.removeMessages(1023);
                    }
                    exitFlag = true;
                    PlaylistManager.getInstance().pollHead();
                    enqueueNextFile();
                } else {
                    // Idle path: random play stops, the browse view shows, the buttons refresh,
                    // and 2003 is armed after idleDelayMs, replacing any pending one.
                    audioReady = false;
                    exitFlag = false;

                    showBrowseView();

                    if (engine != null) engine.setPlaying(false);

                    if (engine != null) engine.setPlaying(false);

                    updateClock();
                    updatePlayPauseButtons();
                    uiHandler.removeMessages(2003);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleDelayMs);

                    if (dataSource != null) {
                        // The QR prompt replaces the select-song prompt only when a hub client is
                        // connected and no hubSessionCode is set.
                        if ((hubClient != null) && (hubClient.isConnected())
                                && (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hubSessionCode))) {
                            dataSource.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song));
                        } else {
                            dataSource.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                        }
                    }

                    NasConnectionState.getSongLog(false).processSongLog();
                }
            } else {
                if (ElveRioPlayerApplication.fallbackSourceEnabled
                        && !ElveRioPlayerApplication.fallbackSourceUsed
                        && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.fallbackSourceAddress)) {
                    // try the fallback source once
                    ElveRioPlayerApplication.fallbackSourceUsed = true;
                    if (engine != null) engine.setPlaying(false);
                    updateClock();
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.retryDelayMs);
                } else if ((ElveRioPlayerApplication.playAttemptCount < 1)
                        && (SoundCloudCatalog.getSecondary().items.size() > 0)
                        && (playRetryCount < 1)) {
                    if (JNI.getInstance().ff82() > 0 && autoPlayEnabled) {
                        playRetryCount++;
                    }
                    if (engine != null) engine.setPlaying(false);
                    updateClock();
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.retryDelayMs);
                } else if ((ElveRioPlayerApplication.playAttemptCount < 2) && (JNI.getInstance().ff82() > 0)
                        && (autoPlayEnabled)) {
                    if (!exitFlag) {
                        uiHandler.removeMessages(1023);
                    }
                    exitFlag = true;
                    PlaylistManager.getInstance().pollHead();
                    enqueueNextFile();
                } else {
                    audioReady = false;
                    exitFlag = false;

                    showBrowseView();

                    if (engine != null) engine.setPlaying(false);

                    if (engine != null) engine.setPlaying(false);

                    updateClock();
                    updatePlayPauseButtons();
                    uiHandler.removeMessages(2003);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleDelayMs);

                    if (dataSource != null) {
                        if ((hubClient != null) && (hubClient.isConnected())
                                && (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hubSessionCode))) {
                            dataSource.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song));
                        } else {
                            dataSource.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                        }
                    }

                    NasConnectionState.getSongLog(false).processSongLog();
                }
            }
        }

        updateQueueBadge();
    }


    public final void updateModeButtons() {
        setSelectedWhiteText(modeOneContainer, modeOneLabel, audioMode == 1);
        setSelectedWhiteText(modeThreeContainer, modeThreeLabel, audioMode == 3);
    }


    public final void queueNextTrack() {
        // Skips to the next queued song as a random pick. It is ignored when a random pick is
        // already flagged; otherwise the head is dropped and the new head played (null becomes
        // error 0).
        if (exitFlag)
            return;
        exitFlag = true;
        PlaylistManager.getInstance().pollHead();
        playTrack(PlaylistManager.getInstance().first());
    }


    public final void enqueueNextFile() {
        // ff97 supplies a library index; -1 ends the random chain by clearing exitFlag.
        int idx = JNI.getInstance().ff97();
        if (idx == -1) {
            exitFlag = false;
            return;
        }
        String path = JNI.getInstance().ff74(idx);
        boolean exists;
        if (!path.startsWith("smb") && !path.startsWith("http")) {
            // map stored paths onto the current library root
            if (ElveRioPlayerApplication.sharedLibraryMode) {
                if (path.charAt(0) == '#') {
                    StringBuilder sb = new StringBuilder();
                    path = StringUtils.appendSuffixFrom(sb, ElveRioPlayerApplication.songRootPath, path, 1);
                } else {
                    StringBuilder sb = new StringBuilder();
                    // 14 is the length of "/elverio/", so only the part after that folder is
                    // kept under songRootPath. For example, "/mnt/x/elverio/a/b.mp4" becomes
                    // songRootPath + "a/b.mp4".
                    path = StringUtils.appendSubstringRange(sb, ElveRioPlayerApplication.songRootPath, path.indexOf("/elverio/"), 14, path);
                }
            }
            if (ElveRioPlayerApplication.useAppFolder && !path.startsWith("http")) {
                if (path.charAt(0) == '#') {
                    StringBuilder sb = new StringBuilder();
                    path = StringUtils.appendSuffixFrom(sb, ElveRioPlayerApplication.songRootPath, path, 1);
                } else if (path.contains("/SKPLAYER/")) {
                    StringBuilder sb = new StringBuilder();
                    // 10, 18 and 16 are the lengths of "/SKPLAYER/", "/KaraokeAndroid4K/" and
                    // "/KaraokeAndroid/", the folder names matched in each branch.
                    path = StringUtils.appendSubstringRange(sb, ElveRioPlayerApplication.songRootPath, path.indexOf("/SKPLAYER/"), 10, path);
                } else if (path.contains("KaraokeAndroid4K")) {
                    StringBuilder sb = new StringBuilder();
                    path = StringUtils.appendSubstringRange(sb, ElveRioPlayerApplication.songRootPath, path.indexOf("/KaraokeAndroid4K/"), 18, path);
                } else {
                    StringBuilder sb = new StringBuilder();
                    path = StringUtils.appendSubstringRange(sb, ElveRioPlayerApplication.songRootPath, path.indexOf("/KaraokeAndroid/"), 16, path);
                }
            }
            // Local paths must exist after remapping, while smb and http paths are taken as
            // present. A missing file clears exitFlag and nothing is added.
            exists = new File(path).exists();
        } else {
            exists = true;
        }
        if (!exists) {
            exitFlag = false;
            return;
        }
        SongItem item = new SongItem();
        item.id = item.number = idx;
        item.title = JNI.getInstance().ff69(idx);
        item.artist = JNI.getInstance().ff70(idx);
        PlaylistManager.getInstance().append(item);
        if (autoAdvanceQueue) {
            autoPlayEnabled2 = false;
        }
        // The file starts only when it is the sole queue entry; otherwise it waits behind the
        // others.
        if (((LinkedList) PlaylistManager.getInstance().getQueue()).size() == 1) {
            playTrack(item);
        }
        updateQueueBadge();
    }


    public final void updateQueueBadge() {
        // Counts the whole queue including the current song and caps the text, so 120 songs show
        // "99+". An empty queue hides the badge.
        if (queueBadge == null) return;
        int size = ((LinkedList) PlaylistManager.getInstance().getQueue()).size();
        if (size > 0) {
            queueBadge.setText(size > 99 ? "99+" : String.valueOf(size));
            queueBadge.setVisibility(View.VISIBLE);
            return;
        }
        queueBadge.setVisibility(View.GONE);
    }


    @Override
    public final void onMusicVolumeUp() {
        // Ignored while audioReady is set; onCreate sets it, and onPlaybackError and the idle path
        // clear it. Below volumeLimit the level rises by one step, is rounded up to a multiple of
        // the step and capped at volumeLimit. With step 5, 12 becomes 17 and then 20.
        if (audioReady) return;
        ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3);
        if (ElveRioPlayerApplication.currentVolume < ElveRioPlayerApplication.volumeLimit) {
            ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.currentVolume + volumeStep;
            ElveRioPlayerApplication.currentVolume = ((int) Math.ceil(ElveRioPlayerApplication.currentVolume / (double) volumeStep)) * volumeStep;
            if (ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.volumeLimit)
                ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.volumeLimit;
            audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
            AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
        }
        if (dataSource != null) {
            // a 75-step stream shows its top step as 100
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                // On a 75-step stream the shown value comes from UiHelpers.computeOffset, with 75
                // shown as 100.
                int displayVol = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume)
                    ? 100
                    : UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                dataSource.showNotice(volumeLabel + " " + displayVol);
            } else {
                dataSource.showNotice(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
            }
        }
        if (ElveRioPlayerApplication.streamMaxVolume == 75) {
            int displayVol = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume)
                ? 100
                : UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
            showMessage(volumeLabel + " " + displayVol);
        } else {
            showMessage(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
        }
    }


    public final void enableRandomMode() {
        // Saves the random flag, starts random VJ play when a player exists, and refreshes the
        // theme lists.
        AppUtils.setBooleanPref(this, "key_vj_random_mode", true);
        if (videoPlayer != null) {
            videoPlayer.playRandom();
        }
        notifyAdapters();
    }


    public final void updatePlayPauseButton2() {
        // The theme button offers play when there is no VJ player, it is stopped or it has no
        // current item; otherwise it offers pause.
        if (themePlayStopImage == null || themePlayStopLabel == null) return;
        boolean paused = videoPlayer == null || videoPlayer.stopped || videoPlayer.currentItem == null;
        themePlayStopLabel.setText(paused
            ? R.string.btn_play_text
            : R.string.btn_pause_text);
        themePlayStopImage.setImageDrawable(getDrawable(paused ? R.drawable.ic_play_100 : R.drawable.ic_pause_100));
    }


    public final void prefillSearchText() {
        // Seeds an empty YouTube box with "KARAOKE " and puts the cursor after it, in artist mode
        // (2) or browse mode (1).
        if (youTubeSearchText != null && youTubeSearchText.getText().length() <= 0 && (isArtistMode() || audioMode == 1)) {
            browsing = false;
            youTubeSearchText.setText("KARAOKE ");
            youTubeSearchText.setSelection(youTubeSearchText.getText().length());
        }
    }


    public final void decreaseVolume() {
        // Same stepping as onMusicVolumeDown but gated by audioReady instead of volumeLocked, and
        // it also asks RoomControl to lower the room's music volume.
        if (audioReady) return;
        ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3);
        if (ElveRioPlayerApplication.currentVolume > 0) {
            if (ElveRioPlayerApplication.streamMaxVolume == 75 && ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume) {
                ElveRioPlayerApplication.currentVolume = 72;
            } else {
                ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.currentVolume - volumeStep;
            }
            if (ElveRioPlayerApplication.currentVolume < 0) ElveRioPlayerApplication.currentVolume = 0;
            ElveRioPlayerApplication.currentVolume = ((int) Math.floor(ElveRioPlayerApplication.currentVolume / (double) volumeStep)) * volumeStep;
            audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
            AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
        }
        if (dataSource != null) {
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                int displayVol = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume)
                    ? 100
                    : UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                dataSource.showNotice(volumeLabel + " " + displayVol);
            } else {
                dataSource.showNotice(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
            }
        }
        if (ElveRioPlayerApplication.streamMaxVolume == 75) {
            int displayVol = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume)
                ? 100
                : UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
            showMessage(volumeLabel + " " + displayVol);
        } else {
            showMessage(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
        }
        RoomControl.getInstance().decreaseMusicVolume();
    }


    public final void pulseButton() {
        // Scales the floating button to 108 % over 150 ms; ActivityActionTask code 2 runs when the
        // animation ends.
        if (floatingButton == null) return;
        floatingButton.animate().scaleX(1.08f).scaleY(1.08f).setDuration(150L)
            .withEndAction(new ActivityActionTask(this, (byte) 2)).start();
    }


    public final void increaseVolumeAndMusic() {
        // Twin of onMusicVolumeUp that also raises RoomControl's music volume. btnVolumeUp uses
        // this one, while the hub's volume_up command uses onMusicVolumeUp.
        if (audioReady) return;
        ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3);
        if (ElveRioPlayerApplication.currentVolume < ElveRioPlayerApplication.volumeLimit) {
            ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.currentVolume + volumeStep;
            ElveRioPlayerApplication.currentVolume = ((int) Math.ceil(ElveRioPlayerApplication.currentVolume / (double) volumeStep)) * volumeStep;
            if (ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.volumeLimit)
                ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.volumeLimit;
            audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
            AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
        }
        if (dataSource != null) {
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                int displayVol = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume)
                    ? 100
                    : UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                dataSource.showNotice(volumeLabel + " " + displayVol);
            } else {
                dataSource.showNotice(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
            }
        }
        if (ElveRioPlayerApplication.streamMaxVolume == 75) {
            int displayVol = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume)
                ? 100
                : UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
            showMessage(volumeLabel + " " + displayVol);
        } else {
            showMessage(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
        }
        RoomControl.getInstance().increaseMusicVolume();
    }


    public final void reloadFileList() {
        if (fileEntries == null || themeAdapter == null) return;
        // Rebuilds fileEntries from all VJ themes. artist holds the theme name, title the video
        // file name, and path the thumbnail if set, else the video. The third theme gets index
        // -10003.
        fileEntries.clear();
        ArrayList themes = ThemeRepository.getAll();
        for (int i = 0; i < themes.size(); i++) {
            VjTheme2 theme = (VjTheme2) themes.get(i);
            SongItem item = new SongItem();
            // theme entries use negative indexes so they never clash with library songs
            item.index = -10001 - i;
            item.themeId = theme.id;
            item.artist = theme.name;
            item.title = new File(theme.videoPath).getName();
            item.path = !AppUtils.isNullOrEmpty(theme.thumbnailPath) ? theme.thumbnailPath : theme.videoPath;
            fileEntries.add(item);
        }
        notifyAdapters();
    }


    public final void restartOrRewind() {
        // Replay is guarded by message 1024 for 3 s. With a second song queued, the head is
        // dropped and the next song played. Otherwise the MediaPlayer is rewound to 0, in play
        // mode 4 always and in other modes only while playing; mode 4 also refreshes the buttons.
        if (!uiHandler.hasMessages(1024)) {
            SongItem item = PlaylistManager.getInstance().second();
            if (item != null) {
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000L);
                PlaylistManager.getInstance().pollHead();
                playTrack(PlaylistManager.getInstance().first());
            } else {
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000L);
                MediaPlaybackController player = audioPlayer;
                boolean restartFromBeginning = (ElveRioPlayerApplication.playMode == 4);
                if (player.mediaPlayer != null) {
                    if (restartFromBeginning) {
                        player.mediaPlayer.seekTo(0);
                    } else if (player.isPlaying()) {
                        player.mediaPlayer.seekTo(0);
                    }
                }
                if (ElveRioPlayerApplication.playMode == 4)
                    refreshPlaybackState(false);
            }
        }
    }


    public final void cancelPendingHide() {
        // While the activity is not closing, the hide timer restarts; otherwise it is only
        // cancelled.
        if (canAutoHide()) {
            resetHideTimer();
        } else {
            uiHandler.removeCallbacks(hideControlsTask);
        }
    }


    @Override
    public final void onBackPressed() {
        // super.onBackPressed is never called, so the back key does not leave the activity.
        // backPressed also keeps onPause from running exitAppls.
        backPressed = true;
        // three quick presses within 300 ms each open the settings
        if (uiHandler.hasMessages(32)) {
            // Each press inside the 300 ms window counts up and re-arms the window, and the third
            // press opens settings. A press after the window has passed starts a new count at 1.
            backPressCount++;
            uiHandler.removeMessages(32);
            if (backPressCount >= 3) {
                backPressCount = 0;
                openSettings();
            } else {
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(32), 300L);
            }
        } else {
            backPressCount = 1;
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(32), 300L);
        }
    }


    @Override
    public void onClick(View v) {
        // Every click first shows the controls bar, then dispatches on the view id.
        showControls();
        switch (v.getId()) {

            case R.id.btnDelete:
                if (youTubeSearchText.getText().length() > 0) {
                    youTubeSearchText.setText("");
                }
                showKeyboard(youTubeSearchText);
                return;

            case R.id.btnDeleteYouTube:
                if (youTubeSearchText != null && youTubeSearchText.getText().length() > 0) {
                    String currentText = youTubeSearchText.getText().toString().trim();
                    browsing = false;

                    // The delete button works in two steps: text other than "KARAOKE" is reset to
                    // the "KARAOKE " prefix, and the bare prefix is cleared.
                    if ("KARAOKE".equalsIgnoreCase(currentText)) {
                        youTubeSearchText.setText("");
                    } else {
                        youTubeSearchText.setText("KARAOKE ");
                        youTubeSearchText.setSelection(youTubeSearchText.getText().length());
                    }

                    if (suggestionList != null) {
                        suggestionList.setVisibility(View.GONE);
                    }
                }
                showKeyboard(youTubeSearchText);
                return;
            case R.id.btnDeleteSoundCloud:
                if (soundCloudSearchText.getText().length() > 0) {
                    soundCloudSearchText.setText("");
                }
                showKeyboard(soundCloudSearchText);
                return;

            case R.id.btnLightPreset0:
            case R.id.btnLightPreset1:
            case R.id.btnLightPreset2:
            case R.id.btnLightPreset3:
            case R.id.btnLightPreset4:
            case R.id.btnLightPreset5:
            case R.id.btnLightPreset6:
            case R.id.btnLightPreset7:
            case R.id.btnLightPreset8:
            case R.id.btnLightPreset9: {
                // The ten preset buttons map to 0 to 9, and the index goes to
                // UiHelpers.resetSplitPortrait.
                int presetIndex = 0;
                switch (v.getId()) {
                    case R.id.btnLightPreset0:
                        presetIndex = 0;
                        break;
                    case R.id.btnLightPreset1:
                        presetIndex = 1;
                        break;
                    case R.id.btnLightPreset2:
                        presetIndex = 2;
                        break;
                    case R.id.btnLightPreset3:
                        presetIndex = 3;
                        break;
                    case R.id.btnLightPreset4:
                        presetIndex = 4;
                        break;
                    case R.id.btnLightPreset5:
                        presetIndex = 5;
                        break;
                    case R.id.btnLightPreset6:
                        presetIndex = 6;
                        break;
                    case R.id.btnLightPreset7:
                        presetIndex = 7;
                        break;
                    case R.id.btnLightPreset8:
                        presetIndex = 8;
                        break;
                    case R.id.btnLightPreset9:
                        presetIndex = 9;
                        break;
                }
                UiHelpers.resetSplitPortrait(presetIndex, this);
                return;
            }


            case R.id.btnNext:
                // Next is ignored while replayLocked is set, as it is during scoring.
                if (!replayLocked) {
                    restartPlayback();
                }
                return;


            case R.id.btnEffectVolDown:
                RoomControl room2 = RoomControl.getInstance();
                room2.decreaseEffectVolume();
                updateRoomControlViews();
                return;

            case R.id.btnEffectVolUp:
                RoomControl room3 = RoomControl.getInstance();
                room3.increaseEffectVolume();
                updateRoomControlViews();
                return;

            case R.id.btnLightStop:
                RoomControl.getInstance().stopScene();
                updateRoomControlViews();
                return;

            case R.id.filterYouTube:
                karaokeSwitch.setChecked(!karaokeSwitch.isChecked());
                return;

            case R.id.filterTheme:
                if (randomThemeSwitch != null) {
                    randomThemeSwitch.setChecked(!randomThemeSwitch.isChecked());
                }
                return;


            case R.id.btnFogAction:
                RoomControl roomFog = RoomControl.getInstance();
                if (roomFog.fogActive) {
                    roomFog.stopFog();
                } else {
                    roomFog.startFog();
                }
                updateRoomControlViews();
                return;


            case R.id.btnRes:
                // Queues according to the tab. Mode 1 registers library numbers and adds other
                // items as a YouTube copy, and mode 2 selects a VJ theme. Modes 3 and 4 add
                // currentTrack itself, flagged as SoundCloud or as neither, and other modes
                // register gridIndex. btnRes1st below does the same with priority.
                if (audioMode == 1) {
                    browsing = false;
                    youTubeSearchText.setText("");
                    SongItem current = currentTrack;
                    if (current.id >= 0 && current.id < 1000000) {
                        registerSong(current.id, false, true);
                    } else {
                        SongItem copy = new SongItem(current);
                        copy.isSoundCloud = false;
                        copy.isYouTube = true;
                        addSong(copy, false, true);
                    }
                } else if (audioMode == 2) {
                    selectVjVideo(currentTrack);
                } else if (audioMode == 3) {
                    SongItem snd = currentTrack;
                    snd.isSoundCloud = true;
                    snd.isYouTube = false;
                    addSong(snd, false, true);
                } else if (audioMode == 4) {
                    SongItem frm = currentTrack;
                    frm.isSoundCloud = false;
                    frm.isYouTube = false;
                    addSong(frm, false, true);
                } else {
                    browsing = false;
                    youTubeSearchText.setText("");
                    registerSong(gridIndex, false, true);
                }
                return;
            case R.id.btnReplay:
            case R.id.btnSelectedReplay:
                // Replay is ignored while replayLocked is set.
                if (!replayLocked) {
                    restartOrRewind();
                }
                return;
            case R.id.btnRes1st:
                if (audioMode == 1) {
                    browsing = false;
                    youTubeSearchText.setText("");
                    SongItem current = currentTrack;
                    if (current.id >= 0 && current.id < 1000000) {
                        registerSong(current.id, true, true);
                    } else {
                        SongItem copy = new SongItem(current);
                        copy.isSoundCloud = false;
                        copy.isYouTube = true;
                        addSong(copy, true, true);
                    }
                } else if (audioMode == 2) {
                    selectVjVideo(currentTrack);
                } else if (audioMode == 3) {
                    SongItem snd = currentTrack;
                    snd.isSoundCloud = true;
                    snd.isYouTube = false;
                    addSong(snd, true, true);
                } else if (audioMode == 4) {
                    SongItem frm = currentTrack;
                    frm.isSoundCloud = false;
                    frm.isYouTube = false;
                    addSong(frm, true, true);
                } else {
                    browsing = false;
                    youTubeSearchText.setText("");
                    registerSong(gridIndex, true, true);
                }
                return;



            case R.id.btnMic:
                // With no song, or an online song (id at or above 1000000), only the button and
                // the remote command are refreshed. For library songs with more than one audio
                // track the vocal mode flips: mode 1 selects track 0 and announces MUSIC, and mode
                // 0 selects track 1 and announces KARAOKE.
                if (PlaylistManager.getInstance().first() == null
                        || PlaylistManager.getInstance().first().id >= 1000000) {
                    setAudioMode((byte) ElveRioPlayerApplication.vocalMode);
                    return;
                }
                // Message 1023 blocks repeated toggles for a second
                if (uiHandler.hasMessages(1023)) {
                    return;
                }
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1023), 1000);

                if (audioPlayer.audioTrackIndices.size() > 1) {
                    if ((ElveRioPlayerApplication.vocalMode) == 0) {
                        ElveRioPlayerApplication.vocalMode = 1;
                    } else {
                        ElveRioPlayerApplication.vocalMode = 0;
                    }
                    this.audioPlayer.selectAudioTrack(ElveRioPlayerApplication.vocalMode == 1 ? 0 : 1);
                    if (ElveRioPlayerApplication.vocalMode == 0) {
                        if (dataSource != null) dataSource.showNotice("KARAOKE");
                        showMessage("KARAOKE");
                    } else {
                        if (dataSource != null) dataSource.showNotice("MUSIC");
                        showMessage("MUSIC");
                    }
                }
                setAudioMode((byte) ElveRioPlayerApplication.vocalMode);
                return;

            case R.id.btnOpenRoomControlPopup:
                // Without a room-control connection the button is only refreshed, which hides it.
                if (!RoomControl.getInstance().connected) {
                    updateRoomControlButton();
                    return;
                }
                closeOverlays();
                if (roomControlPopup != null) {
                    hideKeyboard(youTubeSearchText);
                    updateRoomControlViews();
                    roomControlPopup.setVisibility(View.VISIBLE);
                    resetHideTimer();
                }
                return;
            case R.id.btnOpenSelectedPopup:
                // Opening a popup first closes the overlays and the search keyboard, refreshes the
                // popup's content and restarts the 20 s hide timer.
                closeOverlays();
                if (selectedPopup != null) {
                    hideKeyboard(youTubeSearchText);
                    refreshUpNext();
                    updateClock();
                    refreshSelectedPanel();
                    selectedPopup.setVisibility(View.VISIBLE);
                    resetHideTimer();
                }
                return;
            case R.id.btnOpenThemePopup:
                closeOverlays();
                if (themePopup != null) {
                    hideKeyboard(youTubeSearchText);
                    updateThemeViews();
                    if (themeGrid != null) {
                        themeGrid.setVisibility(View.VISIBLE);
                    }
                    themePopup.setVisibility(View.VISIBLE);
                    resetHideTimer();
                }
                return;
            case R.id.btnOpenSettings:
            case R.id.btnSettings1:
            case R.id.btnSettings2:
            case R.id.btnSettings3:
            case R.id.btnSettings4:
                // Settings need JNI ff116 to return true; otherwise a wait message shows and no
                // dialog opens. exitingToSettings is set before the passcode dialog, so the
                // onPause that follows skips exitAppls.
                if (JNI.getInstance().ff116()) {
                    exitingToSettings = true;
                    if (audioMode == 0) {
                        hideKeyboard(youTubeSearchText);
                    } else if (audioMode == 1) {
                        hideKeyboard(youTubeSearchText);
                    } else if (audioMode == 2) {
                        hideKeyboard(artistInput);
                    } else if (audioMode == 3) {
                        hideKeyboard(soundCloudSearchText);
                    }
                } else {
                    exitingToSettings = false;
                    showMessage(getString(R.string.please_wait_a_moment));
                    return;
                }

                // Settings are guarded by a four-digit passcode dialog
                Dialog passCodeDialog = new Dialog(this);

                LinearLayout rootContainer = new LinearLayout(this);
                rootContainer.setOrientation(LinearLayout.VERTICAL);
                rootContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                int padH = dpToPx(28);
                int padV = dpToPx(26);
                rootContainer.setPadding(padH, padV, padH, dpToPx(18));
                GradientDrawable containerBg = new GradientDrawable();
                containerBg.setShape(GradientDrawable.RECTANGLE);
                containerBg.setColor(Color.parseColor("#141A24"));
                containerBg.setCornerRadius(dpToPx(26));
                rootContainer.setBackground(containerBg);

                TextView piTitle = new TextView(this);
                piTitle.setText(R.string.enter_password);
                piTitle.setTextColor(Color.parseColor("#F8FAFC"));
                piTitle.setTextSize(20);
                piTitle.setGravity(Gravity.CENTER);
                rootContainer.addView(piTitle, new LinearLayout.LayoutParams(dpToPx(330), LinearLayout.LayoutParams.WRAP_CONTENT));

                final StringBuilder piCodeBuilder = new StringBuilder();
                LinearLayout dotsBox = new LinearLayout(this);
                dotsBox.setGravity(Gravity.CENTER);
                dotsBox.setOrientation(LinearLayout.HORIZONTAL);
                // Four dots show passcode progress. Both PasscodeDigitListener instances share
                // piCodeBuilder, the dots and the dialog; code 0 serves the digit keys and code 1
                // the delete key.
                final TextView[] indicators = new TextView[4];
                for (int i = 0; i < 4; i++) {
                    indicators[i] = new TextView(this);
                    GradientDrawable dotBg = createCircleDrawable(Color.TRANSPARENT);
                    dotBg.setStroke(dpToPx(1), Color.parseColor("#64748B"));
                    indicators[i].setBackground(dotBg);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpToPx(16), dpToPx(16));
                    lp.leftMargin = dpToPx(8);
                    lp.rightMargin = dpToPx(8);
                    dotsBox.addView(indicators[i], lp);
                }
                LinearLayout.LayoutParams dotsBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dotsBoxParams.topMargin = dpToPx(24);
                rootContainer.addView(dotsBox, dotsBoxParams);

                PasscodeDigitListener piNumListener = new PasscodeDigitListener(this, piCodeBuilder, indicators, passCodeDialog, (byte) 0);

                LinearLayout numPad = new LinearLayout(this);
                numPad.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams numPadParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                numPadParams.topMargin = dpToPx(26);
                rootContainer.addView(numPad, numPadParams);

                // Digits 1 to 9 fill three rows of three; the bottom row holds cancel, 0 and
                // delete.
                int btnNum = 1;
                for (int i = 0; i < 3; i++) {
                    LinearLayout row = new LinearLayout(this);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.CENTER);
                    for (int j = 0; j < 3; j++) {
                        TextView btn = createKeyLabel(String.valueOf(btnNum), true);
                        btn.setOnClickListener(piNumListener);
                        row.addView(btn, createItemLayoutParams());
                        btnNum++;
                    }
                    numPad.addView(row);
                }

                LinearLayout bottomRow = new LinearLayout(this);
                bottomRow.setOrientation(LinearLayout.HORIZONTAL);
                bottomRow.setGravity(Gravity.CENTER);

                TextView cancelBtn = createKeyLabel(getString(R.string.passcode_cancel), false);
                cancelBtn.setTextSize(14);
                cancelBtn.setOnClickListener(new DispatchingClickListener(this, passCodeDialog, (byte) 3));
                bottomRow.addView(cancelBtn, createItemLayoutParams());

                TextView btnZero = createKeyLabel("0", true);
                btnZero.setOnClickListener(piNumListener);
                bottomRow.addView(btnZero, createItemLayoutParams());

                TextView btnDelete = createKeyLabel(getString(R.string.key_delete_text), false);
                btnDelete.setTextSize(14);
                btnDelete.setOnClickListener(new PasscodeDigitListener(this, piCodeBuilder, indicators, passCodeDialog, (byte) 1));
                bottomRow.addView(btnDelete, createItemLayoutParams());

                numPad.addView(bottomRow);

                passCodeDialog.setContentView(rootContainer);
                if (passCodeDialog.getWindow() != null) {
                    passCodeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // Cancelling the dialog runs DialogCancelListener code 1.
                passCodeDialog.setOnCancelListener(new DialogCancelListener(this, (byte) 1));
                passCodeDialog.show();
                return;

            case R.id.btnSelectedNext:
                if (!replayLocked) {
                    restartPlayback();
                }
                return;


            case R.id.btnSearchYouTube:
                prefillSearchText();
                showKeyboard(youTubeSearchText);
                return;

            case R.id.btnSearch:
                showKeyboard(youTubeSearchText);
                return;
            case R.id.btnSearchSoundCloud:
                showKeyboard(soundCloudSearchText);
                return;

            case R.id.btnSearchOnYouTube:
                repeatOn = true;
                youTubeSearchText.getText().toString();
                cancelHideControls();
                youTubeSearchText.requestFocus();
                getResources().getColor(R.color.light);
                throw null;

            case R.id.btnVolumeUp:
                increaseVolumeAndMusic();
                return;
            case R.id.btnVolumeDown:
                decreaseVolume();
                return;

            case R.id.btnMicVolUp:
                RoomControl room = RoomControl.getInstance();
                room.increaseMicVolume();
                updateRoomControlViews();
                return;
            case R.id.btnMicVolDown:
                RoomControl room1 = RoomControl.getInstance();
                room1.decreaseMicVolume();
                updateRoomControlViews();
                return;

            case R.id.btnMusicVolUp:
                RoomControl.getInstance().increaseMusicVolumeNotify();
                updateRoomControlViews();
                return;
            case R.id.btnMusicVolDown:
                RoomControl.getInstance().decreaseMusicVolumeNotify();
                updateRoomControlViews();
                return;
            case R.id.btnAcTempDown:
                RoomControl.getInstance().decreaseAcTemp();
                updateRoomControlViews();
                return;
            case R.id.btnAcTempUp:
                RoomControl.getInstance().increaseAcTemp();
                updateRoomControlViews();
                return;
            case R.id.btnAcFanLow:
                RoomControl.getInstance().setAcFan(0);
                updateRoomControlViews();
                return;
            case R.id.btnAcFanMedium:
                RoomControl.getInstance().setAcFan(1);
                updateRoomControlViews();
                return;
            case R.id.btnAcFanHigh:
                RoomControl.getInstance().setAcFan(2);
                updateRoomControlViews();
                return;
            case R.id.btnLightAuto:
                RoomControl.getInstance().clearScene();
                updateRoomControlViews();
                return;
            case R.id.btnLightVeryLow:
                RoomControl.getInstance().setDimmer(0);
                updateRoomControlViews();
                return;
            case R.id.btnLightLow:
                RoomControl.getInstance().setDimmer(1);
                updateRoomControlViews();
                return;
            case R.id.btnLightMedium:
                RoomControl.getInstance().setDimmer(2);
                updateRoomControlViews();
                return;
            case R.id.btnLightHigh:
                RoomControl.getInstance().setDimmer(3);
                updateRoomControlViews();
                return;
            case R.id.btnLightVeryHigh:
                RoomControl.getInstance().setDimmer(4);
                updateRoomControlViews();
                return;
            case R.id.btnAudioMode1:
                RoomControl.getInstance().selectMode1();
                updateRoomControlViews();
                return;
            case R.id.btnAudioMode2:
                RoomControl.getInstance().selectMode2();
                updateRoomControlViews();
                return;
            case R.id.btnAudioMode3:
                RoomControl.getInstance().selectMode3();
                updateRoomControlViews();
                return;
            case R.id.btnAudioMode4:
                RoomControl.getInstance().selectMode4();
                updateRoomControlViews();
                return;
            case R.id.btnAudioMode5:
                RoomControl.getInstance().selectMode5();
                updateRoomControlViews();
                return;
            case R.id.btnAudioMode6:
                RoomControl.getInstance().selectMode6();
                updateRoomControlViews();
                return;
            case R.id.btnLightScene1:
                RoomControl.getInstance().setScene(0);
                updateRoomControlViews();
                return;
            case R.id.btnLightScene2:
                RoomControl.getInstance().setScene(1);
                updateRoomControlViews();
                return;
            case R.id.btnLightScene3:
                RoomControl.getInstance().setScene(2);
                updateRoomControlViews();
                return;

            case R.id.btnPlayPause:
                if (ElveRioPlayerApplication.playerState == 3) {
                    // While playing (state 3) the button pauses; otherwise togglePlayback resumes
                    // from 4 or restarts from 5.
                    pausePlayback();
                    return;
                }
                togglePlayback();
                return;

            case R.id.btnSelectedPlayPause:
                if (ElveRioPlayerApplication.playerState == 3) {
                    pausePlayback();
                    return;
                }
                togglePlayback();
                return;
            case R.id.btnQueueRemove:
                // The queue actions use listIndex, a list row that maps to queue index row + 1.
                // Move up swaps the row with the one before it and move first calls moveToFront;
                // both ignore row 0.
                queueDialog.setVisibility(View.GONE);
                removeQueueItem(listIndex);
                return;
            case R.id.btnQueueMoveUp:
                queueDialog.setVisibility(View.GONE);
                if (listIndex > 0) {
                    PlaylistManager.getInstance().swap(listIndex + 1, listIndex);
                    refreshUpNext();
                }
                return;
            case R.id.btnQueueMoveFirst:
                queueDialog.setVisibility(View.GONE);
                if (listIndex > 0) {
                    PlaylistManager.getInstance().moveToFront(listIndex + 1);
                    refreshUpNext();
                }
                return;

            case R.id.btnTabSoundCloud:
                // With SoundCloud disabled the tab falls back to the browse view.
                if (!((ElveRioPlayerApplication.soundcloudEnabled))) {
                    showBrowseView();
                    return;
                }
                if (loadingProgress != null && loadingProgress.getVisibility() == View.VISIBLE) {
                    loadingProgress.setVisibility(View.INVISIBLE);
                }
                if (suggestionList != null && suggestionList.getVisibility() == View.VISIBLE) {
                    suggestionList.setVisibility(View.GONE);
                }
                audioMode = 3;
                updateModeButtons();

                setVisibilityIfPresent(browsePanel, View.GONE);
                setVisibilityIfPresent(mainPanel, View.VISIBLE);
                setVisibilityIfPresent(youTubeGrid, View.GONE);
                setVisibilityIfPresent(soundCloudList, View.VISIBLE);
                setVisibilityIfPresent(themeGrid, View.INVISIBLE);

                if (soundCloudSearchText != null) soundCloudSearchText.requestFocus();

                browsing = true;
                repeatOn = false;
                // The track list is loaded only the first time the tab opens
                if (!clockVisible) {
                    clockVisible = true;

                    // cachedTracks, when present, fill items without a network load. Otherwise
                    // LoadTask code 2 fetches soundCloudUrl, and message 30 is queued 10 s later,
                    // like on the search paths.
                    if (cachedTracks != null) {
                        items.clear();
                        Collections.addAll(items, cachedTracks);
                        youTubeAdapter.notifyDataSetChanged();
                    } else {
                        searchProgressBar.setVisibility(View.VISIBLE);
                        if (uiHandler != null) {
                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(30), 10000);
                        }
                        LoadTask task = new LoadTask(this, (byte) 2);
                        task.execute(ElveRioPlayerApplication.soundCloudUrl);
                    }
                }

                uiHandler.removeCallbacks(autoHideTask);
                if (audioMode == 3) {
                    uiHandler.postDelayed(autoHideTask, 30000);
                }
                return;

            case R.id.btnTabHDD:
                cancelHideControls();
                if (listRight.getVisibility() == View.VISIBLE) listRight.setVisibility(View.GONE);
                if (suggestionList.getVisibility() == View.VISIBLE) suggestionList.setVisibility(View.GONE);
                if (resultGrid.getCount() == 0
                        && youTubeSearchText.getText().length() > 3
                        && youTubeSearchText.getText().length() > 3) {
                    throw null;
                }
                browsing = false;
                if (loadingProgress.getVisibility() == View.VISIBLE) {
                    loadingProgress.setVisibility(View.INVISIBLE);
                }
                youTubeSearchText.requestFocus();
                getResources().getColor(R.color.colorPrimary);
                throw null;
            case R.id.btnTabTheme:
                cancelHideControls();
                throw null;
            case R.id.btnTabRoomControl:
                cancelHideControls();
                throw null;
            case R.id.btnTabYouTube:
                showBrowseView();
                return;

            case R.id.btnThemePlayStop: {
                KeyboardHelper controller = this.videoPlayer;
                // Three cases. A playing item is paused through its stopped flag and playWhenReady
                // false. A stopped item with a media path resumes. With nothing loaded, a random
                // theme, the selected theme if playable, or restoreVjTheme starts one.
                if (controller == null) {
                    return;
                }
                boolean paused = controller.stopped;
                if (!paused && controller.currentItem != null) {
                    if (!controller.released && !paused) {
                        controller.stopped = true;
                        ((BasePlayer) controller.player).setPlayWhenReady(false);
                    }
                    updatePlayPauseButton2();
                    return;
                }
                if (controller.currentItem != null && !AppUtils.isNullOrEmpty(controller.mediaPath)) {
                    KeyboardHelper resumed = this.videoPlayer;
                    if (!resumed.released && resumed.currentItem != null) {
                        resumed.resume();
                    }
                    updatePlayPauseButton2();
                    return;
                }
                if (isRandomThemeMode()) {
                    videoPlayer.playRandom();
                } else {
                    VjTheme2 theme = this.selectedTheme;
                    if (theme != null && ThemeRepository.isPlayable(theme)) {
                        applyVjTheme(this.selectedTheme);
                    } else {
                        restoreVjTheme();
                    }
                }
                updatePlayPauseButton2();
                return;
            }

            case R.id.btnKeyboard1:
            case R.id.btnKeyboard2:
            case R.id.btnKeyboard3:
                // Offers the keyboards from choose_keyboard_array; DownloadDialogListener code 4
                // handles the choice.
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(R.string.choose_keyboard)
                        .setItems(R.array.choose_keyboard_array, new DownloadDialogListener(this, (byte) 4));
                AlertDialog dialog = alert.create();
                dialog.show();
                return;

        }
    }


    @Override
    public final void onComplete() {
        // End-of-song callback. It clears the loader and the guard messages, stops any stream
        // server, and refreshes the idle prompt if the queue is already empty.
        if (loaderHelper != null) {
            loaderHelper.clear();
        }
        uiHandler.removeMessages(52);
        uiHandler.removeMessages(1022);
        uiHandler.removeMessages(1023);
        uiHandler.removeMessages(1024);
        if (pendingTask != null) {
            pendingTask.stop();
            pendingTask = null;
        }
        if (PlaylistManager.getInstance().getQueue().isEmpty()) {
            playNextOrPrompt();
        }
        if (dataSource != null) {
            dataSource.invalidatePanes();
        }
        uiHandler.removeMessages(1003);
        if (dataSource != null) {
            dataSource.resetPanes();
        }
        loadingProgress.setVisibility(View.INVISIBLE);
        // Random picks and SoundCloud visualizer songs (filterVisible) move straight on. A normal
        // song shows the score first when scoring is enabled, contentLoaded is false, and
        // playerState is neither -1 (set by onPlaybackError) nor 5 (set by stopPlayback). Every
        // other case moves on.
        if (exitFlag || filterVisible) {
            ElveRioPlayerApplication.playerState = 0;
            advancePlayback();
        } else if (ElveRioPlayerApplication.scoringEnabled && !contentLoaded && ElveRioPlayerApplication.playerState != -1 && ElveRioPlayerApplication.playerState != 5) {
            ElveRioPlayerApplication.playerState = 0;
            prepareScoring();
            scoringStarted = false;
            if (scoringSession != null) {
                scoringSession.stopPlayer();
            }
            // Replay and next stay locked while the score plays.
            replayLocked = true;
            if (scoringSession == null) {
                scoringSession = new ComponentWrapper();
            }
            scoringStarted = scoringSession.playScoreFile(this);
            // Labels are sized from the display height, so 1080 px gives 360 for the score and 216
            // for the review.
            scoreLabel.setTextSize(displayHeight / 3);
            scoreLabel.setText("");
            reviewLabel.setTextSize(displayHeight / 5);
            reviewLabel.setText("");
            scoreView.setVisibility(View.VISIBLE);
            if (dataSource != null) {
                if (dataSource.leftPane != null && dataSource.leftPane.panels.root != null) {
                    dataSource.leftPane.panels.root.setVisibility(View.VISIBLE);
                }
                if (dataSource.rightPane != null && dataSource.rightPane.panels.root != null) {
                    dataSource.rightPane.panels.root.setVisibility(View.VISIBLE);
                }
            }
            // The score is random from 85 to 100, with 85 and 99 raised to 100, so the results are
            // 86 to 98 or 100. It travels in message 1002 with arg1 50.
            Random rand = new Random();
            int progress = rand.nextInt(16) + 85;
            if (progress == 99 || progress == 85) {
                progress = 100;
            }
            uiHandler.obtainMessage(1002, 50, progress).sendToTarget();
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1027, 0, 0), 100L);
        } else {
            ElveRioPlayerApplication.playerState = 0;
            advancePlayback();
        }
    }


    @Override
    public final void onConnected() {
        // When the hub connects, a session is started unless the application already holds a
        // sessionId.
        if (hubClient != null && !isSessionStarted()) {
            hubClient.startSession();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        destroyed = false;
        // audioReady starts true, which makes onMusicVolumeUp, decreaseVolume and
        // increaseVolumeAndMusic ignore presses until onPlaybackError or the idle path clears it.
        audioReady = true;
        browsing = false;
        firstRunFlag = true;
        exitingToSettings = false;
        backPressed = false;
        displayAddCount = 0;
        // With key_language 0, any language.txt under com.elverio in storage is deleted.
        if (getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE).getInt("key_language", 0) == 0) {
            File keyFile = new File(CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/language.txt"));
            if (keyFile.exists()) {
                keyFile.delete();
            }
        }
        volumeLabel = getString(R.string.volume);
        File legacyKeyFile = new File(CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/user.pwd"));
        // An activation code missing from the application is read from sp.txt and decoded with
        // ByteCodec. When that fails, a user.pwd file longer than 8 bytes is read whole. The
        // resulting bytes go to JNI ff96 with the stored key_active_code.
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.activationCode)) {
            ElveRioPlayerApplication.activationCode = AppUtils.readTextFile(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/sp.txt");
        }
        byte[] licenseKeyBytes = null;
        boolean decoded = false;
        if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.activationCode)) {
            try {
                licenseKeyBytes = ByteCodec.decode(ElveRioPlayerApplication.activationCode.getBytes(StandardCharsets.US_ASCII));
                decoded = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Fall back to the legacy key file when no activation code could be decoded
        if (!decoded && legacyKeyFile.exists() && legacyKeyFile.length() > 8L) {
            try {
                byte[] keyBytes = new byte[(int) legacyKeyFile.length()];
                FileInputStream fis = new FileInputStream(legacyKeyFile);
                fis.read(keyBytes);
                licenseKeyBytes = keyBytes;
            } catch (Exception ex) {
                licenseKeyBytes = null;
            }
        }
        int securityCode = getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE).getInt("key_active_code", 0);
        if (licenseKeyBytes != null) {
            JNI.getInstance().ff96(licenseKeyBytes, licenseKeyBytes.length, securityCode);
        }
        // Hardware acceleration, fullscreen and keep-screen-on are set on the window before
        // super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_screen_split_portrait);
        InnerTube.getInstance().checkDynamicPluginUpdateInMainScreen("TouchScreenSplitPortraitActivity");
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // loadAssets must run before the KeyboardHelper below, because it creates hubSession,
        // audioPlayer and the adapters that later steps use.
        loadAssets();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        wifiManager = (WifiManager) ElveRioPlayerApplication.appContext.getApplicationContext().getSystemService(WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) ElveRioPlayerApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        audioManager = (AudioManager) ElveRioPlayerApplication.appContext.getSystemService(Context.AUDIO_SERVICE);
        String sampleRateString = (audioManager != null) ? audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE) : null;
        if (!AppUtils.isNullOrEmpty(sampleRateString)) {
            try {
                Integer.parseInt(sampleRateString);
            } catch (NumberFormatException ignored) {
            }
        }
        String framesString = (audioManager != null) ? audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER) : null;
        if (!AppUtils.isNullOrEmpty(framesString)) {
            try {
                Integer.parseInt(framesString);
            } catch (NumberFormatException ignored) {
            }
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(ElveRioPlayerApplication.appContext);
        activityBridge = new VideoPlayerController(this);
        try {
            videoPlayer = new KeyboardHelper(this, hubSession);
        } catch (RuntimeException ex) {
            videoPlayer = null;
        }
        keyboardMode = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_keyboard");
        // key_play_random defaults to -1 to detect a first run: app-folder setups start in mode 2
        // with a preset keyword, and others in mode 1. The value is then read back and the keyword
        // shaped as in setRandomKeyword: "/keyword/" for mode 2, normalizeTitle for higher modes,
        // and mode 1 when it is empty.
        playRandomMode = AppUtils.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_play_random");
        if (playRandomMode == -1) {
            if (ElveRioPlayerApplication.useAppFolder) {
                AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext, "key_play_random");
                AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", "NhacMoi");
            } else {
                AppUtils.setIntPref(1, ElveRioPlayerApplication.appContext, "key_play_random");
            }
        }
        playRandomMode = AppUtils.getIntPref(1, ElveRioPlayerApplication.appContext, "key_play_random");
        autoPlayEnabled = playRandomMode > 0;
        if (playRandomMode > 1) {
            playRandomKeyword = AppUtils.getStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword");
            if (AppUtils.isNullOrEmpty(playRandomKeyword)) {
                playRandomKeyword = "";
                playRandomMode = 1;
            } else if (playRandomMode == 2) {
                playRandomKeyword = StringUtils.concatStrings("/", playRandomKeyword, "/");
            } else {
                playRandomKeyword = AppUtils.normalizeTitle(playRandomKeyword);
            }
        } else {
            playRandomKeyword = "";
        }
        // Auto-play on the default playlist always needs a keyword, so "/NhacMoi/" is forced in and
        // persisted.
        if (autoPlayEnabled && ElveRioPlayerApplication.useAppFolder && AppUtils.isNullOrEmpty(playRandomKeyword)) {
            playRandomMode = 2;
            playRandomKeyword = "/NhacMoi/";
            AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext, "key_play_random");
            AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", "NhacMoi");
        }
        // Scoring and auto-play flags are written back to the default preferences; commit writes
        // them synchronously.
        ElveRioPlayerApplication.scoringEnabled = prefs.getBoolean("scoring", false);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("play_random", autoPlayEnabled);
        editor.putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled);
        editor.commit();
        // Hotspot name and password come from preferences with built-in defaults, and hotspotSsid
        // falls back to its own default when empty.
        ElveRioPlayerApplication.hotspotName = prefs.getString("hotspot_name", "KARAOKE");
        ElveRioPlayerApplication.hotspotPassword = prefs.getString("hotspot_password", "12345678");
        ElveRioPlayerApplication.hotspotEnabled = true;
        ElveRioPlayerApplication.hotspotSsid = prefs.getString("hotspot_name", "SKPLAYER");
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hotspotSsid)) {
            ElveRioPlayerApplication.hotspotSsid = "SKPLAYER";
        }
        dragIndex = 0;
        dialogState = 0;
        onlineLoadCount = 0;
        pageCount = 0;
        // altIndex is free storage in MB divided by 30. It stays 20 when the check throws and is
        // never below 2, so 1500 MB gives 50.
        altIndex = 20;

        try {
            altIndex = (int) (DeviceUtils.getAvailableStorageMb(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()) / 30L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (altIndex < 2) {
            altIndex = 2;
        }
        playRetryCount = 0;
        songIdCounter = 1000000;
        ElveRioPlayerApplication.pendingAction = 0;
        replayLocked = false;
        ElveRioPlayerApplication.playerState = 0;
        contentLoaded = false;
        // maxVolume starts at the stream maximum. A user key_max_volume replaces it, and on a
        // 75-step stream that value is read as a percentage: 100 maps to 75 and other values to 80
        // × value / 100, so 50 gives 40.
        ElveRioPlayerApplication.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ElveRioPlayerApplication.systemMaxVolume = ElveRioPlayerApplication.maxVolume;
        int userMaxVolume = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_max_volume");
        if (userMaxVolume > 0) {
            ElveRioPlayerApplication.maxVolume = userMaxVolume;
            if (ElveRioPlayerApplication.systemMaxVolume == 75) {
                if (userMaxVolume == 100) {
                    ElveRioPlayerApplication.maxVolume = 75;
                } else {
                    ElveRioPlayerApplication.maxVolume = 80 * userMaxVolume / 100;
                }
            }
        }
        exitFlag = false;
        maxVolumeLevel = 6;
        // The default volume is the system maximum times startupVolumePercent. A stored value overrides it
        // using the same 75-scale rule, and the result is capped at maxVolume.
        ElveRioPlayerApplication.defaultVolume = (int) (ElveRioPlayerApplication.systemMaxVolume * ElveRioPlayerApplication.startupVolumePercent);
        // A stored key_default_volume_2 replaces the computed default, with the same 75-step
        // mapping as maxVolume above.
        int defaultVolume = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_default_volume_2");
        if (defaultVolume > 0) {
            ElveRioPlayerApplication.defaultVolume = defaultVolume;
            if (ElveRioPlayerApplication.systemMaxVolume == 75) {
                if (defaultVolume == 100) {
                    ElveRioPlayerApplication.defaultVolume = 75;
                } else {
                    ElveRioPlayerApplication.defaultVolume = 80 * defaultVolume / 100;
                }
            }
        }
        if (ElveRioPlayerApplication.defaultVolume > ElveRioPlayerApplication.maxVolume) {
            ElveRioPlayerApplication.defaultVolume = ElveRioPlayerApplication.maxVolume;
        }
        ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.defaultVolume;
        // volumeStep grows with the stream's range: 1 up to 20 steps, 2 up to 50, 5 above that,
        // and 8 for exactly 75. The music stream is then muted.
        volumeStep = 1;
        if (ElveRioPlayerApplication.systemMaxVolume > 20) {
            volumeStep = 2;
        }
        if (ElveRioPlayerApplication.systemMaxVolume > 50) {
            volumeStep = 5;
        }
        if (ElveRioPlayerApplication.systemMaxVolume == 75) {
            volumeStep = 8;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        listVisible = false;

        // The HTTP engine receives uiHandler. An IOException leaves engine null, and each later
        // use checks for that.
        try {
            engine = new HttpServerThread(uiHandler);
            engine.start();
        } catch (IOException ignored) {
        }
        ElveRioPlayerApplication.playerReady = true;
        try {
            // remoteSlot is the last IPv4 octet plus one, so an address ending in .20 gives 21.
            // Any exception sets it to 0.
            String ip = AppUtils.getAnyIpv4Address();
            if (!AppUtils.isNullOrEmpty(ip)) {
                ElveRioPlayerApplication.ipAddress = ip;
                int lastDot = ElveRioPlayerApplication.ipAddress.lastIndexOf('.');
                int lastPart = Integer.parseInt(ElveRioPlayerApplication.ipAddress.substring(lastDot + 1));
                ElveRioPlayerApplication.remoteSlot = lastPart + 1;
            } else {
                ElveRioPlayerApplication.ipAddress = AppUtils.getPrivateIpv4Address();
            }
        } catch (Exception ex2) {
            ElveRioPlayerApplication.remoteSlot = 0;
            ex2.printStackTrace();
        }
        try {
            networkState = new ConnectionCache((byte) 1);
        } catch (IOException ignored) {
        }
        try {
            imageLoader = new ImageLoader((byte) 2);
        } catch (RuntimeException ignored) {
        }
        new ActivityCleanupThread(this).start();
        PriorityThread hubThread = new PriorityThread((byte) 5);
        hubThread.setPriority(Thread.NORM_PRIORITY);
        hubThread.start();
        showBrowseView();
        // Random mode is passed to JNI ff63 only when auto play is on.
        if (autoPlayEnabled) {
            JNI.getInstance().ff63(playRandomMode, playRandomKeyword);
        }
        // The activity registers for display changes and lays out the current displays at once;
        // restoreVjTheme and initControls run after that.
        displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        displayManager.registerDisplayListener(this, null);
        Display[] displays = displayManager.getDisplays();
        for (int i = 0; i < displays.length; i++) {
            Log.d("SMART_KARAOKE_PLAYER", "Display " + i + ": " + displays[i].getName() + " - " + displays[i].getDisplayId());
        }
        updateDisplays(displays);
        restoreVjTheme();
        initControls();

        // Start split media manager
        if (mediaServer == null) {
            try {
                mediaServer = new SplitMediaServer(new MediaFileHelper(this), new ActivityRef(this, (byte) 0));
                Log.d("SMART_KARAOKE_PLAYER", "Split media manager started on port 8686");
            } catch (IOException e) {
                Log.w("SMART_KARAOKE_PLAYER", "Failed to start split media manager", e);
            }
        }

        if (ElveRioPlayerApplication.startCount == 0 || ElveRioPlayerApplication.forceRefresh) {
            showBrowseView();
        }
        // Startup playback. A non-empty queue restarts through message 1042 after 3 s. Otherwise
        // an online source loads through 1018, a random library song is prepared through 1021 with
        // the panes in loading state, or the idle prompt and 2003 are scheduled. The later else-if
        // branches make the same choices when the library is ready or the app folder is used.
        LinkedList<String> queue = PlaylistManager.getInstance().getQueue();
        if (queue.size() > 0) {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1042), 3000L);
        } else if (!ElveRioPlayerApplication.libraryReady && !ElveRioPlayerApplication.useAppFolder) {
            if (ElveRioPlayerApplication.onlineEnabled && !ElveRioPlayerApplication.onlineLoadStarted && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.onlineSourceUrl)) {
                ElveRioPlayerApplication.onlineLoadStarted = true;
                loadingProgress.setVisibility(View.VISIBLE);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.searchDelayMs);
            } else if (!ElveRioPlayerApplication.offlineMode && ElveRioPlayerApplication.localSongCount >= 1 || SoundCloudCatalog.getSecondary().items.size() <= 0) {
                if (ElveRioPlayerApplication.localSongCount < 2 && JNI.getInstance().ff82() > 0 && autoPlayEnabled) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    if (dataSource != null) {
                        PhotoSwitchListener pane = dataSource.leftPane;
                        if (pane != null) {
                            PanelViews state = pane.panels;
                            state.setLoading(true);
                            PhotoView first = state.primaryPhoto;
                            first.setBackgroundColor(Color.BLACK);
                            PhotoView second = state.secondaryPhoto;
                            second.setBackgroundColor(Color.BLACK);
                            first.setImageBitmap(null);
                            second.setImageBitmap(null);
                            PanelViews.setContainerVisibility(state.photoContainer, View.VISIBLE);
                        }
                        PhotoSwitchListener pRight = dataSource.rightPane;
                        if (pRight != null) {
                            PanelViews state = pRight.panels;
                            state.setLoading(true);
                            PhotoView first = state.primaryPhoto;
                            first.setBackgroundColor(Color.BLACK);
                            PhotoView second = state.secondaryPhoto;
                            second.setBackgroundColor(Color.BLACK);
                            first.setImageBitmap(null);
                            second.setImageBitmap(null);
                            PanelViews.setContainerVisibility(state.photoContainer, View.VISIBLE);
                        }
                    }
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1021), 3000L);
                } else {
                    if (dataSource != null && ElveRioPlayerApplication.getCurrentSong() != null) {
                        dataSource.setImage(ElveRioPlayerApplication.getCurrentSong());
                    }
                    uiHandler.removeMessages(2003);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003), ElveRioPlayerApplication.retryDelayMs);
                    if (dataSource != null) {
                        dataSource.showMessage(0, getString(R.string.please_select_song));
                    }
                }
            } else {
                playRetryCount++;
                loadingProgress.setVisibility(View.VISIBLE);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.searchDelayMs);
            }
        } else if (ElveRioPlayerApplication.onlineEnabled && !ElveRioPlayerApplication.onlineLoadStarted && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.onlineSourceUrl)) {
            ElveRioPlayerApplication.onlineLoadStarted = true;
            loadingProgress.setVisibility(View.VISIBLE);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.searchDelayMs);
        } else if (ElveRioPlayerApplication.localSongCount >= 1 || SoundCloudCatalog.getSecondary().items.size() <= 0) {
            if (ElveRioPlayerApplication.localSongCount < 2 && JNI.getInstance().ff82() > 0 && autoPlayEnabled) {
                loadingProgress.setVisibility(View.VISIBLE);
                if (dataSource != null) {
                    PhotoSwitchListener pane = dataSource.leftPane;
                    if (pane != null) {
                        PanelViews state = pane.panels;
                        state.setLoading(true);
                        PhotoView first = state.primaryPhoto;
                        first.setBackgroundColor(Color.BLACK);
                        PhotoView second = state.secondaryPhoto;
                        second.setBackgroundColor(Color.BLACK);
                        first.setImageBitmap(null);
                        second.setImageBitmap(null);
                        PanelViews.setContainerVisibility(state.photoContainer, View.VISIBLE);
                    }
                    PhotoSwitchListener pRight = dataSource.rightPane;
                    if (pRight != null) {
                        PanelViews state = pRight.panels;
                        state.setLoading(true);
                        PhotoView first = state.primaryPhoto;
                        first.setBackgroundColor(Color.BLACK);
                        PhotoView second = state.secondaryPhoto;
                        second.setBackgroundColor(Color.BLACK);
                        first.setImageBitmap(null);
                        second.setImageBitmap(null);
                        PanelViews.setContainerVisibility(state.photoContainer, View.VISIBLE);
                    }
                }
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1021), 3000L);
            } else {
                if (dataSource != null && ElveRioPlayerApplication.getCurrentSong() != null) {
                    dataSource.setImage(ElveRioPlayerApplication.getCurrentSong());
                }
                uiHandler.removeMessages(2003);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003), ElveRioPlayerApplication.retryDelayMs);
                if (dataSource != null) {
                    dataSource.showMessage(0, getString(R.string.please_select_song));
                }
            }
        } else {
            if (JNI.getInstance().ff82() > 0 && autoPlayEnabled) {
                playRetryCount++;
            }
            loadingProgress.setVisibility(View.VISIBLE);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.searchDelayMs);
        }
        // Periodic work: 2000 after 2 minutes unless offline, 2004 and 2005 at their configured
        // intervals, and 1044 after 2 s. An Analytics event is logged.
        if (!ElveRioPlayerApplication.offlineMode) {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2000), 120000L);
        }
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2004), ElveRioPlayerApplication.updateCheckIntervalMs);
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2005), ElveRioPlayerApplication.statusIntervalMs);
        Analytics.getInstance().logEvent("wo");
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1044), 2000L);
        // A hub client is created when remote_qr is on or a remoteSessionId is set. It uses a
        // main-looper handler and reports back through the PlayerHubListener methods here.
        boolean remoteQr = prefs.getBoolean("remote_qr", false);
        if (remoteQr || !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.remoteSessionId)) {
            Handler looperHandler = new Handler(Looper.getMainLooper());
            hubClient = new PlayerHubClient("", looperHandler);
            hubClient.addListener(this);
            hubClient.connectAsync();
        }
    }


    @Override
    public final void onDestroy() {
        // Timers and scoring stop first. Then the scene and command listeners are removed from
        // RoomControl, and stopPlayback mutes the stream and releases the player before the stream
        // volume is set to volumeLevel.
        if (loaderHelper != null) {
            loaderHelper.clear();
        }

        destroyed = true;
        cancelHideControls();
        uiHandler.removeCallbacks(hideControlsTask);
        super.onDestroy();

        scoringStarted = false;
        ComponentWrapper scoringVM = scoringSession;
        if (scoringVM != null) scoringVM.stopPlayer();

        RoomControl roomControl = RoomControl.getInstance();
        roomControl.sceneListener = null;
        roomControl.commandListener = null;
        leftVisible = false;
        rightVisible = false;

        Context appContext = ElveRioPlayerApplication.appContext;
        AppUtils.setIntPref(ElveRioPlayerApplication.volumeLevel, appContext, "key_volume");

        stopPlayback();

        if (hubClient != null) {
            hubClient.removeListener(this);
            hubClient.disconnect();
        }
        if (displayManager != null) displayManager.unregisterDisplayListener(this);
        ImageLoader.getInstance().release();
        if (audioManager != null) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.volumeLevel, 0);

        // In mode 1, turn the hotspot off and WiFi back on
        if (ElveRioPlayerApplication.appMode == 1 && ElveRioPlayerApplication.wifiRestoreNeeded) {
            HotspotManager mgr = HotspotManager.create(wifiManager);
            if (mgr != null && mgr.isEnabled()) {
                mgr.setEnabled(mgr.getConfiguration(), false); // Disable hotspot first
                wifiManager.setWifiEnabled(true);
            }
        }

        // JNI ff88, ff189 and ff10 are called in this order before the engine shuts down.
        JNI.getInstance().ff88();
        JNI.getInstance().ff189();
        JNI.getInstance().ff10();

        if (engine != null) engine.shutdown();
        if (smbLoadTask != null) {
            smbLoadTask.cancelled = true;
            smbLoadTask = null;
        }

        RemoteDiscoveryThread discoveryThread = ElveRioPlayerApplication.discoveryThread;
        if (discoveryThread != null) discoveryThread.running = false;
        if (networkState != null) networkState.stop();
        if (imageLoader != null) imageLoader.release();
        RemoteStorage.getInstance().clear();
        RoomControl rc = RoomControl.getInstance();
        rc.pauseScene();
        rc.stopPolling();
        rc.fogListener = null;

        // The periodic, guard and playback messages are removed so they are not delivered after
        // destruction.
        Handler handler = this.uiHandler;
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

        // Release render and audio resources
        MediaPlaybackController player;
        player = audioPlayer;
        if (player != null) {
            player.isPlayerStarted = false;
            player.hasSource = false;
            MediaPlayer mediaPlayer = player.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                player.mediaPlayer.release();
                player.mediaPlayer = null;
            }
            Player exoPlayer = player.exoPlayer;
            if (exoPlayer != null) {
                exoPlayer.release();
                player.exoPlayer = null;
            }
            player.isActive = false;
            player.currentPath = null;
        }
        if (mediaServer != null) {
            mediaServer.stop();
            mediaServer = null;
        }
        // The VJ player is released only once, tracked by its released flag. Its surface listener
        // is detached, a VideoRendererTask is posted when no surface is held, and its render
        // thread quits safely, which still runs tasks already due.
        KeyboardHelper presentationPlayer = videoPlayer;
        if (presentationPlayer != null) {
            if (!presentationPlayer.released) {
                presentationPlayer.stop(true);
                TextureView textureView = presentationPlayer.textureView;
                if (textureView != null && presentationPlayer.listenerAttached) {
                    textureView.setSurfaceTextureListener(null);
                    presentationPlayer.listenerAttached = false;
                }
                if (presentationPlayer.surface == null) {
                    VideoRendererTask releaseTask = new VideoRendererTask(presentationPlayer, (byte) 4);
                    presentationPlayer.post(releaseTask);
                }
                presentationPlayer.released = true;
                presentationPlayer.player.release();
                HandlerThread renderThread = presentationPlayer.renderThread;
                if (renderThread != null) {
                    renderThread.quitSafely();
                }
            }
            videoPlayer = null;
        }
        // hubSession is torn down the same way. Its listener is removed only if it is still the
        // one installed, a FrameCallbackTask is posted, and then its thread quits safely.
        RenderQueue renderQueue = hubSession;
        if (renderQueue != null) {
            if (!renderQueue.released) {
                TextureView textureView = renderQueue.textureView;
                if (textureView != null && renderQueue.viewAttached
                        && textureView.getSurfaceTextureListener() == renderQueue.textureListener) {
                    renderQueue.textureView.setSurfaceTextureListener(null);
                }
                renderQueue.viewAttached = false;
                FrameCallbackTask releaseTask = new FrameCallbackTask(renderQueue, (byte) 1);
                renderQueue.post(releaseTask);
                renderQueue.released = true;
                renderQueue.renderThread.quitSafely();
            }
            hubSession = null;
        }
        if (activityBridge != null) {
            activityBridge.player.release();
            activityBridge = null;
        }
        SplitPresentation pres = dataSource;
        if (pres != null) {
            pres.dismiss();
        }
        dataSource = null;
        Dialog ad = adPresentation;
        if (ad != null) {
            ad.dismiss();
            adPresentation = null;
        }

        // killProcessOnExit ends the whole process after all the cleanup above.
        if (killProcessOnExit) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    @Override
    public final void onDisconnected() {

    }


    @Override
    public final void onDisplayAdded(int displayId) {
        Log.d("SMART_KARAOKE_PLAYER", "onDisplayAdded " + displayId);

        long now = System.currentTimeMillis();

        // At most 5 refreshes, none within 2 s of the last display removal
        if (displayAddCount < 5 && now - lastDisplayChange > 2000) {
            displayAddCount++;

            // After 15 minutes without a display removal the counter goes back to 0, allowing a
            // new burst of up to 5 refreshes.
            if (now - lastDisplayChange > 15 * 60 * 1000) {
                displayAddCount = 0;
            }

            // Lays out all displays again, then invalidates the presentation panes.
            updateDisplays(displayManager.getDisplays());

            refreshPresentation();
        }
    }


    @Override
    public final void onDisplayChanged(int displayId) {

    }


    @Override
    public final void onDisplayRemoved(int displayId) {
        Log.d("SMART_KARAOKE_PLAYER", "onDisplayRemoved " + displayId);
        // Stamps lastDisplayChange, which makes onDisplayAdded ignore the next 2 s. It then
        // detaches each surface and dismisses both presentations, whichever display left.
        lastDisplayChange = System.currentTimeMillis();
        audioPlayer.setTextureView(null);
        if (videoPlayer != null) {
            videoPlayer.setVideoSurface(null, 0);
        }

        if (dataSource != null) {
            dataSource.dismiss();
            dataSource = null;
        }

        if (activityBridge != null) {
            activityBridge.setVideoSurface(null);
            activityBridge.stopPlayback();
        }

        // The ad presentation is released together with the display
        if (adPresentation != null) {
            adPresentation.dismiss();
            adPresentation = null;
        }
    }


    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only search, go and done actions start searches; other actions return false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {

            // Search mode takes priority over audioMode and uses youTubeSearchText.
            if (isSearchMode()) {

                if (listRight.getVisibility() == View.VISIBLE) {
                    listRight.setVisibility(View.GONE);
                }

                if (suggestionList.getVisibility() == View.VISIBLE) {
                    suggestionList.setVisibility(View.GONE);
                }

                hideKeyboard(youTubeSearchText);
                this.startSearch();
                return true;
            }

            if (audioMode == 0) {

                if (listRight.getVisibility() == View.VISIBLE) {
                    listRight.setVisibility(View.GONE);
                }

                if (suggestionList.getVisibility() == View.VISIBLE) {
                    suggestionList.setVisibility(View.GONE);
                }

                hideKeyboard(youTubeSearchText);
                // In mode 0 the search runs as a background load task using the text of
                // youTubeSearchText.
                new LoadTask(this, (byte) 1).execute(new String[]{youTubeSearchText.getText().toString()});

                return true;
            } else if (audioMode == 1) {

                if (listRight.getVisibility() == View.VISIBLE) {
                    listRight.setVisibility(View.GONE);
                }

                if (suggestionList.getVisibility() == View.VISIBLE) {
                    suggestionList.setVisibility(View.GONE);
                }

                hideKeyboard(youTubeSearchText);
                this.startSearch();
                return true;
            } else if (audioMode == 3) {

                // In mode 3 the cue text goes to LoadTask code 2, with message 30 queued after 10
                // s; this branch returns false, unlike the others.
                hideKeyboard(cueInput);
                searchProgressBar.setVisibility(View.VISIBLE);

                String defaultCueList = cueInput.getText().toString().trim();

                Handler handler = this.uiHandler;
                if (handler != null) {
                    handler.sendMessageDelayed(handler.obtainMessage(30), 10 * 1000);
                }
                new LoadTask(this, (byte) 2).execute(new String[]{defaultCueList});
            }
        }
        return false;
    }


    @Override
    public final void onError(int errorCode) {
        // Passes a numeric error from a callback on to onPlaybackError without a message.
        onPlaybackError(errorCode, null);
    }


    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Restarts the hide timer and drops the keyboard of the current tab. The row id becomes
        // gridIndex and the position listIndex, and ids below 1000000 are treated as library
        // songs.
        resetHideTimer();

        if (audioMode == 0) {
            hideKeyboard(youTubeSearchText);
        } else if (audioMode == 1) {
            hideKeyboard(youTubeSearchText);
        } else if (audioMode == 2) {
            hideKeyboard(artistInput);
        }
        else if (audioMode == 3) {
            hideKeyboard(cueInput);
        }

        gridIndex = (int) id;
        listIndex = position;

        if (gridIndex < 1000000) {
            if (parent == youTubeGrid) {

                String songNameString = JNI.getInstance().ff69(gridIndex);
                String singerNameString = JNI.getInstance().ff70(gridIndex);

                // display song name + singer name
                if (!AppUtils.isNullOrEmpty(singerNameString)) {
                    songNameString = UiHelpers.concatThree(songNameString, " - ", singerNameString);
                }

                songNameString = songNameString.toUpperCase();

                throw null;
            }

            selectItem(position);
        } else {
            selectItem(position);
        }
    }


    @Override
    public final void onMessage(MsgEnvelope env) {
        // Only "cmd" and "query" envelopes with a non-empty op are handled. Most ops become
        // uiHandler messages and run through the same handler as local commands; positions, tracks
        // or songs travel in arg1 or obj.
        if (env == null || isClosing()) return;
        String kind = env.kind;
        if (!"cmd".equals(kind) && !"query".equals(kind)) return;
        if (isClosing()) return;
        String op = env.op;
        if (AppUtils.isNullOrEmpty(op)) return;
        switch (op) {
            case "play": {
                uiHandler.obtainMessage(4).sendToTarget();
                break;
            }
            case "replay": {
                uiHandler.obtainMessage(20).sendToTarget();
                break;
            }
            case "pause": {
                uiHandler.obtainMessage(5).sendToTarget();
                break;
            }
            case "seek": {
                // A missing position defaults to -1 and is passed on unchanged.
                int ms = env.readInt("position", -1);
                uiHandler.obtainMessage(53, ms, 0).sendToTarget();
                break;
            }
            case "next": {
                uiHandler.obtainMessage(7).sendToTarget();
                break;
            }
            case "queue_remove": {
                int pos = env.readInt("position", -1);
                uiHandler.obtainMessage(13, pos, 0).sendToTarget();
                break;
            }
            case "queue_move_up": {
                int pos = env.readInt("position", -1);
                uiHandler.obtainMessage(11, pos, 0).sendToTarget();
                break;
            }
            case "queue_move_first": {
                int pos = env.readInt("position", -1);
                uiHandler.obtainMessage(12, pos, 0).sendToTarget();
                break;
            }
            case "vocal_toggle": {
                int track = env.readInt("track", 0);
                uiHandler.obtainMessage(8, track, 0).sendToTarget();
                break;
            }
            case "volume_up": {
                onMusicVolumeUp();
                break;
            }
            case "volume_down": {
                decreaseVolume();
                break;
            }
            case "search": {
                String keyword = env.readString("keyword", "");
                String rid = env.rid;
                String caller = env.readString("caller", "");
                // A search needs keyword, request id and caller; the SearchResultTask runs on its
                // own thread.
                if (AppUtils.isNullOrEmpty(keyword) || AppUtils.isNullOrEmpty(rid) || AppUtils.isNullOrEmpty(caller)) return;
                Thread t = new Thread(new SearchResultTask(this, keyword, caller, rid, (byte)3));
                t.start();
                break;
            }
            case "request_state_snapshot": {
                if (hubClient == null) return;
                SongItem cur = PlaylistManager.getInstance().first();
                // The snapshot reads youtubeId and thumbnail, while onQueueChanged reads videoId
                // and thumbnailUrl; the res commands below fill both pairs.
                Map songMap = cur != null ? MsgEnvelope.songMap(cur.id, cur.title, cur.artist, cur.youtubeId, cur.thumbnail) : null;
                ArrayList queue = PlaylistManager.getInstance().toSongMaps();
                // Playing is reported as true only while playerState equals 3.
                MsgEnvelope snap = MsgEnvelope.stateSnapshot(hubClient.getSid(), ElveRioPlayerApplication.playerState == 3, ElveRioPlayerApplication.vocalMode, playPosition, playDuration, songMap, queue);
                hubClient.publishEvent(snap);
                break;
            }
            case "res": {
                // res and res_1st build a YouTube SongItem from the payload, with path and videoId
                // set to the youtubeId. They differ only in the message sent, 65 or 66.
                SongItem next = new SongItem();
                next.songId = env.readInt("songId", -1);
                next.title = env.readString("title", "");
                next.singer = next.artist = env.readString("singer", "");
                next.thumbnail = next.thumbnailUrl = env.readString("thumbnail", "");
                next.youtubeId = next.path = next.videoId = env.readString("youtubeId", "");
                next.isYouTube = true;
                uiHandler.obtainMessage(65, next).sendToTarget();
                break;
            }
            case "res_1st": {
                SongItem next = new SongItem();
                next.songId = env.readInt("songId", -1);
                next.title = env.readString("title", "");
                next.singer = next.artist = env.readString("singer", "");
                next.thumbnail = next.thumbnailUrl = env.readString("thumbnail", "");
                next.youtubeId = next.path = next.videoId = env.readString("youtubeId", "");
                next.isYouTube = true;
                uiHandler.obtainMessage(66, next).sendToTarget();
                break;
            }
            default: return;
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        cancelHideControls();
        uiHandler.removeCallbacks(hideControlsTask);
        // A pause that comes from neither the back key nor a settings exit saves state and
        // finishes the activity through exitAppls.
        if (!backPressed && !exitingToSettings) {
            exitAppls();
        }
    }


    @Override
    public final void onProgressChanged(SeekBar buffer, int progress, boolean fromUser) {
        // The text is built from the bar's values in seconds: progress 65 of 240 formats 65000 and
        // 240000 ms. Each of the two known bars writes only its own label, and any other bar
        // writes both.
        if (fromUser) {
            resetHideTimer();
        }

        String s = CryptoReflectionUtils.concatStrings(AppUtils.formatDuration(progress * 1000), " | ", AppUtils.formatDuration(buffer.getMax() * 1000));

        if (buffer == progressSeekBar && timeLabel != null) {
            timeLabel.setText(s);
        }

        if (buffer == selectedSeekBar && selectedTimeLabel != null) {
            selectedTimeLabel.setText(s);
        }

        if (buffer != this.progressSeekBar && buffer != this.selectedSeekBar) {

            if (timeLabel != null) {
                timeLabel.setText(s);
            }

            if (selectedTimeLabel != null) {
                selectedTimeLabel.setText(s);
            }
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
        super.onResume();
        refreshUi();

        String ip = AppUtils.getLocalIpv4Address();

        Handler handler = this.uiHandler;

        // In app mode 1, any local address other than the fixed hotspot address queues 1011 after
        // 3 s, replacing a pending one; the hotspot address runs checkWifiNetwork.
        if (ElveRioPlayerApplication.appMode == 1) {
            if (!ip.equalsIgnoreCase("192.168.43.1")) {
                if (dataSource != null) {
                    getResources().getString(R.string.no_network_connection);
                }

                handler.removeMessages(1011);
                handler.sendMessageDelayed(handler.obtainMessage(1011), 3000);
            } else {
                checkWifiNetwork(ip);
            }
        }

        // 1004 after 1 s and 2001 after 5 s are queued on every resume, and the 30 s autoHideTask
        // is re-armed in mode 3.
        handler.sendMessageDelayed(handler.obtainMessage(1004), 1000);
        handler.sendMessageDelayed(handler.obtainMessage(2001), 5 * 1000);

        if (audioMode == 3) {
            ActivityActionTask autoHideCuePanelTask = this.autoHideTask;
            handler.removeCallbacks(autoHideCuePanelTask);

            if (audioMode == 3) {
                handler.postDelayed(autoHideCuePanelTask, 30 * 1000);
            }
        }
    }


    @Override
    public final void onSessionRecreated(String oldSessionId, String newSessionId, String playerId, String qrImageUrl) {
        Log.d("SMART_KARAOKE_PLAYER", "Session recreated: " + oldSessionId + " -> " + newSessionId);
        // QR updates are ignored once the application holds a sessionId. Otherwise both panes load
        // the QR image and the presentation asks for a scan.
        if (isClosing() || !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.sessionId)) return;
        if (dataSource != null) {
            PhotoSwitchListener normal = dataSource.leftPane;
            if (normal != null) {
                PhotoView mainPhotoView = normal.panels.primaryPhoto;
                mainPhotoView.setVisibility(View.VISIBLE);
                mainPhotoView.loadLocation(qrImageUrl, true);
            }
            PhotoSwitchListener prio = dataSource.rightPane;
            if (prio != null) {
                PhotoView mainPhotoView = prio.panels.primaryPhoto;
                mainPhotoView.setVisibility(View.VISIBLE);
                mainPhotoView.loadLocation(qrImageUrl, true);
            }
            dataSource.showMessage(0, getString(R.string.scan_qr_to_select_song));
        }
    }


    @Override
    public final void onStartSessionResult(String sessionId, String playerId, String qrImageUrl) {
        // Handles the first session the same way as onSessionRecreated.
        if (isClosing() || !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.sessionId)) return;
        if (dataSource != null) {
            PhotoSwitchListener normal = dataSource.leftPane;
            if (normal != null) {
                PhotoView mainPhotoView = normal.panels.primaryPhoto;
                mainPhotoView.setVisibility(View.VISIBLE);
                mainPhotoView.loadLocation(qrImageUrl, true);
            }

            PhotoSwitchListener prio = dataSource.rightPane;
            if (prio != null) {
                PhotoView mainPhotoView = prio.panels.primaryPhoto;
                mainPhotoView.setVisibility(View.VISIBLE);
                mainPhotoView.loadLocation(qrImageUrl, true);
            }
            dataSource.showMessage(0, getString(R.string.scan_qr_to_select_song));
        }
    }


    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // userSeeking stops updateTimeDisplay from moving the bars while the thumb is held.
        browsing = true;
        userSeeking = true;
    }


    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The bar holds seconds, so 95 seeks to 95000 ms; seekPlayback ignores it within 2 s of
        // the previous seek.
        seekPlayback(seekBar.getProgress() * 1000);
        browsing = false;
        userSeeking = false;
    }


    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The very first change only sets textWatchArmed. Later changes with keyboardMode not 0
        // restart the hide timer and start SearchSuggestionTask code 1 on a new thread for
        // non-empty text, or hide the suggestion list when the box is empty.
        if (keyboardMode != 0) {
            resetHideTimer();

            ActivityMessageHandler handler = this.uiHandler;
            if (handler != null) {
                if (textWatchArmed) {

                    if (youTubeSearchText.getText().length() > 0) {
                        String q = youTubeSearchText.getText().toString();
                        Thread thread = new Thread(new SearchSuggestionTask(this, q, (byte) 1));
                        thread.start();
                    } else {
                        listRight.setVisibility(View.GONE);
                    }
                } else {
                    textWatchArmed = true;
                }
            }
        } else {
            ActivityMessageHandler handler = this.uiHandler;
            if (handler != null) {
                if (textWatchArmed) {
                    int inputLength = youTubeSearchText.getText().length();

                    if (inputLength <= 0) {
                        TranslationService.getInstance();
                        throw null;
                    }

                    // With keyboardMode 0 the non-empty text goes to SearchSuggestionTask code 0
                    // on a new thread.
                    String q = youTubeSearchText.getText().toString();
                    Thread thread = new Thread(new SearchSuggestionTask(this, q, (byte) 0));
                    thread.start();
                } else {
                    textWatchArmed = true;
                }
            }
        }
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Touches restart the hide timer, close the suggestion list and drop the keyboard.
        // Returning false lets the touched view handle the event as usual.
        resetHideTimer();

        if (listRight.getVisibility() == View.VISIBLE) {
            listRight.setVisibility(View.GONE);
        }

        if (suggestionList.getVisibility() == View.VISIBLE) {
            suggestionList.setVisibility(View.GONE);
        }

        if (audioMode == 0) {
            hideKeyboard(youTubeSearchText);
        } else if (audioMode == 1) {
            hideKeyboard(youTubeSearchText);
        } else if (audioMode == 2) {
            hideKeyboard(artistInput);
        } else if (audioMode == 3) {
            hideKeyboard(cueInput);
        }
        return false;
    }


    public final void positionSuggestionPopup(View anchor, ListView soundCloudList, int anchorId) {
        if (anchor == null || soundCloudList == null) return;

        // Places the list just under anchor, in its parent's coordinates. An anchor at screen y
        // 300 with height 60, inside a parent at y 100, gives top margin 200 + 60 plus 8 dp. The
        // list's width is the anchor's width and its height is suggestion_height.
        ViewParent vparent = soundCloudList.getParent();
        if (vparent instanceof View) {
            int[] anchorPos = new int[2];
            int[] containerPos = new int[2];
            anchor.getLocationOnScreen(anchorPos);
            ((View) vparent).getLocationOnScreen(containerPos);

            int popupWidth = anchor.getWidth();
            int popupHeight = this.getResources().getDimensionPixelSize(R.dimen.suggestion_height);

            int leftEdge = anchorPos[0] - containerPos[0];
            int topEdge = anchorPos[1] - containerPos[1];
            int bottomEdge = anchor.getHeight() + topEdge;
            int popupTop = dpToPx(8) + bottomEdge;

            ViewGroup.MarginLayoutParams popupParams = new FrameLayout.LayoutParams(popupWidth, popupHeight);
            popupParams.setMargins(leftEdge, popupTop, 0, 0);
            applyLayoutParams(soundCloudList, popupParams);
            return;
        }

        // Fallback: use RelativeLayout.LayoutParams with a fixed offset below the anchor
        int fbWidth = anchor.getWidth();
        int fbHeight = this.getResources().getDimensionPixelSize(R.dimen.suggestion_height);
        ViewGroup.MarginLayoutParams fbParams = new RelativeLayout.LayoutParams(fbWidth, fbHeight);
        // The fallback uses anchorId as a pixel offset: left margin anchorId, and top margin twice
        // anchorId plus the anchor's height.
        fbParams.setMargins(anchorId, anchorId * 2 + anchor.getHeight(), 0, 0);
        applyLayoutParams(soundCloudList, fbParams);
    }


    public final void resumePlayback(boolean fromUser) {
        final SongItem nextSong = PlaylistManager.getInstance().first();
        // Acts only when the queue has a song and playerState is 4. In every case the pause
        // notices and the overlay are cleared and lastPositionMs is reset.
        if (!((LinkedList) PlaylistManager.getInstance().getQueue()).isEmpty() && ElveRioPlayerApplication.playerState == 4) {
            // Paused for more than three minutes: drop the song and move on
            if (this.pendingTask != null && nextSong != null && this.lastPositionMs > 0L && System.currentTimeMillis() > lastPositionMs + 180000L) {
                this.lastPositionMs = 0L;
                PlaylistManager.getInstance().removeAt(PlaylistManager.getInstance().getQueue().indexOf(nextSong));
                advancePlayback();
            } else {
                ElveRioPlayerApplication.playerState = 3;
                MediaPlaybackController controller = this.audioPlayer;
                // A MediaPlayer source restarts only when it has a path; ExoPlayer sources set
                // playWhenReady. Message 1003 is then sent at once rather than after 5 s.
                if (!controller.isLocalFile && !controller.isSplitSource && !controller.isStreamSource) {
                    if (!AppUtils.isNullOrEmpty(controller.currentPath)) {
                        MediaPlayer mediaPlayer = controller.mediaPlayer;
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                    }
                } else {
                    Player exoPlayer = controller.exoPlayer;
                    if (exoPlayer != null) {
                        exoPlayer.setPlayWhenReady(true);
                    }
                }
                if (engine != null) engine.setPlaying(true);
                updatePlayPauseButtons();
                publishPlayState();
                uiHandler.obtainMessage(1003).sendToTarget();
            }
            // The room scene is resent after either branch.
            RoomControl.getInstance().resendScene();
        }

        SplitPresentation presentation = this.dataSource;
        if (presentation != null && presentation.noticeShown) {
            presentation.noticeShown = false;
            PhotoSwitchListener leftPane = presentation.leftPane;
            if (leftPane != null) {
                PanelViews views = leftPane.panels;
                views.noticeView.setText((String) null);
                View root = views.root;
                root.requestLayout();
                root.invalidate();
            }
            PhotoSwitchListener rightPane = presentation.rightPane;
            if (rightPane != null) {
                PanelViews views = rightPane.panels;
                views.noticeView.setText((String) null);
                View root = views.root;
                root.requestLayout();
                root.invalidate();
            }
        }

        if (this.overlayShown) {
            this.overlayShown = false;
            this.overlayView.setVisibility(View.INVISIBLE);
        }

        this.lastPositionMs = 0L;
    }


    public final void loadAssets() {
        // Cache the default thumbnail and the service logos.
        try {
            InputStream s = this.getResources().openRawResource(R.drawable.default_thumbnail);
            ElveRioPlayerApplication.defaultThumbnailBytes = new byte[s.available()];
            s.read(ElveRioPlayerApplication.defaultThumbnailBytes);
            s.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            InputStream s = this.getAssets().open("soundcloud.png");
            ElveRioPlayerApplication.soundcloudBytes = new byte[s.available()];
            s.read(ElveRioPlayerApplication.soundcloudBytes);
            s.close();
            ElveRioPlayerApplication.soundcloudThumbnail = BaseMenuItem.decodeScaledBitmap(320, ElveRioPlayerApplication.soundcloudBytes, 320, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            InputStream s = this.getAssets().open("mixcloud.png");
            ElveRioPlayerApplication.mixcloudBytes = new byte[s.available()];
            s.read(ElveRioPlayerApplication.mixcloudBytes);
            s.close();
            ElveRioPlayerApplication.mixcloudBitmap = BaseMenuItem.decodeScaledBitmap(320, ElveRioPlayerApplication.mixcloudBytes, 320, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets searchSource and keyboardMode to 1 and creates the item lists; onCreate later
        // replaces keyboardMode with the stored preference.
        searchSource = 1;
        keyboardMode = 1;
        items = new ArrayList();
        fileEntries = new ArrayList();
        playlist = new ArrayList();

        searchProgressBar = findViewById(R.id.searchProgressBar);

        // hubSession and audioPlayer are built before the views. The player receives this activity
        // twice, plus hubSession, and hubSession's readyAction is ActivityActionTask code 0.
        hubSession = new RenderQueue();
        hubSession.readyAction = new ActivityActionTask(this, (byte) 0);

        audioPlayer = new MediaPlaybackController(this, this, hubSession);

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        youTubeGrid = findViewById(R.id.lvSongListYouTube);
        // The YouTube grid's adapter doubles as displayController, which showBrowseView notifies,
        // and activeSongGrid points at this grid for selectItem.
        displayController = youTubeAdapter = new SongListAdapter3(this, (byte) 2);
        youTubeGrid.setAdapter(youTubeAdapter);
        youTubeGrid.setOnItemClickListener(new SongListClickListener(this, (byte) 0));
        youTubeGrid.setOnTouchListener(this);
        activeSongGrid = youTubeGrid;

        soundCloudList = findViewById(R.id.lvSongListSoundCloud);
        soundCloudAdapter = new SongListAdapter3(this, (byte) 0);
        if (soundCloudList != null) {
            soundCloudList.setAdapter(soundCloudAdapter);
            soundCloudList.setOnItemClickListener(new SongListClickListener(this, (byte) 1));
            soundCloudList.setOnTouchListener(this);
        }

        themeGrid = findViewById(R.id.gvThemeList);
        themeAdapter = new SongListAdapter3(this, (byte) 1);
        themeGrid.setAdapter(themeAdapter);
        themeGrid.setOnItemClickListener(new SongListClickListener(this, (byte) 2));
        themeGrid.setOnTouchListener(this);

        suggestionAdapter = new MessageController(this, (byte) 3);
        // listRight, suggestionList and activeSuggestionList are one ListView sharing
        // suggestionAdapter.
        listRight = suggestionList = findViewById(R.id.lvSuggestion2);
        suggestionList.setOnItemClickListener(new SongListClickListener(this, (byte) 3));
        suggestionList.setAdapter(suggestionAdapter);
        activeSuggestionList = suggestionList;
        activeSuggestionAdapter = suggestionAdapter;

        searchTabsLayout = findViewById(R.id.layoutSearchTabs);
        youTubeTab = findViewById(R.id.btnTabYouTube);
        soundCloudTab = findViewById(R.id.btnTabSoundCloud);
        youTubeTabLabel = findViewById(R.id.lblTabYouTube);
        soundCloudTabLabel = findViewById(R.id.lblTabSoundCloud);
        if (youTubeTab != null) youTubeTab.setOnClickListener(this);
        if (soundCloudTab != null) soundCloudTab.setOnClickListener(this);

        youTubeInputLayout = findViewById(R.id.layoutSearchYouTubeInput);
        soundCloudInputLayout = findViewById(R.id.layoutSearchSoundCloudInput);
        activeInputLayout = youTubeInputLayout;
        youTubeSearchText = findViewById(R.id.txtSearchYouTube);
        if (youTubeSearchText != null) {
            // Append an all-caps filter to the existing ones.
            InputFilter[] search = youTubeSearchText.getFilters();
            InputFilter[] search2 = new InputFilter[search.length + 1];
            System.arraycopy(search, 0, search2, 0, search.length);
            search2[search.length] = new InputFilter.AllCaps();
            youTubeSearchText.setFilters(search2);
        }

        youTubeInputLayout.setOnClickListener(new SearchClickListener(this, (byte) 0));
        youTubeSearchMask = findViewById(R.id.txtSearchYouTubeMask);
        if (youTubeSearchMask != null) youTubeSearchMask.setVisibility(View.GONE);

        activeSearchText = youTubeSearchText;
        youTubeSearchText.setOnEditorActionListener(this);
        youTubeSearchText.setOnClickListener(new SearchClickListener(this, (byte) 1));

        youTubeSearchText.setOnFocusChangeListener(new FocusChangeListener(this, (byte) 0));
        youTubeSearchText.addTextChangedListener(new ActivityWrapper(this, (byte) 1));

        soundCloudSearchText = findViewById(R.id.txtSearchSoundCloud);
        if (soundCloudSearchText != null) {
            InputFilter[] search = soundCloudSearchText.getFilters();
            InputFilter[] search2 = new InputFilter[search.length + 1];
            System.arraycopy(search, 0, search2, 0, search.length);
            search2[search.length] = new InputFilter.AllCaps();
            soundCloudSearchText.setFilters(search2);
            soundCloudSearchText.setOnEditorActionListener(this);
        }

        if (soundCloudInputLayout != null) soundCloudInputLayout.setOnClickListener(new SearchClickListener(this, (byte) 2));

        themeSelectionText = findViewById(R.id.txtThemeSelection);
        // The theme field is display-only: it takes no focus, selection or cursor, so it does not
        // take keyboard input.
        themeSelectionText.setFocusable(false);
        themeSelectionText.setFocusableInTouchMode(false);
        themeSelectionText.setLongClickable(false);
        themeSelectionText.setTextIsSelectable(false);
        themeSelectionText.setCursorVisible(false);

        ((ImageButton) findViewById(R.id.btnDeleteYouTube)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btnSearchYouTube)).setOnClickListener(this);

        ImageButton v = findViewById(R.id.btnDeleteSoundCloud);
        if (v != null) v.setOnClickListener(this);
        ImageButton v2 = findViewById(R.id.btnSearchSoundCloud);
        if (v2 != null) v2.setOnClickListener(this);

        karaokeSwitch = findViewById(R.id.cbKaraoke);
        if (ElveRioPlayerApplication.youtubeLockKaraoke) karaokeSwitch.setEnabled(false);
        karaokeSwitch.setOnCheckedChangeListener(new ActivityRef(this, (byte) 1));

        randomThemeSwitch = findViewById(R.id.cbRandomTheme);
        themePlayStopButton = findViewById(R.id.btnThemePlayStop);
        themePlayStopImage = findViewById(R.id.imgThemePlayStop);
        themePlayStopLabel = findViewById(R.id.lblThemePlayStop);
        if (themePlayStopButton != null) themePlayStopButton.setOnClickListener(this);
        if (randomThemeSwitch != null)
            randomThemeSwitch.setOnCheckedChangeListener(new ActivityRef(this, (byte) 2));

        updateThemeViews();
        reloadFileList();
        youTubeHeader = findViewById(R.id.headerYouTube);
        youTubeHeader.setOnTouchListener(new TouchDispatcher(this, (byte) 2));

        if (searchTabsLayout != null && youTubeHeader != null && youTubeInputLayout != null) {
            // splitModeEnabled decides whether the source tabs show and the header height: 162 dp
            // with tabs, 104 without. Without split mode, source 3 falls back to 1.
            boolean splitMode = ElveRioPlayerApplication.splitModeEnabled;

            searchTabsLayout.setVisibility(splitMode ? View.VISIBLE : View.GONE);

            setVisibilityIfPresent(soundCloudInputLayout, View.GONE);
            setVisibilityIfPresent(soundCloudList, View.GONE);
            setVisibilityIfPresent(youTubeGrid, View.VISIBLE);

            if (!splitMode && searchSource == 3) searchSource = 1;

            ViewGroup.LayoutParams lp2 = youTubeHeader.getLayoutParams();
            if (lp2 != null) {
                lp2.height = dpToPx(splitMode ? 162 : 104);
                youTubeHeader.setLayoutParams(lp2);
            }

            ViewGroup.LayoutParams lp3 = youTubeInputLayout.getLayoutParams();
            if (lp3 instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp3;
                mlp.topMargin = dpToPx(16);
                youTubeInputLayout.setLayoutParams(mlp);
            }

            if (soundCloudInputLayout != null) {
                ViewGroup.LayoutParams lp4 = soundCloudInputLayout.getLayoutParams();
                if (lp4 instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) lp4;
                    mlp2.topMargin = dpToPx(16);
                    soundCloudInputLayout.setLayoutParams(mlp2);
                }
            }

            updateModeButtons();
        }

        youTubeFilter = findViewById(R.id.filterYouTube);
        youTubeFilter.setOnClickListener(this);
        themeFilter = findViewById(R.id.filterTheme);
        if (themeFilter != null) themeFilter.setOnClickListener(this);

        queueList = findViewById(R.id.lvQueueList);
        queueAdapter = new QueueAdapter2(this);
        queueList.setAdapter(queueAdapter);
        // Clearing the item-click listener leaves the queue to its touch and drag listeners.
        // queueList is dereferenced before the null check below, so that check never guards
        // anything.
        queueList.setOnItemClickListener(null);
        if (queueList != null) queueList.setOnDragListener(new PlaylistDragListener(this));
        queueList.setOnTouchListener(this);

        upNextLabel = findViewById(R.id.lblUpNext);
        playButton = findViewById(R.id.btnPlayPause);
        nextButton = findViewById(R.id.btnNext);
        replayButton = findViewById(R.id.btnReplay);
        micButton = findViewById(R.id.btnMic);
        volumeDownButton = findViewById(R.id.btnVolumeDown);
        volumeUpButton = findViewById(R.id.btnVolumeUp);

        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        if (replayButton != null) replayButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        volumeDownButton.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);

        themePopup = findViewById(R.id.layoutThemePopup);
        roomControlPopup = findViewById(R.id.layoutRoomControlPopup);
        selectedPopup = findViewById(R.id.layoutSelectedPopup);
        rootFrame = findViewById(R.id.splitMinimalRoot);
        selectedCountBadge = findViewById(R.id.lblSelectedCountBadge);
        selectedThumbnail = findViewById(R.id.imgSelectedNowPlayingThumbnail);
        loadThumbnail(selectedThumbnail, null);
        selectedTitleLabel = findViewById(R.id.lblSelectedNowPlayingTitle);
        selectedSingerLabel = findViewById(R.id.lblSelectedNowPlayingSinger);
        selectedPlayPauseButton = findViewById(R.id.btnSelectedPlayPause);
        selectedNextButton = findViewById(R.id.btnSelectedNext);
        selectedReplayButton = findViewById(R.id.btnSelectedReplay);
        selectedSeekBar = findViewById(R.id.selectedNowPlayingSeekBar);
        selectedTimeLabel = findViewById(R.id.lblSelectedNowPlayingTime);

        if (selectedPlayPauseButton != null) selectedPlayPauseButton.setOnClickListener(this);
        if (selectedNextButton != null) selectedNextButton.setOnClickListener(this);
        if (selectedReplayButton != null) selectedReplayButton.setOnClickListener(this);
        if (selectedSeekBar != null) selectedSeekBar.setOnSeekBarChangeListener(this);

        openThemePopupButton = findViewById(R.id.btnOpenThemePopup);
        openRoomControlPopupButton = findViewById(R.id.btnOpenRoomControlPopup);
        openSelectedPopupButton = findViewById(R.id.btnOpenSelectedPopup);
        openSettingsButton = findViewById(R.id.btnOpenSettings);

        openThemePopupButton.setOnClickListener(this);
        openRoomControlPopupButton.setOnClickListener(this);
        openSelectedPopupButton.setOnClickListener(this);
        openSettingsButton.setOnClickListener(this);

        // Icons are 40 dp top drawables, and the play button starts as pause when playerState is
        // already 3.
        setButtonIcon(playButton, ElveRioPlayerApplication.playerState == 3 ? R.drawable.ic_pause_100 : R.drawable.ic_play_100);
        setButtonIcon(nextButton, R.drawable.ic_next_100);
        setButtonIcon(replayButton, R.drawable.ic_replay_100);
        setButtonIcon(micButton, R.drawable.ic_mic_100);
        setButtonIcon(volumeDownButton, R.drawable.ic_volume_down_100);
        setButtonIcon(volumeUpButton, R.drawable.ic_volume_up_100);
        setButtonIcon(openThemePopupButton, R.drawable.ic_vj_100);
        setButtonIcon(openRoomControlPopupButton, R.drawable.ic_room_control_100);
        setButtonIcon(openSelectedPopupButton, R.drawable.ic_check_100);
        setButtonIcon(openSettingsButton, R.drawable.ic_settings_100);
        updatePlayPauseButtons();

        // Each popup closes on a tap on its background or on its close button.
        bindClickListeners(themePopup, R.id.btnCloseThemePopup);
        bindClickListeners(roomControlPopup, R.id.btnCloseRoomControlPopup);
        bindClickListeners(selectedPopup, R.id.btnCloseSelectedPopup);
        queueDialog = findViewById(R.id.layoutQueueDialog);
        queueDialog.setOnClickListener(new ViewHideClickListener(this, queueDialog, (byte) 0));

        updateQueueBadge();

        playingThumbnail = findViewById(R.id.imgPlayingThumbnail);
        playingThumbnail.setImageBitmap(null);
        playingThumbnail.setOnTouchListener(this);

        // One view serves as nowPlayingOverlay, messageView and overlayView, so the message, pause
        // and overlay paths all share it.
        nowPlayingOverlay = messageView = overlayView = findViewById(R.id.messageView);
        messageLabel = findViewById(R.id.lblMessage);
        loadingProgress = findViewById(R.id.progressBar);
        loadingProgress.setAlpha(0f);
        seekLayout = findViewById(R.id.layoutSeek);
        progressSeekBar = findViewById(R.id.seekBar);
        progressSeekBar.setOnSeekBarChangeListener(this);
        timeLabel = findViewById(R.id.lblTime);
        scoreView = findViewById(R.id.score);
        if (scoreView != null) {
            scoreView.setOnTouchListener(new OptionTouchListener((byte) 5));
            scoreLabel = findViewById(R.id.lblScore);
            reviewLabel = findViewById(R.id.lblReview);
        }

        audioMode1Button = findViewById(R.id.btnAudioMode1);
        audioMode2Button = findViewById(R.id.btnAudioMode2);
        audioMode3Button = findViewById(R.id.btnAudioMode3);
        audioMode4Button = findViewById(R.id.btnAudioMode4);
        audioMode5Button = findViewById(R.id.btnAudioMode5);
        audioMode6Button = findViewById(R.id.btnAudioMode6);

        musicVolUpButton = findViewById(R.id.btnMusicVolUp);
        musicVolDownButton = findViewById(R.id.btnMusicVolDown);
        micVolUpButton = findViewById(R.id.btnMicVolUp);
        micVolDownButton = findViewById(R.id.btnMicVolDown);
        effectVolUpButton = findViewById(R.id.btnEffectVolUp);
        effectVolDownButton = findViewById(R.id.btnEffectVolDown);
        musicVolLabel = findViewById(R.id.lblMusicVol);
        micVolLabel = findViewById(R.id.lblMicVol);
        effectVolLabel = findViewById(R.id.lblEffectVol);

        lightStopButton = findViewById(R.id.btnLightStop);
        lightAutoButton = findViewById(R.id.btnLightAuto);
        lightScene1Button = findViewById(R.id.btnLightScene1);
        lightScene2Button = findViewById(R.id.btnLightScene2);
        lightScene3Button = findViewById(R.id.btnLightScene3);
        lightVeryLowButton = findViewById(R.id.btnLightVeryLow);
        lightLowButton = findViewById(R.id.btnLightLow);
        lightMediumButton = findViewById(R.id.btnLightMedium);
        lightHighButton = findViewById(R.id.btnLightHigh);
        lightVeryHighButton = findViewById(R.id.btnLightVeryHigh);

        lightPreset0Button = findViewById(R.id.btnLightPreset0);
        lightPreset1Button = findViewById(R.id.btnLightPreset1);
        lightPreset2Button = findViewById(R.id.btnLightPreset2);
        lightPreset3Button = findViewById(R.id.btnLightPreset3);
        lightPreset4Button = findViewById(R.id.btnLightPreset4);
        lightPreset5Button = findViewById(R.id.btnLightPreset5);
        lightPreset6Button = findViewById(R.id.btnLightPreset6);
        lightPreset7Button = findViewById(R.id.btnLightPreset7);
        lightPreset8Button = findViewById(R.id.btnLightPreset8);
        lightPreset9Button = findViewById(R.id.btnLightPreset9);

        acCard = findViewById(R.id.layoutAcCard);
        acTempControls = findViewById(R.id.layoutAcTempControls);
        acTempLabel = findViewById(R.id.lblAcTemp);
        acUnavailableLabel = findViewById(R.id.lblAcUnavailable);
        acTempDownButton = findViewById(R.id.btnAcTempDown);
        acTempUpButton = findViewById(R.id.btnAcTempUp);
        acFanLowButton = findViewById(R.id.btnAcFanLow);
        acFanMediumButton = findViewById(R.id.btnAcFanMedium);
        acFanHighButton = findViewById(R.id.btnAcFanHigh);
        fogCard = findViewById(R.id.layoutFogCard);
        fogActionButton = findViewById(R.id.btnFogAction);

        View v3 = audioMode1Button, v4 = audioMode2Button, v5 = audioMode3Button;
        View v6 = audioMode4Button, v7 = audioMode5Button, v8 = audioMode6Button;
        View[] clickTargets = {
                v3, v4, v5, v6, v7, v8,
                musicVolUpButton, musicVolDownButton, micVolUpButton, micVolDownButton, effectVolUpButton, effectVolDownButton,
                lightStopButton, lightAutoButton, lightScene1Button, lightScene2Button, lightScene3Button,
                lightVeryLowButton, lightLowButton, lightMediumButton, lightHighButton, lightVeryHighButton,
                lightPreset0Button, lightPreset1Button, lightPreset2Button, lightPreset3Button, lightPreset4Button,
                lightPreset5Button, lightPreset6Button, lightPreset7Button, lightPreset8Button, lightPreset9Button,
                acTempDownButton, acTempUpButton, acFanLowButton, acFanMediumButton, acFanHighButton, fogActionButton
        };

        // All room-control buttons share onClick; buttons missing from the layout are skipped.
        for (int tv = 0; tv < clickTargets.length; tv++) {
            if (clickTargets[tv] != null) clickTargets[tv].setOnClickListener(this);
        }

        TextView tv = findViewById(R.id.lblAudioPanelTitle);
        if (tv != null) tv.setTextSize(14f);
        tv = findViewById(R.id.lblLightPanelTitle);
        if (tv != null) tv.setTextSize(14f);
        tv = findViewById(R.id.lblLightBrightnessTitle);
        if (tv != null) tv.setTextSize(14f);
        tv = findViewById(R.id.lblLightColorTitle);
        if (tv != null) tv.setTextSize(14f);

        // With RoomControl already connected the listeners are wired now; otherwise fogListener is
        // set and polling starts.
        updateAcAvailability(RoomControl.getInstance().acSupported);
        updateRoomControlButton();
        if (RoomControl.getInstance().connected) initControls();
        else {
            RoomControl.getInstance().fogListener = new ActivityRef(this, (byte) 3);
            RoomControl.getInstance().startPolling();
        }
        upNextLabel.setText(getString(R.string.up_next) + " (" + queueAdapter.getCount() + ")");
        refreshSearchState();
    }

    
    public final void resetHideTimer() {
        // Restarts the 20 s countdown of hideControlsTask unless the activity is closing.
        this.uiHandler.removeCallbacks(this.hideControlsTask);
        if (this.canAutoHide()) {
            this.uiHandler.postDelayed(this.hideControlsTask, 20000L);
        }
    }

    
    public final void startSearch() {
        // Searches with the YouTube box text through UsbSongTask code 0, and queues message 30
        // after 10 s, the delay each search path uses with the progress bar.
        this.searchProgressBar.setVisibility(View.VISIBLE);
        String query = this.youTubeSearchText.getText().toString();
        if (this.uiHandler != null) {
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(30), 10_000L);
        }
        new UsbSongTask(this, (byte)0).execute(new String[]{query});
    }

    
    public final void showBrowseView() {
        // Switches to mode 1. The browse panel and YouTube grid become visible, the main panel and
        // SoundCloud list GONE, and the theme grid INVISIBLE.
        this.cancelHideControls();
        if (this.loadingProgress != null && this.loadingProgress.getVisibility() == View.VISIBLE) {
            this.loadingProgress.setVisibility(View.INVISIBLE);
        }
        
        this.audioMode = 1;
        this.updateModeButtons();
        setVisibilityIfPresent(this.browsePanel, View.VISIBLE);
        setVisibilityIfPresent(this.mainPanel, View.GONE);
        setVisibilityIfPresent(this.youTubeGrid, View.VISIBLE);
        setVisibilityIfPresent(this.soundCloudList, View.GONE);
        setVisibilityIfPresent(this.themeGrid, View.INVISIBLE);
        
        if (this.youTubeSearchText != null) {
            this.youTubeSearchText.requestFocus();
        }
        
        this.browsing = true;
        this.repeatOn = false;
        
        // Load the default items only once
        if (!this.coverVisible) {
            this.coverVisible = true;
            
            // defaultItems, when present, fill the grid; otherwise a "karaoke" search runs through
            // UsbSongTask.
            if (this.defaultItems != null) {
                this.items.clear();
                Collections.addAll(this.items, this.defaultItems);
                this.displayController.notifyDataSetChanged();
            } else {
                this.searchProgressBar.setVisibility(View.VISIBLE);
                if (this.uiHandler != null) {
                    this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(30), 10_000L);
                }
                new UsbSongTask(this, (byte)0).execute(new String[]{"karaoke"});
            }
        }
    }

    
    public final void applyVjTheme(VjTheme2 theme) {
        // Stores the theme and its id, clears the random flag, tells the player, and refreshes the
        // theme views.
        this.currentTheme = theme;
        AppUtils.setStringPref(this, KEY_THEME, theme.id);
        AppUtils.setBooleanPref(this, KEY_RANDOM, false);
        
        if (this.videoPlayer != null) {
            this.videoPlayer.applyTheme(theme.id);
        }
        
        this.updateThemeViews();
    }

    
    public final void publishPlayState() {
        // Publishes playing (playerState 3), vocal mode, playPosition and playDuration as the
        // fields hold them; seekPlayback and onReady update the last two.
        if (this.hubClient != null) {
            this.hubClient.publishEvent(MsgEnvelope.playStateChanged(this.hubClient.getSid(), ElveRioPlayerApplication.playerState == 3, ElveRioPlayerApplication.vocalMode, this.playPosition, this.playDuration));
        }
    }

    
    public final void selectVjVideo(SongItem song) {
        if (song == null) {
            return;
        }
        
        // Looks up the theme by the item's videoId. When it is missing or unavailable, a message
        // shows and random VJ mode is enabled instead.
        VjTheme2 theme = ThemeRepository.findById(song.videoId);
        
        if (theme != null && ThemeRepository.isAvailable(theme)) {
            this.applyVjTheme(theme);
        } else {
            this.showMessage("Khong tim thay video VJ");
            this.enableRandomMode();
        }
    }

    
    public final void setButtonIcon(Button button, int drawableRes) {
        if (button == null) {
            return;
        }
        
        // Icons are 40 dp squares set as the top compound drawable, so the text sits under the
        // icon; at density 2 that is 80 px.
        Drawable drawable = this.getDrawable(drawableRes);
        if (drawable != null) {
            int size = Math.round(40.0f * this.getResources().getDisplayMetrics().density);
            drawable.setBounds(0, 0, size, size);
            button.setCompoundDrawables(null, drawable, null, null);
        }
    }

    
    public final void bindClickListeners(View panel, int buttonId) {
        if (panel == null) {
            return;
        }
        
        // The popup's own background gets code 0 and its close button code 1 of
        // ViewHideClickListener.
        panel.setOnClickListener(new ViewHideClickListener(this, panel, (byte)0));
        
        View button = this.findViewById(buttonId);
        if (button != null) {
            button.setOnClickListener(new ViewHideClickListener(this, panel, (byte)1));
        }
    }

    
    public final void initControls() {
        // Registers this activity with RoomControl as volume listener, and new ActivityUiCallbacks
        // as command and scene listeners. It then shows the current state, asks for a status
        // refresh and has the engine push a snapshot. onDestroy clears the scene and command
        // listeners.
        this.updateRoomControlButton();
        
        RoomControl room = RoomControl.getInstance();
        room.volumeListener = this;
        room.commandListener = new ActivityUiCallbacks(this);
        room.sceneListener = new ActivityUiCallbacks(this);
        
        this.updateRoomControlViews();
        room.refreshStatus();
        
        if (this.engine != null) {
            this.engine.pushSnapshot();
        }
    }

    
    @Override
    public final void onError(Throwable error) {
    }

    
    @Override
    public final void onResult(String result) {
        throw null;
    }

    /** The AC card shows its temperature controls when the room has an air conditioner, else a note. */
    public final void updateAcAvailability(boolean available) {
        // Missing views are skipped, so either view may be absent from the layout.
        setVisibilityIfPresent(acTempControls, available ? View.VISIBLE : View.GONE);
        setVisibilityIfPresent(acUnavailableLabel, available ? View.GONE : View.VISIBLE);
    }

    public final boolean canAutoHide() {
        return !isClosing();
    }

    public final void updateClock() {
        showNowPlaying();
    }

    public final void notifyAdapters() {
        if (themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
        }
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }
    }

    /** Any touch or key restarts the countdown that hides the popups. */
    public final void onUserActivity() {
        resetHideTimer();
    }

    /** Saves the random play mode and its keyword, which the next start reads back. */
    public final void persistState() {
        AppUtils.setIntPref(playRandomMode, this, "key_play_random");
        // Slashes are removed before saving, so mode 2's "/Pop/" is stored as "Pop"; onCreate adds
        // them back.
        AppUtils.setStringPref(this, "key_play_random_keyword", playRandomKeyword == null ? "" : playRandomKeyword.replace("/", ""));
    }

    /** Every tap brings the bottom bar back. */
    public final void showControls() {
        setVisibilityIfPresent(seekLayout, View.VISIBLE);
    }

    /** A tap on a song in the active list queues it. */
    public final void selectItem(int position) {
        if (activeSongGrid != null && activeSongGrid.getAdapter() != null) {
            // The tapped item is added as a normal, non-priority song.
            SongItem song = (SongItem) activeSongGrid.getAdapter().getItem(position);
            if (song != null) {
                addSong(song, false, true);
            }
        }
    }

    public final void setAudioMode(byte vocalMode) {
        // The mic button is lit while the karaoke track (vocal mode 0) plays.
        setSelectedIfPresent(micButton, vocalMode == 0);
        sendRemoteCommand(vocalMode);
    }

    /** After a room-control command (and on resume): the room-control views show its state. */
    public final void refreshUi() {
        updateRoomControlViews();
    }

    /** The selected-song popup shows the current song. */
    public final void refreshSelectedPanel() {
        SongItem current = PlaylistManager.getInstance().first();
        setTextIfPresent(selectedTitleLabel, current == null ? getString(R.string.no_now_playing) : current.title);
        setTextIfPresent(selectedSingerLabel, current == null ? "" : current.artist);
        loadThumbnail(selectedThumbnail, current);
    }

    public final void removeQueueItem(int index) {
        // Index 0 of the queue is the current song, so list row i is queue index i + 1.
        PlaylistManager.getInstance().removeAt(index + 1);
        onQueueChanged();
    }

    public final void updateNowPlayingControls(boolean hasSong) {
        // Play and next are enabled only while there is a song, and dimmed otherwise.
        setEnabledWithAlpha(playButton, hasSong);
        setEnabledWithAlpha(nextButton, hasSong);
    }

    /** Songs with video show the video surface instead of the visualizer. */
    public final void showVideoPanel() {
        if (dataSource != null) {
            // Turns the visualizer off and shows the surface with the argument false.
            dataSource.showVisualizer(false);
            dataSource.showSurface(false);
        }
    }

    public final boolean isSearchMode() {
        // True only while searchPanel exists and is VISIBLE; onEditorAction then searches before
        // looking at audioMode.
        return searchPanel != null && searchPanel.getVisibility() == View.VISIBLE;
    }

    /** A hub session is started once; its id is then kept by the application. */
    public final boolean isSessionStarted() {
        return !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.sessionId);
    }

    /** Audio mode 2 searches by artist. */
    public final boolean isArtistMode() {
        return audioMode == 2;
    }

    /** Closing the popups also drops the keyboard of the search box they used. */
    public final void resetOverlayContent() {
        hideKeyboard(activeSearchText);
    }

    public final void refreshPresentation() {
        // Invalidates the presentation panes when a presentation exists.
        if (dataSource != null) {
            dataSource.invalidatePanes();
        }
    }

    public final void refreshVideoLayout() {
        // Requests a new layout of the VJ surface when the presentation and surface exist.
        if (dataSource != null && dataSource.vjSurface != null) {
            dataSource.vjSurface.requestLayout();
        }
    }

    public final void refreshPlaybackState() {
        refreshPlaybackState(false);
    }

    public final void refreshPlaybackState(boolean notifyRemotes) {
        // Refreshes the play/pause buttons; the hub is told only when notifyRemotes is true.
        updatePlayPauseButtons();
        if (notifyRemotes) {
            publishPlayState();
        }
    }

    /** Source 3 searches SoundCloud, any other YouTube: only that source's box and list show. */
    public final void refreshSearchState() {
        // Also switches activeSearchText, so resetOverlayContent hides the keyboard of the box
        // that is showing.
        boolean soundCloud = searchSource == 3;
        setVisibilityIfPresent(youTubeInputLayout, soundCloud ? View.GONE : View.VISIBLE);
        setVisibilityIfPresent(youTubeGrid, soundCloud ? View.GONE : View.VISIBLE);
        setVisibilityIfPresent(soundCloudInputLayout, soundCloud ? View.VISIBLE : View.GONE);
        setVisibilityIfPresent(soundCloudList, soundCloud ? View.VISIBLE : View.GONE);
        setSelectedWhiteText(youTubeTab, youTubeTabLabel, !soundCloud);
        setSelectedWhiteText(soundCloudTab, soundCloudTabLabel, soundCloud);
        activeSearchText = soundCloud ? soundCloudSearchText : youTubeSearchText;
    }

    /** The score view comes up before the score file plays. */
    public final void prepareScoring() {
        setVisibilityIfPresent(scoreView, View.VISIBLE);
    }

    /** A remote "password" command: the password goes to the native side as an activation code. */
    public static void setPassword(String password) {
        sendActivationCode(password);
    }
}
