package com.elverio.playerpro;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.elverio.photo.ThumbnailView;
import com.suke.widget.SwitchButton;
import java.util.List;

import core.AppCache;
import core.PlayerControls;
import unnamed.SongItem;
import unnamed.PlaybackListener;
import core.MediaLoader;
import core.PlaybackEngine;
import core.PlayerPanel;
import unnamed.TimeoutTask;

public class SpeakerActivity
    extends AppCompatActivity
    implements TextWatcher,
    View.OnClickListener,
    AdapterView.OnItemClickListener,
    View.OnTouchListener,
    SeekBar.OnSeekBarChangeListener,
    PlaybackListener,
    SurfaceHolder.Callback,
    ItemAdapter.OnItemListener {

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
            core.StringUtils.downloadPage(url,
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
    private ImageButton nextButton;
    private ImageView detailCover;
    private boolean isSearching;
    private List songList;
    private int selectedIndex;
    private Button favoriteButton;
    private core.SongDatabase songDatabase;
    private List searchResults;
    private int selectedCount;
    private Button shareButton;
    private core.SettingsStore settingsStore;
    private List queueList;
    private GridView songGrid;
    private Button deleteButton;
    /**
     * Two TimeoutTask instances are kept so that the two channels can be timed independently.
     */
    private TimeoutTask primaryChannel;
    private List historyList;
    private GridView categoryGrid;
    private boolean isQueueVisible;
    private TimeoutTask secondaryChannel;
    private Pager pager;
    private ListView songListView;
    private boolean isHistoryVisible;
    private MediaLoader audioDecoder;
    private View rootView;
    private ListView queueListView;
    private boolean isMenuOpen;
    private MediaLoader videoDecoder;
    private Button songsTabButton;
    private YouTubeAdapter youTubeAdapter;
    private boolean isConnected;
    private core.StreamClient audioClient;
    private Button queueTabButton;
    private LocalListAdapter localListAdapter;
    private boolean isRemoteMode;
    private core.StreamClient videoClient;
    private Button historyTabButton;
    private SoundCloudAdapter soundCloudAdapter;
    private boolean isLoading;
    /**
     * Each loader task is kept in its own field so that it can be referenced later while it runs;
     * a replaced task is no longer reachable through these fields.
     */
    private PrefetchTask prefetchTask;
    private Button favoritesTabButton;
    private MixCloudAdapter mixCloudAdapter;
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
    private AppCompatTextView elapsedText;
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
    private SongItem[] localSongs;
    private boolean isFullScreen;
    private ImageButton volumeUpButton;
    private LinearLayout infoPanel;
    private PlaybackEngine playerController;
    private String currentVideoId;
    private ImageButton volumeDownButton;
    private RecyclerView recyclerView;
    private VideoDecoderThread decoderThread;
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
    private core.PlayerManager playerManager;
    private boolean isEchoEnabled;
    private ImageButton clearButton;
    private LinearLayout controlBar;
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
    private core.RemoteServer remoteServer;
    private boolean isRepeat;
    private SwitchButton echoSwitch;
    private View tempoPanel;
    private core.RemoteClient remoteClient;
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
    private SongListAdapter songListAdapter;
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
    private Button closeButton;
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
}
