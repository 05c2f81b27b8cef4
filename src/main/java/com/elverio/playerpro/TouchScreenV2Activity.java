package com.elverio.playerpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import unnamed.ActivityCallback;
import unnamed.ActivityListener;
import unnamed.ActivityMessageHandler;
import unnamed.ActivityRunnable;
import unnamed.AppUtils;
import unnamed.BackgroundJob;
import unnamed.BackgroundRunnable;
import unnamed.BaseActivity;
import unnamed.BitmapCache;
import unnamed.ButtonIconHelper;
import unnamed.CancellableTask;
import unnamed.ConnectionUtils;
import unnamed.DefaultThumbnails;
import unnamed.HotspotController;
import unnamed.KaraokeVideoPlayer;
import unnamed.LazyBitmap;
import unnamed.ListDataSource;
import unnamed.MediaScanner;
import unnamed.PlaybackIndicator;
import unnamed.PlaybackListener;
import unnamed.PlaybackMonitor;
import unnamed.AutoPlayController;
import unnamed.PlaybackUrlTask;
import unnamed.PlayerStateNotifier;
import unnamed.PlaylistManager;
import unnamed.RemoteConnection;
import unnamed.ResultCallback;
import unnamed.RoomController;
import unnamed.SongItem;
import unnamed.SongRowAdapter;
import unnamed.SongThumbnailLoader;
import unnamed.SuggestionAdapter;
import unnamed.ThumbnailState;
import unnamed.YouTubeWebPlayer;
import unnamed.YouTubeWebPlayerImpl;

public class TouchScreenV2Activity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, SurfaceHolder.Callback, ResultCallback, PlayerHubListener, ActivityCallback {
    public static final Object LOCK = new Object();
    public ListDataSource queueDataSource;
    public Button effectVolDownButton;
    public ExoPlayer exoPlayer;
    public String searchText;
    public ListView playlistView;
    public Button effectVolUpButton;
    public Surface videoSurface;
    public ArrayList pendingItems;
    public int pageIndex;
    public ListDataSource historyDataSource;
    public Button echoDownButton;
    public SurfaceView surfaceView;
    public boolean keywordChanged;
    public SongRowAdapter queueAdapter;
    public Button echoUpButton;
    public SurfaceView secondarySurfaceView;
    public ArrayList suggestions;
    public LinearLayoutManager layoutManager;
    public SongRowAdapter historyAdapter;
    public Button keyDownButton;
    public boolean surfaceCallbackAdded;
    public ArrayList recentKeywords;
    public ArrayList songList;
    public View loadingView;
    public Button keyUpButton;
    public InputMethodManager inputMethodManager;
    public int keywordMode;
    public ArrayList filteredSongs;
    public View thumbnailOverlay;
    public TextView micVolLabel;
    public WifiManager wifiManager;
    public boolean isSearchMode;
    public Pager pager;
    public SeekBar seekBar;
    public TextView musicVolLabel;
    public ConnectivityManager connectivityManager;
    public LinearLayout buttonBar;
    public AppCompatTextView timeLabel;
    public TextView effectVolLabel;
    public AudioManager audioManager;
    public Button songsTabButton;
    public View controlsView;
    public View eqOneView;
    public SharedPreferences sharedPreferences;
    public YouTubePlayerView youTubePlayerView;
    public Button singersTabButton;
    public TextView queueCountText;
    public View eqTwoView;
    public PlaybackIndicator playbackIndicator;
    public YouTubeWebPlayer youTubeWebPlayer;
    public Button youTubeTabButton;
    public LinearLayout keyboardLayout;
    public View eqThreeView;
    public volatile int destroyGeneration;
    public AutoPlayController playbackTimer;
    public Button soundCloudTabButton;
    public RecyclerView recyclerView;
    public View eqFourView;
    public volatile int playGeneration;
    public boolean youTubeWebReady;
    public View contentView;
    public SuggestionAdapter suggestionAdapter;
    public View eqFiveView;
    public RemoteConnection remoteConnection;
    public boolean usingYouTubeWeb;
    public View searchPanel;
    public ButtonIconHelper buttonIconHelper;
    public View audioMode1View;
    public MediaScanner mediaScanner;
    public boolean youTubeWebFailed;
    public EditText searchInput;
    public LinearLayout keyLine1Layout;
    public View audioMode2View;
    public boolean backPressed;
    public String youTubeVideoId;
    public EditText youTubeSearchInput;
    public LinearLayout keyLine2Layout;
    public View audioMode3View;
    public int backPressCount;
    public int youTubeStartPositionMs;
    public View searchMaskView;
    public LinearLayout keyLine3Layout;
    public View audioMode4View;
    public String lastSongPath;
    public PlayerHubClient playerHubClient;
    public View youTubeSearchMaskView;
    public LinearLayout keyLine4Layout;
    public View audioMode5View;
    public int fallbackAttempts;
    public int seekPosition;
    public View soundCloudSearchMaskView;
    public View keyboardPanel;
    public View audioMode6View;
    public int retryAttempts;
    public int youTubeRetryCount;
    public View backgroundView;
    public View queuePanel;
    public View acFanLowView;
    public long pauseTime;
    public SwitchButton switchButton;
    public View historyPanel;
    public View acFanMediumView;
    public String currentQuery;
    public EditText soundCloudSearchInput;
    public View playlistPanel;
    public View acFanHighView;
    public boolean pauseShown;
    public int youTubeWebState;
    public ImageButton clearSearchButton;
    public Button micVolDownButton;
    public View lightAutoView;
    public boolean isLoading;
    public ImageButton voiceSearchButton;
    public Button micVolUpButton;
    public View lightStopView;
    public boolean isPreparing;
    public GridView songGrid;
    public Button musicVolDownButton;
    public View lightScene1View;
    public int idleSeconds;
    public ListView songListView;
    public Button musicVolUpButton;
    public View lightScene2View;
    public int queueCount;
    public SongRowAdapter songListAdapter;
    public Button resetVolumeButton;
    public View lightScene3View;
    public int downloadAttempts;
    public ListDataSource songDataSource;
    public View detailPanel;
    public View lightScene4View;
    public int resumeCounter;
    public Button playPauseButton;
    public AppCompatTextView scoreLabel;
    public View lightScene5View;
    public boolean controlsLocked;
    public Button stopButton;
    public AppCompatTextView reviewLabel;
    public View lightScene6View;
    public boolean hotspotActive;
    public Button nextSongButton;
    public View bottomPanel;
    public TextView acTempLabel;
    public HotspotController hotspotController;
    public Button replayButton;
    public View infoPanel;
    public TextView acStatusLabel;
    public BackgroundJob backgroundJob;
    public Button muteButton;
    public EditText passwordInput;
    public View fogActionButton;
    public CancellableTask pendingTask;
    public Button settingsButton;
    public View passwordPanel;
    public View dialogLayout;
    public boolean stopped;
    public ThumbnailView songThumbnail;
    public View passwordMaskView;
    public View dialogMaskView;
    public String videoFilePath;
    public View pauseOverlay;
    public TextView detailTitleText;
    public Button acTempDownButton;
    public boolean errorShown;
    public AppCompatTextView pauseLabel;
    public ThumbnailView detailThumbnail;
    public Button acTempUpButton;
    public byte volumeStep;
    public ProgressBar progressBar;
    public Button queueMoveFirstButton;
    public View acUnavailableView;
    public boolean isPaused;
    public TextView songTitleText;
    public Button queueDeleteButton;
    public Button fogButton;
    public boolean nonstopDownloading;
    public ImageButton prevButton;
    public View roomPanel;
    public boolean surfaceReady;
    public byte maxVolumeStep;
    public ImageButton nextButton;
    public TextView detailSingerText;
    public boolean secondarySurfaceReady;
    public boolean volumeMuted;
    public ImageButton keyboardButton;
    public ThumbnailView nextSongThumbnail;
    public boolean isForeground;
    public boolean videoSwapped;
    public ImageButton settingsImageButton;
    public Button reserveFirstButton;
    public boolean isSearching;
    public boolean suppressPauseOverlay;
    public ImageButton fullscreenButton;
    public Button reserveButton;
    public boolean songsLoaded;
    public int videoWidth;
    public ImageButton menuButton;
    public Button detailCloseButton;
    public SongItem selectedSong;
    public int videoHeight;
    public ImageButton forwardButton;
    public View fogCardLayout;
    public byte currentTab;
    public boolean exiting;
    public int selectedPosition;
    public View acCardLayout;
    public boolean autoPlayEnabled;
    public RoomController roomController;
    public int scrollPosition;
    public View lightCardLayout;
    public SongItem[] cachedSongs;
    public boolean openingSettings;
    public GridView youTubeGrid;
    public View eqCardLayout;
    public SongItem[] searchResults;
    public boolean isActive;
    public ListView queueList;
    public View audioModeCardLayout;
    public KaraokeVideoPlayer videoPlayer;
    public boolean isInitialized;
    public ListView historyList;
    public View acTempControlsLayout;
    public PlaybackMonitor playbackMonitor;
    public boolean notifyNative;
    public int keyboardMode = 0;
    public final ActivityRunnable dispatchRunnable = new ActivityRunnable(this, (byte) 3);
    public ActivityMessageHandler handler = new ActivityMessageHandler(this, (byte) 8);
    public final ActivityListener listenerAdapter = new ActivityListener(this, (byte) 3);

    public static void loadSongThumbnail(ThumbnailView view, SongItem song) {
        // The SoundCloud image is the first-choice placeholder, and the default primary image is
        // used only when that bitmap is null.
        Bitmap placeholder = ElveRioPlayerApplication.soundCloudThumbnail;
        if (placeholder == null) {
            placeholder = DefaultThumbnails.primary.get();
        }
        String url;
        if (song == null) {
            url = null;
        } else {
            url = song.thumbnailUrl;
        }
        // Only http and https URLs are loaded. A cached bitmap is used directly, and null songs or
        // other schemes get the placeholder.
        if (!AppUtils.isEmpty(url) && (url.startsWith("https://") || url.startsWith("http://"))) {
            Bitmap cached = BitmapCache.instance.get(url);
            if (cached != null) {
                view.setImageBitmap(cached);
                return;
            }
            view.loadUrl(url, placeholder);
            return;
        }
        view.setImageBitmap(placeholder);
    }

    public static Bitmap getDefaultThumbnail(SongItem song, boolean usePrimary) {
        LazyBitmap fallback = DefaultThumbnails.primary;
        if (song != null) {
            int number = song.songNumber;
            // Songs outside the local catalogue range come from online sources
            if (number < 0 || number >= 1000000) {
                String title;
                if (AppUtils.isEmpty(song.title)) {
                    title = "";
                } else {
                    title = song.title.toLowerCase();
                }
                // The tag is matched on the lowercased title, so "[SoundCloud] X" also matches.
                // These branches can return null if the application bitmap is not set.
                if (title.startsWith("[soundcloud]")) {
                    return ElveRioPlayerApplication.soundCloudThumbnail;
                }
                if (title.startsWith("[mixcloud]")) {
                    return ElveRioPlayerApplication.mixCloudThumbnail;
                }
                if (usePrimary) {
                    return fallback.get();
                }
                return DefaultThumbnails.secondary.get();
            }
        }
        return fallback.get();
    }

    public static GradientDrawable createCircleDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        // Shape 1 is GradientDrawable.OVAL.
        drawable.setShape(1);
        drawable.setColor(color);
        return drawable;
    }

    public static void startBackgroundTask() {
        new Thread(new BackgroundRunnable((byte) 19)).start();
    }

    public static void sendNativeCommand(String command) {
        // The stored code, 0 if unset, is sent as the prefix of the message and again as the third
        // argument of ff96. Nothing is sent when ff111 returns null.
        int activeCode = AppUtils.getInt(0, ElveRioPlayerApplication.appContext, "key_active_code");
        byte[] bytes = (activeCode + " " + command).getBytes();
        byte[] encoded = JNI.getInstance().ff111(bytes, bytes.length);
        if (encoded != null) {
            JNI.getInstance().ff96(encoded, encoded.length, activeCode);
        }
    }

    /**
     * The view is updated only when the text differs, which avoids relayout on every refresh. A
     * null view is ignored.
     */
    public static void setTextIfChanged(TextView view, String text) {
        if (view != null && !TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }

    public final void startLocalVideo(SurfaceHolder holder) {
        // The holder is sized to the video before its surface is wrapped, so frames match the
        // video dimensions. Rendering is disabled and the surfaces switched before the new texture
        // is created.
        holder.setFixedSize(videoWidth, videoHeight);
        videoPlayer.renderingActive = false;
        switchVideoSurface(false, false);
        SurfaceTexture texture = videoPlayer.createSurfaceTexture(holder.getSurface());
        videoSurface = new Surface(texture);
        (exoPlayer = new ExoPlayer.Builder(this).build()).g(videoSurface);
        DefaultDataSource.Factory factory = new DefaultDataSource.Factory(this);
        // videoFilePath must be set before this is called, since it is turned into a file URI
        // here.
        Uri uri = Uri.fromFile(new File(videoFilePath));
        ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri));
        exoPlayer.c(source);
        exoPlayer.A(true);
        exoPlayer.N(1);
        exoPlayer.b();
    }

    public final void verifyYouTubeWebPlayback() {
        // A check queued for an earlier song must not act on the one now playing, so it stops here
        // once the playback is no longer current.
        if (!isPlaybackCurrent()) {
            Log.d("SMART_KARAOKE_PLAYER", "[YouTubeWeb] verify canceled: playback changed");
            return;
        }
        int state = ElveRioPlayerApplication.playbackState;
        // While paused the position cannot advance, so the check is re-queued as message 1045
        // every five seconds until playback resumes or changes.
        if (state == 4) {
            Log.d("SMART_KARAOKE_PLAYER", "[YouTubeWeb] verify postponed: playback paused");
            handler.sendEmptyMessageDelayed(1045, 5000L);
            return;
        }
        // Only states other than 5 and -1 get judged here; 5 is the value stopPlayback writes, so
        // a stopped song cancels the check instead of triggering a fallback.
        if (state != 5 && state != -1) {
            int currentPosition = ((YouTubeWebPlayerImpl) youTubeWebPlayer).currentPositionMs;
            int startPosition = youTubeStartPositionMs;
            int advanced = currentPosition - startPosition;
            // The web player counts as recovered only if it moved more than one second past where
            // it started; for example, starting at 30000 ms and reading 30800 ms gives 800 and
            // falls back, while 31200 ms gives 1200 and is left alone.
            if (advanced > 1000) {
                Log.w("SMART_KARAOKE_PLAYER",
                        "[YouTubeWeb] action=ignore recovered=true startPositionMs=" + startPosition
                        + " currentPositionMs=" + currentPosition + " advancedMs=" + advanced);
                return;
            }
            Log.w("SMART_KARAOKE_PLAYER",
                    "[YouTubeWeb] action=fallback recovered=false startPositionMs=" + startPosition
                    + " currentPositionMs=" + currentPosition + " advancedMs=" + advanced);
            fallbackFromYouTubeWeb();
            return;
        }
        Log.d("SMART_KARAOKE_PLAYER", "[YouTubeWeb] verify canceled: state=" + ElveRioPlayerApplication.playbackState);
    }

    public final void stopPlayback() {
        AutoPlayController timer = playbackTimer;
        if (timer != null) {
            timer.cancel();
        }
        PlaybackMonitor monitor = playbackMonitor;
        if (monitor != null) {
            monitor.stop();
        }
        // Messages 52 and 1003 are cleared before the state becomes 5, so no queued step can act
        // after playback has been marked stopped.
        handler.removeMessages(52);
        handler.removeMessages(1003);
        stopped = true;
        ElveRioPlayerApplication.playbackState = 5;
        RoomController room = roomController;
        if (room != null) {
            room.stop();
        }
        progressBar.setVisibility(4);
        // Remember the current volume before muting so it can be restored later
        int streamVolume = audioManager.getStreamVolume(3);
        if (streamVolume > 0) {
            ElveRioPlayerApplication.savedVolume = streamVolume;
        }
        audioManager.setStreamVolume(3, 0, 0);
        volumeMuted = true;
        if (usingYouTubeWeb) {
            usingYouTubeWeb = false;
            isLoading = false;
            youTubeVideoId = null;
            YouTubeWebPlayer webPlayer = youTubeWebPlayer;
            if (webPlayer != null) {
                ((YouTubeWebPlayerImpl) webPlayer).stop();
            }
            YouTubePlayerView view = youTubePlayerView;
            if (view != null) {
                view.h();
                youTubePlayerView.setVisibility(4);
            }
            // State 2 is the same value playWithYouTubeWeb sets before loading, so the next web
            // video starts from a clean state.
            youTubeWebState = 2;
        }
        // The surfaces are swapped back before the video player stops, so the next local song
        // renders on the primary surface.
        if (videoSwapped) {
            videoSwapped = false;
            switchVideoSurface(true, true);
        }
        videoPlayer.stop();
        RoomController roomToReset = roomController;
        if (roomToReset != null) {
            roomToReset.reset();
        }
        RoomController roomToClose = roomController;
        if (roomToClose != null) {
            ConnectionUtils.closeAll(roomToClose.controlChannel, roomToClose.statusChannel);
        }
        // Marking the task cancelled and dropping the reference stops a late result from touching
        // a stopped player. The background job is cancelled and cleared in the same way.
        CancellableTask task = pendingTask;
        if (task != null) {
            task.cancelled = true;
            pendingTask = null;
        }
        BackgroundJob job = backgroundJob;
        if (job != null) {
            job.cancel();
            backgroundJob = null;
        }
    }

    public final TextView createKeyView(String text, boolean large) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(17);
        view.setTextSize(large ? 24.0F : 13.0F);
        view.setTextColor(Color.parseColor("#F8FAFC"));
        view.setTypeface(view.getTypeface(), 0);
        // Large keys get a filled dark circle. Small keys get a circle with color 0, which is
        // fully transparent.
        view.setBackground(large ? createCircleDrawable(Color.parseColor("#242B38")) : createCircleDrawable(0));
        view.setClickable(true);
        view.setFocusable(true);
        return view;
    }

    public final void refreshPlaybackViews() {
        updatePlaybackInfo();
        PlaybackIndicator indicator = playbackIndicator;
        if (indicator != null) {
            indicator.refresh();
        }
    }

    public final int dpToPx(int dp) {
        // Adding 0.5 rounds to the nearest pixel; for example, 1 dp at density 2.625 gives 3.125,
        // which becomes 3.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5F);
    }

    public final void pausePlayback() {
        // Pausing is ignored while controls are locked, while message 1022 is pending, while
        // loading or preparing, when the queue is empty, or when the state is not 3 (playing).
        if (!controlsLocked && !handler.hasMessages(1022) && !isLoading && !isPreparing
                && !((LinkedList) PlaylistManager.getInstance().queue).isEmpty()
                && ElveRioPlayerApplication.playbackState == 3) {
            PlaybackMonitor monitor = playbackMonitor;
            if (monitor != null) {
                monitor.suspend();
            }
            // The local player may already be idle even though the state says playing. In that
            // case it returns here, after the monitor is suspended and before the timer or state
            // is touched.
            if (!usingYouTubeWeb && !videoPlayer.isPlaying()) {
                return;
            }
            AutoPlayController timer = playbackTimer;
            if (timer != null) {
                timer.pause();
            }
            // The pause timestamp lets later code measure how long playback was paused.
            pauseTime = System.currentTimeMillis();
            handler.removeMessages(1032);
            handler.removeMessages(1003);
            // The queue and state are checked again because monitor.suspend ran in between. State
            // 4 marks paused and is the value resumeOrReplay looks for.
            if (!((LinkedList) PlaylistManager.getInstance().queue).isEmpty()
                    && ElveRioPlayerApplication.playbackState == 3) {
                ElveRioPlayerApplication.playbackState = 4;
                if (usingYouTubeWeb) {
                    YouTubeWebPlayer webPlayer = youTubeWebPlayer;
                    if (webPlayer != null) {
                        ((YouTubeWebPlayerImpl) webPlayer).stop();
                    }
                } else {
                    videoPlayer.setPlaying(false);
                }
                playbackIndicator.setPlaying(false);
                updatePlayPauseButton();
                updateProgress();
            }
            RoomController room = roomController;
            if (room != null) {
                room.pause();
            }
            // When the overlay is suppressed the player still pauses and notifies listeners, but
            // the pause label is not shown.
            if (!suppressPauseOverlay) {
                pauseShown = true;
                pauseLabel.setText(getString(com.elverio.playerpro.R.string.pause));
                pauseOverlay.setVisibility(0);
                handler.removeMessages(1005);
            }
            PlayerStateNotifier.getInstance().notifyStateChanged();
        }
    }

    public final void exitPlayer() {
        exiting = true;
        // The saved volume is stored before stopPlayback mutes the stream, so the level kept is
        // the one from before the mute.
        AppUtils.putInt(ElveRioPlayerApplication.savedVolume, this, "key_volume");
        stopPlayback();
        PlaylistManager.getInstance().clear();
        finish();
    }

    public final void resumeOrReplay() {
        // These are the same guards as in pausePlayback, minus the state check. State 4 resumes
        // from the current position, state 5 replays the song, and any other state does nothing.
        if (!controlsLocked && !handler.hasMessages(1022) && !isLoading && !isPreparing
                && !((LinkedList) PlaylistManager.getInstance().queue).isEmpty()) {
            int state = ElveRioPlayerApplication.playbackState;
            if (state == 4) {
                resume(false);
                return;
            }
            if (state == 5) {
                replaySong();
            }
        }
    }

    public final void fallbackFromYouTubeWeb() {
        AutoPlayController timer = playbackTimer;
        if (timer != null) {
            timer.cancel();
        }
        // The id is read before the web player is stopped, because stopPlayback clears
        // youTubeVideoId and the fallback needs it.
        String videoId = youTubeVideoId;
        // Setting this flag keeps playWithYouTubeWeb from choosing the web player again for this
        // activity, so a later song cannot loop back into the path that just failed.
        youTubeWebFailed = true;
        usingYouTubeWeb = false;
        handler.removeMessages(1032);
        handler.removeMessages(1045);
        YouTubeWebPlayer webPlayer = youTubeWebPlayer;
        if (webPlayer != null) {
            ((YouTubeWebPlayerImpl) webPlayer).stop();
        }
        YouTubePlayerView view = youTubePlayerView;
        if (view != null) {
            view.h();
            youTubePlayerView.setVisibility(4);
        }
        // Try a direct stream of the same video when allowed
        if (ElveRioPlayerApplication.streamFallbackEnabled
                && ElveRioPlayerApplication.streamFallbackLimit > ElveRioPlayerApplication.streamFallbackCount
                && !AppUtils.isEmpty(videoId)) {
            fallbackAttempts++;
            Handler messageHandler = handler;
            // Message 1032 acts as a timeout for the stream lookup started below. It is removed
            // when the web path is entered or paused, and removed again here before a new
            // fallback.
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1032),
                    ElveRioPlayerApplication.streamFallbackTimeoutMs);
            new PlaybackUrlTask(this, (byte) 1).execute(new String[]{videoId});
            return;
        }
        isLoading = false;
        onResult(10005, null);
    }

    public final void seekTo(int positionMs) {
        // While message 1041 is pending a new seek is dropped, which limits seeks to one every two
        // seconds. The song must also pass isPlayable.
        if (!handler.hasMessages(1041) && isPlayable(PlaylistManager.getInstance().getCurrentSong())) {
            PlaybackMonitor monitor = playbackMonitor;
            if (monitor != null) {
                monitor.suspend();
            }
            if (usingYouTubeWeb) {
                YouTubeWebPlayer webPlayer = youTubeWebPlayer;
                // The web player takes seconds as a float, so 90500 ms becomes 90.5. Positions
                // outside 0 up to the duration are not sent, but seekPosition is still recorded
                // below.
                if (webPlayer != null && positionMs >= 0 && positionMs < ((YouTubeWebPlayerImpl) webPlayer).durationMs) {
                    ((YouTubeWebPlayerImpl) youTubeWebPlayer).seekTo(positionMs / 1000.0F);
                }
            } else {
                videoPlayer.seekTo(positionMs);
            }
            seekPosition = positionMs;
            updateProgress();
            handler.removeMessages(1041);
            Handler messageHandler = handler;
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1041), 2000L);
        }
    }

    public final int getDuration() {
        // With the web player active but not yet created, this reports 0 instead of asking the
        // local player.
        if (usingYouTubeWeb) {
            YouTubeWebPlayer webPlayer = youTubeWebPlayer;
            if (webPlayer == null) {
                return 0;
            }
            return ((YouTubeWebPlayerImpl) webPlayer).durationMs;
        }
        return videoPlayer.getDuration();
    }

    public final boolean playWithYouTubeWeb(SongItem song) {
        if (ElveRioPlayerApplication.youTubeWebEnabled && !youTubeWebFailed && song != null
                && !AppUtils.isEmpty(song.videoId)
                && (youTubeWebPlayer != null || !ElveRioPlayerApplication.streamFallbackEnabled)) {
            usingYouTubeWeb = true;
            isLoading = true;
            youTubeWebState = 2;
            youTubeVideoId = song.videoId;
            showLoading();
            handler.removeMessages(1032);
            loadYouTubeWebVideo();
            return true;
        }
        return false;
    }

    /**
     * This follows the same source as getDuration, so position and duration always come from the
     * same player.
     */
    public final int getCurrentPosition() {
        if (usingYouTubeWeb) {
            YouTubeWebPlayer webPlayer = youTubeWebPlayer;
            if (webPlayer == null) {
                return 0;
            }
            return ((YouTubeWebPlayerImpl) webPlayer).currentPositionMs;
        }
        return videoPlayer.getCurrentPosition();
    }

    public final void updateSongThumbnail() {
        thumbnailOverlay.setVisibility(4);
        ThumbnailView thumbnail = songThumbnail;
        SongItem song = PlaylistManager.getInstance().getCurrentSong();
        // Nothing is reloaded if the view already shows this song, which avoids flicker on
        // repeated refreshes.
        if (thumbnail == null || ThumbnailState.isShowing(thumbnail, song)) {
            return;
        }
        Bitmap placeholder = getDefaultThumbnail(song, true);
        if (song == null) {
            thumbnail.setImageBitmap(placeholder);
            return;
        }
        int number = song.songNumber;
        if (number >= 0 && number < 1000000) {
            SongThumbnailLoader.load(thumbnail, number, placeholder, false);
            return;
        }
        // Mixcloud items keep the placeholder. Other online items load their thumbnail URL over
        // it.
        if ((AppUtils.isEmpty(song.title) ? "" : song.title.toLowerCase()).startsWith("[mixcloud]")) {
            thumbnail.setImageBitmap(placeholder);
            return;
        }
        thumbnail.loadUrl(song.thumbnailUrl, placeholder);
    }

    /**
     * Views below filledCount get a solid light circle and the rest get a 1 dp grey outline, so a
     * count of 2 over 5 views fills the first two. A count of zero or less leaves all of them
     * outlined.
     */
    public final void updateIndicatorDots(TextView[] views, int filledCount) {
        for (int index = 0; index < views.length; index++) {
            View view = views[index];
            GradientDrawable drawable;
            if (index < filledCount) {
                drawable = createCircleDrawable(Color.parseColor("#F8FAFC"));
            } else {
                int strokeColor = Color.parseColor("#64748B");
                int strokeWidth = dpToPx(1);
                drawable = createCircleDrawable(0);
                drawable.setStroke(strokeWidth, strokeColor);
            }
            view.setBackground(drawable);
        }
    }

    /**
     * Settings open only when the native check passes. The queue is cleared and the volume saved
     * before stopping, and exiting is reset so this finish is not treated as leaving the player.
     */
    public final void openSettings() {
        if (JNI.getInstance().ff116()) {
            openingSettings = true;
            exiting = false;
            PlaylistManager.getInstance().clear();
            AppUtils.putInt(ElveRioPlayerApplication.savedVolume, this, "key_volume");
            stopPlayback();
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        }
    }

    public final void updatePlayPauseButton() {
        int state = ElveRioPlayerApplication.playbackState;
        ButtonIconHelper iconHelper = buttonIconHelper;
        Button button = this.playPauseButton;
        // Only state 3 shows the pause icon and label. Every other state, including paused and
        // stopped, shows play.
        if (state == 3) {
            iconHelper.setIcon(button, com.elverio.playerpro.R.drawable.ic_pause_tablet);
            setTextIfChanged(this.playPauseButton, getString(com.elverio.playerpro.R.string.btn_pause_text));
            return;
        }
        iconHelper.setIcon(button, com.elverio.playerpro.R.drawable.ic_play_tablet);
        setTextIfChanged(this.playPauseButton, getString(com.elverio.playerpro.R.string.btn_play_text));
    }

    public final void hideKeyboard(View view) {
        // In mode 0 the built-in keyboard is hidden and the typed search text is cleared. Other
        // modes only dismiss the system soft keyboard.
        if (keyboardMode == 0) {
            keyboardLayout.setVisibility(4);
            keyboardPanel.setVisibility(4);
            searchText = "";
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
