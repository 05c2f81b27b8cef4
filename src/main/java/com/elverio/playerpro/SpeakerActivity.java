package com.elverio.playerpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.elverio.photo.ThumbnailView;
import com.google.common.base.Charsets;
import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;
import com.suke.widget.SwitchButton;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppCache;
import unnamed.AppHttp;
import unnamed.AudioCache;
import unnamed.AudioDownloader;
import unnamed.BackgroundSync;
import unnamed.ByteCodec;
import unnamed.ByteReader;
import unnamed.CacheLookup;
import unnamed.CacheStore;
import unnamed.ClientConnection;
import unnamed.DataSource;
import unnamed.DeviceInfo2;
import unnamed.DeviceInfo;
import unnamed.DisplayOverlay;
import unnamed.DownloadManager;
import unnamed.DownloadQueue;
import unnamed.DownloadStore;
import unnamed.EncryptedMediaFile;
import unnamed.ErrorReporter;
import unnamed.FileDownloader;
import unnamed.FileRangeServer;
import unnamed.FolderAdapter;
import unnamed.HotspotManager;
import unnamed.HttpClient;
import unnamed.HttpHeaders;
import unnamed.HttpMirror;
import unnamed.ItemAdapter;
import unnamed.ItemLoadTask;
import unnamed.LicenseClient;
import unnamed.LicenseResult;
import unnamed.LinkManager;
import unnamed.LoaderTask;
import unnamed.LyricsApi;
import unnamed.LyricsService;
import unnamed.MarqueeMessages;
import unnamed.MediaCache;
import unnamed.MediaLoader;
import unnamed.NameFormatter;
import unnamed.NativeLock;
import unnamed.NonstopAdapter;
import unnamed.NonstopVideoSource;
import unnamed.PlayQueue;
import unnamed.PlayState;
import unnamed.PlaybackController;
import unnamed.PlaybackEngine;
import unnamed.PlaybackHelper;
import unnamed.PlaybackListener;
import unnamed.PlaybackTimer;
import unnamed.PlayerCallback;
import unnamed.PlayerController;
import unnamed.PlayerControls;
import unnamed.PlayerListener;
import unnamed.PlayerLock;
import unnamed.PlayerManager;
import unnamed.PlayerPanel;
import unnamed.Playlist;
import unnamed.PlaylistAdapter;
import unnamed.ProgressTracker;
import unnamed.QueueRefresher;
import unnamed.ReadyNotifier;
import unnamed.RemoteClient;
import unnamed.RemoteServer;
import unnamed.ResourceReleaser;
import unnamed.SessionClient;
import unnamed.SessionManager;
import unnamed.SettingsStore;
import unnamed.SmbManager;
import unnamed.SongCatalog;
import unnamed.SongDatabase;
import unnamed.SongItem;
import unnamed.SongMenu;
import unnamed.SongSearcher;
import unnamed.SongStore;
import unnamed.SongTitleMap;
import unnamed.StorageStats;
import unnamed.StreamClient;
import unnamed.StreamFormat;
import unnamed.StreamLoader;
import unnamed.StreamSession;
import unnamed.StringUtils;
import unnamed.SubtitleMap;
import unnamed.SubtitleRepository;
import unnamed.SubtitleStore;
import unnamed.SuggestionBar;
import unnamed.SuggestionSource;
import unnamed.TitleCase;
import unnamed.TrackCache;
import unnamed.TransferTask;
import unnamed.WifiApManager;

public class SpeakerActivity
    extends AppCompatActivity
    implements TextWatcher,
    View.OnClickListener,
    AdapterView.OnItemClickListener,
    View.OnTouchListener,
    SeekBar.OnSeekBarChangeListener,
    PlaybackListener,
    SurfaceHolder.Callback,
    ItemAdapter.OnItemListener,
    PlayerListener,
    PlaybackHelper.Callback,
    PlaybackController.OnItemActionListener,
    PlaybackController.Listener,
    SongMenu.Listener,
    PlaybackController.PlaybackListener,
    PlayerCallback,
    SuggestionBar.OnSuggestionListener,
    PlaybackEngine.PlaybackListener,
    PlaybackController.PlaybackUiCallback {


    /**
     * Raw AsyncTask that caches one watch page per execution. AsyncTask instances run only once,
     * so a new task is needed for each fetch.
     */
    public class WatchPageTask extends AsyncTask {
        private boolean running;

        // Downloads the watch page of the given video id into the page cache.
        protected Void fetchPage(String... ids) {
            // The flag is set here but never read inside this task, so clearing it through
            // cancel() does not stop a download already in progress.
            running = true;
            // The host is the first 21 characters of the JNI string, so it must be at least 21
            // characters long or substring throws; the path and query are appended directly after
            // it.
            String domain = JNI.getInstance().ff126().substring(0, 21);
            // Only the first id is used; calling with no ids throws
            // ArrayIndexOutOfBoundsException, and extra ids are ignored.
            String url = domain + "/watch?v=" + ids[0];

            // When the mirror host is off, the JNI domain is dropped and the page is always
            // fetched from youtube.com with the same video id.
            if (ElveRioPlayerApplication.useMirrorHost == false)
                url = "https://youtube.com/watch?v=" + ids[0];

            // The cache file is named after the raw id with an .html suffix, so fetching the same
            // id again targets the same file, and an id containing path characters changes where
            // it lands.
            StringUtils.downloadPage(url,
                    ElveRioPlayerApplication.cacheDirPath + ids[0] + ".html",
                    AppCache.getInstance().getSession(),
                    ElveRioPlayerApplication.requestOptions);
            // There is no result to report; success or failure of the download is not passed on to
            // onLoaded.
            return null;
        }

        /**
         * This only clears the local flag; it does not call AsyncTask.cancel, so the background
         * work and onPostExecute still run.
         */
        public void cancel() {
            running = false;
        }

        /**
         * Hook for subclasses; it is empty here, so finishing a page fetch has no visible effect
         * by default.
         */
        protected void onLoaded(Void result) { }

        @Override
        protected Object doInBackground(Object[] params) {
            // The raw Object[] from execute() is cast to String[], so the task must be started
            // with a String[] (for example execute("id")), otherwise a ClassCastException is
            // thrown on the background thread.
            return fetchPage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread after fetchPage returns; the result is always null.
            onLoaded((Void) result);
        }
    }

    /**
     * Static, so one lock is shared by every instance of this activity rather than held per
     * screen.
     */
    private static final Object searchLock = new Object();
    private TextView statusText;
    private ImageView coverImage;
    private boolean isPlaying;
    private ImageButton backButton;
    private Button playNowButton;
    private boolean isPaused;
    private ImageButton prevButton;
    private Button addQueueButton;
    private boolean isMuted;
    private ImageButton stopButton;
    private View detailPanel;
    private int currentTab;
    private ImageButton playButton;
    private TextView detailTitle;
    private int currentPage;
    LinearLayoutManager layoutManager;
    private Button nextButton;
    private ImageView detailCover;
    private boolean isSearching;
    private List<SongItem> songList;
    private int selectedIndex;
    private Button favoriteButton;
    private SongDatabase songDatabase;
    private List searchResults;
    private int selectedCount;
    private Button shareButton;
    private SettingsStore settingsStore;
    private List queueList;
    private GridView songGrid;
    private Button deleteButton;
    /**
     * Two FileRangeServers are kept so that the two channels (video and audio parts) are served apart.
     */
    private FileRangeServer primaryChannel;
    private List<SongItem> historyList;
    private GridView categoryGrid;
    private boolean isQueueVisible;
    private FileRangeServer secondaryChannel;
    private Pager pager;
    private ListView songListView;
    private boolean isHistoryVisible;
    private MediaLoader audioDecoder;
    private View rootView;
    private ListView queueListView;
    private boolean isMenuOpen;
    private MediaLoader videoDecoder;
    private Button songsTabButton;
    private YouTubeAdapter gridAdapter;
    private boolean isConnected;
    private StreamClient audioClient;
    private Button queueTabButton;
    private LocalListAdapter localListAdapter;
    private boolean isRemoteMode;
    private StreamClient videoClient;
    private Button historyTabButton;
    private SoundCloudAdapter albumAdapter;
    private boolean isLoading;
    /**
     * Each loader task is kept in its own field so that it can be referenced later while it runs;
     * a replaced task is no longer reachable through these fields.
     */
    private PrefetchTask prefetchTask;
    private Button favoritesTabButton;
    private MixCloudAdapter artistAdapter2;
    private boolean isRecording;
    private WatchPageTask pageTask;
    private Button searchTabButton;
    private View searchPanel;
    private SongItem currentSong;
    private MediaDownloadTask mediaDownloadTask;
    private EditText searchInput;
    private View resultsPanel;
    private int retryCount;
    private SongDownloadTask songDownloadTask;
    private EditText artistInput;
    private SeekBar progressSeekBar;
    private boolean isSeeking;
    private AvLoadTask avLoadTask;
    private EditText titleInput;
	private TextView elapsedText;
    private SongItem[] youTubeSongs;
    private VideoLoadTask videoLoadTask;
    private EditText urlInput;
    private View controlsView;
    private SongItem[] soundCloudSongs;
    private AudioLoadTask audioLoadTask;
    private ImageButton rewindButton;
    private TextView durationText;
    private SongItem[] mixCloudSongs;
    private AudioStreamTask audioStreamTask;
    private ImageButton forwardButton;
    private Button retryButton;
    private List localSongs;
    private boolean isFullScreen;
    private ImageButton volumeUpButton;
    private LinearLayout infoPanel;
    private PlaybackEngine playerController;
    private String currentVideoId;
    private ImageButton volumeDownButton;
    private RecyclerView recyclerView;
    private VideoDecoderThread renderThread;
    private boolean isSurfaceReady;
    private ImageButton muteButton;
    private ItemAdapter itemAdapter;
    private SurfaceView videoSurface;
    private int videoWidth;
    private ImageButton menuButton;
    private LinearLayout tabBar;
    private View toolbar;
    private boolean isKeyChangeEnabled;
    private ImageButton searchButton;
    private LinearLayout searchBar;
    private PlayerManager playerManager;
    private boolean isEchoEnabled;
    private ImageButton clearButton;
    private View controlBar;
    private WifiManager wifiManager;
    private int videoHeight;
    private View contentView;
    private LinearLayout footerBar;
    private ConnectivityManager connectivityManager;
    private boolean isVocalRemoved;
    private View emptyView;
    private View loadingView;
    private AudioManager audioManager;
    private boolean isAutoPlay;
    private View emptyBanner;
    private View headerView;
    private SharedPreferences preferences;
    private String searchQuery;
    private View errorView;
    private View dividerView;
    private PlayerControls playbackController;
    private boolean isShuffle;
    private View overlayView;
    private View shadowView;
    private RemoteServer remoteServer;
    private boolean isRepeat;
    private SwitchButton echoSwitch;
    private View tempoPanel;
    private RemoteClient remoteClient;
    private int keyShift;
    private SwitchButton vocalSwitch;
    private View keyPanel;
    private int volumeLevel;
    private int tempoLevel;
    private EditText ipInput;
    private Button keyUpButton;
    private int maxVolume;
    private int echoLevel;
    private ImageButton lyricsButton;
    private Button keyDownButton;
    private boolean isDownloading;
    private boolean isBuffering;
    private ImageButton settingsButton;
    private Button tempoUpButton;
    private int downloadProgress;
    private PlayerPanel display;
    private GridView artistGrid;
    private Button tempoDownButton;
    private String currentUrl;
    private int bufferPercent;
    private ListView searchListView;
    private Button resetButton;
    private boolean isStopped;
    private ProgressDialog progressDialog;
    private LibraryAdapter libraryAdapter;
    private View playlistPanel;
    private int playlistIndex;
    private String playlistName;
    private SongListAdapter queueAdapter;
    private AppCompatTextView songTitleText;
    private int songCount;
    private boolean isPlaylistDirty;
    private Button connectButton;
    private AppCompatTextView artistText;
    private int errorCount;
    private boolean hasError;
    private Button disconnectButton;
    private View connectPanel;
    /**
     * Holds a timestamp in milliseconds, so it stays a long; narrowing it to int would overflow.
     */
    private long lastClickTime;
    private String deviceName;
    private Button scanButton;
    private View devicesPanel;
    private String deviceAddress;
    private List deviceList;
    private Button saveButton;
    private EditText playlistNameInput;
    private boolean isScanning;
    private boolean isPaired;
    private Button cancelButton;
    private View dialogView;
    private boolean isDialogShown;
    private List playlistItems;
    private ThumbnailView thumbnailView;
    private Button okButton;
    private boolean isBackground;
    private List recentItems;
    private View thumbnailPanel;
    private View closeButton;
    private boolean isClosing;
    private int recentIndex;
    private AppCompatTextView thumbnailTitle;
    private View progressPanel;
    private int currentPosition;
    private boolean wasResumed;
    private ProgressBar loadingProgress;
    private TextView progressText;
    private int duration;
    private boolean wasDestroyed;
    private TextView infoText;
    private boolean nextLocalPreloaded;
    private boolean drmChecked;
    private boolean nextRemotePrefetched;
    private boolean busy;
    private List albumList;
    private List artistList;
    private ListView albumListView;
    private boolean switchLocked;
    private ListView artistListView;
    private Button actionButton;
    private PlaylistAdapter playlistAdapter;
    private LocalListAdapter artistAdapter;
    private SongItem downloadingSong;
    private View divider;
    private SongItem[] firstSongPage;
    private SongItem[] firstAlbumPage;
    private SongItem[] firstArtistPage;
    private boolean infoScheduled;
    private boolean karaokeMode;
    private View surfaceContainer;
    private boolean isRepeating;
    private LinearLayout controlsLayout;
    private HotspotManager hotspotManager;
    private boolean instrumentalOn;
    private boolean dirty;
    private boolean fullscreen;
    private SwitchButton shuffleSwitch;
    private View footerView;
    private ItemLoadTask dataSource;
    private int surfaceWidth;
    private int pageNumber;
    private ImageButton cameraButton;
    private boolean randomEnabled;
    private int randomMode;
    private int downloadId;
    private FolderAdapter folderAdapter;
    private String downloadMessage;
    private AppCompatTextView countdownText;
    private boolean needRefresh;
    private Button addButton;
    private boolean needReload;
    private View overlay2;
    private long lastActionTime;
    private String asyncLyrics;
    private Button pauseButton;
    private Button randomButton;
    private boolean opening;
    private int marqueeIndex;
    private boolean marqueeScheduled;
    private ProgressBar progressBar;

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            int channel = 0;
            switch (what) {
                case 2:
                    SpeakerActivity.this.enqueueSongById(message.arg1, false, false);
                    return;
                case 3:
                    SpeakerActivity.this.enqueueSongById(message.arg1, true, false);
                    return;
                case 4:
                    SpeakerActivity.this.stopPlayback();
                    return;
                case 5:
                    SpeakerActivity.this.skipToNext();
                    return;
                case 6:
                    if (!SpeakerActivity.this.busy) {
                        SpeakerActivity.this.releasePlayback();
                    }
                    return;
                case 7:
                    SpeakerActivity.this.stopPlayback(true);
                    return;
                case 65:
                    {
                        SongItem obj = (SongItem) message.obj;
                        int id = obj.id;
                        if (id >= 0) {
                            SpeakerActivity.this.enqueueSongById(id, false, false);
                            return;
                        }
                        SpeakerActivity.this.enqueueSong(obj, false, false);
                        return;
                    }
                case 66:
                    {
                        SongItem obj = (SongItem) message.obj;
                        int id = obj.id;
                        if (id >= 0) {
                            SpeakerActivity.this.enqueueSongById(id, true, false);
                            return;
                        }
                        SpeakerActivity.this.enqueueSong(obj, true, false);
                        return;
                    }
                case 74:
                    SpeakerActivity.this.enqueueSong((SongItem) message.obj, false, false);
                    return;
                case 75:
                    SpeakerActivity.this.enqueueSong((SongItem) message.obj, true, false);
                    return;
                case 78:
                    SpeakerActivity.this.enqueueSong((SongItem) message.obj, false, false);
                    return;
                case 79:
                    SpeakerActivity.this.enqueueSong((SongItem) message.obj, true, false);
                    return;
                case 84:
                    if (SpeakerActivity.this.display != null) {
                        SpeakerActivity.this.display.showMessage("PASSCODE\n" + String.valueOf(message.arg1), 0);
                    }
                    SpeakerActivity.this.showLongMessage("PASSCODE: " + String.valueOf(message.arg1));
                    return;
                case 85:
                    if (SpeakerActivity.this.display != null) {
                        SpeakerActivity.this.display.clearMessage();
                    }
                    return;
                case 8:
                    if (Playlist.getInstance().current() != null && Playlist.getInstance().current().id < 1000000) {
                        // message 123 only serves as a one-second debounce marker
                        if (!SpeakerActivity.this.messageHandler.hasMessages(123)) {
                            SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                    SpeakerActivity.this.messageHandler.obtainMessage(123), 1000L);
                            boolean switched = false;
                            if (SpeakerActivity.this.dirty) {
                                if (JNI.getInstance().ff09() == 2) {
                                    JNI.getInstance().ff08(message.arg1 == 1 ? 0 : 1);
                                    SpeakerActivity.this.playerController.setVocalMode(message.arg1 != 1 ? 1 : channel);
                                    ElveRioPlayerApplication.audioMode = message.arg1;
                                    switched = true;
                                }
                            } else if (SpeakerActivity.this.playerController.getAudioTrackCount() > 1) {
                                SpeakerActivity.this.playerController.selectAudioTrack(message.arg1 != 1 ? 1 : channel);
                                ElveRioPlayerApplication.audioMode = message.arg1;
                                switched = true;
                            }
                            if (switched) {
                                if (ElveRioPlayerApplication.audioMode == 0) {
                                    if (SpeakerActivity.this.display != null) {
                                        SpeakerActivity.this.display.showMode("KARAOKE");
                                    }
                                    SpeakerActivity.this.showShortMessage("KARAOKE");
                                } else {
                                    if (SpeakerActivity.this.display != null) {
                                        SpeakerActivity.this.display.showMode("MUSIC");
                                    }
                                    SpeakerActivity.this.showShortMessage("MUSIC");
                                }
                            }
                            SpeakerActivity.this.setSpeedStep((byte) ElveRioPlayerApplication.audioMode);
                        }
                        return;
                    }
                    SpeakerActivity.this.setSpeedStep((byte) ElveRioPlayerApplication.audioMode);
                    return;
                case 11:
                    if (message.arg1 > 0) {
                        Playlist playlist = Playlist.getInstance();
                        int index = message.arg1;
                        playlist.swap(index + 1, index);
                        SpeakerActivity.this.refreshQueueCount();
                    }
                    return;
                case 12:
                    if (message.arg1 > 0) {
                        Playlist.getInstance().promote(message.arg1 + 1);
                        SpeakerActivity.this.refreshQueueCount();
                    }
                    return;
                case 13:
                    if (Playlist.getInstance().size() > 1) {
                        int index = message.arg1;
                        if (index >= 0 && index < Playlist.getInstance().size() - 1) {
                            Playlist.getInstance().demote(message.arg1 + 1);
                            SpeakerActivity.this.refreshQueueCount();
                            return;
                        }
                    }
                    return;
                case 16:
                    // The remotes' volume keys: up raises the volume, and down lowers it.
                    SpeakerActivity.this.increaseVolume();
                    return;
                case 17:
                    SpeakerActivity.this.decreaseVolume();
                    return;
                case 18:
                    {
                        String obj = (String) message.obj;
                        if (!obj.toLowerCase().startsWith("scoring on") && !obj.toLowerCase().startsWith("score on")) {
                            if (!obj.toLowerCase().startsWith("scoring off") && !obj.toLowerCase().startsWith("score off")) {
                                if (obj.toLowerCase().startsWith("random folder ")) {
                                    SpeakerActivity.this.setRandomPlay(true, 2, obj.substring(14));
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), obj, 0);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("random title ")) {
                                    SpeakerActivity.this.setRandomPlay(true, 3, obj.substring(13));
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), obj, 0);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("random singer ")) {
                                    SpeakerActivity.this.setRandomPlay(true, 4, obj.substring(14));
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), obj, 0);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("random all")) {
                                    SpeakerActivity.this.setRandomPlay(true, 1, "");
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), obj, 0);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("random off")) {
                                    SpeakerActivity.this.setRandomPlay(false, 0, "");
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), obj, 0);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("config update ")) {
                                    String content = obj.substring(14).trim();
                                    if (ElveRioPlayerApplication.configUpdateEnabled) {
                                        try {
                                            File file = new File(ElveRioPlayerApplication.dataDir + "update.txt");
                                            BufferedWriter writer = new BufferedWriter(new FileWriter(file, false));
                                            writer.write(content);
                                            writer.flush();
                                            writer.close();
                                            StringUtils.showToast(SpeakerActivity.this, "CONFIG UPDATE SUCCESS " + content, 0);
                                            return;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            StringUtils.showToast(SpeakerActivity.this, "CONFIG UPDATE ERROR", 0);
                                            return;
                                        }
                                    }
                                    StringUtils.showToast(SpeakerActivity.this, "CONFIG UPDATE ERROR", 0);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("password ")) {
                                    SpeakerActivity.this.sendActivationPayload(obj.substring(9));
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("user password ")) {
                                    String newPassword = obj.substring(14).trim();
                                    if (!StringUtils.isEmpty(newPassword) && newPassword.length() == 8) {
                                        int activeCode = StringUtils.getInt(ElveRioPlayerApplication.getAppContext(),
                                                "key_active_code", 0);
                                        if (activeCode > 0) {
                                            byte[] bytes = (String.valueOf(activeCode) + " " + newPassword).getBytes();
                                            String path = StringUtils.getStorageDir(ElveRioPlayerApplication.getAppContext())
                                                    .getAbsolutePath() + "/com.elverio/user.pwd";
                                            File file = new File(path);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            JNI.getInstance().ff105(bytes, bytes.length, path);
                                            StringUtils.putString(ElveRioPlayerApplication.getAppContext(),
                                                    "key_last_success_password", "");
                                            SpeakerActivity.this.sendActivationPayload(newPassword);
                                            StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), "SUCCESS", 1);
                                        }
                                        return;
                                    }
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), "ERROR", 1);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("youtube ")) {
                                    ElveRioPlayerApplication.youtubeQuality = 1;
                                    String label;
                                    if (obj.length() > 8) {
                                        String quality = obj.substring(8).trim();
                                        if (quality.equalsIgnoreCase("360")) {
                                            ElveRioPlayerApplication.youtubeQuality = 3;
                                            label = "YOUTUBE 360";
                                        } else if (quality.equalsIgnoreCase("480")) {
                                            ElveRioPlayerApplication.youtubeQuality = 2;
                                            label = "YOUTUBE 720";
                                        } else if (quality.equalsIgnoreCase("720")) {
                                            ElveRioPlayerApplication.youtubeQuality = 1;
                                            label = "YOUTUBE 720";
                                        } else if (quality.equalsIgnoreCase("1080")) {
                                            ElveRioPlayerApplication.youtubeQuality = 0;
                                            label = "YOUTUBE 1080";
                                        } else {
                                            label = "YOUTUBE 720";
                                        }
                                    } else {
                                        label = "YOUTUBE 720";
                                    }
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), label, 0);
                                    StringUtils.putInt(ElveRioPlayerApplication.getAppContext(), "key_youtube_quality",
                                            ElveRioPlayerApplication.youtubeQuality);
                                    return;
                                }
                                if (obj.toLowerCase().trim().equalsIgnoreCase("hotspot auto")) {
                                    StringUtils.putInt(ElveRioPlayerApplication.getAppContext(), "key_auto_turn_on_hotspot", 0);
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), "HOTSPOT AUTO", 1);
                                    return;
                                }
                                if (obj.toLowerCase().trim().equalsIgnoreCase("hotspot off")) {
                                    StringUtils.putInt(ElveRioPlayerApplication.getAppContext(), "key_auto_turn_on_hotspot", 2);
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), "HOTSPOT OFF", 1);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("hotspot ")) {
                                    String[] parts = obj.trim().split(" ");
                                    if (parts.length == 3) {
                                        String hotspotName = parts[1].trim();
                                        String hotspotPassword = parts[2].trim();
                                        if (hotspotPassword.length() >= 8 && hotspotPassword.length() <= 12
                                                && hotspotName.length() > 1 && hotspotName.length() < 16) {
                                            SharedPreferences.Editor editor = SpeakerActivity.this.preferences.edit();
                                            editor.putString("hotspot_name", hotspotName);
                                            editor.commit();
                                            editor.putString("hotspot_password", hotspotPassword);
                                            editor.commit();
                                            StringUtils.putInt(ElveRioPlayerApplication.getAppContext(),
                                                    "key_auto_turn_on_hotspot", 1);
                                            StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                                                    "HOTSPOT " + hotspotName + " " + hotspotPassword, 1);
                                            return;
                                        }
                                        StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), "HOTSPOT ERROR", 1);
                                        return;
                                    }
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), "HOTSPOT ERROR", 1);
                                    return;
                                }
                                if (obj.toLowerCase().equalsIgnoreCase("id")) {
                                    int activeCode = StringUtils.getInt(ElveRioPlayerApplication.getAppContext(),
                                            "key_active_code", 0);
                                    if (activeCode > 0) {
                                        StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                                                String.valueOf(activeCode), 1);
                                    }
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("delete song ")) {
                                    String count = obj.substring(12).trim();
                                    int songCount = Playlist.getInstance().size() - 1;
                                    // the command must repeat the current song count as a confirmation
                                    if (!StringUtils.isEmpty(count) && songCount > 0
                                            && String.valueOf(songCount).equalsIgnoreCase(count)) {
                                        StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                                                "DELETE " + count + " SONGS", 1);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SongStore.getInstance().deleteSongs(Playlist.getInstance().getSongs());
                                            }
                                        }).start();
                                    }
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("greeting:")) {
                                    String greeting = obj.substring(9).replace("\n", " ").trim();
                                    SharedPreferences.Editor editor = SpeakerActivity.this.preferences.edit();
                                    editor.putString("greeting", greeting);
                                    editor.commit();
                                    ElveRioPlayerApplication.greeting = greeting;
                                    if (SpeakerActivity.this.display != null) {
                                        SpeakerActivity.this.display.refreshGreeting();
                                    }
                                    return;
                                }
                                int showTime = message.arg1;
                                if (SpeakerActivity.this.display != null) {
                                    SpeakerActivity.this.display.showMessage(obj, showTime);
                                }
                                return;
                            }
                            ElveRioPlayerApplication.scoringEnabled = false;
                            SpeakerActivity.this.preferences.edit()
                                    .putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled)
                                    .commit();
                            StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                                    ElveRioPlayerApplication.getAppContext().getString(2132017594), 0);
                            return;
                        }
                        ElveRioPlayerApplication.scoringEnabled = true;
                        SpeakerActivity.this.preferences.edit()
                                .putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled)
                                .commit();
                        StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                                ElveRioPlayerApplication.getAppContext().getString(2132017595), 0);
                        return;
                    }
                case 19:
                    if (message.arg1 == 1) {
                        ElveRioPlayerApplication.scoringEnabled = true;
                        StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                                ElveRioPlayerApplication.getAppContext().getString(2132017595), 0);
                    } else {
                        ElveRioPlayerApplication.scoringEnabled = false;
                        StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                                ElveRioPlayerApplication.getAppContext().getString(2132017594), 0);
                    }
                    SpeakerActivity.this.preferences.edit()
                            .putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled)
                            .apply();
                    return;
                case 20:
                    if (!SpeakerActivity.this.busy) {
                        SpeakerActivity.this.retryPlayback();
                    }
                    return;
                case 21:
                    if (SpeakerActivity.this.dirty) {
                        String label = (ElveRioPlayerApplication.tone = message.arg1 - 100) > 0
                                ? "Tone +" + String.valueOf(ElveRioPlayerApplication.tone)
                                : "Tone " + String.valueOf(ElveRioPlayerApplication.tone);
                        JNI.getInstance().ff13(ElveRioPlayerApplication.tone);
                        StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), label, 0);
                        return;
                    }
                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                            ElveRioPlayerApplication.getAppContext().getString(2132017339), 0);
                    return;
                case 22:
                    {
                        String obj = (String) message.obj;
                        if (SpeakerActivity.this.display != null) {
                            SpeakerActivity.this.display.showNotice(obj);
                        }
                        return;
                    }
                case 26:
                    {
                        if (SpeakerActivity.this.loadingView.getVisibility() == 0) {
                            SpeakerActivity.this.loadingView.setVisibility(View.INVISIBLE);
                        }
                        if (SpeakerActivity.this.messageHandler != null) {
                            SpeakerActivity.this.messageHandler.removeMessages(30);
                        }
                        SpeakerActivity.this.songList.clear();
                        Object obj = message.obj;
                        if (obj != null) {
                            SongItem[] songs = (SongItem[]) obj;
                            if (songs != null && songs.length > 0) {
                                if (SpeakerActivity.this.firstSongPage == null) {
                                    SpeakerActivity.this.firstSongPage = songs;
                                }
                                for (int i = 0; i < songs.length; i++) {
                                    SpeakerActivity.this.songList.add(songs[i]);
                                }
                            }
                        }
                        SpeakerActivity.this.gridAdapter.notifyDataSetChanged();
                        if (SpeakerActivity.this.songGrid.getCount() > 0) {
                            SpeakerActivity.this.songGrid.smoothScrollToPosition(0);
                        }
                        return;
                    }
                case 30:
                    if (SpeakerActivity.this.loadingView.getVisibility() == 0) {
                        SpeakerActivity.this.loadingView.setVisibility(View.INVISIBLE);
                    }
                    return;
                case 33:
                    SpeakerActivity.this.switchLocked = false;
                    SpeakerActivity.this.shuffleSwitch.setChecked(true);
                    return;
                case 34:
                    SpeakerActivity.this.enqueueSong((SongItem) message.obj, false, false);
                    return;
                case 35:
                    SpeakerActivity.this.enqueueSong((SongItem) message.obj, true, false);
                    return;
                case 36:
                    {
                        if (SpeakerActivity.this.loadingView.getVisibility() == 0) {
                            SpeakerActivity.this.loadingView.setVisibility(View.INVISIBLE);
                        }
                        if (SpeakerActivity.this.messageHandler != null) {
                            SpeakerActivity.this.messageHandler.removeMessages(30);
                        }
                        SpeakerActivity.this.albumList.clear();
                        Object obj = message.obj;
                        if (obj != null) {
                            SongItem[] songs = (SongItem[]) obj;
                            if (songs != null && songs.length > 0) {
                                if (SpeakerActivity.this.firstAlbumPage == null) {
                                    SpeakerActivity.this.firstAlbumPage = songs;
                                }
                                for (int i = 0; i < songs.length; i++) {
                                    SpeakerActivity.this.albumList.add(songs[i]);
                                }
                            }
                        }
                        SpeakerActivity.this.albumAdapter.notifyDataSetChanged();
                        if (SpeakerActivity.this.albumListView.getCount() > 0) {
                            SpeakerActivity.this.albumListView.smoothScrollToPosition(0);
                        }
                        return;
                    }
                case 38:
                    {
                        if (SpeakerActivity.this.loadingView.getVisibility() == 0) {
                            SpeakerActivity.this.loadingView.setVisibility(View.INVISIBLE);
                        }
                        if (SpeakerActivity.this.messageHandler != null) {
                            SpeakerActivity.this.messageHandler.removeMessages(30);
                        }
                        SpeakerActivity.this.artistList.clear();
                        Object obj = message.obj;
                        if (obj != null) {
                            SongItem[] songs = (SongItem[]) obj;
                            if (songs != null && songs.length > 0) {
                                if (SpeakerActivity.this.firstArtistPage == null) {
                                    SpeakerActivity.this.firstArtistPage = songs;
                                }
                                for (int i = 0; i < songs.length; i++) {
                                    SpeakerActivity.this.artistList.add(songs[i]);
                                }
                            }
                        }
                        SpeakerActivity.this.artistAdapter.notifyDataSetChanged();
                        if (SpeakerActivity.this.artistListView.getCount() > 0) {
                            SpeakerActivity.this.artistListView.smoothScrollToPosition(0);
                        }
                        return;
                    }
                case 50:
                    SpeakerActivity.this.hideInfoPanels();
                    return;
                case 51:
                    SpeakerActivity.this.hideSystemUi();
                    return;
                case 52:
                    {
                        SongItem song = Playlist.getInstance().current();
                        if (song != null && (song.isVideo || song.isStream || song.loaded)) {
                            if (ElveRioPlayerApplication.playerState == 3) {
                                int position = SpeakerActivity.this.playerController.getStreamPosition();
                                int duration = SpeakerActivity.this.playerController.getStreamDuration();
                                if (position > 0 && duration > 0 && position <= duration) {
                                    if (SpeakerActivity.this.playbackController != null) SpeakerActivity.this.playbackController.setProgress(position, duration);
                                    SpeakerActivity.this.updateProgress(position, duration);
                                }
                            }
                            SpeakerActivity.this.messageHandler.removeMessages(52);
                            SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                    SpeakerActivity.this.messageHandler.obtainMessage(52, 0, 0), 1000L);
                        }
                        return;
                    }
                case 53:
                    {
                        int position = message.arg1;
                        SpeakerActivity.this.seekDelayed(position);
                        return;
                    }
                case 58:
                    if (message.arg2 == SpeakerActivity.this.downloadId) {
                        int progress = message.arg1;
                        if (progress == -4) {
                            SpeakerActivity.this.progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(SpeakerActivity.this);
                            builder.setCancelable(true);
                            builder.setTitle(2132017720);
                            builder.setMessage(SpeakerActivity.this.getString(2132017727));
                            builder.setPositiveButton(2132017546, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            });
                            Dialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            return;
                        }
                        if (progress == -3) {
                            SpeakerActivity.this.progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(SpeakerActivity.this);
                            builder.setCancelable(true);
                            builder.setTitle(2132017720);
                            builder.setMessage(SpeakerActivity.this.getString(2132017725));
                            builder.setPositiveButton(2132017546, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            });
                            Dialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            return;
                        }
                        if (progress == -2) {
                            SpeakerActivity.this.progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(SpeakerActivity.this);
                            builder.setCancelable(true);
                            builder.setTitle(2132017720);
                            builder.setMessage(SpeakerActivity.this.getString(2132017724));
                            builder.setPositiveButton(2132017546, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            });
                            Dialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            return;
                        }
                        if (progress == -1) {
                            SpeakerActivity.this.progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(SpeakerActivity.this);
                            builder.setCancelable(true);
                            builder.setTitle(2132017720);
                            builder.setMessage(SpeakerActivity.this.getString(2132017722));
                            builder.setPositiveButton(2132017546, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            });
                            Dialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            return;
                        }
                        if (progress == 100) {
                            SpeakerActivity.this.progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(SpeakerActivity.this);
                            builder.setCancelable(true);
                            builder.setTitle(2132017720);
                            builder.setMessage(SpeakerActivity.this.getString(2132017728));
                            builder.setPositiveButton(2132017546, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    SpeakerActivity.this.downloadingSong.id = -2;
                                    SpeakerActivity.this.gridAdapter.notifyDataSetChanged();
                                    dialogInterface.dismiss();
                                }
                            });
                            Dialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            return;
                        }
                        if (progress > 0 && progress < 100) {
                            SpeakerActivity.this.progressDialog.setMessage(SpeakerActivity.this.downloadMessage + " "
                                    + message.arg1 + "%");
                        }
                        return;
                    }
                    if (SpeakerActivity.this.playbackController != null) SpeakerActivity.this.playbackController.updateDownload(message.arg1, message.arg2);
                    return;
                case 101:
                    if (SpeakerActivity.this.display != null) {
                        SpeakerActivity.this.display.refresh();
                    }
                    return;
                case 102:
                    if (message.arg1 >= 50) {
                        if (SpeakerActivity.this.display != null) {
                            SpeakerActivity.this.display.showScore(String.valueOf(message.arg1));
                        }
                        SpeakerActivity.this.countdownText.setText(String.valueOf(message.arg1));
                        if (message.arg1 < message.arg2) {
                            SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                    SpeakerActivity.this.messageHandler.obtainMessage(102, message.arg1 + 1, message.arg2),
                                    100L);
                        } else {
                            SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                    SpeakerActivity.this.messageHandler.obtainMessage(102, 1, 0), 3000L);
                        }
                    }
                    if (message.arg1 == 1) {
                        if (!ElveRioPlayerApplication.skipFadeOut && ElveRioPlayerApplication.fadeOutEnabled) {
                            if (JNI.getInstance().ff18()) {
                                SpeakerActivity.this.busy = false;
                                if (SpeakerActivity.this.display != null) {
                                    SpeakerActivity.this.display.setScoreVisibility(8);
                                }
                                SpeakerActivity.this.emptyBanner.setVisibility(View.GONE);
                                JNI.getInstance().ff04(false);
                                JNI.getInstance().ff05();
                                if (!ElveRioPlayerApplication.volumeLocked) {
                                    SpeakerActivity.this.audioManager.setStreamVolume(3, 0, 0);
                                }
                                SpeakerActivity.this.playOrAdvance();
                                return;
                            }
                            // fade the volume out during the last five seconds
                            int remaining = JNI.getInstance().ff12() - JNI.getInstance().ff11();
                            if (remaining < 5000 && remaining > 0) {
                                JNI.getInstance().ff99(remaining * 2 / 10000.0F);
                            }
                            SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                    SpeakerActivity.this.messageHandler.obtainMessage(102, 1, 0), 100L);
                            return;
                        }
                        SpeakerActivity.this.busy = false;
                        if (SpeakerActivity.this.display != null) {
                            SpeakerActivity.this.display.setScoreVisibility(8);
                        }
                        SpeakerActivity.this.emptyBanner.setVisibility(View.GONE);
                        SpeakerActivity.this.playOrAdvance();
                    }
                    return;
                case 103:
                    {
                        SpeakerActivity.this.infoScheduled = false;
                        int position;
                        int duration;
                        if (SpeakerActivity.this.dirty) {
                            position = JNI.getInstance().ff11();
                            duration = JNI.getInstance().ff12() - 2000;
                        } else {
                            position = SpeakerActivity.this.playerController.getPosition();
                            duration = SpeakerActivity.this.playerController.getDuration();
                        }
                        if (position >= 0 && position < 20000) {
                            SongItem song = Playlist.getInstance().current();
                            if (song != null) {
                                String line = song.title;
                                Map<Integer, String> singerNames = ElveRioPlayerApplication.singerNames;
                                if (singerNames.containsKey(song.id)) {
                                    line = line + " - " + (String) singerNames.get(song.id);
                                } else if (!StringUtils.isBlank(song.singer) && !song.singer.equals("-")) {
                                    line = line + " - " + song.singer;
                                }
                                String text = line.toUpperCase();
                                if (SpeakerActivity.this.karaokeMode) {
                                    if (SpeakerActivity.this.display != null) {
                                        SpeakerActivity.this.display.showSongInfo(
                                                ElveRioPlayerApplication.getAppContext().getString(2132017581) + ": " + text,
                                                2131230953);
                                    }
                                } else if (SpeakerActivity.this.display != null) {
                                    SpeakerActivity.this.display.showSongInfo(text, 2131230953);
                                }
                            }
                        } else if (position > 0 && duration > 0 && position + 25000 >= duration) {
                            SongItem song = Playlist.getInstance().next();
                            if (song != null) {
                                String line = song.title;
                                Map<Integer, String> singerNames = ElveRioPlayerApplication.singerNames;
                                if (singerNames.containsKey(song.id)) {
                                    line = line + " - " + (String) singerNames.get(song.id);
                                } else if (!StringUtils.isBlank(song.singer) && !song.singer.equals("-")) {
                                    line = line + " - " + song.singer;
                                }
                                String text = line.toUpperCase();
                                if (SpeakerActivity.this.display != null) {
                                    SpeakerActivity.this.display.showSongInfo(text, 2131230950);
                                }
                                if (!SpeakerActivity.this.nextLocalPreloaded && song.id < 1000000) {
                                    duration -= 7000;
                                    if (position < duration) {
                                        String path = JNI.getInstance().ff74(song.id);
                                        if (path.startsWith("smb") && path.endsWith("skp")) {
                                            SpeakerActivity.this.startItemLoad(song.id);
                                        }
                                        SpeakerActivity.this.nextLocalPreloaded = true;
                                    } else {
                                        SpeakerActivity.this.nextLocalPreloaded = true;
                                    }
                                } else {
                                    SpeakerActivity.this.nextLocalPreloaded = true;
                                }
                                if (!SpeakerActivity.this.drmChecked && song.id >= 1000000
                                        && (song.skipped || song.loaded)
                                        && StringUtils.isEmpty(ElveRioPlayerApplication.onlineSourceUrl)) {
                                    if (song.skipped && !MediaCache.getInstance().hasVideo(song.key)
                                            && !DownloadStore.getInstance().contains(song.key)
                                            || song.loaded && !MediaCache.getInstance().hasAudio(song.key)) {
                                        SpeakerActivity.this.startWatchPageLoad(song.key);
                                    }
                                    SpeakerActivity.this.drmChecked = true;
                                } else {
                                    SpeakerActivity.this.drmChecked = true;
                                }
                                if (!SpeakerActivity.this.nextRemotePrefetched && song.id < 1000000) {
                                    String path = JNI.getInstance().ff74(song.id);
                                    if (path.startsWith("http") && path.endsWith(".av1")) {
                                        SpeakerActivity.this.startSearchTask(path);
                                    }
                                    SpeakerActivity.this.nextRemotePrefetched = true;
                                } else {
                                    SpeakerActivity.this.nextRemotePrefetched = true;
                                }
                            } else if (SpeakerActivity.this.display != null) {
                                SpeakerActivity.this.display.showSongInfo(
                                        ElveRioPlayerApplication.getAppContext().getString(2132017571), 0);
                            }
                        } else {
                            SongItem song = Playlist.getInstance().current();
                            if (SpeakerActivity.this.display != null && song != null) {
                                SpeakerActivity.this.display.hideSongInfo();
                            }
                        }
                        SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                SpeakerActivity.this.messageHandler.obtainMessage(103, 0, 0), 5000L);
                        return;
                    }
                case 104:
                    {
                        SpeakerActivity.this.fullscreen = false;
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                SpeakerActivity.this.thumbnailView.getWidth(), SpeakerActivity.this.thumbnailView.getHeight());
                        params.addRule(11);
                        SpeakerActivity.this.videoSurface.setLayoutParams(params);
                        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-2, -2);
                        progressParams.addRule(11);
                        progressParams.setMargins(0,
                                SpeakerActivity.this.thumbnailView.getHeight() / 2 - SpeakerActivity.this.progressBar.getHeight() / 2,
                                SpeakerActivity.this.thumbnailView.getWidth() / 2 - SpeakerActivity.this.progressBar.getWidth() / 2,
                                0);
                        SpeakerActivity.this.progressBar.setLayoutParams(progressParams);
                        SpeakerActivity.this.thumbnailView.getWidth();
                        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                                SpeakerActivity.this.thumbnailView.getWidth(), SpeakerActivity.this.thumbnailView.getHeight());
                        barParams.addRule(11);
                        SpeakerActivity.this.controlBar.setLayoutParams(barParams);
                        SpeakerActivity.this.divider.setLayoutParams(params);
                        return;
                    }
                case 105:
                    SpeakerActivity.this.controlBar.setVisibility(View.INVISIBLE);
                    return;
                case 107:
                    SpeakerActivity.this.hideSystemUi();
                    return;
                case 109:
                    SpeakerActivity.this.messageHandler.sendMessageDelayed(
                            SpeakerActivity.this.messageHandler.obtainMessage(114), 15678L);
                    SpeakerActivity.this.showErrorDialog(message.arg1);
                    return;
                case 111:
                    new LocalAddressTask().execute(new Void[0]);
                    return;
                case 114:
                    SpeakerActivity.this.exitSpeaker();
                    return;
                case 118:
                    SpeakerActivity.this.playNextInQueue();
                    return;
                case 119:
                    {
                        int state = JNI.getInstance().ff06();
                        boolean ready = JNI.getInstance().ff16();
                        if (state != 3 && (state != 1 && state != 2 || !ready)) {
                            if (JNI.getInstance().ff17() == 2) {
                                SpeakerActivity.this.onError(0);
                                return;
                            }
                            SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                    SpeakerActivity.this.messageHandler.obtainMessage(119), 100L);
                            return;
                        }
                        JNI.getInstance().ff99(0.0F);
                        JNI.getInstance().ff04(true);
                        if (SpeakerActivity.this.karaokeMode) {
                            if (!SpeakerActivity.this.isRepeating) {
                                SpeakerActivity.this.isRepeating = true;
                                SpeakerActivity.this.instrumentalOn = false;
                                JNI.getInstance().ff08(0);
                                ElveRioPlayerApplication.audioMode = 1;
                                SpeakerActivity.this.playerController.setVocalMode(
                                        ElveRioPlayerApplication.audioMode != 1 ? 1 : channel);
                                SpeakerActivity.this.setSpeedStep((byte) ElveRioPlayerApplication.audioMode);
                            } else {
                                if (ElveRioPlayerApplication.audioMode != 1) {
                                    channel = 1;
                                }
                                if (JNI.getInstance().ff07() != channel) {
                                    JNI.getInstance().ff08(channel);
                                    SpeakerActivity.this.setSpeedStep((byte) ElveRioPlayerApplication.audioMode);
                                }
                            }
                        } else if (!SpeakerActivity.this.instrumentalOn) {
                            SpeakerActivity.this.isRepeating = false;
                            SpeakerActivity.this.instrumentalOn = true;
                            JNI.getInstance().ff08(1);
                            ElveRioPlayerApplication.audioMode = 0;
                            SpeakerActivity.this.playerController.setVocalMode(
                                    ElveRioPlayerApplication.audioMode != 1 ? 1 : channel);
                            SpeakerActivity.this.setSpeedStep((byte) ElveRioPlayerApplication.audioMode);
                        } else {
                            if (ElveRioPlayerApplication.audioMode != 1) {
                                channel = 1;
                            }
                            if (JNI.getInstance().ff07() != channel) {
                                JNI.getInstance().ff08(channel);
                                SpeakerActivity.this.setSpeedStep((byte) ElveRioPlayerApplication.audioMode);
                            }
                        }
                        if (SpeakerActivity.this.renderThread != null) {
                            JNI.getInstance().ff99(1.0F);
                            SpeakerActivity.this.hasError = true;
                            return;
                        }
                        int position = SpeakerActivity.this.playerController.getPosition();
                        if (position > 1000) {
                            JNI.getInstance().ff99(1.0F);
                            JNI.getInstance().ff14(position + ElveRioPlayerApplication.audioOffset);
                            SpeakerActivity.this.hasError = true;
                            return;
                        }
                        SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                SpeakerActivity.this.messageHandler.obtainMessage(119), 100L);
                        return;
                    }
                case 121:
                    SpeakerActivity.this.skipToNext();
                    return;
                case 125:
                    if (!ElveRioPlayerApplication.monitorPaused && SpeakerActivity.this.playbackController != null) {
                        if (SpeakerActivity.this.playbackController.isActive()) {
                            if (SpeakerActivity.this.display != null) {
                                SpeakerActivity.this.display.setMonitorActive();
                            }
                        } else if (SpeakerActivity.this.display != null) {
                            SpeakerActivity.this.display.setMonitorInactive();
                        }
                        SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                SpeakerActivity.this.messageHandler.obtainMessage(125), 5000L);
                    }
                    return;
                case 126:
                    SpeakerActivity.this.enqueueSongById(message.arg1, false, false);
                    return;
                case 127:
                    // raise the music volume step by step until the target is reached
                    if (!ElveRioPlayerApplication.volumeLocked) {
                        int volume = message.arg1;
                        if (volume < ElveRioPlayerApplication.currentVolume) {
                            int nextVolume = volume + SpeakerActivity.this.lastPosition;
                            SpeakerActivity.this.audioManager.setStreamVolume(3, nextVolume, 0);
                            SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                    SpeakerActivity.this.messageHandler.obtainMessage(127, nextVolume, 0), 100L);
                            return;
                        }
                        SpeakerActivity.this.busy2 = false;
                    }
                    return;
                case 132:
                    {
                        SongItem song = Playlist.getInstance().current();
                        if (song != null && song.id >= 1000000 && (song.skipped || song.loaded)
                                && !SpeakerActivity.this.playerController.isPlaying()) {
                            if (song.skipped) {
                                SpeakerActivity.this.onError(10005);
                                return;
                            }
                            SpeakerActivity.this.onError(10009);
                        }
                        return;
                    }
                case 133:
                    SpeakerActivity.this.onComplete();
                    return;
                case 134:
                    if (ElveRioPlayerApplication.wifiAutoDisable) {
                        new WifiDisableTask().execute(new Void[0]);
                    }
                    return;
                case 135:
                    {
                        String obj = (String) message.obj;
                        if (SpeakerActivity.this.display != null) {
                            SpeakerActivity.this.display.setTicker(obj);
                        }
                        return;
                    }
                case 137:
                    if (!SpeakerActivity.this.fullscreen && SpeakerActivity.this.videoSurface.getVisibility() == 0) {
                        SpeakerActivity.this.fullscreen = true;
                        SpeakerActivity.this.hideInfoPanels();
                        SpeakerActivity.this.overlay2.setVisibility(View.GONE);
                        SpeakerActivity.this.controlBar.setVisibility(View.INVISIBLE);
                        SpeakerActivity.this.divider.setVisibility(View.INVISIBLE);
                        SpeakerActivity.this.progressBar.setVisibility(View.INVISIBLE);
                        ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                        if (SpeakerActivity.this.pageNumber > 0) {
                            params.setMargins(0, SpeakerActivity.this.pageNumber, 0, 0);
                        }
                        SpeakerActivity.this.videoSurface.setLayoutParams(params);
                        SpeakerActivity.this.videoSurface.getHolder()
                                .setFixedSize(SpeakerActivity.this.surfaceWidth, SpeakerActivity.this.videoHeight);
                        SpeakerActivity.this.surfaceContainer.setVisibility(View.VISIBLE);
                    }
                    return;
                case 142:
                    SpeakerActivity.this.messageHandler.removeMessages(2003);
                    SpeakerActivity.this.messageHandler.sendMessageDelayed(
                            SpeakerActivity.this.messageHandler.obtainMessage(122), 3000L);
                    SpeakerActivity.this.messageHandler.sendMessageDelayed(
                            SpeakerActivity.this.messageHandler.obtainMessage(124), 3000L);
                    if (SpeakerActivity.this.isRepeating) {
                        SpeakerActivity.this.instrumentalOn = false;
                    }
                    SpeakerActivity.this.karaokeMode = false;
                    SpeakerActivity.this.releasePlayback();
                    SpeakerActivity.this.playSong(Playlist.getInstance().current());
                    return;
                case 143:
                    {
                        SongTitleMap values = (SongTitleMap) message.obj;
                        String first = ((StreamFormat) values.get(1360)).getUrl();
                        String second = ((StreamFormat) values.get(2510)).getUrl();
                        SpeakerActivity.this.playerController.open(first, second, false);
                        SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                SpeakerActivity.this.messageHandler.obtainMessage(103, 1, 0), 5000L);
                        SpeakerActivity.this.opening = false;
                        return;
                    }
                case 2000:
                    SpeakerActivity.this.checkLocalFile();
                    SpeakerActivity.this.messageHandler.sendMessageDelayed(
                            SpeakerActivity.this.messageHandler.obtainMessage(2000), 120000L);
                    return;
                case 2002:
                    if (SpeakerActivity.this.display != null) {
                        SpeakerActivity.this.display.setTicker("");
                    }
                    return;
                case 2003:
                    // cycle through the marquee messages while the playlist is active
                    SpeakerActivity.this.marqueeScheduled = false;
                    if (MarqueeMessages.getInstance().size() > 0 && Playlist.getInstance().isActive()) {
                        String text = MarqueeMessages.getInstance().get(SpeakerActivity.this.marqueeIndex);
                        if (SpeakerActivity.this.display != null) {
                            SpeakerActivity.this.display.showMarquee(text);
                        }
                        SpeakerActivity.this.messageHandler.removeMessages(2003);
                        SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                SpeakerActivity.this.messageHandler.obtainMessage(2003),
                                ElveRioPlayerApplication.marqueeInterval);
                        SpeakerActivity.this.marqueeIndex++;
                        if (SpeakerActivity.this.marqueeIndex >= MarqueeMessages.getInstance().size()) {
                            SpeakerActivity.this.marqueeIndex = 0;
                            return;
                        }
                    }
                    return;
                case 2004:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new BackgroundSync().refresh();
                        }
                    }).start();
                    SpeakerActivity.this.messageHandler.sendMessageDelayed(
                            SpeakerActivity.this.messageHandler.obtainMessage(2004),
                            ElveRioPlayerApplication.updateCheckIntervalMs);
                    return;
                case 2005:
                    if (ElveRioPlayerApplication.trackUsageTimeEnabled) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                new BackgroundSync().refreshExtra();
                            }
                        }).start();
                        SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                SpeakerActivity.this.messageHandler.obtainMessage(2005),
                                ElveRioPlayerApplication.trackUsageTimePeriodMs);
                    }
                    return;
                default:
                    return;
            }
        }
    };


    public class RefreshTask extends AsyncTask<Void, Void, Void> {
        protected Void refreshInBackground(Void... params) {
            checkHotspotState();
            return null;
        }

        protected void onRefreshDone(Void results) {
        }

        @Override // android.os.AsyncTask
        protected Void doInBackground(Void... params) {
            return refreshInBackground(params);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Void results) {
            onRefreshDone(results);
        }
    }
    // Serializes the suggestion lookups started from the keypad
    private static final Object lock = new Object();
    private MediaDownloadTask downloadTask2;
    private int activeField;
    private EditText karaokeInput;
    private EditText fourthInput;
    private PlaybackController resultsAdapter;
	private EditText searchInput2;
    private Button backspaceButton;
    private Button actionButtonOne;
    private Button actionButtonTwo;
    private Button actionButtonThree;
    private Button actionButtonFour;
    private boolean connectionOpen;
    private String currentSongPath;
    private View.OnTouchListener fieldTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
			showLetterKeys();
            // The touch is consumed and does not reach the field itself; focus goes to the field
            // chosen by activeField, so touching any field only shows the letter keys.
            if(SpeakerActivity.this.activeField == 0) {
            	SpeakerActivity.this.searchInput2.requestFocus();
            } else if(SpeakerActivity.this.activeField == 1) {
            	SpeakerActivity.this.titleInput.requestFocus();
            } else if(SpeakerActivity.this.activeField == 2) {
            	SpeakerActivity.this.karaokeInput.requestFocus();
            } else if(SpeakerActivity.this.activeField == 3) {
            	SpeakerActivity.this.searchInput.requestFocus();
			} else if(SpeakerActivity.this.activeField == 4) {
				SpeakerActivity.this.fourthInput.requestFocus();
			}
            return true;
        }
    };
    private View.OnClickListener keypadClickListener = new View.OnClickListener() {
        public void onClick(View v) {
			refreshVideoLayout();
			// The first input field is the default, so an activeField outside 1 to 4 still has a
			// field to type into.
			EditText inputField = searchInput2;
			if(activeField == 1) {
				inputField = titleInput;
			} else if(activeField == 2) {
				inputField = karaokeInput;
			} else if(activeField == 3) {
				inputField = searchInput;
			} else if(activeField == 4) {
				inputField = fourthInput;
			}
			if(v == backspaceButton) {
				// Removes the last character and leaves the cursor at the new end; an empty field
				// is left unchanged, so backspace on nothing does nothing.
				if(inputField.getText().length() > 0) {
					String current = inputField.getText().toString();
					String newText = current.substring(0, current.length() - 1);
					inputField.setText(newText);
					inputField.setSelection(current.length() - 1);
				}
				// While a connection is open, currentSongPath mirrors the typed query and every
				// keystroke starts a fresh suggestion lookup for it.
				if(connectionOpen) {
					if(currentSongPath.length() > 0) {
						currentSongPath = currentSongPath.substring(0, currentSongPath.length() - 1);
					}

					(new Thread(new Runnable() {
						public void run() {
							// Lookups run one at a time under the shared lock, so a slower earlier
							// search cannot overwrite localSongs while a later one is running.
							synchronized(SpeakerActivity.lock)
							{
								// The query is read when the thread runs, not when the key was
								// pressed, so quick typing can make several threads search for the
								// same latest text.
								localSongs = SuggestionSource.getInstance().search(currentSongPath);

								// The adapter is only touched on the UI thread; the result is
								// handed over through the localSongs field, not a local copy.
								runOnUiThread(new Runnable()
								{
									public void run()
									{
										resultsAdapter.setSongs(localSongs);
										resultsAdapter.notifyDataSetChanged();
									}
								});
							}
						}
					})).start();
				}
			} else if(v == actionButtonOne) {
				toggleKeyboardLayout();
			} else if(v == actionButtonThree) {
				inputField.append(" ");
				// A space ends the current word for suggestions: the field keeps its text, but the
				// lookup query starts again from empty.
				currentSongPath = "";
			} else if(v == actionButtonFour) {
				dispatchPendingAction();
			} else if(v == actionButtonTwo) {
				toggleQueueMode();
			} else {
				// Any button that is not one of the named action keys is treated as a letter key
				// and its label is typed into the field.
				String buttonText = ((Button)v).getText().toString();
				inputField.append(buttonText);
				if(connectionOpen) {
					currentSongPath += buttonText;

					(new Thread(new Runnable() {
						public void run() {
							synchronized(SpeakerActivity.lock)
							{
								localSongs = SuggestionSource.getInstance().search(currentSongPath);

								runOnUiThread(new Runnable()
								{
									public void run()
									{
										resultsAdapter.setSongs(localSongs);
										resultsAdapter.notifyDataSetChanged();
									}
								});
							}
						}
					})).start();
				}
			}
        }
    };

    /**
     * Each of these state setters clears the other three flags, so exactly one of playing, paused,
     * skipped and loaded is true after the call.
     */
    private void setPlayingAndRefresh(SongItem song)
    {
        song.playing = true;
        song.paused = false;
        song.skipped = false;
        song.loaded = false;
        enqueueSongItem(song, true, false);
    }

    private void playIndexOrSkip(SongItem song)
    {
        int index = song.localIndex;
        // Only indexes from 0 up to, but not including, 1000000 count as a queue position.
        // Anything else, such as the -1 given to a removed song, marks the song as skipped.
        if(index >= 0 && index < 1000000)
        {
            processIndexDown(index);
        }
        else
        {
            song.playing = false;
            song.paused = false;
            song.skipped = true;
            song.loaded = false;
            enqueueSongItem(song, true, false);
        }
    }

    private void setPausedAndRefresh(SongItem song)
    {
        song.playing = false;
        song.paused = true;
        song.skipped = false;
        song.loaded = false;
        enqueueSongItem(song, false, false);
    }
    /**
     * Deletes every file directly in the cache directory. Subfolders that still hold files are not
     * removed, and any failure is only logged.
     */
    public static void dismissAllCacheDialogs()
	{
        try
		{
			// listFiles returns null when the path is missing or not a directory, and the check
			// below handles that case.
			File[] files = new File(ElveRioPlayerApplication.cacheDirPath).listFiles();
			if(files != null)
			{
				for(File file : files)
				{
					file.delete();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

    private void setLoadedAndRefresh(SongItem song) {
        song.playing = false;
        song.paused = false;
        song.skipped = false;
        song.loaded = true;
        enqueueSongItem(song, false, false);
    }

    private void loadAssetImages() {
        try {
            InputStream in = this.getAssets().open("default_thumbnail.jpg");
            // The buffer size comes from available() and the result of a single read() is not
            // checked, so the stored bytes assume the whole asset came back in one call.
            byte[] buffer = new byte[in.available()];
            ElveRioPlayerApplication.defaultThumbnailBytes = buffer;
            in.read(buffer);
            in.close();
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            InputStream in = this.getAssets().open("soundcloud.png");
            byte[] buffer = new byte[in.available()];
            ElveRioPlayerApplication.soundcloudIconBytes = buffer;
            in.read(buffer);
            in.close();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4, so a 64x64 icon takes 8192 bytes.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            ElveRioPlayerApplication.soundcloudCover = BitmapFactory.decodeByteArray(
                    ElveRioPlayerApplication.soundcloudIconBytes, 0, ElveRioPlayerApplication.soundcloudIconBytes.length, opts);
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            InputStream in = this.getAssets().open("mixcloud.png");
            byte[] buffer = new byte[in.available()];
            ElveRioPlayerApplication.mixcloudIconBytes = buffer;
            in.read(buffer);
            in.close();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            ElveRioPlayerApplication.mixcloudIconBitmap = BitmapFactory.decodeByteArray(
                    ElveRioPlayerApplication.mixcloudIconBytes, 0, ElveRioPlayerApplication.mixcloudIconBytes.length, opts);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void setPlayingNoRestart(SongItem song)
    {
        song.playing = true;
        song.paused = false;
        song.skipped = false;
        song.loaded = false;
        enqueueSongItem(song, false, false);
    }

    private void playIndexOrSkipNoRestart(SongItem song)
    {
        int index = song.localIndex;
        // Uses the same index range as playIndexOrSkip; the two differ only in processIndexUp
        // versus processIndexDown and in the second argument to enqueueSongItem.
        if(index >= 0 && index < 1000000)
        {
            processIndexUp(index);
        }
        else
        {
            song.playing = false;
            song.paused = false;
            song.skipped = true;
            song.loaded = false;
            enqueueSongItem(song, false, false);
        }
    }

    private void confirmRemoveItem(final SongItem song)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.title_dialog_remove_song);
        dialogBuilder.setMessage(R.string.msg_dialog_remove_song);
        dialogBuilder.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Setting the index to -1 puts the song outside the playable range before it is
                // removed from the download manager and the grid is refreshed.
                song.index = -1;
                DownloadManager.getInstance().remove(song.id);
                gridAdapter.notifyDataSetChanged();
            }
        });
        dialogBuilder.setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.cancel();
            }

        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    private void startSearchTask(String query)
    {
        // A new task object is made for each search, since one task instance is only executed
        // once.
        downloadTask2 = new MediaDownloadTask();
        downloadTask2.execute(query);
    }
    private PrefetchTask itemLoadTask;
    private View overlay;
    private Button menuButtonAll;
    private Button applyButton;
    private Button linkButton;
    private EditText thirdInput;

    // ===== 顶部栏 =====
    private ImageButton playButton2;
    private ImageButton sortButton;
    private ImageButton actionButton2;
    private ImageButton micButton;
    private ImageButton fabButton;
    private ImageButton backgroundButton;
    private SwitchButton repeatSwitch;

    private Button refreshButton;
    private Button micButton2;
    private Button pitchButton;
    private View header;
    private LinearLayout tabContainer;
    private View sidePanel;
    private View actionView;
    private View panelView;
    private TextView hintLabel;
    private AppCompatTextView titleLabel;
    private AppCompatTextView artistLabel;
    private SeekBar progressBarSeek;
    private List<SongItem> favoriteList;
    private List<SongItem> artistResults;
    private ListView localListView;
    private GridView gridView;
    private GridView libraryGridView;
    private GridView albumGrid;
    private LibraryAdapter gridAdapterC;
    private SongItem[] artistCache;

    // ===== 当前播放 =====
    private SongItem currentItem;

    // ===== 标志 =====
    private boolean initialized;
    private boolean loading;
    private boolean autoScroll;
    private boolean finishing;

    // ========================================================================
    //  界面初始化
    // ========================================================================

    private void initFragments() {
        loadAssetImages();
        // 初始化数据列表
        songList = new ArrayList();
        favoriteList = new ArrayList();
        historyList = new ArrayList();
        artistResults = new ArrayList();

        // === 通用 UI 控件 ===
        loadingView = findViewById(2131428065);
        videoSurface = findViewById(2131428121);
        // 点击视频切换全屏
        View.OnTouchListener surfaceTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN toggles fullscreen, and returning true consumes the whole
                // gesture, so one tap flips the mode once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!fullscreen) {
                        fullscreen = true;
                        hideInfoPanels();
                        controlBar.setVisibility(View.INVISIBLE);
                        infoPanel.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                        // A positive pageNumber is used as the top margin of the full-width
                        // surface; zero or negative places it at the top edge.
                        if (pageNumber > 0) {
                            params.setMargins(0, pageNumber, 0, 0);
                        }
                        videoSurface.setLayoutParams(params);
                        // Both branches fix the buffer to surfaceWidth by videoHeight, so only the
                        // on-screen layout changes, not the decoded frame size.
                        videoSurface.getHolder().setFixedSize(surfaceWidth, videoHeight);
                        surfaceContainer.setVisibility(View.VISIBLE);
                    } else {
                        fullscreen = false;
                        // Leaving fullscreen sizes the surface to match the thumbnail view and
                        // aligns it to the parent's right edge.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbnailView.getWidth(), thumbnailView.getHeight());
                        params.addRule(11);
                        videoSurface.setLayoutParams(params);
                        videoSurface.getHolder().setFixedSize(surfaceWidth, videoHeight);
                        // The idle message 137 is rescheduled only when the timeout is at least
                        // ten seconds; removing it first keeps a single pending copy.
                        if (ElveRioPlayerApplication.idleTimeoutMs >= 10000) {
                            messageHandler.removeMessages(137);
                            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(137), ElveRioPlayerApplication.idleTimeoutMs);
                        }
                        surfaceContainer.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        };
        videoSurface.setOnTouchListener(surfaceTouchListener);
        surfaceContainer = findViewById(2131428205);
        surfaceContainer.setOnTouchListener(surfaceTouchListener);

        playerController = new PlaybackEngine(this, videoSurface, this);
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        gridView = findViewById(2131427892);
        gridAdapter = new YouTubeAdapter();
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                refreshVideoLayout();
                // The cast assumes songList holds SongItem objects at each clicked position; the
                // other lists follow the same rule with their own info views.
                currentItem = (SongItem) songList.get(position);
                if (currentItem != null) {
                    showCurrentCover();
                }
            }
        });
        gridView.setOnTouchListener(this);

        // === 列表适配器 ===
        albumGrid = findViewById(2131427890);
        artistAdapter = new LocalListAdapter();
        albumGrid.setAdapter(artistAdapter);
        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                refreshVideoLayout();
                currentItem = (SongItem) favoriteList.get(position);
                if (currentItem != null) {
                    showLocalCoverInfo();
                }
            }
        });
        albumGrid.setOnTouchListener(this);

        albumListView = findViewById(2131427891);
        albumAdapter = new SoundCloudAdapter();
        albumListView.setAdapter(albumAdapter);
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                refreshVideoLayout();
                currentItem = (SongItem) historyList.get(position);
                if (currentItem != null) {
                    showSoundcloudInfo();
                }
            }
        });
        albumListView.setOnTouchListener(this);

        localListView = findViewById(2131427889);
        artistAdapter2 = new MixCloudAdapter();
        localListView.setAdapter(artistAdapter2);
        localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                refreshVideoLayout();
                currentItem = (SongItem) artistResults.get(position);
                if (currentItem != null) {
                    showMixcloudInfo();
                }
            }
        });
        localListView.setOnTouchListener(this);

        // === 分页器 ===
        pager = findViewById(2131428011);

        // === 标签页按钮 ===
        header = findViewById(2131427822);
        menuButtonAll = findViewById(2131427488);
        cancelButton = findViewById(2131427492);
        applyButton = findViewById(2131427490);
        actionButton = findViewById(2131427491);
        linkButton = findViewById(2131427489);

        // 根据配置显示标签页按钮
        int buttonCount = 5;
        if (!ElveRioPlayerApplication.showSecondTab) {
            cancelButton.setVisibility(View.GONE);
            buttonCount = 4;
        }
        if (!ElveRioPlayerApplication.showThirdTab) {
            applyButton.setVisibility(View.GONE);
            buttonCount--;
        }
        if (!ElveRioPlayerApplication.showFourthTab) {
            actionButton.setVisibility(View.GONE);
            buttonCount--;
        }
        if (!ElveRioPlayerApplication.showFifthTab) {
            linkButton.setVisibility(View.GONE);
            buttonCount--;
        }
        if (ElveRioPlayerApplication.hideFirstTab) {
            menuButtonAll.setVisibility(View.GONE);
            buttonCount--;
        }

        // With one or no visible tab button the whole header row is hidden instead of showing a
        // single lone tab.
        if (buttonCount > 1) {
            // Tab weight is 60 split evenly over the visible buttons and only applied when it
            // exceeds 12: five buttons give 12 and keep the layout weights, four give 15, three
            // give 20, two give 30.
            int weight = 60 / buttonCount;
            if (weight > 12) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1, weight);
                if (!ElveRioPlayerApplication.hideFirstTab) {
                    menuButtonAll.setLayoutParams(params);
                }
                if (ElveRioPlayerApplication.showSecondTab) {
                    cancelButton.setLayoutParams(params);
                }
                if (ElveRioPlayerApplication.showThirdTab) {
                    applyButton.setLayoutParams(params);
                }
                if (ElveRioPlayerApplication.showFourthTab) {
                    actionButton.setLayoutParams(params);
                }
                if (ElveRioPlayerApplication.showFifthTab) {
                    linkButton.setLayoutParams(params);
                }
            }
        } else {
            header.setVisibility(View.GONE);
        }

        menuButtonAll.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        linkButton.setOnClickListener(this);

        // === 输入框 ===
        searchInput = findViewById(2131428192);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Non-empty text triggers a background search, except on the first change after
                // setup, which only marks the watcher as initialized so the initial text does not
                // start a search.
                if (searchInput.getText().length() > 0) {
                    if (initialized) {
                        // No search starts while loading or connectionOpen is set; loading is
                        // cleared afterwards either way, so it suppresses exactly one text change.
                        if (!loading && !connectionOpen) {
                            final String query = searchInput.getText().toString();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // searchLock is static, so searches from every instance of
                                    // this activity run one at a time and each writes
                                    // searchResults before posting its UI update.
                                    synchronized (searchLock) {
                                        searchResults = SongSearcher.getInstance().search(query);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Empty or null results leave the current list and
                                                // scroll position untouched rather than clearing the
                                                // list.
                                                if (searchResults != null && searchResults.size() > 0) {
                                                    resultsAdapter.setItems(searchResults);
                                                    resultsAdapter.notifyDataSetChanged();
                                                    layoutManager.scrollToPositionWithOffset(0, 0);
                                                }
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                        loading = false;
                    } else {
                        initialized = true;
                    }
                } else if (!connectionOpen) {
                    resultsAdapter.setItems(SongSearcher.getInstance().getAll());
                    resultsAdapter.notifyDataSetChanged();
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });

        karaokeInput = findViewById(2131428188);
        thirdInput = findViewById(2131428190);

        fourthInput = findViewById(2131428186);

        // === 播放控制按钮 ===
        playButton2 = findViewById(2131427459);
        playButton2.setOnClickListener(this);
        sortButton = findViewById(2131427481);
        sortButton.setOnClickListener(this);
        actionButton2 = findViewById(2131427457);
        actionButton2.setOnClickListener(this);

        menuButton = findViewById(2131427478);
        menuButton.setOnClickListener(this);
        micButton = findViewById(2131427458);
        micButton.setOnClickListener(this);
        rewindButton = findViewById(2131427480);
        rewindButton.setOnClickListener(this);
        forwardButton = findViewById(2131427456);
        forwardButton.setOnClickListener(this);

        // === 浮动按钮 ===
        fabButton = findViewById(2131427477);
        fabButton.setOnClickListener(this);

        // === 开关 ===
        shuffleSwitch = findViewById(2131427501);
        if (ElveRioPlayerApplication.youtubeLockKaraoke) {
            shuffleSwitch.setEnabled(false);
        }
        shuffleSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                refreshVideoLayout();
                // Message 33 is always cancelled, and rescheduled one minute out only when the
                // switch is turned off, so at most one is pending.
                messageHandler.removeMessages(33);
                if (!isChecked) {
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(33), 60000L);
                }
                // The first change after setup only sets autoScroll; later changes with a
                // non-empty query disable the switch and rerun the search.
                if (autoScroll && searchInput.getText().length() > 0) {
                    shuffleSwitch.setEnabled(false);
                    hideInfoPanels();
                    searchSongs();
                }
                autoScroll = true;
            }
        });
        repeatSwitch = findViewById(2131427502);
        repeatSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // An empty karaoke field makes the repeat switch only change state without
                // searching.
                if (karaokeInput.getText().length() > 0) {
                    repeatSwitch.setEnabled(false);
                    hideInfoPanels();
                    searchNonstop();
                }
            }
        });

        // === 浮动工具栏 ===
        closeButton = findViewById(2131427717);
        overlay = findViewById(2131427723);
        toolbar = findViewById(2131427721);
        sidePanel = findViewById(2131427719);
        // These four views return false so that after closing popups the touch still reaches
        // whatever handles it next.
        closeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                refreshVideoLayout();
                closePopups();
                return false;
            }
        });
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                refreshVideoLayout();
                closePopups();
                return false;
            }
        });
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                refreshVideoLayout();
                closePopups();
                return false;
            }
        });
        sidePanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                refreshVideoLayout();
                closePopups();
                return false;
            }
        });
        actionView = findViewById(2131427668);
        actionView.setOnClickListener(this);
        searchInput2 = findViewById(2131428184);
        searchInput2.addTextChangedListener(this);

        cameraButton = findViewById(2131427455);
        backgroundButton = findViewById(2131427476);
        cameraButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);

        // === 底部面板: 网格视图 + 队列 ===
        libraryGridView = findViewById(2131427888);
        queueListView = findViewById(2131427887);
        gridAdapterC = new LibraryAdapter();
        queueAdapter = new SongListAdapter();
        libraryGridView.setAdapter(gridAdapterC);
        queueListView.setAdapter(queueAdapter);
        libraryGridView.setOnItemClickListener(this);
        queueListView.setOnItemClickListener(this);
        libraryGridView.setOnTouchListener(this);
        queueListView.setOnTouchListener(this);

        // === 底部面板: 状态 + 队列控制 ===
        statusText = findViewById(2131427876);
        addButton = findViewById(2131427468);
        deleteButton = findViewById(2131427465);
        nextButton = findViewById(2131427464);
        micButton2 = findViewById(2131427493);
        pitchButton = findViewById(2131427494);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        micButton2.setOnClickListener(this);
        pitchButton.setOnClickListener(this);

        // === 底部面板: 封面视图 ===
        thumbnailView = findViewById(2131427744);
        thumbnailView.setOnTouchListener(this);

        controlBar = findViewById(2131427937);

        artistText = findViewById(2131427861);
        progressBar = findViewById(2131428034);


        infoPanel = findViewById(2131427820);
        progressBarSeek = findViewById(2131428080);
        progressBarSeek.setOnSeekBarChangeListener(this);
        countdownText = findViewById(2131427874);

        contentView = findViewById(2131427818);
        hintLabel = findViewById(2131427864);

        // === 刷新按钮 ===
        refreshButton = findViewById(2131427479);
        refreshButton.setOnClickListener(this);

        // === 列表控制按钮 ===
        backButton = findViewById(2131427483);
        prevButton = findViewById(2131427484);
        stopButton = findViewById(2131427485);
        playButton = findViewById(2131427486);
        pauseButton = findViewById(2131427487);
        backButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);

        // === 列表空遮罩 ===
        emptyBanner = findViewById(2131428057);
        // Consuming every touch makes the empty banner block taps to the lists beneath it.
        emptyBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // === 详情视图 ===
        titleLabel = findViewById(2131427870);
        artistLabel = findViewById(2131427869);

        initSongList();
        bindViews();
        // The screen's other parts know these views and lists under other names.
        gridView2 = libraryGridView;
        songGrid = gridView;
        listView = albumListView;
        playlistView = localListView;
        albumList = historyList;
        artistList = favoriteList;
        queryInput = titleInput = firstInput = thirdInput;
        progressSeekBar = progressBarSeek;
        statusPanel = controlBar;
        // The views that only they use: the progress over the cover and the no-result panel.
        divider = findViewById(R.id.speaker_progress_panel);
        timeLabel = findViewById(R.id.speaker_time_label);
        emptyView = findViewById(R.id.speaker_empty_view);
        elapsedText = findViewById(R.id.speaker_empty_text);
        // An empty keyword loads the initial thumbnails; searchFromKeyword uses the same task with
        // the second search box text.
        new ThumbnailLoadTask().execute(new String[]{""});
        // The status label shows the queue size in parentheses after the title, for example "Queue
        // (3)" with three items.
        statusText.setText(getString(2132017680) + " (" + String.valueOf(queueAdapter.getCount()) + ")");
        searchInput2.setText("");
        updateCoverArt();
    }

    private void startItemLoad(int id) {
        itemLoadTask = new PrefetchTask();
        itemLoadTask.execute(new Integer[]{Integer.valueOf(id)});
    }

    private void startWatchPageLoad(String url) {
        pageTask = new WatchPageTask();
        pageTask.execute(new String[]{url});
    }

    private void searchFromKeyword() {
        new ThumbnailLoadTask().execute(new String[]{searchInput2.getText().toString()});
    }

    private void showDownloadProgress(SongItem item) {
        // Takes the next id from the shared counter and advances it, so each dialog cancels only
        // its own download.
        int i = ElveRioPlayerApplication.nextRequestId;
        ElveRioPlayerApplication.nextRequestId = i + 1;
        downloadId = i;
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(2132017720);
        progressDialog.setMessage(downloadMessage);
        // The dialog cannot be dismissed by touch or back; its one button is the only way out and
        // it cancels the download too.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setButton(-1, getString(2132017659), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                DownloadManager.getInstance().cancel(downloadId);
                progressDialog.cancel();
            }
        });
        progressDialog.show();
        // The download starts after the dialog is shown and reports progress through
        // messageHandler tagged with downloadId.
        DownloadManager.getInstance().download(item.id, item.title, item.artist, messageHandler, downloadId);
    }

    private void searchFromUrl() {
        loadingView.setVisibility(View.VISIBLE);
        String value = fourthInput.getText().toString().trim();
        if (messageHandler != null) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(30), 10000L);
        }
        new ArtistSearchTask().execute(new String[]{value});
    }

    private void exitSpeaker() {
        // finishing is set first so callbacks that arrive while resources are released can tell
        // the activity is closing.
        finishing = true;
        // 保存音量设置
        StringUtils.putPreference(this, "key_volume", ElveRioPlayerApplication.volume);
        // 释放播放资源
        releasePlayback();
        // 清理播放队列
        PlayQueue.getInstance().clear();
        // 结束Activity
        finish();
    }

    private void searchNonstop() {
        loadingView.setVisibility(View.VISIBLE);
        String value = karaokeInput.getText().toString();
        // 连播模式：关键词统一以 nonstop 结尾
        if (repeatSwitch.isChecked()) {
            // In repeat mode a leading "nonstop " (8 characters) is removed and " nonstop"
            // appended, so "nonstop abc" becomes "abc nonstop" and "abc" becomes "abc nonstop"; a
            // term containing "nonstop" elsewhere is left as is.
            if (value.toLowerCase().startsWith("nonstop ")) {
                value = value.substring(8);
            }
            if (!value.toLowerCase().contains("nonstop")) {
                value = value + " nonstop";
            }
        }
        // Message 30 is queued ten seconds out whenever a remote search starts; both search
        // methods check the handler for null first.
        if (messageHandler != null) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(30), 10000L);
        }
        new RemoteSongListLoadTask().execute(new String[]{value});
    }
	
	private int playPosition;
	private int maxProgress;
	private ListView listView;
	private ListView playlistView;
	private boolean karaokeLoaded;
	private boolean connected;
	private NonstopAdapter historyAdapter;
	private boolean nonstopBackgroundLoaded;
	private boolean nonstopLoaded;
	private EditText queryInput;
	private SongDownloadTask backgroundTask;
	private SongItem[] firstPage;
	private SongItem[] remoteSongCache;
	private SongItem[] firstSecondaryPage;
	private boolean autoAdvance;
	private int lastPosition;
	private boolean busy2;
	private GridView gridView2;
	private int requestGeneration;
	private int elapsedSeconds;
	private int artistSeq;
	private Button primaryButton;
	private Button secondaryButton;
	private boolean fetchInProgress;
	private boolean audioRequested;
	private boolean artistRequested;
	private int maxVolumeLimit;
	private boolean isActive;
	private boolean downloading;
	
	/**
	 * Cached results are copied into the adapter list without a network call. Otherwise the loader
	 * is shown and message 30 is scheduled 10 s later while the search runs.
	 */
	private void loadNonstopTracks() {
		if ( artistCache != null ) {
			artistResults.clear();
			for ( int i = 0; i < artistCache.length; i++ ) {
				artistResults.add( artistCache[i] );
			}
			artistAdapter2.notifyDataSetChanged();
			return;
		}
		loadingView.setVisibility( View.VISIBLE );
		// messageHandler can be null here, and then no 10 s message is scheduled.
		if ( messageHandler != null ) {
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 30 ), 10000 );
		}
		new ArtistSearchTask().execute( new String[]{ "nonstop" } );
	}
	
	private void fetchByText() {
		loadingView.setVisibility( View.VISIBLE );
		String s = searchInput.getText().toString().trim();
		if ( messageHandler != null ) {
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 30 ), 10000 );
		}
		new SearchResultTask().execute( new String[]{ s } );
	}
	
	private void loadVietmixTracks() {
		if ( remoteSongCache != null ) {
			favoriteList.clear();
			for ( int i = 0; i < remoteSongCache.length; i++ ) {
				favoriteList.add( remoteSongCache[i] );
			}
			artistAdapter.notifyDataSetChanged();
			return;
		}
		loadingView.setVisibility( View.VISIBLE );
		if ( messageHandler != null ) {
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 30 ), 10000 );
		}
		new RemoteSongListLoadTask().execute( new String[]{ "vietmix" } );
	}
	
	/**
	 * With the switch on, the query is made to contain "karaoke". A leading "karaoke " is removed
	 * first, then " karaoke" is added at the end if the word is not already there. For example,
	 * "Karaoke abc" becomes "abc karaoke".
	 */
	private void searchSongs() {
		loadingView.setVisibility( View.VISIBLE );
		String s = queryInput.getText().toString();
		if ( shuffleSwitch.isChecked() ) {
			if ( s.toLowerCase().startsWith( "karaoke " ) ) {
				// A substring of 8 removes exactly the "karaoke " prefix, including its space.
				s = s.substring( 8 );
			}
			if ( !s.toLowerCase().contains( "karaoke" ) ) {
				s = s + " karaoke";
			}
		}
		if ( messageHandler != null ) {
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 30 ), 10000 );
		}
		new SongListLoadTask().execute( new String[]{ s } );
	}
	
	private void loadKaraokeTracks() {
		if ( firstPage != null ) {
			songList.clear();
			for ( int i = 0; i < firstPage.length; i++ ) {
				songList.add( firstPage[i] );
			}
			gridAdapter.notifyDataSetChanged();
			return;
		}
		loadingView.setVisibility( View.VISIBLE );
		if ( messageHandler != null ) {
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 30 ), 10000 );
		}
		new SongListLoadTask().execute( new String[]{ "karaoke" } );
	}
	
	/**
	 * Tab 0 shows a "none" message only when its grid is empty and the query has more than 3
	 * characters. It also sets initialized to false, unlike the other tabs.
	 */
	private void showResultsTab() {
		if ( gridView2.getCount() == 0 && searchInput2.getText().length() > 3 && searchInput2.getText().length() > 3 ) {
			emptyView.setVisibility( View.VISIBLE );
			elapsedText.setText( getString( R.string.none_file ) + ": \"" + searchInput2.getText().toString() + "\"" );
		}
		initialized = false;
		if ( progressBar.getVisibility() == 0 ) {
			progressBar.setVisibility( View.INVISIBLE );
		}
		searchInput2.requestFocus();
		menuButtonAll.setBackgroundColor( getResources().getColor( R.color.white_21p ) );
		cancelButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		applyButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		actionButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		linkButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		menuButtonAll.setTextColor( getResources().getColor( R.color.black_aa ) );
		cancelButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		applyButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		actionButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		linkButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		gridView2.setVisibility( View.VISIBLE );
		gridView.setVisibility( View.INVISIBLE );
		albumGrid.setVisibility( View.INVISIBLE );
		listView.setVisibility( View.INVISIBLE );
		playlistView.setVisibility( View.INVISIBLE );
		activeField = 0;
		pager.selectPage( 0 );
	}
	
	private void loadNonstopBackground() {
		if ( firstSecondaryPage != null ) {
			historyList.clear();
			for ( int i = 0; i < firstSecondaryPage.length; i++ ) {
				historyList.add( firstSecondaryPage[i] );
			}
			historyAdapter.notifyDataSetChanged();
			return;
		}
		loadingView.setVisibility( View.VISIBLE );
		if ( messageHandler != null ) {
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 30 ), 10000 );
		}
		new SearchResultTask().execute( new String[]{ "nonstop" } );
	}
	
	private void showPlaylistTab() {
		if ( emptyView.getVisibility() == 0 ) {
			emptyView.setVisibility( View.INVISIBLE );
			elapsedText.setText( "" );
		}
		if ( progressBar.getVisibility() == 0 ) {
			progressBar.setVisibility( View.INVISIBLE );
		}
		fourthInput.requestFocus();
		menuButtonAll.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		cancelButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		applyButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		actionButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		linkButton.setBackgroundColor( getResources().getColor( R.color.white_21p ) );
		menuButtonAll.setTextColor( getResources().getColor( R.color.black_93low ) );
		cancelButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		applyButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		actionButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		linkButton.setTextColor( getResources().getColor( R.color.black_aa ) );
		gridView2.setVisibility( View.INVISIBLE );
		gridView.setVisibility( View.INVISIBLE );
		albumGrid.setVisibility( View.INVISIBLE );
		listView.setVisibility( View.INVISIBLE );
		playlistView.setVisibility( View.VISIBLE );
		activeField = 4;
		pager.selectPage( 4 );
		initialized = true;
		// Each tab loads its data once; the flag is set before the load, so switching back later
		// does not send the request again even if it failed.
		if ( !nonstopLoaded ) {
			nonstopLoaded = true;
			loadNonstopTracks();
		}
	}
	
	private void showVietmixTab() {
		if ( emptyView.getVisibility() == 0 ) {
			emptyView.setVisibility( View.INVISIBLE );
			elapsedText.setText( "" );
		}
		if ( progressBar.getVisibility() == 0 ) {
			progressBar.setVisibility( View.INVISIBLE );
		}
		karaokeInput.requestFocus();
		menuButtonAll.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		cancelButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		applyButton.setBackgroundColor( getResources().getColor( R.color.white_21p ) );
		actionButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		linkButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		menuButtonAll.setTextColor( getResources().getColor( R.color.black_93low ) );
		cancelButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		applyButton.setTextColor( getResources().getColor( R.color.black_aa ) );
		actionButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		linkButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		gridView2.setVisibility( View.INVISIBLE );
		gridView.setVisibility( View.INVISIBLE );
		albumGrid.setVisibility( View.VISIBLE );
		listView.setVisibility( View.INVISIBLE );
		playlistView.setVisibility( View.INVISIBLE );
		activeField = 2;
		pager.selectPage( 2 );
		initialized = true;
		// The loading flag is reset on the tabs that use shared list loaders, so a stale request
		// state does not block a new one.
		loading = false;
		if ( !connected ) {
			connected = true;
			loadVietmixTracks();
		}
	}
	
	private void hideInfoPanels() {
		infoPanel.setVisibility( View.INVISIBLE );
		overlayView.setVisibility( View.INVISIBLE );
		currentSongPath = "";
	}
	
	private void showNonstopTab() {
		if ( emptyView.getVisibility() == 0 ) {
			emptyView.setVisibility( View.INVISIBLE );
			elapsedText.setText( "" );
		}
		if ( progressBar.getVisibility() == 0 ) {
			progressBar.setVisibility( View.INVISIBLE );
		}
		searchInput.requestFocus();
		menuButtonAll.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		cancelButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		applyButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		actionButton.setBackgroundColor( getResources().getColor( R.color.white_21p ) );
		linkButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		menuButtonAll.setTextColor( getResources().getColor( R.color.black_93low ) );
		cancelButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		applyButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		actionButton.setTextColor( getResources().getColor( R.color.black_aa ) );
		linkButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		gridView2.setVisibility( View.INVISIBLE );
		gridView.setVisibility( View.INVISIBLE );
		albumGrid.setVisibility( View.INVISIBLE );
		listView.setVisibility( View.VISIBLE );
		playlistView.setVisibility( View.INVISIBLE );
		activeField = 3;
		pager.selectPage( 3 );
		initialized = true;
		if ( !nonstopBackgroundLoaded ) {
			nonstopBackgroundLoaded = true;
			loadNonstopBackground();
		}
	}
	
	/**
	 * Forces immersive fullscreen and keeps it on: the listener below re-applies the same flags
	 * whenever the system bars reappear. Any failure is only logged, so the activity still starts
	 * with the bars visible.
	 */
	private void hideSystemUi() {
		try {
			// Immersive sticky fullscreen, re-applied whenever the system bars come back
			getWindow().getDecorView().setSystemUiVisibility( 5894 );
			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener( new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange( int visibility ) {
					// Bit 4 is the fullscreen flag; it is cleared when the user swipes the bars
					// back in, and only then are the flags set again.
					if ( ( visibility & 4 ) == 0 ) {
						decorView.setSystemUiVisibility( 5894 );
					}
				}
			} );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	private void showSearchTab() {
		if ( emptyView.getVisibility() == 0 ) {
			emptyView.setVisibility( View.INVISIBLE );
			elapsedText.setText( "" );
		}
		if ( progressBar.getVisibility() == 0 ) {
			progressBar.setVisibility( View.INVISIBLE );
		}
		queryInput.requestFocus();
		menuButtonAll.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		cancelButton.setBackgroundColor( getResources().getColor( R.color.white_21p ) );
		applyButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		actionButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		linkButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		menuButtonAll.setTextColor( getResources().getColor( R.color.black_93low ) );
		cancelButton.setTextColor( getResources().getColor( R.color.black_aa ) );
		applyButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		actionButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		linkButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		gridView2.setVisibility( View.INVISIBLE );
		gridView.setVisibility( View.VISIBLE );
		albumGrid.setVisibility( View.INVISIBLE );
		listView.setVisibility( View.INVISIBLE );
		playlistView.setVisibility( View.INVISIBLE );
		activeField = 1;
		pager.selectPage( 1 );
		initialized = true;
		loading = false;
		if ( !karaokeLoaded ) {
			karaokeLoaded = true;
			loadKaraokeTracks();
		}
	}
	
	/**
	 * Switches to tab 1 as showSearchTab does, but puts the given query in the input and always
	 * runs a search, even if the tab was already loaded.
	 */
	private void searchFor( String query ) {
		queryInput.requestFocus();
		menuButtonAll.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		cancelButton.setBackgroundColor( getResources().getColor( R.color.white_21p ) );
		applyButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		actionButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		linkButton.setBackgroundColor( getResources().getColor( R.color.transparency ) );
		menuButtonAll.setTextColor( getResources().getColor( R.color.black_93low ) );
		cancelButton.setTextColor( getResources().getColor( R.color.black_aa ) );
		applyButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		actionButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		linkButton.setTextColor( getResources().getColor( R.color.black_93low ) );
		gridView2.setVisibility( View.INVISIBLE );
		gridView.setVisibility( View.VISIBLE );
		albumGrid.setVisibility( View.INVISIBLE );
		listView.setVisibility( View.INVISIBLE );
		playlistView.setVisibility( View.INVISIBLE );
		activeField = 1;
		pager.selectPage( 1 );
		initialized = true;
		// The text must be set before searchSongs, which reads queryInput.
		queryInput.setText( query );
		searchSongs();
	}
	
	/**
	 * Resets per-session counters, sizes the download budget from free storage, picks the nonstop
	 * background video and sets up the volume limits. The volume block needs audioManager to be
	 * set before it runs.
	 */
	private void initPlaybackState() {
		downloading = false;
		isActive = true;
		maxVolume = 0;
		requestGeneration = 0;
		elapsedSeconds = 0;
		artistSeq = 0;
		playPosition = 0;
		maxProgress = 20;
		try {
			// StorageStats.measure on the storage dir divided by 30 gives maxProgress; for
			// example, a measure of 600 gives 20. If the call throws, the earlier value of 20 is
			// kept.
			maxProgress = (int) (( StorageStats.measure( StringUtils.getStorageDir( ElveRioPlayerApplication.app() ).getAbsolutePath() ) / 30L ));
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		// Applied after the division so a nearly full disk or a failed measure still leaves at
		// least 2.
		if ( maxProgress < 2 ) {
			maxProgress = 2;
		}
		retryCount = 0;
		maxVolumeLimit = 1000000;
		ElveRioPlayerApplication.playCount = 0;
		busy = false;
		ElveRioPlayerApplication.skipCount = 0;
		autoAdvance = false;
		// The SMB copy or the data-dir copy is checked first. If that file is missing, the
		// NonstopVideoSource path is used, otherwise currentUrl stays null.
		if ( ElveRioPlayerApplication.isNas ) {
			currentUrl = StringUtils.getStorageDir( ElveRioPlayerApplication.app() ).getAbsolutePath() + "/com.elverio/smb_nonstop.mkv";
		} else {
			currentUrl = ElveRioPlayerApplication.dataDir + "nonstop.mkv";
		}
		if ( !new File( currentUrl ).exists() ) {
			currentUrl = null;
			if ( NonstopVideoSource.getInstance().isAvailable() ) {
				currentUrl = NonstopVideoSource.getInstance().getPath();
			}
		}
		// Fetch the nonstop background video when it is missing or outdated
		if ( ElveRioPlayerApplication.nonstopBackgroundEnabled && StringUtils.isEmpty( currentUrl ) ) {
			currentUrl = StringUtils.getStorageDir( ElveRioPlayerApplication.app() ).getAbsolutePath() + "/com.elverio/nonstop.mkv";
			// There is no local file at all, so a download is started only when a URL is
			// configured. Until it finishes currentUrl stays null.
			if ( !new File( currentUrl ).exists() ) {
				currentUrl = null;
				if ( !StringUtils.isEmpty( ElveRioPlayerApplication.nonstopBackgroundUrl ) ) {
					downloading = true;
					new Thread( new Runnable() {
						@Override
						public void run() {
							// The download goes to a temp path and is then given the final path,
							// so the file at the final path is only replaced when the download
							// succeeds.
							String u = StringUtils.getStorageDir( ElveRioPlayerApplication.app() ).getAbsolutePath() + "/com.elverio/temp/nonstop.mkv";
							String out = StringUtils.getStorageDir( ElveRioPlayerApplication.app() ).getAbsolutePath() + "/com.elverio/nonstop.mkv";
							if ( StringUtils.download( ElveRioPlayerApplication.nonstopBackgroundUrl, u, out, AppCache.getInstance().getToken() ) ) {
								// Set from a worker thread with no synchronization, so a player
								// that has already started keeps its null or old value. The saved
								// version is written only on success, so a failed download is
								// retried on the next start.
								currentUrl = out;
								StringUtils.putInt( ElveRioPlayerApplication.app(), "key_nonstop_background_url_version", ElveRioPlayerApplication.nonstopBackgroundUrlVersion );
							}
						}
					} ).start();
				}
			} else if ( StringUtils.getInt( ElveRioPlayerApplication.app(), "key_nonstop_background_url_version", 0 ) < ElveRioPlayerApplication.nonstopBackgroundUrlVersion
					&& !StringUtils.isEmpty( ElveRioPlayerApplication.nonstopBackgroundUrl ) ) {
				downloading = true;
				new Thread( new Runnable() {
					@Override
					public void run() {
						String u = StringUtils.getStorageDir( ElveRioPlayerApplication.app() ).getAbsolutePath() + "/com.elverio/temp/nonstop.mkv";
						String out = StringUtils.getStorageDir( ElveRioPlayerApplication.app() ).getAbsolutePath() + "/com.elverio/nonstop.mkv";
						if ( StringUtils.download( ElveRioPlayerApplication.nonstopBackgroundUrl, u, out, AppCache.getInstance().getToken() ) ) {
							currentUrl = out;
							StringUtils.putInt( ElveRioPlayerApplication.app(), "key_nonstop_background_url_version", ElveRioPlayerApplication.nonstopBackgroundUrlVersion );
						}
					}
				} ).start();
			}
		}
		// Both the hardware maximum and the user limit start at the stream maximum. A saved
		// key_max_volume greater than 0 then lowers or raises the limit; 0 or a missing value
		// keeps the hardware maximum.
		ElveRioPlayerApplication.streamMaxVolume = ElveRioPlayerApplication.volumeLimit = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
		int i = StringUtils.getSavedInt( ElveRioPlayerApplication.app(), "key_max_volume" );
		if ( i > 0 ) {
			ElveRioPlayerApplication.volumeLimit = i;
		}
		karaokeMode = false;
		errorCount = 6;
		// The default is the stream maximum times the ratio, truncated. For example, 15 × 0.5
		// gives 7. A saved key_default_volume_2 greater than 0 replaces it.
		ElveRioPlayerApplication.defaultVolume = (int) (( ElveRioPlayerApplication.streamMaxVolume * ElveRioPlayerApplication.startupVolumePercent ));
		i = StringUtils.getSavedInt( ElveRioPlayerApplication.app(), "key_default_volume_2" );
		if ( i > 0 ) {
			ElveRioPlayerApplication.defaultVolume = i;
		}
		// The default volume is clamped so it never goes above the user limit, whichever source it
		// came from.
		if ( ElveRioPlayerApplication.defaultVolume > ElveRioPlayerApplication.volumeLimit ) {
			ElveRioPlayerApplication.defaultVolume = ElveRioPlayerApplication.volumeLimit;
		}
		ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.defaultVolume;
		lastPosition = 1;
		// Devices with more than 20 volume steps get a step size of 5 instead of 1.
		if ( ElveRioPlayerApplication.streamMaxVolume > 20 ) {
			lastPosition = 5;
		}
		// Unless the stream volume is meant to be kept, music starts muted and the app raises it
		// itself.
		if ( !ElveRioPlayerApplication.keepStreamVolume ) {
			audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, 0, 0 );
		}
		busy2 = false;
	}
	
	/**
	 * The saved key_active_code, or 0 when none is saved, is put in front of the payload with a
	 * space. If ff111 returns null, nothing is sent.
	 */
	private void sendActivationPayload( String payload ) {
		int code = StringUtils.getInt( ElveRioPlayerApplication.app(), "key_active_code", 0 );
		byte[] arr = ( code + " " + payload ).getBytes();
		byte[] out = JNI.getInstance().ff111( arr, arr.length );
		if ( out != null ) {
			JNI.getInstance().ff96( out, out.length, code );
		}
	}
	
	/**
	 * Releases the display and, when no message 122 is pending, stops buffering, clears the fetch
	 * flags and moves to the next song. Message 122 is pending for 3 s after each stop, so
	 * repeated calls within that time only release the display.
	 */
	private void stopPlayback() {
		if ( display != null ) {
			display.release();
		}
		hideOverlay();
		messageHandler.removeMessages( 132 );
		messageHandler.removeMessages( 143 );
		if ( !messageHandler.hasMessages( 122 ) ) {
			// Only a download that is still buffering stops the shared StreamLoader.
			if ( backgroundTask != null && backgroundTask.isBuffering() ) {
				StreamLoader.getInstance().stop();
			}
			fetchInProgress = false;
			audioRequested = false;
			artistRequested = false;
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 122 ), 3000 );
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 124 ), 3000 );
			releasePlayback();
			playOrAdvance();
		}
	}
    private Button leftPageButton;
    private int currentId;
    private Button modeButtonOne;
    private Button backButton2;
    private Button doneButton;
    private EditText commentEdit;
    private LinearLayout controlsBar;
    private LinearLayout keyboardRow;
    private LinearLayout actionRow;
    private boolean playbackError;
    private View tabView;
    private View emptyView2;
    private List selectedSongs;
    private View hintPanel;
    private Button clearButton2;
    private View statusPanel;
    private Button enterButton;
    private View coverPanel;


    private void bindViews() {
        overlay2 = findViewById(R.id.overlay2);
        overlay2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                overlay2.setVisibility(View.GONE);
                return true;
            }
        });
        coverPanel = findViewById(R.id.coverLayout);
        // Consumes every touch so that taps do not reach the views beneath the panel.
        coverPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        hintLabel = (TextView) findViewById(R.id.currentSongTitle);
        coverImage = (ImageView) findViewById(R.id.currentSongCover);
        leftPageButton = (Button) findViewById(R.id.btnNextPage);
        clearButton = (ImageButton) findViewById(R.id.btnPreviousPage);
        leftPageButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        detailPanel = findViewById(R.id.selectedSongLayout);
        detailPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        detailTitle = (TextView) findViewById(R.id.selectedSongTitle);
        detailCover = (ImageView) findViewById(R.id.selectedSongCover);
        modeButtonOne = (Button) findViewById(R.id.btnCancel);
        backButton2 = (Button) findViewById(R.id.btnDelete);
        doneButton = (Button) findViewById(R.id.btnOk);
        modeButtonOne.setOnClickListener(this);
        backButton2.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        controlBar = findViewById(R.id.statusLayout);
        controlBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        final EditText passwordInput = (EditText) findViewById(R.id.settingsSearchBox);
        hintPanel = findViewById(R.id.settingsMessageLayout);
        hintPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the hint panel counts as activity before it is consumed.
                refreshVideoLayout();
                return true;
            }
        });
        View.OnClickListener keyListener = new View.OnClickListener() {
            @Override
            public void onClick(View clickedButton) {
                refreshVideoLayout();
                Button key = (Button) clickedButton;
                passwordInput.append(key.getText());
            }
        };
        LinearLayout keypadLayout =
                (LinearLayout) findViewById(R.id.numericKeypadLayout);
        // Every keypad child appends its label to the password box, so all of them must be Buttons
        // or the cast fails.
        for (int i = 0; i < keypadLayout.getChildCount(); ++i) {
            View childView = keypadLayout.getChildAt(i);
            childView.setOnClickListener(keyListener);
        }
        clearButton2 = (Button) findViewById(R.id.btnDial);
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshVideoLayout();
                overlay2.setVisibility(View.GONE);
            }
        });
        enterButton = (Button) findViewById(R.id.btnEnter);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshVideoLayout();
                // An unset password falls back to the hash of the default code. Input is accepted
                // only when it is exactly 4 characters and its hash matches the stored value.
                String pwd = StringUtils.getPreference(SpeakerActivity.this, "key_settings_password");
                if (StringUtils.isEmpty(pwd)) {
                    pwd = StringUtils.hash("2222");
                }
                String key = passwordInput.getText().toString().trim();
                if (StringUtils.isEmpty(key) || key.length() != 4 ||
                    !StringUtils.hash(key).equals(pwd))
                {
                    passwordInput.setText("");
                    String msg = getResources().getString(2132017363);
                    StringUtils.showToast(SpeakerActivity.this, msg, Toast.LENGTH_LONG);
                } else {
                    // Playback is stopped and the volume is saved before leaving for settings, so
                    // the settings screen reads the current value.
                    finishing = false;
                    PlayQueue.getInstance().stop();
                    StringUtils.putPreference(SpeakerActivity.this,
                            "key_volume", ElveRioPlayerApplication.volume);
                    releasePlayback();
                    Intent intent = new Intent(SpeakerActivity.this,
                            SettingsActivity.class);
                    startActivity(intent);
                    // Finishing here means returning from settings requires a fresh launch of this
                    // activity.
                    finish();
                }
            }
        });
    }


    private void showErrorDialog(int errorCode) {
        AlertDialog.Builder mainBuilder = new AlertDialog.Builder(this);
        // Set on both the builder and the created dialog. The only way out is the button, which
        // leaves the speaker screen.
        mainBuilder.setCancelable(false);
        mainBuilder.setTitle(2132017192).
            setMessage(getString(2132017190) + ": " +
                       String.valueOf(errorCode) + ". " +
                       getString(2132017235));
        mainBuilder.setNegativeButton(2132017274, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                exitSpeaker();
            }
        });
        Dialog freezeDialog = mainBuilder.create();
        freezeDialog.setCancelable(false);
        freezeDialog.setCanceledOnTouchOutside(false);
        freezeDialog.show();
    }


    private void initSongList() {
        infoPanel = (LinearLayout) findViewById(R.id.mainButtonsLayout);
        infoPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                refreshVideoLayout();
                return true;
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.mainRecyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(
            recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecorator);

        resultsAdapter = new PlaybackController(this);
        resultsAdapter.setItemListener(this);
        recyclerView.setAdapter(resultsAdapter);

        overlayView = findViewById(R.id.mainLayout);

        tabView = findViewById(R.id.tabSongs);
        tabView.setOnTouchListener(fieldTouchListener);
        emptyView2 = findViewById(R.id.tabNewSongs);
        emptyView2.setOnTouchListener(fieldTouchListener);
        headerView = findViewById(R.id.tabTop100);
        headerView.setOnTouchListener(fieldTouchListener);
        contentView = findViewById(R.id.tabFavorites);
        contentView.setOnTouchListener(fieldTouchListener);
        footerView = findViewById(R.id.tabDownloads);
        footerView.setOnTouchListener(fieldTouchListener);

        controlsBar = (LinearLayout) infoPanel.findViewById(R.id.functionKeysLayout);
        controlsLayout = (LinearLayout) infoPanel.findViewById(R.id.numberKeysLayout);
        keyboardRow = (LinearLayout) infoPanel.findViewById(R.id.letterKeysLayout);
        actionRow = (LinearLayout) infoPanel.findViewById(R.id.bottomKeysLayout);
        // Fixed child indices assume the layout order. Index 10 of the letter row is the backspace
        // key, and the bottom row holds buttons at even indices with other views between them.
        backspaceButton = (Button) keyboardRow.getChildAt(10);
        actionButtonOne = (Button) actionRow.getChildAt(0);
        actionButtonTwo = (Button) actionRow.getChildAt(2);
        actionButtonThree = (Button) actionRow.getChildAt(4);
        actionButtonFour = (Button) actionRow.getChildAt(6);

        // Only Button children get the keypad listener, so spacers in these rows stay inert.
        for (int i = 0; i < controlsBar.getChildCount(); ++i) {
            View childView = controlsBar.getChildAt(i);
            if (childView instanceof Button) {
                childView.setOnClickListener(keypadClickListener);
            }
        }
        for (int i = 0; i < controlsLayout.getChildCount(); ++i) {
            View childView = controlsLayout.getChildAt(i);
            if (childView instanceof Button) {
                childView.setOnClickListener(keypadClickListener);
            }
        }
        for (int i = 0; i < keyboardRow.getChildCount(); ++i) {
            View childView = keyboardRow.getChildAt(i);
            if (childView instanceof Button) {
                childView.setOnClickListener(keypadClickListener);
            }
        }
        for (int i = 0; i < actionRow.getChildCount(); ++i) {
            View childView = actionRow.getChildAt(i);
            if (childView instanceof Button) {
                childView.setOnClickListener(keypadClickListener);
            }
        }
    }


    private void showLetterKeys() {
        // Runs only when the keyboard is hidden, which makes a repeated call a no-op. The last
        // letter-row child, the backspace key, is not made visible here.
        if (infoPanel.getVisibility() != View.VISIBLE) {
            controlsLayout.setVisibility(View.VISIBLE);
            int endPosition = keyboardRow.getChildCount() - 1;
            for (int position = 0; position < endPosition; position++) {
                keyboardRow.getChildAt(position).setVisibility(View.VISIBLE);
            }
            Button key;
            key = (Button) controlsBar.getChildAt(0); key.setText("Q");
            key = (Button) controlsBar.getChildAt(1); key.setText("W");
            key = (Button) controlsBar.getChildAt(2); key.setText("E");
            key = (Button) controlsBar.getChildAt(3); key.setText("R");
            key = (Button) controlsBar.getChildAt(4); key.setText("T");
            key = (Button) controlsBar.getChildAt(5); key.setText("Y");
            key = (Button) controlsBar.getChildAt(6); key.setText("U");
            key = (Button) controlsBar.getChildAt(7); key.setText("I");
            key = (Button) controlsBar.getChildAt(8); key.setText("O");
            key = (Button) controlsBar.getChildAt(9); key.setText("P");
            infoPanel.setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.VISIBLE);
            dirty = false;
            currentSongPath = "";
            connectionOpen = false;
            actionButtonTwo.setText(2132017378);
            backspaceButton.setText(2132017375);
            actionButtonThree.setText(2132017650);
            actionButtonFour.setText(2132017380);
            // Fields 0 and 1 show search results, starting from the first item. Other fields hide
            // the list.
            if (activeField == 0 || activeField == 1) {
                recyclerView.setVisibility(View.VISIBLE);
                resultsAdapter.setItems(SongSearcher.getInstance().getResults());
                resultsAdapter.notifyDataSetChanged();
                layoutManager.scrollToPositionWithOffset(0, 0);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void showLongMessage(String message) {
        // Messages are suppressed in fullscreen. Message 105 hides the panel, and any pending hide
        // is replaced so the newest timeout wins: 30 s here, 3 s in showShortMessage.
        if (!fullscreen) {
            statusText.setText(message);
            statusPanel.setVisibility(View.VISIBLE);
            messageHandler.removeMessages(105);
            Message msg = messageHandler.obtainMessage(105);
            messageHandler.sendMessageDelayed(msg, 30000L);
        }
    }

    private void showShortMessage(String message) {
        if (!fullscreen) {
            statusText.setText(message);
            statusPanel.setVisibility(View.VISIBLE);
            messageHandler.removeMessages(105);
            Message msg = messageHandler.obtainMessage(105);
            messageHandler.sendMessageDelayed(msg, 3000L);
        }
    }


    private void showMixcloudInfo() {
        hintLabel.setText((currentItem.artist + " - " +
                           currentItem.title).toUpperCase());
        coverImage.setImageBitmap(ElveRioPlayerApplication.mixcloudIconBitmap);
        overlay2.setVisibility(View.VISIBLE);
        coverPanel.setVisibility(View.VISIBLE);
        detailPanel.setVisibility(View.INVISIBLE);
        controlBar.setVisibility(View.INVISIBLE);
    }

    private void showLocalCoverInfo() {
        hintLabel.setText((currentItem.artist + " - " +
                           currentItem.title).toUpperCase());
        byte[] cachedCover =
            (byte[]) AudioCache.getInstance().cache.get(currentItem.coverUrl);
        if (cachedCover != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 halves bitmap memory compared with ARGB_8888. Cover art needs no alpha
            // channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap cover = BitmapFactory.decodeByteArray(cachedCover,
                                                         0, cachedCover.length, options);
            coverImage.setImageBitmap(cover);
        } else {
            coverImage.setImageBitmap(ElveRioPlayerApplication.defaultCover);
        }
        overlay2.setVisibility(View.VISIBLE);
        coverPanel.setVisibility(View.VISIBLE);
        detailPanel.setVisibility(View.INVISIBLE);
        controlBar.setVisibility(View.INVISIBLE);
    }

    private void checkLocalFile() {
        // File access runs off the UI thread. Nothing is reported back to the activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when checks are disabled, playback is stopped, or no storage root
                // is set.
                if (!ElveRioPlayerApplication.checkDisabled && !ElveRioPlayerApplication.stopped &&
                    !StringUtils.isEmpty(ElveRioPlayerApplication.songRootPath))
                {
                    try {
                        File file;
                        file = null;
                        // A catalogue id is tried only while songCount exceeds the store count.
                        // Otherwise it falls through to the download queue below.
                        if (ElveRioPlayerApplication.songCount > SubtitleStore.getInstance().getCount()) {
                            Random randomGenerator = new Random();
                            int songId;
                            String fileName;
                            // Picks an id in [count, songCount). With songCount 500 and 200 stored
                            // entries, nextInt(300) + 200 gives 200..499. The enclosing check
                            // keeps the bound positive, since nextInt throws on zero.
                            songId = randomGenerator.nextInt(ElveRioPlayerApplication.songCount -
                                SubtitleStore.getInstance().getCount()) +
                                SubtitleStore.getInstance().getCount();
                            fileName = JNI.getInstance().ff68(songId);
                            if (!fileName.startsWith("http")) {
                                // Rebase the stored path onto the current storage root
                                if (ElveRioPlayerApplication.useElveRioFolder) {
                                    // A leading '#' marks a path relative to the storage root, so
                                    // only the '#' is stripped; other paths are cut after the
                                    // "/elverio/" segment. If that segment is absent, indexOf
                                    // returns -1 and the substring starts at the segment length,
                                    // keeping an unrelated tail.
                                    if (fileName.charAt(0) == '#') {
                                        fileName =
                                            ElveRioPlayerApplication.songRootPath +
                                            fileName.substring(1);
                                    } else {
                                        final String elverio = "/elverio/";
                                        int index = fileName.indexOf(elverio);
                                        fileName =
                                            ElveRioPlayerApplication.songRootPath +
                                            fileName.substring(index + elverio.length());
                                    }
                                }
                                // Runs after the legacy rebase, so with both flags set, an already
                                // rebased path is rebased a second time. The "http" check repeats
                                // the outer guard and cannot fail here.
                                if (ElveRioPlayerApplication.useAppFolder &&
                                    !fileName.startsWith("http"))
                                {
                                    if (fileName.charAt(0) == '#') {
                                        fileName =
                                            ElveRioPlayerApplication.songRootPath +
                                            fileName.substring(1);
                                    } else {
                                        int index;
                                        final String skplayer = "/SKPLAYER/";
                                        final String karaokeAndroid4K = "/KaraokeAndroid4K/";
                                        final String karaokeAndroid = "/KaraokeAndroid/";
                                        // Order matters: "/SKPLAYER/" is tested first, then any
                                        // name containing "KaraokeAndroid4K", and only then
                                        // "/KaraokeAndroid/". The 4K test must come before the
                                        // plain one, because "/KaraokeAndroid/" is not a substring
                                        // of "/KaraokeAndroid4K/".
                                        if (fileName.contains(skplayer)) {
                                            index = fileName.indexOf(skplayer);
                                            fileName = ElveRioPlayerApplication.songRootPath +
                                                fileName.substring(index + skplayer.length());
                                        } else if (fileName.contains("KaraokeAndroid4K")) {
                                            index = fileName.indexOf(karaokeAndroid4K);
                                            fileName = ElveRioPlayerApplication.songRootPath +
                                                fileName.substring(index + karaokeAndroid4K.length());
                                        } else {
                                            index = fileName.indexOf(karaokeAndroid);
                                            fileName = ElveRioPlayerApplication.songRootPath +
                                                fileName.substring(index + karaokeAndroid.length());
                                        }
                                    }
                                }
                                file = new File(fileName);
                            }
                        }
                        // The download queue is the fallback, used only when no catalogue path was
                        // built, including when the chosen path is a URL.
                        if (file == null &&
                            DownloadManager.getInstance().getCount() > 0)
                        {
                            String fileName = DownloadManager.getInstance().getNextPath();
                            if (!StringUtils.isEmpty(fileName)) {
                                file =
                                    new File(fileName);
                            }
                        }
                        // The result of exists() is discarded. The call only touches the file
                        // system.
                        if (file != null) {
                            file.exists();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void showSelectedItem(int index) {
        SongItem songItem = (SongItem) queueAdapter.getItem(index);
        if (songItem != null) {
            byte[] cachedCover;
            detailTitle.setText((songItem.artist + " - " +
                                 songItem.title).toUpperCase());
            // Ids below 1000000 are read from the native catalogue and need PlayerLock. Larger ids
            // take their cover from AudioCache by URL.
            if (songItem.id < 1000000) {
                synchronized (PlayerLock.LOCK) {
                    // The guard tests currentId, not the item's own id, so no catalogue cover is
                    // fetched while currentId is negative.
                    if (currentId >= 0) {
                        cachedCover = JNI.getInstance().ff94(songItem.id, ElveRioPlayerApplication.coverFormat);
                    } else {
                        cachedCover = null;
                    }
                }
            } else {
                cachedCover = (byte[]) AudioCache.getInstance().cache.get(songItem.coverUrl);
            }
            if (cachedCover != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap cover = BitmapFactory.decodeByteArray(cachedCover,
                                                             0, cachedCover.length, options);
                detailCover.setImageBitmap(cover);
            } else if (songItem.artist.toLowerCase().startsWith("[soundcloud]")) {
                detailCover.setImageBitmap(ElveRioPlayerApplication.soundcloudCover);
            } else if (songItem.artist.toLowerCase().startsWith("[mixcloud]")) {
                detailCover.setImageBitmap(ElveRioPlayerApplication.mixcloudIconBitmap);
            } else if (!StringUtils.isEmpty(songItem.coverUrl)) {
                detailCover.setImageBitmap(ElveRioPlayerApplication.defaultCover);
            }
            overlay2.setVisibility(View.VISIBLE);
            coverPanel.setVisibility(View.INVISIBLE);
            detailPanel.setVisibility(View.VISIBLE);
            controlBar.setVisibility(View.INVISIBLE);
        }
    }

    private void playNextInQueue() {
        if (PlayQueue.getInstance().isPlaying()) {
            // While fewer than 6 errors have been counted, a volume above three quarters of the
            // maximum is raised to the maximum. For example, with max 100, volume 80 becomes 100,
            // while 75 stays as it is.
            if (errorCount < 6) {
                int volume = ElveRioPlayerApplication.volume;
                int maxVolume = ElveRioPlayerApplication.maxVolume;
                if (volume > maxVolume * 3 / 4) {
                    ElveRioPlayerApplication.volume = maxVolume;
                }
            }
            playbackError = false;
            // A pending entry in PlayState is played next. With none left, the video surfaces are
            // hidden and the controls are reset to idle.
            if (PlayState.getInstance().getCount() > 0) {
                karaokeMode = true;
                String songPath = PlayState.getInstance().getNext();
                // The state is set before play() so that listeners see state 3 while loading.
                ElveRioPlayerApplication.playerState = 3;
                if (display != null) {
                    display.showMessage(ElveRioPlayerApplication.getInstance().getString(2132017571), 0);
                }
                playerController.play(songPath);
            } else {
                if (videoSurface.getVisibility() == View.VISIBLE) {
                    videoSurface.setVisibility(View.GONE);
                }
                if (surfaceContainer.getVisibility() == View.VISIBLE) {
                    surfaceContainer.setVisibility(View.GONE);
                }
                if (playbackController != null) playbackController.reset();
                if (playbackController != null) playbackController.setActive(false);
                updateCoverArt();
                updateModeButton();
                if (display != null) {
                    display.showMessage(ElveRioPlayerApplication.getInstance().getString(2132017571), 0);
                }
            }
        }
    }

    private void showCurrentSong() {
        String artist;
        byte[] cachedCover = null;
        String songTitle = JNI.getInstance().ff69(currentId);
        artist = JNI.getInstance().ff70(currentId);
        if (!StringUtils.isEmpty(artist)) {
            songTitle += " - " + artist;
        }
        songTitle = songTitle.toUpperCase();
        hintLabel.setText(songTitle);
        // Catalogue covers exist only for ids in [0, 1000000). Outside that range the default
        // cover is shown.
        if (currentId < 1000000) {
            synchronized (PlayerLock.LOCK) {
                if (currentId >= 0) {
                    cachedCover = JNI.getInstance().ff94(currentId, ElveRioPlayerApplication.coverFormat);
                }
            }
        }
        if (cachedCover != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap cover = BitmapFactory.decodeByteArray(cachedCover,
                                                         0, cachedCover.length, options);
            coverImage.setImageBitmap(cover);
        } else {
            coverImage.setImageBitmap(ElveRioPlayerApplication.defaultCover);
        }
        overlay2.setVisibility(View.VISIBLE);
        coverPanel.setVisibility(View.VISIBLE);
        detailPanel.setVisibility(View.INVISIBLE);
        controlBar.setVisibility(View.INVISIBLE);
    }

    private void showSoundcloudInfo() {
        hintLabel.setText((currentItem.artist + " - " +
                           currentItem.title).toUpperCase());
        coverImage.setImageBitmap(ElveRioPlayerApplication.soundcloudCover);
        overlay2.setVisibility(View.VISIBLE);
        coverPanel.setVisibility(View.VISIBLE);
        detailPanel.setVisibility(View.INVISIBLE);
        controlBar.setVisibility(View.INVISIBLE);
    }

    private void showCurrentCover() {
        byte[] cachedCover = null;
        hintLabel.setText((currentItem.artist + " - " +
                           currentItem.title).toUpperCase());
        // Same id split as elsewhere: in range means native catalogue under PlayerLock, anything
        // else (including negative ids) means AudioCache lookup by cover URL.
        if (currentItem.songId >= 0 &&
            currentItem.songId < 1000000)
        {
            synchronized (PlayerLock.LOCK) {
                cachedCover = JNI.getInstance().ff94(currentItem.songId, ElveRioPlayerApplication.coverFormat);
            }
        } else {
            cachedCover = (byte[]) AudioCache.getInstance().cache.get(currentItem.coverUrl);
        }
        if (cachedCover != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap cover = BitmapFactory.decodeByteArray(cachedCover,
                                                         0, cachedCover.length, options);
            coverImage.setImageBitmap(cover);
        } else {
            coverImage.setImageBitmap(ElveRioPlayerApplication.defaultCover);
        }
        overlay2.setVisibility(View.VISIBLE);
        coverPanel.setVisibility(View.VISIBLE);
        detailPanel.setVisibility(View.INVISIBLE);
        controlBar.setVisibility(View.INVISIBLE);
    }

    private void toggleQueueMode() {
        // connectionOpen selects which list is showing. When it is true, the view switches back to
        // search results, hiding the list for fields 2 to 4. Otherwise it shows selectedSongs. The
        // flag is flipped at the end.
        if (connectionOpen) {
            switch (activeField) {
                case 2:
                case 3:
                case 4:
                    recyclerView.setVisibility(View.GONE);
                    break;
                default:
                    recyclerView.setVisibility(View.VISIBLE);
                    break;
            }
            actionButtonTwo.setText(2132017378);
            backspaceButton.setText(2132017375);
            actionButtonThree.setText(2132017650);
            actionButtonFour.setText(2132017380);
            resultsAdapter.setItems(SongSearcher.getInstance().getResults());
            resultsAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            actionButtonTwo.setText(2132017377);
            backspaceButton.setText(2132017376);
            actionButtonThree.setText(2132017649);
            actionButtonFour.setText(2132017381);
            resultsAdapter.setItems(selectedSongs);
            resultsAdapter.notifyDataSetChanged();
        }
        // The path is cleared on every switch, so a selection never carries over between the two
        // lists.
        currentSongPath = "";
        connectionOpen = !connectionOpen;
    }
	private SessionClient sessionClient;
	private boolean userSeeking;
	private AppCompatTextView timeLabel;
	private View secondaryPanel;
	private LoaderTask loaderTask;
	private boolean autoPlayNext;
	private boolean debugMode;
	private View statusView;
	private Button keyButton;
	private String currentTitle;
	private boolean keepAlive;
	private boolean isIdleShown;

	/**
	 * This is reached when a track ends. The queue is cleared before the emptiness check. Then one
	 * of three things happens: a single delayed retry (message 118, limited by retryCount), a
	 * switch into karaoke mode to play the next native track, or a full teardown to the idle state
	 * with message 2003 rescheduled.
	 */
	private void playOrAdvance() {
		PlayQueue.instance().pause();
		pausePlayer();
		if (!PlayQueue.instance().isEmpty()) {
			playSong(PlayQueue.instance().next());
		} else if (!ElveRioPlayerApplication.useNativeQueue && !ElveRioPlayerApplication.useNativeQueueAlt) {
			if ((ElveRioPlayerApplication.stage < 1) && (PlayState.current().count() > 0) && (this.retryCount < 1)) {
				this.retryCount += 1;
				if (playbackController != null) playbackController.reset();
				updateCoverArt();
				messageHandler.sendMessageDelayed(
						messageHandler.obtainMessage(118),
						ElveRioPlayerApplication.stepDelayMs);
				return;
			}
			if ((ElveRioPlayerApplication.stage < 2) && (this.autoPlayNext) && (ElveRioPlayerApplication.pendingCount > 0)) {
				if (!this.karaokeMode) {
					messageHandler.removeMessages(123);
				}
				this.karaokeMode = true;
				PlayQueue.instance().pause();
				playNextTrack();
			} else {
				this.busy2 = false;
				this.karaokeMode = false;
				if (this.videoSurface.getVisibility() == View.VISIBLE) {
					this.videoSurface.setVisibility(View.GONE);
				}
				if (this.surfaceContainer.getVisibility() == View.VISIBLE) {
					this.surfaceContainer.setVisibility(View.GONE);
				}
				if (playbackController != null) playbackController.reset();
				if (playbackController != null) playbackController.setPlaying(false);
				updateCoverArt();
				updateModeButton();
				this.isActive = false;
				// The removal comes before the send, so only one idle timeout message 2003 is ever
				// pending.
				messageHandler.removeMessages(2003);
				messageHandler.sendMessageDelayed(
						messageHandler.obtainMessage(2003),
						ElveRioPlayerApplication.idleDelayMs);
				if (this.display != null) {
					this.display.setTitle(ElveRioPlayerApplication.getAppContext().getString(2132017571), 0);
				}
				ReadyNotifier.get(false).notifyReady();
			}
		} else if ((ElveRioPlayerApplication.stage < 1) && (PlayState.current().count() > 0) && (this.retryCount < 1)) {
			// On the native path, the retry counter only advances when native tracks are pending
			// and autoPlayNext is on. Otherwise this branch may be taken again on the next end of
			// track.
			if ((JNI.getInstance().ff82() > 0) && (this.autoPlayNext)) {
				this.retryCount += 1;
			}
			if (playbackController != null) playbackController.reset();
			updateCoverArt();
			messageHandler.sendMessageDelayed(
					messageHandler.obtainMessage(118),
					ElveRioPlayerApplication.stepDelayMs);
		} else if ((ElveRioPlayerApplication.stage < 2) && (JNI.getInstance().ff82() > 0) && (this.autoPlayNext)) {
			if (!this.karaokeMode) {
				messageHandler.removeMessages(123);
			}
			this.karaokeMode = true;
			PlayQueue.instance().pause();
			playNextTrack();
		} else {
			this.busy2 = false;
			this.karaokeMode = false;
			if (this.videoSurface.getVisibility() == View.VISIBLE) {
				this.videoSurface.setVisibility(View.GONE);
			}
			if (this.surfaceContainer.getVisibility() == View.VISIBLE) {
				this.surfaceContainer.setVisibility(View.GONE);
			}
			if (playbackController != null) playbackController.reset();
			if (playbackController != null) playbackController.setPlaying(false);
			updateCoverArt();
			updateModeButton();
			this.isActive = false;
			messageHandler.removeMessages(2003);
			messageHandler.sendMessageDelayed(
					messageHandler.obtainMessage(2003),
					ElveRioPlayerApplication.idleDelayMs);
			if (this.display != null) {
				this.display.setTitle(ElveRioPlayerApplication.getAppContext().getString(2132017571), 0);
			}
			ReadyNotifier.get(false).notifyReady();
		}
	}

	/**
	 * debugMode true switches the keys to the QWERTY letters, and false switches them to digits.
	 * The flag is flipped at the end and the typed path is cleared. The last child of keyboardRow
	 * is never toggled.
	 */
	private void toggleKeyboardLayout() {
		if (this.debugMode) {
			this.actionButtonOne.setText("123");
			this.controlsLayout.setVisibility(View.VISIBLE);
			int localInt = this.keyboardRow.getChildCount() - 1;
			for (int j = 0; j < localInt; j += 1) {
				this.keyboardRow.getChildAt(j)
						.setVisibility(View.VISIBLE);
			}
			((Button) this.controlsBar.getChildAt(0)).setText("Q");
			((Button) this.controlsBar.getChildAt(1)).setText("W");
			((Button) this.controlsBar.getChildAt(2)).setText("E");
			((Button) this.controlsBar.getChildAt(3)).setText("R");
			((Button) this.controlsBar.getChildAt(4)).setText("T");
			((Button) this.controlsBar.getChildAt(5)).setText("Y");
			((Button) this.controlsBar.getChildAt(6)).setText("U");
			((Button) this.controlsBar.getChildAt(7)).setText("I");
			((Button) this.controlsBar.getChildAt(8)).setText("O");
			((Button) this.controlsBar.getChildAt(9)).setText("P");
		} else {
			this.actionButtonOne.setText("ABC");
			this.controlsLayout.setVisibility(View.INVISIBLE);
			int localInt = this.keyboardRow.getChildCount() - 1;
			for (int i = 0; i < localInt; i += 1) {
				this.keyboardRow.getChildAt(i)
						.setVisibility(View.INVISIBLE);
			}
			((Button) this.controlsBar.getChildAt(0)).setText("1");
			((Button) this.controlsBar.getChildAt(1)).setText("2");
			((Button) this.controlsBar.getChildAt(2)).setText("3");
			((Button) this.controlsBar.getChildAt(3)).setText("4");
			((Button) this.controlsBar.getChildAt(4)).setText("5");
			((Button) this.controlsBar.getChildAt(5)).setText("6");
			((Button) this.controlsBar.getChildAt(6)).setText("7");
			((Button) this.controlsBar.getChildAt(7)).setText("8");
			((Button) this.controlsBar.getChildAt(8)).setText("9");
			((Button) this.controlsBar.getChildAt(9)).setText("0");
		}
		this.currentSongPath = "";
		this.debugMode = (!this.debugMode);
	}

	/**
	 * The karaokeMode flag guards against re-entry, so repeated calls start playback only once.
	 */
	private void skipToNext() {
		if (this.karaokeMode) {
			return;
		}
		karaokeMode = true;
		PlayQueue.instance().pause();
		playCurrentSong();
	}

	/**
	 * A native index of -1 means nothing is left to play, so karaoke mode is dropped.
	 */
	private void playNextTrack() {
		int trackIndex = JNI.getInstance().ff97();
		if (trackIndex != -1) { addTrackToQueue(trackIndex);
		} else { karaokeMode = false; }
	}

	/**
	 * The file is also handed to the native side (ff03/ff04) before choosing a renderer.
	 * VideoDecoderThread is preferred when useVideoThread is set and open() succeeds. Otherwise it falls
	 * back to playerController. A video with non-positive dimensions is reported as error 10004.
	 */
	private void playFile(String filePath) {
		dirty = true;
		boolean itsVideo = JNI.getInstance().ff108(filePath);
		JNI.getInstance().ff03(filePath);
		JNI.getInstance().ff04(true);
		if (itsVideo) {
			int videoWidth = JNI.getInstance().ff109(), videoHeight = JNI.getInstance().ff110();
			if ((videoWidth > 0) && (videoHeight > 0)) {
				if (ElveRioPlayerApplication.useVideoThread) {
					this.renderThread = new VideoDecoderThread();
					if (this.renderThread.open(filePath, videoWidth,videoHeight)) {
						// Visibility 8 is GONE. In that case the surface does not exist yet, so
						// the surface callback starts the decoder later. When the surface is
						// already shown, the decoder is started immediately on its Surface.
						if (this.videoSurface.getVisibility() == 8) {
							this.playerController
									.prepareVideo();
							this.videoSurface.getHolder()
									.addCallback(this);
							this.videoSurface
									.setVisibility(View.VISIBLE);
							if (this.fullscreen) {
								this.surfaceContainer
										.setVisibility(View.VISIBLE);
							}
						} else {
							this.renderThread
									.startDecoder(this.videoSurface.getHolder()
											.getSurface());
							this.renderThread.start();
						}
					} else {
						this.renderThread = null;
						this.playerController.openFile(
								new File(filePath),
								videoWidth,
								videoHeight);
					}
				} else {
					this.renderThread = null;
					this.playerController.openFile(
							new File(filePath), videoWidth,
							videoHeight);
				}
			} else {
				onError(10004);
			}
		} else {
			if (ElveRioPlayerApplication.useVideoThread) {
				this.renderThread = new VideoDecoderThread();
				if (this.renderThread.open(filePath, 0, 0)) {
					if (this.videoSurface.getVisibility() == 8) {
						this.playerController.prepareVideo();
						this.videoSurface.getHolder()
								.addCallback(this);
						this.videoSurface.setVisibility(View.VISIBLE);
						if (this.fullscreen) {
							this.surfaceContainer.setVisibility(View.VISIBLE);
						}
					} else {
						this.renderThread
								.startDecoder(this.videoSurface.getHolder()
										.getSurface());
						this.renderThread.start();
					}
				} else {
					this.renderThread = null;
					this.playerController.openPath(filePath);
				}
			} else {
				this.renderThread = null;
				this.playerController.openPath(filePath);
			}
		}
	}

	/**
	 * Error 0 is raised when the lyrics file is missing. useLyrics selects ff03 over ff02 for that
	 * file.
	 */
	private void playFileIfExists(String filePath, String lyricsPath, boolean useLyrics) {
		if (new File(lyricsPath).exists()) {
			dirty = true;
			if (useLyrics) {
				JNI.getInstance().ff03(lyricsPath);
			} else {
				JNI.getInstance().ff02(lyricsPath, "");
			}
			JNI.getInstance().ff04(true);
			this.renderThread = new VideoDecoderThread();
			if (this.renderThread.open(filePath, 0, 0)) {
				if (this.videoSurface.getVisibility() == 8) {
					this.playerController.prepareVideo();
					this.videoSurface.getHolder()
							.addCallback(this);
					this.videoSurface.setVisibility(View.VISIBLE);
					if (this.fullscreen) {
						this.surfaceContainer.setVisibility(View.VISIBLE);
					}
				} else {
					this.renderThread
							.startDecoder(this.videoSurface.getHolder()
									.getSurface());
					this.renderThread.start();
				}
			} else {
				this.renderThread = null;
				this.playerController.openPath(filePath);
			}
		} else {
			onError(0);
		}
	}

	/**
	 * Pausing requires playerState 3 (playing), a non-empty queue, no pending message 122, and no idle, artist
	 * or fetch activity in progress.
	 */
	private void resumeIfPaused() {
		if (!messageHandler.hasMessages(122) &&
				!this.isIdleShown &&
				!this.artistRequested &&
				!this.fetchInProgress &&
				!PlayQueue.instance().isEmpty() &&
				ElveRioPlayerApplication.playerState == 3) {
			pausePlayback(false);
		}
	}

	/**
	 * playerState 4 (paused) resumes via stopPlayback, and 5 (stopped) advances via playOrAdvance. Any other
	 * state does nothing.
	 */
	private void resumeAfterDelay() {
		if (!messageHandler.hasMessages(122) &&
				!this.isIdleShown &&
				!this.artistRequested &&
				!this.fetchInProgress &&
				!PlayQueue.instance().isEmpty()) {
			int playMode = ElveRioPlayerApplication.playerState;
			if (playMode == 4) {
				stopPlayback(false);
			} else if (playMode == 5) {
				playOrAdvance();
			}
		}
	}

	/**
	 * This removes every delayed message this screen schedules, so none fires after playback is
	 * torn down.
	 */
	private void cancelPendingMessages() {
		this.messageHandler.removeMessages(2005);
		this.messageHandler.removeMessages(2004);
		this.messageHandler.removeMessages(142);
		this.messageHandler.removeMessages(2003);
		this.messageHandler.removeMessages(2002);
		this.messageHandler.removeMessages(2001);
		this.messageHandler.removeMessages(2000);
		this.messageHandler.removeMessages(137);
		this.messageHandler.removeMessages(104);
		this.messageHandler.removeMessages(105);
		this.messageHandler.removeMessages(33);
		this.messageHandler.removeMessages(119);
		this.messageHandler.removeMessages(52);
		this.messageHandler.removeMessages(121);
		this.messageHandler.removeMessages(118);
		this.messageHandler.removeMessages(132);
		this.messageHandler.removeMessages(143);
		this.messageHandler.removeMessages(101);
		this.messageHandler.removeMessages(103);
		this.messageHandler.removeMessages(107);
		this.messageHandler.removeMessages(109);
		this.messageHandler.removeMessages(111);
		this.messageHandler.removeMessages(134);
		this.messageHandler.removeMessages(113);
		this.messageHandler.removeMessages(114);
		this.messageHandler.removeMessages(122);
		this.messageHandler.removeMessages(141);
		this.messageHandler.removeMessages(123);
		this.messageHandler.removeMessages(124);
		this.messageHandler.removeMessages(125);
		this.messageHandler.removeMessages(135);
	}

	/**
	 * If the hotspot is on, it is turned off and Wi-Fi is re-enabled.
	 */
	private void checkHotspotState() {
		HotspotManager localHotspot = HotspotManager.get(this.wifiManager);
		if (localHotspot != null && localHotspot.isEnabled()) {
			localHotspot.apply(localHotspot.getConfiguration(), false);
			wifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * Message 124 acts as a 3-second debounce. While it is pending, further retries are ignored.
	 */
	private void retryPlayback() {
		if (!this.messageHandler.hasMessages(124)) {
			SongItem localSong = PlayQueue.instance().current();
			if (localSong != null) {
				this.messageHandler.sendMessageDelayed(
						this.messageHandler.obtainMessage(124),
						3000L);
				PlayQueue.instance().setCurrent(localSong);
				playCurrentSong();
			} else {
				this.messageHandler.sendMessageDelayed(
						this.messageHandler.obtainMessage(124),
						3000L);
				this.playerController
						.restart(ElveRioPlayerApplication.playerState == 4);
				if (ElveRioPlayerApplication.playerState == 4) {
					stopPlayback(false);
				}
				if (this.dirty) {
					JNI.getInstance().ff14(0);
				}
			}
		}
	}

	private void processIndexUp(int indexUp) {
		enqueueSongById(indexUp, false, false);
	}

	private void processIndexDown(int indexDown) {
		enqueueSongById(indexDown, true, false);
	}

	/**
	 * The flags are reset so that only selected is true before enqueueing.
	 */
	private void markAsSelected(SongItem itemSelected) {
		itemSelected.played = false;
		itemSelected.selected = true;
		itemSelected.skipped = false;
		itemSelected.loaded = false;
		enqueueSongItem(itemSelected, true, false);
	}

	/**
	 * The flags are reset so that only loaded is true before enqueueing.
	 */
	private void markAsQueued(SongItem itemQueued) {
		itemQueued.played = false;
		itemQueued.selected = false;
		itemQueued.skipped = false;
		itemQueued.loaded = true;
		enqueueSongItem(itemQueued, true, false);
	}

	/**
	 * The label is the text after the last dot of networkType, for example "a.b.WIFI" gives
	 * "WIFI". When the hotspot is on, a new password is generated and saved, and the hotspot SSID
	 * is appended. Otherwise the connected Wi-Fi SSID is appended.
	 */
	private void showNetworkStatus(String networkType) {
		String signalStrength = networkType.substring(networkType.lastIndexOf(".") + 1);
		HotspotManager localHotspot = this.hotspotManager;
		if (localHotspot != null && localHotspot.isEnabled()) {
			String password = HotspotManager.generatePassword();
			StringUtils.saveString(
					ElveRioPlayerApplication.getAppContext(),
					"ap_password", password);
			String ssidName = ElveRioPlayerApplication.hotspotSsid;
			try {
				WifiConfiguration config = this.hotspotManager.getConfiguration();
				if (!StringUtils.isEmpty(config.SSID)) {
					ssidName = config.SSID;
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			if (this.display != null) {
				this.display.setNetworkInfo(signalStrength + " " + ssidName);
			}
		} else if (this.wifiManager.isWifiEnabled()) {
			if (this.connectivityManager.getNetworkInfo(1).isConnected()) {
				WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
				String ssid;
				if (connectionInfo != null) {
					ssid = connectionInfo.getSSID();
				} else {
					ssid = null;
				}
				if (!StringUtils.isEmpty(ssid)) {
					// Quotes are stripped from the SSID. Any name containing "<", ">", "ssid" or
					// "unknown" is not shown, so placeholder SSIDs never reach the display.
					String cleanSsid = ssid.replace("\"", "");
					String lowerSsid = cleanSsid.toLowerCase();
					if ((!lowerSsid.contains("<")) &&
							(!lowerSsid.contains(">")) &&
							(!lowerSsid.contains("ssid")) &&
							(!lowerSsid.contains("unknown"))) {
						signalStrength = signalStrength + " " + cleanSsid;
					}
					if (this.display != null) {
						this.display.setNetworkInfo(signalStrength);
					}
				} else {
					if (this.display != null) {
						this.display.setNetworkInfo(signalStrength);
					}
				}
			} else {
				if (this.display != null) {
					this.display.setNetworkInfo(signalStrength);
				}
			}
		} else {
			if (this.display != null) {
				this.display.setNetworkInfo(signalStrength);
			}
		}
	}

	/**
	 * Lowers the music stream (stream 3) by one step of lastPosition,
	 * clamps at 0, then rounds up to a multiple of the step. For example, 7 with step 3 gives 4,
	 * which rounds up to 6. Nothing changes while busy2 is set or when the volume is already 0.
	 * The result is persisted under "key_volume".
	 */
	public void decreaseVolume() {
		if (!this.busy2) {
			ElveRioPlayerApplication.volume = audioManager.getStreamVolume(3);
			if (ElveRioPlayerApplication.volume > 0) {
				ElveRioPlayerApplication.volume -= this.lastPosition;
				if (ElveRioPlayerApplication.volume < 0) {
					ElveRioPlayerApplication.volume = 0;
				}
				// The round-up keeps the volume on the step grid, so repeated presses land on 0,
				// 3, 6 and so on.
				if (ElveRioPlayerApplication.volume % this.lastPosition > 0) {
					ElveRioPlayerApplication.volume += (this.lastPosition - 1);
					ElveRioPlayerApplication.volume /= this.lastPosition;
					ElveRioPlayerApplication.volume *= this.lastPosition;
				}
				audioManager.setStreamVolume(3, ElveRioPlayerApplication.volume, 0);
				StringUtils.saveInt(
						ElveRioPlayerApplication.getAppContext(),
						"key_volume", ElveRioPlayerApplication.volume);
			}
			if (this.display != null) {
				this.display.showVolume(this.currentTitle + " "
						+ String.valueOf(ElveRioPlayerApplication.volume));
			}
			showShortMessage(this.currentTitle + " "
					+ String.valueOf(ElveRioPlayerApplication.volume));
		}
	}

	/**
	 * Raises the music stream by one step of lastPosition and caps it at
	 * volumeLimit. It then rounds down to a multiple of the step. For example, 5 with step 3 and max
	 * 15 gives 8, which rounds down to 6. A value already at or above volumeLimit is left unchanged.
	 */
	public void increaseVolume() {
		if (!this.busy2) {
			ElveRioPlayerApplication.volume = audioManager.getStreamVolume(3);
			if (ElveRioPlayerApplication.volume < ElveRioPlayerApplication.volumeLimit) {
				ElveRioPlayerApplication.volume += this.lastPosition;
				if (ElveRioPlayerApplication.volume > ElveRioPlayerApplication.volumeLimit) {
					ElveRioPlayerApplication.volume = ElveRioPlayerApplication.volumeLimit;
				}
				if (ElveRioPlayerApplication.volume % this.lastPosition > 0) {
					ElveRioPlayerApplication.volume /= this.lastPosition;
					ElveRioPlayerApplication.volume *= this.lastPosition;
				}
				audioManager.setStreamVolume(3, ElveRioPlayerApplication.volume, 0);
				StringUtils.saveInt(
						ElveRioPlayerApplication.getAppContext(),
						"key_volume", ElveRioPlayerApplication.volume);
			}
			if (this.display != null) {
				this.display.showVolume(this.currentTitle + " "
						+ String.valueOf(ElveRioPlayerApplication.volume));
			}
			showShortMessage(this.currentTitle + " "
					+ String.valueOf(ElveRioPlayerApplication.volume));
		}
	}

	/**
	 * The sources are tried in order: the cached passwordText, then sp.txt decoded as US-ASCII
	 * through ByteCodec, then the raw bytes of user.pwd. user.pwd is only used when it is longer
	 * than 8 bytes. The method returns null if every source fails.
	 */
	public byte[] readPasswordBytes() {
		File apPasswordFile = new File(
				StringUtils.getStorageDir(
						ElveRioPlayerApplication.getAppContext()).getAbsolutePath()
						+ "/com.elverio/user.pwd");
		if (StringUtils.isEmpty(ElveRioPlayerApplication.passwordText)) {
			ElveRioPlayerApplication.passwordText = StringUtils
					.readFile(StringUtils.getStorageDir(
							ElveRioPlayerApplication.getAppContext()).getAbsolutePath()
							+ "/com.elverio/sp.txt");
		}
		if (!StringUtils.isEmpty(ElveRioPlayerApplication.passwordText)) {
			try {
				return ByteCodec.decode(
						ElveRioPlayerApplication.passwordText.getBytes("US-ASCII"));
			} catch (Exception localException1) {
				localException1.printStackTrace();
			}
		}
		if ((apPasswordFile.exists()) && (apPasswordFile.length() > 8L)) {
			try (FileInputStream fis = new FileInputStream(apPasswordFile)) {
				byte[] passwordBytes = new byte[(int) apPasswordFile.length()];
				fis.read(passwordBytes);
				return passwordBytes;
			} catch (Exception localException2) {
				return null;
			}
		}
		return null;
	}

	/**
	 * This only acts when the queue is non-empty and playerState is 4 (paused). With restartPlayback it
	 * replays the current song. Without it, if a session client exists and the last action was
	 * more than 180000 ms (3 minutes) ago, it restarts the current song. Otherwise it switches to
	 * playerState 3 and resumes. lastActionTime is always reset to 0 on exit, so the 3-minute rule
	 * fires at most once per recorded action.
	 */
	public void stopPlayback(boolean restartPlayback) {
		SongItem currentSong = PlayQueue.instance().current();
		if (!PlayQueue.instance().isEmpty() && ElveRioPlayerApplication.playerState == 4) {
			if (restartPlayback) {
				if (currentSong != null) {
					PlayQueue.instance().setCurrent(currentSong);
					playCurrentSong();
				} else {
					playCurrentSong();
				}
			} else if ((this.sessionClient != null) && (currentSong != null) &&
					(this.lastActionTime > 0L) &&
					(System.currentTimeMillis() > this.lastActionTime + 180000L)) {
				this.lastActionTime = 0L;
				PlayQueue.instance().setCurrent(currentSong);
				playCurrentSong();
			} else {
				ElveRioPlayerApplication.playerState = 3;
				this.playerController.player.resumePlayback(restartPlayback);
				if (this.dirty) {
					VideoDecoderThread thread = this.renderThread;
					if (thread != null) {
						thread.resumeDecoding();
					} else {
						// Without a render thread, the native side is resynced to the player
						// position plus volumeOffset. For example, position 42000 with offset 300
						// sends 42300.
						int offsetPosition = this.playerController.getPosition() + ElveRioPlayerApplication.volumeOffset;
						JNI.getInstance().ff14(offsetPosition);
					}
					JNI.getInstance().ff04(true);
				}
				if (this.playbackController != null) this.playbackController.setPlaying(true);
				updateModeButton();
				this.messageHandler.obtainMessage(103).sendToTarget();
			}
		}
		if (this.display != null) {
			this.display.update();
		}
		hideOverlay();
		this.lastActionTime = 0L;
	}

	public void showScore() {
		this.busy = true;
		if (!ElveRioPlayerApplication.scoreDisabled && ElveRioPlayerApplication.scoringEnabled) {
			JNI.getInstance().ff02(StringUtils.getStorageDir(
							ElveRioPlayerApplication.getAppContext()).getAbsolutePath()
							+ "/com.elverio/score.mp3",
					"");
			JNI.getInstance().ff99(1.0F);
			JNI.getInstance().ff04(true);
		}
		// Text sizes scale with videoHeight. For example, a height of 720 gives a countdown size
		// of 240 and an artist label size of 144.
		this.countdownText.setTextSize(this.videoHeight / 3);
		this.countdownText.setText("");
		this.artistLabel.setTextSize(this.videoHeight / 5);
		this.artistLabel.setText("");
		this.emptyBanner.setVisibility(View.VISIBLE);
		if (this.display != null) {
			this.display.showScore(0);
		}
		// nextInt(16) + 85 yields 85 to 100. Both 85 and 99 are then mapped to 100, so the score
		// is always one of 86 to 98 or 100.
		int score = new Random().nextInt(16) + 85;
		if ((score == 99) || (score == 85)) {
			score = 100;
		}
		this.messageHandler.obtainMessage(102, 50, score).sendToTarget();
		this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(127, 0, 0), 100L);
	}

	/**
	 * This only proceeds when ff116() allows it. The volume is saved and playback released before
	 * SettingsActivity starts, and this activity then finishes.
	 */
	public void openSettings() {
		if (JNI.getInstance().ff116()) {
			this.finishing = false;
			PlayQueue.instance()
					.pause();
			StringUtils.saveInt(
					this, "key_volume",
					ElveRioPlayerApplication.volume);
			releasePlayback();
			startActivity(new Intent(this,
					SettingsActivity.class));
			finish();
		} else {
			StringUtils.showToast(this,
					getString(2132017574), 0);
		}
	}

	public void hideOverlay() {
		if (keepAlive) {
			keepAlive = false;
			controlBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The seek bar works in whole seconds, so 65400 ms maps to 65. Updates are skipped while the
	 * user drags the bar, and also when either value is under one second.
	 */
	public void updateProgress(int progressMs, int lengthMs) {
		if (this.userSeeking) { return; }
		int currentSeconds = progressMs / 1000;
		int totalSeconds = lengthMs / 1000;
		if (currentSeconds > 0 && totalSeconds > 0) {
			String progressText = String.format("%s | %s",
					StringUtils.formatTime(progressMs),
					StringUtils.formatTime(lengthMs));
			if ((this.divider.getVisibility() == View.INVISIBLE) && (!this.fullscreen)) {
				this.divider.setVisibility(View.VISIBLE);
			}
			if (this.progressSeekBar.getMax() != totalSeconds) {
				this.progressSeekBar.setMax(totalSeconds);
			}
			this.progressSeekBar.setProgress(currentSeconds);
			this.timeLabel.setText(progressText);
		}
	}

	/**
	 * activeField 0 to 4 selects the search kind. Any other value only hides the info panels.
	 */
	public void dispatchPendingAction() {
		hideInfoPanels();
		if (this.activeField == 0) {
			searchFromKeyword();
		} else if (this.activeField == 1) {
			searchSongs();
		} else if (this.activeField == 2) {
			searchNonstop();
		} else if (this.activeField == 3) {
			fetchByText();
		} else if (this.activeField == 4) {
			searchFromUrl();
		}
	}
    private PlaybackTimer activeStream;
    private int qualityIndex;
    private DeviceInfo deviceInfo;
    private FileRangeServer audioStream;
    private MediaLoader audioStream2;
    private ProgressTracker downloadTask;
    private TransferTask progressTrackerB;
    private EditText firstInput;
    private AvLoadTask downloadTask3;
    private VideoLoadTask fetchTask;
    private AudioLoadTask listTask;
    private AudioStreamTask readyNotifier;
    private LinearLayout primaryLayout;
    private LinearLayout secondaryLayout;
    private boolean connecting;
    private View menuView;
    private LinkManager linkManager;
    private int savedIndex;
    private long lastEventTime;

    public void openOpusAudio(String videoId, File auFile) {
        try {
            int expectLen = DownloadManager.getInstance().getExpectedSize(videoId);
            // Lengths are handled as int, so files are assumed to be under 2 GiB.
            int fileLen = (int) auFile.length();
            // -1 means no expected size is recorded and the file is used as is. Any other mismatch
            // means the file is incomplete, so it is deleted and its entry removed before the
            // error is reported.
            if (expectLen == -1 || expectLen == fileLen) {
                // The stream skips a fixed 8912-byte prefix and covers the rest of the file.
                audioStream = new FileRangeServer(auFile,
                        8912,
                        (int) auFile.length() - 8912,
                        8192,
                        "audio/opus");
                String path = audioStream.getStreamUrl(auFile.getName());
                playerController.playAudioSource(path);
                // Message 103 with arg1 1 fires 5 seconds after playback starts. releasePlayback
                // removes it if playback stops first.
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000L);
            } else {
                auFile.delete();
                DownloadManager.getInstance().remove(videoId);
                onError(10009);
            }
        } catch (Exception ex) {
            onError(10009);
        }
    }

    public void openMp3Audio(String videoId, File mp3File) {
        try {
            // Same size check as openOpusAudio, but the size comes from CacheLookup and failures
            // report 10006.
            int expectLen = CacheLookup.getInstance().getCachedSize(videoId);
            int fileLen = (int) mp3File.length();
            if (expectLen == -1 || expectLen == fileLen) {
                String ext = mp3File.getAbsolutePath();
                // The MIME type is chosen only by extension. Anything other than .m4a is served as
                // audio/mp3.
                String mime = ext.endsWith(".m4a") ? "audio/mp4" : "audio/mp3";
                // The whole file is served from offset 0, with no prefix skipped as in the opus
                // path.
                audioStream = new FileRangeServer(mp3File, 0, fileLen, 8192, mime);
                String path = audioStream.getStreamUrl(mp3File.getName());
                playerController.playAudioFile(path);
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000L);
            } else {
                mp3File.delete();
                CacheLookup.getInstance().removeCached(videoId);
                onError(10006);
            }
        } catch (Exception ex) {
            onError(10006);
        }
    }

    @Override
    public void onSuggestionSelected(View view, int pos, String keyword) {
        refreshVideoLayout();
        EditText edt = searchInput2;
        if (activeField == 1) {
            edt = firstInput;
        } else if (activeField == 2) {
            edt = karaokeInput;
        } else if (activeField == 3) {
            edt = searchInput;
        } else if (activeField == 4) {
            edt = fourthInput;
        }
        if (connectionOpen) {
            // Replace the partially typed word with the chosen suggestion
            String currQ = edt.getText().toString().trim();
            // currentSongPath holds the partially typed word, so the trimmed query is expected to
            // end with it. Its length is cut from the tail before the keyword is appended. A
            // partial word longer than the query makes substring throw.
            currQ = currQ.substring(0, currQ.length() - currentSongPath.length());
            currQ += keyword;
            edt.setText(currQ);
            edt.setSelection(currQ.length());
            // Cleared so the next suggestion does not cut the same characters off again.
            currentSongPath = "";
        } else {
            // Reset before setText so the change is not handled as continued typing.
            initialized = false;
            edt.setText(keyword);
            edt.setSelection(keyword.length());
            // A selected suggestion starts a search only for field 1 and field 0. Fields 2 to 4
            // only receive the text.
            if (activeField == 1) searchSongs();
            else if (activeField == 0) {
                searchFromKeyword();
            }
            hideInfoPanels();
        }
    }

    /**
     * Both tracks skip the same 8912-byte prefix. Any failure while setting them up reports 10005.
     */
    public void openVideoAndAudio(File videoFile, File auFile) {
        try {
            primaryChannel = new FileRangeServer(videoFile,
                    8912,
                    (int) videoFile.length() - 8912,
                    8192,
                    "video/mp4");

            audioStream = new FileRangeServer(auFile,
                    8912,
                    (int) auFile.length() - 8912,
                    8192,
                    "audio/opus");
            String videoPath = primaryChannel.getStreamUrl(videoFile.getName());
            String audioPath = audioStream.getStreamUrl(auFile.getName());
            // The progress bar is hidden before playback starts, since the media is already local.
            progressBar.setVisibility(View.INVISIBLE);
            playerController.playVideoWithAudio(videoPath, audioPath, false);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000L);
        } catch (Exception ex) {
            onError(10005);
        }
    }

    public void releasePlayback() {
        // Pending 52 and 103 messages are dropped so delayed callbacks do not act on a released
        // player.
        messageHandler.removeMessages(52);
        messageHandler.removeMessages(103);
        autoAdvance = true;
        ElveRioPlayerApplication.playerState = 5;
        if (display != null) display.hide();
        progressBar.setVisibility(View.INVISIBLE);
        // Unless keepVolume is set, music volume is muted on release. The level is saved only when
        // above 0, so an already-muted stream does not overwrite the stored volume.
        if(ElveRioPlayerApplication.keepVolume == false) {
            int currVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currVol > 0) {
                ElveRioPlayerApplication.savedVolume = currVol;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            busy2 = true;
        }
        playerController.reset();
        if (connecting) {
            connecting = false;
        }
        // renderThread is non-null only while a video surface is in use. The holder callback is
        // removed so later surface events no longer reach this activity.
        if (renderThread != null) {
            renderThread.release();
            renderThread = null;
            videoSurface.getHolder().removeCallback(this);
            videoSurface.setVisibility(View.GONE);
            surfaceContainer.setVisibility(View.GONE);
        }
        // The native calls run only when dirty is set. dirty is reset whether or not they ran.
        if (dirty) {
            JNI.getInstance().ff04(false);
            JNI.getInstance().ff05();
        }
        dirty = false;
        if (display != null) display.pause();
        if (display != null) {
            display.release();
        }
        if (backgroundTask != null) {
            backgroundTask.onCancel();
            backgroundTask = null;
        }
        if (downloadTask3 != null) {
            downloadTask3 = null;
        }
        if (fetchTask != null) {
            fetchTask = null;
        }
        if (listTask != null) {
            listTask = null;
        }
        if (readyNotifier != null) {
            readyNotifier = null;
        }
        // Each resource is stopped and then nulled, so a repeated call skips anything already
        // released.
        if (activeStream != null) {
            activeStream.stop();
            activeStream = null;
        }
        if (deviceInfo != null) {
            deviceInfo.cancel();
            deviceInfo = null;
        }
        if (primaryChannel != null) {
            primaryChannel.close();
            primaryChannel = null;
        }
        if (audioStream != null) {
            audioStream.close();
            audioStream = null;
        }
        if (audioStream2 != null) {
            audioStream2.release();
            audioStream2 = null;
        }
        if (audioDecoder != null) {
            audioDecoder.release();
            audioDecoder = null;
        }
        if (downloadTask != null) {
            downloadTask.stop();
            downloadTask = null;
        }
        if (progressTrackerB != null) {
            progressTrackerB.stop();
            progressTrackerB = null;
        }
        if (itemLoadTask != null) {
            itemLoadTask.cancel();
            itemLoadTask = null;
        }
        // pageTask.cancel only clears its running flag. A page download already in progress is not
        // interrupted.
        if (pageTask != null) {
            pageTask.cancel();
            pageTask = null;
        }
        if (downloadTask2 != null) {
            downloadTask2.cancel();
            downloadTask2 = null;
        }
    }

    public void openLocalMedia(String filePath) {
        int videoOffset;
        int videoSize;
        int audioSize;
        int audioOffset;
        try {
            File videoFile = new File(filePath);
            if(videoFile.exists()) {
                RandomAccessFile rf = new RandomAccessFile(filePath, "r");
                if (filePath.endsWith(".ydl")) {
                    // The audio size is stored in the last 4 bytes; video follows an 8192-byte header
                    rf.seek(videoFile.length() - 4L);
                    byte[] sz = new byte[4];
                    rf.read(sz);
                    audioSize = ByteReader.readRange(sz, 0, sz.length, 0, sz.length);
                    // Layout for .ydl files: the video starts after an 8192-byte header, the audio
                    // follows it, and a 4-byte audio length closes the file. For example, a
                    // 10,000,000-byte file with audioSize 2,000,000 gives audioOffset 7,999,996
                    // and videoSize 7,991,804.
                    audioOffset = (int) videoFile.length() - 4 - audioSize;
                    rf.close();
                    videoSize = audioOffset - 8192;
                    videoOffset = 8192;
                } else {
                    // Header at 8196: extra header length, video size, audio size
                    rf.seek(8196L);
                    byte[] sz = new byte[4];
                    rf.read(sz);
                    int headerExtra = StringUtils.readInt(sz);
                    rf.read(sz);
                    videoSize = StringUtils.readInt(sz);
                    rf.read(sz);
                    audioSize = StringUtils.readInt(sz);
                    rf.close();
                    // The three ints are read from offsets 8196 to 8207, so the payload begins at
                    // 8208 plus the extra header length. For example, headerExtra 100 gives
                    // videoOffset 8308, and with videoSize 5,000,000 the audio starts at
                    // 5,008,308.
                    videoOffset = headerExtra + 8208;
                    audioOffset = videoOffset + videoSize;
                }
                primaryChannel = new FileRangeServer(videoFile, videoOffset, videoSize, 8192, "video/mp4");
                audioStream = new FileRangeServer(videoFile, audioOffset, audioSize, 8192, "audio/opus");
                String videoPath = primaryChannel.getStreamUrl(videoFile.getName());
                String audioPath = audioStream.getStreamUrl(videoFile.getName());
                progressBar.setVisibility(View.INVISIBLE);
                playerController.playVideoWithAudio(videoPath, audioPath, false);
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000L);
            }
            else
                onError(10005);
        }catch (Exception ex){
            onError(10005);
        }
    }

    public void openAv1Pair(String videoPath) {
        try {
            // Sibling files share the base name, so "song.av1" maps to "song.mp4" and "song.webm".
            // replace changes every ".av1" in the path, including any in directory names.
            String videoUri = videoPath.replace(".av1", ".mp4");
            String audioUri = videoPath.replace(".av1", ".webm");
            // true marks the AV1 pair. The other video paths pass false.
            playerController.playVideoWithAudio(videoUri, audioUri, true);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000L);
        } catch (Exception ex) {
            onError(10005);
        }
    }

    /**
     * previousTrack, nextTrack and stopPlayback2 are all ignored while busy is set.
     */
    public void previousTrack() {
        if (!busy) {
            stopPlayback();
        }
    }

    public void nextTrack() {
        if (!busy) {
            resumeIfPaused();
        }
    }

    public void stopPlayback2() {
        if (!busy) {
            resumeAfterDelay();
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.exit).setMessage(R.string.exit_msg);
        // The app exits only when the user confirms. Choosing No just closes the dialog.
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                exitSpeaker();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    @Override
    public void onClick(View view) {
        refreshVideoLayout();
        int id = view.getId();
        switch (id) {
            case R.id.suke:
                shuffleSwitch.setChecked(!shuffleSwitch.isChecked());
                break;
            case 2131427455:
                // The field is cleared only when non-empty, so the TextWatcher fires only when the
                // text actually changes.
                if (searchInput2.getText().length() > 0)
                    searchInput2.setText("");
                showLetterKeys();
                break;
            case R.id.suggest_button_kb_3:
                if (fourthInput.getText().length() > 0)
                    fourthInput.setText("");
                showLetterKeys();
                break;
            case R.id.suggest_button_kb_1:
                if (karaokeInput.getText().length() > 0)
                    karaokeInput.setText("");
                showLetterKeys();
                break;
            case R.id.suggest_button_kb_2:
                if (searchInput.getText().length() > 0)
                    searchInput.setText("");
                showLetterKeys();
                break;
            case 2131427459:
                if (firstInput.getText().length() > 0)
                    firstInput.setText("");
                showLetterKeys();
                break;
            case R.id.ctrl_stop:
                overlay2.setVisibility(View.GONE);
                if (activeField == 1) {
                    // Item status decides the action. -2 asks to confirm removal, 0 through 999999
                    // means the item is already added, and anything else shows download progress.
                    if (currentItem.status == -2){
                        confirmRemoveItem(currentItem);
                    }
                    else if (currentItem.status >= 0 && currentItem.status < 1000000) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(true);
                        builder.setTitle(R.string.caution);
                        builder.setMessage(getString(R.string.item_already_added));
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        showDownloadProgress(currentItem);
                    }
                }
                break;
            case 2131427464:
                toggleKaraokeMusic();
                break;
            case 2131427465:
                previousTrack();
                break;
            case R.id.ctrl_prev:
                // playerState 3 routes this button to nextTrack. releasePlayback sets playerState to
                // 5.
                if (ElveRioPlayerApplication.playerState == 3) {
                    nextTrack();
                } else {
                    stopPlayback2();
                }
                break;
            case 2131427469:
                overlay2.setVisibility(View.GONE);
                queueItemPlayNext(qualityIndex);
                break;
            case 2131427470:
                overlay2.setVisibility(View.GONE);
                moveQueueItemUp(qualityIndex);
                break;
            case 2131427471:
                overlay2.setVisibility(View.GONE);
                removeQueueItem(qualityIndex);
                break;
            case 2131427474: {
                overlay2.setVisibility(View.GONE);
                if (activeField == 1) {
                    initialized = false;
                    firstInput.setText("");
                    playIndexOrSkipNoRestart(currentItem);
                } else if (activeField == 2) {
                    setLoadedAndRefresh(currentItem);
                } else if (activeField == 3) {
                    setPlayingNoRestart(currentItem);
                } else if (activeField == 4) {
                    setPausedAndRefresh(currentItem);
                } else {
                    initialized = false;
                    searchInput2.setText("");
                    processIndexUp(currentId);
                }
            }
            break;
            case 2131427475: {
                overlay2.setVisibility(View.GONE);
                if (activeField == 1) {
                    initialized = false;
                    firstInput.setText("");
                    playIndexOrSkip(currentItem);
                }else if (activeField == 2) {
                    markAsQueued(currentItem);
                } else if (activeField == 3) {
                    setPlayingAndRefresh(currentItem);
                } else if (activeField == 4) {
                    markAsSelected(currentItem);
                } else {
                    initialized = false;
                    searchInput2.setText("");
                    processIndexDown(currentId);
                }
            }
            break;
            case 2131427476:
            case 2131427477:
            case 2131427478:
            case 2131427480:
            case 2131427481:
                showLetterKeys();
                break;
            case R.id.suggest_button_kb_ime:
                // searchFor must read the text before the field is cleared on the next line.
                loading = true;
                searchFor(searchInput2.getText().toString());
                searchInput2.setText("");
                JNI.getInstance().ff62("");
                gridAdapterC.notifyDataSetChanged();
                emptyView.setVisibility(View.INVISIBLE);
                elapsedText.setText("");
                break;
            case 2131427483:
            case 2131427484:
            case 2131427485:
            case 2131427486:
            case 2131427487:
                openSettings();
                break;
            case R.id.tab_library:
                showResultsTab();
                break;
            case R.id.tab_settings:
                showPlaylistTab();
                break;
            case R.id.tab_album:
                showVietmixTab();
                break;
            case R.id.tab_playlist:
                showNonstopTab();
                break;
            case R.id.tab_popular:
                showSearchTab();
                break;
            case 2131427493:
                decreaseVolume();
                break;
            case 2131427494:
                increaseVolume();
                break;
            default:
                break;
        }
    }
    private static final int CONTROL_PORT = 6789;
    private static final int VIDEO_SURFACE_OFFSET_Y = 100;
    private boolean restartPending;
    private PlayerLock fileCache;
    private int sampleRate;
    private int deleteCount;
    private boolean playRandom;
    private String randomKeyword;
    private boolean searchVisible;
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
            new ResourceReleaser().release();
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
        int language = StringUtils.getInt(this, "key_language", 0);
        if (language == 0) {
            // The system language is used, so the stored language override is dropped.
            File file = new File(StringUtils.getStorageDir(ElveRioPlayerApplication.getInstance()).getAbsolutePath()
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
        int activeCode = StringUtils.getInt(this, "key_active_code", 0);
        if (readPasswordBytes != null) {
            JNI.getInstance().ff96(readPasswordBytes, readPasswordBytes.length, activeCode);
        }
        // Hardware acceleration, full screen and keep the screen on.
        getWindow().setFlags(16777216, 16777216);
        getWindow().setFlags(1024, 1024);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The window flags are set before super.onCreate and setContentView so they are in place
        // when the content is built.
        super.onCreate(bundle);
        setContentView(2131623970);
        setVolumeControlStream(3);
        initFragments();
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
            JNI.getInstance().ff01(this.deleteCount, true, 0.98f, 0.95f, 0.98f, StringUtils.getStorageDir(ElveRioPlayerApplication.getInstance()).getAbsolutePath() + "/com.elverio/", this.sampleRate);
        }
        this.preferences = PreferenceManager.getDefaultSharedPreferences(ElveRioPlayerApplication.getInstance());
        // -1 means no random-play mode has been stored yet, so a default is written: mode 2 with
        // the "NhacMoi" keyword when new songs are the default, else mode 1.
        int N = StringUtils.getInt(ElveRioPlayerApplication.getInstance(), "key_play_random", -1);
        this.randomMode = N;
        if (N == -1) {
            if (ElveRioPlayerApplication.useAppFolder) {
                StringUtils.putInt(ElveRioPlayerApplication.getInstance(), "key_play_random", 2);
                StringUtils.putString(ElveRioPlayerApplication.getInstance(), "key_play_random_keyword", "NhacMoi");
            } else {
                StringUtils.putInt(ElveRioPlayerApplication.getInstance(), "key_play_random", 1);
            }
        }
        // Read again after the default may have been written; 0 turns random play off, and any
        // positive value turns it on.
        int N2 = StringUtils.getInt(ElveRioPlayerApplication.getInstance(), "key_play_random", 1);
        this.randomMode = N2;
        this.playRandom = N2 > 0;
        // Modes above 1 need a keyword; an empty one drops back to mode 1 with no keyword.
        if (N2 > 1) {
            String T = StringUtils.getString(ElveRioPlayerApplication.getInstance(), "key_play_random_keyword");
            this.randomKeyword = T;
            if (StringUtils.isEmpty(T)) {
                this.randomKeyword = "";
                this.randomMode = 1;
            } else if (this.randomMode == 2) {
                // Mode 2 wraps the keyword in slashes, e.g. "NhacMoi" becomes "/NhacMoi/"; other
                // modes above 2 use the normalized keyword.
                this.randomKeyword = "/" + this.randomKeyword + "/";
            } else {
                this.randomKeyword = StringUtils.normalizeKeyword(this.randomKeyword);
            }
        } else {
            this.randomKeyword = "";
        }
        // When random play is on with no keyword and new songs are the default, mode 2 is forced
        // and persisted.
        if (this.playRandom && ElveRioPlayerApplication.useAppFolder && StringUtils.isEmpty(this.randomKeyword)) {
            this.randomMode = 2;
            this.randomKeyword = "/NhacMoi/";
            StringUtils.putInt(ElveRioPlayerApplication.getInstance(), "key_play_random", 2);
            StringUtils.putString(ElveRioPlayerApplication.getInstance(), "key_play_random_keyword", "NhacMoi");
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
        if (StringUtils.isEmpty(string)) {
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
            String I = StringUtils.getWifiIpAddress();
            if (!StringUtils.isEmpty(I)) {
                ElveRioPlayerApplication.localIpAddress = I;
                ElveRioPlayerApplication.remoteSlot = Integer.parseInt(I.substring(I.lastIndexOf(46) + 1)) + 1;
            } else {
                ElveRioPlayerApplication.localIpAddress = StringUtils.getFallbackAddress();
            }
        } catch (Exception e) {
            ElveRioPlayerApplication.remoteSlot = 0;
            e.printStackTrace();
        }
        try {
            this.fileCache = new PlayerLock();
        } catch (IOException unused2) {
        }
        try {
            this.dataSource = new ItemLoadTask();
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
        if (PlayQueue.getInstance().size() > 0) {
            this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(142), 3000L);
        } else if (!ElveRioPlayerApplication.useElveRioFolder && !ElveRioPlayerApplication.useAppFolder) {
            // Before startup stage 1, with saved play state, the queue is restored after
            // queueStartDelay; retryCount records that attempt.
            if (ElveRioPlayerApplication.startupStage < 1 && PlayState.getInstance().count() > 0) {
                this.retryCount++;
                this.progressBar.setVisibility(View.VISIBLE);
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
                this.progressBar.setVisibility(View.VISIBLE);
                PlayerPanel playerPanel3 = this.display;
                if (playerPanel3 != null) {
                    playerPanel3.showLoading();
                }
                this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(121), 3000L);
            }
        } else if (ElveRioPlayerApplication.startupStage < 1 && PlayState.getInstance().count() > 0) {
            if (JNI.getInstance().ff82() > 0 && this.playRandom) {
                this.retryCount++;
            }
            this.progressBar.setVisibility(View.VISIBLE);
            this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(118), ElveRioPlayerApplication.queueStartDelay);
        } else if (ElveRioPlayerApplication.startupStage < 2 && JNI.getInstance().ff82() > 0 && this.playRandom) {
            this.progressBar.setVisibility(View.VISIBLE);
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
        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(2004), ElveRioPlayerApplication.qrLogoDelay);
        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(2005), ElveRioPlayerApplication.extraImageDelay);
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
        StringUtils.putInt(ElveRioPlayerApplication.getInstance(), "key_volume", ElveRioPlayerApplication.savedVolume);
        PlayerPanel playerPanel = this.display;
        if (playerPanel != null) {
            playerPanel.pause();
        }
        SessionManager.getInstance().release();
        this.audioManager.setStreamVolume(3, ElveRioPlayerApplication.savedVolume, 0);
        // The hotspot is turned off only if this app started it in hotspot network mode.
        if (ElveRioPlayerApplication.networkMode == 1 && ElveRioPlayerApplication.preferencesLoaded) {
            checkHotspotState();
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
            songDownloadTask.onCancel();
            this.backgroundTask = null;
        }
        PrefetchTask prefetchTask = this.itemLoadTask;
        if (prefetchTask != null) {
            prefetchTask.cancel();
            this.itemLoadTask = null;
        }
        WatchPageTask watchPageTask = this.pageTask;
        if (watchPageTask != null) {
            watchPageTask.cancel();
            this.pageTask = null;
        }
        MediaDownloadTask mediaDownloadTask = this.downloadTask2;
        if (mediaDownloadTask != null) {
            mediaDownloadTask.cancel();
            this.downloadTask2 = null;
        }
        ClientConnection connection = ElveRioPlayerApplication.activeConnection;
        if (connection != null) {
            connection.close();
        }
        this.fileCache.close();
        this.dataSource.close();
        CacheStore.getInstance().clear();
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
        String L = StringUtils.getIpAddress();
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
        this.timeLabel.setText(String.format("%s | %s", StringUtils.formatTime(i * 1000), StringUtils.formatTime(seekBar.getMax() * 1000)));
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
        SongItem f = PlayQueue.getInstance().getCurrent();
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
            StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017557), 1);
        } else if (i == 10001) {
            StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017564), 1);
        } else if (i != 10003) {
            if (i != 10004) {
                switch (i) {
                    case 10005:
                        // 10005 shows a different message while either loader is still active, and
                        // names the song only when neither is.
                        MediaLoader mediaLoader = this.audioDecoder;
                        if (mediaLoader != null && mediaLoader.isActive()) {
                            StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017568), 1);
                            break;
                        } else {
                            MediaLoader mediaLoader2 = this.audioStream2;
                            if (mediaLoader2 != null && mediaLoader2.isActive()) {
                                StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017568), 1);
                                break;
                            } else {
                                StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017567) + " " + str, 1);
                                break;
                            }
                        }
                    case 10006:
                        StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017566) + " " + str, 1);
                        break;
                    case 10007:
                        StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017559) + " " + str, 1);
                        break;
                    case 10008:
                        StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017561) + " " + str, 1);
                        break;
                    case 10009:
                        StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017560) + " " + str, 1);
                        break;
                    default:
                        StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017558), 1);
                        break;
                }
            } else {
                // Errors 10003 and 10004 also turn random play off, so no next random song is
                // started.
                this.playRandom = false;
                StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017565), 1);
            }
        } else {
            this.playRandom = false;
            StringUtils.showToast(ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString(2132017361), 1);
        }
        // Every pending timer, loader and tracker is cancelled and its field cleared, so later
        // null checks see none in flight.
        PlaybackTimer playbackTimer = this.activeStream;
        if (playbackTimer != null) {
            playbackTimer.cancel();
            this.activeStream = null;
        }
        QueueRefresher queueRefresher = this.deviceInfo;
        if (queueRefresher != null) {
            queueRefresher.cancel();
            this.deviceInfo = null;
        }
        FileRangeServer timeoutTask = this.primaryChannel;
        if (timeoutTask != null) {
            timeoutTask.cancel();
            this.primaryChannel = null;
        }
        FileRangeServer timeoutTask2 = this.audioStream;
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
        ProgressTracker tracker = this.downloadTask;
        if (tracker != null) {
            tracker.cancel();
            this.downloadTask = null;
        }
        ProgressTracker tracker2 = this.progressTrackerB;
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
        this.progressBar.setVisibility(View.INVISIBLE);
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
    private SharedPreferences prefs;

    @Override public void afterTextChanged(Editable s) {
    }

    @Override public void beforeTextChanged(CharSequence arg0, int start, int before, int arg3) {
    }

    /**
     * The first text change after setup is skipped and only sets initialized. Searches are ignored
     * while connectionOpen is set.
     */
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (connectionOpen || messageHandler == null)
            return;
        if (initialized) {
            if (searchInput2.getText().length()>0) {
                String query = searchInput2.getText().toString();
                Thread t = new Thread(new Runnable() {
                    @Override public void run() {
                        // searchLock makes one search finish before the next starts. Results are
                        // shown only when non-empty, so a query with no matches leaves the
                        // previous list on screen.
                        synchronized (searchLock) {
                            searchResults = SongSearcher.getInstance().search(query);
                            runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    if (searchResults != null && searchResults.size() > 0) {
                                        resultsAdapter.setSongs(searchResults);
                                        resultsAdapter.notifyChanged();
                                        layoutManager.scrollToPositionWithOffset(0,0);
                                    }
                                }
                            });
                        }
                    }
                });
                t.start();
            } else {
                // An empty query restores the full song list.
                if (!connectionOpen) {
                    resultsAdapter.setSongs(SongSearcher.getInstance().getAll());
                    resultsAdapter.notifyChanged();
                    layoutManager.scrollToPositionWithOffset(0,0);
                }
            }
        } else {
            initialized = true;
        }
    }

    @Override public boolean onTouch(View v, MotionEvent e) {
        refreshVideoLayout();
        hideInfoPanels();
        // Returning false lets the touched view still handle the event after the panels are
        // hidden.
        return false;
    }

    /**
     * Adapter positions are offset by one from queue indexes because queue index 0 is the current
     * song. refreshQueueCount lists only indexes 1 and above.
     */
    public void queueItemPlayNext(int pos) {
        if (pos>0) {
            PlayQueue.getInstance().insertNext(pos + 1);
            pausePlayer();
        }
    }

    public void moveQueueItemUp(int pos) {
        if (pos>0) {
            PlayQueue.getInstance().move(pos + 1, pos);
            pausePlayer();
        }
    }

    // resolves the song's file path and queues the song when its file is reachable
    public void addTrackToQueue(int id) {
        // The native lookup returns the stored path for this id. Network paths are queued without
        // checking, and every other path is first moved under songRootPath and then must exist as a
        // file.
        String path = JNI.getInstance().ff74(id);
        boolean tryAddToQueue = true;
        if (path.startsWith("smb") || path.startsWith("http")) {
            tryAddToQueue = true;
        } else {
            int index;
            // A leading '#' stands for songRootPath. Otherwise everything up to and including
            // "/elverio/" is dropped. The 14 is that marker's length, so
            // "/x/elverio/a.mp4" becomes songRootPath + "a.mp4".
            if (ElveRioPlayerApplication.useElveRioFolder) {
                if (path.charAt(0) == '#')
                      path = ElveRioPlayerApplication.songRootPath + path.substring(1);
                else {
                    index = path.indexOf("/elverio/");
                    path = ElveRioPlayerApplication.songRootPath + path.substring(index+14);
                }
            }
            // Each offset below is the length of the marker it follows: "/SKPLAYER/" is 10,
            // "/KaraokeAndroid4K/" is 18 and "/KaraokeAndroid/" is 16. The 4K marker is tested
            // before the shorter one because the shorter one is not a substring of it.
            if (ElveRioPlayerApplication.useAppFolder && !path.startsWith("http")) {
                if (path.charAt(0) == '#')
                    path = ElveRioPlayerApplication.songRootPath + path.substring(1);
                else if (path.contains("/SKPLAYER/")) {
                    index = path.indexOf("/SKPLAYER/");
                    path = ElveRioPlayerApplication.songRootPath + path.substring(index + 10);
                } else if (path.contains("KaraokeAndroid4K")) {
                    index = path.indexOf("/KaraokeAndroid4K/");
                    path = ElveRioPlayerApplication.songRootPath + path.substring(index+18);
                } else {
                    index = path.indexOf("/KaraokeAndroid/");
                    path = ElveRioPlayerApplication.songRootPath + path.substring(index+16);
                }
            }
           // When both path flags are off, a local path is checked exactly as the native lookup
           // returned it.
           tryAddToQueue = (new File(path)).exists();
        }
        if (tryAddToQueue) {
            SongItem song = new SongItem();
            song.id = id;
            song.title = JNI.getInstance().ff69(id);
            song.artist = JNI.getInstance().ff70(id);

            PlayQueue.getInstance().add(song);
            if (instrumentalOn) {
                isRepeating = false;
            }
            // A size of 1 means the queue was empty before this add, so the new song becomes
            // current and starts playing at once.
            if (PlayQueue.getInstance().size() == 1) {
                playSong(song);
            }

            pausePlayer();
        } else {
            // A song whose file is missing is not queued, and only karaokeMode changes.
            karaokeMode = false;
        }
    }

    public void removeQueueItem(int pos) {
        if (PlayQueue.getInstance().size()>1) {
            // The adapter holds size-1 entries, so valid positions run from 0 to size-2. The
            // current song at queue index 0 can never be removed from here.
            if (pos>=0 && pos<PlayQueue.getInstance().size()-1) {
                PlayQueue.getInstance().remove(pos + 1);
                pausePlayer();
            }
        }
    }

    public void seekDelayed(int progress) {
        final int time = progress;

        boolean canSeek = false;

        // While message 141 is pending, seek requests are dropped. After an accepted request the
        // timer is restarted, so at most one seek goes through per second.
        if (!messageHandler.hasMessages(141)) {
            SongItem si = PlayQueue.getInstance().current();

            if (si != null) {
                // Cached songs can always seek. Remote and local songs with a loaded stream ask it
                // whether the target is reachable, and only once the player reports a positive
                // position.
                if (si.isCached)
                    canSeek = true;
                else if (si.isRemote)
                    if (this.audioStream2 != null) {
                        int largeDuration = playerController.getCurrentPosition();
                        if (largeDuration > 0)
                            canSeek = this.audioStream2.checkSeek(time, largeDuration);
                    } else canSeek = true;
                else if (si.isLocalMedia)
                    if (this.audioStream2 != null) {
                        int largeDuration = playerController.getCurrentPosition();
                        if (largeDuration > 0)
                            canSeek = this.audioStream2.checkSeek(time, largeDuration);
                    } else {
                        // A local song with no stream can seek only when the native lookup finds
                        // it under mediaRootDir or the download manager already holds it.
                        if (JNI.getInstance().ff181(si.filePath, ElveRioPlayerApplication.mediaRootDir) >= 0 ||
                                DownloadManager.getInstance().isDownloaded(si.filePath))
                            canSeek = true;
                    }
            }
            if (canSeek)
                playerController.seekTo(time);
            // reset debounce timer on new seek request
            messageHandler.removeMessages(141);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(141),1000);
        }
    }

    @Override public void surfaceChanged(SurfaceHolder sh, int pixelFormat, int width, int height) {

    }

    @Override public void surfaceCreated(SurfaceHolder sh) {
        sh.setFormat(PixelFormat.RGB_565);
        // The buffer size is fixed before the decoder is given the surface, so frames are decoded
        // at surfaceWidth by videoHeight.
        sh.setFixedSize(surfaceWidth, videoHeight);
        if (renderThread != null) {
            renderThread.startDecoder(videoSurface.getHolder().getSurface());
            renderThread.start();
        }
    }

    @Override public void surfaceDestroyed(SurfaceHolder sh) {
    }

    public void toggleKaraokeMusic() {
        int mode;
        boolean handleUI = false;

        SongItem si = PlayQueue.getInstance().current();
        // Only ids below 1000000 can switch between karaoke and music. The pending message 123
        // blocks a second toggle for one second.
        if (si != null && si.id < 1000000) {
            // a toggle is still pending
            if (messageHandler.hasMessages(123))
                return;
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(123), 1000);
            if (dirty) {
                mode = JNI.getInstance().ff09();
                if (mode == 2) {
                    handleUI = true;
                    if (ElveRioPlayerApplication.musicMode == 0)
                        ElveRioPlayerApplication.musicMode = 1;
                    else ElveRioPlayerApplication.musicMode = 0;
                    // The values passed down are the inverse of musicMode: music mode 1 sends 0
                    // and karaoke mode 0 sends 1.
                    JNI.getInstance().ff08(ElveRioPlayerApplication.musicMode == 1 ? 0 : 1);
                    playerController.setVocalMode(ElveRioPlayerApplication.musicMode == 1 ? 0 : 1);
                }
            } else {
                // Without the native mode path, switching needs at least two audio tracks.
                // Otherwise musicMode is left unchanged.
                if (playerController.getTrackCount() > 1) {
                    handleUI = true;

                    if (ElveRioPlayerApplication.musicMode == 0)
                        ElveRioPlayerApplication.musicMode = 1;
                    else ElveRioPlayerApplication.musicMode = 0;

                    playerController.setAudioMode(ElveRioPlayerApplication.musicMode == 1 ? 0 : 1);
                }
            }

            if (handleUI) {
                if (ElveRioPlayerApplication.musicMode == 0) {
                    if (display != null)
                        display.setLabel("KARAOKE");
                    showShortMessage("KARAOKE");
                } else {
                    if (display != null)
                        display.setLabel("MUSIC");
                    showShortMessage("MUSIC");
                }
            }
        }
        // This runs on every call, even when nothing was toggled or there is no current song.
        setSpeedStep((byte) ElveRioPlayerApplication.musicMode);
    }

    // background task to load media files for playback

    public class AudioLoadTask extends AsyncTask<String,String,Boolean> {

        private String filePath;
        private String title;
        private String artist;
        private int songId;
        private int generation;

        /**
         * Runs off the UI thread, reading only fields that onPreExecute captured on the UI thread.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            boolean isConnected = false;

            if (StringUtils.isEmpty(filePath))
                return false;

            AudioDownloader audioSource = new AudioDownloader(params[0], filePath, title, artist, ElveRioPlayerApplication.audioCacheDir, ".webm");
            isConnected = audioSource.fetch();

            // The previous loader is released before the new one is built, so on failure
            // audioStream2 stays null.
            if (audioStream2 != null) {
                audioStream2.release();
                // old reference is gone now
                audioStream2 = null;
            }

            if (isConnected)
                try {
                    audioStream2 = new MediaLoader(audioSource, StringUtils.toUrl(params[0]), 8192, "audio/opus");
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            return false;
        }

        protected void onPostExecute(Boolean isLoaded) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122),3000);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124),3000);
            // don't initialize players if the session has changed
            SongItem si = PlayQueue.getInstance().current();
            // The result is applied only when this task's song is still current and
            // requestGeneration has not moved on. A stale result is dropped without an error.
            if (fetchInProgress && si != null && songId == si.id && generation == requestGeneration) {
                if (isLoaded && (audioStream2 != null)) {
                    try {
                        String aPath = audioStream2.resolvePath(filePath + ".webm");
                        playerController.setAudioPath(aPath);
                        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103,1,0),5000);
                    } catch (Exception ex) {
                        onError(10009);
                    }
                } else onError(10009);
            }
            // This is cleared on every path, including stale and failed loads.
            fetchInProgress = false;
        }

        protected void onPreExecute() {
            SongItem si = PlayQueue.getInstance().current();
            if (si != null) {
                filePath = si.filePath;
                title = si.title;
                artist = si.artist;
                songId = si.id;
            }
            else songId = -1;
            // this is the session index
            generation = requestGeneration;
            fetchInProgress = true;
        }
    }

    public void updateCoverArt() {
        divider.setVisibility(View.INVISIBLE);
        SongItem si = PlayQueue.getInstance().current();
        if (si != null) {
            if (si.id < 1000000) {
                byte[] imageBytes;
                // The native cover read is made under PlayerLock.lock. The decode and view update
                // happen outside the lock.
                synchronized (PlayerLock.lock) {
                    imageBytes = JNI.getInstance().ff94(si.id, ElveRioPlayerApplication.coverSize);
                }
                if (imageBytes != null) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // RGB_565 uses half the memory of the default ARGB_8888 decode and drops
                    // alpha.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, opts);
                    thumbnailView.setImageBitmap(bitmap);
                } else {
                    thumbnailView.setImageBitmap(ElveRioPlayerApplication.defaultCover);
                }
            } else {
                // The prefix check ignores case. A non-native song without a coverUrl keeps
                // whatever image was shown before.
                if (si.title.toLowerCase().startsWith("[soundcloud]"))
                    thumbnailView.setImageBitmap(ElveRioPlayerApplication.soundcloudCover);
                else if (si.title.toLowerCase().startsWith("[mixcloud]"))
                    thumbnailView.setImageBitmap(ElveRioPlayerApplication.mixcloudIconBitmap);
                else {
                    if (!StringUtils.isEmpty(si.coverUrl)) {
                        thumbnailView.load(si.coverUrl, true, true);
                    }
                }
            }
        } else {
            thumbnailView.setImageBitmap(ElveRioPlayerApplication.defaultCover);
        }
    }

    public void refreshPlayerViews() {
    }

    // loads separate audio and video streams for the current song
    public class AvLoadTask extends AsyncTask<String,String,Boolean> {

        private String filePath;
        private String title;
        private String artist;
        private int songId;
        private int generation;

        @Override
        protected Boolean doInBackground(String... params) {
            if (StringUtils.isEmpty(filePath))
                return false;

            // params[1] is the audio source and params[0] the video source.
            FileDownloader as1 = new FileDownloader(params[1], filePath, title, artist, ElveRioPlayerApplication.tempAudioDir, ".webm");
            boolean isConnected1 = as1.fetch();

            // Both old loaders are released even when a fetch fails, so a failed load leaves
            // neither stream set.
            if (audioStream2 != null) {
                audioStream2.release();
                // old reference is gone now
                audioStream2 = null;
            }

            FileDownloader as2 = new FileDownloader(params[0], filePath,title, artist, ElveRioPlayerApplication.tempVideoDir, ".mp4");
            boolean isConnected2 = as2.fetch();

            if (audioDecoder != null) {
                audioDecoder.release();
                // old reference is gone now
                audioDecoder = null;
            }

            if (isConnected1 && isConnected2)
                try {
                    audioStream2 = new MediaLoader(as1, StringUtils.toUrl(params[1]), 8192, "audio/opus");
                    audioDecoder = new MediaLoader(as2, StringUtils.toUrl(params[0]), 8192, "video/mp4");
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            return false;
        }

        protected void onPostExecute(Boolean isLoaded) {
            if (messageHandler != null) {
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122),3000);
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124),3000);
            }
            // don't initialize players if the session has changed
            SongItem si = PlayQueue.getInstance().current();
            if (fetchInProgress && si != null && songId == si.id && generation == requestGeneration) {
                if (isLoaded && audioStream2 != null && audioDecoder != null) {
                    try {
                        String vPath = audioDecoder.resolvePath(filePath + ".mp4");
                        String aPath = audioStream2.resolvePath(filePath + ".webm");
                        progressBar.setVisibility(View.INVISIBLE);
                        playerController.setMediaSources(vPath, aPath, false);
                        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103,1,0),5000);
                    } catch (Exception ex) {
                        onError(10005);
                    }
                } else onError(10005);
            }
            fetchInProgress = false;
        }

        protected void onPreExecute() {
            SongItem si = PlayQueue.getInstance().current();
            if (si != null) {
                filePath = si.filePath;
                title = si.title;
                artist = si.artist;
                songId = si.id;
            }
            else songId = -1;
            // this is the session index
            generation = requestGeneration;
            fetchInProgress = true;
        }
    }

    public void updateModeButton() {
        if (ElveRioPlayerApplication.displayMode==3) {
            addButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_action_add), null, null);
            addButton.setText(2132017214);
        } else {
            addButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_action_add_queue), null, null);
            addButton.setText(2132017215);
        }
    }

    public void refreshQueueCount() {
        List items = PlayQueue.getInstance().getItems();
        SongItem[] songs;
        
        // Queue index 0 is the current song and is left out. For example, 4 queued items give an
        // adapter of 3 and show "(3)".
        if (items.size()>1) {
            songs = new SongItem[items.size() - 1];
            for (int i = 1; i < items.size(); i++)
                songs[i-1] = (SongItem)items.get(i);
            queueAdapter.setItems(songs);

        } else queueAdapter.setItems(null);
        statusText.setText(getString(R.string.queued)+" ("+String.valueOf(queueAdapter.getCount())+")");
    }

    /** The queue changed: its list is shown again. */
    private void pausePlayer() {
        refreshQueueCount();
    }

    /** A touch outside the floating panels closes them. */
    private void closePopups() {
        hideInfoPanels();
    }

    /**
     * Any touch or key counts as activity: fullscreen video goes back to the thumbnail area, and
     * the idle timer that brings it back (message 137) starts again. A timeout under ten seconds
     * keeps the timer off.
     */
    private void refreshVideoLayout() {
        if (fullscreen) {
            fullscreen = false;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbnailView.getWidth(), thumbnailView.getHeight());
            params.addRule(11);
            videoSurface.setLayoutParams(params);
            videoSurface.getHolder().setFixedSize(surfaceWidth, videoHeight);
            surfaceContainer.setVisibility(View.GONE);
        }
        if (ElveRioPlayerApplication.idleTimeoutMs >= 10000) {
            messageHandler.removeMessages(137);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(137), ElveRioPlayerApplication.idleTimeoutMs);
        }
    }

    /**
     * A remote's "random ..." command: mode 1 plays any song, 2 a folder, 3 a title and 4 a
     * singer. The choice is kept as onCreate reads it at the next start.
     */
    private void setRandomPlay(boolean on, int mode, String keyword) {
        this.playRandom = on;
        this.randomMode = mode;
        StringUtils.putInt(ElveRioPlayerApplication.getInstance(), "key_play_random", mode);
        StringUtils.putString(ElveRioPlayerApplication.getInstance(), "key_play_random_keyword", keyword);
        if (mode == 2) {
            this.randomKeyword = "/" + keyword + "/";
        } else if (mode > 2) {
            this.randomKeyword = StringUtils.normalizeKeyword(keyword);
        } else {
            this.randomKeyword = "";
        }
        this.preferences.edit().putBoolean("play_random", on).commit();
        if (on) {
            JNI.getInstance().ff63(this.randomMode, this.randomKeyword);
        }
    }

    /** A library song, by its index, reserved by a guest or a remote. */
    private void enqueueSongById(int id, boolean first, boolean unused) {
        SongItem song = new SongItem();
        song.id = id;
        song.title = JNI.getInstance().ff69(id);
        song.artist = JNI.getInstance().ff70(id);
        reserveSong(song, first);
    }

    /** A song from outside the library (online or a remote's) gets a new id from 1000000 up. */
    private void enqueueSong(SongItem song, boolean first, boolean unused) {
        song.id = maxVolumeLimit++;
        reserveSong(song, first);
    }

    private void enqueueSongItem(SongItem song, boolean first, boolean unused) {
        enqueueSong(song, first, unused);
    }

    /**
     * first puts the song ahead of the other waiting songs. A song that finds the queue empty
     * starts at once, as message 142 starts the queue's head; a random song that plays gives way
     * to it.
     */
    private void reserveSong(SongItem song, boolean first) {
        messageHandler.removeMessages(122);
        messageHandler.removeMessages(123);
        messageHandler.removeMessages(124);
        PlayQueue.getInstance().add(song);
        if (first && !ElveRioPlayerApplication.priorityDisabled && PlayQueue.getInstance().size() > 2) {
            PlayQueue.getInstance().insertNext(PlayQueue.getInstance().size() - 1);
        }
        if (PlayQueue.getInstance().size() == 1) {
            messageHandler.removeMessages(2003);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122), 3000L);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124), 3000L);
            if (isRepeating) {
                instrumentalOn = false;
            }
            karaokeMode = false;
            releasePlayback();
            playSong(song);
        } else if (karaokeMode) {
            karaokeMode = false;
            stopPlayback();
        }
        refreshQueueCount();
    }

    /** The queue's current song from its start; with nothing queued, random play goes on. */
    private void playCurrentSong() {
        SongItem song = PlayQueue.getInstance().current();
        if (song != null) {
            releasePlayback();
            playSong(song);
        } else {
            playNextTrack();
        }
    }

    /**
     * Starts a song. A library song is opened by its stored path: a share's .skp is copied by
     * SongDownloadTask and any other share file is read by RemoteFileOpenTask, a web .av1 is
     * fetched by VideoDownloadTask, and a file is played as it is. A song from outside the
     * library is resolved by its key: a YouTube video or audio through its formats, a Mixcloud
     * song through LyricsService and any other through LyricsApi. Each new start makes the
     * answers of older requests stale.
     */
    private void playSong(SongItem song) {
        if (song == null) {
            return;
        }
        requestGeneration++;
        elapsedSeconds++;
        artistSeq++;
        ElveRioPlayerApplication.playerState = 3;
        progressBar.setVisibility(View.VISIBLE);
        updateCoverArt();
        if (song.id < 1000000) {
            String path = JNI.getInstance().ff74(song.id);
            if (path.startsWith("smb")) {
                if (path.endsWith(".skp")) {
                    backgroundTask = new SongDownloadTask();
                    backgroundTask.execute(song.id);
                } else {
                    new RemoteFileOpenTask().execute(song.id);
                }
                return;
            }
            if (path.startsWith("http")) {
                if (path.endsWith(".av1")) {
                    new VideoDownloadTask().execute(path);
                } else {
                    openAv1Pair(path);
                }
                return;
            }
            // A '#' stands for the library root; otherwise the part up to the library folder is
            // replaced by it, as addTrackToQueue does.
            if (ElveRioPlayerApplication.useElveRioFolder || ElveRioPlayerApplication.useAppFolder) {
                if (path.charAt(0) == '#') {
                    path = ElveRioPlayerApplication.songRootPath + path.substring(1);
                } else if (ElveRioPlayerApplication.useElveRioFolder && path.contains("/elverio/")) {
                    path = ElveRioPlayerApplication.songRootPath + path.substring(path.indexOf("/elverio/") + 9);
                } else if (path.contains("/SKPLAYER/")) {
                    path = ElveRioPlayerApplication.songRootPath + path.substring(path.indexOf("/SKPLAYER/") + 10);
                } else if (path.contains("/KaraokeAndroid4K/")) {
                    path = ElveRioPlayerApplication.songRootPath + path.substring(path.indexOf("/KaraokeAndroid4K/") + 18);
                } else if (path.contains("/KaraokeAndroid/")) {
                    path = ElveRioPlayerApplication.songRootPath + path.substring(path.indexOf("/KaraokeAndroid/") + 16);
                }
            }
            playFile(path);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000L);
            return;
        }
        // skipped marks a YouTube video result, loaded a YouTube nonstop (audio) result.
        if (song.skipped) {
            new StreamInfoLoader().execute(song.key);
        } else if (song.loaded) {
            new SubtitleLookupTask().execute(song.key);
        } else if (song.title != null && song.title.toLowerCase().startsWith("[mixcloud]")) {
            new CueLyricsTask().execute(song.key);
        } else {
            new AudioStreamTask().execute(song.key);
        }
    }

    /** Tells the remotes whether the song now plays as karaoke (0) or with its vocals (1). */
    private void setSpeedStep(byte mode) {
        if (playbackController != null) {
            playbackController.sendAudioChannel(mode);
        }
    }

    /**
     * The pause that stopPlayback(false) resumes from (playerState 4): the player and the video
     * thread stop where they are; the time is kept for stopPlayback's 3-minute rule.
     */
    private void pausePlayback(boolean releaseSurface) {
        lastActionTime = System.currentTimeMillis();
        ElveRioPlayerApplication.playerState = 4;
        playerController.pause(releaseSurface);
        if (dirty) {
            if (renderThread != null) {
                renderThread.pauseDecoding();
            }
            JNI.getInstance().ff04(false);
        }
        if (playbackController != null) playbackController.setPlaying(false);
        updateModeButton();
    }

    /**
     * The player has the song open: the loading bar goes, the native side is brought in step with
     * the player when it plays along (message 119), the volume comes up again (message 127) and
     * the progress updates (message 52) start.
     */
    @Override
    public void onReady() {
        progressBar.setVisibility(View.INVISIBLE);
        if (dirty) {
            messageHandler.removeMessages(119);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(119), 100L);
        }
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(127, 0, 0), 100L);
        messageHandler.removeMessages(52);
        messageHandler.obtainMessage(52).sendToTarget();
    }

    /**
     * The song has played to its end (from the player, or from the video thread as message
     * 133): with scoring on the score is shown first and its count-down (message 102) moves on;
     * otherwise the next song starts.
     */
    @Override
    public void onComplete() {
        if (ElveRioPlayerApplication.scoringEnabled) {
            showScore();
        } else {
            stopPlayback();
        }
    }

    /**
     * Loads the video file only, for songs played without a separate audio stream.
     */
    public class VideoLoadTask extends AsyncTask<String,String,Boolean> {

        private String filePath;
        private String title;
        private String artist;
        private int songId;
        private int generation;


        @Override
        protected Boolean doInBackground(String... params) {
            if (StringUtils.isEmpty(filePath))
                return false;

            FileDownloader as2 = new FileDownloader(params[0], filePath,title, artist, ElveRioPlayerApplication.tempVideoDir, ".mp4");
            boolean isConnected2 = as2.fetch();

            if (audioDecoder != null) {
                audioDecoder.release();

                // old reference is gone now
                audioDecoder = null;
            }

            if (isConnected2)
                try {
                    audioDecoder = new MediaLoader(as2, StringUtils.toUrl(params[0]), 8192, "video/mp4");
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            return false;
        }

        protected void onPostExecute(Boolean isLoaded) {
            if (messageHandler != null) {
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122),3000);
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124),3000);
            }
            // don't initialize players if the session has changed
            SongItem si = PlayQueue.getInstance().current();
            if (fetchInProgress&&si!=null&&songId==si.id&&generation==requestGeneration)
            {
                if (isLoaded && (audioDecoder != null))
                {
                    try {
                        String vPath = audioDecoder.resolvePath(filePath + ".mp4");
                        // video-only playback: no separate audio path
                        playerController.setMediaSources(vPath, "", false);
                        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103,1,0),5000);
                    } catch (Exception ex) {
                        onError(10005);
                    }

                } else
                    onError(10005);
            }
            fetchInProgress = false;
        }

        protected void onPreExecute() {
            SongItem si = PlayQueue.getInstance().current();
            if (si != null) {
                filePath = si.filePath;
                title = si.title;
                artist = si.artist;
                songId = si.id;
            }
            else songId = -1;
            // this is the session index
            generation = requestGeneration;
            fetchInProgress = true;
        }

    }

    private boolean emptyMode;

    private SharedPreferences _preferences;

    // Rows for Music Pro songs.
    public class LocalListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return favoriteList != null ? favoriteList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return favoriteList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return favoriteList.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder = null;
            if (rowView == null) {
                if (ElveRioPlayerApplication.largeScreen) {
                    rowView = getLayoutInflater().inflate(2131624129, null);
                } else {
                    rowView = getLayoutInflater().inflate(2131624128, null);
                }
                holder = new ViewHolder();
                holder.thumbnail = (ThumbnailView) rowView.findViewById(R.id.album_cover);
                holder.title = (TextView) rowView.findViewById(R.id.label_primary);
                holder.subtitle = (TextView) rowView.findViewById(2131427855);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            SongItem item = favoriteList.get(position);
            // The "HIDE" marker in thumbnailUrl keeps a row's space but makes it invisible; 4 and
            // 0 are INVISIBLE and VISIBLE. A recycled row that was hidden has to be made visible
            // again. A null thumbnailUrl would throw here.
            if (item.thumbnailUrl.equals("HIDE")) {
                rowView.setVisibility(View.INVISIBLE);
            } else {
                if (rowView.getVisibility() == 4) {
                    rowView.setVisibility(View.VISIBLE);
                }
                // Id -2 always gets the second colour. Any other item gets the first colour when
                // its key is empty or not among the downloaded Music Pro items.
                if (item.id != -2 && (StringUtils.isEmpty(item.key) || !DownloadManager.getInstance().containsMusicPro(item.key))) {
                    holder.title.setTextColor(ContextCompat.getColor(SpeakerActivity.this, 2131100519));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(SpeakerActivity.this, 2131099704));
                }
                String titleText = item.title;
                if (titleText != null) {
                    holder.title.setText(titleText.replace("[Music Pro] ", "").toUpperCase());
                }
                String subtitleText = item.subtitle;
                if (subtitleText != null) {
                    holder.subtitle.setText(subtitleText);
                }
                // Only the first nine positions look in the per-position prefetch cache. Later
                // rows go straight to the URL cache and fall back to an asynchronous load.
                if (position < 9) {
                    Bitmap cached = DownloadQueue.getInstance().musicProThumbnail(position);
                    if (cached != null) {
                        holder.thumbnail.setImageBitmap(cached);
                    } else if (!StringUtils.isEmpty(item.thumbnailUrl)) {
                        Bitmap urlThumbnail = DownloadQueue.getInstance().thumbnailForUrl(item.thumbnailUrl);
                        if (urlThumbnail != null) {
                            holder.thumbnail.setImageBitmap(urlThumbnail);
                        } else {
                            holder.thumbnail.loadImage(item.thumbnailUrl, true, true);
                        }
                    }
                } else if (!StringUtils.isEmpty(item.thumbnailUrl)) {
                    Bitmap urlThumbnail = DownloadQueue.getInstance().thumbnailForUrl(item.thumbnailUrl);
                    if (urlThumbnail != null) {
                        holder.thumbnail.setImageBitmap(urlThumbnail);
                    } else {
                        holder.thumbnail.loadImage(item.thumbnailUrl, true, true);
                    }
                }
            }
            return rowView;
        }

        private class ViewHolder {
            public ThumbnailView thumbnail;
            public TextView title;
            public TextView subtitle;
        }
    }

    // Rows for the songs reported by the native library, at most 50.
    public class LibraryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // emptyMode shows one hidden placeholder row; otherwise the count from the native
            // library is capped at 50.
            return emptyMode ? 1 : Math.min(JNI.getInstance().ff81(), 50);
        }

        @Override
        public Object getItem(int position) {
            // Items have no object form; callers must go through getItemId or the native accessors
            // by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return JNI.getInstance().ff64(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder = null;
            if (rowView == null) {
                if (ElveRioPlayerApplication.largeScreen) {
                    rowView = getLayoutInflater().inflate(2131624153, null);
                } else {
                    rowView = getLayoutInflater().inflate(2131624152, null);
                }
                holder = new ViewHolder();
                holder.thumbnail = (ThumbnailView) rowView.findViewById(R.id.album_cover);
                holder.title = (TextView) rowView.findViewById(R.id.label_primary);
                holder.subtitle = (TextView) rowView.findViewById(R.id.label_secondary);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            if (emptyMode) {
                rowView.setVisibility(View.INVISIBLE);
            } else {
                if (rowView.getVisibility() == 4) {
                    rowView.setVisibility(View.VISIBLE);
                }
                String titleText = JNI.getInstance().ff65(position).toUpperCase();
                String subtitleText = TitleCase.apply(JNI.getInstance().ff66(position))
                        .replace("(Full Hd)", "(Full HD)")
                        .replace("(Dvd)", "(DVD)")
                        .replace("(Midi)", "(MIDI)")
                        .replace("(Mp3)", "(MP3)");
                holder.title.setText(titleText);
                holder.subtitle.setText(subtitleText);
                holder.title.setTextColor(ContextCompat.getColor(SpeakerActivity.this, 2131100519));
                int songId = JNI.getInstance().ff64(position);
                if (position < 9) {
                    Bitmap cached = DownloadQueue.getInstance().libraryThumbnail(position);
                    if (cached != null) {
                        holder.thumbnail.setImageBitmap(cached);
                    } else {
                        holder.thumbnail.setImageBitmap(ElveRioPlayerApplication.defaultThumbnail);
                    }
                } else {
                    // Rows from the tenth on read the thumbnail bytes from the native store while
                    // holding the shared native lock. They are decoded at half size in RGB_565 to
                    // keep row memory low; if there are no bytes, the default image is used.
                    byte[] imageBytes;
                    synchronized (NativeLock.lock) {
                        imageBytes = JNI.getInstance().ff94(songId, ElveRioPlayerApplication.thumbnailSource);
                    }
                    if (imageBytes != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inSampleSize = 2;
                        holder.thumbnail.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options));
                    } else {
                        holder.thumbnail.setImageBitmap(ElveRioPlayerApplication.defaultThumbnail);
                    }
                }
            }
            return rowView;
        }

        private class ViewHolder {
            public ThumbnailView thumbnail;
            public TextView title;
            public TextView subtitle;
        }
    }

    // Rows for SoundCloud tracks.
    public class SoundCloudAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return historyList != null ? historyList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return historyList.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                if (ElveRioPlayerApplication.largeScreen) {
                    rowView = getLayoutInflater().inflate(2131624157, null);
                } else {
                    rowView = getLayoutInflater().inflate(2131624156, null);
                }
            }
            SongItem item = historyList.get(position);
            TextView titleTextView = (TextView) rowView.findViewById(R.id.label_primary);
            TextView subTextView = (TextView) rowView.findViewById(R.id.author);
            // Unlike the other adapters, this one does not reuse a ViewHolder, so it runs
            // findViewById on every bind.
            if (item.id != -2 && (StringUtils.isEmpty(item.key) || !CacheLookup.getInstance().contains(item.key))) {
                titleTextView.setTextColor(ContextCompat.getColor(SpeakerActivity.this, 2131100519));
            } else {
                titleTextView.setTextColor(ContextCompat.getColor(SpeakerActivity.this, 2131099704));
            }
            String titleText = item.title;
            if (titleText != null) {
                titleTextView.setText(titleText.replace("[SoundCloud] ", "").toUpperCase());
            }
            String subtitleText = item.subtitle;
            if (subtitleText != null) {
                subTextView.setText(subtitleText);
            }
            return rowView;
        }
    }

    // Rows for MixCloud entries.
    public class MixCloudAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return artistResults != null ? artistResults.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return artistResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return artistResults.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                if (ElveRioPlayerApplication.largeScreen) {
                    rowView = getLayoutInflater().inflate(2131624157, null);
                } else {
                    rowView = getLayoutInflater().inflate(2131624156, null);
                }
            }
            SongItem item = artistResults.get(position);
            TextView titleTextView = (TextView) rowView.findViewById(R.id.label_primary);
            TextView subLabelTextView = (TextView) rowView.findViewById(R.id.author);
            String titleText = item.title;
            if (titleText != null) {
                titleTextView.setText(titleText.replace("[MixCloud] ", "").toUpperCase());
            }
            String subtitleText = item.subtitle;
            if (subtitleText != null) {
                subLabelTextView.setText(subtitleText);
            }
            return rowView;
        }
    }

    // Rows for YouTube entries; items with a library id take their thumbnail from the native library.
    public class YouTubeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return songList != null ? songList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return songList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return songList.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder = null;
            if (rowView == null) {
                if (ElveRioPlayerApplication.largeScreen) {
                    rowView = getLayoutInflater().inflate(2131624153, null);
                } else {
                    rowView = getLayoutInflater().inflate(2131624152, null);
                }
                holder = new ViewHolder();
                holder.thumbnail = (ThumbnailView) rowView.findViewById(R.id.album_cover);
                holder.title = (TextView) rowView.findViewById(R.id.label_primary);
                holder.subtitle = (TextView) rowView.findViewById(R.id.label_secondary);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            SongItem item = songList.get(position);
            if (item.thumbnailUrl.equals("HIDE")) {
                rowView.setVisibility(View.INVISIBLE);
            } else {
                if (rowView.getVisibility() == 4) {
                    rowView.setVisibility(View.VISIBLE);
                }
                if (item.id != -2 && (StringUtils.isEmpty(item.key) || !DownloadManager.getInstance().containsYouTube(item.key))) {
                    holder.title.setTextColor(ContextCompat.getColor(SpeakerActivity.this, 2131100519));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(SpeakerActivity.this, 2131099704));
                }
                String titleText = item.title;
                if (titleText != null) {
                    holder.title.setText(titleText.replace("[YouTube] ", "").toUpperCase());
                }
                String subtitleText = item.subtitle;
                if (subtitleText != null) {
                    holder.subtitle.setText(TitleCase.apply(subtitleText));
                }

                // Ids from 0 up to, but not including, 1000000 are treated as native library
                // entries, so their thumbnails come from the library store instead of a URL.
                if (item.id >= 0 && item.id < 1000000) {
                    // Library entry: thumbnail from the cache or the native library.
                    if (position < 9) {
                        Bitmap cached = DownloadQueue.getInstance().youTubeThumbnail(position);
                        if (cached != null) {
                            holder.thumbnail.setImageBitmap(cached);
                        } else {
                            holder.thumbnail.setImageBitmap(ElveRioPlayerApplication.defaultThumbnail);
                        }
                    } else {
                        byte[] imageBytes;
                        synchronized (NativeLock.lock) {
                            imageBytes = JNI.getInstance().ff94(item.id, ElveRioPlayerApplication.thumbnailSource);
                        }
                        if (imageBytes != null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            options.inSampleSize = 2;
                            holder.thumbnail.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options));
                        } else {
                            holder.thumbnail.setImageBitmap(ElveRioPlayerApplication.defaultThumbnail);
                        }
                    }
                } else if (position < 9) {
                    // Other entries: cached thumbnail, else the one at the item's URL.
                    Bitmap cached = DownloadQueue.getInstance().youTubeThumbnail(position);
                    if (cached != null) {
                        holder.thumbnail.setImageBitmap(cached);
                    } else if (!StringUtils.isEmpty(item.thumbnailUrl)) {
                        Bitmap urlThumbnail = DownloadQueue.getInstance().thumbnailForUrl(item.thumbnailUrl);
                        if (urlThumbnail != null) {
                            holder.thumbnail.setImageBitmap(urlThumbnail);
                        } else {
                            holder.thumbnail.loadImage(item.thumbnailUrl, true, true);
                        }
                    }
                } else if (!StringUtils.isEmpty(item.thumbnailUrl)) {
                    Bitmap urlThumbnail = DownloadQueue.getInstance().thumbnailForUrl(item.thumbnailUrl);
                    if (urlThumbnail != null) {
                        holder.thumbnail.setImageBitmap(urlThumbnail);
                    } else {
                        holder.thumbnail.loadImage(item.thumbnailUrl, true, true);
                    }
                }
            }
            return rowView;
        }

        private class ViewHolder {
            public ThumbnailView thumbnail;
            public TextView title;
            public TextView subtitle;
        }
    }

    // Decodes the single video track of a file onto a surface.
    public class VideoDecoderThread extends Thread {
        private MediaCodec codec;
        private MediaExtractor extractor;
        private MediaFormat format;
        private final Object codecLock = new Object();
        private boolean running;
        private final Object pauseLock = new Object();
        private String path;
        private boolean endOfStream;
        private boolean stopped;
        private long seekTimeUs;
        private int lookAheadMs;
        private int lookBehindMs;

        /**
         * Opens a file for video decoding. offset and length both 0 means the whole file;
         * otherwise only the byte range starting at offset is read, as when the media sits inside
         * a larger file. Returns true only when the source has exactly one track, whose format is
         * kept for startDecoder; on any failure the extractor is released and left null.
         */
        public boolean open(String source, int offset, int length) {
            path = source;
            endOfStream = false;
            stopped = false;
            seekTimeUs = 0L;
            // Display tolerances in milliseconds against the native playback clock: a frame up to
            // lookBehindMs behind it is still shown, and a frame more than lookAheadMs ahead of it
            // is held back. These two device models get a wider look-behind and a negative
            // look-ahead, so their frames are released before the clock reaches them.
            lookBehindMs = 100;
            lookAheadMs = 100;
            if (DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK-ONE")) {
                lookBehindMs = 400;
                lookAheadMs = -100;
            }
            if (DeviceInfo2.getInstance().model.equalsIgnoreCase("BTE")) {
                lookBehindMs = 250;
                lookAheadMs = -50;
            }
            try {
                extractor = new MediaExtractor();
                if (offset == 0 && length == 0) {
                    extractor.setDataSource(source);
                } else {
                    // The stream is closed once the extractor has been given its descriptor, so
                    // the extractor must not depend on this stream staying open.
                    FileInputStream fileInputStream = new FileInputStream(source);
                    extractor.setDataSource(fileInputStream.getFD(), (long) offset, (long) length);
                    fileInputStream.close();
                }
                // A source with more than one track is rejected rather than searched, because
                // startDecoder always selects track 0.
                if (extractor.getTrackCount() == 1) {
                    format = extractor.getTrackFormat(0);
                    return true;
                }
            } catch (Throwable ignored) {
            }
            // Reached after a failure or a track count other than 1. If the MediaExtractor
            // constructor itself threw, extractor is still null here.
            extractor.release();
            extractor = null;
            return false;
        }

        /**
         * Only clears the flag; the decode loop notices it at the top of its next pass and then
         * waits on pauseLock.
         */
        public void pauseDecoding() {
            running = false;
        }

        public void resumeDecoding() {
            // The flag is set before notify so the woken loop does not see running false and go
            // back to waiting.
            running = true;
            synchronized (pauseLock) {
                pauseLock.notify();
            }
        }

        /**
         * Sets running, stopped and endOfStream and wakes a paused loop before taking codecLock.
         * The loop then ends without posting message 133, and codec and extractor are released
         * only while the loop is not inside its locked section.
         */
        public void release() {
            running = true;
            stopped = true;
            endOfStream = true;
            synchronized (pauseLock) {
                pauseLock.notify();
            }
            synchronized (codecLock) {
                if (codec != null) {
                    try {
                        // stop() may throw when the codec is already in an error or released
                        // state; release() still runs after it.
                        codec.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    codec.release();
                    codec = null;
                }
                if (extractor != null) {
                    extractor.release();
                    extractor = null;
                }
            }
        }

        /**
         * Needs a successful open2 first, since format is read without a null check. Only video
         * MIME types get a decoder. On success running is true, so run() starts decoding at once;
         * on failure codec stays null and run() returns without doing anything.
         */
        public void startDecoder(Surface surface) {
            if (extractor != null) {
                try {
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime.startsWith("video/")) {
                        extractor.selectTrack(0);
                        codec = MediaCodec.createDecoderByType(mime);
                        codec.configure(format, surface, null, 0);
                        codec.start();
                        running = true;
                        refreshPlayerViews();
                    }
                } catch (Throwable ignored) {
                    if (codec != null) {
                        codec.stop();
                        codec.release();
                        codec = null;
                    }
                }
            }
        }

        @Override
        public void run() {
            // Each pass of the loop, under codecLock, feeds at most one input sample and drains at
            // most one output buffer, with a 10 ms (10000 µs) timeout on each dequeue.
            if (codec != null) {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                boolean feedInput = true;
                while (!endOfStream) {
                    // A spurious wakeup or an exception from wait() is not checked again; the loop
                    // just goes on with the current flags.
                    if (!running) {
                        synchronized (pauseLock) {
                            try {
                                pauseLock.wait();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    if (!stopped) {
                        synchronized (codecLock) {
                            // release() has already torn down the codec, so the loop stops.
                            if (codec == null) {
                                break;
                            }
                            if (feedInput) {
                                int dequeueInputBuffer = codec.dequeueInputBuffer(10000);
                                if (dequeueInputBuffer >= 0) {
                                    ByteBuffer inputBuffer = codec.getInputBuffer(dequeueInputBuffer);
                                    int readSampleData = extractor.readSampleData(inputBuffer, 0);
                                    try {
                                        // advance() is called before the sample's timestamp is
                                        // read, so getSampleTime() returns the time of the next
                                        // sample, not the one just read. End of input is signalled
                                        // with flag 4, BUFFER_FLAG_END_OF_STREAM, and after that
                                        // no more input is fed.
                                        if (!extractor.advance() || readSampleData <= 0) {
                                            endOfStream = true;
                                            codec.queueInputBuffer(dequeueInputBuffer, 0, 0, 0, 4);
                                            feedInput = false;
                                        } else {
                                            codec.queueInputBuffer(dequeueInputBuffer, 0, readSampleData, extractor.getSampleTime(), 0);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            }
                            int dequeueOutputBuffer = codec.dequeueOutputBuffer(bufferInfo, 10000);
                            // -3, -2 and -1 are INFO_OUTPUT_BUFFERS_CHANGED,
                            // INFO_OUTPUT_FORMAT_CHANGED and INFO_TRY_AGAIN_LATER. Only a
                            // non-negative index is a real frame.
                            if (dequeueOutputBuffer == -3) {
                                codec.getOutputBuffers();
                            } else if (dequeueOutputBuffer != -2 && dequeueOutputBuffer != -1) {
                                // When hasError is set and no seek target of at least 1 s exists
                                // yet, the target is set to 2 s before the native position,
                                // converted from ms to µs. For example, 15000 gives (15000 - 2000)
                                // * 1000 = 13,000,000 µs.
                                if (hasError && seekTimeUs < 1000000) {
                                    seekTimeUs = (JNI.getInstance().ff12() - 2000) * 1000L;
                                }
                                // A frame is dropped without rendering only when all of these
                                // hold: error mode, input still being fed, a positive target the
                                // frame is still before, and the frame more than lookBehindMs
                                // behind the native clock. Every other frame is shown.
                                if (!hasError || !feedInput || seekTimeUs <= 0 || bufferInfo.presentationTimeUs >= seekTimeUs || endOfStream || (JNI.getInstance().ff11() - lookBehindMs) * 1000L <= bufferInfo.presentationTimeUs) {
                                    // Holds a frame that is ahead of the clock by more than
                                    // lookAheadMs until the clock catches up. The wait polls every
                                    // 100 ms while ff18() is true and every 1 ms otherwise, and
                                    // gives up if interrupted.
                                    while (hasError && bufferInfo.presentationTimeUs > (JNI.getInstance().ff11() + lookAheadMs) * 1000L && feedInput && seekTimeUs > 0 && bufferInfo.presentationTimeUs < seekTimeUs && !endOfStream) {
                                        try {
                                            if (JNI.getInstance().ff18()) {
                                                Thread.sleep(100L);
                                            } else {
                                                Thread.sleep(1L);
                                            }
                                        } catch (InterruptedException e2) {
                                            e2.printStackTrace();
                                            break;
                                        }
                                    }
                                    if (!endOfStream) {
                                        // Passing presentationTimeUs as the render time schedules
                                        // the frame for that timestamp on the surface.
                                        codec.releaseOutputBuffer(dequeueOutputBuffer, bufferInfo.presentationTimeUs);
                                    }
                                } else {
                                    codec.releaseOutputBuffer(dequeueOutputBuffer, false);
                                }
                            }
                            // Flag 4 on the output buffer marks the end of the stream, so the
                            // decoder has nothing more to emit.
                            if ((bufferInfo.flags & 4) != 0) {
                                break;
                            }
                        }
                    }
                }
                // Message 133 is posted only for a natural end or an error exit, not after
                // release().
                if (!stopped) {
                    messageHandler.obtainMessage(133).sendToTarget();
                }
            }
        }
    }

    public class CleanupThread extends Thread {

        public CleanupThread() {
            setPriority(Thread.NORM_PRIORITY);
        }

        public void run() {

            OutputStreamWriter out = new OutputStreamWriter(System.out);
            try {
                out.close();
            } catch (IOException e) {
            }

            LicenseResult license = new LicenseClient().check(DeviceInfo2.getInstance().deviceId);
            // The active code is stored only when it is positive.
            if (license.activeCode > 0) {
                StringUtils.savePreference(ElveRioPlayerApplication.getContext(), "key_active_code", license.activeCode);
            }

            // Any status other than 2 deletes every cached .skk file and notifies the handler with
            // the active code.
            if (license.status != 2) {

                File dir = new File(StringUtils.getStorageDir(ElveRioPlayerApplication.getContext()).getAbsolutePath() + "/com.elverio");
                File[] candidates = dir.listFiles(new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".skk");
                    }
                });

                // listFiles returns null when the directory is missing or unreadable. That case is
                // skipped.
                if (candidates != null && candidates.length > 0) {
                    for (File candidate : candidates) {
                        candidate.delete();
                    }
                }

                if (messageHandler != null) {
                    messageHandler.obtainMessage(109, license.activeCode, 0).sendToTarget();
                }
            }
        }
    }

    public class ThumbnailLoadTask extends AsyncTask<String, Void, Void> {

        protected Void loadThumbnails(String... params) {

            int maxIndex;
            int songId;
            byte[] thumbBytes;

            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            JNI.getInstance().ff62(StringUtils.normalize(params[0]));

            maxIndex = JNI.getInstance().ff81();
            // At most nine results are processed, even when JNI reports more.
            maxIndex = Math.min(maxIndex, 9);

            for (int i = 0; i < maxIndex; i++) {
                songId = JNI.getInstance().ff64(i);
                // Calls to ff94 are serialized on PlayerLock.lock, the same lock used in getView,
                // so the calls never run concurrently.
                synchronized (PlayerLock.lock) {
                    thumbBytes = JNI.getInstance().ff94(songId, ElveRioPlayerApplication.thumbKey);
                }

                // Only non-empty images under 100 KiB (102400 bytes) are queued. Others are
                // skipped.
                if (thumbBytes != null && thumbBytes.length > 0 && thumbBytes.length < 102400) {
                    DownloadQueue.getInstance().enqueue(i, thumbBytes, 2);
                }
            }

            return null;
        }

        protected void showResults(Void unused) {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.INVISIBLE);
            }

            emptyMode = false;

            gridAdapterC.notifyDataSetChanged();

            if (gridView2.getCount() > 0) {
                emptyView.setVisibility(View.INVISIBLE);
                elapsedText.setText("");
            } else if (searchInput2.getText().length() > 3) {
                emptyView.setVisibility(View.VISIBLE);
                elapsedText.setText(getString(R.string.PLAYER_NO_RESULT) + ": \"" + searchInput2.getText().toString() + "\"");
            } else {
                emptyView.setVisibility(View.INVISIBLE);
                elapsedText.setText("");

            }
        }

        @Override
        protected Void doInBackground(String... params) {
            return loadThumbnails(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showResults(result);
        }

        @Override
        protected void onPreExecute() {
            // emptyMode is set and the adapter refreshed before the search starts, and the
            // download queue is stopped so results from the previous search are not delivered.
            loadingView.setVisibility(View.VISIBLE);
            emptyMode = true;
            gridAdapterC.notifyDataSetChanged();

            // Stop download queue
            DownloadQueue.getInstance().stop();
        }
    }

    public class SongDownloadTask extends AsyncTask<Integer, Void, Integer> {

        private String remotePath;
        private com.hierynomus.smbj.share.File remoteFile;
        private boolean cancelled;
        private boolean buffering;
        private boolean complete;

        protected Integer downloadSong(Integer... params) {

            String remoteFilePath;
            int fileSize;
            byte[] buffer;

            long startCursor;
            long offset;
            long fileLength;

            int localSize = 0;
            int intSync;
            int transferredBytes;
            int maxReadSize;
            int hashOffset;
            int headerStart;
            int amuLength;

            String token;
            boolean hasToken;

            buffering = true;
            cancelled = false;
            complete = false;

            // playPosition cycles from 0 to maxProgress. When it wraps to 0, the cache directory
            // is cleared before a new file is written.
            playPosition += 1;
            if (playPosition > maxProgress) {
                playPosition = 0;
                dismissAllCacheDialogs();
            }

            int index = params[0];
            String songPath = JNI.getInstance().ff73(index);
            remotePath = JNI.getInstance().ff74(index);

            // The last four characters of the remote path, taken as its extension, are replaced in
            // songPath by ".ska" to form the cache file name.
            String offlineFileName = songPath.replace(remotePath.substring(remotePath.length() - 4), ".ska");

            deviceName = StringUtils.getStorageDir(ElveRioPlayerApplication.getContext()).getAbsolutePath()
                    + "/com.elverio/temp/" + offlineFileName;

            try {
                DiskShare smbRoot = SmbManager.getInstance().getShare(remotePath);
                remoteFilePath = SmbManager.getSharePath(remotePath);

                if (smbRoot.fileExists(remoteFilePath)) {
                    // These delayed messages are sent before the transfer begins and removed once
                    // it finishes, so they fire only if loading takes longer than 30 seconds.
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122), 30000L);
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124), 30000L);

                    fileLength = smbRoot.getFileInformation(remoteFilePath).getStandardInformation().getEndOfFile();
                    remoteFile = smbRoot.openFile(remoteFilePath, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL,
                            SMB2CreateDisposition.FILE_OPEN, null);

                    File localFile = new File(deviceName);
                    if (localFile.exists()) {
                        localSize = (int) localFile.length();
                    }

                    buffer = new byte[4];
                    // The last four bytes of the remote file hold the size of the trailer block
                    // that sits just before them.
                    remoteFile.read(buffer, fileLength - 4, 0, 4);
                    intSync = StringUtils.bytesToInt(buffer);

                    // The trailer block starts 4 + intSync bytes before the end of the file. For
                    // example, with a 10000-byte file and intSync 96, headerStart is 9900.
                    headerStart = (int) fileLength - (4 + intSync);
                    remoteFile.read(buffer, (headerStart + 8), 0, 4);
                    hashOffset = StringUtils.bytesToInt(buffer);
                    // The value at headerStart + 8 is relative to headerStart, so it is added to
                    // headerStart to give an absolute position in the file.
                    offset = headerStart + hashOffset;

                    remoteFile.read(buffer, (headerStart + 12), 0, 4);
                    // The value at headerStart + 12 is the number of bytes to copy from the offset
                    // when the mirror download does not complete.
                    fileSize = StringUtils.bytesToInt(buffer);

                    buffer = new byte[8];
                    remoteFile.read(buffer, 0, 0, 8);

                    // The first eight bytes of the file are compared with the token that JNI
                    // returns, ignoring case; the result decides whether a length field at byte 24
                    // is read.
                    token = new String(buffer, Charsets.US_ASCII);
                    hasToken = token.equalsIgnoreCase(JNI.getInstance().ff113());

                    amuLength = 0;

                    if (hasToken) {
                        buffer = new byte[4];
                        remoteFile.read(buffer, 24, 0, 4);
                        amuLength = StringUtils.bytesToInt(buffer);
                        // When the token matches, fileLength is reduced by both the trailer and
                        // amuLength. For example, 10000 - 100 - 500 gives 9400, which is later
                        // passed to PlaybackTimer.
                        fileLength = fileLength - (4 + intSync) - amuLength;
                    }

                    // The file is processed only when the token and the length field agree: no
                    // token with no length, or a token with a positive length. Any other
                    // combination skips loading, so activeStream stays as it was.
                    if ((!hasToken && amuLength == 0) || (hasToken && amuLength > 0)) {

                        if (HttpMirror.getInstance().isAvailable()) {
                            // A local copy whose size equals the full trailer block, 4 + intSync,
                            // is treated as already downloaded, and the HTTP fetch is skipped.
                            if ((4 + intSync) == localSize && localSize != 0) {
                                complete = true;
                            } else {
                                if (localFile.exists()) {
                                    localFile.delete();
                                }

                                try {
                                    buffer = new byte[65536];

                                    HttpClient client = HttpMirror.getInstance().getClient();
                                    String url = HttpMirror.getUrl(remotePath);
                                    Map map = new SubtitleMap();
                                    // Requests the file from headerStart to the end, so the mirror
                                    // sends only the trailer block.
                                    map.put("Range", String.format("bytes=%d-", headerStart));
                                    InputStream inputStream = new BufferedInputStream(client.openStream(url, map));

                                    if (localFile.exists()) {
                                        localFile.delete();
                                    }

                                    FileOutputStream fileOutputStream = new FileOutputStream(localFile);
                                    BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream);

                                    int bytesRead;
                                    transferredBytes = 0;

                                    // Stops at end of stream, on cancellation, or once the byte
                                    // count passes intSync + 6.
                                    while (!cancelled && (transferredBytes < intSync + 6)) {
                                        bytesRead = inputStream.read(buffer);
                                        if (bytesRead == -1) {
                                            break;
                                        }

                                        outputStream.write(buffer, 0, bytesRead);

                                        transferredBytes += bytesRead;

                                        if (buffering) {
                                            buffering = false;
                                        }
                                    }

                                    outputStream.flush();
                                    outputStream.close();
                                    inputStream.close();

                                    if (transferredBytes == 4 + intSync) {
                                        complete = true;
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        maxReadSize = smbRoot.getTreeConnect().getSession().getConnection().getNegotiatedProtocol().getMaxReadSize();

                        if (!complete) {
                            // The SMB copy is skipped when the local file already has the expected
                            // fileSize and is not empty.
                            if (fileSize != localSize || localSize == 0) {
                                if (localFile.exists()) {
                                    localFile.delete();
                                }

                                OutputStream outputStream = new FileOutputStream(localFile);

                                buffer = new byte[maxReadSize];
                                int bytesToRead, bytesRead;
                                startCursor = offset;

                                while (!cancelled && fileSize > 0) {
                                    // Each read is capped at the negotiated SMB maximum read size,
                                    // so one request never asks for more than the connection
                                    // allows.
                                    bytesToRead = Math.min(fileSize, maxReadSize);
                                    bytesRead = remoteFile.read(buffer, startCursor, 0, bytesToRead);
                                    startCursor += bytesRead;

                                    if (bytesRead < 0) {
                                        break;
                                    }

                                    outputStream.write(buffer, 0, bytesRead);
                                    fileSize -= bytesRead;

                                    if (buffering) {
                                        buffering = false;
                                    }
                                }

                                outputStream.flush();
                                outputStream.close();
                            }
                        }

                        if (!cancelled) {
                            String mp3Path = StringUtils.getMp3Path(remotePath);
                            try {
                                if (activeStream != null) {
                                    activeStream.close();
                                    activeStream = null;
                                }
                                // Any previous stream is closed before it is replaced, so only one
                                // PlaybackTimer is held at a time. The remote file handle is kept
                                // open for it.
                                activeStream = new PlaybackTimer(remoteFile, amuLength, fileLength, maxReadSize, mp3Path);
                            } catch (IOException e) {}
                        }
                    }
                } else {
                    SmbManager.getInstance().disconnect(remotePath);
                }
            } catch (Exception ex) {
                SmbManager.getInstance().disconnect(remotePath);
                ex.printStackTrace();
            }

            // Always runs, whether the load succeeded or failed, so the pending delayed messages
            // never outlive this call.
            buffering = false;
            messageHandler.removeMessages(122);
            messageHandler.removeMessages(124);

            // Returns the JNI value for the index. onSongReady compares it with the head of the
            // play queue to discard results for songs that are no longer first.
            return JNI.getInstance().ff78(index);
        }

        public boolean isBuffering() {
            return buffering;
        }

        public void onCancel() {}

        protected void onSongReady(Integer hashCode) {

            // Results are ignored after cancellation, after the handler is gone, or when the queue
            // is empty.
            if (cancelled || messageHandler == null || PlayQueue.getInstance().isEmpty()) {
                return;
            }
            // Only the song at the head of the queue is played. A finished download for any other
            // song is dropped.
            if (hashCode != JNI.getInstance().ff78(PlayQueue.getInstance().get(0).id)) {
                return;
            }

            if (remoteFile != null && activeStream != null) {
                try {
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122), 5000L);
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124), 5000L);
                    playFileIfExists(activeStream.getUrl(remotePath), deviceName, complete);
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000L);
                } catch (IOException ex) {}
            } else {
                // A missing file handle or stream means the load failed, so the SMB connection is
                // dropped and error 10004 is reported.
                SmbManager.getInstance().disconnect(remotePath);
                onError(10004);
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            return downloadSong(params);
        }

        @Override
        protected void onPostExecute(Integer hashCode) {
            onSongReady(hashCode);
        }
    }

    public class PrefetchTask extends AsyncTask<Integer, Void, Void> {

        private boolean running;

        protected Void prefetchFile(Integer... params) {
            running = true;

            int index = params[0];
            String songPath = JNI.getInstance().ff73(index);
            String remotePath = JNI.getInstance().ff74(index);
            String offlineFileName = songPath.replace(remotePath.substring(remotePath.length() - 4), ".ska");

            DiskShare smbRoot = SmbManager.getInstance().getShare(remotePath);
            String localPath = StringUtils.getStorageDir(ElveRioPlayerApplication.getContext()).getAbsolutePath()
                    + "/com.elverio/temp/" + offlineFileName;
            // The SMB copy is written to a random temporary name and renamed only when it
            // finishes, so an interrupted prefetch never leaves a partial file under the cache
            // name.
            String devicePath = StringUtils.getStorageDir(ElveRioPlayerApplication.getContext()).getAbsolutePath()
                    + "/com.elverio/temp/" + UUID.randomUUID().toString() + ".ska";

            try {
                File localFile = new File(localPath);
                boolean nonceMatches = true;

                // Prefetching does nothing when the cache file already exists.
                if (!localFile.exists()) {
                    String remoteSkaFilePath = SmbManager.getSharePath(remotePath);
                    if (smbRoot.fileExists(remoteSkaFilePath)) {
                        long fileLength = smbRoot.getFileInformation(remoteSkaFilePath).getStandardInformation().getEndOfFile();

                        com.hierynomus.smbj.share.File smbFileRead = smbRoot.openFile(remoteSkaFilePath, EnumSet.of(AccessMask.GENERIC_READ),
                                null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
                        byte[] buffer = new byte[4];
                        smbFileRead.read(buffer, fileLength - 4, 0, 4);
                        int headerSize = StringUtils.bytesToInt(buffer);
                        int totalHeader = 4 + headerSize;

                        File deviceFile = new File(devicePath);
                        FileOutputStream out;

                        int startCursor = (int) fileLength - totalHeader;
                        int totalRead = 0;

                        if (HttpMirror.getInstance().isAvailable()) {
                            if (localFile.exists()) {
                                localFile.delete();
                            }

                            byte[] downloadBuffer = new byte[65536];
                            HttpClient client = HttpMirror.getInstance().getClient();
                            String url = HttpMirror.getUrl(remotePath);
                            Map map = new SubtitleMap();
                            map.put("Range", String.format("bytes=%d-", startCursor));
                            InputStream inputStream = new BufferedInputStream(client.openStream(url, map));

                            FileOutputStream fileOutputStream = new FileOutputStream(localFile);
                            BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream);

                            int bytesRead;
                            // running is cleared by cancel(), which stops the transfer between
                            // reads.
                            while (running && (totalRead < headerSize + 6)) {
                                bytesRead = inputStream.read(downloadBuffer);
                                if (bytesRead == -1) {
                                    break;
                                }
                                outputStream.write(downloadBuffer, 0, bytesRead);

                                totalRead += bytesRead;
                            }

                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();

                            // nonceMatches becomes false unless exactly 4 + headerSize bytes
                            // arrived, and that sends the prefetch on to the SMB path.
                            if (totalRead != totalHeader) {
                                nonceMatches = false;
                            }
                        } else {
                            nonceMatches = false;
                        }

                        if (!nonceMatches) {
                            out = new FileOutputStream(deviceFile);

                            smbFileRead.read(buffer, startCursor + 8, 0, 4);
                            int cursor = StringUtils.bytesToInt(buffer);
                            int offset = startCursor + cursor;
                            smbFileRead.read(buffer, startCursor + 12, 0, 4);
                            int toRead = StringUtils.bytesToInt(buffer);

                            int maxReadSize = smbRoot.getTreeConnect().getSession().getConnection().getNegotiatedProtocol().getMaxReadSize();

                            buffer = new byte[maxReadSize];
                            int bytesToRead, bytesRead;
                            while ((toRead > 0) && running) {
                                bytesToRead = Math.min(toRead, maxReadSize);
                                bytesRead = smbFileRead.read(buffer, offset, 0, bytesToRead);
                                offset += bytesRead;

                                if (bytesRead < 0) {
                                    break;
                                }

                                out.write(buffer, 0, bytesRead);

                                toRead -= bytesRead;
                            }

                            out.flush();
                            out.close();
                        }

                        smbFileRead.close();

                        // The temporary file replaces the cache file only when the SMB path ran to
                        // completion and no cache file has appeared meanwhile. Otherwise it is
                        // deleted.
                        if (running && !nonceMatches) {
                            if (!localFile.exists()) {
                                deviceFile.renameTo(localFile);
                            } else {
                                deviceFile.delete();
                            }
                        } else {
                            deviceFile.delete();
                        }
                    }
                }
            } catch (Exception ir) {
                ir.printStackTrace();
            }

            return null;
        }

        public void cancel() {
            running = false;
        }

        protected void onPrefetchDone(Void result) {}

        @Override
        protected Void doInBackground(Integer... params) {
            return prefetchFile(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onPrefetchDone(result);
        }
    }

    public class SongListAdapter extends BaseAdapter {

        private SongItem[] items;

        public void setItems(SongItem[] items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * List item class
         */
        private class SongViewHolder {
            public ThumbnailView thumbnail;
            public TextView titleView;
            public TextView subtitleView;
        }

        @Override
        public int getCount() {
            // A null item array counts as an empty list.
            return items != null ? items.length : 0;
        }

        @Override
        public Object getItem(int position) {
            if (items != null && items.length > 0) {
                return items[position];
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // Assumes setItems has been called with a non-null array. A null array throws here.
            return items[position].id;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            View rowView;
            SongViewHolder holder;

            if (view == null) {
                if (ElveRioPlayerApplication.kidsMode) {
                    rowView = getLayoutInflater()
                            .inflate(R.layout.list_item_streaming_kids, null);
                } else {
                    rowView = getLayoutInflater()
                            .inflate(R.layout.list_item_streaming, null);
                }

                holder = new SongViewHolder();
                holder.thumbnail = (ThumbnailView) rowView.findViewById(R.id.itemThumbnail);
                holder.titleView = (TextView) rowView.findViewById(R.id.songTitle);
                holder.subtitleView = (TextView) rowView.findViewById(R.id.songSubtitle);
                rowView.setTag(holder);
            } else {
                rowView = view;
                holder = (SongViewHolder) view.getTag();
            }

            SongItem currentItem = items[position];
            int songId = currentItem.id;

            // Ids from 0 to 999999 are looked up through JNI. Any other id uses the title, artist
            // and thumbnail URL stored on the item itself.
            if (songId >= 0 && songId < 1000000) {
                String songTitle = JNI.getInstance().ff69(songId).toUpperCase();
                String songArtist = NameFormatter.format(JNI.getInstance().ff70(songId));
                byte[] imageData;

                holder.titleView.setText(songTitle);
                holder.subtitleView.setText(songArtist);
                holder.titleView.setTextColor(ContextCompat.getColor(ElveRioPlayerApplication.getContext(), R.color.menu_text));

                synchronized (PlayerLock.lock) {
                    imageData = JNI.getInstance().ff94(songId, ElveRioPlayerApplication.thumbKey);
                }

                if (imageData != null && imageData.length > 0 && imageData.length < 102400) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // Decoding at half size in RGB_565 uses about an eighth of the memory of a
                    // full-size ARGB_8888 bitmap.
                    options.inSampleSize = 2;
                    Bitmap coverArt = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
                    holder.thumbnail.setImageBitmap(coverArt);
                } else {
                    holder.thumbnail.setImageBitmap(ElveRioPlayerApplication.defaultThumbnail);
                }
            } else {
                holder.titleView.setText(currentItem.title.toUpperCase());
                holder.subtitleView.setText(NameFormatter.format(currentItem.artist));
                holder.titleView.setTextColor(ContextCompat.getColor(ElveRioPlayerApplication.getContext(), R.color.menu_text));

                // The prefix check is done on a lowercased title, so it matches whatever the case
                // of the prefix.
                if (currentItem.title.toLowerCase().startsWith("[soundcloud]")) {
                    holder.thumbnail.setImageBitmap(ElveRioPlayerApplication.soundcloudCover);
                } else if (currentItem.title.toLowerCase().startsWith("[mixcloud]")) {
                    holder.thumbnail.setImageBitmap(ElveRioPlayerApplication.mixcloudIconBitmap);
                } else {
                    // Without a thumbnail URL the image is not reset, so a recycled row keeps its
                    // previous picture.
                    if (!StringUtils.isEmpty(currentItem.thumbnailUrl)) {
                        holder.thumbnail.loadImage(currentItem.thumbnailUrl, true, true);
                    }
                }
            }

            return rowView;
        }
    }
    private boolean flagged;

    /**
     * Prefetches the opening media for a song so playback can start from the local cache.
     */
    public class MediaDownloadTask extends AsyncTask {
        /**
         * Set true when downloading starts and false by cancel(). Every copy loop and the final
         * video step check it.
         */
        private boolean active;   // controls whether task keeps downloading

        protected void onResult(Void unused) { }  // hook if you want to handle result

        public void cancel() {
            active = false;  // signal loop to stop
        }

        /**
         * params[0] is the .av1 media URL. The method fills the cache with the first audio segment
         * or the subtitle file, and then the first video segment.
         */
        protected Void downloadMedia(String... params) {
            active = true;   // start active
            String url = params[0];
            int chunkSizeBytes = 2048 * 1024;
            // Stream mode 1 takes the subtitle path below only when the subtitle size is known and
            // the API level is 21 or higher. Any other mode, or a failed check, falls back to
            // downloading the first audio segment with a 2 MiB chunk.
            boolean needsFullDownload = !ElveRioPlayerApplication.streamMode;
            if (!needsFullDownload) {
                // With a known subtitle size on API 21+, use a larger first chunk and fetch the .ska file
                int subtitlesSize = SubtitleStore.getInstance().getSubtitleSize(url);
                if (StringUtils.sdkInt >= 21 && subtitlesSize > 0) {
                    // The 8 MiB first chunk is used only on the subtitle path. It carries over to
                    // the video request at the end of this method.
                    chunkSizeBytes = 8192 * 1024;
                } else {
                    needsFullDownload = true;
                }
            }
            if (needsFullDownload) {
                Response response = null;
                BufferedOutputStream bos = null;
                try {
                    String correctUrl = StringUtils.urlToFileName(url);
                    int audioLength = SubtitleStore.getInstance().getAudioSize(url);
                    // Writes go to a uniquely named temp file. A half-written file never appears
                    // under the cache name, which is only filled by the rename below.
                    File tempFile = new File(ElveRioPlayerApplication.mediaCacheDir + UUID.randomUUID().toString() + ".opus");
                    File cacheFile = new File(ElveRioPlayerApplication.mediaCacheDir + correctUrl + "_0.opus");
                    boolean segmentExists = false;
                    // Any non-empty first-segment file counts as cached, because its size is a
                    // chunk and not the full audio size.
                    if (cacheFile.exists() && cacheFile.length() > 0) {
                        segmentExists = true;
                    }
                    if (!segmentExists) {
                        File legacyCacheFile = new File(ElveRioPlayerApplication.legacyMediaDir + correctUrl + ".opus");
                        // A legacy file holds the whole track, so it is accepted only when its
                        // length equals the full audio size.
                        if (legacyCacheFile.exists() && legacyCacheFile.length() == audioLength) {
                            segmentExists = true;
                        }
                    }
                    if (!segmentExists) {
                        bos = new BufferedOutputStream(new FileOutputStream(tempFile));
                        // The Range end is inclusive, hence endByte - 1. For example, with
                        // audioLength 1,500,000 and a 2,097,152-byte chunk, the header is
                        // bytes=0-1499999.
                        int endByte = (chunkSizeBytes > audioLength) ? audioLength : chunkSizeBytes;
                        int startByte = 0;
                        int downloadedBytes = 0;
                        // This matches the Range length, so the loop stops once the requested
                        // slice is read. If audioLength is 0, nothing is read and an empty temp
                        // file is renamed into the cache.
                        int expectedBytes = Math.min(chunkSizeBytes, audioLength);
                        HttpHeaders headers = HttpHeaders.of("User-Agent", ElveRioPlayerApplication.userAgent, "Range", String.format("bytes=%d-%d", startByte, endByte - 1));
                        Request request = new Request.Builder()
                                .url(url.replace(".av1", ".opus"))
                                .headers(Headers.of(headers))
                                .build();
                        response = AppHttp.getInstance().getClient().newCall(request).execute();
                        if (response.isSuccessful()) {
                            InputStream is = response.body().byteStream();
                            BufferedInputStream bis = new BufferedInputStream(is);
                            byte[] buffer = new byte[8 * 1024];
                            int bytesRead;
                            // Check active flag inside loop for cancellation
                            while (active && downloadedBytes < expectedBytes) {
                                bytesRead = bis.read(buffer);
                                if (bytesRead == -1) {
                                    break;
                                }
                                downloadedBytes += bytesRead;
                                bos.write(buffer, 0, bytesRead);
                            }
                            bos.flush();
                            bos.close();
                            bis.close();
                            // The cache name is replaced only when the download was not cancelled
                            // and exactly the expected number of bytes arrived. A short read from
                            // an early end of stream leaves the cache untouched.
                            if (active && downloadedBytes == expectedBytes) {
                                if (cacheFile.exists()) {
                                    cacheFile.delete();
                                }
                                tempFile.renameTo(cacheFile);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // The streams are closed again here because an exception may skip the closes
                    // inside the try. The response body is also released on every path.
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The body is closed even when the response was unsuccessful and its stream
                    // was never read.
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                }
            } else {
                // Download the whole .ska file
                Response response = null;
                BufferedOutputStream bos = null;
                try {
                    String correctUrl = StringUtils.urlToFileName(url);
                    int subtitleSize = SubtitleStore.getInstance().getSubtitleSize(url);
                    File tempFile = new File(ElveRioPlayerApplication.mediaCacheDir + UUID.randomUUID().toString() + ".ska");
                    File cacheFile = new File(ElveRioPlayerApplication.mediaCacheDir + correctUrl + ".ska");
                    boolean jsonExists = false;
                    // Unlike the segments, the subtitle file is downloaded whole, so both the
                    // cache copy and the legacy copy must match the known size exactly.
                    if (cacheFile.exists() && cacheFile.length() == subtitleSize) {
                        jsonExists = true;
                    }
                    if (!jsonExists) {
                        File legacyCacheFile = new File(ElveRioPlayerApplication.legacyMediaDir + correctUrl + ".ska");
                        if (legacyCacheFile.exists() && legacyCacheFile.length() == subtitleSize) {
                            jsonExists = true;
                        }
                    }
                    if (!jsonExists) {
                        bos = new BufferedOutputStream(new FileOutputStream(tempFile));
                        final int expectedBytes = subtitleSize;
                        int downloadedBytes = 0;
                        Request request = new Request.Builder()
                                .url(url.replace(".av1", ".ska"))
                                .build();
                        response = AppHttp.getInstance().getClient().newCall(request).execute();
                        if (response.isSuccessful()) {
                            InputStream is = response.body().byteStream();
                            BufferedInputStream bis = new BufferedInputStream(is);
                            byte[] buffer = new byte[8 * 1024];
                            while (active && downloadedBytes < expectedBytes) {
                                int bytesRead = bis.read(buffer);
                                if (bytesRead == -1) {
                                    break;
                                }
                                downloadedBytes += bytesRead;
                                bos.write(buffer, 0, bytesRead);
                            }
                            bos.flush();
                            bos.close();
                            bis.close();
                            // Same rule as the audio path: replace the cache only on a complete,
                            // uncancelled download.
                            if (active && downloadedBytes == expectedBytes) {
                                if (cacheFile.exists()) {
                                    cacheFile.delete();
                                }
                                tempFile.renameTo(cacheFile);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                }
            }
            // Download the first chunk of the .av1 file
            if (active) {
                Response response = null;
                BufferedOutputStream bos = null;
                try {
                    String correctUrl = StringUtils.urlToFileName(url);
                    int videoLength = SubtitleStore.getInstance().getVideoSize(url);
                    File tempFile = new File(ElveRioPlayerApplication.mediaCacheDir + UUID.randomUUID().toString() + ".av1");
                    File cacheFile = new File(ElveRioPlayerApplication.mediaCacheDir + correctUrl + "_0.av1");
                    boolean alreadyExists = false;
                    // As with audio, any non-empty first video segment is treated as present.
                    if (cacheFile.exists() && cacheFile.length() > 0) {
                        alreadyExists = true;
                    }
                    if (!alreadyExists) {
                        File legacyCacheFile = new File(ElveRioPlayerApplication.legacyMediaDir + correctUrl + ".av1");
                        if (legacyCacheFile.exists() && legacyCacheFile.length() == videoLength) {
                            alreadyExists = true;
                        }
                    }
                    if (!alreadyExists) {
                        bos = new BufferedOutputStream(new FileOutputStream(tempFile));
                        // Same inclusive-end Range as for audio. For example, with a
                        // 10,000,000-byte video and an 8 MiB chunk, the header is bytes=0-8388607.
                        int endByte = (chunkSizeBytes > videoLength) ? videoLength : chunkSizeBytes;
                        int startByte = 0;
                        int downloadedBytes = 0;
                        int expectedBytes = Math.min(chunkSizeBytes, videoLength);
                        HttpHeaders headers = HttpHeaders.of("User-Agent", ElveRioPlayerApplication.userAgent, "Range", String.format("bytes=%d-%d", startByte, endByte - 1));
                        Request request = new Request.Builder()
                                .url(url)
                                .headers(Headers.of(headers))
                                .build();
                        response = AppHttp.getInstance().getClient().newCall(request).execute();
                        if (response.isSuccessful()) {
                            InputStream is = response.body().byteStream();
                            BufferedInputStream bis = new BufferedInputStream(is);
                            byte[] buffer = new byte[8 * 1024];
                            while (active && downloadedBytes < expectedBytes) {
                                int bytesRead = bis.read(buffer);
                                if (bytesRead == -1) {
                                    break;
                                }
                                downloadedBytes += bytesRead;
                                bos.write(buffer, 0, bytesRead);
                            }
                            bos.flush();
                            bos.close();
                            bis.close();
                            // Same rule: replace the cache only on a complete, uncancelled
                            // download.
                            if (active && downloadedBytes == expectedBytes) {
                                if (cacheFile.exists()) {
                                    cacheFile.delete();
                                }
                                tempFile.renameTo(cacheFile);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                }
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadMedia((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((Void) result);
        }
    }
    private int currentCount;
    private View borderLeft;
    private View borderRight;





    public class SongListLoadTask extends AsyncTask<String, Void, Void> {
        private SongItem[] songs;

        protected Void loadSongsInBackground(String... args) {
            // Background priority 10 keeps this list and thumbnail work behind the UI thread.
            Process.setThreadPriority(10);
            SongItem song;
            try {
                String ytsong2 = SongCatalog.getInstance().loadSongs(args[0], true);
                if (!StringUtils.isEmpty(ytsong2)) {
                    String[] lines = StringUtils.split(ytsong2, '\n');
                    songs = new SongItem[lines.length];
                    for (int i = 0; i < lines.length; i++) {
                        songs[i] = new SongItem(lines[i]);
                    }
                    // Only the first nine results get thumbnails up front; a list of 4 preloads 4,
                    // a list of 20 preloads 9.
                    int max = Math.min(songs.length, 9);
                    int downloads = 0;
                    // Preload the first results; stop after three failed downloads
                    for (int i2 = 0; i2 < max && downloads < 3; i2++) {
                        song = songs[i2];
                        byte[] b = null;
                        int localIdx = song.localIndex;
                        // A localIndex from 0 up to 999999 marks a song whose image comes from the
                        // native store; any other value falls through to the title and URL
                        // lookups.
                        if (localIdx >= 0 && localIdx < 1000000) {
                            // Native reads by index are serialized on PlayerLock.lock, while the
                            // title lookup below uses ItemLoadTask.lock instead.
                            synchronized (PlayerLock.lock) {
                                b = JNI.getInstance().ff94(song.localIndex, ElveRioPlayerApplication.nativeContext);
                            }
                            // Only non-empty images under 100 KB (102400 bytes) are handed on;
                            // larger or empty results are dropped silently.
                            if (b != null && b.length > 0 && b.length < 102400) {
                                // Source tag 2 marks an image from the native store, and tag 1
                                // marks one from the cache or network.
                                DownloadQueue.getInstance().setPrimaryImage(i2, b, 2);
                            }
                        } else {
                            if (JNI.getInstance().ff191(song.title)) {
                                synchronized (ItemLoadTask.lock) {
                                    b = JNI.getInstance().ff190(song.title);
                                }
                            } else {
                                // The lookup order is the downloaded item first, then the
                                // in-memory cache, and the network only when both return null.
                                if (DownloadManager.getInstance().hasItem(song.title)) {
                                    b = DownloadManager.getInstance().getItemBytes(song.title);
                                }
                                if (b == null) {
                                    b = AudioCache.getInstance().get(song.thumbnailUrl);
                                    if (b == null) {
                                        b = StringUtils.downloadBytes(song.thumbnailUrl, AppCache.getInstance().getDownloadClient());
                                        if (b == null) {
                                            downloads++;
                                        }
                                    }
                                }
                            }
                            // The same 100 KB limit applies before caching, so an oversized
                            // download is fetched again on every load.
                            if (b != null && b.length > 0 && b.length < 102400) {
                                AudioCache.getInstance().put(song.thumbnailUrl, b);
                                DownloadQueue.getInstance().setPrimaryImage(i2, b, 1);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread once loading ends, including when it failed and songs is null.
         */
        protected void showLoadedSongs(Void results) {
            if (!shuffleSwitch.isEnabled()) {
                shuffleSwitch.setEnabled(true);
            }
            if (loadingView.getVisibility() == 0) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            if (messageHandler != null) {
                // Message 30 is removed once results arrive, so a pending message of that kind
                // scheduled before the search does not fire afterwards.
                messageHandler.removeMessages(30);
            }
            // The list is cleared even when nothing loaded, so a failed load leaves it empty.
            songList.clear();
            if (songs != null && songs.length > 0) {
                // firstPage keeps only the first non-empty result set; later loads never replace
                // it.
                if (firstPage == null) {
                    firstPage = songs;
                }
                for (int i = 0; i < songs.length; i++) {
                    songList.add(songs[i]);
                }
            }
            gridAdapter.notifyDataSetChanged();
        }

        @Override // android.os.AsyncTask
        protected Void doInBackground(String... args) {
            return loadSongsInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Void results) {
            showLoadedSongs(results);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            // The first old entry stays as a placeholder with its thumbnail set to "HIDE" until
            // results arrive, so the grid is not blank meanwhile.
            if (songList.size() > 0) {
                SongItem noresult = (SongItem) songList.get(0);
                noresult.thumbnailUrl = "HIDE";
                songList.clear();
                songList.add(noresult);
                gridAdapter.notifyDataSetChanged();
            }
            // Old image slots are cleared before the new load fills slots 0 to 8, so stale images
            // never show against new rows.
            DownloadQueue.getInstance().clearPrimary();
            DownloadQueue.getInstance().clearPending();
        }
    }



    public class RemoteSongListLoadTask extends AsyncTask<String, Void, Void> {
        private SongItem[] songs;

        /**
         * Same flow as the local loader, but it has no native or download lookup: the cache is
         * checked first, then the network.
         */
        protected Void loadRemoteSongsInBackground(String... args) {
            Process.setThreadPriority(10);
            try {
                String letush = SongCatalog.getInstance().loadRemoteSongs(args[0]);
                if (!StringUtils.isEmpty(letush)) {
                    String[] lines = StringUtils.split(letush, '\n');
                    songs = new SongItem[lines.length];
                    for (int i = 0; i < lines.length; i++) {
                        songs[i] = new SongItem(lines[i]);
                    }
                    int max = Math.min(songs.length, 9);
                    int downloads = 0;
                    // Preload the first results; stop after three failed downloads
                    for (int i2 = 0; i2 < max && downloads < 3; i2++) {
                        SongItem song = songs[i2];
                        byte[] b = AudioCache.getInstance().get(song.thumbnailUrl);
                        if (b == null) {
                            b = StringUtils.downloadBytes(song.thumbnailUrl, AppCache.getInstance().getDownloadClient());
                            if (b == null) {
                                downloads++;
                            }
                        }
                        if (b != null && b.length > 0 && b.length < 102400) {
                            AudioCache.getInstance().put(song.thumbnailUrl, b);
                            // Remote images go into the secondary slots, so they do not overwrite
                            // the primary grid's images.
                            DownloadQueue.getInstance().setSecondaryImage(i2, b, 1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void showRemoteSongs(Void results) {
            if (!repeatSwitch.isEnabled()) {
                repeatSwitch.setEnabled(true);
            }
            if (loadingView.getVisibility() == 0) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            if (messageHandler != null) {
                messageHandler.removeMessages(30);
            }
            favoriteList.clear();
            if (songs != null && songs.length > 0) {
                // remoteSongCache keeps the first non-empty remote result and never replaces it.
                if (remoteSongCache == null) {
                    remoteSongCache = songs;
                }
                for (int i = 0; i < songs.length; i++) {
                    favoriteList.add(songs[i]);
                }
            }
            artistAdapter.notifyDataSetChanged();
        }

        @Override // android.os.AsyncTask
        protected Void doInBackground(String... args) {
            return loadRemoteSongsInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Void results) {
            showRemoteSongs(results);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            if (favoriteList.size() > 0) {
                SongItem noresult = (SongItem) favoriteList.get(0);
                noresult.thumbnailUrl = "HIDE";
                favoriteList.clear();
                favoriteList.add(noresult);
                artistAdapter.notifyDataSetChanged();
            }
            // Only the secondary slots and pending downloads are reset; primary images stay.
            DownloadQueue.getInstance().clearSecondary();
            DownloadQueue.getInstance().clearPending();
        }
    }



    public class SearchResultTask extends AsyncTask<String, Void, String> {
        protected String searchInBackground(String... args) {
            Process.setThreadPriority(10);
            return LyricsApi.getInstance().search(args[0]);
        }

        /**
         * A null or empty search result leaves historyList empty, and the adapter is still
         * notified.
         */
        protected void showSearchResults(String searchString) {
            if (loadingView.getVisibility() == 0) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            if (messageHandler != null) {
                messageHandler.removeMessages(30);
            }
            historyList.clear();
            if (!StringUtils.isEmpty(searchString)) {
                String[] lines = StringUtils.split(searchString, '\n');
                int length = lines.length;
                SongItem[] songs = new SongItem[length];
                for (int i = 0; i < lines.length; i++) {
                    songs[i] = new SongItem(lines[i]);
                }
                if (length > 0) {
                    // firstSecondaryPage records the first non-empty search only.
                    if (firstSecondaryPage == null) {
                        firstSecondaryPage = songs;
                    }
                    for (int i2 = 0; i2 < length; i2++) {
                        historyList.add(songs[i2]);
                    }
                }
            }
            albumAdapter.notifyDataSetChanged();
            // The list scrolls back to the top only when it has rows, so new results start at the
            // first item.
            if (listView.getCount() > 0) {
                listView.smoothScrollToPosition(0);
            }
        }

        @Override // android.os.AsyncTask
        protected String doInBackground(String... args) {
            return searchInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String searchString) {
            showSearchResults(searchString);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            historyList.clear();
            albumAdapter.notifyDataSetChanged();
        }
    }




    public class ArtistSearchTask extends AsyncTask<String, Void, String> {
        protected String searchArtistsInBackground(String... args) {
            Process.setThreadPriority(10);
            return LyricsService.getInstance().search(args[0]);
        }

        protected void showArtistResults(String searchString) {
            if (loadingView.getVisibility() == 0) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            if (messageHandler != null) {
                messageHandler.removeMessages(30);
            }
            artistResults.clear();
            if (!StringUtils.isEmpty(searchString)) {
                String[] lines = StringUtils.split(searchString, '\n');
                int length = lines.length;
                SongItem[] songs = new SongItem[length];
                for (int i = 0; i < lines.length; i++) {
                    songs[i] = new SongItem(lines[i]);
                }
                if (length > 0) {
                    // artistCache is set by the first non-empty artist search and is not
                    // overwritten later.
                    if (artistCache == null) {
                        artistCache = songs;
                    }
                    for (int i2 = 0; i2 < length; i2++) {
                        artistResults.add(songs[i2]);
                    }
                }
            }
            artistAdapter2.notifyDataSetChanged();
            if (playlistView.getCount() > 0) {
                playlistView.smoothScrollToPosition(0);
            }
        }

        @Override // android.os.AsyncTask
        protected String doInBackground(String... args) {
            return searchArtistsInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String searchString) {
            showArtistResults(searchString);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            artistResults.clear();
            artistAdapter2.notifyDataSetChanged();
        }
    }






    /**
     * Resolves a stream link, checks its size with a request, and wraps it in a local MediaLoader
     * for playback.
     */
    public class AudioStreamTask extends AsyncTask<String, Void, Boolean> {
        private String title;
        private String artist;
        private String album;
        private int songId;
        private int requestSeq;

        protected Boolean resolveAudioInBackground(String... args) {
            // The title is captured in onPreExecute, so without a current song this returns false
            // before any network call.
            if (StringUtils.isEmpty(title)) {
                return false;
            }
            String linkplay = LyricsApi.getInstance().resolve(args[0]);
            int contentLength = 0;
            if (StringUtils.isEmpty(linkplay)) {
                return false;
            }
            try {
                Headers headers = Headers.of("User-Agent", ElveRioPlayerApplication.userAgent);
                Request request = new Request.Builder().url(linkplay).headers(headers).build();
                Response response = AppCache.getInstance().getHttpClient().newCall(request).execute();
                if (response.isSuccessful()) {
                    // The cast to int maps an unknown length (-1) to a value of 0 or below, and
                    // that case is rejected below.
                    contentLength = (int) response.body().contentLength();
                }
                // The body is closed whether or not the response succeeded, so the connection is
                // released.
                if (response.body() != null) {
                    response.body().close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (contentLength <= 0) {
                return false;
            }
            TrackCache cache = new TrackCache(linkplay, title, artist, album, contentLength, 0, ".mp3");
            boolean r = cache.prepare();
            // Any earlier loader is released before a new one is made, even when preparing the new
            // one fails.
            if (audioStream2 != null) {
                audioStream2.release();
                audioStream2 = null;
            }
            if (r) {
                try {
                    // The loader streams the cached track in 8192-byte chunks as audio/mp3.
                    audioStream2 = new MediaLoader(cache, contentLength, 8192, "audio/mp3");
                    return true;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return false;
        }

        protected void onAudioResolved(Boolean result) {
            // Messages 122 and 124 are scheduled 3 seconds out whether or not this result is still
            // current.
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122), 3000);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124), 3000);
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            // A result is used only if a request is still pending, the same song is current, and
            // elapsedSeconds has not changed since the start; otherwise it is dropped as stale.
            if (audioRequested && currentSong != null && this.songId == currentSong.localIndex && this.requestSeq == elapsedSeconds) {
                if (result && audioStream2 != null) {
                    try {
                        String url = audioStream2.getStreamUrl(title + ".mp3");
                        playerController.playAudio(url);
                        // Message 103, with arg1 set to 1, follows 5 seconds after playback
                        // starts.
                        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000);
                    } catch (Exception e) {
                        onError(10006);
                    }
                } else {
                    onError(10006);
                }
            }
            // The flag is cleared even for a stale result, so a newer request started later relies
            // on its own onPreExecute to set it again.
            audioRequested = false;
        }

        @Override // android.os.AsyncTask
        protected Boolean doInBackground(String... args) {
            return resolveAudioInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Boolean result) {
            onAudioResolved(result);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            if (currentSong != null) {
                title = currentSong.title;
                artist = currentSong.artist;
                album = currentSong.album;
                songId = currentSong.localIndex;
            } else {
                songId = -1;
            }
            // Taking elapsedSeconds as the sequence number lets any later change invalidate this
            // request.
            requestSeq = elapsedSeconds;
            audioRequested = true;
        }
    }

    public class TextLyricsTask extends AsyncTask<String, Void, String> {
        private int songId;
        private int requestSeq;

        protected String fetchTextInBackground(String... args) {
            return LyricsApi.getInstance().resolve(args[0]);
        }

        protected void onTextFetched(String text) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122), 3000);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124), 3000);
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            // The same stale check as the audio task: the flag, the song id and the elapsedSeconds
            // sequence must all still match.
            if (audioRequested && currentSong != null && songId == currentSong.localIndex && requestSeq == elapsedSeconds) {
                if (!StringUtils.isEmpty(text)) {
                    playerController.playAudio(text);
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000);
                } else {
                    onError(10006);
                }
            }
            audioRequested = false;
        }

        @Override // android.os.AsyncTask
        protected String doInBackground(String... args) {
            return fetchTextInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String text) {
            onTextFetched(text);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            if (currentSong != null) {
                songId = currentSong.localIndex;
            } else {
                songId = -1;
            }
            requestSeq = elapsedSeconds;
            audioRequested = true;
        }
    }

    public class SubtitleLookupTask extends AsyncTask<String, Void, SongTitleMap> {
        private int songId;
        private int subtitleSeq;

        protected SongTitleMap lookupSubtitlesInBackground(String... args) {
            if (!StringUtils.isEmpty(ElveRioPlayerApplication.extractorConfig)) {
                return SubtitleRepository.getInstance().fetchFormats(args[0], true);
            }
            return SubtitleRepository.getInstance().fetchFormatsDirect(args[0], false, true,
                    ElveRioPlayerApplication.extractorOption);
        }

        protected void onSubtitlesFound(SongTitleMap result) {
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            // The result is ignored unless this fetch is still active, requestGeneration has not
            // moved on, and the same song is current.
            if (!fetchInProgress || currentSong == null || this.subtitleSeq != requestGeneration || this.songId != currentSong.localIndex) {
                return;
            }
            // Exactly one format is expected; none or several is treated as error 10009.
            if (result == null || result.size() != 1) {
                onError(10009);
                return;
            }
            // Key 2510 goes straight to video playback and ends the fetch; the other keys hand
            // over to an audio load.
            if (result.containsKey(2510)) {
                String url = ((StreamFormat) result.get(2510)).getUrl();
                playerController.playVideo(url);
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000);
                fetchInProgress = false;
                return;
            }
            String url2 = null;
            // Key 140 is preferred, and key 251 is used only when 140 is absent.
            if (result.containsKey(140)) {
                url2 = ((StreamFormat) result.get(140)).getUrl();
            } else if (result.containsKey(251)) {
                url2 = ((StreamFormat) result.get(251)).getUrl();
            }
            if (!StringUtils.isEmpty(url2) && StringUtils.getLength(url2) > 0) {
                // fetchInProgress stays true on this path, so the audio task started here inherits
                // the active fetch.
                listTask = new AudioLoadTask();
                listTask.execute(new String[]{url2});
            } else {
                onError(10009);
            }
        }

        @Override // android.os.AsyncTask
        protected SongTitleMap doInBackground(String... args) {
            return lookupSubtitlesInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(SongTitleMap result) {
            onSubtitlesFound(result);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            if (currentSong != null) {
                songId = currentSong.localIndex;
            } else {
                songId = -1;
            }
            // requestGeneration is captured so that a newer lookup makes this one stale.
            subtitleSeq = requestGeneration;
            fetchInProgress = true;
        }
    }

    public class CueLyricsTask extends AsyncTask<String, Void, String> {
        private int songId;
        private int requestSeq;

        protected String fetchCueInBackground(String... args) {
            return LyricsService.getInstance().resolve(args[0]);
        }

        protected void onCueFetched(String text) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122), 3000);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124), 3000);
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            // Stale check for this path, guarded by artistRequested and artistSeq instead of the
            // audio fields, so the two kinds of request do not cancel each other.
            if (artistRequested && currentSong != null && songId == currentSong.localIndex && requestSeq == artistSeq) {
                if (!StringUtils.isEmpty(text)) {
                    playerController.playMedia(text);
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000);
                } else {
                    // An empty cue result reports error 10007, apart from the 10006 used by the
                    // audio paths.
                    onError(10007);
                }
            }
            artistRequested = false;
        }

        @Override // android.os.AsyncTask
        protected String doInBackground(String... args) {
            return fetchCueInBackground(args);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String text) {
            onCueFetched(text);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            SongItem currentSong = PlayQueue.getInstance().getCurrent();
            if (currentSong != null) {
                songId = currentSong.localIndex;
            } else {
                songId = -1;
            }
            requestSeq = artistSeq;
            artistRequested = true;
        }
    }

	private EditText nameInput;

	private WifiApManager wifiApManager;

	private View contentView2;

	private boolean pendingRefresh;

	private boolean pendingResume;

	private String currentAddress;

	public class StreamInfoLoader extends AsyncTask <String, Void, SongTitleMap> {

		private int requestGeneration, targetSongId;

		@Override
		protected SongTitleMap doInBackground ( String... params ) {
			if ( !StringUtils.isEmpty( ElveRioPlayerApplication.extractorKey ) ) {
				return SubtitleRepository.getInstance().extract( params[0], false );
			}

			return SubtitleRepository.getInstance().extract( params[0], false, false, ElveRioPlayerApplication.extractorConfig );
		}

		@Override
		protected void onPostExecute ( SongTitleMap result ) {
			SongItem playingItem = PlayQueue.getInstance().getCurrent();

			// Results can arrive after the user has moved on, so a result is dropped unless a
			// fetch is still marked in progress, the same song is still current, and no newer
			// request has bumped the generation counter since onPreExecute captured it.
			if ( !fetchInProgress || playingItem == null || requestGeneration != SpeakerActivity.this.requestGeneration || targetSongId != playingItem.id ) {
				return;
			}

			if ( result == null || result.size() <= 0 ) {
				onError( 10005 );

				return;
			}

			// A result holding only key 18 is treated as a single combined stream and handed to
			// VideoLoadTask, provided the server reports a positive content length for it.
			if ( result.size() == 1 && result.containsKey( 18 ) ) {
				String url = ( (StreamFormat) result.get( 18 ) ).getUrl();

				if ( !StringUtils.isEmpty( url ) && StringUtils.getContentLength( url ) > 0 ) {
					fetchTask = new VideoLoadTask();

					fetchTask.execute( new String[] { url } );

					return;
				}

				onError( 10005 );

			} else {
				// When both 1360 and 2510 are present they are played as a separate video and
				// audio pair instead of going through the download path.
				if ( result.containsKey( 1360 ) && result.containsKey( 2510 ) ) {
					// With a positive streamDelay the result is posted as message 143 and
					// fetchInProgress stays set, so that handler is what finishes this request.
					if ( ElveRioPlayerApplication.streamDelay > 0 )
					{
						// Hand the streams over to the handler once the configured delay has passed
						messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 143, result ), ElveRioPlayerApplication.streamDelay );
					}

					else {
						String localVideoUrl = ( (StreamFormat) result.get( 1360 ) ).getUrl();
						String localAudioUrl = ( (StreamFormat) result.get( 2510 ) ).getUrl();

						playerController.playStreams( localVideoUrl, localAudioUrl, false );

						// Message 103 is posted five seconds after playback starts, matching the
						// other start paths in this activity.
						messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 103, 1, 0 ), 5000L );

						fetchInProgress = false;
					}

					return;
				}

				// Audio keys are tried in order: 140 with an .m4a extension, then 251 with .webm;
				// the extension travels with the URLs to AvLoadTask.
				String fileURL,
					   extraM4a = ".m4a";

				if ( result.containsKey ( 140 ) ) {
					fileURL = ( (StreamFormat) result.get ( 140 ) ).getUrl();

				} else if ( result.containsKey ( 251 ) ) {
					fileURL = ( (StreamFormat) result.get ( 251 ) ).getUrl();

					extraM4a = ".webm";

				} else {
					fileURL = null;
				}

				if ( !StringUtils.isEmpty( fileURL ) ) {
					int fileSize = StringUtils.getContentLength( fileURL );

					// Audio is only used when its length is known and under 300,000,000 bytes;
					// otherwise control falls through to the error below.
					if ( fileSize > 0 && fileSize < 300000000 ) {
						String videoUrl = null;

						/* Video */
						if ( ElveRioPlayerApplication.youtubeQuality == 0 )
						{
							if ( result.containsKey ( 137 ) )
							{
								videoUrl = ( (StreamFormat) result.get ( 137 ) ).getUrl();
							}

							if ( StringUtils.isEmpty( videoUrl ) || StringUtils.getContentLength( videoUrl ) == 0 )
							{
								if ( result.containsKey ( 136 ) )
								{
									videoUrl = ( (StreamFormat) result.get ( 136 ) ).getUrl();
								}
							}
						}

						if ( ElveRioPlayerApplication.youtubeQuality == 1 )
						{
							if ( result.containsKey ( 136 ) )
							{
								videoUrl = ( (StreamFormat) result.get ( 136 ) ).getUrl();
							}
						}

						if ( StringUtils.isEmpty( videoUrl ) || StringUtils.getContentLength( videoUrl ) == 0 )
						{
							if ( result.containsKey ( 135 ) )
							{
								videoUrl = ( (StreamFormat) result.get ( 135 ) ).getUrl();
							}
						}

						if ( StringUtils.isEmpty( videoUrl ) || StringUtils.getContentLength( videoUrl ) == 0 )
						{
							if ( result.containsKey ( 134 ) )
							{
								videoUrl = ( (StreamFormat) result.get ( 134 ) ).getUrl();
							}
						}

						if ( StringUtils.isEmpty( videoUrl ) || StringUtils.getContentLength( videoUrl ) == 0 )
						{
							if ( result.containsKey( 133 ) )
							{
								videoUrl = ( (StreamFormat) result.get ( 133 ) ).getUrl();
							}
						}

						if ( !StringUtils.isEmpty( videoUrl ) && StringUtils.getContentLength( videoUrl ) > 0 ) {
							downloadTask3 = new AvLoadTask();

							downloadTask3.execute( new String[] { videoUrl, fileURL, extraM4a } );

							return;
						}

						// This path reports 10005 here and falls out of the if blocks, so
						// onError(10005) is called a second time below.
						onError( 10005 );
					}
				}
			}

			// Every path that has not already returned ends here, including a missing or oversized
			// audio stream.
			onError( 10005 );
		}

		@Override
		protected void onPreExecute ( ) {
			SongItem songItem = PlayQueue.getInstance().getCurrent();

			if ( songItem != null ) {
				targetSongId = songItem.id;

			} else {
				targetSongId = -1;
			}

			// The generation and song id are copied on the UI thread before the background work
			// starts, so onPostExecute can tell if the request has gone stale.
			requestGeneration = SpeakerActivity.this.requestGeneration;

			fetchInProgress = true;
		}
	}

	public class VideoDownloadTask extends AsyncTask <String, Void, Boolean> {

		private int targetSongId,
				requestGeneration;

		private String remotePath;

		// Set once the download stream ends or the request fails
		private boolean completed = false;

		private String localPath;

		@Override
		protected Boolean doInBackground ( String... params ) {
			OutputStream fileStream = null;

			Response httpResponse = null;

			boolean result = false;

			try {
				remotePath = params[0];

				int fileSize = SubtitleStore.getInstance().getFileSize( remotePath ),
						encryptSize = SubtitleStore.getInstance().getEncryptedSize( remotePath );

				localPath = ElveRioPlayerApplication.cacheDir + StringUtils.toFileName( remotePath ) + ".ska";

				File remoteFile = new File( localPath );

				if ( !remoteFile.exists() ) {
					File compatFile = new File ( ElveRioPlayerApplication.legacyCacheDir + StringUtils.toFileName( remotePath ) + ".ska" );

					// The legacy cache copy is reused only when its length equals the expected
					// encrypted size; partial copies are ignored.
					if ( compatFile.exists() && compatFile.length() == encryptSize ) {
						StringUtils.copyFile( compatFile, remoteFile );
					}
				}

				File targetFile = new File ( localPath );

				// A cached file counts as complete only at exactly encryptSize bytes; any other
				// length is deleted and downloaded again.
				if ( targetFile.exists() && targetFile.length() == encryptSize ) {
					result = true;

				} else {
					if ( targetFile.exists() ) {
						targetFile.delete();
					}

					fileStream = new BufferedOutputStream ( new FileOutputStream ( targetFile ) );

					// The file is saved locally under a .ska name, and the request URL swaps .av1
					// for .ska to match.
					httpResponse = AppCache.getInstance().getHttpClient().newCall( new Request.Builder().url( remotePath.replace( ".av1", ".ska" ) ).build() ).execute();

					int curDown = 0;

					if ( !httpResponse.isSuccessful() ) {
						completed = true;

					} else {
						InputStream inputStream = httpResponse.body().byteStream();

						InputStream bufferedInputStream = new BufferedInputStream ( inputStream );

						byte[] buffer = new byte[8192];

						// Reading stops once encryptSize bytes have arrived, even if the stream
						// has more, so an oversized response does not count as a failure.
						while ( !completed && curDown < encryptSize ) {
							int bufLength = bufferedInputStream.read( buffer );

							if ( bufLength == -1 ) {
								completed = true;

								break;
							}

							curDown += bufLength;

							fileStream.write( buffer, 0, bufLength );
						}

						fileStream.flush();

						fileStream.close();

						bufferedInputStream.close();

						fileStream = null;
					}

					// Success requires exactly encryptSize bytes; a short stream or a non-success
					// response leaves result false.
					if ( curDown == encryptSize ) {
						result = true;
					}
				}

				if ( result ) {
					// The previous ProgressTracker is stopped before a new one replaces it, so
					// only one is active at a time.
					EncryptedMediaFile mediaFile = new EncryptedMediaFile ( remotePath, 1000, ".av1", fileSize, 8388608 );

					boolean opened = mediaFile.open();

					if ( downloadTask != null ) {
						downloadTask.stop();

						downloadTask = null;
					}

					if ( opened ) {
						try {
							downloadTask = new ProgressTracker( mediaFile, fileSize, 8192, "video/mp4", true );

							// TRUE is returned only once a tracker has been created; if the open
							// fails, the download result is returned and onPostExecute then finds
							// the tracker is null.
							return Boolean.TRUE;
						} catch ( Exception ex ) {
							ex.printStackTrace();
						}
					}
				}

				return result;

			} catch ( Exception ex ) {
				ex.printStackTrace();

				return Boolean.FALSE;

			} finally {
				if ( fileStream != null ) {
					try {
						fileStream.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// The response body is closed on every path, including early returns and
				// exceptions.
				if ( httpResponse != null && httpResponse.body() != null ) {
					httpResponse.body().close();
				}
			}
		}

		@Override
		protected void onPostExecute ( Boolean result ) {

			// Messages 122 and 124 are queued whether or not this result is still current.
			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 122 ), 3000L );

			messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 124 ), 3000L );

			SongItem playingItem = PlayQueue.getInstance().getCurrent();

			if ( fetchInProgress && ( playingItem != null && targetSongId == playingItem.id ) && requestGeneration == SpeakerActivity.this.requestGeneration ) {
				if ( result && downloadTask != null ) {
					try {
						String fileName = StringUtils.toFileName( remotePath );

						String downloadedFilePath = downloadTask.getUrl( fileName + ".mp4" );

						playFileIfExists ( downloadedFilePath, localPath, true );

						messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 103, 1, 0 ), 5000L );

					} catch (Exception ex) {
						onError( 10008 );
					}

				} else {
					onError( 10008 );
				}
			}

			// The flag is cleared even for stale results, which also ends any newer fetch that was
			// still marked in progress.
			fetchInProgress = false;
		}

		@Override
		protected void onPreExecute ( ) {

			SongItem songItem = PlayQueue.getInstance().getCurrent();

			if ( songItem != null ) {
				targetSongId = songItem.id;

			} else {
				targetSongId = -1;
			}

			requestGeneration = SpeakerActivity.this.requestGeneration;

			fetchInProgress = true;
		}
	}

	public class RemoteFileOpenTask extends AsyncTask <Integer,  Void, Integer> {

		private String remotePath;

		private com.hierynomus.smbj.share.File remoteFile;

		@Override
		protected Integer doInBackground ( Integer... songKey ) {
			int key = songKey[0];

			// The key is turned into a remote SMB path through the JNI helper; the same key's ff78
			// value is returned so onPostExecute can compare it with the head of the queue.
			remotePath = JNI.getInstance().ff74( key );

			try {
				DiskShare share = SmbManager.getInstance().getShare( remotePath );

				String filePath = SmbManager.getSharePath( remotePath );

				if (share.fileExists(filePath)) {
					long fileSize = share.getFileInformation(filePath).getStandardInformation().getEndOfFile();

					remoteFile = share.openFile(filePath, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);

					String cacheKey = StringUtils.getCacheKey(remotePath);

					try {
						if (activeStream != null) {
							activeStream.stop();

							activeStream = null;
						}

						// The chunk size is the negotiated SMB max read size, so each read fits in
						// a single protocol message.
						int longestMessageLength = share.getTreeConnect().getSession().getConnection().getNegotiatedProtocol().getMaxReadSize();

						activeStream = new PlaybackTimer(remoteFile, 0, fileSize, longestMessageLength, cacheKey);

					} catch (IOException ex) {
						// Do nothing
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return JNI.getInstance().ff78( key );
		}

		@Override
		protected void onPostExecute ( Integer result ) {
			if ( messageHandler != null )
			{
				// Playback starts only if the queue head still maps to the same ff78 value, which
				// guards against the queue changing during the open.
				if ( !PlayQueue.getInstance().isEmpty() && result == JNI.getInstance().ff78 ( PlayQueue.getInstance().get( 0 ).id ) ) {
					if ( remoteFile != null && activeStream != null ) {
						try {
							// While dirty is clear, the vocal track is synced to karaokeMode only
							// when it changes: karaoke uses track 0 with vocalMode 1, otherwise
							// track 1 with vocalMode 0.
							if ( !dirty )
							{
								if ( karaokeMode ) {
									if ( !isRepeating ) {
										isRepeating = true;
	
										instrumentalOn = false;
	
										ElveRioPlayerApplication.vocalMode = 1;
	
										playerController.setAudioTrack( 0 );
	
										setSpeedStep( (byte) ElveRioPlayerApplication.vocalMode );
									}
								}

								else if (!instrumentalOn) {
									isRepeating = false;

									instrumentalOn = true;

									ElveRioPlayerApplication.vocalMode = 0;

									playerController.setAudioTrack(1);

									setSpeedStep((byte) ElveRioPlayerApplication.vocalMode);
								}
							}

							playerController.playUrl( activeStream.getUrl( remotePath ) );

							messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 103, 1, 0 ), 5000L );

						} catch (IOException ex) {
							// Do nothing
						}
					}
				}
			}
		}
	}

	public class LocalAddressTask extends AsyncTask <Void, Void, String> {

		@Override
		protected String doInBackground ( Void... v ) {
			return StringUtils.getLocalIpAddress();
		}

		@Override
		protected void onPostExecute ( String result ) {
			if ( !StringUtils.isEmpty( result ) ) {
				if ( ElveRioPlayerApplication.networkMode == 1 && !result.equalsIgnoreCase( "192.168.43.1" ) ) {
					if ( ElveRioPlayerApplication.autoHotspot )
					{
						new RefreshTask().execute();
						
						messageHandler.removeMessages( 134 );
						messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 134 ), 10000L );
					}

					if ( display != null )
					{
						display.setStatus( getResources().getString( R.string.ready ) );
					}
	
				} else {
					showNetworkStatus( result );
				}
	
			} else {
				if ( display != null )
				{
					display.setStatus( getResources().getString( R.string.ready ) );
				}
	
				// With no local address yet, message 111 retries in ten seconds.
				messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 111 ), 10000L );
			}
		}
	}

	public class WifiDisableTask extends AsyncTask <Void, Void, Void> {

		@Override
		protected Void doInBackground ( Void... v ) {
			WifiApManager apManager = WifiApManager.create( wifiManager );

			// Wi-Fi is turned off before the access point is enabled, and only when the AP is not
			// already on.
			if ( apManager != null && !apManager.isApEnabled() ) {
				wifiManager.setWifiEnabled( false );

				apManager.setApEnabled( apManager.getApConfiguration(), true );
			}

			return null;
		}

		@Override
		protected void onPostExecute ( Void result ) {
			if ( messageHandler != null ) {
				StringUtils.showToast( ElveRioPlayerApplication.getInstance(), ElveRioPlayerApplication.getInstance().getString( R.string.switch_to_hotspot_mode ), Toast.LENGTH_LONG );

				if ( display != null )
				{
					display.setStatus( getResources().getString( R.string.ready ) );
				}

				// Any pending 111 is removed first so only one retry is queued.
				messageHandler.removeMessages( 111 );
				messageHandler.sendMessageDelayed( messageHandler.obtainMessage( 111 ), 10000L );
			}
		}
	}
}
