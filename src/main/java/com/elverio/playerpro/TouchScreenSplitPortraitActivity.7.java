package com.elverio.playerpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.photo.PhotoView;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Random;

import unnamed.ActivityCallback;
import unnamed.ActivityCleanupThread;
import unnamed.ActivityMessageHandler;
import unnamed.ActivityRef;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ByteCodec;
import unnamed.ComponentWrapper;
import unnamed.ConnectionCache;
import unnamed.DeviceUtils;
import unnamed.FileStreamServer;
import unnamed.HttpServerThread;
import unnamed.ImageLoader;
import unnamed.KeyboardHelper;
import unnamed.MediaFileHelper;
import unnamed.MediaSourceHelper;
import unnamed.PanelViews;
import unnamed.PhotoSwitchListener;
import unnamed.PlaybackListener;
import unnamed.PlaylistManager;
import unnamed.PriorityThread;
import unnamed.RenderQueue;
import unnamed.ResultCallback2;
import unnamed.SongListAdapter3;
import unnamed.SoundCloudCatalog;
import unnamed.SplitMediaServer;
import unnamed.SplitPresentation;
import unnamed.StringUtils;
import unnamed.VideoPlayerController;

/**
 * Portrait split-screen touch activity that owns the per-screen playback state, the local HTTP and
 * media servers, and the display and hub listeners; most work runs as numbered messages through
 * uiHandler.
 */
public class TouchScreenSplitPortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener, DisplayManager.DisplayListener, ResultCallback2, PlayerHubListener, ActivityCallback {
    public final ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 7);
    public KeyboardHelper videoPlayer;
    public VideoPlayerController activityBridge;

    public DisplayManager displayManager;
    public int displayAddCount;
    public boolean exitingToSettings;
    public boolean backPressed;
    public MediaSourceHelper loaderHelper;
    public ImageLoader imageLoader;
    public boolean destroyed;
    public ConnectionCache networkState;
    public FileStreamServer pendingTask;
    public PlayerHubClient hubClient;
    public HttpServerThread engine;
    public boolean audioReady;
    // Simple split views
    public SplitPresentation dataSource;
    public SplitMediaServer mediaServer;
    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;
    public AudioManager audioManager;
    public SharedPreferences prefs;
    public RenderQueue hubSession;

    public byte volumeStep;
    public int leftIndex;
    public SwitchButton switchButton;
    public boolean scoringStarted;
    public boolean filterVisible;
    public boolean replayLocked;
    public boolean contentLoaded;
    public boolean exitFlag;
    public byte maxVolumeLevel;
    public boolean autoPlayEnabled;
    public int playRandomMode;
    public String playRandomKeyword;
    public String volumeLabel;
    public boolean browsing;
    public boolean firstRunFlag;
    public int displayHeight;
    public boolean listVisible;
    public View backButton;
    public View coverPanel;
    public View ipPanel;
    public int dragIndex;
    public int dialogState;
    public int playRetryCount;
    public ProgressBar loadingProgress;
    public int keyboardMode = 0;
    public TextView counterText;
    public AppCompatTextView clockText;
    public AppCompatTextView artistText;
    public View audioMode1Button;
    public View audioModeOneView;
    public View rootPanelN;
    public View rootPanelT;
    public Button backButton2;
    public Button nextPageButton;
    public Button micButton;
    public Button effectVolDownButton;
    public Button musicVolDownButton;
    public int altIndex;
    public SongListAdapter3 displayController;
    public ListView suggestionList;
    public int pageCount;
    public int onlineLoadCount;
    public InputMethodManager inputMethodManager;
    public ComponentWrapper scoringSession;

    @Override
    public final void onComplete() {
        // Runs when playback of the current item completes: it tears down the pending loaders and
        // timers first, so that no stale message or stream fires after the next item or the score
        // screen has begun.
        if (loaderHelper != null) {
            loaderHelper.cancel();
        }
        // These pending messages belong to the finished item and would otherwise run against the
        // next one.
        uiHandler.removeMessages(52);
        uiHandler.removeMessages(1022);
        uiHandler.removeMessages(1023);
        uiHandler.removeMessages(1024);
        if (pendingTask != null) {
            pendingTask.stop();
            pendingTask = null;
        }
        // An empty queue is reported before the panes are reset, so that the handler still sees
        // the finished state.
        if (PlaylistManager.getInstance().queue.isEmpty()) {
            onQueueEmpty();
        }
        if (dataSource != null) {
            dataSource.invalidatePanes();
        }
        uiHandler.removeMessages(1003);
        if (dataSource != null) {
            dataSource.resetPanes();
        }
        loadingProgress.setVisibility(View.INVISIBLE);
        // Exit or filter requests take priority over scoring, so the score screen is never shown
        // while leaving.
        if (exitFlag || filterVisible) {
            ElveRioPlayerApplication.playbackState = 0;
            finishPlayback();
        } else if (ElveRioPlayerApplication.scoringEnabled && !contentLoaded && ElveRioPlayerApplication.playbackState != -1 && ElveRioPlayerApplication.playbackState != 5) {
            ElveRioPlayerApplication.playbackState = 0;
            prepareScoring();
            // Cleared before the old score player is stopped, so that a failed start below leaves
            // it false.
            scoringStarted = false;
            if (scoringSession != null) {
                scoringSession.stopPlayer();
            }
            // Kept set while the score is shown, to block a replay during that time.
            replayLocked = true;
            if (scoringSession == null) {
                scoringSession = new ComponentWrapper();
            }
            scoringStarted = scoringSession.playScoreFile(this);
            // Text sizes scale with the display height; for example, a height of 600 gives 200 for
            // the clock and 120 for the artist line.
            clockText.setTextSize(displayHeight / 3);
            clockText.setText("");
            artistText.setTextSize(displayHeight / 5);
            artistText.setText("");
            coverPanel.setVisibility(View.VISIBLE);
            if (dataSource != null) {
                if (dataSource.leftPane != null && dataSource.leftPane.state.panelRoot != null) {
                    dataSource.leftPane.state.panelRoot.setVisibility(View.VISIBLE);
                }
                if (dataSource.rightPane != null && dataSource.rightPane.state.panelRoot != null) {
                    dataSource.rightPane.state.panelRoot.setVisibility(View.VISIBLE);
                }
            }
            Random rand = new Random();
            // Picks a value from 85 to 100 inclusive. Rolls of 85 and 99 are raised to 100, so 100
            // comes up 3 times in 16, and neither 85 nor 99 is ever used.
            int progress = rand.nextInt(16) + 85;
            if (progress == 99 || progress == 85) {
                progress = 100;
            }
            uiHandler.obtainMessage(1002, 50, progress).sendToTarget();
            // Follows the progress message after 100 ms, so that the progress value is handled
            // first.
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1027, 0, 0), 100L);
        } else {
            ElveRioPlayerApplication.playbackState = 0;
            finishPlayback();
        }
    }

    @Override
    public final void onConnected() {
        // A session is started only once; reconnects after that do not open a second one.
        if (hubClient != null && !isSessionStarted()) {
            hubClient.startSession();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Sets up licensing, preferences, volume limits, servers and displays, then chooses the
        // first content action. The order matters: the native key is set before super.onCreate,
        // and the views must exist before any pane or progress bar is touched.
        destroyed = false;
        audioReady = true;
        browsing = false;
        firstRunFlag = true;
        exitingToSettings = false;
        backPressed = false;
        displayAddCount = 0;
        // With language setting 0, any language file left on storage is removed.
        if (getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE).getInt("key_language", 0) == 0) {
            File keyFile = new File(StringUtils.buildPath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/language.txt"));
            if (keyFile.exists()) {
                keyFile.delete();
            }
        }
        volumeLabel = getString(R.string.volume);
        File legacyKeyFile = new File(StringUtils.buildPath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/user.pwd"));
        // An activation code already held in memory wins; the sp.txt file is read only when none
        // is set.
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.activationCode)) {
            ElveRioPlayerApplication.activationCode = AppUtils.readTextFile(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/sp.txt");
        }
        byte[] licenseKeyBytes = null;
        boolean decoded = false;
        if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.activationCode)) {
            try {
                // The code is read as ASCII bytes before decoding. A decode failure leaves decoded
                // false, so the legacy file is tried next.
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
        // The native call is skipped completely when no key bytes were found.
        if (licenseKeyBytes != null) {
            JNI.getInstance().ff96(licenseKeyBytes, licenseKeyBytes.length, securityCode);
        }
        // Window flags have to be set before setContentView to take effect for this layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_screen_split_portrait);
        InnerTube.getInstance().checkDynamicPluginUpdateInMainScreen("TouchScreenSplitPortraitActivity");
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        loadAssets();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        wifiManager = (WifiManager) ElveRioPlayerApplication.appContext.getApplicationContext().getSystemService(WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) ElveRioPlayerApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        audioManager = (AudioManager) ElveRioPlayerApplication.appContext.getSystemService(Context.AUDIO_SERVICE);
        String sampleRateString = (audioManager != null) ? audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE) : null;
        if (!AppUtils.isNullOrEmpty(sampleRateString)) {
            // The parsed sample rate and buffer size are thrown away; a malformed value is
            // ignored.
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
            // A constructor failure leaves videoPlayer null, so later users must check it.
            videoPlayer = new KeyboardHelper(this, hubSession);
        } catch (RuntimeException ex) {
            videoPlayer = null;
        }
        keyboardMode = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_keyboard");
        playRandomMode = AppUtils.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_play_random");
        // On first run (stored -1), the random-play mode is seeded: 2 with the keyword "NhacMoi"
        // for the default playlist, otherwise 1. It is then read back.
        if (playRandomMode == -1) {
            if (ElveRioPlayerApplication.useDefaultPlaylist) {
                AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext, "key_play_random");
                AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", "NhacMoi");
            } else {
                AppUtils.setIntPref(1, ElveRioPlayerApplication.appContext, "key_play_random");
            }
        }
        playRandomMode = AppUtils.getIntPref(1, ElveRioPlayerApplication.appContext, "key_play_random");
        // Any mode above 0 turns on auto-play. Mode 2 wraps the keyword in slashes, for example
        // "NhacMoi" becomes "/NhacMoi/". Modes above 2 use the normalized title instead. An empty
        // keyword drops the mode back to 1.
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
        // Auto-play on the default playlist always needs a keyword, so "/NhacMoi" is forced in and
        // persisted.
        if (autoPlayEnabled && ElveRioPlayerApplication.useDefaultPlaylist && AppUtils.isNullOrEmpty(playRandomKeyword)) {
            playRandomMode = 2;
            playRandomKeyword = "/NhacMoi";
            AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext, "key_play_random");
            AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", "NhacMoi");
        }
        ElveRioPlayerApplication.scoringEnabled = prefs.getBoolean("scoring", false);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("play_random", autoPlayEnabled);
        editor.putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled);
        // commit() writes synchronously, so the flags are on disk before any later reader of the
        // preferences.
        editor.commit();
        ElveRioPlayerApplication.hotspotName = prefs.getString("hotspot_name", "KARAOKE");
        ElveRioPlayerApplication.hotspotPassword = prefs.getString("hotspot_password", "12345678");
        ElveRioPlayerApplication.hotspotEnabled = true;
        // The SSID reads the same hotspot_name key, but with a different default than hotspotName.
        ElveRioPlayerApplication.hotspotSsid = prefs.getString("hotspot_name", "SKPLAYER");
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hotspotSsid)) {
            ElveRioPlayerApplication.hotspotSsid = "SKPLAYER";
        }
        dragIndex = 0;
        dialogState = 0;
        onlineLoadCount = 0;
        pageCount = 0;
        altIndex = 20;

        try {
            // Derived from free storage in MB divided by 30; for example, 300 MB gives 10. Values
            // are floored at 2, and a failure leaves the value at 20.
            altIndex = (int) (DeviceUtils.getAvailableStorageMb(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()) / 30L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (altIndex < 2) {
            altIndex = 2;
        }
        playRetryCount = 0;
        // Set to 1000000.
        leftIndex = 1000000;
        ElveRioPlayerApplication.pendingAction = 0;
        replayLocked = false;
        ElveRioPlayerApplication.playbackState = 0;
        contentLoaded = false;
        ElveRioPlayerApplication.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ElveRioPlayerApplication.systemMaxVolume = ElveRioPlayerApplication.maxVolume;
        int userMaxVolume = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_max_volume");
        // A stored user maximum replaces the system maximum. On devices with a system maximum of
        // 75 it is treated as a percentage: 100 maps to 75, and any other value to 80% of itself,
        // so 50 gives 40.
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
        // The default volume is the system maximum times volumeRatio. A stored value overrides it
        // using the same 75-scale rule, and the result is capped at maxVolume.
        ElveRioPlayerApplication.defaultVolume = (int) (ElveRioPlayerApplication.systemMaxVolume * ElveRioPlayerApplication.volumeRatio);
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
        // The step grows with the range: 1 up to 20, 2 up to 50, 5 above that, and 8 for a maximum
        // of exactly 75.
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
        // Output starts muted, and volume is raised later.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        listVisible = false;

        try {
            // If the server cannot start, engine stays unstarted and the activity keeps running
            // without it.
            engine = new HttpServerThread(uiHandler);
            engine.start();
        } catch (IOException ignored) {
        }
        ElveRioPlayerApplication.mainReady = true;
        try {
            String ip = AppUtils.getAnyIpv4Address();
            if (!AppUtils.isNullOrEmpty(ip)) {
                ElveRioPlayerApplication.ipAddress = ip;
                int lastDot = ElveRioPlayerApplication.ipAddress.lastIndexOf('.');
                int lastPart = Integer.parseInt(ElveRioPlayerApplication.ipAddress.substring(lastDot + 1));
                ElveRioPlayerApplication.ipLastOctet = lastPart + 1;
            } else {
                ElveRioPlayerApplication.ipAddress = AppUtils.getPrivateIpv4Address();
            }
        } catch (Exception ex2) {
            ElveRioPlayerApplication.ipLastOctet = 0;
            ex2.printStackTrace();
        }
        try {
            networkState = new ConnectionCache((byte) 1);
        } catch (IOException ignored) {
        }
        try {
            imageLoader = new ImageLoader((byte) 2);
        } catch (IOException ignored) {
        }
        new ActivityCleanupThread(this).start();
        PriorityThread hubThread = new PriorityThread((byte) 5);
        hubThread.setPriority(Thread.NORM_PRIORITY);
        hubThread.start();
        showBrowseView();
        if (autoPlayEnabled) {
            JNI.getInstance().ff63(playRandomMode, playRandomKeyword);
        }
        displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        // Registered before getDisplays, so a display added in between still fires onDisplayAdded.
        displayManager.registerDisplayListener(this, null);
        Display[] displays = displayManager.getDisplays();
        for (int i = 0; i < displays.length; i++) {
            Log.d("SMART_KARAOKE_PLAYER", "Display " + i + ": " + displays[i].getName() + " - " + displays[i].getDisplayId());
        }
        updateDisplays(displays);
        restoreVjTheme();
        initSplitViews();

        // Start split media manager
        if (mediaServer == null) {
            try {
                mediaServer = new SplitMediaServer(new MediaFileHelper(this), new ActivityRef(this, (byte) 0));
                Log.d("SMART_KARAOKE_PLAYER", "Split media manager started on port 8686");
            } catch (IOException e) {
                Log.w("SMART_KARAOKE_PLAYER", "Failed to start split media manager", e);
            }
        }

        // The browse view is shown a second time on first start or when a refresh is forced.
        if (ElveRioPlayerApplication.startCount == 0 || ElveRioPlayerApplication.forceRefresh) {
            showBrowseView();
        }
        LinkedList<String> queue = PlaylistManager.getInstance().queue;
        // A waiting queue resumes after 3 s. Otherwise the content source is chosen: an online
        // load runs at most once per process through onlineLoadStarted, local or native content
        // goes next, and the search fallback comes last.
        if (queue.size() > 0) {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1042), 3000L);
        } else if (!ElveRioPlayerApplication.libraryReady && !ElveRioPlayerApplication.useDefaultPlaylist) {
            if (ElveRioPlayerApplication.onlineEnabled && !ElveRioPlayerApplication.onlineLoadStarted && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.onlineSourceUrl)) {
                ElveRioPlayerApplication.onlineLoadStarted = true;
                loadingProgress.setVisibility(View.VISIBLE);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.searchDelayMs);
            } else if (!ElveRioPlayerApplication.offlineMode && ElveRioPlayerApplication.localSongCount >= 1 || SoundCloudCatalog.getSecondary().items.size() <= 0) {
                // With fewer than 2 local songs, a positive ff82 count and auto-play on, both
                // panes are blanked to black with a loading state, and message 1021 follows after
                // 3 s.
                if (ElveRioPlayerApplication.localSongCount < 2 && JNI.getInstance().ff82() > 0 && autoPlayEnabled) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    if (dataSource != null) {
                        PhotoSwitchListener pane = dataSource.leftPane;
                        if (pane != null) {
                            PanelViews state = pane.state;
                            state.setLoading(true);
                            PhotoView first = state.firstPhoto;
                            first.setBackgroundColor(Color.BLACK);
                            PhotoView second = state.secondPhoto;
                            second.setBackgroundColor(Color.BLACK);
                            first.setImageBitmap(null);
                            second.setImageBitmap(null);
                            PanelViews.setContainerVisibility(state.photoContainer, View.VISIBLE);
                        }
                        PhotoSwitchListener pRight = dataSource.rightPane;
                        if (pRight != null) {
                            PanelViews state = pRight.state;
                            state.setLoading(true);
                            PhotoView first = state.firstPhoto;
                            first.setBackgroundColor(Color.BLACK);
                            PhotoView second = state.secondPhoto;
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
                // Counts the number of times auto-play has fallen back to searching.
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
                        PanelViews state = pane.state;
                        state.setLoading(true);
                        PhotoView first = state.firstPhoto;
                        first.setBackgroundColor(Color.BLACK);
                        PhotoView second = state.secondPhoto;
                        second.setBackgroundColor(Color.BLACK);
                        first.setImageBitmap(null);
                        second.setImageBitmap(null);
                        PanelViews.setContainerVisibility(state.photoContainer, View.VISIBLE);
                    }
                    PhotoSwitchListener pRight = dataSource.rightPane;
                    if (pRight != null) {
                        PanelViews state = pRight.state;
                        state.setLoading(true);
                        PhotoView first = state.firstPhoto;
                        first.setBackgroundColor(Color.BLACK);
                        PhotoView second = state.secondPhoto;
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
        // The 2-minute timer runs only when not in offline mode.
        if (!ElveRioPlayerApplication.offlineMode) {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2000), 120000L);
        }
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2004), ElveRioPlayerApplication.updateCheckIntervalMs);
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2005), ElveRioPlayerApplication.statusIntervalMs);
        Analytics.getInstance().logEvent("wo");
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1044), 2000L);
        boolean remoteQr = prefs.getBoolean("remote_qr", false);
        // The hub connects when remote QR is enabled or a remote session id already exists;
        // listener callbacks are delivered on the main looper.
        if (remoteQr || !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.remoteSessionId)) {
            Handler looperHandler = new Handler(Looper.getMainLooper());
            hubClient = new PlayerHubClient("", looperHandler);
            hubClient.addListener(this);
            hubClient.connectAsync();
        }
    }

}
