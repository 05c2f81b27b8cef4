package com.elverio.playerpro;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import unnamed.ActivityMessageHandler;
import unnamed.ByteCodec;
import unnamed.DeviceUtils;
import unnamed.PlaybackListener;
import unnamed.LyricsView2;
import unnamed.RowGridFragment;
import unnamed.YouTubeStartWatchdog;
import unnamed.PlaylistManager;
import unnamed.ImageLoader;
import unnamed.PlaylistModel;
import unnamed.Logger2;
import unnamed.HttpServerThread;
import unnamed.BaseComponent;
import unnamed.ConnectionCache;
import unnamed.ActionClickListener2;
import unnamed.RoomControl;
import unnamed.StringUtils;
import unnamed.CryptoReflectionUtils;
import unnamed.MainActivityTask2;
import unnamed.RowClickListener;
import unnamed.PriorityThread;
import unnamed.KaraokeReceiver;
import unnamed.BackStackTransaction;
import unnamed.ActivityCleanupThread;
import unnamed.DeviceInfo2;
import unnamed.AppUtils;
import unnamed.SoundCloudCatalog;
import unnamed.ActivityHost;

/**
 * Main playback screen: it resolves language, key, play mode, volume and paths at startup, then
 * drives playback through delayed uiHandler messages.
 */
public class MainActivity extends ActivityHost implements PlaybackListener, View.OnClickListener, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, PlayerHubListener {


    public AudioManager audioManager;
    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;
    public String volumeLabel;

    public boolean isQ100Device;
    public final ActionClickListener2 eventHandler = new ActionClickListener2(this, (byte) 2);

    public SharedPreferences defaultPrefs;

    public KaraokeReceiver commandReceiver;

    public boolean isMicEnabled;

    public int retryDelay;

    public int checkSongIndex;

    public boolean isActivityPaused;

    public boolean audioRoutingSet;


    public HttpServerThread audioFocusHelper;
    public ConnectionCache cacheManager;
    public ImageLoader mediaFetcher;
    public byte volumeStep;
    public byte brightnessStep;

    public boolean downloadingNonstop;
    public AppCompatTextView artistText, titleText, errorText, keyLabel;

    public ProgressBar progressBar;

    public LyricsView2 playlistView;
    public boolean focusInList;

    public String[] pendingArgs;

    public int imageTimeout;

    public int skipCount;

    public int hintCounter;
    public int nonstopPlayCount, adCount, dayCountback;

    public int currentIndex2, currentSongId2, lastPlaylistIndex;
    public int playRandomMode; // 0 = off, 2 = keyword used as a folder, other values above 1 = normalized keyword

    public ActivityMessageHandler uiHandler;
    public String currentVideoPath, currentPath;
    public PlayerHubClient hubClient;

    public boolean autoPlayEnabled;
    public String currentSongName;
    public boolean isPaused;
    public boolean flagTwo;
    public boolean isPlayingLocal;
    public boolean isDownloading;
    public boolean isBusy;
    public boolean errorLogEnabled;
    public StringBuffer inputBuffer;


    @Override
    public final void onCreate(Bundle savedInstanceState) {


        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration myConfig = resources.getConfiguration();
        String[] stringTable = AppUtils.stringTable;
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

        // The encoded key is loaded from sp.txt only when the application holds none yet.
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
        // The native call runs only with key bytes; if both sources fail, it is skipped.
        if(keyc!=null) {
            JNI.getInstance().ff96(keyc, keyc.length, activeCode);
        }


        // Fullscreen and keep-screen-on flags are set before super.onCreate and setContentView;
        // the system UI flags are applied after.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);


        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);



        setContentView(BaseComponent.createContentView(this, ElveRioPlayerApplication.layoutStyle, false));
        // The fragment is added only when none is attached, so recreating the activity does not
        // stack a second grid.
        if (getHostFragmentManager().findFragmentById(R.id.searchResultFragment) == null) {
            PlaylistModel fragmentManager = getHostFragmentManager();
            BackStackTransaction backStackTransaction = new BackStackTransaction(fragmentManager);
            backStackTransaction.doAddOp(R.id.searchResultFragment, new RowGridFragment(), null, 1);
            // If the transaction is already marked for the back stack, onCreate returns here, and
            // all setup below is skipped.
            if (backStackTransaction.addToBackStack) {
                Logger2.reportError("This transaction is already being added to the back stack");
                return;
            }
            backStackTransaction.allowAddToBackStack = false;
            backStackTransaction.manager.enqueueAction(backStackTransaction, false);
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
        // with the default keyword in skPlayerMode, otherwise 1. The read below then uses 1 as its
        // fallback.
        if(playRandomMode == -1) {
            if(ElveRioPlayerApplication.skPlayerMode) {
                AppUtils.setIntPref(2, this, "key_play_random");
                AppUtils.setStringPref(this, "key_play_random_keyword", "NhacMoi");
            } else {
                AppUtils.setIntPref(1, this, "key_play_random");
            }
        }

        playRandomMode = getSharedPreferences("smart_karaoke_player", MODE_PRIVATE).getInt("key_play_random", 1);


        // autoPlayEnabled is taken from the stored mode before the keyword check, so a mode reset
        // to 1 below for a missing keyword still leaves autoplay on.
        autoPlayEnabled = playRandomMode>0;

        currentSongName = "";
        if(playRandomMode>1) {
            String keyword = AppUtils.getStringPref(this, "key_play_random_keyword");
            if(!AppUtils.isNullOrEmpty(keyword)) {
                if(playRandomMode==2) {
                    // Mode 2 treats the keyword as a folder, so "abc" becomes "/abc/"; higher
                    // modes use the normalized title instead.
                    currentSongName = CryptoReflectionUtils.concat("/", keyword, "/");
                }else {
                    currentSongName = AppUtils.normalizeTitle(keyword);
                }
            }else {
                playRandomMode = 1;
            }
        }

        if(autoPlayEnabled && ElveRioPlayerApplication.skPlayerMode) {
            if(AppUtils.isNullOrEmpty(currentSongName)) {

                playRandomMode = 2;
                // skPlayerMode always needs a keyword, so the default folder is forced and saved.
                // This value has no trailing slash, unlike the one built from a stored keyword.
                currentSongName = "/NhacMoi";
                AppUtils.setIntPref(2, this, "key_play_random");
                AppUtils.setStringPref(this, "key_play_random_keyword", "NhacMoi");
            }
        }

        ElveRioPlayerApplication.scoringEnabled = defaultPrefs.getBoolean("scoring", false);

        // Resolved values are written back to the default preferences; commit writes synchronously
        // before onCreate continues.
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putBoolean("play_random", autoPlayEnabled);
        editor.putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled);
        editor.commit();

        ElveRioPlayerApplication.hotspotName = defaultPrefs.getString("hotspot_name", "KARAOKE");
        ElveRioPlayerApplication.hotspotPassword = defaultPrefs.getString("hotspot_password", "12345678");
        ElveRioPlayerApplication.hideRemoteInfo = defaultPrefs.getBoolean("hide_remote_info", false);

        // playerName reads the same "hotspot_name" key as hotspotName but with a different
        // default. An empty stored value also falls back to "SKPLAYER".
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


        retryDelay = 20;
        try {
            long availableMB = DeviceUtils.getAvailableStorageMb(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath());
            // retryDelay grows with free storage: 900 MB gives 30, and 30 MB gives 1, which is
            // raised to 2. If the storage query throws, the initial 20 is kept.
            retryDelay = (int)(availableMB / 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(retryDelay < 2) retryDelay = 2;


        skipCount = 0;
        imageTimeout = 1000000;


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


        if (ElveRioPlayerApplication.elveRioMode || ElveRioPlayerApplication.skPlayerMode) {
            isPlayingLocal = true;
            currentVideoPath = StringUtils.appendBoth(new StringBuilder(), ElveRioPlayerApplication.localServerPath, "skplayer.mkv");
            pendingArgs = null;
        }

        // An empty currentVideoPath turns local playback off; a set path clears pendingArgs.
        if(AppUtils.isNullOrEmpty(currentVideoPath)) {
            isPlayingLocal = false;
        }else {
            pendingArgs = null;
        }


        File mFile = AppUtils.isBlank(currentVideoPath) ? null : new File(currentVideoPath);
        if(mFile==null || !mFile.exists() || !mFile.isFile()) {
            isPlayingLocal = false;

            // When the local video file is missing, pendingArgs is built from the native entry
            // list. Only names ending in ".s4k" are kept, in native order; if none match,
            // pendingArgs stays null.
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
                        if (ElveRioPlayerApplication.elveRioMode) {
                            // A leading '#' marks a name relative to the server root: the '#' is
                            // dropped and the rest goes after localServerPath.
                            if (fileName.charAt(0) == '#') {
                                fileName = StringUtils.appendSuffixFrom(new StringBuilder(), ElveRioPlayerApplication.localServerPath, fileName, 1);
                            } else {
                                int pos = fileName.indexOf("/elverio/");
                                fileName = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.localServerPath, pos, 14, fileName);
                            }
                        }
                        if (ElveRioPlayerApplication.skPlayerMode) {
                            // Names starting with "http" pass through unchanged; only local names
                            // are rebased onto localServerPath.
                            if (fileName.startsWith("http")) {
                                // remote URLs are kept as they are

                            } else if (fileName.charAt(0) == '#') {
                                fileName = StringUtils.appendSuffixFrom(new StringBuilder(), ElveRioPlayerApplication.localServerPath, fileName, 1);
                            } else {
                                if(fileName.contains("/SKPLAYER/")) {
                                    int pos = fileName.indexOf("/SKPLAYER/");
                                    fileName = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.localServerPath, pos, 10, fileName);
                                }else if(fileName.contains("KaraokeAndroid4K")) {
                                    int pos = fileName.indexOf("/KaraokeAndroid4K/");
                                    fileName = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.localServerPath, pos, 18, fileName);
                                }else {
                                    int pos = fileName.indexOf("/KaraokeAndroid/");
                                    fileName = StringUtils.appendSubstringRange(new StringBuilder(), ElveRioPlayerApplication.localServerPath, pos, 16, fileName);
                                }
                            }
                        }

                        pendingArgs[runtIdx] = fileName;
                    }
                }
            }
        }


        if (ElveRioPlayerApplication.smbMode) {
            currentPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/smb_nonstop.mkv");
        } else {
            currentPath = StringUtils.appendBoth(new StringBuilder(), ElveRioPlayerApplication.localServerPath, "nonstop.mkv");
        }
        // currentPath is null whenever no nonstop file exists at the chosen location.
        if (!new File(currentPath).exists()) {
            currentPath = null;
        }

        if (ElveRioPlayerApplication.nonstopDownloadEnabled && AppUtils.isNullOrEmpty(currentPath)) {
            currentPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/nonstop.mkv");

            if (new File(currentPath).exists()) {
                // An existing nonstop file is refreshed (task mode 3) only when the saved version
                // is below the current one and a URL is set. A missing file starts a first
                // download (task mode 2).
                int backgroundVersion = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_nonstop_background_url_version");
                if (backgroundVersion < ElveRioPlayerApplication.nonstopBackgroundVersion && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.nonstopBackgroundUrl)) {
                    // downloadingNonstop suppresses the 2001 message scheduled later in onCreate.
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
        if (AppUtils.sdkLevel == 17 && DeviceInfo2.getInstance().model.toLowerCase().startsWith("smk")) {
            try {
                // waitFor blocks the main thread until setprop exits; this applies only to API 17
                // devices whose model starts with "smk".
                Runtime.getRuntime().exec("setprop audio.routing 2").waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioManager.setParameters("audio_devices_out_active=AUDIO_CODEC");
        }

        ElveRioPlayerApplication.systemMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ElveRioPlayerApplication.maxVolume = ElveRioPlayerApplication.systemMaxVolume;

        // maxVolume is layered: system maximum, then a fixed value for the listed models, then
        // key_max_volume when it is above 0.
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
        brightnessStep = 6;



        // Example: a system maximum of 15 and a ratio of 0.5 give 7, since the cast truncates. A
        // stored key_default_volume_2 above 0 replaces this, and the result is clamped to
        // maxVolume.
        ElveRioPlayerApplication.defaultVolume = (int) (ElveRioPlayerApplication.systemMaxVolume * ElveRioPlayerApplication.defaultVolumeRatio);
        volume = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_default_volume_2");
        if (volume > 0) {
            ElveRioPlayerApplication.defaultVolume = volume;
        }
        if (ElveRioPlayerApplication.defaultVolume > ElveRioPlayerApplication.maxVolume) {
            ElveRioPlayerApplication.defaultVolume = ElveRioPlayerApplication.maxVolume;
        }
        ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.defaultVolume;
        // Step sizes: 1 up to a system maximum of 20, 2 for 21 to 50, and 5 above 50.
        volumeStep = 1;
        if (ElveRioPlayerApplication.systemMaxVolume > 20) {
            volumeStep = 2;
        }
        if (ElveRioPlayerApplication.systemMaxVolume > 50) {
            volumeStep = 5;
        }

        // The music stream starts muted, with no UI shown; currentVolume keeps the intended level.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        flagTwo = false;


        initViews();


        // uiHandler must exist before HttpServerThread, which takes it. If that thread's
        // constructor throws, audioFocusHelper stays null.
        uiHandler = new ActivityMessageHandler(this, (byte) 3);

        try {
            audioFocusHelper = new HttpServerThread(uiHandler);
            audioFocusHelper.start();
        } catch (IOException e) {
            // do nothing
        }
        RoomControl roomControl = RoomControl.getInstance();
        // A connected RoomControl gets listeners and a snapshot right away; otherwise polling
        // starts and fogListener is left to react.
        if(roomControl.connected) {
            RoomControl roomControl2 = RoomControl.getInstance();
            roomControl2.commandListener = new YouTubeStartWatchdog(this);
            roomControl2.sceneListener = new YouTubeStartWatchdog(this);

            pushSnapshotToRemotes();
        }else {
            roomControl.fogListener = new RowClickListener(this);
            roomControl.startPolling();
        }

        ElveRioPlayerApplication.mainActivityStarted = true;

        try {
            String ipv4 = AppUtils.getAnyIpv4Address();
            if (!AppUtils.isNullOrEmpty(ipv4)) {
                ElveRioPlayerApplication.localIpAddress = ipv4;
                // nextHostIndex is the last octet plus one, so an address ending in .20 gives 21.
                // Any parse failure resets it to 0.
                int lastIdx = ipv4.lastIndexOf('.');
                ipv4 = ipv4.substring(lastIdx+1);
                ElveRioPlayerApplication.nextHostIndex = Integer.parseInt(ipv4) + 1;
            }else {
                ElveRioPlayerApplication.localIpAddress = AppUtils.getPrivateIpv4Address();
            }
        } catch (Exception e) {
            ElveRioPlayerApplication.nextHostIndex = 0;
            e.printStackTrace();
        }



        try {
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


        // The native side gets the mode and keyword before any startup message is scheduled.
        if (autoPlayEnabled) {
            JNI.getInstance().ff63(playRandomMode, currentSongName);
        }

        // Startup order: a non-empty playlist first, then the startup video, then the secondary
        // catalog, then the native list with autoplay, and otherwise the idle screen.
        if (((LinkedList) PlaylistManager.getInstance().items).size() > 0) {
            // priority to playlist
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4042), 3000);
        } else if (ElveRioPlayerApplication.elveRioMode || ElveRioPlayerApplication.skPlayerMode) {
            if (ElveRioPlayerApplication.startupVideoEnabled && !ElveRioPlayerApplication.startupVideoStarted && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.startupVideoUrl)) {
                // startupVideoStarted is static on the application, so the startup video plays at
                // most once per process, even if the activity is recreated.
                ElveRioPlayerApplication.startupVideoStarted = true;
                audioFocusHelper.reset();
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4018), ElveRioPlayerApplication.startupDelay);
            } else if (ElveRioPlayerApplication.startupPlayMode < 1 && SoundCloudCatalog.getSecondary().items.size() > 0) {
                // Here skipCount rises only when the native list is non-empty and autoplay is on;
                // the branch for other modes always increments it.
                if (JNI.getInstance().ff82() > 0 && autoPlayEnabled) {
                    skipCount++;
                }
                progressBar.setVisibility(View.VISIBLE);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4018), ElveRioPlayerApplication.startupDelay);
            } else if (ElveRioPlayerApplication.startupPlayMode < 2 && JNI.getInstance().ff82() > 0 && autoPlayEnabled) {
                progressBar.setVisibility(View.VISIBLE);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4021), 3000);
            } else {
                if (ElveRioPlayerApplication.getDefaultBackground() != null) {
                    setBackgroundBitmap(ElveRioPlayerApplication.getDefaultBackground()); // show the default background image
                }

                // Any pending 2003 is removed first, so only one idle timer is queued.
                uiHandler.removeMessages(2003);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleDelay);

                showMessage(0, getString(R.string.please_select_song));
            }
        } else {
            if (ElveRioPlayerApplication.startupVideoEnabled && !ElveRioPlayerApplication.startupVideoStarted && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.startupVideoUrl)) {
                ElveRioPlayerApplication.startupVideoStarted = true;
                audioFocusHelper.reset();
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





        if (!ElveRioPlayerApplication.hideRemoteInfo) {
            if (uiHandler != null) {
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4025), 5000);
            }
        }
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4039), 5000);

        if (!downloadingNonstop) {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2001), 5000);
        }

        // The 2000 message fires after two minutes, and never in smbMode.
        if (!ElveRioPlayerApplication.smbMode) {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2000), 120000);
        }


        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2004), ElveRioPlayerApplication.qrLogoDelay);
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2005), ElveRioPlayerApplication.extraImageDelay);



        // Using Player Hub mode
        boolean roomControlEnabled = defaultPrefs.getBoolean("remote_qr", false);
        // The hub client is created when remote_qr is on or a player hub id is set. Its handler is
        // on the main looper, so listener callbacks arrive on the UI thread.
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

        // On TIRAMISU and later a receiver flag is passed; 2 is Context.RECEIVER_EXPORTED, so
        // other apps can send these three actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commandReceiver, filter, 2);
        } else {
            registerReceiver(commandReceiver, filter);
        }
    }

}
