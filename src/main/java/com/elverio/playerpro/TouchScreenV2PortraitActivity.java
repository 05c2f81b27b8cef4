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
import unnamed.SessionCallback;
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

/**
 * Portrait touch-screen player screen. It implements the UI listeners and the playback, hub and
 * connection callbacks itself, so most UI state lives in the public fields below.
 */
public class TouchScreenV2PortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, ResultCallback2, PlayerHubListener, ActivityCallback, ConnectionStateListener {
    public static final Object LOCK = new Object();
    public ThumbnailView coverThumbnail;
    public Button acTempUpButton;
    public AutoPlayController loadTask;
    public ArrayList pendingItems;
    public TextView albumText;
    public Button acTempDownButton;
    public boolean isResumed;
    public int pendingCount;
    public int screenWidth;
    public TextView artistText;
    public TextView acTempLabel;
    public boolean isLocalMode;
    public ImageButton backButton;
    public TextView acUnavailableLabel;
    public boolean hasQueuedSongs;
    public PlayerHubClient hubClient;
    public ArrayList playlistItems;
    public ImageButton dismissButton;
    public TextView noticeText;
    public String currentSongId;
    public int streamDuration;
    public ArrayList historyItems;
    public ImageButton returnButton;
    public View acTempLayout;
    public int errorCount;
    public int streamPosition;
    public ArrayList altTrackList;
    public SeekBar progressSeekBar;
    public View acFanLowView;
    public SurfaceView videoSurface;
    public View headerView;
    public TextView elapsedTimeText;
    public View acFanMediumView;
    public SurfaceView overlaySurface;
    public View bodyView;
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
    public View loadingProgress;
    public int frameCount;
    public SwitchButton optionSwitch;
    public PlaylistPortraitAdapter localAdapter;
    public View keypadPanel;
    public int backPressCount;
    public View searchTabBar;
    public View keyboardPanel;
    public View upperPanel;
    public long searchSessionStartTime;
    public ImageView albumArtView;
    public View scrollIndicator;
    public View divider2;
    public String volumeLabel;
    public TextView infoText;
    public SeekBar bottomSeekBar;
    public View headerButton;
    public boolean isOverlayVisible;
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
    public int clipStart;
    public GridView gridResults;
    public Button btnReloadMedia;
    public View headerTextRight;
    public int lastSeekPosition;
    public ListView listSuggestionsAlt;
    public SplitLayoutCreator buttonIconHelper;
    public View menuButton;
    public int itemCount;
    public PlaylistPortraitAdapter queueAdapter;
    public ImageLoader dialogHelper;
    public Button filterButton;
    public int scrollOffset;
    public boolean showsLocalList;
    public KeyboardView bannerView;
    public Button btnStream;
    public boolean hasSearchTabs;
    public boolean isSearchActive;
    public EditText keyboardInput;
    public View selectedBanner;
    public boolean isSeeking;
    public QueueAdapter listAdapter2;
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
    public byte volumeStep;
    public View controlView;
    public View loadingView;
    public SongItem[] searchResults;
    public boolean isRefreshing;
    public FrameLayout containerLayout;
    public View overlayView3;
    public SongItem[] historyResults;
    public boolean isAttached;
    public TextView clockText;
    public View keyboardContainer;
    public VjTheme2 adController;
    public int currentPage;
    public Button nextButton;
    public View dividerTop;
    public boolean isTablet;
    public boolean isVisible;
    public Button closeButton;
    public Button effectVolUpButton;
    public KaraokeVideoPlayer playerController;
    public PlayerHud mainView;
    public Button deleteButton;
    public Button effectVolDownButton;
    public MediaSourceHelper mediaSourceHelper;
    public boolean isSurfaceReady;
    public Button confirmButton;
    public Button volumeUpRoomControlButton;
    public YouTubePlayerView youtubePlayerView;
    public boolean isYoutubeReady;
    public ThumbnailView miniThumbnail;
    public Button volumeDownRoomControlButton;
    public PlayerController activeRequest;
    public boolean isRemoteMode;
    public int layoutMode = 2;
    public int currentKeyboardIndex = 0;
    /**
     * The byte argument selects which job the shared task class runs. Refresh and auto-hide each
     * need their own instance so they can be posted and removed independently on the message
     * handler.
     */
    public final PortraitActivityTask refreshTask = new PortraitActivityTask(this, (byte) 0);
    public final PortraitActivityTask controlsHideTask = new PortraitActivityTask(this, (byte) 2);
    public final ActivityMessageHandler messageHandler = new ActivityMessageHandler(this, (byte) 10);

    /**
     * Appends AllCaps after the filters already on the field rather than replacing them, so length
     * limits and other filters stay in place. A null field is ignored.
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
     * The song must not be null, because only the view is checked. An empty URL or one that is not
     * http(s) gets the default thumbnail. A cached bitmap is shown at once, and otherwise the view
     * loads the URL with the default as its placeholder.
     */
    public static void setThumbnailFor(ThumbnailView thumbnailView, SongItem songItem) {
        if (thumbnailView == null) return;

        Bitmap fallback = BitmapUtils.defaultLoader.getThumbnail();
        String url = songItem.thumbnailUrl;

        if (AppUtils.isNullOrEmpty(url) || (!url.startsWith("https://") && !url.startsWith("http://"))) {
            thumbnailView.setImageBitmap(fallback);
            return;
        }

        Bitmap cached = BitmapCache.INSTANCE.get(url);
        if (cached != null) {
            thumbnailView.setImageBitmap(cached);
        } else {
            thumbnailView.loadUrl(url, fallback);
        }
    }

    /**
     * Returns the 0-based index in the song list whose songId matches, or -1 if none does. This
     * differs from findQueuePosition, which is 1-based and searches the queue.
     */
    public static int indexOfTrackId(int trackId) {
        ArrayList queue = PlaylistManager.getInstance().getSongs();
        for (int i = 0; i < queue.size(); i++) {
            if (((SongItem) queue.get(i)).songId == trackId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Applies RelativeLayout params even when the view has since been moved into a FrameLayout,
     * where those params would not fit. A null view is ignored.
     */
    public static void applyLayoutParams(View view, RelativeLayout.LayoutParams params) {
        if (view != null) {
            if (view.getParent() instanceof FrameLayout) {
                // a FrameLayout parent ignores relative rules, so map the parent alignment to gravity
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(params.width, params.height);
                frameParams.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
                int[] rules = params.getRules();
                int gravity;
                // Rule index 11 is ALIGN_PARENT_RIGHT and maps to Gravity.RIGHT (5). Rule 12 is
                // ALIGN_PARENT_BOTTOM and adds Gravity.BOTTOM (0x50), so both together give 0x55.
                if (rules[11] != 0) {
                    gravity = 5;
                } else {
                    gravity = 0;
                }
                if (rules[12] != 0) {
                    gravity |= 0x50;
                }
                // With no alignment rule, the FrameLayout default gravity is left untouched.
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
        if (song != null) {
            int size = ((LinkedList) PlaylistManager.getInstance().queue).size();
            for (int i = 0; i < size; i++) {
                SongItem queued = PlaylistManager.getInstance().getQueued(i);
                boolean matches;
                if (queued != null) {
                    // When both songs carry a sourceId, only the sourceId is compared,
                    // case-insensitively. Otherwise a non-negative songId must match, or both
                    // title and artist must be non-empty on both sides and match ignoring case.
                    if (!AppUtils.isNullOrEmpty(song.sourceId) && !AppUtils.isNullOrEmpty(queued.sourceId)) {
                        matches = song.sourceId.equalsIgnoreCase(queued.sourceId);
                    } else {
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
                    // Converts to 1-based, so the first queued song reports 1.
                    return i + 1;
                }
            }
        }
        return -1;
    }

    /**
     * The view gets a listener of kind 0. The view found by parentId, if any, gets a kind-1
     * listener that still refers to the child view, so a tap on the surrounding area can act for
     * it.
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
     * Keeps the auto-hide countdown running while any control is visible. Once nothing is shown,
     * the pending hide is dropped.
     */
    public final void hideOverlayIfIdle() {
        if (isAnyControlVisible()) {
            restartAutoHideTimer();
        } else {
            messageHandler.removeCallbacks(controlsHideTask);
        }
    }

    /**
     * The first flag is true only while at least one connection is counted. The last argument is
     * always false here.
     */
    public static ModeResolver buildPlaybackConfig() {
        return new ModeResolver(
                ElveRioPlayerApplication.connectedCount > 0,
                ElveRioPlayerApplication.primaryMode,
                ElveRioPlayerApplication.secondaryMode,
                ElveRioPlayerApplication.fallbackMode,
                false
        );
    }

    /**
     * The loader is created once and reused, with handler callbacks 8 and 9 routing its results
     * back through the message handler. It is prepared for the current song on every call. While
     * resumed, it only starts when playState is 4.
     */
    public final void startStreamPlayback() {
        if (this.loadTask == null) {
            ActivityMessageHandler handler = this.messageHandler;
            this.loadTask = new AutoPlayController(new SessionCallback(handler, (byte) 8),
                    new SessionCallback(handler, (byte) 9), new YouTubeWebCallbacks(this));
        }
        this.loadTask.prepare(ElveRioPlayerApplication.playerContext, this.currentSongId);
        if (this.isResumed && ElveRioPlayerApplication.playState != 4) {
            return;
        }
        this.loadTask.start();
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
     * Ids below 0 or at 1000000 and above are not catalog songs. These are registered from a copy
     * marked external and non-catalog, so the caller's item is left unchanged. Catalog ids
     * register by id alone.
     */
    public final boolean playTrack(SongItem track) {
        if (track == null) {
            return false;
        } else if (track.songId < 0 || track.songId >= 1000000) {
            SongItem copy = new SongItem(track);
            copy.isCatalogSong = false;
            copy.isExternal = true;
            return registerSongInfo(copy, false);
        } else {
            return registerSong(track.songId, false);
        }
    }

    /**
     * Disabled views are also dimmed to 45% opacity so the state is visible. Re-enabling restores
     * full opacity.
     */
    public static void setEnabledDimmed(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.45f);
    }

    /**
     * Results from an older request, or arriving when the current song is not playing, are
     * dropped. This stops a stale load from overwriting the duration and position.
     */
    public final void handleRequestResult(PlayerController request) {
        if (!isCurrentSongPlaying() || request != this.activeRequest) {
            return;
        }
        PlayerModel playerRequest = (PlayerModel) request;
        if (playerRequest.isReady()) {
            PlaylistManager.getInstance().getCurrent().isLoaded = true;
            this.streamDuration = playerRequest.duration;
            this.streamPosition = playerRequest.position;
            publishPlayState();
            // Only one message 52 is kept in flight, so repeated ready results do not stack UI
            // updates.
            if (!this.messageHandler.hasMessages(52)) {
                this.messageHandler.obtainMessage(52).sendToTarget();
            }
        }
    }

    /**
     * Skips setText when the text is unchanged, which avoids relayout and a TextWatcher callback,
     * for example on the search fields.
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
     * songId -2 is always treated as playable. Any other song needs a sourceId that the cache
     * holds, and the song itself must not be null.
     */
    public static boolean isPlayable(SongItem song) {
        if (song.songId == -2) {
            return true;
        }
        if (AppUtils.isNullOrEmpty(song.sourceId)) {
            return false;
        }
        return CacheManager.getInstance().contains(song.sourceId);
    }

    public static void runInBackground() {
        new Thread(new FileCheckTask((byte) 27)).start();
    }

    /**
     * A song the EvoHome client handles is left to it. SoundCloud and Mixcloud items, recognised
     * by a title prefix ignoring case, use their own placeholder. Mixcloud items never load a URL
     * and keep that placeholder.
     */
    public static void bindTrackThumbnail(ThumbnailView thumbnailView, SongItem song) {
        if (thumbnailView == null) {
            return;
        }
        if (EvoHomeClient.tryBindThumbnail(thumbnailView, song)) {
            return;
        }
        ThumbnailLoader2 loader = BitmapUtils.defaultLoader;
        Bitmap fallback;
        if (song != null && (song.songId < 0 || song.songId >= 1000000)) {
            String title = AppUtils.isNullOrEmpty(song.title) ? "" : song.title.toLowerCase();
            if (title.startsWith("[soundcloud]")) {
                fallback = ElveRioPlayerApplication.soundCloudThumbnail;
            } else if (title.startsWith("[mixcloud]")) {
                fallback = ElveRioPlayerApplication.mixCloudThumbnail;
            } else {
                fallback = loader.getThumbnail();
            }
        } else {
            fallback = loader.getThumbnail();
        }
        if (song == null) {
            thumbnailView.setImageBitmap(fallback);
        } else if (song.songId >= 0 && song.songId < 1000000) {
            // Catalog ids (0 to 999999) load by songId, not by thumbnailUrl.
            ThumbnailLoader.loadSongThumbnail(thumbnailView, song.songId, fallback, false);
        } else {
            if ((AppUtils.isNullOrEmpty(song.title) ? "" : song.title.toLowerCase()).startsWith("[mixcloud]")) {
                thumbnailView.setImageBitmap(fallback);
            } else {
                thumbnailView.loadUrl(song.thumbnailUrl, fallback);
            }
        }
    }

    /**
     * Max is reset only when it changes, and it is set before the progress so the progress is not
     * clamped to the old maximum.
     */
    public static void updateVolumeBar(SeekBar  seekBar, TextView textView, int volume, int maxVolume, String label) {
        if (seekBar == null || textView == null) {
            return;
        }
        if (seekBar.getMax() != maxVolume) {
            seekBar.setMax(maxVolume);
        }
        seekBar.setProgress(volume);
        setTextIfChanged(textView, label);
    }

    /**
     * Does nothing while a refresh is in progress. The stream is AudioManager.STREAM_MUSIC (3),
     * and it is re-read first so volume keys pressed outside the app are taken into account.
     */
    public final void decreaseVolume() {
        if (!isRefreshing) {
            ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3);
            if (ElveRioPlayerApplication.currentVolume > 0) {
                int volume;
                // With a full level of 75, the first step down from 75 goes to 72 rather than
                // subtracting the step.
                if (ElveRioPlayerApplication.fullVolumeLevel == 75
                        && ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.fullVolumeLevel) {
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
                // snap down to a multiple of the volume step
                ElveRioPlayerApplication.currentVolume = (int) Math.floor((double) volume / volumeStep) * volumeStep;
                audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
                AppUtils.writeInt(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
            }
            int computed;
            if (mainView != null) {
                if (ElveRioPlayerApplication.fullVolumeLevel == 75) {
                    computed = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                    // In the 75-level mode, full volume is shown as 100 and other levels use the
                    // computed value. Otherwise the raw stream level is shown.
                    int val = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.fullVolumeLevel) ? 100 : computed;
                    mainView.showMessage(volumeLabel + " " + val);
                } else {
                    computed = ElveRioPlayerApplication.currentVolume;
                    mainView.showMessage(volumeLabel + " " + computed);
                }
            }
            if (ElveRioPlayerApplication.fullVolumeLevel == 75) {
                computed = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                int val = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.fullVolumeLevel) ? 100 : computed;
                showToast(volumeLabel + " " + val);
            } else {
                computed = ElveRioPlayerApplication.currentVolume;
                showToast(volumeLabel + " " + computed);
            }
            RoomControl.getInstance().onVolumeDown();
        }
    }

    /**
     * Pausing applies only with a non-empty queue and playState 4. The HUD, the overlay and the
     * session start time are reset in every case, including when nothing was playing.
     */
    public final void stopPlayback(boolean force) {
        SongItem currentTrack = PlaylistManager.getInstance().getCurrent();
        if (!((LinkedList) PlaylistManager.getInstance().queue).isEmpty() && ElveRioPlayerApplication.playState == 4) {
            // a song paused for more than three minutes is finished instead of paused again
            if (downloadTask != null && currentTrack != null && searchSessionStartTime > 0 && System.currentTimeMillis() > searchSessionStartTime + 180000) {
                searchSessionStartTime = 0;
                PlaylistManager.getInstance().finishSong(currentTrack);
                resetSessionAndUi();
            } else {
                ElveRioPlayerApplication.playState = 3;
                if (isLocalMode) {
                    AutoPlayController autoPlayController = loadTask;
                    if (autoPlayController != null && isResumed) {
                        autoPlayController.pause();
                    }
                    if (activeRequest != null) {
                        ((PlayerModel) activeRequest).pause();
                    }
                } else {
                    // Outside local mode, the video player is handled with resumePlayback(false)
                    // rather than a separate pause call.
                    playerController.resumePlayback(false);
                }
                playbackController.setPlaying(true);
                updatePlayButtons();
                publishPlayState();
                messageHandler.obtainMessage(1003).sendToTarget();
            }
            RoomControl.getInstance().onPaused();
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

    public final boolean isLandscapeLayout() {
        int width = getWindow().getDecorView().getWidth();
        int height = getWindow().getDecorView().getHeight();
        // Index 0 always counts as landscape, whatever the window's shape. The decor view reports
        // 0 by 0 before layout.
        return currentKeyboardIndex == 0 || width > height;
    }

    /**
     * Re-lays out the keyboard banner only after the container has a real size, and only when the
     * width, height or 27dp key height changed. brightnessLevel stores that key height for the
     * change check.
     */
    public final void updateLayoutSize() {
        if (bannerView == null || this.containerLayout == null) {
            return;
        }
        int width = this.containerLayout.getWidth();
        int height = this.containerLayout.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        int size = buttonIconHelper.dpToPx(27.0F);
        if (size <= 0) {
            return;
        }
        if (lastWidth != width || lastHeight != height || brightnessLevel != size) {
            lastWidth = width;
            lastHeight = height;
            brightnessLevel = size;
            // Gravity 80 is Gravity.BOTTOM, so the banner sits at the bottom of the container.
            // Keys are laid out over 70% of the container height, for example 1000 px gives 700.
            bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, size, 80));
            bannerView.layoutKeys(new ScreenDimensions(width, Math.round(height * 0.7f), (byte) 4), width, size);
        }
    }

    /**
     * This mirrors decreaseVolume. With a step of 5, 68 becomes 73 and then snaps up to 75. The
     * result is clamped to maxVolume after the snap, so a level between steps can stay off the
     * step grid.
     */
    public final void increaseVolume() {
        if (!isRefreshing) {
            ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3);
            if (ElveRioPlayerApplication.currentVolume < ElveRioPlayerApplication.maxVolume) {
                ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.currentVolume + volumeStep;
                // snap up to a multiple of the volume step
                ElveRioPlayerApplication.currentVolume = (int) Math.ceil((double) ElveRioPlayerApplication.currentVolume / volumeStep) * volumeStep;
                int maxVolume = ElveRioPlayerApplication.maxVolume;
                if (ElveRioPlayerApplication.currentVolume > maxVolume) {
                    ElveRioPlayerApplication.currentVolume = maxVolume;
                }
                audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
                AppUtils.writeInt(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
            }
            int computed;
            if (mainView != null) {
                if (ElveRioPlayerApplication.fullVolumeLevel == 75) {
                    computed = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                    int val = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.fullVolumeLevel) ? 100 : computed;
                    mainView.showMessage(volumeLabel + " " + val);
                } else {
                    computed = ElveRioPlayerApplication.currentVolume;
                    mainView.showMessage(volumeLabel + " " + computed);
                }
            }
            if (ElveRioPlayerApplication.fullVolumeLevel == 75) {
                computed = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                int val = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.fullVolumeLevel) ? 100 : computed;
                showToast(volumeLabel + " " + val);
            } else {
                computed = ElveRioPlayerApplication.currentVolume;
                showToast(volumeLabel + " " + computed);
            }
            RoomControl.getInstance().onVolumeUp();
        }
    }

    /**
     * The active code defaults to 0 when none has been stored, and it is prefixed to the message
     * separated by a space. The second native call is skipped when the first returns null.
     */
    public static void sendWithActiveCode(String message) {
        int activeCode = AppUtils.readInt(0, ElveRioPlayerApplication.appContext, "key_active_code");
        byte[] bytes = (activeCode + " " + message).getBytes();
        // the payload is processed natively before it is passed on together with the active code
        byte[] processed = JNI.getInstance().ff111(bytes, bytes.length);
        if (processed != null) {
            JNI.getInstance().ff96(processed, processed.length, activeCode);
        }
    }

    /**
     * Removes the pending hide before hiding the panels (visibility 8 is GONE), so an old timer
     * cannot act on the views afterwards.
     */
    public final void resetViews() {
        QueueAdapter queueAdapter = listAdapter2;
        if (queueAdapter != null) {
            int selectedPosition = QueueAdapter.selectedPosition;
            queueAdapter.reset();
        }
        messageHandler.removeCallbacks(controlsHideTask);
        cancelPendingHide();
        View view = controlsView;
        if (view != null) {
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
     * The room controller gets this activity and fresh callbacks before it starts, so it never
     * runs without them. The HTTP thread is refreshed only if it exists.
     */
    public final void initPlayer() {
        prepareLayout();
        prepareControls();
        RoomControl roomControl = RoomControl.getInstance();
        roomControl.activity = this;
        roomControl.primaryCallback = new YouTubeWebCallbacks(this);
        roomControl.secondaryCallback = new YouTubeWebCallbacks(this);
        prepareRemoteControl();
        roomControl.start();
        HttpServerThread httpServerThread = playbackController;
        if (httpServerThread != null) {
            httpServerThread.notifySongChanged();
        }
    }

}
