/*
 * Runs the karaoke player screen. Three search tabs (the local library and two online sources)
 * feed the shared PlaylistManager queue, whose head is always the song on screen, and playSong
 * routes that head to KaraokeVideoPlayer by id range and path form. Player callbacks (onReady,
 * onComplete, onError) move the queue on through playNext and advanceQueue. When the queue runs
 * dry, advanceQueue falls back to a remote playlist, catalog autoplay, random play or an idle
 * screen. Delayed messages on one ActivityMessageHandler act as timers and debounce guards, and
 * ElveRioPlayerApplication.playerState gates pause, resume and skip. Volume is set directly on the
 * music stream, and the step size comes from that stream's maximum.
 */
package com.elverio.playerpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.elverio.YoutubeDL.Format;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.photo.ThumbnailView;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

import unnamed.ActivityMessageHandler;
import unnamed.ByteCodec;
import unnamed.KeypadClickListener;
import unnamed.SpeakerListItemClickListener;
import unnamed.ListDividerDecoration;
import unnamed.DeviceUtils;
import unnamed.SystemUiVisibilityHider;
import unnamed.BaseActivity;
import unnamed.SpeakerTextWatcher;
import unnamed.NasConnectionState;
import unnamed.TextSearchRunnable;
import unnamed.DiagnosticsReporter;
import unnamed.PlaybackListener;
import unnamed.SongItem;
import unnamed.DialogClickListener;
import unnamed.ComponentWrapper;
import unnamed.NonstopBackgroundTask;
import unnamed.FeatureFlags;
import unnamed.SpeakerTask2;
import unnamed.MediaSourceHelper;
import unnamed.RemoteDiscoveryThread;
import unnamed.UrlResolveTask;
import unnamed.KaraokeVideoPlayer;
import unnamed.UiHelpers;
import unnamed.SongTitleMap;
import unnamed.MessageController;
import unnamed.PlaylistManager;
import unnamed.ImageLoader;
import unnamed.LocalSearchTask;
import unnamed.PlaylistLoadTask;
import unnamed.TranslationService;
import unnamed.PlaybackCallback;
import unnamed.HttpServerThread;
import unnamed.SpeakerAdapter;
import unnamed.HotspotManager;
import unnamed.ErrorCallback;
import unnamed.Analytics;
import unnamed.ConnectionCache;
import unnamed.ThumbnailLoader;
import unnamed.ResultCallback2;
import unnamed.UiEventDispatcher;
import unnamed.OptionTouchListener;
import unnamed.AppBridge;
import unnamed.StringUtils;
import unnamed.RecyclerBaseAdapterImpl;
import unnamed.CryptoReflectionUtils;
import unnamed.EvoHomeClient;
import unnamed.ThumbnailLoader2;
import unnamed.FileStreamServer;
import unnamed.BitmapUtils;
import unnamed.BaseMenuItem;
import unnamed.CacheManager;
import unnamed.PriorityThread;
import unnamed.YtcIndexManager;
import unnamed.ActivityCleanupThread;
import unnamed.AppUtils;
import unnamed.SmbLoadTask;
import unnamed.ShareTrackLoader;
import unnamed.MenuActionListener;
import unnamed.SoundCloudCatalog;
import unnamed.DrawableUtils;
import unnamed.ThumbnailState;
import unnamed.SpeakerV2TouchListener;
import unnamed.YtsHeaderLoader;

/**
 * The activity implements most listener interfaces itself, so the search fields, lists, seek bar,
 * surface holder and player report straight to it. Views that need their own behaviour get
 * SpeakerV2TouchListener, KeypadClickListener, OptionTouchListener or SpeakerListItemClickListener
 * objects, built with this activity and a byte that picks the variant.
 */
public class SpeakerV2Activity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener,
        SurfaceHolder.Callback, ResultCallback2 {
    public static final Object lock = new Object();
    public MessageController suggestionAdapter;
    public ArrayList pendingSongs;
    public boolean locked;
    // State that the message handler, touch and key listeners and loaders keep on this screen.
    public ArrayList pendingLocal;
    public boolean nonstopMode;
    public boolean nowPlayingPending;
    public boolean queueAdvancing;
    public boolean queuePlayPending;
    public boolean repeatOne;
    public boolean volumeRamping;
    public boolean activityReady;
    public boolean animationRunning;
    public ComponentWrapper backgroundAnimator;
    public int bannerIndex;
    public boolean isActive;
    public boolean keyboardInputActive;
    public boolean youTubeSearchPending;
    public int fileChunkCount;
    public boolean seekTracking;
    public String composingText;
    public ListView suggestionList2;
    public SongItem[] cachedYouTubeResults;
    public ArrayList wordList;
    public int backPressCount;
    public MessageController suggestionAdapter2;
    public SongItem[] cachedSoundCloudResults;
    public boolean suggestionsVisible;
    public SpeakerAdapter youTubeAdapter;
    public KaraokeVideoPlayer videoPlayer;
    /**
     * Volatile, so a write on one thread is seen by the others. onDestroy increments it together
     * with suggestionGeneration, so both then differ from any value read before teardown.
     */
    public volatile int searchGeneration;
    public LinearLayoutManager chineseLayoutManager;
    public SpeakerAdapter soundCloudAdapter;
    public MediaSourceHelper mediaSourceHelper;
    public volatile int suggestionGeneration;
    public ArrayList youTubeResults;
    public View searchProgressView;
    public ExoPlayer backgroundPlayer;
    public Surface backgroundSurface;
    public ArrayList suggestionWords;
    public ArrayList soundCloudResults;
    public View seekLayout;
    public SurfaceView surfaceView;
    public ArrayList suggestionSongs;
    public Pager pager;
    public SeekBar seekBar;
    /**
     * True while this activity is registered as the SurfaceView holder's callback. playSong checks
     * it before addCallback, and playSong and stopPlayback check it before removeCallback, so the
     * activity is registered at most once.
     */
    public boolean surfaceCallbackAdded;
    public int nonstopDownloadProgress;
    public LinearLayout tabsLayout;
    public AppCompatTextView timeLabel;
    public InputMethodManager inputMethodManager;
    public boolean nonstopDownloading;
    public Button hddTabButton;
    public View searchOnYouTubeLayout;
    public WifiManager wifiManager;
    public Button youTubeTabButton;
    public TextView noResultsLabel;
    public ConnectivityManager connectivityManager;
    public Button soundCloudTabButton;
    public LinearLayout keyboardLayout;
    public AudioManager audioManager;
    public Button roomControlTabButton;
    public RecyclerView candidateView;
    public SharedPreferences preferences;
    public View youTubeSearchLayout;
    public RecyclerBaseAdapterImpl candidateAdapter;
    public HttpServerThread httpServer;
    public View searchLayout;
    public LinearLayout keyLine1;
    public ConnectionCache connectionCache;
    public EditText youTubeSearchInput;
    public LinearLayout keyLine2;
    public ImageLoader imageLoader;
    public EditText soundCloudSearchInput;
    public LinearLayout keyLine3;
    public boolean playRandom;
    public View header;
    public LinearLayout keyLine4;
    public int playRandomMode;
    public View headerYouTube;
    public View keyboardShadow;
    public String playRandomKeyword;
    public View headerSoundCloud;
    public View searchMask;
    /**
     * Incremented by playSong before each cached-header load, reachability check or resolve task
     * for a YouTube song; the reachability dispatcher receives the new value. initPlaybackState
     * resets it to 0.
     */
    public int youTubeRequestId;
    public View filterYouTube;
    public View youTubeSearchMask;
    /**
     * Incremented by playSong before each UrlResolveTask for a SoundCloud song; initPlaybackState
     * resets it to 0.
     */
    public int soundCloudRequestId;
    public SwitchButton karaokeSwitch;
    public View soundCloudSearchMask;
    /**
     * Wall-clock milliseconds at which pausePlayback paused a playing video, otherwise 0.
     * resumePlayback compares it against a three-minute window; playSong and resumePlayback reset
     * it.
     */
    public long pausedAt;
    public EditText searchInput;
    public Button keyDeleteButton;
    public String volumeLabelText;
    public ImageButton deleteButton;
    public Button keyModeButton;
    public boolean pauseMessageShown;
    public ImageButton searchButton;
    public Button keyLanguageButton;
    public boolean loadingStream;
    public GridView songGrid;
    public Button keySpaceButton;
    public boolean loadingNext;
    public ListView queueList;
    public Button keySearchButton;
    /**
     * Next id handed to an online reservation. It starts at 1000000, the bound above which
     * playSong, updateThumbnail, loadThumbnail and onItemClick stop treating an id as a library
     * song.
     */
    public int onlineSongId;
    public SpeakerAdapter songAdapter;
    public View scoreView;
    /**
     * Counts catalog autoplay attempts since the last reservation. Both reserve methods and
     * initPlaybackState reset it to 0, and advanceQueue only takes the catalog route while it is
     * below 1.
     */
    public int autoPlayAttempts;
    public MessageController queueAdapter;
    public AppCompatTextView scoreLabel;
    public int reconnectAttempts;
    public Button playPauseButton;
    public AppCompatTextView reviewLabel;
    /**
     * Song cache limit that initPlaybackState derives from free storage; it is never left below 2.
     */
    public int maxCacheSongs;
    public Button nextButton;
    public View dialogLayout;
    public boolean scoreShowing;
    public Button replayButton;
    public View passwordLayout;
    public boolean scoreSoundPlaying;
    public Button micButton;
    public EditText passwordInput;
    public ComponentWrapper scoreSound;
    public Button volumeUpButton;
    public View passwordMask;
    public FileStreamServer streamServer;
    public Button volumeDownButton;
    public View songDialog;
    public ShareTrackLoader skpLoader;
    public ThumbnailView playingThumbnail;
    public TextView songNameLabel;
    public boolean stopRequested;
    public View messageView;
    public ImageView songThumbnail;
    public String nonstopVideoPath;
    public AppCompatTextView messageLabel;
    public Button reserveButton;
    public boolean randomPlaying;
    public ProgressBar progressBar;
    public Button reserveFirstButton;
    /**
     * initPlaybackState sets this to 6. playSong snaps a high current volume back to the default
     * only while this value is below 6.
     */
    public byte volumeFadeStep;
    public TextView upNextLabel;
    public View queueDialog;
    public boolean randomQueued;
    public ImageButton keyboardButton1;
    public TextView queueNameLabel;
    public boolean randomPending;
    public ImageButton keyboardButton2;
    public ImageView queueThumbnail;
    /**
     * Change per volume press, and the grid that volumeUp and volumeDown round to. It is 1, 2, 5
     * or 8 depending on the music stream's maximum (see initPlaybackState).
     */
    public byte volumeStep;
    public ImageButton keyboardButton3;
    public Button queueMoveFirstButton;
    public boolean volumeMuted;
    public ImageButton settingsButton1;
    public Button queueRemoveButton;
    public boolean backgroundVideoActive;
    public ImageButton settingsButton2;
    public Button queueMoveUpButton;
    public boolean videoFullscreen;
    public ImageButton settingsButton3;
    /**
     * One-shot gate for the local search watcher. Code that writes the field itself clears this
     * first, so onTextChanged skips that single change and sets the flag back to true.
     */
    public boolean textWatchEnabled;
    public int screenWidth;
    public ImageButton settingsButton4;
    public boolean firstLaunch;
    public int screenHeight;
    public int selectedSongId;
    public boolean searchedOnYouTube;
    /**
     * Read at the end of onDestroy: true kills the whole process. openSettings clears it so the
     * process survives when this activity finishes and the settings screen starts.
     */
    public boolean killOnExit;
    /**
     * Adapter position of the last tapped item. In the up-next list, position p is playlist index
     * p + 1, because index 0 holds the song now playing.
     */
    public int selectedPosition;
    public boolean youTubeTabLoaded;
    public boolean openingSettings;
    public GridView youTubeGrid;
    public boolean soundCloudTabLoaded;
    public boolean backPressed;
    public ListView soundCloudList;
    public SongItem selectedSong;
    public boolean keyboardShifted;
    public ListView suggestionList;
    /**
     * 0 for the local library tab, 1 for the YouTube tab and 2 for the SoundCloud tab. It picks
     * which search field, keyboard target and search routine the shared handlers use.
     */
    public byte currentTab;
    public boolean composing;
    /**
     * 0 selects the in-app keypad held in keyboardLayout. Any other value, loaded from
     * key_keyboard in onCreate, makes showKeyboard and hideKeyboard use the system input method.
     */
    public int keyboardType = 0;
    public final SpeakerV2TouchListener maskTouchListener = new SpeakerV2TouchListener(this, (byte) 3);
    /**
     * Every delayed message used as a timer or guard in this class goes through this handler.
     * onDestroy sets it to null after clearing the messages, which is why onTextChanged checks it
     * for null.
     */
    public ActivityMessageHandler handler = new ActivityMessageHandler(this, (byte) 5);
    public final KeypadClickListener keyClickListener = new KeypadClickListener(this, (byte) 3);

    /**
     * Builds the text "<key_active_code> <s>" and takes its bytes in the platform default charset;
     * for example, code 7 and "abc" give the bytes of "7 abc". The bytes go to ff111. When that
     * returns bytes, they are passed to ff96 with the same code, the same call onCreate makes with
     * the license bytes it reads at start-up.
     */
    public static void applyLicenseKey(String s) {
        int activeCode = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");
        byte[] bytes = (activeCode + " " + s).getBytes();
        byte[] encrypted = JNI.getInstance().ff111(bytes, bytes.length);
        if (encrypted != null) {
            JNI.getInstance().ff96(encrypted, encrypted.length, activeCode);
        }
    }

    public final void hideSystemUi() {
        try {
            // 5894 is the sum of the View flags SYSTEM_UI_FLAG_IMMERSIVE_STICKY (4096),
            // LAYOUT_FULLSCREEN (1024), LAYOUT_HIDE_NAVIGATION (512), LAYOUT_STABLE (256),
            // FULLSCREEN (4) and HIDE_NAVIGATION (2). It hides the status and navigation bars and
            // lets the layout use the full screen.
            getWindow().getDecorView().setSystemUiVisibility(5894);
            View decorView = getWindow().getDecorView();
            // A SystemUiVisibilityHider built around the decor view is registered for later
            // visibility changes. onResume calls this whole method each time the screen comes
            // back.
            decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityHider(decorView, (byte) 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the video surface if it is not already hidden; a null surfaceView is left alone.
     * advanceQueue uses it when going idle, playSong when no background video file exists, and
     * stopPlayback after tearing down the background player.
     */
    public final void hideSurface() {
        View view = surfaceView;
        if (view != null && view.getVisibility() != View.INVISIBLE) {
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets the playback counters and flags, sizes the song cache from free storage, finds the
     * nonstop background video or starts fetching it, and derives the maximum, default and current
     * volume plus the button step from the music stream. onCreate calls it once, after
     * audioManager is set and before the HTTP server starts.
     */
    public final void initPlaybackState() {
        nonstopDownloading = false;
        nonstopDownloadProgress = 0;
        youTubeRequestId = 0;
        soundCloudRequestId = 0;
        reconnectAttempts = 0;
        maxCacheSongs = 20;
        try {
            // Allows one cached song per 30 of the free-storage figure: 95 gives 3, and 45 gives
            // 1, which the check below lifts to 2. If the storage query throws, the 20 set just
            // above is kept.
            maxCacheSongs = (int) (DeviceUtils.getAvailableStorageMb(
                    AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()) / 30L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (maxCacheSongs < 2) {
            maxCacheSongs = 2;
        }
        autoPlayAttempts = 0;
        onlineSongId = 1000000;
        ElveRioPlayerApplication.audioChannel = 0;
        scoreShowing = false;
        ElveRioPlayerApplication.playerState = 0;
        stopRequested = false;
        // NAS setups look for the nonstop video under the storage root, and others under
        // songRootPath. A missing file sets the path to null, so later code can test it with
        // isNullOrEmpty.
        if (ElveRioPlayerApplication.isNas) {
            StringBuilder builder = new StringBuilder();
            nonstopVideoPath = builder.append(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()).append("/com.elverio/smb_nonstop.mkv").toString();
        } else {
            nonstopVideoPath = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append("nonstop.mkv").toString();
        }
        if (!new File(nonstopVideoPath).exists()) {
            nonstopVideoPath = null;
        }
        // With the nonstop background enabled and no file found yet, the storage-root copy is
        // tried. If that is missing too and a download URL is configured, NonstopBackgroundTask
        // variant 0 runs on its own thread.
        if (ElveRioPlayerApplication.nonstopBackgroundEnabled && AppUtils.isNullOrEmpty(nonstopVideoPath)) {
            StringBuilder builder = new StringBuilder();
            nonstopVideoPath = builder.append(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()).append("/com.elverio/nonstop.mkv").toString();
            if (!new File(nonstopVideoPath).exists()) {
                nonstopVideoPath = null;
                if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.nonstopBackgroundUrl)) {
                    nonstopDownloading = true;
                    new Thread(new NonstopBackgroundTask(this, (byte) 0)).start();
                }
            } else if (AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext,
                    "key_nonstop_background_url_version") < ElveRioPlayerApplication.nonstopBackgroundUrlVersion
                    && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.nonstopBackgroundUrl)) {
                nonstopDownloading = true;
                new Thread(new NonstopBackgroundTask(this, (byte) 1)).start();
            }
        }
        // Stream 3 is AudioManager.STREAM_MUSIC. Both the stream maximum and the usable maximum
        // start at the device's limit, and the saved setting below may lower the usable one.
        ElveRioPlayerApplication.streamMaxVolume = ElveRioPlayerApplication.maxVolume = audioManager
                .getStreamMaxVolume(3);
        int savedMaxVolume = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_max_volume");
        if (savedMaxVolume > 0) {
            ElveRioPlayerApplication.maxVolume = savedMaxVolume;
            // On a 75-step stream, saved values are mapped onto the stream: 100 becomes 75 and
            // anything else is scaled by 80/100, so 50 becomes 40. On other streams the saved
            // number is used as it stands. A saved value of 0 keeps the device maximum.
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                if (savedMaxVolume == 100) {
                    ElveRioPlayerApplication.maxVolume = 75;
                } else {
                    ElveRioPlayerApplication.maxVolume = savedMaxVolume * 80 / 100;
                }
            }
        }
        randomPlaying = false;
        volumeFadeStep = 6;
        // The default starts as the stream maximum times startupVolumePercent, truncated to an
        // int. A saved key_default_volume_2 replaces it, using the same 75-step mapping as the
        // maximum.
        ElveRioPlayerApplication.defaultVolume = (int) (ElveRioPlayerApplication.streamMaxVolume
                * ElveRioPlayerApplication.startupVolumePercent);
        int savedDefaultVolume = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_default_volume_2");
        if (savedDefaultVolume > 0) {
            ElveRioPlayerApplication.defaultVolume = savedDefaultVolume;
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                if (savedDefaultVolume == 100) {
                    ElveRioPlayerApplication.defaultVolume = 75;
                } else {
                    ElveRioPlayerApplication.defaultVolume = savedDefaultVolume * 80 / 100;
                }
            }
        }
        int defaultVolume = ElveRioPlayerApplication.defaultVolume;
        int maxVolume = ElveRioPlayerApplication.maxVolume;
        // The default may never exceed the usable maximum. For example, saved values of 90 and 60
        // on a 75-step stream become 72 and 48, so the default ends at 48.
        if (defaultVolume > maxVolume) {
            ElveRioPlayerApplication.defaultVolume = maxVolume;
        }
        ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.defaultVolume;
        // Larger ranges get larger steps: a 15-step stream uses 1, a 30-step stream 2, a 60-step
        // stream 5, and exactly 75 uses 8. The checks run in that order, so each later match
        // overrides the earlier one.
        volumeStep = 1;
        int streamMaxVolume = ElveRioPlayerApplication.streamMaxVolume;
        if (streamMaxVolume > 20) {
            volumeStep = 2;
        }
        if (streamMaxVolume > 50) {
            volumeStep = 5;
        }
        if (streamMaxVolume == 75) {
            volumeStep = 8;
        }
        // The stream starts silent while currentVolume already holds the level to restore.
        // volumeMuted is false so the volume buttons work from here.
        audioManager.setStreamVolume(3, 0, 0);
        volumeMuted = false;
    }

    /**
     * Skips to the next song. While message 3022 is pending the call does nothing, so presses
     * within 3 seconds of the last skip are ignored. Otherwise it clears the loading flags, arms
     * 3022 and 3024 for 3 seconds, stops the current player, and lets advanceQueue drop the head
     * and start whatever follows.
     */
    public final void playNext() {
        if (pauseMessageShown) {
            pauseMessageShown = false;
            messageView.setVisibility(View.INVISIBLE);
        }
        // The 3032 and 3043 messages belong to the song being left, so they are dropped even when
        // the 3022 guard then blocks the skip.
        handler.removeMessages(3032);
        handler.removeMessages(3043);
        if (!handler.hasMessages(3022)) {
            loadingStream = false;
            loadingNext = false;
            handler.sendMessageDelayed(handler.obtainMessage(3022), 3000L);
            handler.sendMessageDelayed(handler.obtainMessage(3024), 3000L);
            stopPlayback();
            advanceQueue();
        }
    }

    /**
     * Forwards the audio channel to the HTTP server thread when one is running. The mic button
     * toggles the channel between 0 and 1.
     */
    public final void sendAudioChannel(byte channel) {
        HttpServerThread server = httpServer;
        if (server != null) {
            server.sendAudioChannel(channel);
        }
    }

    /**
     * Called on every user interaction. If the video is fullscreen while both the playlist and the
     * catalog are empty, the surface is shrunk back to the playing thumbnail's size at the screen
     * size. The 3037 idle message is then re-armed, but only when idleFullscreenDelay is at least
     * 10000; smaller values leave the idle timer off.
     */
    public final void resetIdleTimer() {
        if (videoFullscreen && ((LinkedList) PlaylistManager.getInstance().items).isEmpty()
                && SoundCloudCatalog.getDefault().items.size() == 0) {
            videoFullscreen = false;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playingThumbnail.getWidth(),
                    playingThumbnail.getHeight());
            // Rule 11 is RelativeLayout.ALIGN_PARENT_RIGHT, so the shrunken surface sits against
            // the right edge where the thumbnail is.
            params.addRule(11);
            surfaceView.setLayoutParams(params);
            surfaceView.getHolder().setFixedSize(screenWidth, screenHeight);
        }
        if (ElveRioPlayerApplication.idleFullscreenDelay >= 10000) {
            handler.removeMessages(3037);
            handler.sendMessageDelayed(handler.obtainMessage(3037), ElveRioPlayerApplication.idleFullscreenDelay);
        }
    }

    /**
     * Rebuilds the up-next list from a snapshot of the playlist. With [A, B, C] the adapter gets
     * [B, C] and the label shows a count of 2; with zero or one entries the adapter is cleared and
     * shows 0. The HTTP server is notified first so remote clients track the same change.
     */
    public final void refreshQueue() {
        HttpServerThread server = httpServer;
        if (server != null) {
            server.notifyQueueChanged();
        }
        ArrayList list = PlaylistManager.getInstance().toList();
        if (list.size() > 1) {
            // the first entry is the song now playing
            SongItem[] songs = new SongItem[list.size() - 1];
            for (int i = 1; i < list.size(); i++) {
                songs[i - 1] = (SongItem) list.get(i);
            }
            queueAdapter.songs = songs;
            queueAdapter.notifyDataSetChanged();
        } else {
            queueAdapter.songs = null;
            queueAdapter.notifyDataSetChanged();
        }
        upNextLabel.setText(getString(R.string.up_next) + " (" + queueAdapter.getCount() + ")");
    }

    /**
     * Reserves a library song. When first is set and reserveFirstDisabled is off, it goes ahead of
     * the others through enqueue; otherwise it goes to the end through append. If it is now the
     * only entry it starts at once; if a random pick is playing, the reservation ends it through
     * playNext. The third argument is not read.
     */
    public final void reserveLocalSong(int songId, boolean first, boolean unused) {
        autoPlayAttempts = 0;
        // A user reservation lifts the 3022, 3023 and 3024 guards, so it is not held back by an
        // earlier skip or replay.
        handler.removeMessages(3022);
        handler.removeMessages(3023);
        handler.removeMessages(3024);
        JNI.getInstance().ff74(songId);
        // Title and artist for the id come from ff69 and ff70; ff74 is called with the same id
        // just before them.
        String title = JNI.getInstance().ff69(songId);
        String artist = JNI.getInstance().ff70(songId);
        SongItem song = new SongItem();
        song.id = songId;
        song.title = title;
        song.artist = artist;
        if (!AppUtils.isBlank(artist) && !artist.equals("-")) {
            new StringBuilder().append(title).append(" - ").append(artist);
        }
        if (first && !ElveRioPlayerApplication.reserveFirstDisabled) {
            PlaylistManager.getInstance().enqueue(song);
        } else {
            PlaylistManager.getInstance().append(song);
        }
        // A size of 1 means nothing was playing. The idle messages 3018 and 2003 are cancelled,
        // the 3-second guards armed, and the song played directly rather than through
        // advanceQueue, which would first poll it off the head.
        if (((LinkedList) PlaylistManager.getInstance().items).size() == 1) {
            handler.removeMessages(3018);
            handler.removeMessages(2003);
            handler.sendMessageDelayed(handler.obtainMessage(3022), 3000L);
            handler.sendMessageDelayed(handler.obtainMessage(3024), 3000L);
            if (randomQueued) {
                randomPending = false;
            }
            randomPlaying = false;
            stopPlayback();
            playSong(song);
        } else if (randomPlaying) {
            if (randomQueued) {
                randomPending = false;
            }
            randomPlaying = false;
            playNext();
        }
        refreshQueue();
    }

    /**
     * Same flow as reserveLocalSong for an online search result, with the caller having set
     * isYouTube or isSoundCloud. The song takes the next online id: the first online reservation
     * after start-up gets 1000000, the next 1000001, and so on.
     */
    public final void reserveOnlineSong(SongItem song, boolean first, boolean unused) {
        autoPlayAttempts = 0;
        handler.removeMessages(3022);
        handler.removeMessages(3023);
        handler.removeMessages(3024);
        song.id = onlineSongId++;
        String title = song.title;
        if (!AppUtils.isBlank(song.artist) && !song.artist.equals("-")) {
            new StringBuilder(title).append(" - ").append(song.artist);
        }
        if (first && !ElveRioPlayerApplication.reserveFirstDisabled) {
            PlaylistManager.getInstance().enqueue(song);
        } else {
            PlaylistManager.getInstance().append(song);
        }
        if (((LinkedList) PlaylistManager.getInstance().items).size() == 1) {
            handler.removeMessages(3018);
            handler.removeMessages(2003);
            handler.sendMessageDelayed(handler.obtainMessage(3022), 3000L);
            handler.sendMessageDelayed(handler.obtainMessage(3024), 3000L);
            if (randomQueued) {
                randomPending = false;
            }
            randomPlaying = false;
            stopPlayback();
            playSong(song);
        } else if (randomPlaying) {
            if (randomQueued) {
                randomPending = false;
            }
            randomPlaying = false;
            playNext();
        }
        refreshQueue();
    }

    /**
     * Starts the given song, which is normally the playlist head. It hands the song to
     * MediaSourceHelper, logs it, builds a playable path from the id range, sets playerState to 3
     * and updates the UI, and prepares a looping background video for SoundCloud songs. It then
     * picks a loading route: SoundCloud resolve, cached or indexed YouTube formats, a resolve
     * task, http, smb, a .skp container or a plain file. Most routes post 3003 after 5 seconds;
     * failures end in onPlayError, which moves on through playNext.
     */
    public final void playSong(SongItem song) {
        MediaSourceHelper helper = mediaSourceHelper;
        if (helper == null) {
            helper = new MediaSourceHelper(this);
            mediaSourceHelper = helper;
        }
        helper.schedule(song, !randomPlaying, new PlaybackCallback(this, (byte) 1), new ErrorCallback(this, (byte) 1));
        // YouTube songs get a 3032 check after youtubeCheckPlayErrorMs. pausePlayback, playNext
        // and onPlayError cancel it.
        if (song != null && song.id >= 1000000 && song.isYouTube) {
            handler.sendMessageDelayed(handler.obtainMessage(3032), ElveRioPlayerApplication.youtubeCheckPlayErrorMs);
        }
        pausedAt = 0L;
        // A null song has already been passed to MediaSourceHelper above. It ends here as error 0,
        // which shows the generic toast and moves on.
        if (song == null) {
            onPlayError(0, null);
            return;
        }
        if (pauseMessageShown) {
            pauseMessageShown = false;
            messageView.setVisibility(View.INVISIBLE);
        }
        // Below fade step 6, a current level above three quarters of the default is snapped to the
        // default. With a default of 20 the threshold is 15, so 16 or 25 becomes 20, while 15 or
        // lower is left alone.
        if (volumeFadeStep < 6) {
            int currentVolume = ElveRioPlayerApplication.currentVolume;
            int defaultVolume = ElveRioPlayerApplication.defaultVolume;
            if (currentVolume > defaultVolume * 3 / 4) {
                ElveRioPlayerApplication.currentVolume = defaultVolume;
            }
        }
        // Online songs are logged by source. Library songs are logged by the form of their stored
        // path: a .skp file, or an http path, which counts as a cloud song only when the cloud
        // song list is configured.
        if (song.id >= 1000000) {
            if (song.isYouTube) {
                NasConnectionState.getSongLog(true);
                song.title.replace("[YouTube] ", "");
            } else if (song.isSoundCloud) {
                NasConnectionState.getSongLog(true).logSoundCloudSong(song.url, song.title.replace("[SoundCloud] ", ""),
                        song.artist);
            }
        } else {
            String path = JNI.getInstance().ff74(song.id);
            if (path.endsWith(".skp")) {
                NasConnectionState.getSongLog(true).logSkpSong(
                        new StringBuilder().append(song.title).append(" - ").append(song.artist).toString(),
                        song.title, song.artist);
            } else if (path.startsWith("http")) {
                if (ElveRioPlayerApplication.isCloudKaraoke && ElveRioPlayerApplication.songCloudEnabled
                        && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.songCloudListUrl)) {
                    NasConnectionState.getSongLog(true).logCloudSong(
                            new StringBuilder().append(song.title).append(" - ").append(song.artist).toString(),
                            song.title, song.artist);
                } else {
                    NasConnectionState.getSongLog(true).logSkpSong(
                            new StringBuilder().append(song.title).append(" - ").append(song.artist).toString(),
                            song.title, song.artist);
                }
            }
        }
        String path;
        // Local paths are stored with a library prefix. A leading '#' means the path is relative
        // to songRootPath. Otherwise the part after the known folder marker is re-rooted onto
        // songRootPath. The numbers 14, 10, 18 and 16 are the lengths of the marker strings.
        if (song.id < 1000000) {
            path = JNI.getInstance().ff74(song.id);
            // The two folder modes are applied one after the other, and an http path is left
            // untouched by both.
            if (ElveRioPlayerApplication.useElveRioFolder && !path.startsWith("http")) {
                if (path.charAt(0) == '#') {
                    path = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(path.substring(1)).toString();
                } else {
                    int indexOf = path.indexOf("/elverio/");
                    path = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(path.substring(indexOf + 14)).toString();
                }
            }
            if (ElveRioPlayerApplication.useAppFolder && !path.startsWith("http")) {
                if (path.charAt(0) == '#') {
                    path = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(path.substring(1)).toString();
                } else if (path.contains("/SKPLAYER/")) {
                    int indexOf = path.indexOf("/SKPLAYER/");
                    path = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(path.substring(indexOf + 10)).toString();
                } else if (path.contains("KaraokeAndroid4K")) {
                    int indexOf = path.indexOf("/KaraokeAndroid4K/");
                    path = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(path.substring(indexOf + 18)).toString();
                } else {
                    int indexOf = path.indexOf("/KaraokeAndroid/");
                    path = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(path.substring(indexOf + 16)).toString();
                }
            }
        } else {
            // Online songs play from their url field, which the routes below use or replace.
            path = song.url;
        }
        boolean logEnabled = ElveRioPlayerApplication.logEnabled;
        handler.removeMessages(52);
        SongTitleMap titleOverrides = ElveRioPlayerApplication.titleOverrides;
        if (titleOverrides.containsKey(song.id)) {
            String overriddenTitle = (String) titleOverrides.get(song.id);
        } else if (!AppUtils.isBlank(song.artist)) {
            song.artist.equals("-");
        }
        // State 3 is what updatePlayPauseButton shows as playing and what pausePlayback requires
        // before it will pause.
        ElveRioPlayerApplication.playerState = 3;
        if (httpServer != null) httpServer.setPlaying(true);
        if (httpServer != null) httpServer.notifySongChanged();
        updatePlayPauseButton();
        updateThumbnail();
        if (progressBar.getVisibility() == View.INVISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // onComplete opens the score screen only while stopRequested is false. playSong,
        // stopPlayback and onPlayError all set it to true.
        stopRequested = true;
        // SoundCloud songs get the nonstop video looping behind them. For any other song this
        // activity stops being the surface callback.
        backgroundVideoActive = song.isSoundCloud;
        if (backgroundVideoActive) {
            videoPlayer.unregisterSurface();
            if (!AppUtils.isNullOrEmpty(nonstopVideoPath)) {
                videoPlayer.setRenderEnabled(true);
                int visibility = surfaceView.getVisibility();
                KaraokeVideoPlayer player = videoPlayer;
                // If the surface is hidden, it is made visible first. The video starts at once
                // when the holder already has a valid Surface; otherwise this activity registers
                // once as callback, and surfaceCreated starts the video.
                if (visibility != View.VISIBLE) {
                    player.unregisterSurface();
                    View view = surfaceView;
                    if (view != null && view.getVisibility() != View.VISIBLE) {
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                    SurfaceView surface = surfaceView;
                    SurfaceHolder holder;
                    if (surface != null) {
                        holder = surface.getHolder();
                    } else {
                        holder = null;
                    }
                    if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                        startBackgroundVideo(surfaceView.getHolder());
                    } else {
                        SurfaceView pendingSurface = surfaceView;
                        if (pendingSurface != null && !surfaceCallbackAdded) {
                            pendingSurface.getHolder().addCallback(this);
                            surfaceCallbackAdded = true;
                        }
                    }
                } else {
                    // When the surface is already visible, this repeats startBackgroundVideo's
                    // setup without resizing the holder. The previous ExoPlayer and Surface are
                    // released before they are replaced.
                    player.secondSurfaceReady = false;
                    SurfaceTexture texture = player.createSurfaceTexture(surfaceView.getHolder().getSurface());
                    Surface surface = new Surface(texture);
                    Player oldPlayer = backgroundPlayer;
                    if (oldPlayer != null) {
                        oldPlayer.release();
                        backgroundPlayer = null;
                    }
                    if (backgroundSurface != null) backgroundSurface.release();
                    backgroundSurface = surface;
                    (backgroundPlayer = new ExoPlayer.Builder(this).build()).setVideoSurface(surface);
                    DefaultDataSource.Factory factory = new DefaultDataSource.Factory(this);
                    Uri uri = Uri.fromFile(new File(nonstopVideoPath));
                    ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(factory)
                            .createMediaSource(MediaItem.fromUri(uri));
                    backgroundPlayer.setMediaSource(source);
                    backgroundPlayer.setPlayWhenReady(true);
                    // Repeat mode 1 is Player.REPEAT_MODE_ONE, so the background clip loops for as
                    // long as the song plays.
                    backgroundPlayer.setRepeatMode(1);
                    backgroundPlayer.prepare();
                }
            } else {
                // Without a nonstop file the surface is hidden and the song plays with no
                // background.
                hideSurface();
            }
        } else {
            SurfaceView view = surfaceView;
            if (view != null && surfaceCallbackAdded) {
                view.getHolder().removeCallback(this);
                surfaceCallbackAdded = false;
            }
        }
        if (song.id >= 1000000) {
            if (song.isSoundCloud) {
                // SoundCloud urls that start with user_music_ are looked up in AppBridge's cache
                // and played as a file path. All other SoundCloud urls are resolved by
                // UrlResolveTask variant 0.
                if (song.url.startsWith("user_music_")) {
                    String musicPath = AppBridge.getInstance().getCachedValue(song.url);
                    videoPlayer.setSourcePath(musicPath);
                    handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), 5000L);
                    return;
                }
                soundCloudRequestId++;
                new UrlResolveTask(this, (byte) 0).execute(new String[]{song.url});
                return;
            }
            // A YouTube song already in CacheManager plays from the cached copy. On NAS setups it
            // goes through YtsHeaderLoader; otherwise AppUtils.checkYoutubeReachable reports to a
            // UiEventDispatcher that holds the new request id, the song and the cached path.
            if (CacheManager.getInstance().containsEntry(song.url)) {
                String cachedPath = CacheManager.getInstance().lookupEntry(song.url);
                boolean smb = ElveRioPlayerApplication.isNas;
                int requestId = youTubeRequestId;
                if (smb) {
                    youTubeRequestId = requestId + 1;
                    new YtsHeaderLoader(this, (byte) 1).execute(new String[]{cachedPath});
                    return;
                }
                int newRequestId = youTubeRequestId = requestId + 1;
                AppUtils.checkYoutubeReachable(new UiEventDispatcher(this, newRequestId, song, cachedPath, (byte) 2));
                return;
            }
            // Without a cache entry, a hit in the format index supplies separate video and audio
            // formats under keys 1360 and 2510. The song is marked resolved, which onReady and
            // seekTo check.
            SongTitleMap formats = YtcIndexManager.getFormats(song.url);
            if (formats != null) {
                String videoUrl = ((Format) formats.get(1360)).getUrl();
                String audioUrl = ((Format) formats.get(2510)).getUrl();
                song.resolved = true;
                videoPlayer.setVideoAndAudioUrls(videoUrl, audioUrl, false);
                handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), 5000L);
                loadingStream = false;
                return;
            }
            // Otherwise a resolve task handles the song when the player app option is on. With
            // neither route available, the song fails as 10005.
            if (ElveRioPlayerApplication.isYoutubePlayerAppEnabled) {
                youTubeRequestId++;
                new UrlResolveTask(this, (byte) 1).execute(new String[]{path});
                return;
            }
            loadingStream = false;
            onError(10005);
            return;
        }
        // Library entries stored as http URLs take their audio from the same URL with .mp4
        // replaced by .webm, so song.mp4 pairs with song.webm. A URL without .mp4 is passed
        // unchanged as both.
        if (path.startsWith("http")) {
            try {
                String audioUrl = path.replace(".mp4", ".webm");
                videoPlayer.setVideoAndAudioUrls(path, audioUrl, true);
                handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), 5000L);
                return;
            } catch (Exception e) {
                onPlayError(10005, null);
                return;
            }
        }
        // smb paths load in the background. A .skp file goes through a ShareTrackLoader kept in
        // skpLoader, so stopPlayback can cancel it; anything else goes through SmbLoadTask variant
        // 2.
        if (path.startsWith("smb://")) {
            if (path.endsWith(".skp")) {
                (skpLoader = new ShareTrackLoader(this, (byte) 1)).execute(new Integer[]{Integer.valueOf(song.id)});
                return;
            }
            new SmbLoadTask(this, (byte) 2).execute(new Integer[]{Integer.valueOf(song.id)});
            return;
        }
        // A local .skp file holds one video range and two audio ranges. ff108 must accept the
        // path, and after ff120 the six offsets and lengths must be usable: the video offset may
        // be 0 and every other value must be positive. Otherwise the song fails as 10004.
        if (path.endsWith(".skp")) {
            if (JNI.getInstance().ff108(path)) {
                JNI.getInstance().ff120(path);
                int videoOffset = JNI.getInstance().ff109();
                int videoLength = JNI.getInstance().ff110();
                int audio1Offset = JNI.getInstance().ff121();
                int audio1Length = JNI.getInstance().ff122();
                int audio2Offset = JNI.getInstance().ff123();
                int audio2Length = JNI.getInstance().ff124();
                if (videoOffset >= 0 && videoLength > 0 && audio1Offset > 0 && audio1Length > 0 && audio2Offset > 0
                        && audio2Length > 0 && (videoLength < Integer.MAX_VALUE && audio1Offset < Integer.MAX_VALUE
                        && audio2Offset < Integer.MAX_VALUE)) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // The playlist head, not the song argument, is marked resolved, which relies
                    // on playSong being called for the head here.
                    PlaylistManager.getInstance().first().resolved = true;
                    videoPlayer.setRangedFile(path, videoOffset, videoLength, audio1Offset, audio1Length, audio2Offset,
                            audio2Length);
                    handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), 5000L);
                } else {
                    onPlayError(10004, null);
                }
            } else {
                onPlayError(10004, null);
            }
        } else {
            // Any other local path is handed to the player directly as a file.
            videoPlayer.setSourcePath(path);
        }
        handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), 5000L);
    }

    /**
     * Drops the head song and plays the new head, if there is one. An empty queue falls back in
     * order to the remote playlist (message 3018 after autoPlayDelay), catalog autoplay while
     * autoPlayMode is below 1, random play while it is below 2, and finally the idle state. The
     * idle state hides the surface, shows the UI as stopped, posts 2003 after idleScreenDelay and
     * processes the song log.
     */
    public final void advanceQueue() {
        PlaylistManager.getInstance().pollHead();
        refreshQueue();
        if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            playSong(PlaylistManager.getInstance().first());
            return;
        }
        // The two branches differ only in small ways. The default layout lets random play run when
        // songCount is positive; the folder layouts require ff82 to return a positive value
        // instead.
        if (!ElveRioPlayerApplication.useElveRioFolder && !ElveRioPlayerApplication.useAppFolder) {
            if (ElveRioPlayerApplication.remotePlaylistEnabled
                    && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.remotePlaylistUrl)) {
                if (httpServer != null) httpServer.notifySongChanged();
                updateThumbnail();
                handler.sendMessageDelayed(handler.obtainMessage(3018), ElveRioPlayerApplication.autoPlayDelay);
                return;
            }
            // Catalog autoplay runs once per empty queue here. autoPlayAttempts rises to 1 and
            // only a reservation resets it, so the next empty queue falls through to random play.
            if (ElveRioPlayerApplication.autoPlayMode < 1 && SoundCloudCatalog.getDefault().items.size() > 0) {
                int attempts = autoPlayAttempts;
                if (attempts < 1) {
                    autoPlayAttempts = attempts + 1;
                    if (httpServer != null) httpServer.notifySongChanged();
                    updateThumbnail();
                    handler.sendMessageDelayed(handler.obtainMessage(3018), ElveRioPlayerApplication.autoPlayDelay);
                    return;
                }
            }
            if (ElveRioPlayerApplication.autoPlayMode < 2 && playRandom
                    && ElveRioPlayerApplication.songCount > 0) {
                // Switching into random play cancels the 3023 guard. The playlist is cleared so
                // that the random pick becomes the head.
                if (!randomPlaying) {
                    handler.removeMessages(3023);
                }
                randomPlaying = true;
                PlaylistManager.getInstance().clear();
                queueRandomSong();
                return;
            }
            // volumeMuted is cleared so the volume buttons work while idle, even though
            // stopPlayback left the stream muted.
            volumeMuted = false;
            randomPlaying = false;
            hideSurface();
            if (httpServer != null) httpServer.notifySongChanged();
            if (httpServer != null) httpServer.setPlaying(false);
            updateThumbnail();
            updatePlayPauseButton();
            handler.removeMessages(2003);
            handler.sendMessageDelayed(handler.obtainMessage(2003), ElveRioPlayerApplication.idleScreenDelay);
            NasConnectionState.getSongLog(false).processSongLog();
            return;
        }
        if (ElveRioPlayerApplication.remotePlaylistEnabled
                && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.remotePlaylistUrl)) {
            if (httpServer != null) httpServer.notifySongChanged();
            updateThumbnail();
            handler.sendMessageDelayed(handler.obtainMessage(3018), ElveRioPlayerApplication.autoPlayDelay);
            return;
        }
        // In the folder layouts the attempt is counted only when random play is possible. Without
        // random play, catalog autoplay can therefore run again on every empty queue.
        if (ElveRioPlayerApplication.autoPlayMode < 1 && SoundCloudCatalog.getDefault().items.size() > 0
                && autoPlayAttempts < 1) {
            if (JNI.getInstance().ff82() > 0 && playRandom) {
                autoPlayAttempts++;
            }
            if (httpServer != null) httpServer.notifySongChanged();
            updateThumbnail();
            handler.sendMessageDelayed(handler.obtainMessage(3018), ElveRioPlayerApplication.autoPlayDelay);
            return;
        }
        if (ElveRioPlayerApplication.autoPlayMode < 2 && JNI.getInstance().ff82() > 0 && playRandom) {
            if (!randomPlaying) {
                handler.removeMessages(3023);
            }
            randomPlaying = true;
            PlaylistManager.getInstance().clear();
            queueRandomSong();
            return;
        }
        volumeMuted = false;
        randomPlaying = false;
        hideSurface();
        if (httpServer != null) httpServer.notifySongChanged();
        if (httpServer != null) httpServer.setPlaying(false);
        updateThumbnail();
        updatePlayPauseButton();
        handler.removeMessages(2003);
        handler.sendMessageDelayed(handler.obtainMessage(2003), ElveRioPlayerApplication.idleScreenDelay);
        NasConnectionState.getSongLog(false).processSongLog();
    }

    /**
     * Asks ff97 for a random library id; -1 means there is none. The local path is rebuilt with
     * the same folder rules as playSong, and the song is queued only when it is remote (smb or
     * http) or its file exists. A pick that cannot be used turns randomPlaying off and queues
     * nothing.
     */
    public final void queueRandomSong() {
        int songId = JNI.getInstance().ff97();
        if (songId != -1) {
            String path = JNI.getInstance().ff74(songId);
            boolean exists;
            if (!path.startsWith("smb") && !path.startsWith("http")) {
                if (ElveRioPlayerApplication.useElveRioFolder) {
                    if (path.charAt(0) == '#') {
                        path = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(path.substring(1)).toString();
                    } else {
                        int indexOf = path.indexOf("/elverio/");
                        path = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(path.substring(indexOf + 14)).toString();
                    }
                }
                if (ElveRioPlayerApplication.useAppFolder && !path.startsWith("http")) {
                    if (path.charAt(0) == '#') {
                        path = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(path.substring(1)).toString();
                    } else if (path.contains("/SKPLAYER/")) {
                        int indexOf = path.indexOf("/SKPLAYER/");
                        path = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(path.substring(indexOf + 10)).toString();
                    } else if (path.contains("KaraokeAndroid4K")) {
                        int indexOf = path.indexOf("/KaraokeAndroid4K/");
                        path = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(path.substring(indexOf + 18)).toString();
                    } else {
                        int indexOf = path.indexOf("/KaraokeAndroid/");
                        path = new StringBuilder().append(ElveRioPlayerApplication.songRootPath).append(path.substring(indexOf + 16)).toString();
                    }
                }
                exists = new File(path).exists();
            } else {
                exists = true;
            }
            if (exists) {
                SongItem song = new SongItem();
                song.id = songId;
                song.title = JNI.getInstance().ff69(songId);
                song.artist = JNI.getInstance().ff70(songId);
                PlaylistManager.getInstance().append(song);
                if (randomPending) {
                    randomQueued = false;
                }
                // The pick is played here only when it is the sole entry, as it is after
                // advanceQueue cleared the playlist. Otherwise it waits in the queue.
                if (((LinkedList) PlaylistManager.getInstance().items).size() == 1) {
                    playSong(song);
                }
                refreshQueue();
                return;
            }
            randomPlaying = false;
            return;
        }
        randomPlaying = false;
    }

    /**
     * Restarts the current song. The 3024 guard makes it do nothing within 3 seconds of a skip, a
     * reservation start or another replay. With a head song, enqueue re-adds it before playNext
     * polls the head. With no head, the player itself is restarted, and resumed if the state was 4
     * (paused).
     */
    public final void replay() {
        if (!handler.hasMessages(3024)) {
            SongItem song = PlaylistManager.getInstance().first();
            if (song != null) {
                handler.sendMessageDelayed(handler.obtainMessage(3024), 3000L);
                PlaylistManager.getInstance().enqueue(song);
                playNext();
                return;
            }
            handler.sendMessageDelayed(handler.obtainMessage(3024), 3000L);
            videoPlayer.restartPlayback(ElveRioPlayerApplication.playerState == 4);
            if (ElveRioPlayerApplication.playerState == 4) {
                resumePlayback(false);
            }
        }
    }

    /**
     * Acts only when the playlist has a song and playerState is 4. It either reloads the song, or
     * sets state 3, resumes the player, tells the HTTP server and posts 3003 at once. The pause
     * message and pausedAt are cleared in every case, and the argument is not read.
     */
    public final void resumePlayback(boolean unused) {
        SongItem song = PlaylistManager.getInstance().first();
        if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty()
                && ElveRioPlayerApplication.playerState == 4) {
            // a stream paused for more than three minutes is reloaded instead of resumed
            if (streamServer != null && song != null && pausedAt > 0L && System.currentTimeMillis() > pausedAt + 180000L) {
                pausedAt = 0L;
                // Reloading re-adds the head with enqueue and plays it through playNext, the same
                // route replay takes.
                PlaylistManager.getInstance().enqueue(song);
                playNext();
            } else {
                ElveRioPlayerApplication.playerState = 3;
                videoPlayer.resumePlayback(false);
                if (httpServer != null) httpServer.setPlaying(true);
                updatePlayPauseButton();
                handler.obtainMessage(3003).sendToTarget();
            }
        }
        if (pauseMessageShown) {
            pauseMessageShown = false;
            messageView.setVisibility(View.INVISIBLE);
        }
        pausedAt = 0L;
    }

    /**
     * Runs a library search on a LocalSearchTask with the raw text of the local field. onCreate
     * runs one with an empty string to fill the grid at start-up.
     */
    public final void searchLocal() {
        new LocalSearchTask(this).execute(new String[]{searchInput.getText().toString()});
    }

    /**
     * Shows the progress view and arms message 30 for 10 seconds. SpeakerTask2 variant 1 then
     * searches with the SoundCloud field's text, trimmed of surrounding spaces.
     */
    public final void searchSoundCloud() {
        searchProgressView.setVisibility(View.VISIBLE);
        String query = soundCloudSearchInput.getText().toString().trim();
        Handler messageHandler = handler;
        if (messageHandler != null) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(30), 10000L);
        }
        new SpeakerTask2(this, (byte) 1).execute(new String[]{query});
    }

    public final void searchYouTube() {
        searchProgressView.setVisibility(View.VISIBLE);
        String query = youTubeSearchInput.getText().toString();
        // With the karaoke switch on, a leading "karaoke " is cut and " karaoke" is appended
        // unless the word is still present. So "karaoke abba" and "abba" both become "abba
        // karaoke", while "best karaoke hits" is unchanged.
        if (karaokeSwitch.isChecked()) {
            if (query.toLowerCase().startsWith("karaoke ")) {
                query = query.substring(8);
            }
            if (!query.toLowerCase().contains("karaoke")) {
                query = query.concat(" karaoke");
            }
        }
        Handler messageHandler = handler;
        if (messageHandler != null) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(30), 10000L);
        }
        new PlaylistLoadTask(this).execute(new String[]{query});
    }

    /**
     * Switches to tab 0. It hides the suggestion lists and, when the grid is empty for a query
     * longer than 3 characters, shows the search-on-YouTube prompt naming that query. It then
     * disarms the next text-change search, highlights the local tab, shows its grid and snaps the
     * pager to screen 0.
     */
    public final void showHddTab() {
        if (suggestionList.getVisibility() == View.VISIBLE) {
            suggestionList.setVisibility(View.GONE);
        }
        if (suggestionList2.getVisibility() == View.VISIBLE) {
            suggestionList2.setVisibility(View.GONE);
        }
        if (songGrid.getCount() == 0 && searchInput.getText().length() > 3 && searchInput.getText().length() > 3) {
            searchOnYouTubeLayout.setVisibility(View.VISIBLE);
            noResultsLabel.setText(getString(R.string.no_result) + ": \"" + searchInput.getText().toString() + "\"");
        }
        textWatchEnabled = false;
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        searchInput.requestFocus();
        hddTabButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        youTubeTabButton.setBackgroundColor(getResources().getColor(R.color.light));
        soundCloudTabButton.setBackgroundColor(getResources().getColor(R.color.light));
        hddTabButton.setTextColor(getResources().getColor(R.color.white));
        youTubeTabButton.setTextColor(getResources().getColor(R.color.black));
        soundCloudTabButton.setTextColor(getResources().getColor(R.color.black));
        songGrid.setVisibility(View.VISIBLE);
        youTubeGrid.setVisibility(View.INVISIBLE);
        soundCloudList.setVisibility(View.INVISIBLE);
        currentTab = 0;
        pager.snapToScreen(0);
    }

    /**
     * Switches to tab 1 and sets searchedOnYouTube to false. Only on the first visit does it fill
     * the grid: from cachedYouTubeResults when present, or else with a "karaoke" search that arms
     * the usual 10-second message 30.
     */
    public final void showYouTubeTab() {
        if (searchOnYouTubeLayout.getVisibility() == View.VISIBLE) {
            searchOnYouTubeLayout.setVisibility(View.INVISIBLE);
            noResultsLabel.setText("");
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        youTubeSearchInput.requestFocus();
        hddTabButton.setBackgroundColor(getResources().getColor(R.color.light));
        youTubeTabButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        soundCloudTabButton.setBackgroundColor(getResources().getColor(R.color.light));
        hddTabButton.setTextColor(getResources().getColor(R.color.black));
        youTubeTabButton.setTextColor(getResources().getColor(R.color.white));
        soundCloudTabButton.setTextColor(getResources().getColor(R.color.black));
        songGrid.setVisibility(View.INVISIBLE);
        youTubeGrid.setVisibility(View.VISIBLE);
        soundCloudList.setVisibility(View.INVISIBLE);
        currentTab = 1;
        pager.snapToScreen(1);
        textWatchEnabled = true;
        searchedOnYouTube = false;
        if (!youTubeTabLoaded) {
            youTubeTabLoaded = true;
            if (cachedYouTubeResults != null) {
                youTubeResults.clear();
                Collections.addAll(youTubeResults, cachedYouTubeResults);
                youTubeAdapter.notifyDataSetChanged();
                return;
            }
            searchProgressView.setVisibility(View.VISIBLE);
            Handler messageHandler = handler;
            if (messageHandler != null) {
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(30), 10000L);
            }
            new PlaylistLoadTask(this).execute(new String[]{"karaoke"});
        }
    }

    /**
     * Stores the random-play setting and hands it to ff63 when enabled. A mode above 1 needs a
     * keyword: mode 2 wraps it in slashes, any higher mode normalises it with normalizeTitle, and
     * an empty keyword drops the mode to 1. Modes 0 and 1 carry no keyword.
     */
    public final void setPlayRandom(String keyword, int mode, boolean enabled) {
        playRandom = enabled;
        playRandomMode = mode;
        String storedKeyword;
        if (mode > 1) {
            playRandomKeyword = keyword;
            if (!AppUtils.isNullOrEmpty(keyword)) {
                int currentMode = playRandomMode;
                String currentKeyword = playRandomKeyword;
                if (currentMode == 2) {
                    // For example, "Pop" in mode 2 is kept as "/Pop/".
                    storedKeyword = ("/" + currentKeyword + "/");
                    playRandomKeyword = storedKeyword;
                } else {
                    storedKeyword = AppUtils.normalizeTitle(currentKeyword);
                    playRandomKeyword = storedKeyword;
                }
            } else {
                playRandomKeyword = "";
                playRandomMode = 1;
                storedKeyword = "";
            }
        } else {
            playRandomKeyword = "";
            storedKeyword = "";
        }
        // The saved keyword has its slashes removed, so "/Pop/" is saved as "Pop". onCreate wraps
        // it again when it reads mode 2 back.
        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword",
                storedKeyword.replace("/", ""));
        Context context = ElveRioPlayerApplication.appContext;
        AppUtils.setIntPref(playRandomMode, context, "key_play_random");
        if (playRandom) {
            JNI.getInstance().ff63(playRandomMode, playRandomKeyword);
        }
        // With songs queued and none of them random, the new setting waits for the next empty
        // queue. Otherwise playNext applies it at once, subject to the 3022 guard.
        if (((LinkedList) PlaylistManager.getInstance().items).size() != 0 && !randomPlaying) {
            return;
        }
        playNext();
    }

    /**
     * With the in-app keypad (type 0), it opens the keypad only if it is not already visible. It
     * resets row 1 to the QWERTY letters, shows the hidden rows, clears the composing state and
     * resets the special key labels. Any other keyboard type asks the system input method to show
     * for the given view.
     */
    public final void showKeyboard(View view) {
        if (keyboardType == 0) {
            if (keyboardLayout.getVisibility() != View.VISIBLE) {
                keyLine2.setVisibility(View.VISIBLE);
                // Every child of row 3 except the last is made visible again.
                int count = keyLine3.getChildCount() - 1;
                for (int i = 0; i < count; i++) {
                    keyLine3.getChildAt(i).setVisibility(View.VISIBLE);
                }
                ((Button) keyLine1.getChildAt(0)).setText("Q");
                ((Button) keyLine1.getChildAt(1)).setText("W");
                ((Button) keyLine1.getChildAt(2)).setText("E");
                ((Button) keyLine1.getChildAt(3)).setText("R");
                ((Button) keyLine1.getChildAt(4)).setText("T");
                ((Button) keyLine1.getChildAt(5)).setText("Y");
                ((Button) keyLine1.getChildAt(6)).setText("U");
                ((Button) keyLine1.getChildAt(7)).setText("I");
                ((Button) keyLine1.getChildAt(8)).setText("O");
                ((Button) keyLine1.getChildAt(9)).setText("P");
                keyboardLayout.setVisibility(View.VISIBLE);
                keyboardShadow.setVisibility(View.VISIBLE);
                keyboardShifted = false;
                composingText = "";
                composing = false;
                keyLanguageButton.setText(R.string.key_language_text);
                keyDeleteButton.setText(R.string.key_delete_text);
                keySpaceButton.setText(R.string.space_vietnamese_text);
                keySearchButton.setText(R.string.key_search_text);
                byte tab = currentTab;
                // The candidate strip is shown only for tabs 0 and 1, filled from
                // TranslationService's items and scrolled to the start. Any other tab hides it.
                if (tab != 0 && tab != 1) {
                    candidateView.setVisibility(View.GONE);
                    return;
                }
                candidateView.setVisibility(View.VISIBLE);
                candidateAdapter.items = (ArrayList) TranslationService.getInstance().items;
                candidateAdapter.notifyDataSetChanged();
                chineseLayoutManager.scrollToPosition(0);
            }
            return;
        }
        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * Does nothing while the video is fullscreen. Otherwise it sets the label, shows the message
     * view and re-arms message 3005 for 3 seconds, so the last of several quick messages counts
     * from its own call.
     */
    public final void showMessage(String message) {
        if (!videoFullscreen) {
            messageLabel.setText(message);
            messageView.setVisibility(View.VISIBLE);
            handler.removeMessages(3005);
            handler.sendMessageDelayed(handler.obtainMessage(3005), 3000L);
        }
    }

    /**
     * Opens the queue dialog for an up-next position; a null item leaves everything as it is. The
     * name is shown upper-cased, and the placeholder bitmap is chosen by a case-insensitive title
     * prefix: [soundcloud], [mixcloud] or the default.
     */
    public final void showQueueDialog(int position) {
        SongItem item = (SongItem) queueAdapter.getItem(position);
        if (item != null) {
            queueNameLabel.setText((item.title + " - " + item.artist).toUpperCase());
            Bitmap bitmap = item.title.toLowerCase().startsWith("[soundcloud]")
                    ? ElveRioPlayerApplication.soundCloudBitmap
                    : item.title.toLowerCase().startsWith("[mixcloud]") ? ElveRioPlayerApplication.mixCloudBitmap
                    : ElveRioPlayerApplication.defaultBitmap;
            loadThumbnail(queueThumbnail, item.id, item.thumbnail, bitmap);
            dialogLayout.setVisibility(View.VISIBLE);
            songDialog.setVisibility(View.INVISIBLE);
            queueDialog.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts the looping nonstop video on the given holder at screen size. The player's texture is
     * wrapped in a new Surface, and the previous ExoPlayer and Surface are released before they
     * are replaced. surfaceCreated calls it once the surface exists, and playSong calls it when
     * the holder is already valid.
     */
    public final void startBackgroundVideo(SurfaceHolder holder) {
        holder.setFixedSize(screenWidth, screenHeight);
        KaraokeVideoPlayer player = videoPlayer;
        player.secondSurfaceReady = false;
        SurfaceTexture texture = player.createSurfaceTexture(holder.getSurface());
        Surface surface = new Surface(texture);
        Player oldPlayer = backgroundPlayer;
        if (oldPlayer != null) {
            oldPlayer.release();
            backgroundPlayer = null;
        }
        if (backgroundSurface != null) backgroundSurface.release();
        backgroundSurface = surface;
        (backgroundPlayer = new ExoPlayer.Builder(this).build()).setVideoSurface(surface);
        DefaultDataSource.Factory factory = new DefaultDataSource.Factory(this);
        Uri uri = Uri.fromFile(new File(nonstopVideoPath));
        ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(factory)
                .createMediaSource(MediaItem.fromUri(uri));
        backgroundPlayer.setMediaSource(source);
        backgroundPlayer.setPlayWhenReady(true);
        backgroundPlayer.setRepeatMode(1);
        backgroundPlayer.prepare();
    }

    /**
     * Stops whatever is playing and sets state 5, the state startPlayback answers by advancing the
     * queue. It clears MediaSourceHelper and the 52 and 3003 messages, mutes the music stream,
     * resets the video player, tears down any background video, cancels a pending .skp load and
     * stops the file stream server.
     */
    public final void stopPlayback() {
        MediaSourceHelper helper = mediaSourceHelper;
        if (helper != null) {
            helper.clear();
        }
        handler.removeMessages(52);
        handler.removeMessages(3003);
        stopRequested = true;
        ElveRioPlayerApplication.playerState = 5;
        progressBar.setVisibility(View.INVISIBLE);
        int streamVolume = audioManager.getStreamVolume(3);
        // The level is saved only when it is above 0. A second stop therefore never overwrites the
        // saved level with the muted 0, and onPlayError and onDestroy can restore it.
        if (streamVolume > 0) {
            ElveRioPlayerApplication.currentVolume = streamVolume;
        }
        audioManager.setStreamVolume(3, 0, 0);
        // volumeUp and volumeDown ignore presses while volumeMuted is set.
        volumeMuted = true;
        videoPlayer.stopAndReset();
        // The background player exists only for SoundCloud songs. Its callback registration,
        // ExoPlayer, Surface and view visibility are undone together.
        if (backgroundVideoActive) {
            backgroundVideoActive = false;
            SurfaceView view = surfaceView;
            if (view != null && surfaceCallbackAdded) {
                view.getHolder().removeCallback(this);
                surfaceCallbackAdded = false;
            }
            if (backgroundPlayer != null) {
                backgroundPlayer.release();
                backgroundPlayer = null;
            }
            if (backgroundSurface != null) {
                backgroundSurface.release();
                backgroundSurface = null;
            }
            hideSurface();
        }
        ShareTrackLoader loader = skpLoader;
        if (loader != null) {
            loader.cancelled = true;
            skpLoader = null;
        }
        FileStreamServer server = streamServer;
        if (server != null) {
            server.stop();
            streamServer = null;
        }
    }

    /**
     * Player callback once the song can play. It hides the progress bar and posts 3027 after 100
     * ms. It posts 52 for SoundCloud songs, or for resolved songs when streamSoundEffects is on,
     * and re-arms the 3037 idle timer under the same 10000 ms rule as resetIdleTimer.
     */
    @Override
    public final void onReady() {
        SongItem song = PlaylistManager.getInstance().first();
        progressBar.setVisibility(View.INVISIBLE);
        handler.sendMessageDelayed(handler.obtainMessage(3027, 0, 0), 100L);
        if (song != null && (song.isSoundCloud || song.resolved && ElveRioPlayerApplication.streamSoundEffects)) {
            handler.obtainMessage(52).sendToTarget();
        }
        if (ElveRioPlayerApplication.idleFullscreenDelay >= 10000) {
            handler.removeMessages(3037);
            handler.sendMessageDelayed(handler.obtainMessage(3037), ElveRioPlayerApplication.idleFullscreenDelay);
        }
    }

    /**
     * Pauses only when no score is showing, the 3022 guard is not pending, nothing is loading, the
     * playlist is not empty and the state is 3. Even then it acts only if the player reports that
     * it is playing. It then records pausedAt, cancels 3032 and 3003, sets state 4 and shows the
     * pause text.
     */
    public final void pausePlayback() {
        if (!scoreShowing && !handler.hasMessages(3022) && !loadingStream && !loadingNext
                && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()
                && ElveRioPlayerApplication.playerState == 3) {
            MediaSourceHelper helper = mediaSourceHelper;
            if (helper != null) {
                helper.resetTimer();
            }
            if (videoPlayer.isPlaying()) {
                pausedAt = System.currentTimeMillis();
                handler.removeMessages(3032);
                handler.removeMessages(3003);
                if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty()
                        && ElveRioPlayerApplication.playerState == 3) {
                    ElveRioPlayerApplication.playerState = 4;
                    videoPlayer.pausePlayback(false);
                    if (httpServer != null) httpServer.setPlaying(false);
                    updatePlayPauseButton();
                }
                if (!videoFullscreen) {
                    pauseMessageShown = true;
                    messageLabel.setText(getString(R.string.pause));
                    messageView.setVisibility(View.VISIBLE);
                    // Removing 3005 keeps the pause text on screen; playNext, playSong and
                    // resumePlayback hide it through pauseMessageShown.
                    handler.removeMessages(3005);
                }
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {}

    /**
     * The base context is first passed through DrawableUtils.applyStoredLanguage, and the
     * activity's resources come from the wrapped context.
     */
    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(DrawableUtils.applyStoredLanguage(context));
    }

    /**
     * The play button when nothing is playing. Under the same guards as pausePlayback, state 4
     * resumes and state 5, which stopPlayback sets, advances the queue. Any other state does
     * nothing.
     */
    public final void startPlayback() {
        if (!scoreShowing && !handler.hasMessages(3022) && !loadingStream && !loadingNext
                && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            int state = ElveRioPlayerApplication.playerState;
            if (state == 4) {
                resumePlayback(false);
                return;
            }
            if (state == 5) {
                advanceQueue();
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public final void onFlagChanged(boolean buffering) {}

    /**
     * Takes a position in milliseconds; onStopTrackingTouch passes the bar's seconds times 1000.
     * Only SoundCloud or resolved songs seek. Message 3041 then blocks further seeks for 2
     * seconds, even when no seek was made.
     */
    public final void seekTo(int position) {
        if (!handler.hasMessages(3041)) {
            SongItem song = PlaylistManager.getInstance().first();
            if (song != null && (song.isSoundCloud || song.resolved)) {
                videoPlayer.seekTo(position);
            }
            handler.removeMessages(3041);
            handler.sendMessageDelayed(handler.obtainMessage(3041), 2000L);
        }
    }

    /**
     * Player error callback; it goes through the same handling as onError.
     */
    @Override
    public final void onPlaybackError(int code, String message) {
        onPlayError(code, message);
    }

    /**
     * Handles every playback failure. It cancels the pending playback messages, sets state -1,
     * reports the code, song and message to DiagnosticsReporter, and shows a toast chosen by the
     * code. It then stops the stream server, restores the stream volume and moves on with
     * playNext.
     */
    public final void onPlayError(int code, String message) {
        handler.removeMessages(3032);
        handler.removeMessages(3043);
        ElveRioPlayerApplication.playerState = -1;
        handler.removeMessages(52);
        handler.removeMessages(3022);
        handler.removeMessages(3023);
        handler.removeMessages(3024);
        SongItem song = PlaylistManager.getInstance().first();
        String title;
        if (song != null) {
            title = song.title;
        } else {
            title = null;
        }
        // An empty title stops the toasts from printing "null" when the playlist is empty.
        if (title == null) {
            title = "";
        }
        DiagnosticsReporter.getInstance();
        DiagnosticsReporter.reportPlaybackError(code, song, message);
        Context context = ElveRioPlayerApplication.appContext;
        switch (code) {
            case 404:
                AppUtils.showToast(1, context, context.getString(R.string.play_download_exception));
                break;
            case 10001:
                AppUtils.showToast(1, context, context.getString(R.string.play_smb_format_exception));
                break;
            case 10010:
                InnerTube.getInstance().onPlayError();
                AppUtils.showToast(1, this, getString(R.string.play_youtube_error) + " " + title);
                break;
            case 10015:
                AppUtils.showToast(1, context, new StringBuilder().append(ElveRioPlayerApplication.appContext.getString(R.string.play_youtube_error)).append(" ").append(title).toString());
                break;
            case 10003:
                // Codes 10003 and 10004 also switch random play off, so advanceQueue will not keep
                // drawing random songs after a password or file failure.
                playRandom = false;
                AppUtils.showToast(1, context, context.getString(R.string.invalid_password));
                break;
            case 10004:
                playRandom = false;
                AppUtils.showToast(1, context, context.getString(R.string.play_song_error));
                break;
            case 10005:
                InnerTube.getInstance().onPlayError();
                AppUtils.showToast(1, context, new StringBuilder().append(ElveRioPlayerApplication.appContext.getString(R.string.play_youtube_error)).append(" ").append(title).toString());
                break;
            case 10006:
                AppUtils.showToast(1, context, new StringBuilder().append(ElveRioPlayerApplication.appContext.getString(R.string.play_soundcloud_error)).append(" ").append(title).toString());
                break;
            case 10007:
                AppUtils.showToast(1, context, new StringBuilder().append(ElveRioPlayerApplication.appContext.getString(R.string.play_mixcloud_error)).append(" ").append(title).toString());
                break;
            case 10008:
                AppUtils.showToast(1, context, new StringBuilder().append(ElveRioPlayerApplication.appContext.getString(R.string.play_online_error)).append(" ").append(title).toString());
                break;
            default:
                AppUtils.showToast(1, context, context.getString(R.string.play_generice_exception));
                break;
        }
        FileStreamServer server = streamServer;
        if (server != null) {
            server.stop();
            streamServer = null;
        }
        handler.removeMessages(3003);
        progressBar.setVisibility(View.INVISIBLE);
        stopRequested = true;
        // A failure during random play also switches random play off, so advanceQueue goes idle
        // rather than picking again.
        if (randomPlaying) {
            playRandom = false;
        }
        randomPlaying = false;
        volumeMuted = false;
        handler.removeMessages(3027);
        // The stream goes back to currentVolume, which stopPlayback saved before muting.
        audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
        playNext();
    }

    /**
     * Hides the seek layout and refreshes the now-playing thumbnail. It returns early when
     * ThumbnailState.isShowing reports the song is already shown. Library ids load the library
     * thumbnail, online titles starting with [mixcloud] use the bundled bitmap, other online songs
     * load their thumbnail URL, and an empty playlist shows the default bitmap.
     */
    public final void updateThumbnail() {
        seekLayout.setVisibility(View.INVISIBLE);
        SongItem song = PlaylistManager.getInstance().first();
        if (ThumbnailState.isShowing(playingThumbnail, song)) {
            return;
        }
        if (song != null) {
            int songId = song.id;
            ThumbnailLoader2 defaults = BitmapUtils.DEFAULT;
            if (songId >= 0 && songId < 1000000) {
                ThumbnailLoader.loadSongThumbnail(playingThumbnail, songId, defaults.getThumbnail(), false);
                return;
            }
            String title = song.title;
            if (title != null && title.toLowerCase().startsWith("[mixcloud]")) {
                playingThumbnail.setImageBitmap(ElveRioPlayerApplication.mixCloudBitmap);
                return;
            }
            playingThumbnail.loadThumbnail(song.thumbnail, defaults.getThumbnail());
            return;
        }
        playingThumbnail.setImageBitmap(ElveRioPlayerApplication.defaultBitmap);
    }

    /**
     * Key codes 135 (KEYCODE_F5) and 176 (KEYCODE_SETTINGS) open settings on key down (action 0)
     * and are consumed. Every other event, including the key-ups of those two, goes to the default
     * dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode != 135 && keyCode != 176 || event.getAction() != 0) {
            return super.dispatchKeyEvent(event);
        }
        openSettings();
        return true;
    }

    /**
     * Only state 3 shows the pause icon and text. Every other state, including -1, 0, 4 and 5,
     * shows play.
     */
    public final void updatePlayPauseButton() {
        int state = ElveRioPlayerApplication.playerState;
        TextView button = playPauseButton;
        if (state == 3) {
            button.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.ic_pause_tablet), null, null);
            playPauseButton.setText(R.string.btn_pause_text);
            return;
        }
        button.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.ic_play_tablet), null, null);
        playPauseButton.setText(R.string.btn_play_text);
    }

    public final void checkWifi(String address) {
        address.substring(address.lastIndexOf(".") + 1);
        if (wifiManager.isWifiEnabled() && connectivityManager.getNetworkInfo(1).isConnected()) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            String ssid;
            if (connectionInfo != null) {
                ssid = connectionInfo.getSSID();
            } else {
                ssid = null;
            }
            if (!AppUtils.isNullOrEmpty(ssid)) {
                String name = ssid.replace("\"", "").toLowerCase();
                if (!name.contains("<") && !name.contains(">") && !name.contains("ssid")) {
                    name.contains("unknown");
                }
            }
        }
    }

    /**
     * Lowers the volume by one step unless the stream is muted by stopPlayback. The live stream
     * level is read back first, so changes made elsewhere count; at 0 nothing changes, but the
     * message still shows. The new level is saved under key_volume.
     */
    public final void volumeDown() {
        if (!volumeMuted) {
            if ((ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3)) > 0) {
                int volume;
                // At full volume on a 75-step stream, the first press goes to 72 instead of 64 (75
                // − 8 = 67, rounded down to 64). 72 is a multiple of 8, so the rounding below
                // keeps it.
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
                // Rounding down to a multiple of the step keeps levels on the grid. With step 2
                // starting from 15, the press gives 13 and then 12; with step 8 starting from 10,
                // it gives 2 and then 0.
                int rounded = ElveRioPlayerApplication.currentVolume = (int) Math.floor((double) volume / volumeStep)
                        * volumeStep;
                audioManager.setStreamVolume(3, rounded, 0);
                Context context = ElveRioPlayerApplication.appContext;
                AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, context, "key_volume");
            }
            // On a 75-step stream the shown number comes from UiHelpers.computeOffset, except that
            // full volume is shown as 100. Other streams show the raw level.
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                int current = ElveRioPlayerApplication.currentVolume;
                int percent = UiHelpers.computeOffset(current, volumeStep, 2, current);
                int shown = current == ElveRioPlayerApplication.streamMaxVolume ? 100 : percent;
                showMessage(volumeLabelText + " " + shown);
                return;
            }
            showMessage(volumeLabelText + " " + ElveRioPlayerApplication.currentVolume);
        }
    }

    /**
     * Raises the volume by one step unless muted. At or above maxVolume nothing changes, but the
     * message still shows. For example, with step 2 from 13 the level becomes 15 and is rounded up
     * to 16; if maxVolume is 15, it is capped at 15. The level is saved under key_volume.
     */
    public final void volumeUp() {
        if (!volumeMuted) {
            if ((ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3))
                    < ElveRioPlayerApplication.maxVolume) {
                int current = ElveRioPlayerApplication.currentVolume;
                byte step = volumeStep;
                ElveRioPlayerApplication.currentVolume = current + step;
                int rounded = ElveRioPlayerApplication.currentVolume = (int) Math
                        .ceil((double) ElveRioPlayerApplication.currentVolume / step) * volumeStep;
                int maxVolume = ElveRioPlayerApplication.maxVolume;
                if (rounded > maxVolume) {
                    ElveRioPlayerApplication.currentVolume = maxVolume;
                }
                audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
                Context context = ElveRioPlayerApplication.appContext;
                AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, context, "key_volume");
            }
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                int current = ElveRioPlayerApplication.currentVolume;
                int percent = UiHelpers.computeOffset(current, volumeStep, 2, current);
                int shown = current == ElveRioPlayerApplication.streamMaxVolume ? 100 : percent;
                showMessage(volumeLabelText + " " + shown);
                return;
            }
            showMessage(volumeLabelText + " " + ElveRioPlayerApplication.currentVolume);
        }
    }

    /**
     * Receives a chosen candidate for the current tab's field. While composing, the candidate
     * replaces the composed tail: "abc" with composingText "bc" and candidate "X" gives "aX".
     * Otherwise it becomes the whole query with the text-change search disarmed, tab 1 or 0
     * searches at once, and the keyboard closes. Tab 2 only has its field set.
     */
    @Override
    public final void onResult(String text) {
        resetIdleTimer();
        EditText input = searchInput;
        byte tab = currentTab;
        if (tab == 1) {
            input = youTubeSearchInput;
        } else if (tab == 2) {
            input = soundCloudSearchInput;
        }
        if (composing) {
            // replace the composed letters with the chosen candidate
            String current = input.getText().toString().trim();
            input.setText(new StringBuilder(current.substring(0, current.length() - composingText.length())).append(text)
                    .toString());
            input.setSelection(input.getText().length());
            composingText = "";
            return;
        }
        textWatchEnabled = false;
        input.setText(text);
        input.setSelection(input.getText().length());
        byte selectedTab = currentTab;
        if (selectedTab == 1) {
            searchYouTube();
        } else if (selectedTab == 0) {
            searchLocal();
        }
        hideKeyboard(null);
    }

    /**
     * Back never closes this screen; it only counts presses, using message 32 as a 300 ms window.
     * The first press sets the count to 1. Each press within the window raises it and restarts the
     * window, and the third quick press opens settings. backPressed keeps onPause from exiting the
     * app.
     */
    @Override
    public final void onBackPressed() {
        backPressed = true;
        // three quick presses open the settings
        if (handler.hasMessages(32)) {
            backPressCount++;
            handler.removeMessages(32);
            if (backPressCount >= 3) {
                backPressCount = 0;
                openSettings();
                return;
            }
            handler.sendMessageDelayed(handler.obtainMessage(32), 300L);
            return;
        }
        backPressCount = 1;
        handler.sendMessageDelayed(handler.obtainMessage(32), 300L);
    }

    /**
     * Routes every button click, resetting the idle timer first. Buttons with no case here do
     * nothing.
     */
    @Override
    public void onClick(View view) {
        resetIdleTimer();
        int id = view.getId();
        switch (id) {
            case R.id.btnDelete:
                if (searchInput.getText().length() > 0) {
                    searchInput.setText("");
                }
                showKeyboard(searchInput);
                return;
            case R.id.btnDeleteSoundCloud:
                if (soundCloudSearchInput.getText().length() > 0) {
                    soundCloudSearchInput.setText("");
                }
                showKeyboard(soundCloudSearchInput);
                return;
            case R.id.btnDeleteYouTube:
                if (youTubeSearchInput.getText().length() > 0) {
                    youTubeSearchInput.setText("");
                }
                showKeyboard(youTubeSearchInput);
                return;
            case R.id.btnKeyboard1:
            case R.id.btnKeyboard2:
            case R.id.btnKeyboard3: {
                // All three keyboard buttons open the same chooser, whose choice
                // DialogClickListener variant 0 handles.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.choose_keyboard).setItems(R.array.choose_keyboard_array,
                        new DialogClickListener(this, (byte) 0));
                builder.create().show();
                return;
            }
            case R.id.btnMic:
                // The mic button switches tracks only for a library song at the head. Message 3023
                // debounces it for 1 second.
                if (PlaylistManager.getInstance().first() != null && PlaylistManager.getInstance().first().id < 1000000) {
                    if (!handler.hasMessages(3023)) {
                        handler.sendMessageDelayed(handler.obtainMessage(3023), 1000L);
                        if (videoPlayer.getTrackCount() > 1) {
                            int channel;
                            if (ElveRioPlayerApplication.audioChannel == 0) {
                                ElveRioPlayerApplication.audioChannel = 1;
                                channel = 1;
                            } else {
                                ElveRioPlayerApplication.audioChannel = 0;
                                channel = 0;
                            }
                            // Channel 0 selects track 1 and shows KARAOKE; channel 1 selects track
                            // 0 and shows MUSIC. Songs with a single track keep their track, but
                            // the current channel is still sent out.
                            videoPlayer.selectAudioTrack(channel != 1 ? 1 : 0);
                            if (ElveRioPlayerApplication.audioChannel == 0) {
                                showMessage("KARAOKE");
                            } else {
                                showMessage("MUSIC");
                            }
                        }
                        sendAudioChannel((byte) ElveRioPlayerApplication.audioChannel);
                    }
                    return;
                }
                // With an online song or no song, the channel is left as it is and only re-sent.
                sendAudioChannel((byte) ElveRioPlayerApplication.audioChannel);
                return;
            case R.id.btnNext:
                // Next and replay are ignored while the score screen is showing.
                if (!scoreShowing) {
                    playNext();
                }
                return;
            case R.id.btnPlayPause:
                if (ElveRioPlayerApplication.playerState == 3) {
                    pausePlayback();
                    return;
                }
                startPlayback();
                return;
            // Switches to tab 2 in the same way showYouTubeTab switches to tab 1. On the first
            // visit the list is filled from cachedSoundCloudResults or by a search for
            // soundCloudDefaultQuery.
            case R.id.btnTabSoundCloud: {
                if (searchOnYouTubeLayout.getVisibility() == View.VISIBLE) {
                    searchOnYouTubeLayout.setVisibility(View.INVISIBLE);
                    noResultsLabel.setText("");
                }
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                soundCloudSearchInput.requestFocus();
                hddTabButton.setBackgroundColor(getResources().getColor(R.color.light));
                youTubeTabButton.setBackgroundColor(getResources().getColor(R.color.light));
                soundCloudTabButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                hddTabButton.setTextColor(getResources().getColor(R.color.black));
                youTubeTabButton.setTextColor(getResources().getColor(R.color.black));
                soundCloudTabButton.setTextColor(getResources().getColor(R.color.white));
                songGrid.setVisibility(View.INVISIBLE);
                youTubeGrid.setVisibility(View.INVISIBLE);
                soundCloudList.setVisibility(View.VISIBLE);
                currentTab = 2;
                pager.snapToScreen(2);
                textWatchEnabled = true;
                if (!soundCloudTabLoaded) {
                    soundCloudTabLoaded = true;
                    if (cachedSoundCloudResults != null) {
                        soundCloudResults.clear();
                        Collections.addAll(soundCloudResults, cachedSoundCloudResults);
                        soundCloudAdapter.notifyDataSetChanged();
                        return;
                    }
                    searchProgressView.setVisibility(View.VISIBLE);
                    Handler messageHandler = handler;
                    if (messageHandler != null) {
                        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(30), 10000L);
                    }
                    new SpeakerTask2(this, (byte) 1)
                            .execute(new String[]{ElveRioPlayerApplication.soundCloudDefaultQuery});
                }
                return;
            }
            case R.id.btnTabYouTube:
                showYouTubeTab();
                return;
            case R.id.filterYouTube: {
                SwitchButton button = karaokeSwitch;
                // The filter area toggles the karaoke switch, which searchYouTube reads.
                button.setChecked(!button.isChecked());
                return;
            }
            case R.id.btnQueueMoveFirst: {
                dialogLayout.setVisibility(View.GONE);
                int position = selectedPosition;
                // Position 0 is already next, so only later entries move. For example, the third
                // upcoming song (p = 2) passes playlist index 3 to moveToFront.
                if (position > 0) {
                    PlaylistManager.getInstance().moveToFront(position + 1);
                    refreshQueue();
                }
                return;
            }
            case R.id.btnQueueMoveUp: {
                dialogLayout.setVisibility(View.GONE);
                int position = selectedPosition;
                if (position > 0) {
                    // Swaps playlist indexes p + 1 and p, which in the up-next list means swapping
                    // with the entry just above it.
                    PlaylistManager.getInstance().swap(position + 1, position);
                    refreshQueue();
                }
                return;
            }
            case R.id.btnQueueRemove: {
                dialogLayout.setVisibility(View.GONE);
                int position = selectedPosition;
                // Removal accepts positions 0 to size − 2. With the playing song plus three
                // upcoming (size 4), p = 0 to 2 removes indexes 1 to 3, so the playing song is
                // never removed here.
                if (((LinkedList) PlaylistManager.getInstance().items).size() > 1 && position >= 0
                        && position < ((LinkedList) PlaylistManager.getInstance().items).size() - 1) {
                    PlaylistManager.getInstance().removeAt(position + 1);
                    refreshQueue();
                }
                return;
            }
            case R.id.btnReplay:
                if (!scoreShowing) {
                    replay();
                }
                return;
            case R.id.btnRes: {
                dialogLayout.setVisibility(View.GONE);
                byte tab = currentTab;
                // On tab 1, a result whose id falls in the library range is reserved as a library
                // song. Other tab 1 results are marked YouTube, tab 2 results SoundCloud, and tab
                // 0 reserves the id onItemClick stored. Fields are cleared with textWatchEnabled
                // false so clearing starts no search.
                if (tab == 1) {
                    textWatchEnabled = false;
                    youTubeSearchInput.setText("");
                    SongItem song = selectedSong;
                    int songId = song.id;
                    if (songId >= 0 && songId < 1000000) {
                        reserveLocalSong(songId, false, false);
                        return;
                    }
                    song.isSoundCloud = false;
                    song.isYouTube = true;
                    reserveOnlineSong(song, false, false);
                    return;
                }
                if (tab == 2) {
                    SongItem song = selectedSong;
                    song.isSoundCloud = true;
                    song.isYouTube = false;
                    reserveOnlineSong(song, false, false);
                    return;
                }
                textWatchEnabled = false;
                searchInput.setText("");
                reserveLocalSong(selectedSongId, false, false);
                return;
            }
            case R.id.btnRes1st: {
                dialogLayout.setVisibility(View.GONE);
                byte tab = currentTab;
                // Same routing as the reserve button, but the song goes in first.
                if (tab == 1) {
                    textWatchEnabled = false;
                    youTubeSearchInput.setText("");
                    SongItem song = selectedSong;
                    int songId = song.id;
                    if (songId >= 0 && songId < 1000000) {
                        reserveLocalSong(songId, true, false);
                        return;
                    }
                    song.isSoundCloud = false;
                    song.isYouTube = true;
                    reserveOnlineSong(song, true, false);
                    return;
                }
                if (tab == 2) {
                    SongItem song = selectedSong;
                    song.isSoundCloud = true;
                    song.isYouTube = false;
                    reserveOnlineSong(song, true, false);
                    return;
                }
                textWatchEnabled = false;
                searchInput.setText("");
                reserveLocalSong(selectedSongId, true, false);
                return;
            }
            case R.id.btnSearch:
                showKeyboard(searchInput);
                return;
            // Moves the local query to tab 1 and searches it there. It sets tab 1's look directly
            // instead of calling showYouTubeTab, so no first-visit "karaoke" search races the real
            // one. Afterwards the local field is emptied, ff62 gets an empty string, the grid
            // refreshes and the no-results prompt is hidden.
            case R.id.btnSearchOnYouTube: {
                searchedOnYouTube = true;
                String query = searchInput.getText().toString();
                youTubeSearchInput.requestFocus();
                hddTabButton.setBackgroundColor(getResources().getColor(R.color.light));
                youTubeTabButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                soundCloudTabButton.setBackgroundColor(getResources().getColor(R.color.light));
                hddTabButton.setTextColor(getResources().getColor(R.color.black));
                youTubeTabButton.setTextColor(getResources().getColor(R.color.white));
                soundCloudTabButton.setTextColor(getResources().getColor(R.color.black));
                songGrid.setVisibility(View.INVISIBLE);
                youTubeGrid.setVisibility(View.VISIBLE);
                soundCloudList.setVisibility(View.INVISIBLE);
                currentTab = 1;
                pager.snapToScreen(1);
                textWatchEnabled = true;
                youTubeSearchInput.setText(query);
                searchYouTube();
                searchInput.setText("");
                JNI.getInstance().ff62("");
                songAdapter.notifyDataSetChanged();
                searchOnYouTubeLayout.setVisibility(View.INVISIBLE);
                noResultsLabel.setText("");
                return;
            }
            case R.id.btnSearchSoundCloud:
                showKeyboard(soundCloudSearchInput);
                return;
            case R.id.btnSearchYouTube:
                showKeyboard(youTubeSearchInput);
                return;
            case R.id.btnSettings1:
            case R.id.btnSettings2:
            case R.id.btnSettings3:
            case R.id.btnSettings4:
                // ff116 gates settings. When it returns true, the current tab's keyboard closes
                // and the password dialog opens with an empty field; otherwise openingSettings is
                // cleared and a please-wait toast shows.
                if (JNI.getInstance().ff116()) {
                    openingSettings = true;
                    byte tab = currentTab;
                    if (tab == 0) {
                        hideKeyboard(searchInput);
                    } else if (tab == 1) {
                        hideKeyboard(youTubeSearchInput);
                    } else if (tab == 2) {
                        hideKeyboard(soundCloudSearchInput);
                    }
                    passwordInput.setText("");
                    dialogLayout.setVisibility(View.VISIBLE);
                    passwordLayout.setVisibility(View.VISIBLE);
                    songDialog.setVisibility(View.INVISIBLE);
                    queueDialog.setVisibility(View.INVISIBLE);
                    return;
                }
                openingSettings = false;
                AppUtils.showToast(0, this, getString(R.string.please_wait_a_moment));
                return;
            case R.id.btnTabHDD:
                showHddTab();
                return;
            case R.id.btnVolumeDown:
                volumeDown();
                return;
            case R.id.btnVolumeUp:
                volumeUp();
                return;
            default:
                return;
        }
    }

    /**
     * Player callback at the end of a song. After clearing the timers, the stream server and the
     * progress bar, it either opens the score screen or sets state 0 and plays the next song. The
     * score screen needs scoring on, no random play, no background video, stopRequested false and
     * a state other than -1 or 5.
     */
    @Override
    public final void onComplete() {
        MediaSourceHelper helper = mediaSourceHelper;
        if (helper != null) {
            helper.clear();
        }
        handler.removeMessages(52);
        handler.removeMessages(3022);
        handler.removeMessages(3023);
        handler.removeMessages(3024);
        FileStreamServer server = streamServer;
        if (server != null) {
            server.stop();
            streamServer = null;
        }
        handler.removeMessages(3003);
        progressBar.setVisibility(View.INVISIBLE);
        if (!randomPlaying && !backgroundVideoActive) {
            if (ElveRioPlayerApplication.scoringEnabled && !stopRequested) {
                int state = ElveRioPlayerApplication.playerState;
                if (state != -1 && state != 5) {
                    // playerState is reset before stopPlayback. stopPlayback then sets it to 5,
                    // so pause and play ignore the score screen's time.
                    ElveRioPlayerApplication.playerState = 0;
                    stopPlayback();
                    scoreSoundPlaying = false;
                    ComponentWrapper sound = scoreSound;
                    if (sound != null) {
                        sound.stopPlayer();
                    }
                    scoreShowing = true;
                    ComponentWrapper newSound = scoreSound;
                    if (newSound == null) {
                        newSound = new ComponentWrapper();
                        scoreSound = newSound;
                    }
                    scoreSoundPlaying = newSound.playScoreFile(this);
                    // Text sizes follow the screen height; 1080 gives 360 for the score and 216
                    // for the review.
                    scoreLabel.setTextSize(screenHeight / 3);
                    scoreLabel.setText("");
                    reviewLabel.setTextSize(screenHeight / 5);
                    reviewLabel.setText("");
                    scoreView.setVisibility(View.VISIBLE);
                    // nextInt(16) gives 0 to 15, so the raw score runs from 85 to 100. Both 85 and
                    // 99 are shown as 100, so the result is 86 to 98 or 100, with 100 three times
                    // as likely as any other single value.
                    int score = new Random().nextInt(16) + 85;
                    int finalScore = score == 99 || score == 85 ? 100 : score;
                    // Message 3002 carries 50 and the score as its two arguments; 3027 follows
                    // after 100 ms.
                    handler.obtainMessage(3002, 50, finalScore).sendToTarget();
                    handler.sendMessageDelayed(handler.obtainMessage(3027, 0, 0), 100L);
                    return;
                }
            }
            ElveRioPlayerApplication.playerState = 0;
            playNext();
            return;
        }
        ElveRioPlayerApplication.playerState = 0;
        playNext();
    }

    /**
     * Sets up the whole screen. It loads license data, sets window flags, binds every view and
     * listener, and reads the keyboard, random-play, scoring and hotspot preferences. Then it
     * initialises playback state, starts the HTTP server and helper threads, measures the display
     * and chooses how playback starts: a restored queue, a remote playlist, catalog autoplay,
     * random play or the idle timer.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        killOnExit = true;
        textWatchEnabled = false;
        firstLaunch = true;
        openingSettings = false;
        backPressed = false;
        keyboardShifted = false;
        composingText = "";
        // When key_language is 0, the language.txt file under the storage root is deleted.
        if (getSharedPreferences("smart_karaoke_player", 0).getInt("key_language", 0) == 0) {
            StringBuilder builder = new StringBuilder();
            String languagePath = builder.append(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()).append("/com.elverio/language.txt").toString();
            File languageFile = new File(languagePath);
            if (languageFile.exists()) {
                languageFile.delete();
            }
        }
        volumeLabelText = getString(R.string.volume);
        StringBuilder builder = new StringBuilder();
        String passwordPath = builder.append(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()).append("/com.elverio/user.pwd").toString();
        File passwordFile = new File(passwordPath);
        // Activation data missing from memory is read from sp.txt under the storage root.
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.activationData)) {
            ElveRioPlayerApplication.activationData = AppUtils.readTextFile(
                    AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()
                            + "/com.elverio/sp.txt");
        }
        byte[] licenseData;
        // The labelled block picks the license bytes. Decoded activation data is used when present
        // and decodable, else the raw user.pwd file when it is longer than 8 bytes, else null. The
        // break skips the file fallback once decoding succeeds.
        readLicense: {
            if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.activationData)) {
                try {
                    licenseData = ByteCodec.decode(
                            ElveRioPlayerApplication.activationData.getBytes(StandardCharsets.US_ASCII));
                    break readLicense;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (passwordFile.exists() && passwordFile.length() > 8L) {
                try {
                    licenseData = new byte[(int) passwordFile.length()];
                    new FileInputStream(passwordFile).read(licenseData);
                } catch (Exception e) {
                    licenseData = null;
                }
            } else {
                licenseData = null;
            }
        }
        // Non-null license bytes are passed to ff96 with the stored key_active_code, as
        // applyLicenseKey does.
        int activeCode = getSharedPreferences("smart_karaoke_player", 0).getInt("key_active_code", 0);
        if (licenseData != null) {
            JNI.getInstance().ff96(licenseData, licenseData.length, activeCode);
        }
        // 16777216 is WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED and 1024 is
        // FLAG_FULLSCREEN. Window flags are set before super.onCreate and setContentView.
        getWindow().setFlags(16777216, 16777216);
        getWindow().setFlags(1024, 1024);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(bundle);
        setContentView(R.layout.activity_speaker_v2);
        // Hardware volume keys on this screen adjust the music stream (3), the same stream the
        // buttons drive.
        setVolumeControlStream(3);
        try {
            // The bundled thumbnail and the two service icons are read into shared byte arrays,
            // and the icons are also decoded into 320 by 320 bitmaps. A failure is only logged,
            // leaving that field as it was.
            InputStream stream = getResources().openRawResource(R.drawable.default_thumbnail);
            stream.read(ElveRioPlayerApplication.defaultThumbnailBytes = new byte[stream.available()]);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            InputStream stream = getAssets().open("soundcloud.png");
            stream.read(ElveRioPlayerApplication.soundCloudIconBytes = new byte[stream.available()]);
            stream.close();
            ElveRioPlayerApplication.soundCloudBitmap = BaseMenuItem.decodeBitmap(320,
                    ElveRioPlayerApplication.soundCloudIconBytes, 320, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            InputStream stream = getAssets().open("mixcloud.png");
            stream.read(ElveRioPlayerApplication.mixCloudIconBytes = new byte[stream.available()]);
            stream.close();
            ElveRioPlayerApplication.mixCloudBitmap = BaseMenuItem.decodeBitmap(320,
                    ElveRioPlayerApplication.mixCloudIconBytes, 320, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        youTubeResults = new ArrayList<>();
        soundCloudResults = new ArrayList<>();
        searchProgressView = findViewById(R.id.searchProgressBar);
        (surfaceView = (SurfaceView) findViewById(R.id.surfaceView))
                .setOnTouchListener(new SpeakerV2TouchListener(this, (byte) 2));
        SurfaceView videoSurface = surfaceView;
        // The video player is built around the surface view and reports back to this activity
        // through PlaybackListener. Touches on the surface go to SpeakerV2TouchListener variant 2.
        videoPlayer = new KaraokeVideoPlayer(this, videoSurface, this);
        setVolumeControlStream(3);
        youTubeGrid = (GridView) findViewById(R.id.lvSongListYouTube);
        // The YouTube grid (adapter variant 2) and the SoundCloud list (variant 1) each get their
        // own item click variant, and this activity as touch listener so a touch closes the
        // keyboard.
        SpeakerAdapter youTubeGridAdapter = youTubeAdapter = new SpeakerAdapter(this, (byte) 2);
        youTubeGrid.setAdapter(youTubeGridAdapter);
        youTubeGrid.setOnItemClickListener(new SpeakerListItemClickListener(this, (byte) 0));
        youTubeGrid.setOnTouchListener(this);
        soundCloudList = (ListView) findViewById(R.id.lvSongListSoundCloud);
        SpeakerAdapter soundCloudListAdapter = soundCloudAdapter = new SpeakerAdapter(this, (byte) 1);
        soundCloudList.setAdapter(soundCloudListAdapter);
        soundCloudList.setOnItemClickListener(new SpeakerListItemClickListener(this, (byte) 1));
        soundCloudList.setOnTouchListener(this);
        // The two suggestion lists share the MessageController variant but use separate click
        // variants 2 and 3.
        suggestionAdapter = new MessageController(this, (byte) 1);
        (suggestionList = (ListView) findViewById(R.id.lvSuggestion))
                .setOnItemClickListener(new SpeakerListItemClickListener(this, (byte) 2));
        suggestionList.setAdapter(suggestionAdapter);
        suggestionAdapter2 = new MessageController(this, (byte) 1);
        (suggestionList2 = (ListView) findViewById(R.id.lvSuggestion2))
                .setOnItemClickListener(new SpeakerListItemClickListener(this, (byte) 3));
        suggestionList2.setAdapter(suggestionAdapter2);
        pager = (Pager) findViewById(R.id.pager);
        tabsLayout = (LinearLayout) findViewById(R.id.layoutTabs);
        hddTabButton = (Button) findViewById(R.id.btnTabHDD);
        youTubeTabButton = (Button) findViewById(R.id.btnTabYouTube);
        soundCloudTabButton = (Button) findViewById(R.id.btnTabSoundCloud);
        roomControlTabButton = (Button) findViewById(R.id.btnTabRoomControl);
        int hddHidden = ElveRioPlayerApplication.hddTabHidden ? 1 : 0;
        boolean youTubeEnabled = ElveRioPlayerApplication.musicOnlineFlag;
        boolean soundCloudEnabled = ElveRioPlayerApplication.soundcloudEnabled;
        hddTabButton.setVisibility(hddHidden == 0 ? View.VISIBLE : View.GONE);
        youTubeTabButton.setVisibility(youTubeEnabled ? View.VISIBLE : View.GONE);
        soundCloudTabButton.setVisibility(soundCloudEnabled ? View.VISIBLE : View.GONE);
        roomControlTabButton.setVisibility(View.GONE);
        // hddHidden ^ 1 counts the local tab as 1 when it is shown, and each enabled online tab
        // adds 1.
        int tabCount = hddHidden ^ 1;
        if (youTubeEnabled) {
            tabCount++;
        }
        if (soundCloudEnabled) {
            tabCount++;
        }
        LinearLayout tabs = tabsLayout;
        if (tabCount > 1) {
            tabs.setVisibility(View.VISIBLE);
            tabsLayout.setWeightSum(12.0F);
            // The 12 weight units are split evenly among the visible tabs: three tabs get 4 each
            // and two get 6 each. A single tab hides the whole tab bar.
            float weight = 12.0F / tabCount;
            if (hddHidden == 0) {
                hddTabButton.setLayoutParams(new LinearLayout.LayoutParams(0, -1, weight));
            }
            if (youTubeEnabled) {
                youTubeTabButton.setLayoutParams(new LinearLayout.LayoutParams(0, -1, weight));
            }
            if (soundCloudEnabled) {
                soundCloudTabButton.setLayoutParams(new LinearLayout.LayoutParams(0, -1, weight));
            }
        } else {
            tabs.setVisibility(View.GONE);
        }
        hddTabButton.setOnClickListener(this);
        youTubeTabButton.setOnClickListener(this);
        soundCloudTabButton.setOnClickListener(this);
        youTubeSearchLayout = findViewById(R.id.layoutSearchYouTubeInput);
        (youTubeSearchInput = (EditText) findViewById(R.id.txtSearchYouTube)).setOnEditorActionListener(this);
        youTubeSearchInput.addTextChangedListener(new SpeakerTextWatcher(this, (byte) 0));
        (soundCloudSearchInput = (EditText) findViewById(R.id.txtSearchSoundCloud)).setOnEditorActionListener(this);
        soundCloudSearchInput.addTextChangedListener(new SpeakerTextWatcher(this, (byte) 1));
        ((ImageButton) findViewById(R.id.btnDeleteYouTube)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btnSearchYouTube)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btnDeleteSoundCloud)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btnSearchSoundCloud)).setOnClickListener(this);
        SwitchButton button = karaokeSwitch = (SwitchButton) findViewById(R.id.cbKaraoke);
        // When youtubeLockKaraoke is set, the karaoke switch is disabled so users cannot change
        // it; AppBridge handles its changes.
        if (ElveRioPlayerApplication.youtubeLockKaraoke) {
            button.setEnabled(false);
        }
        karaokeSwitch.setOnCheckedChangeListener(new AppBridge(this));
        header = findViewById(R.id.header);
        headerYouTube = findViewById(R.id.headerYouTube);
        headerSoundCloud = findViewById(R.id.headerSoundCloud);
        // The three headers use SpeakerV2TouchListener variants 4, 5 and 6.
        header.setOnTouchListener(new SpeakerV2TouchListener(this, (byte) 4));
        headerYouTube.setOnTouchListener(new SpeakerV2TouchListener(this, (byte) 5));
        headerSoundCloud.setOnTouchListener(new SpeakerV2TouchListener(this, (byte) 6));
        (filterYouTube = findViewById(R.id.filterYouTube)).setOnClickListener(this);
        searchLayout = findViewById(R.id.layoutSearchInput);
        (searchInput = (EditText) findViewById(R.id.txtSearch)).addTextChangedListener(this);
        // The local field uses this activity as its text watcher (onTextChanged), while the online
        // fields use SpeakerTextWatcher variants 0 and 1. All three report editor actions to
        // onEditorAction.
        searchInput.setOnEditorActionListener(this);
        deleteButton = (ImageButton) findViewById(R.id.btnDelete);
        searchButton = (ImageButton) findViewById(R.id.btnSearch);
        deleteButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        songGrid = (GridView) findViewById(R.id.lvSongList);
        queueList = (ListView) findViewById(R.id.lvQueueList);
        songAdapter = new SpeakerAdapter(this, (byte) 0);
        queueAdapter = new MessageController(this, (byte) 0);
        songGrid.setAdapter(songAdapter);
        queueList.setAdapter(queueAdapter);
        songGrid.setOnItemClickListener(this);
        queueList.setOnItemClickListener(this);
        songGrid.setOnTouchListener(this);
        queueList.setOnTouchListener(this);
        upNextLabel = (TextView) findViewById(R.id.lblUpNext);
        playPauseButton = (Button) findViewById(R.id.btnPlayPause);
        nextButton = (Button) findViewById(R.id.btnNext);
        replayButton = (Button) findViewById(R.id.btnReplay);
        micButton = (Button) findViewById(R.id.btnMic);
        volumeDownButton = (Button) findViewById(R.id.btnVolumeDown);
        volumeUpButton = (Button) findViewById(R.id.btnVolumeUp);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        View replay = replayButton;
        if (replay != null) {
            replay.setOnClickListener(this);
        }
        micButton.setOnClickListener(this);
        volumeDownButton.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);
        (playingThumbnail = (ThumbnailView) findViewById(R.id.imgPlayingThumbnail)).setOnTouchListener(this);
        messageView = findViewById(R.id.messageView);
        messageLabel = (AppCompatTextView) findViewById(R.id.lblMessage);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        seekLayout = findViewById(R.id.layoutSeek);
        (seekBar = (SeekBar) findViewById(R.id.seekBar)).setOnSeekBarChangeListener(this);
        timeLabel = (AppCompatTextView) findViewById(R.id.lblTime);
        searchOnYouTubeLayout = findViewById(R.id.layoutSearchOnYouTube);
        noResultsLabel = (TextView) findViewById(R.id.lblNoResults);
        ((Button) findViewById(R.id.btnSearchOnYouTube)).setOnClickListener(this);
        keyboardButton1 = (ImageButton) findViewById(R.id.btnKeyboard1);
        keyboardButton2 = (ImageButton) findViewById(R.id.btnKeyboard2);
        keyboardButton3 = (ImageButton) findViewById(R.id.btnKeyboard3);
        View keyboard1 = keyboardButton1;
        if (keyboard1 != null) {
            keyboard1.setOnClickListener(this);
        }
        View keyboard2 = keyboardButton2;
        if (keyboard2 != null) {
            keyboard2.setOnClickListener(this);
        }
        View keyboard3 = keyboardButton3;
        if (keyboard3 != null) {
            keyboard3.setOnClickListener(this);
        }
        settingsButton1 = (ImageButton) findViewById(R.id.btnSettings1);
        settingsButton2 = (ImageButton) findViewById(R.id.btnSettings2);
        settingsButton3 = (ImageButton) findViewById(R.id.btnSettings3);
        settingsButton4 = (ImageButton) findViewById(R.id.btnSettings4);
        settingsButton1.setOnClickListener(this);
        settingsButton2.setOnClickListener(this);
        settingsButton3.setOnClickListener(this);
        settingsButton4.setOnClickListener(this);
        (scoreView = findViewById(R.id.score)).setOnTouchListener(new OptionTouchListener((byte) 4));
        // The score view's touches go to OptionTouchListener variant 4.
        scoreLabel = (AppCompatTextView) findViewById(R.id.lblScore);
        reviewLabel = (AppCompatTextView) findViewById(R.id.lblReview);
        (keyboardLayout = (LinearLayout) findViewById(R.id.layoutKeyboard))
                .setOnTouchListener(new SpeakerV2TouchListener(this, (byte) 7));
        // The candidate strip is a vertical RecyclerView with dividers. Its adapter reports picks
        // to this activity's onResult.
        candidateView = (RecyclerView) findViewById(R.id.rvChinese);
        LinearLayoutManager manager = chineseLayoutManager = new LinearLayoutManager(this);
        candidateView.setLayoutManager(manager);
        ListDividerDecoration divider = new ListDividerDecoration(candidateView.getContext(),
                chineseLayoutManager.getOrientation());
        candidateView.addItemDecoration(divider);
        RecyclerBaseAdapterImpl adapter = new RecyclerBaseAdapterImpl(this);
        candidateAdapter = adapter;
        adapter.adapterListener = this;
        candidateView.setAdapter(adapter);
        keyboardShadow = findViewById(R.id.keyboardShadow);
        View mask = searchMask = findViewById(R.id.txtSearchMask);
        SpeakerV2TouchListener maskListener = maskTouchListener;
        mask.setOnTouchListener(maskListener);
        (youTubeSearchMask = findViewById(R.id.txtSearchYouTubeMask)).setOnTouchListener(maskListener);
        (soundCloudSearchMask = findViewById(R.id.txtSearchSoundCloudMask)).setOnTouchListener(maskListener);
        keyLine1 = (LinearLayout) keyboardLayout.findViewById(R.id.keyLine1);
        keyLine2 = (LinearLayout) keyboardLayout.findViewById(R.id.keyLine2);
        keyLine3 = (LinearLayout) keyboardLayout.findViewById(R.id.keyLine3);
        keyLine4 = (LinearLayout) keyboardLayout.findViewById(R.id.keyLine4);
        // The special keys sit at fixed child positions: the 11th child of row 3, and children 0,
        // 2, 4 and 6 of row 4.
        keyDeleteButton = (Button) keyLine3.getChildAt(10);
        keyModeButton = (Button) keyLine4.getChildAt(0);
        keyLanguageButton = (Button) keyLine4.getChildAt(2);
        keySpaceButton = (Button) keyLine4.getChildAt(4);
        keySearchButton = (Button) keyLine4.getChildAt(6);
        int index = 0;
        KeypadClickListener keyListener;
        // Every Button child of the four rows, special keys included, gets keyClickListener
        // (variant 3).
        while (true) {
            int childCount = keyLine1.getChildCount();
            keyListener = keyClickListener;
            if (index >= childCount) {
                break;
            }
            View childAt = keyLine1.getChildAt(index);
            if (childAt instanceof Button) {
                childAt.setOnClickListener(keyListener);
            }
            index++;
        }
        for (int i = 0; i < keyLine2.getChildCount(); i++) {
            View childAt = keyLine2.getChildAt(i);
            if (childAt instanceof Button) {
                childAt.setOnClickListener(keyListener);
            }
        }
        for (int i = 0; i < keyLine3.getChildCount(); i++) {
            View childAt = keyLine3.getChildAt(i);
            if (childAt instanceof Button) {
                childAt.setOnClickListener(keyListener);
            }
        }
        for (int i = 0; i < keyLine4.getChildCount(); i++) {
            View childAt = keyLine4.getChildAt(i);
            if (childAt instanceof Button) {
                childAt.setOnClickListener(keyListener);
            }
        }
        (dialogLayout = findViewById(R.id.layoutDialog)).setOnTouchListener(new SpeakerV2TouchListener(this, (byte) 0));
        (songDialog = findViewById(R.id.layoutSongDialog)).setOnTouchListener(new OptionTouchListener((byte) 1));
        // The dialog overlay uses touch variant 0, and the song, queue and password dialogs use
        // OptionTouchListener variants 1, 2 and 3.
        songNameLabel = (TextView) findViewById(R.id.lblName);
        songThumbnail = (ImageView) findViewById(R.id.imgThumbnail);
        reserveButton = (Button) findViewById(R.id.btnRes);
        reserveFirstButton = (Button) findViewById(R.id.btnRes1st);
        reserveButton.setOnClickListener(this);
        reserveFirstButton.setOnClickListener(this);
        (queueDialog = findViewById(R.id.layoutQueueDialog)).setOnTouchListener(new OptionTouchListener((byte) 2));
        queueNameLabel = (TextView) findViewById(R.id.lblNameQueue);
        queueThumbnail = (ImageView) findViewById(R.id.imgThumbnailQueue);
        queueMoveFirstButton = (Button) findViewById(R.id.btnQueueMoveFirst);
        queueRemoveButton = (Button) findViewById(R.id.btnQueueRemove);
        queueMoveUpButton = (Button) findViewById(R.id.btnQueueMoveUp);
        queueMoveFirstButton.setOnClickListener(this);
        queueRemoveButton.setOnClickListener(this);
        queueMoveUpButton.setOnClickListener(this);
        (passwordLayout = findViewById(R.id.layoutPassword)).setOnTouchListener(new OptionTouchListener((byte) 3));
        passwordInput = (EditText) findViewById(R.id.txtPassword);
        (passwordMask = findViewById(R.id.txtPasswordMask))
                .setOnTouchListener(new SpeakerV2TouchListener(this, (byte) 1));
        // Password digit keys use KeypadClickListener variant 0; cancel and OK use variants 1 and
        // 2.
        KeypadClickListener passwordKeyListener = new KeypadClickListener(this, (byte) 0);
        ViewGroup passwordKeys = (LinearLayout) findViewById(R.id.layoutKeyPassword);
        for (int i = 0; i < passwordKeys.getChildCount(); i++) {
            passwordKeys.getChildAt(i).setOnClickListener(passwordKeyListener);
        }
        ((Button) findViewById(R.id.btnPasswordCancel)).setOnClickListener(new KeypadClickListener(this, (byte) 1));
        ((Button) findViewById(R.id.btnPasswordOK)).setOnClickListener(new KeypadClickListener(this, (byte) 2));
        upNextLabel.setText(getString(R.string.up_next) + " (" + queueAdapter.getCount() + ")");
        searchInput.setText("");
        updateThumbnail();
        // System services are looked up by their string names. The Wi-Fi manager comes from the
        // application context.
        inputMethodManager = (InputMethodManager) getSystemService("input_method");
        wifiManager = (WifiManager) ElveRioPlayerApplication.appContext.getApplicationContext()
                .getSystemService("wifi");
        connectivityManager = (ConnectivityManager) ElveRioPlayerApplication.appContext
                .getSystemService("connectivity");
        Integer.parseInt((audioManager = (AudioManager) ElveRioPlayerApplication.appContext
                .getSystemService("audio")).getProperty("android.media.property.OUTPUT_SAMPLE_RATE"));
        Integer.parseInt(audioManager.getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER"));
        preferences = PreferenceManager.getDefaultSharedPreferences(ElveRioPlayerApplication.appContext);
        keyboardType = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_keyboard");
        // On first run, key_play_random is seeded: mode 2 with a fixed default keyword in the
        // app-folder layout, mode 1 otherwise.
        if ((playRandomMode = AppUtils.getIntPref(-1, ElveRioPlayerApplication.appContext,
                "key_play_random")) == -1) {
            if (ElveRioPlayerApplication.useAppFolder) {
                AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext, "key_play_random");
                AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", "NhacMoi");
            } else {
                AppUtils.setIntPref(1, ElveRioPlayerApplication.appContext, "key_play_random");
            }
        }
        // The saved mode is read back, and any mode above 0 turns random play on. The keyword then
        // follows the same rules as setPlayRandom.
        int randomMode = AppUtils.getIntPref(1, ElveRioPlayerApplication.appContext, "key_play_random");
        playRandomMode = randomMode;
        playRandom = randomMode > 0;
        String keyword;
        if (randomMode > 1) {
            if (!AppUtils.isNullOrEmpty(playRandomKeyword = AppUtils.getStringPref(
                    ElveRioPlayerApplication.appContext, "key_play_random_keyword"))) {
                int currentMode = playRandomMode;
                String currentKeyword = playRandomKeyword;
                if (currentMode == 2) {
                    keyword = ("/" + currentKeyword + "/");
                    playRandomKeyword = keyword;
                } else {
                    keyword = AppUtils.normalizeTitle(currentKeyword);
                    playRandomKeyword = keyword;
                }
            } else {
                playRandomKeyword = "";
                playRandomMode = 1;
                keyword = "";
            }
        } else {
            playRandomKeyword = "";
            keyword = "";
        }
        // In the app-folder layout, random play always carries a keyword. An empty one is replaced
        // by the fixed default in mode 2, and that choice is saved.
        if (playRandom && ElveRioPlayerApplication.useAppFolder && AppUtils.isNullOrEmpty(keyword)) {
            playRandomMode = 2;
            playRandomKeyword = "/NhacMoi/";
            AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext, "key_play_random");
            AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", "NhacMoi");
        }
        // Scoring and play_random are written back with commit, which writes them to disk at once
        // and blocks until done.
        ElveRioPlayerApplication.scoringEnabled = preferences.getBoolean("scoring", false);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("play_random", playRandom);
        editor.putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled);
        editor.commit();
        // The hotspot name and password have fixed defaults. deviceName reads the same
        // hotspot_name key with its own default, and an empty value falls back to that default.
        ElveRioPlayerApplication.hotspotName = preferences.getString("hotspot_name", "KARAOKE");
        ElveRioPlayerApplication.hotspotPassword = preferences.getString("hotspot_password", "12345678");
        ElveRioPlayerApplication.hotspotInitialized = true;
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.deviceName = preferences.getString("hotspot_name",
                "SKPLAYER"))) {
            ElveRioPlayerApplication.deviceName = "SKPLAYER";
        }
        // initPlaybackState needs audioManager, which is assigned just above.
        initPlaybackState();
        try {
            // An IOException from the server constructor is ignored, leaving httpServer null.
            // Every use of httpServer in this class checks for null.
            ActivityMessageHandler messageHandler = handler;
            (httpServer = new HttpServerThread(messageHandler)).start();
        } catch (IOException e) {}
        ElveRioPlayerApplication.playerReady = true;
        try {
            String localIp = AppUtils.getLocalIpv4Address();
            if (!AppUtils.isNullOrEmpty(localIp)) {
                ElveRioPlayerApplication.localIpAddress = localIp;
                // The remote slot is the last part of the local IPv4 address plus one, so an
                // address ending in .23 gives 24. A parse failure sets it to 0.
                ElveRioPlayerApplication.remoteSlot = Integer
                        .parseInt(localIp.substring(localIp.lastIndexOf('.') + 1)) + 1;
            } else {
                // With no address found, the lookup is simply repeated and stored as it comes
                // back.
                ElveRioPlayerApplication.localIpAddress = AppUtils.getLocalIpv4Address();
            }
        } catch (Exception e) {
            ElveRioPlayerApplication.remoteSlot = 0;
            e.printStackTrace();
        }
        try {
            connectionCache = new ConnectionCache((byte) 1);
        } catch (IOException e) {}
        imageLoader = new ImageLoader((byte) 2);
        // ActivityCleanupThread and a PriorityThread (variant 3, priority 5) start here.
        new ActivityCleanupThread(this).start();
        Thread thread = new PriorityThread((byte) 3);
        thread.setPriority(5);
        thread.start();
        // showHddTab runs first, and an empty local search fills the grid. The YouTube tab takes
        // over when the library has no songs or the local tab is hidden.
        showHddTab();
        new LocalSearchTask(this).execute(new String[]{""});
        if (playRandom) {
            JNI.getInstance().ff63(playRandomMode, playRandomKeyword);
        }
        // Screen size comes from the first display and becomes the video player's main viewport.
        // startBackgroundVideo and resetIdleTimer size the surface holder with it.
        Display display = ((DisplayManager) getSystemService("display")).getDisplays()[0];
        Point point = new Point();
        display.getSize(point);
        int width = screenWidth = point.x;
        int height = screenHeight = point.y;
        KaraokeVideoPlayer player = videoPlayer;
        player.mainViewportWidth = width;
        player.mainViewportHeight = height;
        if (ElveRioPlayerApplication.songCount == 0 || ElveRioPlayerApplication.hddTabHidden) {
            showYouTubeTab();
        }
        // Start-up follows the same fallbacks as advanceQueue. A queue still held by
        // PlaylistManager plays through 3042 after 3 seconds. Otherwise it tries a remote
        // playlist, then catalog autoplay, then random play through 3021 after 3 seconds, and
        // finally the idle message. The progress bar shows while it waits.
        if (((LinkedList) PlaylistManager.getInstance().items).size() > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(3042), 3000L);
        } else if (!ElveRioPlayerApplication.useElveRioFolder && !ElveRioPlayerApplication.useAppFolder) {
            if (ElveRioPlayerApplication.remotePlaylistEnabled
                    && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.remotePlaylistUrl)) {
                progressBar.setVisibility(View.VISIBLE);
                handler.sendMessageDelayed(handler.obtainMessage(3018), ElveRioPlayerApplication.autoPlayDelay);
            } else if (ElveRioPlayerApplication.autoPlayMode < 1
                    && SoundCloudCatalog.getDefault().items.size() > 0) {
                autoPlayAttempts++;
                progressBar.setVisibility(View.VISIBLE);
                handler.sendMessageDelayed(handler.obtainMessage(3018), ElveRioPlayerApplication.autoPlayDelay);
            } else if (ElveRioPlayerApplication.autoPlayMode < 2 && JNI.getInstance().ff82() > 0 && playRandom) {
                progressBar.setVisibility(View.VISIBLE);
                handler.sendMessageDelayed(handler.obtainMessage(3021), 3000L);
            } else {
                handler.removeMessages(2003);
                handler.sendMessageDelayed(handler.obtainMessage(2003), ElveRioPlayerApplication.idleScreenDelay);
            }
        } else if (ElveRioPlayerApplication.remotePlaylistEnabled
                && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.remotePlaylistUrl)) {
            progressBar.setVisibility(View.VISIBLE);
            handler.sendMessageDelayed(handler.obtainMessage(3018), ElveRioPlayerApplication.autoPlayDelay);
        } else if (ElveRioPlayerApplication.autoPlayMode < 1 && SoundCloudCatalog.getDefault().items.size() > 0) {
            if (JNI.getInstance().ff82() > 0 && playRandom) {
                autoPlayAttempts++;
            }
            progressBar.setVisibility(View.VISIBLE);
            handler.sendMessageDelayed(handler.obtainMessage(3018), ElveRioPlayerApplication.autoPlayDelay);
        } else if (ElveRioPlayerApplication.autoPlayMode < 2 && JNI.getInstance().ff82() > 0 && playRandom) {
            progressBar.setVisibility(View.VISIBLE);
            handler.sendMessageDelayed(handler.obtainMessage(3021), 3000L);
        } else {
            handler.removeMessages(2003);
            handler.sendMessageDelayed(handler.obtainMessage(2003), ElveRioPlayerApplication.idleScreenDelay);
        }
        // Message 2000 is posted after two minutes, but only on non-NAS setups. 2004 and 2005 use
        // the configured delays, and 3044 follows after 2 seconds.
        if (!ElveRioPlayerApplication.isNas) {
            handler.sendMessageDelayed(handler.obtainMessage(2000), 120000L);
        }
        handler.sendMessageDelayed(handler.obtainMessage(2004), ElveRioPlayerApplication.statusReportDelay);
        handler.sendMessageDelayed(handler.obtainMessage(2005), ElveRioPlayerApplication.updateCheckDelay);
        Analytics.getInstance();
        // wordList is loaded from Analytics under the list name "wo".
        wordList = Analytics.loadList("wo");
        handler.sendMessageDelayed(handler.obtainMessage(3044), 2000L);
    }

    /**
     * Tears the screen down. It stops the score sound, saves and restores the stream volume,
     * switches off an active hotspot in Wi-Fi mode 1, shuts down the server, loaders and caches,
     * clears the playlist, removes every pending message and releases the player. When killOnExit
     * is still true, it then kills the process.
     */
    @Override
    public final void onDestroy() {
        searchGeneration++;
        suggestionGeneration++;
        MediaSourceHelper helper = mediaSourceHelper;
        if (helper != null) {
            helper.clear();
        }
        super.onDestroy();
        scoreSoundPlaying = false;
        ComponentWrapper sound = scoreSound;
        if (sound != null) {
            sound.stopPlayer();
        }
        loadingStream = false;
        loadingNext = false;
        Context context = ElveRioPlayerApplication.appContext;
        AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, context, "key_volume");
        ImageLoader.getInstance().release();
        // The music stream goes back to the saved level, since playback may have left it muted.
        audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
        // In Wi-Fi mode 1, an enabled hotspot is switched off with its current configuration and
        // Wi-Fi is turned back on.
        if (ElveRioPlayerApplication.wifiMode == 1 && ElveRioPlayerApplication.hotspotInitialized) {
            HotspotManager hotspot = HotspotManager.create(wifiManager);
            if (hotspot != null && hotspot.isEnabled()) {
                hotspot.setEnabled(hotspot.getConfiguration(), false);
                wifiManager.setWifiEnabled(true);
            }
        }
        JNI.getInstance().ff88();
        JNI.getInstance().ff189();
        JNI.getInstance().ff10();
        HttpServerThread server = httpServer;
        if (server != null) {
            server.shutdown();
        }
        ShareTrackLoader loader = skpLoader;
        if (loader != null) {
            loader.cancelled = true;
            skpLoader = null;
        }
        // Clearing running is how the discovery thread is asked to stop.
        RemoteDiscoveryThread discovery = ElveRioPlayerApplication.discoveryThread;
        if (discovery != null) {
            discovery.running = false;
        }
        connectionCache.stop();
        imageLoader.release();
        PlaylistManager.getInstance().clear();
        // Every message type posted in this class is removed before handler is set to null.
        handler.removeMessages(3044);
        handler.removeMessages(2005);
        handler.removeMessages(2004);
        handler.removeMessages(3042);
        handler.removeMessages(2003);
        handler.removeMessages(2002);
        handler.removeMessages(2001);
        handler.removeMessages(2000);
        handler.removeMessages(3037);
        handler.removeMessages(3004);
        handler.removeMessages(3005);
        handler.removeMessages(33);
        handler.removeMessages(3019);
        handler.removeMessages(52);
        handler.removeMessages(3021);
        handler.removeMessages(3018);
        handler.removeMessages(3032);
        handler.removeMessages(3043);
        handler.removeMessages(3001);
        handler.removeMessages(3003);
        handler.removeMessages(3007);
        handler.removeMessages(3009);
        handler.removeMessages(3011);
        handler.removeMessages(3034);
        handler.removeMessages(3013);
        handler.removeMessages(3014);
        handler.removeMessages(3022);
        handler.removeMessages(3041);
        handler.removeMessages(3023);
        handler.removeMessages(3024);
        handler.removeMessages(3025);
        handler.removeMessages(3035);
        videoPlayer.release();
        handler = null;
        // killProcess ends the whole app process, so code after finish() or onDestroy in other
        // components never runs. openSettings clears killOnExit to avoid this.
        if (killOnExit) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Search, Go and Done (action ids 3, 2 and 6) run the current tab's search after closing the
     * keyboard. Tabs 0 and 1 also hide the suggestion lists and report the action as handled. Tab
     * 2 searches too but returns false, as do all other actions.
     */
    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == 3 || actionId == 2 || actionId == 6) {
            byte tab = currentTab;
            if (tab == 0) {
                if (suggestionList.getVisibility() == View.VISIBLE) {
                    suggestionList.setVisibility(View.GONE);
                }
                if (suggestionList2.getVisibility() == View.VISIBLE) {
                    suggestionList2.setVisibility(View.GONE);
                }
                hideKeyboard(searchInput);
                searchLocal();
                return true;
            }
            if (tab == 1) {
                if (suggestionList.getVisibility() == View.VISIBLE) {
                    suggestionList.setVisibility(View.GONE);
                }
                if (suggestionList2.getVisibility() == View.VISIBLE) {
                    suggestionList2.setVisibility(View.GONE);
                }
                hideKeyboard(youTubeSearchInput);
                searchYouTube();
                return true;
            }
            if (tab == 2) {
                hideKeyboard(soundCloudSearchInput);
                searchSoundCloud();
            }
        }
        return false;
    }

    /**
     * Player error callback without a message, routed to onPlayError.
     */
    @Override
    public final void onError(int code) {
        onPlayError(code, null);
    }

    /**
     * Closes the current tab's keyboard and stores the tapped item's id and position. Ids in the
     * library range tapped in the song grid open the song dialog with title, artist and thumbnail.
     * Every other tap, including queue list items, opens the queue dialog for that position.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        resetIdleTimer();
        byte tab = currentTab;
        if (tab == 0) {
            hideKeyboard(searchInput);
        } else if (tab == 1) {
            hideKeyboard(youTubeSearchInput);
        } else if (tab == 2) {
            hideKeyboard(soundCloudSearchInput);
        }
        int songId = selectedSongId = (int) id;
        selectedPosition = position;
        if (songId < 1000000) {
            if (parent == songGrid) {
                String title = JNI.getInstance().ff69(selectedSongId);
                String artist = JNI.getInstance().ff70(selectedSongId);
                String name = (!AppUtils.isNullOrEmpty(artist) ? (title + " - " + artist) : title)
                        .toUpperCase();
                songNameLabel.setText(name);
                loadThumbnail(songThumbnail, selectedSongId, null, BitmapUtils.DEFAULT.getThumbnail());
                dialogLayout.setVisibility(View.VISIBLE);
                songDialog.setVisibility(View.VISIBLE);
                queueDialog.setVisibility(View.INVISIBLE);
                passwordLayout.setVisibility(View.INVISIBLE);
                return;
            }
            showQueueDialog(position);
            return;
        }
        showQueueDialog(position);
    }

    /**
     * Leaving the screen in any way other than the back button or the settings route calls
     * exitApp, which finishes the activity; onDestroy then kills the process.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (!backPressed && !openingSettings) {
            exitApp();
        }
    }

    /**
     * Progress is in seconds. For example, progress 75 of a maximum of 200 is shown as
     * formatDuration(75000) and formatDuration(200000) separated by " | ". Only changes the user
     * makes reset the idle timer.
     */
    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            resetIdleTimer();
        }
        String time = (AppUtils.formatDuration(progress * 1000) + " | " + AppUtils.formatDuration(bar.getMax() * 1000));
        timeLabel.setText(time);
    }

    /**
     * Re-hides the system bars every time the screen returns. In Wi-Fi mode 1, an address other
     * than the fixed hotspot address re-arms message 3011 for 3 seconds, while that address goes
     * to checkWifi. 3004 follows after 1 second, and 2001 after 5 seconds unless a nonstop
     * download is running.
     */
    @Override
    public final void onResume() {
        super.onResume();
        hideSystemUi();
        String address = AppUtils.getLocalIpv4Address();
        if (ElveRioPlayerApplication.wifiMode == 1) {
            if (!address.equalsIgnoreCase("192.168.43.1")) {
                handler.removeMessages(3011);
                handler.sendMessageDelayed(handler.obtainMessage(3011), 3000L);
            } else {
                checkWifi(address);
            }
        }
        handler.sendMessageDelayed(handler.obtainMessage(3004), 1000L);
        if (!nonstopDownloading) {
            handler.sendMessageDelayed(handler.obtainMessage(2001), 5000L);
        }
    }

    /**
     * Marks that the user is dragging the seek bar; cleared when the drag ends.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        seekTracking = true;
    }

    /**
     * The drag result is applied only on release, converted from seconds to milliseconds.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        seekTo(bar.getProgress() * 1000);
        seekTracking = false;
    }

    /**
     * With the in-app keypad, each change to the local field starts a TextSearchRunnable (variant
     * 0) unless composing or disarmed. An empty field instead reloads the candidate strip. With
     * the system keyboard, variant 1 runs, and an empty field hides the suggestion list. In both
     * modes a disarmed change only re-arms textWatchEnabled.
     */
    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (keyboardType == 0) {
            if (!composing && handler != null) {
                // This is the one-shot skip: programmatic setText calls clear the flag, and the
                // change they cause only sets it back.
                if (!textWatchEnabled) {
                    textWatchEnabled = true;
                    return;
                }
                if (searchInput.getText().length() > 0) {
                    String text = searchInput.getText().toString();
                    new Thread(new TextSearchRunnable(this, text, (byte) 0)).start();
                    return;
                }
                if (!composing) {
                    candidateAdapter.items = (ArrayList) TranslationService.getInstance().items;
                    candidateAdapter.notifyDataSetChanged();
                    chineseLayoutManager.scrollToPosition(0);
                }
            }
        } else {
            resetIdleTimer();
            if (handler != null) {
                if (textWatchEnabled) {
                    if (searchInput.getText().length() > 0) {
                        String text = searchInput.getText().toString();
                        new Thread(new TextSearchRunnable(this, text, (byte) 1)).start();
                        return;
                    }
                    suggestionList.setVisibility(View.GONE);
                    return;
                }
                textWatchEnabled = true;
            }
        }
    }

    /**
     * Any touch on the lists, grids or thumbnail resets the idle timer, hides the suggestion lists
     * and closes the current tab's keyboard. It returns false so the touched view still handles
     * the event.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        resetIdleTimer();
        if (suggestionList.getVisibility() == View.VISIBLE) {
            suggestionList.setVisibility(View.GONE);
        }
        if (suggestionList2.getVisibility() == View.VISIBLE) {
            suggestionList2.setVisibility(View.GONE);
        }
        byte tab = currentTab;
        if (tab == 0) {
            hideKeyboard(searchInput);
        } else if (tab == 1) {
            hideKeyboard(youTubeSearchInput);
        } else if (tab == 2) {
            hideKeyboard(soundCloudSearchInput);
        }
        return false;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    /**
     * Called once the holder's surface exists after playSong registered this activity. It marks
     * the callback as registered and starts the background video on that surface.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        surfaceCallbackAdded = true;
        startBackgroundVideo(holder);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {}

    /**
     * Cancels pending loads for both dialog thumbnails before loading into the given view. Library
     * ids load the library thumbnail; other ids load their URL after FeatureFlags.urlResolver
     * resolves it. An empty URL passes null, leaving only the placeholder.
     */
    public final void loadThumbnail(ImageView view, int songId, String thumbnailUrl, Bitmap placeholder) {
        ThumbnailLoader.cancelRequest(songThumbnail);
        ThumbnailLoader.cancelRequest(queueThumbnail);
        if (songId >= 0 && songId < 1000000) {
            ThumbnailLoader.loadSongThumbnail(view, songId, placeholder, false);
            return;
        }
        ThumbnailLoader.loadUrl(view,
                AppUtils.isNullOrEmpty(thumbnailUrl) ? null : FeatureFlags.urlResolver.resolve(thumbnailUrl), placeholder);
    }

    /**
     * Saves the current volume, stops playback, clears the playlist and finishes with killOnExit
     * set, so onDestroy ends the process.
     */
    public final void exitApp() {
        killOnExit = true;
        AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, this, "key_volume");
        stopPlayback();
        PlaylistManager.getInstance().clear();
        finish();
    }

    /**
     * Opens settings only when ff116 returns true. killOnExit is cleared before finish so
     * onDestroy leaves the process alive for SettingsActivity, and openingSettings keeps onPause
     * from calling exitApp on the way out.
     */
    public final void openSettings() {
        if (JNI.getInstance().ff116()) {
            openingSettings = true;
            killOnExit = false;
            PlaylistManager.getInstance().clear();
            AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, this, "key_volume");
            stopPlayback();
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        }
    }

    /**
     * The in-app keypad (type 0) is hidden and its composing text cleared, whatever view is
     * passed. Other keyboard types hide the system input method using the given view's window
     * token.
     */
    public final void hideKeyboard(View view) {
        if (keyboardType == 0) {
            keyboardLayout.setVisibility(View.INVISIBLE);
            keyboardShadow.setVisibility(View.INVISIBLE);
            composingText = "";
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
