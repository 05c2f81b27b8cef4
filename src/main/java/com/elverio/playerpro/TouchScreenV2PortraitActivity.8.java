package com.elverio.playerpro;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;

import unnamed.ActivityCleanupThread;
import unnamed.ActivityMessageHandler;
import unnamed.AutoPlayController;
import unnamed.ByteCodec;
import unnamed.ComponentWrapper;
import unnamed.ConnectionCache;
import unnamed.ContentLayout;
import unnamed.CryptoReflectionUtils;
import unnamed.DeviceInfo2;
import unnamed.DeviceUtils;
import unnamed.FileStreamServer;
import unnamed.HttpServerThread;
import unnamed.ImageLoader;
import unnamed.KaraokeVideoPlayer;
import unnamed.MediaSourceHelper;
import unnamed.PlayerHud;
import unnamed.PlaylistManager;
import unnamed.PriorityThread;
import unnamed.Analytics;
import unnamed.SplitLayoutCreator;
import unnamed.SoundCloudCatalog;
import unnamed.StringUtils;
import unnamed.StringUtils2;
import unnamed.TouchScreenRunnable;
import unnamed.BaseActivity;
import unnamed.PlaybackListener;
import unnamed.ConnectionStateListener;
import unnamed.ResultCallback2;
import unnamed.ActivityCallback;

/**
 * Portrait touch-screen player screen. It drives playback, the optional second-display
 * presentation, the local HTTP server and the remote hub client, and receives its own timed work
 * through messageHandler.
 */
public class TouchScreenV2PortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener, ResultCallback2, PlayerHubListener, ActivityCallback, ConnectionStateListener {
    public boolean isBusy;
    public boolean isExiting;
    public boolean isChatOpen;
    public InputMethodManager inputMethodManager;
    public boolean exitPending;
    public View keyboardPanel;
    public View bodyView;
    public ImageButton closeButton;
    public ImageButton nextButton;
    public boolean isFirstTextChange;
    public int currentKeyboardIndex = 0;
    public KaraokeVideoPlayer playerController;
    public ComponentWrapper overlayHolder;
    public HttpServerThread playbackController;
    public boolean hasStarted;
    public PlayerHud mainView;
    public SplitLayoutCreator buttonIconHelper;
    public AutoPlayController loadTask;
    public MediaSourceHelper autoHideTask;
    public FileStreamServer downloadTask;
    public final ActivityMessageHandler messageHandler = new ActivityMessageHandler(this, (byte) 10);
    public Button playPauseButton;
    public Button deleteButton;
    public AppCompatTextView hintLabel;
    public boolean hasQueuedSongs;
    public EditText etSearchUrl;
    public ImageView albumArtView;
    public Button btnFullscreen;
    public ImageLoader dialogHelper;
    public AppCompatTextView infoText;
    public AppCompatTextView clockText;
    public TextView emptyText;
    public boolean isRefreshing;
    public ProgressBar loadingProgress;
    public String volumeLabel;
    public byte gestureMode;
    public boolean isEnabled;
    public boolean isEnabledFlag;
    public boolean isAppRunning;
    public boolean isLoaded;
    public PlayerHubClient playerHubClient;
    public SharedPreferences preferences;
    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;
    public ConnectionCache keyHandler;
    public AudioManager audioManager;
    public boolean hasSearchTabs;
    public int pendingCount;
    public int loadAttempts;
    public int pageIndex;
    public int errorCount;
    public int frameCount;
    public int failCount;
    public int brightnessLevel;
    public byte volumeStep;
    public boolean isResumePending;
    public int skipCount;
    public int screenWidth;
    public ImageLoader dialogManager;
    public int lastVolumeStep;
    public String currentSource;

    @Override
    public final void onComplete() {
        AutoPlayController autoPlay = this.loadTask;
        if (autoPlay != null) {
            autoPlay.b();
        }
        MediaSourceHelper autoHideTask = this.autoHideTask;
        if (autoHideTask != null) {
            autoHideTask.c();
        }
        // Messages 52 and 1022–1024 belong to the song that just ended; removing them keeps stale
        // updates from reaching the next song.
        Handler handler = this.messageHandler;
        handler.removeMessages(52);
        handler.removeMessages(1022);
        handler.removeMessages(1023);
        handler.removeMessages(1024);
        FileStreamServer downloadTask = this.downloadTask;
        if (downloadTask != null) {
            // The download server is started one last time and then dropped, so the next song gets
            // a fresh one.
            downloadTask.launchWorker();
            this.downloadTask = null;
        }
        // The pending hide is cancelled only when the queue is empty; with songs queued, the
        // scheduled hide is left in place.
        if (((LinkedList) PlaylistManager.getState().queue).isEmpty()) {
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
        this.loadingProgress.setVisibility(4);
        // The score screen appears only when scoring is on, nothing is pending resume, the
        // activity is neither enabled nor already started, and playerState is neither -1 nor 5.
        // Every other case resets straight away.
        if (!this.isEnabled && !this.isResumePending && ElveRioPlayerApplication.scoringEnabled && !this.hasStarted && ElveRioPlayerApplication.playerState != -1 && ElveRioPlayerApplication.playerState != 5) {
            ElveRioPlayerApplication.playerState = 0;
            stopPlayback2();
            this.isAppRunning = false;
            ComponentWrapper overlayHolder = this.overlayHolder;
            if (overlayHolder != null) {
                overlayHolder.stopPlayer();
            }
            // isLoaded is set before the overlay is created or reused, so the score state holds
            // even when playScoreFile returns false.
            this.isLoaded = true;
            ComponentWrapper overlay2 = this.overlayHolder;
            if (overlay2 == null) {
                overlay2 = new ComponentWrapper();
                this.overlayHolder = overlay2;
            }
            // isAppRunning mirrors whether the score file actually started playing.
            this.isAppRunning = overlay2.playScoreFile(this);
            resetPlayerUi();
            this.hintLabel.setText("");
            // The clock text size is 20 percent of the layout height, for example 256 px on a 1280
            // px tall layout.
            this.clockText.setTextSize(0, this.buttonIconHelper.percentOfHeight(20.0f));
            this.clockText.setText("");
            this.bodyView.setVisibility(0);
            PlayerHud mainView3 = this.mainView;
            if (mainView3 != null) {
                mainView3.setProgress(0);
            }
            // nextInt(16) + 85 gives 85..100. The values 85 and 99 are replaced by 100, so the
            // score sent is 86..98 or 100, with 50 as the first argument.
            int nextInt = new Random().nextInt(16) + 85;
            handler.obtainMessage(1002, 50, nextInt == 99 || nextInt == 85 ? 100 : nextInt).sendToTarget();
            // The follow-up message 1027 is delayed 100 ms so it is handled after the score
            // message above.
            handler.sendMessageDelayed(handler.obtainMessage(1027, 0, 0), 100L);
        } else {
            ElveRioPlayerApplication.playerState = 0;
            resetSessionAndUi();
        }
    }

    @Override
    public final void onConnected() {
        if (this.playerHubClient != null && !isFinishingOrDestroyed()) {
            this.playerHubClient.startSession();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Handler handler = this.messageHandler;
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
        int i = getSharedPreferences("smart_karaoke_player", 0).getInt("key_language", 0);
        // Language 0 means the system default, so any saved language file is removed.
        if (i == 0) {
            StringBuilder builder = new StringBuilder();
            String language = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, builder, "/com.elverio/language.txt");
            File file = new File(language);
            if (file.exists()) {
                file.delete();
            }

        }
        // Only value 1 selects English. Any other value gives a Locale with an empty language.
        String language = i == 1 ? "en" : "";
        configuration.locale = new Locale(language);
        resources.updateConfiguration(configuration, displayMetrics);
        volumeLabel = getString(com.elverio.playerpro.R.string.volume);
        StringBuilder builder = new StringBuilder();
        String userPwdPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, builder, "/com.elverio/user.pwd");
        File file = new File(userPwdPath);
        // The sp content is read from storage only when the application field is still empty, so a
        // value already in memory is kept.
        if (StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.spContent)) {
            ElveRioPlayerApplication.spContent = StringUtils2.readTextFile(StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/sp.txt");
        }
        byte[] bs = null;
        // Falls back to the user.pwd file when there is no sp content or it fails to decode
        boolean decoded = false;
        // The decoded sp content takes priority. user.pwd is read only when there is no sp content
        // or decoding throws.
        if (!StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.spContent)) {
            try {
                bs = ByteCodec.decodeBytes(ElveRioPlayerApplication.spContent.getBytes(StandardCharsets.US_ASCII));
                decoded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!decoded) {
            // A user.pwd of 8 bytes or less is treated as absent.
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

        int activeCode = getSharedPreferences("smart_karaoke_player", 0).getInt("key_active_code", 0);
        // Native setup is skipped entirely when neither source produced bytes.
        if (bs != null) {
            JNI.getInstance().ff96(bs, bs.length, activeCode);
        }
        // These are FLAG_HARDWARE_ACCELERATED, FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON. They are
        // set before the window is created by super.onCreate.
        this.getWindow().setFlags(16777216, 16777216);
        this.getWindow().setFlags(1024, 1024);
        this.getWindow().addFlags(128);
        super.onCreate(bundle);
        // The layout helper scales against a 720x1280 reference size.
        this.buttonIconHelper = new SplitLayoutCreator(this, 720, 1280);
        this.dialogManager = new ImageLoader(this, (byte) 25);
        SplitLayoutCreator buttonIconHelper = this.buttonIconHelper;
        buttonIconHelper.touchRunnable = new TouchScreenRunnable(this, (byte) 0);
        buttonIconHelper.attachRoot(buttonIconHelper.rootView = buttonIconHelper.buildLayout(), buttonIconHelper.themedContext);
        buttonIconHelper.rootView.addOnLayoutChangeListener(buttonIconHelper.layoutListener);
        ViewGroup rootView = buttonIconHelper.rootView;
        this.setContentView(new ContentLayout(this, rootView));
        InnerTube.getInstance().checkDynamicPluginUpdateInMainScreen("TouchScreenV2PortraitActivity");
        // Stream 3 is STREAM_MUSIC, so the hardware volume keys control music playback.
        this.setVolumeControlStream(3);
        this.initialize();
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

        this.preferences = PreferenceManager.getDefaultSharedPreferences(ElveRioPlayerApplication.appContext);
        this.currentKeyboardIndex = StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_keyboard");
        this.lastVolumeStep = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_play_random");
        // -1 marks a first run with no saved choice. The default is written once and then read
        // back below.
        if (this.lastVolumeStep == -1) {
            if (ElveRioPlayerApplication.nhacMoiMode) {
                StringUtils2.setIntPref(2, ElveRioPlayerApplication.appContext, "key_play_random");
                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", "NhacMoi");
            } else {
                StringUtils2.setIntPref(1, ElveRioPlayerApplication.appContext, "key_play_random");
            }
        }

        // The setting is re-read so the value written on first run is the one used.
        this.lastVolumeStep = StringUtils2.getIntPref(1, ElveRioPlayerApplication.appContext, "key_play_random");
        this.hasQueuedSongs = this.lastVolumeStep > 0;
        String randomSource;
        String currentKeyword;
        // Mode 2 wraps the keyword in slashes, for example "abc" becomes "/abc/". Modes above 2
        // normalize it as a title. An empty keyword demotes the mode to 1.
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

        // In NhacMoi mode with random play on and no source, mode 2 with "/NhacMoi" is forced and
        // saved.
        if (this.hasQueuedSongs && ElveRioPlayerApplication.nhacMoiMode && StringUtils2.isNullOrEmpty(randomSource)) {
            this.lastVolumeStep = 2;
            this.currentSource = "/NhacMoi";
            StringUtils2.setIntPref(2, ElveRioPlayerApplication.appContext, "key_play_random");
            StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", "NhacMoi");
        }

        ElveRioPlayerApplication.scoringEnabled = this.preferences.getBoolean("scoring", false);
        this.preferences.edit().putBoolean("play_random", this.hasQueuedSongs);
        this.preferences.edit().putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled);
        this.preferences.edit().commit();
        ElveRioPlayerApplication.hotspotName = this.preferences.getString("hotspot_name", "KARAOKE");
        ElveRioPlayerApplication.hotspotPassword = this.preferences.getString("hotspot_password", "12345678");
        ElveRioPlayerApplication.hotspotEnabled = true;
        // An empty saved name falls back to "SKPLAYER" for the SSID.
        if (StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.hotspotSsid = this.preferences.getString("hotspot_name", "SKPLAYER"))) {
            ElveRioPlayerApplication.hotspotSsid = "SKPLAYER";
        }

        this.pendingCount = 0;
        this.loadAttempts = 0;
        this.pageIndex = 0;
        this.errorCount = 0;
        this.frameCount = 20;

        try {
            // One frame per 30 MB of free storage, for example 600 MB gives 20. On error the
            // default of 20 stays.
            long availableMb = DeviceUtils.getAvailableStorageMb(StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath());
            this.frameCount = (int) (availableMb / 30L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // At least 2 frames are kept, even when storage is nearly full.
        if (this.frameCount < 2) {
            this.frameCount = 2;
        }

        this.failCount = 0;
        this.skipCount = 1000000;
        ElveRioPlayerApplication.playedCount = 0;
        this.isLoaded = false;
        ElveRioPlayerApplication.playerState = 0;
        this.hasStarted = false;
        // Both limits start at the device maximum for STREAM_MUSIC.
        ElveRioPlayerApplication.streamMaxVolume = ElveRioPlayerApplication.maxVolume = this.audioManager.getStreamMaxVolume(3);
        int maxVolumeSetting = StringUtils2.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_max_volume");
        if (maxVolumeSetting > 0) {
            ElveRioPlayerApplication.maxVolume = maxVolumeSetting;
            // On devices whose stream maximum is 75, a setting of 100 maps to 75 and any other
            // value is scaled to 80 percent, for example 50 becomes 40.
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
        // The default volume is the stream maximum times the default ratio, truncated.
        ElveRioPlayerApplication.currentVolume = (int) (ElveRioPlayerApplication.streamMaxVolume * ElveRioPlayerApplication.defaultVolumeRatio);
        int defaultVolumeSetting = StringUtils2.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_default_volume_2");
        if (defaultVolumeSetting > 0) {
            ElveRioPlayerApplication.currentVolume = defaultVolumeSetting;
            // The same 75-step mapping applies to the saved default volume, for example 60 becomes
            // 48.
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                if (defaultVolumeSetting == 100) {
                    ElveRioPlayerApplication.currentVolume = 75;
                } else {
                    ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.currentVolume * 80 / 100;
                }
            }
        }

        // The start volume never exceeds the configured maximum.
        if (ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.maxVolume) {
            ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.maxVolume;
        }

        ElveRioPlayerApplication.savedVolume = ElveRioPlayerApplication.currentVolume;

        // The volume step is 1 up to a maximum of 20, 2 from 21 to 50, 5 above 50, and 8 when the
        // maximum is exactly 75.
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

        // The music stream starts muted. The computed volume is applied later.
        this.audioManager.setStreamVolume(3, 0, 0);
        this.isRefreshing = false;

        try {
            // If the server socket cannot be opened, playbackController stays unstarted and
            // startup continues.
            this.playbackController = new HttpServerThread(handler);
            this.playbackController.start();
        } catch (IOException e) {
        }

        ElveRioPlayerApplication.audioReady = true;

        try {
            String ip = StringUtils2.getAnyIpv4Address();
            if (!StringUtils2.isNullOrEmpty(ip)) {
                ElveRioPlayerApplication.ipAddress = ip;
                ElveRioPlayerApplication.ipSuffix = Integer.parseInt(ip.substring(ip.lastIndexOf(46) + 1)) + 1;
            } else {
                ElveRioPlayerApplication.ipAddress = StringUtils2.getPrivateIpv4Address();
            }
        } catch (Exception e) {
            ElveRioPlayerApplication.ipSuffix = 0;
            e.printStackTrace();
        }

        try {
            this.keyHandler = new ConnectionCache((byte) 1);
        } catch (IOException e) {
        }
        this.dialogHelper = new ImageLoader((byte) 2);
        (new ActivityCleanupThread(this)).start();
        Thread thread=new PriorityThread((byte) 8);
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();

        // The local tab is shown before the display and presentation setup below.
        this.showLocalTab();
        if (this.hasQueuedSongs) {
            JNI.getInstance().ff63(this.lastVolumeStep, this.currentSource);
        }
        DisplayManager displayManager = (DisplayManager) this.getSystemService("display");
        Display[] displays = displayManager.getDisplays();

        int index;
        for (index = 0; index < displays.length; ++index) {
            Log.d("SMART_KARAOKE_PLAYER", StringUtils.buildPrefix("Display ", index, ": ").append(displays[index].getName()).append(" - ").append(displays[index].getDisplayId()).toString());
        }

        Display display;
        Point point;
        if (displays.length != 0) {
            display = displays[0];
            point = new Point();
            display.getSize(point);
            this.screenWidth = point.x;
            index = point.y;
            // The first display is taken as the main screen, and its size goes to the player.
            this.playerController.mainWidth = this.screenWidth;
            this.playerController.mainHeight = index;
            if (displays.length > 1) {
                // Normally the last display is the secondary one. The listed models on SDK 30 use
                // display 1 instead.
                index = displays.length - 1;
                if (DeviceInfo2.getInstance().model.equalsIgnoreCase("rk3576_haimei") || (DeviceInfo2.getInstance().model.equalsIgnoreCase("A22") || DeviceInfo2.getInstance().model.equalsIgnoreCase("C_HT3568") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_PlusVIP") || DeviceInfo2.getInstance().model.equalsIgnoreCase("Okara_m15i")) && StringUtils2.SDK_LEVEL == 30) {
                    index = 1;
                }

                display = displays[index];
                point = new Point();
                display.getSize(point);
                index = point.x;
                int height = point.y;
                this.playerController.secondaryWidth = index;
                this.playerController.secondaryHeight = height;

                // If the presentation fails to show, playback falls back to the main screen and
                // mainView stays null, so every later use is null-checked.
                boolean presentationShown = true;
                try {
                    this.mainView = new PlayerHud(this, this, display);
                    this.mainView.show();
                } catch (RuntimeException e) {
                    Log.w("SMART_KARAOKE_PLAYER", "Failed to show main presentation", e);
                    this.fallBackToMainScreen(true);
                    this.mainView = null;
                    presentationShown = false;
                }

                if (presentationShown) {
                    PlayerHud mainView;
                    // When resuming, the local surface is hidden and the presentation shows the
                    // current song info.
                    if (this.isResumePending) {
                        this.hideSurface();
                        mainView = this.mainView;
                        if (mainView != null) {
                            mainView.showSong(ElveRioPlayerApplication.buildPresentationInfo(this));
                        }
                    } else {
                        KaraokeVideoPlayer player = this.playerController;
                        // The secondary surface is attached only when the main surface is visible
                        // and the secondary one is not, which avoids attaching it twice.
                        if (player.surfaceView != null && player.surfaceView.getVisibility() == View.VISIBLE && player.secondarySurfaceView != null && player.secondarySurfaceView.getVisibility() != View.VISIBLE) {
                            player.attachSecondarySurface();
                        }
                    }
                }
            }
        }

        // Session mode 0 or a forced refresh shows the local tab a second time, after the
        // presentation has been created.
        if (ElveRioPlayerApplication.sessionMode == 0 || ElveRioPlayerApplication.forceRefresh) {
            this.showLocalTab();
        }
        // A non-empty queue resumes it after 3 s. Otherwise remote start, retry, random load or
        // the empty prompt is chosen.
        if (((LinkedList) PlaylistManager.getState().queue).size() > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(1042), 3000L);
        } else if (!ElveRioPlayerApplication.demoMode && !ElveRioPlayerApplication.nhacMoiMode) {
            // Remote start runs only once per process, guarded by remoteStarted, and only when a
            // code exists.
            if (ElveRioPlayerApplication.pendingRemote && !ElveRioPlayerApplication.remoteStarted && !StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.remoteCode)) {
                ElveRioPlayerApplication.remoteStarted = true;
                this.loadingProgress.setVisibility(View.VISIBLE);
                handler.sendMessageDelayed(handler.obtainMessage(1018), ElveRioPlayerApplication.retryDelayMs);
            } else if (!ElveRioPlayerApplication.offlineMode && ElveRioPlayerApplication.queueCount >= 1 || SoundCloudCatalog.getSecondary().items.size() <= 0) {
                // With fewer than 2 queued items, a positive native count and random play on, a
                // random load is scheduled after 3 s.
                if (ElveRioPlayerApplication.queueCount < 2 && JNI.getInstance().ff82() > 0 && this.hasQueuedSongs) {
                    this.loadingProgress.setVisibility(View.VISIBLE);
                    if (this.mainView != null) {
                        this.mainView.showLoading();
                    }

                    handler.sendMessageDelayed(handler.obtainMessage(1021), 3000L);
                } else {
                    if (this.mainView != null && ElveRioPlayerApplication.getNowPlaying() != null) {
                        this.mainView.showSong(ElveRioPlayerApplication.getNowPlaying());
                    }

                    // Message 2003 is removed before it is re-sent, so only one empty-queue timer
                    // is pending.
                    handler.removeMessages(2003);
                    handler.sendMessageDelayed(handler.obtainMessage(2003), ElveRioPlayerApplication.emptyDelayMs);
                    if (this.mainView != null) {
                        this.mainView.showMessage(0, this.getString(com.elverio.playerpro.R.string.please_select_song));
                    }
                }
            } else {
                // A retry is counted in failCount each time message 1018 is scheduled from this
                // path.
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

        // Message 2000 is scheduled after 2 minutes only when online.
        if (!ElveRioPlayerApplication.offlineMode) {
            handler.sendMessageDelayed(handler.obtainMessage(2000), 120000L);
        }

        handler.sendMessageDelayed(handler.obtainMessage(2004), ElveRioPlayerApplication.updateCheckIntervalMs);
        handler.sendMessageDelayed(handler.obtainMessage(2005), ElveRioPlayerApplication.keepAliveIntervalMs);
        Analytics.getInstance().getClass();
        Analytics.track("wo");
        handler.sendMessageDelayed(handler.obtainMessage(1044), 2000L);
        // The hub client connects only when QR remote is enabled or a remote session id already
        // exists. Its callbacks run on the main looper.
        if (this.preferences.getBoolean("remote_qr", false) || !StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.remoteSessionId)) {
            Looper mainLooper = Looper.getMainLooper();
            Handler clientHandler = new Handler(mainLooper);
            this.playerHubClient = new PlayerHubClient("", clientHandler);
            this.playerHubClient.addListener(this);
            this.playerHubClient.connectAsync();
        }

    }

}
