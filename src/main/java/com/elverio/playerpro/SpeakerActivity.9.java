package com.elverio.playerpro;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Locale;

import karaoke.AppCache;
import karaoke.SuggestionSource;
import karaoke.PlayerControls;
import unnamed.SongItem;
import karaoke.ErrorReporter;
import karaoke.SessionManager;
import unnamed.PlaybackListener;
import karaoke.MediaLoader;
import karaoke.PlaybackEngine;
import karaoke.DownloadManager;
import karaoke.PlayerPanel;
import unnamed.TimeoutTask;

/**
 * Activity that drives playback, the on-screen panels, the control server on CONTROL_PORT and the
 * background tasks; most timed work runs as numbered messages on messageHandler.
 */
public class SpeakerActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener, SurfaceHolder.Callback, PlaybackController.PlaybackListener {
    private static final int CONTROL_PORT = 6789;
    private static final int VIDEO_SURFACE_OFFSET_Y = 100;

    private int currentId;
    private karaoke.PlaybackTimer activeStream;
    private int qualityIndex;
    private karaoke.QueueRefresher deviceInfo;
    private TimeoutTask primaryChannel;
    private boolean restartPending;
    private TimeoutTask audioStream;
    private boolean autoScroll;
    private MediaLoader audioStream2;
    private MediaLoader audioDecoder;
    private karaoke.ProgressTracker downloadTask;
    private karaoke.ProgressTracker progressTrackerB;
    private PrefetchTask itemLoadTask;
    private WatchPageTask pageTask;
    private MediaDownloadTask downloadTask2;
    private SongDownloadTask backgroundTask;
    private boolean keepAlive;
    private AppCompatTextView timeLabel;
    private boolean autoAdvance;
    private PlaybackEngine playerController;
    private boolean karaokeMode;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private boolean busy2;
    private View overlayView;
    private AudioManager audioManager;
    private SharedPreferences preferences;
    private PlayerControls playbackController;
    private karaoke.PlayerLock fileCache;
    private karaoke.ItemLoadTask dataSource;
    private int surfaceWidth;
    private int sampleRate;
    private int videoHeight;
    private int deleteCount;
    private int pageNumber;
    private boolean playRandom;
    private boolean finishing;
    private int randomMode;
    private PlayerPanel display;
    private GridView gridView2;
    private String randomKeyword;
    private String downloadMessage;
    private boolean searchVisible;
    private long lastActionTime;
    private String currentSongPath;
    private String currentTitle;
    private List selectedSongs;
    private boolean downloading;
    private boolean fetchInProgress;
    private boolean audioRequested;
    private ProgressBar progressBar;
    private int retryCount;
    private boolean syncStarted;

    /**
     * Background thread that closes a writer over System.out, ignoring an IOException from that,
     * and then runs ResourceReleaser.
     */
    public class ReleaseThread extends Thread {
        public ReleaseThread() {
            // Priority 5 is Thread.NORM_PRIORITY.
            setPriority(5);
        }

        @Override
        public void run() {
            OutputStreamWriter writer = new OutputStreamWriter(System.out);
            try {
                writer.close();
            } catch (IOException e) {
            } catch (Throwable e) {
                throw e;
            }
            new karaoke.ResourceReleaser().release();
        }
    }

    /**
     * Downloads the watch page for one video id into the cache directory as "<id>.html".
     */
    public class WatchPageTask extends AsyncTask {
        private boolean running;

        /**
         * Only ids[0] is used. The mirror host is used when useMirrorHost is set, otherwise
         * youtube.com.
         */
        protected Void fetchPage(String... ids) {
            running = true;
            String mirrorUrl = JNI.getInstance().ff126().substring(0, 21) + "/watch?v=" + ids[0];
            karaoke.StringUtils.downloadPage(!ElveRioPlayerApplication.useMirrorHost ? "https://youtube.com/watch?v=" + ids[0] : mirrorUrl,
                    ElveRioPlayerApplication.cacheDirPath + ids[0] + ".html", AppCache.getInstance().getCookies(), ElveRioPlayerApplication.pageRequestOptions);
            return null;
        }

        /**
         * Only clears the running flag; nothing shown reads the flag, so a download already
         * started still runs to the end.
         */
        public void cancelTask() {
            running = false;
        }

        protected void onPageFetched(Void result) {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onPageFetched((Void) result);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Stays true for this whole class, so onDestroy ends by killing the process.
        this.finishing = true;
        this.restartPending = false;
        this.autoScroll = true;
        this.searchVisible = false;
        this.currentSongPath = "";
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        int language = karaoke.StringUtils.getInt(this, "key_language", 0);
        if (language == 0) {
            // The system language is used, so the stored language override is dropped.
            File file = new File(karaoke.StringUtils.getStorageDir(ElveRioPlayerApplication.getInstance()).getAbsolutePath()
                    + "/com.elverio/language.txt");
            if (file.exists()) {
                file.delete();
            }
        }
        // Only a stored language of 1 selects English explicitly; the locale is applied to the
        // resources before any string is read below.
        configuration.locale = new Locale(language == 1 ? "en" : "");
        resources.updateConfiguration(configuration, displayMetrics);
        this.currentTitle = getString(2132017707);
        // The bytes and active code go to the native layer only when a password could be read;
        // with null, that call is skipped.
        byte[] readPasswordBytes = readPasswordBytes();
        int activeCode = karaoke.StringUtils.getInt(this, "key_active_code", 0);
        if (readPasswordBytes != null) {
            JNI.getInstance().ff96(readPasswordBytes, readPasswordBytes.length, activeCode);
        }
        // Hardware acceleration, full screen and keep the screen on.
        getWindow().setFlags(16777216, 16777216);
        getWindow().setFlags(1024, 1024);
        getWindow().addFlags(128);
        // The window flags are set before super.onCreate and setContentView so they are in place
        // when the content is built.
        super.onCreate(bundle);
        setContentView(2131623970);
        setVolumeControlStream(3);
        initViews();
        this.wifiManager = (WifiManager) ElveRioPlayerApplication.getInstance().getApplicationContext().getSystemService("wifi");
        this.connectivityManager = (ConnectivityManager) ElveRioPlayerApplication.getInstance().getSystemService("connectivity");
        AudioManager audioManager = (AudioManager) ElveRioPlayerApplication.getInstance().getSystemService("audio");
        this.audioManager = audioManager;
        // Both values come from the audio output properties as decimal strings; deleteCount holds
        // the frames-per-buffer value passed to the native engine below.
        this.sampleRate = Integer.parseInt(audioManager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE"));
        this.deleteCount = Integer.parseInt(this.audioManager.getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER"));
        // The native audio engine is set up here only while the application reports it is not
        // ready yet.
        if (!ElveRioPlayerApplication.audioEngineReady) {
            JNI.getInstance().ff01(this.deleteCount, true, 0.98f, 0.95f, 0.98f, karaoke.StringUtils.getStorageDir(ElveRioPlayerApplication.getInstance()).getAbsolutePath() + "/com.elverio/", this.sampleRate);
        }
        this.preferences = PreferenceManager.getDefaultSharedPreferences(ElveRioPlayerApplication.getInstance());
        // -1 means no random-play mode has been stored yet, so a default is written: mode 2 with
        // the "NhacMoi" keyword when new songs are the default, else mode 1.
        int N = karaoke.StringUtils.getInt(ElveRioPlayerApplication.getInstance(), "key_play_random", -1);
        this.randomMode = N;
        if (N == -1) {
            if (ElveRioPlayerApplication.newSongsDefault) {
                karaoke.StringUtils.putInt(ElveRioPlayerApplication.getInstance(), "key_play_random", 2);
                karaoke.StringUtils.putString(ElveRioPlayerApplication.getInstance(), "key_play_random_keyword", "NhacMoi");
            } else {
                karaoke.StringUtils.putInt(ElveRioPlayerApplication.getInstance(), "key_play_random", 1);
            }
        }
        // Read again after the default may have been written; 0 turns random play off, and any
        // positive value turns it on.
        int N2 = karaoke.StringUtils.getInt(ElveRioPlayerApplication.getInstance(), "key_play_random", 1);
        this.randomMode = N2;
        this.playRandom = N2 > 0;
        // Modes above 1 need a keyword; an empty one drops back to mode 1 with no keyword.
        if (N2 > 1) {
            String T = karaoke.StringUtils.getString(ElveRioPlayerApplication.getInstance(), "key_play_random_keyword");
            this.randomKeyword = T;
            if (karaoke.StringUtils.isEmpty(T)) {
                this.randomKeyword = "";
                this.randomMode = 1;
            } else if (this.randomMode == 2) {
                // Mode 2 wraps the keyword in slashes, e.g. "NhacMoi" becomes "/NhacMoi/"; other
                // modes above 2 use the normalized keyword.
                this.randomKeyword = "/" + this.randomKeyword + "/";
            } else {
                this.randomKeyword = karaoke.StringUtils.normalizeKeyword(this.randomKeyword);
            }
        } else {
            this.randomKeyword = "";
        }
        // When random play is on with no keyword and new songs are the default, mode 2 is forced
        // and persisted. This keyword is "/NhacMoi" without the trailing slash.
        if (this.playRandom && ElveRioPlayerApplication.newSongsDefault && karaoke.StringUtils.isEmpty(this.randomKeyword)) {
            this.randomMode = 2;
            this.randomKeyword = "/NhacMoi";
            karaoke.StringUtils.putInt(ElveRioPlayerApplication.getInstance(), "key_play_random", 2);
            karaoke.StringUtils.putString(ElveRioPlayerApplication.getInstance(), "key_play_random_keyword", "NhacMoi");
        }
        ElveRioPlayerApplication.scoringEnabled = this.preferences.getBoolean("scoring", false);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("play_random", this.playRandom);
        editor.putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled);
        // commit writes synchronously, so both flags are stored before startup goes on.
        editor.commit();
        ElveRioPlayerApplication.hotspotName = this.preferences.getString("hotspot_name", "SKPLAYER");
        ElveRioPlayerApplication.hotspotPassword = this.preferences.getString("hotspot_password", "12345678");
        ElveRioPlayerApplication.preferencesLoaded = true;
        // An empty stored hotspot name falls back to "SKPLAYER" for the SSID.
        String string = this.preferences.getString("hotspot_name", "SKPLAYER");
        ElveRioPlayerApplication.hotspotSsid = string;
        if (karaoke.StringUtils.isEmpty(string)) {
            ElveRioPlayerApplication.hotspotSsid = "SKPLAYER";
        }
        initPlaybackState();
        try {
            // If the control server cannot open its port, the IOException is ignored and
            // playbackController stays null; onDestroy checks for that.
            this.playbackController = new PlayerControls(CONTROL_PORT, this.messageHandler);
            this.playbackController.start();
        } catch (IOException unused) {
        }
        ElveRioPlayerApplication.serverState = 1;
        try {
            String I = karaoke.StringUtils.getWifiIpAddress();
            if (!karaoke.StringUtils.isEmpty(I)) {
                ElveRioPlayerApplication.localIpAddress = I;
                ElveRioPlayerApplication.deviceNumber = Integer.parseInt(I.substring(I.lastIndexOf(46) + 1)) + 1;
            } else {
                ElveRioPlayerApplication.localIpAddress = karaoke.StringUtils.getFallbackAddress();
            }
        } catch (Exception e) {
            ElveRioPlayerApplication.deviceNumber = 0;
            e.printStackTrace();
        }
        try {
            this.fileCache = new karaoke.PlayerLock();
        } catch (IOException unused2) {
        }
        try {
            this.dataSource = new karaoke.ItemLoadTask();
        } catch (IOException unused3) {
        }
        new CleanupThread().start();
        new ReleaseThread().start();
        showResultsTab();
        new ThumbnailLoadTask().execute(new String[]{""});
        if (this.playRandom) {
            JNI.getInstance().ff63(this.randomMode, this.randomKeyword);
        }
        // The size of the first display sets the video area, since it may be read before any view
        // is laid out.
        Display defaultDisplay = ((DisplayManager) getSystemService("display")).getDisplays()[0];
        Point point = new Point();
        defaultDisplay.getSize(point);
        int i = point.x;
        this.surfaceWidth = i;
        // Default video height keeps 16:9 at full width, e.g. width 1920 gives 1080.
        this.videoHeight = (i * 9) / 16;
        this.pageNumber = 0;
        int i2 = point.y;
        // If the height left after the 100-pixel offset, scaled to 16:9, is wider than the screen,
        // the video keeps 16:9 and is centered vertically. For example, at 1920x1200, (1100*16)/9
        // = 1955 > 1920, so the height is 1080 and pageNumber = (1200-1080)/2 = 60. Otherwise the
        // video takes the full screen height.
        if (((i2 - VIDEO_SURFACE_OFFSET_Y) * 16) / 9 > i) {
            this.videoHeight = (i * 9) / 16;
            this.pageNumber = (i2 - this.videoHeight) / 2;
        } else {
            this.videoHeight = i2;
        }
        if (ElveRioPlayerApplication.startScreen == 0 || ElveRioPlayerApplication.openSearchOnStart) {
            showSearchTab();
        }
        this.downloadMessage = getString(2132017270).toUpperCase();
        // A non-empty play queue wins: message 142 resumes it after 3 seconds, and the other
        // startup paths are skipped.
        if (karaoke.PlayQueue.getInstance().size() > 0) {
            this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(142), 3000L);
        } else if (!ElveRioPlayerApplication.standaloneMode && !ElveRioPlayerApplication.newSongsDefault) {
            // Before startup stage 1, with saved play state, the queue is restored after
            // queueStartDelay; retryCount records that attempt.
            if (ElveRioPlayerApplication.startupStage < 1 && karaoke.PlayState.getInstance().count() > 0) {
                this.retryCount++;
                this.progressBar.setVisibility(0);
                this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(118), ElveRioPlayerApplication.queueStartDelay);
            } else if (ElveRioPlayerApplication.startupStage >= 2 || JNI.getInstance().ff82() <= 0 || !this.playRandom) {
                PlayerPanel playerPanel = this.display;
                if (playerPanel != null && ElveRioPlayerApplication.coverBitmap != null) {
                    playerPanel.showCover(ElveRioPlayerApplication.coverBitmap);
                }
                this.messageHandler.removeMessages(2003);
                this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(2003), ElveRioPlayerApplication.thankYouDelay);
                PlayerPanel playerPanel2 = this.display;
                if (playerPanel2 != null) {
                    playerPanel2.showMessage(getString(2132017571), 0);
                }
            } else {
                // Otherwise random play begins: the loading view is shown and message 121 starts
                // it after 3 seconds.
                this.progressBar.setVisibility(0);
                PlayerPanel playerPanel3 = this.display;
                if (playerPanel3 != null) {
                    playerPanel3.showLoading();
                }
                this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(121), 3000L);
            }
        } else if (ElveRioPlayerApplication.startupStage < 1 && karaoke.PlayState.getInstance().count() > 0) {
            if (JNI.getInstance().ff82() > 0 && this.playRandom) {
                this.retryCount++;
            }
            this.progressBar.setVisibility(0);
            this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(118), ElveRioPlayerApplication.queueStartDelay);
        } else if (ElveRioPlayerApplication.startupStage < 2 && JNI.getInstance().ff82() > 0 && this.playRandom) {
            this.progressBar.setVisibility(0);
            PlayerPanel playerPanel4 = this.display;
            if (playerPanel4 != null) {
                playerPanel4.showLoading();
            }
            this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(121), 3000L);
        } else {
            PlayerPanel playerPanel5 = this.display;
            if (playerPanel5 != null && ElveRioPlayerApplication.coverBitmap != null) {
                playerPanel5.showCover(ElveRioPlayerApplication.coverBitmap);
            }
            this.messageHandler.removeMessages(2003);
            this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(2003), ElveRioPlayerApplication.thankYouDelay);
            PlayerPanel playerPanel6 = this.display;
            if (playerPanel6 != null) {
                playerPanel6.showMessage(getString(2132017571), 0);
            }
        }
        // The idle check runs two minutes after start unless it is disabled.
        if (!ElveRioPlayerApplication.idleCheckDisabled) {
            this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(2000), 120000L);
        }
        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(2004), ElveRioPlayerApplication.statusCheckDelay);
        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(2005), ElveRioPlayerApplication.syncDelay);
        // Loads the suggestion list under the key "wo".
        this.selectedSongs = SuggestionSource.getInstance().load("wo");
    }

    @Override
    protected void onDestroy() {
        // Playback flags are cleared first so running tasks that check them stop taking new work.
        super.onDestroy();
        this.downloading = false;
        this.fetchInProgress = false;
        this.audioRequested = false;
        // The saved volume is both stored and restored to the music stream (3), so the device
        // leaves with the volume the app started with.
        karaoke.StringUtils.putInt(ElveRioPlayerApplication.getInstance(), "key_volume", ElveRioPlayerApplication.savedVolume);
        PlayerPanel playerPanel = this.display;
        if (playerPanel != null) {
            playerPanel.pause();
        }
        SessionManager.getInstance().release();
        this.audioManager.setStreamVolume(3, ElveRioPlayerApplication.savedVolume, 0);
        // The hotspot is turned off only if this app started it in hotspot network mode.
        if (ElveRioPlayerApplication.networkMode == 1 && ElveRioPlayerApplication.hotspotStarted) {
            disableHotspot();
        }
        JNI.getInstance().ff88();
        JNI.getInstance().ff189();
        JNI.getInstance().ff10();
        PlayerControls playerControls = this.playbackController;
        if (playerControls != null) {
            playerControls.shutdown();
        }
        SongDownloadTask songDownloadTask = this.backgroundTask;
        if (songDownloadTask != null) {
            songDownloadTask.cancelTask();
            this.backgroundTask = null;
        }
        PrefetchTask prefetchTask = this.itemLoadTask;
        if (prefetchTask != null) {
            prefetchTask.cancelTask();
            this.itemLoadTask = null;
        }
        WatchPageTask watchPageTask = this.pageTask;
        if (watchPageTask != null) {
            watchPageTask.cancelTask();
            this.pageTask = null;
        }
        MediaDownloadTask mediaDownloadTask = this.downloadTask2;
        if (mediaDownloadTask != null) {
            mediaDownloadTask.cancelTask();
            this.downloadTask2 = null;
        }
        karaoke.ClientConnection connection = ElveRioPlayerApplication.activeConnection;
        if (connection != null) {
            connection.close();
        }
        this.fileCache.close();
        this.dataSource.close();
        karaoke.CacheStore.getInstance().clear();
        // Pending messages are cancelled before messageHandler is set to null below, so no queued
        // message runs against released objects.
        cancelPendingMessages();
        this.playerController.release();
        this.messageHandler = null;
        DownloadManager.getInstance().cancelAll();
        PlayerPanel playerPanel2 = this.display;
        if (playerPanel2 != null) {
            playerPanel2.release();
        }
        this.display = null;
        // Kills the process after cleanup so the native engine and static application state do not
        // carry over into a new launch.
        if (this.finishing) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
        String L = karaoke.StringUtils.getIpAddress();
        if (ElveRioPlayerApplication.networkMode == 1) {
            // 192.168.43.1 is the device's own address while it serves as a hotspot.
            if (L.equalsIgnoreCase("192.168.43.1")) {
                showNetworkStatus(L);
            } else {
                PlayerPanel playerPanel = this.display;
                if (playerPanel != null) {
                    playerPanel.showError(getResources().getString(2132017543));
                }
                this.messageHandler.removeMessages(111);
                this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(111), 3000L);
            }
        }
        // Message 104 runs one second after every resume.
        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(104), 1000L);
        // Sync message 2001 is scheduled on each resume only until syncStarted is set.
        if (!this.syncStarted) {
            this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(2001), 5000L);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only changes made by the user refresh the layout; programmatic progress updates just
        // redraw the label.
        if (z) {
            refreshVideoLayout();
        }
        // SeekBar units are seconds, converted to milliseconds for formatting, e.g. progress 90
        // becomes 90000.
        this.timeLabel.setText(String.format("%s | %s", karaoke.StringUtils.formatTime(i * 1000), karaoke.StringUtils.formatTime(seekBar.getMax() * 1000)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // keepAlive stays true while the thumb is dragged and is cleared once the seek has been
        // requested.
        this.keepAlive = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress in seconds becomes a millisecond seek position.
        seekDelayed(seekBar.getProgress() * 1000);
        this.keepAlive = false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        refreshVideoLayout();
        hideInfoPanels();
        // The item id is narrowed to int. Ids of 1000000 and above always go to showSelectedItem;
        // lower ids from gridView2 show the current song instead.
        this.currentId = (int) j;
        this.qualityIndex = i;
        if (((int) j) < 1000000) {
            if (adapterView == this.gridView2) {
                showCurrentSong();
            } else {
                showSelectedItem(i);
            }
        } else {
            showSelectedItem(i);
        }
    }

    @Override
    public void onError(int i) {
        String str;
        // Pending playback messages are removed first so no scheduled step runs on the item that
        // just failed.
        this.messageHandler.removeMessages(132);
        this.messageHandler.removeMessages(143);
        ElveRioPlayerApplication.currentPlayIndex = -1;
        this.messageHandler.removeMessages(52);
        this.messageHandler.removeMessages(122);
        this.messageHandler.removeMessages(123);
        this.messageHandler.removeMessages(124);
        SongItem f = karaoke.PlayQueue.getInstance().getCurrent();
        if (f != null) {
            str = f.title;
        } else {
            str = null;
        }
        // With no current item the title is empty, so toasts that append it never show "null".
        if (str == null) {
            str = "";
        }
        ErrorReporter.getInstance().report(i, f);
        // 404 and 10001 show a fixed message without the title.
        if (i == 404) {
            karaoke.StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017557), 1);
        } else if (i == 10001) {
            karaoke.StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017564), 1);
        } else if (i != 10003) {
            if (i != 10004) {
                switch (i) {
                    case 10005:
                        // 10005 shows a different message while either loader is still active, and
                        // names the song only when neither is.
                        MediaLoader mediaLoader = this.audioDecoder;
                        if (mediaLoader != null && mediaLoader.isActive()) {
                            karaoke.StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017568), 1);
                            break;
                        } else {
                            MediaLoader mediaLoader2 = this.audioStream2;
                            if (mediaLoader2 != null && mediaLoader2.isActive()) {
                                karaoke.StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017568), 1);
                                break;
                            } else {
                                karaoke.StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017567) + " " + str, 1);
                                break;
                            }
                        }
                    case 10006:
                        karaoke.StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017566) + " " + str, 1);
                        break;
                    case 10007:
                        karaoke.StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017559) + " " + str, 1);
                        break;
                    case 10008:
                        karaoke.StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017561) + " " + str, 1);
                        break;
                    case 10009:
                        karaoke.StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017560) + " " + str, 1);
                        break;
                    default:
                        karaoke.StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017558), 1);
                        break;
                }
            } else {
                // Errors 10003 and 10004 also turn random play off, so no next random song is
                // started.
                this.playRandom = false;
                karaoke.StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017565), 1);
            }
        } else {
            this.playRandom = false;
            karaoke.StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017361), 1);
        }
        // Every pending timer, loader and tracker is cancelled and its field cleared, so later
        // null checks see none in flight.
        karaoke.PlaybackTimer playbackTimer = this.activeStream;
        if (playbackTimer != null) {
            playbackTimer.cancel();
            this.activeStream = null;
        }
        karaoke.QueueRefresher queueRefresher = this.deviceInfo;
        if (queueRefresher != null) {
            queueRefresher.cancel();
            this.deviceInfo = null;
        }
        TimeoutTask timeoutTask = this.primaryChannel;
        if (timeoutTask != null) {
            timeoutTask.cancel();
            this.primaryChannel = null;
        }
        TimeoutTask timeoutTask2 = this.audioStream;
        if (timeoutTask2 != null) {
            timeoutTask2.cancel();
            this.audioStream = null;
        }
        MediaLoader loader = this.audioStream2;
        if (loader != null) {
            loader.cancel();
            this.audioStream2 = null;
        }
        MediaLoader loader2 = this.audioDecoder;
        if (loader2 != null) {
            loader2.cancel();
            this.audioDecoder = null;
        }
        karaoke.ProgressTracker tracker = this.downloadTask;
        if (tracker != null) {
            tracker.cancel();
            this.downloadTask = null;
        }
        karaoke.ProgressTracker tracker2 = this.progressTrackerB;
        if (tracker2 != null) {
            tracker2.cancel();
            this.progressTrackerB = null;
        }
        PlayerPanel playerPanel = this.display;
        if (playerPanel != null) {
            playerPanel.stopVideo();
        }
        this.messageHandler.removeMessages(103);
        PlayerPanel playerPanel2 = this.display;
        if (playerPanel2 != null) {
            playerPanel2.clear();
        }
        this.progressBar.setVisibility(4);
        this.autoAdvance = true;
        // A failure in karaoke mode also stops random play; both modes are then reset.
        if (this.karaokeMode) {
            this.playRandom = false;
        }
        this.karaokeMode = false;
        this.busy2 = false;
        this.messageHandler.removeMessages(127);
        AudioManager audioManager = this.audioManager;
        // The saved volume is restored before playback is stopped.
        audioManager.setStreamVolume(3, ElveRioPlayerApplication.savedVolume, 0);
        stopPlayback();
    }
}
