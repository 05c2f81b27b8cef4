package com.elverio.playerpro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.elverio.YoutubeDL.Format;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import unnamed.ActivityCleanupThread;
import unnamed.ActivityMessageHandler;
import unnamed.AnimationEndAction;
import unnamed.AppBridge;
import unnamed.AutoPlayController;
import unnamed.BaseActivity;
import unnamed.BaseMenuItem;
import unnamed.BitmapCache;
import unnamed.ButtonIconState;
import unnamed.ByteCodec;
import unnamed.CallbackTask;
import unnamed.ComponentWrapper;
import unnamed.ConfigStore;
import unnamed.ConnectionCache;
import unnamed.ConsumeTouchListener;
import unnamed.AppUtils;
import unnamed.DrawableUtils;
import unnamed.ThumbnailState;
import unnamed.DefaultThumbnails;
import unnamed.DeviceUtils;
import unnamed.DiagnosticsReporter;
import unnamed.DialogCancelListener;
import unnamed.DialogShowListener;
import unnamed.ErrorCallback;
import unnamed.FileStreamServer;
import unnamed.FocusChangeHandler;
import unnamed.MessageTarget;
import unnamed.HddItemHolder;
import unnamed.HeaderTouchListener;
import unnamed.HotspotManager;
import unnamed.HttpServerThread;
import unnamed.ImageLoader;
import unnamed.KaraokePlayer;
import unnamed.KeyboardView;
import unnamed.MediaSourceHelper;
import unnamed.MessageController;
import unnamed.ModeResolver;
import unnamed.NamedThreadFactory;
import unnamed.NasConnectionState;
import unnamed.NonstopPlayerListener;
import unnamed.NonstopSetupTask;
import unnamed.VideoFileCheckTask;
import unnamed.PlaybackCallback;
import unnamed.PlaybackListener;
import unnamed.PlayerController;
import unnamed.PlayerModel;
import unnamed.PlayerEventListener;
import unnamed.PlayerLayoutParams;
import unnamed.EvoHomeClient;
import unnamed.PlaylistManager;
import unnamed.PrimaryPoller;
import unnamed.PriorityThread;
import unnamed.QueueAdapter;
import unnamed.PlaylistTracker;
import unnamed.RemoteDiscoveryThread;
import unnamed.RemoteStorage;
import unnamed.SearchResultTask;
import unnamed.SearchRunnable;
import unnamed.SettingsCloseListener;
import unnamed.PasswordPane;
import unnamed.SmbLoadTask;
import unnamed.SmbSkpLoadTask;
import unnamed.SongItem;
import unnamed.ResultsAdapter;
import unnamed.ThumbnailLoadTask;
import unnamed.SongTitleMap;
import unnamed.SoundCloudCatalog;
import unnamed.SoundCloudSearchTask;
import unnamed.SpeakerItemClickListener;
import unnamed.SplitMinimalLayout;
import unnamed.SpeakerTask;
import unnamed.StringConcat;
import unnamed.StringUtils2;
import unnamed.SystemUiVisibilityHider;
import unnamed.ThumbnailCache;
import unnamed.ThumbnailItemHolder;
import unnamed.ThumbnailLoader;
import unnamed.TouchDispatcher;
import unnamed.UiEventDispatcher;
import unnamed.UiHelpers;
import unnamed.ViewClickListener;
import unnamed.ViewHostContext;
import unnamed.CacheManager;
import unnamed.SearchTextWatcher2;
import unnamed.YtcIndexManager;

public class SpeakerV3Activity
        extends BaseActivity
        implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener, PlayerHubListener, SurfaceHolder.Callback {

    public static final Object LOCK = new Object();
    /**
     * Window for the next back press to count as consecutive; onBackPressed re-posts message 32
     * with this delay after each press, so presses more than 300 ms apart restart the count at 1.
     */
    private static final long BACK_PRESS_WINDOW_MS = 300;
    /**
     * Consecutive back presses needed before openSettingsFromKey runs; it is compared after the
     * increment, so the third press inside the windows triggers it.
     */
    private static final long BACK_PRESS_EXIT_THRESHOLD = 3;
    /**
     * A pause longer than three minutes makes resumeFromPause restart the current song from the
     * queue instead of resuming it, but only while fileServer is set and pausePlayback recorded
     * lastPlayStartMs.
     */
    private static final long EMBED_LONG_PLAY_RESET_MS = 3 * 60 * 1000;
    /**
     * Final scaleX and scaleY of the flying thumbnail copy in animateSongThumb, so it lands at 36%
     * of the source's size.
     */
    private static final float EMBED_ANIM_TARGET_SCALE = 0.36f;
    public TextView nowPlayingTitle;
    /**
     * Incremented before each asynchronous YouTube resolve or cache check started by playSong or
     * stopCurrentSong; the cache-check path passes the new value to UiEventDispatcher as its
     * request number.
     */
    public int pendingYouTubeLoads;
    // Set while VideoFileCheckTask reads the header of an offline video on the share.
    public boolean checkingVideo;
    public SeekBar nowPlayingSeek;
    /**
     * Incremented when playSong starts a SpeakerTask to resolve a SoundCloud stream.
     */
    public int pendingSoundCloudLoads;
    // Set while SpeakerTask resolves a YouTube format map or a SoundCloud stream for the current song.
    public boolean formatsLoading;
    public boolean streamLoading;
    /**
     * Presses counted by onBackPressed in the current window; reset to 0 when settings open.
     */
    public int backPressCount;
    public TextView nowPlayingTime;
    /**
     * Wall-clock time of the last pause, set by pausePlayback and cleared to 0 by playSong and
     * resumeFromPause; resumeFromPause compares it with EMBED_LONG_PLAY_RESET_MS.
     */
    public long lastPlayStartMs;
    public View scoreView;
    /**
     * Localized volume prefix read once in onCreate for showVolumeToast.
     */
    public String volumeLabel;
    public ArrayList<SongItem> youtubeResults;
    public TextView scoreText;
    public boolean pauseMessageShown;
    public ArrayList<SongItem> soundCloudResults;
    public TextView reviewText;
    /**
     * True while the embedded YouTube player is the chosen source for the queue head;
     * pausePlayback and resumeOrStart do nothing while it is set, and resumeEmbeddedIfNeeded
     * clears it when it only cues the video.
     */
    public boolean embedPlaying;
    public SplitMinimalLayout layout;
    /**
     * Blocks pausePlayback and resumeOrStart while set; playNextSong and onDestroy clear it.
     */
    public boolean autoPlaySuppressed;
    public ViewHostContext viewHost;
    public SurfaceView surfaceView;
    /**
     * Next id handed out by addSongIfNew; onCreate starts it at 1000000, the boundary playSong and
     * the thumbnail code use to tell these songs from catalog songs below it.
     */
    public int nextFileId;
    public YouTubePlayerView youtubePlayer;
    /**
     * Counts the message-3018 fallbacks taken by playNextFromQueue and onCreate; addSongToQueue
     * resets it to 0, and playNextFromQueue takes that fallback only while it is below 1.
     */
    public int sessionCount;
    public FrameLayout rootFrame;
    public View youtubeTouchCatcher;
    public int spareCounter;
    public Button tabHddButton;
    public PlayerController playerController;
    /**
     * Set in onCreate from free storage, one entry per 30 MB, never below 2.
     */
    public int maxCacheEntries;
    public View tabYouTubeView;
    /**
     * Selects which player the transport methods drive: the embedded PlayerModel when true,
     * karaokePlayer otherwise. tryEmbeddedPlay sets it; resetPlaybackState, stopCurrentSong and
     * onDestroy clear it.
     */
    public boolean usingPlayerController;
    /**
     * Set by onComplete when it shows the score screen; while true, pausePlayback, resumeOrStart
     * and the next and replay buttons do nothing.
     */
    public boolean nonstopActive;
    public View tabSoundCloudView;
    /**
     * Set by stopCurrentSong so tryEmbeddedPlay refuses the embedded player until
     * resetPlaybackState clears it for the next song.
     */
    public boolean playerBlocked;
    public boolean nonstopPlayback;
    public TextView tabYouTubeLabel;
    public String currentYouTubeId;
    public ComponentWrapper oScoreComponent;
    public TextView tabSoundCloudLabel;
    public AutoPlayController autoPlay;
    /**
     * Stopped and nulled by stopAllPlayback, onComplete and onPlaybackError; while it is set,
     * resumeFromPause may restart a long-paused song.
     */
    public FileStreamServer fileServer;
    public Button settingsButton;
    public int spareState;
    /**
     * Only the .skp share loader is kept here, so stopAllPlayback and onDestroy can mark it
     * cancelled.
     */
    public SmbSkpLoadTask smbTask;
    public View youtubeHeader;
    /**
     * One-shot suppressor for suggestions: code that sets a search text itself clears this first,
     * and triggerSuggestions then skips that one change and sets it back to true.
     */
    public boolean suggestEnabled;
    /**
     * Set true when a song starts, stops or fails; onComplete shows the score screen only while it
     * is false.
     */
    public boolean playbackFinished;
    public View hddSearchLayout;
    public boolean hddSearchedOnce;
    /**
     * Video file that prepareLocalVideo loops muted behind SoundCloud streams; onCreate sets it to
     * null when no such file exists, which turns the loop off.
     */
    public String nonstopPath;
    public View youtubeSearchLayout;
    public boolean youtubeSearchedOnce;
    /**
     * True while playNextFromQueue is refilling an empty queue through restoreLastSong; a user
     * addition in that state skips the refill song, and a failure in that state turns random play
     * off.
     */
    public boolean randomSearching;
    public View soundCloudSearchLayout;
    public boolean soundCloudLoaded;
    /**
     * playSong resets the volume to defaultVolume only while this is below 6; onCreate sets it to
     * 6.
     */
    public byte autoVolumeStage;
    public EditText hddSearchInput;
    public boolean restoreOnNextAdd;
    public EditText youtubeSearchInput;
    public boolean tabsReady;
    public boolean randomPending;
    public EditText soundCloudSearchInput;
    /**
     * When set, the first visit to the YouTube tab fills the grid from this array instead of
     * running the default search.
     */
    public SongItem[] cachedYouTubeResults;
    /**
     * Volume change per button press, chosen in onCreate from the stream maximum: 1 up to 20, 2 up
     * to 50, 5 above 50, and 8 when the maximum is exactly 75.
     */
    public byte volumeStep;
    public ImageButton deleteButton;
    /**
     * When set, the first visit to the SoundCloud tab fills the list from this array instead of
     * searching.
     */
    public SongItem[] cachedSoundCloudResults;
    /**
     * Set by stopAllPlayback after it mutes the stream, so the volume buttons do nothing until
     * onPlaybackError, the idle branch of playNextFromQueue or onCreate clears it.
     */
    public boolean volumeLocked;
    public ImageButton searchIconButton;
    /**
     * While true, HDD grid rows are left as they are by refreshListChecks and refreshGridThumb,
     * and updateEmptyState does not show the empty text.
     */
    public boolean hddListLoading;
    /**
     * True while the current song is a SoundCloud stream; it decides whether the nonstop
     * background loop and its surface callback are set up or torn down.
     */
    public boolean streamingSong;
    public GridView hddSongGrid;
    /**
     * 0 uses the on-screen KeyboardView from the layout and turns off the system soft input on
     * focus; any other value uses the InputMethodManager. Read from key_keyboard in onCreate.
     */
    public int keyboardMode;
    /**
     * Set between onStartTrackingTouch and onStopTrackingTouch so updateProgress leaves the thumb
     * where the user holds it.
     */
    public boolean seekDragging;
    public GridView youtubeSongGrid;
    public boolean suggestVisible;
    /**
     * While true, dispatchTouchEvent consumes every touch, lifting a finger or pressing back
     * clears it, and showMessage shows nothing.
     */
    public boolean overlayActive;
    public ListView soundCloudList;
    /**
     * Incremented on each suggestion request and each time panels are hidden; the value at posting
     * time travels with the SearchRunnable.
     */
    public int requestSeq;
    public boolean playingState;
    public ListView queueList;
    public volatile int pendingWorkA;
    public boolean resumed;
    public GridView hddSuggestGrid;
    public volatile int pendingWorkB;
    /**
     * True between a touch down and its up or cancel; scheduleAutoHide does not arm the timer
     * while it is set.
     */
    public boolean touchHeld;
    public GridView youtubeSuggestGrid;
    public PrimaryPoller hddPoller;
    public boolean destroyed;
    public ResultsAdapter hddAdapter;
    public PrimaryPoller youtubePoller;
    /**
     * When true at the end of onDestroy the process is killed; onCreate and exitApp set it,
     * openSettingsFromKey clears it so the settings activity survives.
     */
    public boolean killProcessOnDestroy;
    public ResultsAdapter youtubeAdapter;
    /**
     * Either this or leavingActivity stops onPause from calling exitApp.
     */
    public boolean openingSettings;
    public ResultsAdapter soundCloudAdapter;
    public boolean leavingActivity;
    /**
     * Created lazily by triggerSuggestions and shut down in onDestroy.
     */
    public ThreadPoolExecutor executor;
    public QueueAdapter queueAdapter;
    public KaraokePlayer karaokePlayer;
    public MessageController hddSuggestAdapter;
    public MediaSourceHelper sourceHelper;
    public MessageController youtubeSuggestAdapter;
    public ExoPlayer exoPlayer;
    public View searchProgress;
    public boolean surfaceCallbackAdded;
    public View noResultsLayout;
    /**
     * Set by playSong for sources that are neither streams nor .mid, .mp3 or .s4k files, so
     * onReady switches the screen to video.
     */
    public boolean restartOnLoad;
    public TextView noResultsText;
    /**
     * Only created in onCreate when remote QR control is on or a hub URL is configured; every use
     * checks it for null.
     */
    public PlayerHubClient hubClient;
    public Button searchOnYouTubeButton;
    /**
     * Last known position and length in milliseconds, sent in every hub play-state, queue and
     * snapshot event.
     */
    public int positionMs;
    public Button playPauseButton;
    public int durationMs;
    public Button nextButton;
    public InputMethodManager oInputMethodManager;
    public Button replayButton;
    public WifiManager oWifiManager;
    public Button micButton;
    public AudioManager oAudioManager;
    public Button volumeUpButton;
    public SharedPreferences prefs;
    public Button volumeDownButton;
    public HttpServerThread serverThread;
    public ThumbnailView nowPlayingThumb;
    public ConnectionCache connectionCache;
    public View messageView;
    public ImageLoader imageLoader;
    public TextView messageText;
    public boolean randomEnabled;
    public ProgressBar progressBar;
    public int randomMode;
    public TextView upNextLabel;
    public String randomKeyword;
    /**
     * Per-button record of the icon last applied by setButtonIcon; weak keys let entries go with
     * their buttons.
     */
    public final WeakHashMap buttonIcons = new WeakHashMap<>();
    public int embedSourceType = 2;
    public int tabMode = 1; // 0 = Karaoke locally, 1 = YouTube, 2 = SoundCloud
    /**
     * Carries only the debounced suggestion posts, which is why hideInputAndPanels and
     * triggerSuggestions can clear all of its callbacks at once.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted 30 s after input only while the SoundCloud tab is shown, and removed on tab changes,
     * pause and destroy.
     */
    public final NonstopSetupTask idleRunnable = new NonstopSetupTask(this, (byte) 0);
    /**
     * Receives the numbered messages this class posts; many also serve as timers whose presence is
     * checked with hasMessages.
     */
    public final ActivityMessageHandler msgHandler = new ActivityMessageHandler(this, (byte) 6);
    public final TouchDispatcher inputTouchListener = new TouchDispatcher(this, (byte) 1);

    /**
     * Writes only when the text differs, treating null as empty, which avoids re-layouts on
     * frequent progress and label updates; a null view is ignored.
     */
    public static void setTextIfChanged(TextView view, String text) {
        if (text == null) {
            text = "";
        }
        if (view != null && !TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }

    /**
     * Skips the call when the visibility is already the one asked for; a null view is ignored.
     */
    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Appends an AllCaps filter after the existing filters rather than replacing them, so length
     * and other filters stay in force; calling it twice adds a second AllCaps.
     */
    public static void enableAllCaps(EditText view) {
        if (view == null) {
            return;
        }
        InputFilter[] filters = view.getFilters();
        InputFilter[] nextFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, nextFilters, 0, filters.length);
        nextFilters[filters.length] = new InputFilter.AllCaps();
        view.setFilters(nextFilters);
    }

    /**
     * Built fresh on every call from the current application flags, so tab availability follows
     * settings changed at run time; the HDD source counts as present only when songCount is above
     * 0.
     */
    public static ModeResolver createModeResolver() {
        return new ModeResolver(
                ElveRioPlayerApplication.songCount > 0,
                ElveRioPlayerApplication.musicOnlineFlag,
                ElveRioPlayerApplication.soundcloudEnabled,
                ElveRioPlayerApplication.mixcloudTabEnabled,
                false
        );
    }

    /**
     * Returns the 0-based position in the whole queue, where 0 is the song playing, or -1;
     * refreshListChecks uses it for HDD rows, unlike indexOfSong, which is 1-based.
     */
    public static int indexOfSongId(int songId) {
        ArrayList items = PlaylistManager.getInstance().toList();
        for (int i = 0; i < items.size(); i++) {
            if (((SongItem) items.get(i)).songId == songId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a 1-based queue position so that no match is ever 0: a match on the playing head
     * gives 1, a match on the third entry gives 3, and no match gives -1.
     */
    public static int indexOfSong(SongItem item) {
        if (item == null) {
            return -1;
        }
        int count = ((LinkedList) PlaylistManager.getInstance().items).size();
        for (int i = 0; i < count; i++) {
            SongItem current = PlaylistManager.getInstance().getAt(i);
            // When both songs have a YouTube id only the ids are compared, ignoring case.
            // Otherwise they match on an equal songId of 0 or more, or on equal title and singer,
            // ignoring case, when all four strings are non-empty.
            boolean same = current != null && ((!StringUtils2.isEmpty(item.youtubeId) && !StringUtils2.isEmpty(current.youtubeId))
                    ? item.youtubeId.equalsIgnoreCase(current.youtubeId)
                    : ((item.songId >= 0 && item.songId == current.songId)
                    || (!StringUtils2.isEmpty(item.title) && !StringUtils2.isEmpty(item.singer)
                    && !StringUtils2.isEmpty(current.title) && !StringUtils2.isEmpty(current.singer)
                    && item.title.equalsIgnoreCase(current.title)
                    && item.singer.equalsIgnoreCase(current.singer))));
            if (same) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Rewrites a stored path so it points under songRootPath on this device; empty paths and paths
     * starting with http come back unchanged.
     */
    public static String resolvePath(String path) {
        if (!StringUtils2.isEmpty(path) && !path.startsWith("http")) {
            if (ElveRioPlayerApplication.useElveRioFolder) {
                // A leading '#' marks a path relative to the song root.
                if (path.charAt(0) == '#') {
                    path = StringConcat.appendTail(new StringBuilder(), ElveRioPlayerApplication.songRootPath, path, 1);
                } else {
                    int idx = path.indexOf("/elverio/");
                    // 14 is the length of "/elverio/", so the text after that marker is
                    // joined to the song root.
                    path = StringConcat.appendAfter(new StringBuilder(), ElveRioPlayerApplication.songRootPath, idx, 14, path);
                }
            }
            // The app-folder branch returns at the first marker found, checked in this order: a
            // leading '#', /SKPLAYER/, /KaraokeAndroid4K/, and otherwise /KaraokeAndroid/. The
            // offsets 10, 18 and 16 passed to appendAfter equal those markers' lengths.
            if (ElveRioPlayerApplication.useAppFolder && !path.startsWith("http")) {
                if (path.charAt(0) == '#') {
                    return StringConcat.appendTail(new StringBuilder(), ElveRioPlayerApplication.songRootPath, path, 1);
                }
                if (path.contains("/SKPLAYER/")) {
                    int idx = path.indexOf("/SKPLAYER/");
                    return StringConcat.appendAfter(new StringBuilder(), ElveRioPlayerApplication.songRootPath, idx, 10, path);
                }
                if (path.contains("KaraokeAndroid4K")) {
                    int idx = path.indexOf("/KaraokeAndroid4K/");
                    return StringConcat.appendAfter(new StringBuilder(), ElveRioPlayerApplication.songRootPath, idx, 18, path);
                }
                int idx = path.indexOf("/KaraokeAndroid/");
                path = StringConcat.appendAfter(new StringBuilder(), ElveRioPlayerApplication.songRootPath, idx, 16, path);
            }
        }
        return path;
    }

    /**
     * Pairs with the key loading in onCreate: the stored key_active_code seed and the code are
     * joined with a space, so seed 7 and code AB give the bytes of "7 AB", which go through JNI
     * ff111; a non-null result is passed to ff96 with the same seed.
     */
    public static void storeActiveCode(String code) {
        int seed = StringUtils2.getInt(0, ElveRioPlayerApplication.appContext, "key_active_code");
        byte[] plain = (seed + " " + code).getBytes();
        byte[] encoded = JNI.getInstance().ff111(plain, plain.length);
        if (encoded != null) {
            JNI.getInstance().ff96(encoded, encoded.length, seed);
        }
    }

    /**
     * Returns the icon a button shows: its foreground, unwrapped when it is a single-layer
     * LayerDrawable, or the top compound drawable (index 1) when there is no foreground.
     * setButtonIcon compares this with the drawable it cached.
     */
    public static Drawable getButtonDrawable(Button button) {
        Drawable drawable = button.getForeground();
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layered = (LayerDrawable) drawable;
            if (layered.getNumberOfLayers() == 1) {
                return layered.getDrawable(0);
            }
        }
        return drawable == null ? button.getCompoundDrawables()[1] : drawable;
    }

    /**
     * Sets the tab view's selected state; the label, or the view itself when it is a TextView and
     * no label is given, gets text color -1, opaque white, whenever it is not white already.
     */
    public static void setSelectedHighlight(View box, TextView label, boolean selected) {
        if (box != null) {
            box.setSelected(selected);
            if (label != null) {
                if (label.getCurrentTextColor() != -1) {
                    label.setTextColor(-1);
                }
            } else if (box instanceof TextView) {
                TextView textView = (TextView) box;
                if (textView.getCurrentTextColor() != -1) {
                    textView.setTextColor(-1);
                }
            }
        }
    }

    /**
     * Empty or non-http thumbnail URLs get the karaoke default; http URLs come from BitmapCache
     * when present, otherwise loadThumbnail fetches them with the default as fallback.
     */
    public static void bindSongThumbnail(ThumbnailView thumbnailView, SongItem song) {
        if (thumbnailView == null) {
            return;
        }
        Bitmap fallback = DefaultThumbnails.karaoke.get();
        String url = song.thumbnail;
        if (StringUtils2.isEmpty(url) || !url.startsWith("http")) {
            thumbnailView.setImageBitmap(fallback);
            return;
        }
        Bitmap cached = BitmapCache.INSTANCE.get(url);
        if (cached != null) {
            thumbnailView.setImageBitmap(cached);
        } else {
            thumbnailView.loadThumbnail(url, fallback);
        }
    }

    /**
     * Picks a thumbnail for a YouTube result cell (refreshGridThumb calls it for youtubeResults).
     * A ThumbnailCache URL for the song id wins; without one the YouTube poller must allow this
     * position, and catalog ids (0 to 999999) take the position-indexed secondary cache for
     * positions 0 to 8 and otherwise the loader.
     */
    public final void bindQueueThumbnail(ThumbnailView imgThumbnail, int position, SongItem song) {
        int songId = song.songId;
        Bitmap fallback = DefaultThumbnails.karaoke.get();
        if (ThumbnailCache.getThumbnailUrl(songId) == null) {
            if (!getPoller(true).isAllowed(position)) {
                imgThumbnail.setImageBitmap(DefaultThumbnails.karaoke.get());
                return;
            }
            int id = song.songId;
            if (id >= 0 && id < 1000000) {
                if (position < 9) {
                    Bitmap sec = BitmapCache.INSTANCE.getSecondary(position);
                    imgThumbnail.setImageBitmap(sec == null ? DefaultThumbnails.karaoke.get() : sec);
                    return;
                }
                ThumbnailLoader.loadSongThumbnail(imgThumbnail, id, DefaultThumbnails.karaoke.get(), false);
                return;
            }
            // Non-catalog songs: secondary cache for the first nine positions, then BitmapCache by
            // URL, and only then a network load with the YouTube default image.
            Bitmap image = null;
            if (position < 9) {
                image = BitmapCache.INSTANCE.getSecondary(position);
            }
            if (image == null && !StringUtils2.isEmpty(song.thumbnail)) {
                image = BitmapCache.INSTANCE.get(song.thumbnail);
            }
            if (image != null) {
                imgThumbnail.setImageBitmap(image);
                return;
            }
            imgThumbnail.loadThumbnail(song.thumbnail, DefaultThumbnails.youtube.get());
            return;
        }
        ThumbnailLoader.loadSongThumbnail(imgThumbnail, songId, fallback, false);
    }

    /**
     * True only when the screen is resumed, focused, not finishing, not blocked by overlayBlocked,
     * and video is showing: the karaoke surface while playingState is set, or the embedded YouTube
     * view while visible. Both the overlay and the auto-hide timer depend on it.
     */
    public final boolean isControlsVisible() {
        return resumed
                && !isGone()
                && hasWindowFocus()
                && !ElveRioPlayerApplication.overlayBlocked
                && ((playingState && surfaceView != null && surfaceView.isShown())
                || (youtubePlayer != null && youtubePlayer.getVisibility() == View.VISIBLE));
    }

    /**
     * Turning the overlay on is refused unless isControlsVisible holds; turning it off is always
     * allowed. Enabling hides the keyboard, suggestions and message view; both directions cancel
     * message 3037, and disabling re-arms it through scheduleAutoHide. viewHost is refreshed only
     * while attached.
     */
    public final void setOverlayActive(boolean active) {
        if (overlayActive != active && (!active || isControlsVisible())) {
            overlayActive = active;
            msgHandler.removeMessages(3037);
            if (active) {
                hideInputAndPanels(getActiveInput());
                setVisibilityIfChanged(messageView, View.INVISIBLE);
            }
            if (viewHost != null && viewHost.overlayShown != active) {
                viewHost.overlayShown = active;
                if (viewHost.attached) {
                    viewHost.refreshOverlay();
                }
            }
            if (!active) {
                scheduleAutoHide();
            }
        }
    }

    public final void stopAutoPlay() {
        if (autoPlay != null) {
            autoPlay.cancel();
        }
    }

    /**
     * Saves the volume before stopAllPlayback mutes the stream, empties the queue and finishes
     * with killProcessOnDestroy set, so onDestroy ends the process.
     */
    public final void exitApp() {
        killProcessOnDestroy = true;
        StringUtils2.putInt(ElveRioPlayerApplication.currentVolume, this, "key_volume");
        stopAllPlayback();
        PlaylistManager.getInstance().clear();
        finish();
    }

    /**
     * Hiding the embedded view also drops the overlay unless the karaoke surface is playing;
     * showing it re-arms the auto-hide timer.
     */
    public final void setEmbeddedVisible(boolean visible) {
        if (youtubePlayer != null) {
            youtubePlayer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (youtubeTouchCatcher != null) {
                // The touch catcher is visible only while the player is visible and
                // youtubePlayer.c.g() is false; otherwise it is GONE and takes no touches.
                youtubeTouchCatcher.setVisibility(visible && !youtubePlayer.c.g() ? View.VISIBLE : View.GONE);
            }
            if (visible) {
                scheduleAutoHide();
            } else if (!playingState) {
                setOverlayActive(false);
            }
        }
    }

    /**
     * Abandons the embedded player for the current song; playerBlocked makes tryEmbeddedPlay
     * refuse until resetPlaybackState runs. When the app path is enabled and the embedded player
     * was preferred (youtubePlayerWebPriority above youtubePlayerAppPriority), the same id falls
     * back to SpeakerTask with 3032 armed after youtubeCheckPlayErrorMs; otherwise the song fails
     * with 10005, which moves on.
     */
    public final void stopCurrentSong() {
        stopAutoPlay();
        String fallbackId = currentYouTubeId;
        playerBlocked = true;
        usingPlayerController = false;
        msgHandler.removeMessages(3032);
        msgHandler.removeMessages(3045);
        if (playerController != null) {
            ((PlayerModel) playerController).pauseVideo();
        }
        if (youtubePlayer != null) {
            youtubePlayer.h();
        }
        setEmbeddedVisible(false);
        if (ElveRioPlayerApplication.isYoutubePlayerAppEnabled && ElveRioPlayerApplication.youtubePlayerWebPriority > ElveRioPlayerApplication.youtubePlayerAppPriority && !StringUtils2.isEmpty(fallbackId)) {
            pendingYouTubeLoads++;
            msgHandler.sendMessageDelayed(msgHandler.obtainMessage(3032), ElveRioPlayerApplication.youtubeCheckPlayErrorMs);
            new SpeakerTask(this, (byte) 1).execute(fallbackId);
            return;
        }
        embedPlaying = false;
        onPlaybackError(10005, null);
    }

    /**
     * With keyboardMode 0 the in-layout keyboard opens in text mode, but not while the overlay is
     * up or no tab is active (tabMode -1); any other mode asks the system soft input for the view.
     */
    public final void focusInputAndShowKeyboard(View view) {
        if (keyboardMode == 0 && keyboard() != null) {
            if (!overlayActive && tabMode >= 0) {
                if (view instanceof EditText && !view.hasFocus()) {
                    view.requestFocus();
                }
                KeyboardView keyboardView = keyboard();
                if (!keyboardView.isKeyboardVisible()) {
                    keyboardView.setNumericMode(false);
                    keyboardView.setVisibility(View.VISIBLE);
                }
            }
        } else if (oInputMethodManager != null && view != null) {
            oInputMethodManager.showSoftInput(view, 0);
        }
    }

    public KeyboardView keyboard;

    private KeyboardView keyboard() {
        return keyboard;
    }

    /**
     * Ignored while the overlay is up. Removing 3005 before posting it again makes each message's
     * own duration count from its display rather than an earlier message's.
     */
    public final void showMessage(long duration, String message) {
        if (!overlayActive) {
            setTextIfChanged(messageText, message);
            messageView.setVisibility(View.VISIBLE);
            msgHandler.removeMessages(3005);
            msgHandler.sendMessageDelayed(msgHandler.obtainMessage(3005), duration);
        }
    }

    /**
     * Maps tabMode to its search box: 1 YouTube, 2 SoundCloud, and the HDD box for 0 and for -1
     * when no tab is available.
     */
    public final EditText getActiveInput() {
        if (tabMode == 1) {
            return youtubeSearchInput;
        }
        if (tabMode == 2) {
            return soundCloudSearchInput;
        }
        return hddSearchInput;
    }

    /**
     * Sets tabMode to -1, hides every search layout, list and the search-on-YouTube button, and
     * shows the no-sources text; every tab button ends up unselected because none matches -1.
     */
    public final void showNoSongSources() {
        if (msgHandler != null) {
            msgHandler.removeCallbacks(idleRunnable);
        }
        hideInputAndPanels(getActiveInput());
        tabMode = -1;
        setVisibilityIfChanged(hddSearchLayout, View.GONE);
        setVisibilityIfChanged(youtubeSearchLayout, View.GONE);
        setVisibilityIfChanged(soundCloudSearchLayout, View.GONE);
        setVisibilityIfChanged(hddSongGrid, View.GONE);
        setVisibilityIfChanged(youtubeSongGrid, View.GONE);
        setVisibilityIfChanged(soundCloudList, View.GONE);
        setVisibilityIfChanged(searchProgress, View.GONE);
        setVisibilityIfChanged(noResultsLayout, View.VISIBLE);
        setVisibilityIfChanged(searchOnYouTubeButton, View.GONE);
        setTextIfChanged(noResultsText, getString(com.elverio.playerpro.R.string.landscape_no_song_sources));
        updateTabButtons();
    }

    /**
     * On a stream whose maximum is 75 the number shown comes from UiHelpers.computeOffset, except
     * that the full 75 shows as 100; on other devices the raw stream level is shown.
     */
    public final void showVolumeToast() {
        if (ElveRioPlayerApplication.maxStreamVolume == 75) {
            int volume = ElveRioPlayerApplication.currentVolume;
            int scaled = UiHelpers.computeOffset(volume, volumeStep, 2, volume);
            int displayed = volume == ElveRioPlayerApplication.maxStreamVolume ? 100 : scaled;
            showMessage(3000L, volumeLabel + " " + displayed);
            return;
        }
        showMessage(3000L, volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
    }

    /**
     * Loops nonstopPath as a muted video behind a SoundCloud stream. It runs only while a song
     * streams and a holder exists, and releases any earlier ExoPlayer first so the previous
     * instance does not keep the surface.
     */
    public final void prepareLocalVideo(SurfaceHolder holder) {
        if (!StringUtils2.isEmpty(nonstopPath) && holder != null && streamingSong) {
            holder.setSizeFromLayout();
            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
            }
            exoPlayer = new ExoPlayer.Builder(this).build();
            exoPlayer.setVideoSurfaceHolder(holder);
            exoPlayer.addListener(new NonstopPlayerListener(this));
            ProgressiveMediaSource mediaSource =
                    new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(this))
                            .createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(nonstopPath))));
            exoPlayer.setMediaSource(mediaSource);
            exoPlayer.setPlayWhenReady(true);
            // Repeat mode 1 repeats the single item; volume 0 keeps the loop silent under the
            // stream's audio.
            exoPlayer.setRepeatMode(1);
            exoPlayer.setVolume(0.0f);
            exoPlayer.prepare();
        }
    }

    /**
     * Stops every player and timer tied to the current song. The stream volume is recorded when
     * above zero before the stream is muted and volumeLocked set, so currentVolume keeps the last
     * audible level. The surface callback is removed before the ExoPlayer is released so a later
     * surfaceCreated cannot rebuild the loop.
     */
    public final void stopAllPlayback() {
        Handler handler = msgHandler;
        stopAutoPlay();
        if (sourceHelper != null) {
            sourceHelper.clear();
        }
        handler.removeMessages(52);
        handler.removeMessages(3003);
        handler.removeMessages(3045);
        playbackFinished = true;
        // State 5 marks playback stopped; resumeOrStart reacts to it by advancing the queue.
        ElveRioPlayerApplication.playerState = 5;
        progressBar.setVisibility(View.INVISIBLE);
        int currentVolume = oAudioManager.getStreamVolume(3);
        if (currentVolume > 0) {
            ElveRioPlayerApplication.currentVolume = currentVolume;
        }
        oAudioManager.setStreamVolume(3, 0, 0);
        volumeLocked = true;
        if (usingPlayerController) {
            embedPlaying = false;
            resetPlaybackState();
        }
        karaokePlayer.stopAndRelease(true);
        if (streamingSong) {
            streamingSong = false;
            if (surfaceView != null && surfaceCallbackAdded) {
                surfaceView.getHolder().removeCallback(this);
                surfaceCallbackAdded = false;
            }
            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
            }
            hideVideoSurface();
        }
        restartOnLoad = false;
        setVideoPlaying(false);
        // A running .skp share load is cancelled through its flag and its activity's source helper
        // cleared, then the reference is dropped.
        SmbSkpLoadTask task = smbTask;
        if (task != null) {
            MediaSourceHelper helper = task.activity.sourceHelper;
            if (helper != null) {
                helper.clear();
            }
            task.cancelled = true;
            smbTask = null;
        }
        if (fileServer != null) {
            fileServer.stop();
            fileServer = null;
        }
    }

    /**
     * Acts only when JNI ff116 returns true. It keeps the process alive (killProcessOnDestroy
     * false) and sets openingSettings so onPause does not run exitApp, saves the volume, stops
     * playback, clears the queue and hands over to SettingsActivity.
     */
    public final void openSettingsFromKey() {
        if (JNI.getInstance().ff116()) {
            openingSettings = true;
            killProcessOnDestroy = false;
            PlaylistManager.getInstance().clear();
            StringUtils2.putInt(ElveRioPlayerApplication.currentVolume, this, "key_volume");
            stopAllPlayback();
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        }
    }

    /**
     * Pauses only from state 3 with a non-empty queue, and not during the score screen, the 3022
     * skip guard, embedded start-up or autoPlaySuppressed; the karaoke path also needs its
     * MediaPlayer to be playing. It moves to state 4 and records lastPlayStartMs for
     * resumeFromPause.
     */
    public final void pausePlayback() {
        if (!nonstopActive) {
            if (!msgHandler.hasMessages(3022) && !embedPlaying && !autoPlaySuppressed
                    && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()
                    && ElveRioPlayerApplication.playerState == 3) {
                if (sourceHelper != null) {
                    sourceHelper.resetTimer();
                }
                if (!usingPlayerController && !karaokePlayer.isMediaPlayerPlaying()) {
                    return;
                }
                lastPlayStartMs = System.currentTimeMillis();
                msgHandler.removeMessages(3032);
                msgHandler.removeMessages(3003);
                if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty() && ElveRioPlayerApplication.playerState == 3) {
                    ElveRioPlayerApplication.playerState = 4;
                    if (usingPlayerController) {
                        if (autoPlay != null) {
                            autoPlay.pause();
                        }
                        if (playerController != null) {
                            ((PlayerModel) playerController).pauseVideo();
                        }
                    } else {
                        karaokePlayer.pausePlayback(false);
                    }
                    if (serverThread != null) {
                        serverThread.setPlaying(false);
                    }
                    updatePlayPauseButton();
                    publishPlayState();
                }
                // The pause text gets no 3005 timeout, so it stays until resumeFromPause, playSong
                // or playNextSong hides it through pauseMessageShown.
                if (!overlayActive) {
                    pauseMessageShown = true;
                    setTextIfChanged(messageText, getString(com.elverio.playerpro.R.string.pause));
                    messageView.setVisibility(View.VISIBLE);
                    msgHandler.removeMessages(3005);
                }
            }
        }
    }

    /**
     * Closes whichever keyboard is in use and both suggestion grids. Bumping requestSeq and
     * clearing uiHandler drop any suggestion request posted but not yet run.
     */
    public final void hideInputAndPanels(View view) {
        requestSeq++;
        uiHandler.removeCallbacksAndMessages(null);
        setVisibilityIfChanged(hddSuggestGrid, View.GONE);
        setVisibilityIfChanged(youtubeSuggestGrid, View.GONE);
        if (keyboardMode == 0 && keyboard != null) {
            keyboard.hideKeyboard();
        } else if (oInputMethodManager != null && view != null) {
            oInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * State 4 (paused) resumes and state 5 (stopped) advances the queue; other states do nothing.
     * The guards match those in pausePlayback.
     */
    public final void resumeOrStart() {
        if (!nonstopActive && !msgHandler.hasMessages(3022) && !embedPlaying && !autoPlaySuppressed && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            if (ElveRioPlayerApplication.playerState == 4) {
                resumeFromPause(false);
            } else if (ElveRioPlayerApplication.playerState == 5) {
                playNextFromQueue();
            }
        }
    }

    public final void hideVideoSurface() {
        if (surfaceView != null && surfaceView.getVisibility() != View.INVISIBLE) {
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Swaps full-queue positions pos and pos+1, so pos must leave room for a next entry: with 4
     * songs, pos 0 to 2 are accepted and pos 3 is ignored, as is any call with fewer than two
     * songs.
     */
    public final void moveQueueItemDown(int pos) {
        int size = ((LinkedList) PlaylistManager.getInstance().items).size();
        if (size > 1 && pos >= 0 && pos < ((LinkedList) PlaylistManager.getInstance().items).size() - 1) {
            PlaylistManager.getInstance().swap(pos + 1, pos);
            publishQueueState();
        }
    }

    /**
     * Replaces the active search box's selection with the text, which inserts at the cursor when
     * the selection is empty; with no valid selection the text is appended. Null or empty text is
     * ignored.
     */
    public final void insertTextAtCursor(String text) {
        EditText editText = getActiveInput();
        if (editText != null && text != null && !text.isEmpty()) {
            if (!editText.hasFocus()) {
                editText.requestFocus();
            }
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            if (start >= 0 && end >= 0) {
                editText.getText().replace(Math.min(start, end), Math.max(start, end), text);
                return;
            }
            editText.append(text);
        }
    }

    /**
     * Seeks only when the head song counts as playing and no seek happened in the last two
     * seconds: 3041 is posted for 2000 ms after each seek and blocks the next. The embedded player
     * takes seconds, so 90500 ms becomes 90.5 s, and positions past its duration are skipped;
     * karaokePlayer takes milliseconds.
     */
    public final void seekToMs(int position) {
        if (isSongPlaying(PlaylistManager.getInstance().first()) && !msgHandler.hasMessages(3041)) {
            if (isSongPlaying(PlaylistManager.getInstance().first())) {
                if (sourceHelper != null) {
                    sourceHelper.resetTimer();
                }
                if (usingPlayerController) {
                    if (playerController != null && position >= 0 && position < ((PlayerModel) playerController).durationMs) {
                        ((PlayerModel) playerController).seekTo(position / 1000.0f);
                    }
                } else {
                    karaokePlayer.seekTo(position);
                }
            }
            positionMs = position;
            publishPlayState();
            msgHandler.removeMessages(3041);
            msgHandler.sendMessageDelayed(msgHandler.obtainMessage(3041), 2000L);
        }
    }

    /**
     * With the embedded player this reports PlayerModel.playing; on the karaoke path it reports
     * whether the current ExoPlayer item is seekable, and only for local, network or stream
     * sources. seekToMs, onReady and the seek bar rely on it.
     */
    public final boolean isSongPlaying(SongItem song) {
        if (usingPlayerController) {
            return playerController != null && ((PlayerModel) playerController).playing;
        } else if (song != null && karaokePlayer != null && (karaokePlayer.isLocalFile || karaokePlayer.isNetworkUrl || karaokePlayer.isStreamUrl) && karaokePlayer.exoPlayer != null) {
            return ((BasePlayer) karaokePlayer.exoPlayer).isCurrentMediaItemSeekable();
        }
        return false;
    }

    /**
     * Starts the head song in the embedded YouTube player when the web player is enabled and not
     * blocked, the song has a YouTube id, and a controller exists or the app path is disabled. The
     * AutoPlayController is created once and reused; it starts with youtubePlayerWebStartTimeoutMs
     * and is paused at once when the screen is not resumed or the state is 4. Returns false,
     * changing nothing, when any condition fails.
     */
    public final boolean tryEmbeddedPlay(SongItem song) {
        if (youtubePlayer != null && ElveRioPlayerApplication.isYoutubePlayerWebEnabled && !playerBlocked && song != null && !StringUtils2.isEmpty(song.youtubeId) && (playerController != null || !ElveRioPlayerApplication.isYoutubePlayerAppEnabled)) {
            usingPlayerController = true;
            embedPlaying = true;
            embedSourceType = 2;
            currentYouTubeId = song.youtubeId;
            msgHandler.removeMessages(3032);
            AutoPlayController activeAutoPlay = autoPlay;
            if (activeAutoPlay == null) {
                activeAutoPlay = new AutoPlayController(
                        new MessageTarget(msgHandler, (byte) 2),
                        new MessageTarget(msgHandler, (byte) 3),
                        new ConfigStore(this, (byte) 17)
                );
                autoPlay = activeAutoPlay;
            }
            activeAutoPlay.start(ElveRioPlayerApplication.youtubePlayerWebStartTimeoutMs, currentYouTubeId);
            if (!resumed || ElveRioPlayerApplication.playerState == 4) {
                autoPlay.pause();
            }
            resumeEmbeddedIfNeeded();
            return true;
        }
        return false;
    }

    /**
     * True only when the embedded controller is in use, not blocked, and currentYouTubeId equals
     * the queue head's YouTube id, so events for a replaced song are ignored.
     */
    public final boolean isEmbeddedCurrent() {
        SongItem song = PlaylistManager.getInstance().first();
        return usingPlayerController && !playerBlocked && playerController != null && song != null
                && !StringUtils2.isEmpty(currentYouTubeId) && currentYouTubeId.equals(song.youtubeId);
    }

    /**
     * Refreshes title, thumbnail and seek bar for the queue head. An empty queue shows the
     * please-select text and leaves video state; otherwise the bar is reset to 0 of 0 until
     * progress arrives.
     */
    public final void updateNowPlayingUi() {
        SongItem song = PlaylistManager.getInstance().first();
        if (song == null) {
            setVideoPlaying(false);
        }
        if (nowPlayingTitle != null) {
            setTextIfChanged(nowPlayingTitle, song == null ? getString(com.elverio.playerpro.R.string.please_select_song)
                    : PlaylistTracker.stripSourceTags(song.title).toUpperCase());
        }
        if (nowPlayingThumb != null && !ThumbnailState.isShowing(nowPlayingThumb, song)) {
            String title = song == null || song.title == null ? "" : song.title.toLowerCase(Locale.ROOT);
            // YouTube default image for non-catalog songs that are not SoundCloud, not tagged
            // [soundcloud] or [mixcloud], and have a YouTube id; karaoke default otherwise.
            // ThumbnailState.isShowing skips rebinding a view already showing this song.
            Bitmap fallback;
            if (song != null && (song.songId < 0 || song.songId >= 1000000) && !song.isSoundCloud
                    && !title.startsWith("[soundcloud]") && !title.startsWith("[mixcloud]")
                    && !StringUtils2.isEmpty(song.youtubeId)) {
                fallback = DefaultThumbnails.youtube.get();
            } else {
                fallback = DefaultThumbnails.karaoke.get();
            }
            if (song == null) {
                nowPlayingThumb.setImageBitmap(fallback);
            } else if (song.songId >= 0 && song.songId < 1000000) {
                ThumbnailLoader.loadSongThumbnail(nowPlayingThumb, song.songId, fallback, false);
            } else if ((StringUtils2.isEmpty(song.title) ? "" : song.title.toLowerCase()).startsWith("[mixcloud]")) {
                nowPlayingThumb.setImageBitmap(fallback);
            } else {
                nowPlayingThumb.loadThumbnail(song.thumbnail, fallback);
            }
        }
        setSeekBarEnabledOnly(song != null);
        if (song != null) {
            updateSeekBar(0, 0, "00:00 | 00:00");
        }
    }

    /**
     * True once onDestroy has begun or the platform reports the activity finishing or destroyed;
     * refreshGridThumb, onConnected and onMessage check it before touching the screen.
     */
    public final boolean isGone() {
        return destroyed || isFinishing() || isDestroyed();
    }

    /**
     * The no-result text appears only on the HDD tab after its list has loaded with zero rows,
     * quoting any search text, e.g. no_result: "ABC". A tabMode below 0 hands over to
     * showNoSongSources.
     */
    public final void updateEmptyState() {
        if (noResultsLayout != null && noResultsText != null && hddAdapter != null) {
            if (tabMode < 0) {
                showNoSongSources();
                return;
            }
            boolean showLocalEmpty = tabMode == 0 && !hddListLoading && hddAdapter.getCount() == 0;
            noResultsLayout.setVisibility(showLocalEmpty ? View.VISIBLE : View.GONE);
            setTextIfChanged(noResultsText, showLocalEmpty
                    ? getString(com.elverio.playerpro.R.string.no_result) + (hddSearchInput.length() == 0 ? "" : ": \"" + hddSearchInput.getText() + "\"")
                    : "");
            setVisibilityIfChanged(searchOnYouTubeButton, createModeResolver().preferred ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Pollers are created lazily, one for the YouTube grid and one for HDD, and cancelled in
     * onDestroy; bindQueueThumbnail asks the YouTube one whether a position may load now.
     */
    public final PrimaryPoller getPoller(boolean youtube) {
        if (youtube) {
            if (youtubePoller == null) {
                youtubePoller = new PrimaryPoller("YouTube");
            }
            return youtubePoller;
        }
        if (hddPoller == null) {
            hddPoller = new PrimaryPoller("HDD");
        }
        return hddPoller;
    }

    /**
     * Pause icon and text only in state 3; every other state shows play.
     */
    public final void updatePlayPauseButton() {
        boolean playing = ElveRioPlayerApplication.playerState == 3;
        if (playPauseButton != null) {
            setButtonIcon(playPauseButton, playing ? com.elverio.playerpro.R.drawable.ic_landscape_pause : com.elverio.playerpro.R.drawable.ic_landscape_play);
            setTextIfChanged(playPauseButton, getString(playing ? com.elverio.playerpro.R.string.btn_pause_text : com.elverio.playerpro.R.string.btn_play_text));
        }
    }

    /**
     * Re-issues the embedded video for the head song from 0 s: in state 4 it is only cued and
     * embedPlaying cleared, otherwise loaded. A 3003 message with arg1 1 is re-armed for 5 s, as
     * after the loads in playSong.
     */
    public final void resumeEmbeddedIfNeeded() {
        SongItem song = PlaylistManager.getInstance().first();
        if (playerController != null && usingPlayerController && embedPlaying && song != null && !StringUtils2.isEmpty(currentYouTubeId) && currentYouTubeId.equals(song.youtubeId)) {
            msgHandler.removeMessages(3032);
            if (ElveRioPlayerApplication.playerState == 4) {
                ((PlayerModel) playerController).cueVideo(currentYouTubeId, 0.0f);
                embedPlaying = false;
            } else {
                ((PlayerModel) playerController).loadVideo(currentYouTubeId, 0.0f);
            }
            msgHandler.removeMessages(3003);
            msgHandler.sendMessageDelayed(msgHandler.obtainMessage(3003, 1, 0), 5000L);
        }
    }

    /**
     * The queue head is the playing song, so the adapter gets only the songs after it, or null
     * with fewer than two; the up-next count comes from the adapter. When the selection no longer
     * points at an item its pending hide is cancelled, and the check marks in all three result
     * lists are redrawn.
     */
    public final void refreshQueueViews() {
        ArrayList queue = PlaylistManager.getInstance().toList();
        SongItem[] upcoming = null;
        if (queue.size() > 1) {
            upcoming = new SongItem[queue.size() - 1];
            for (int i = 1; i < queue.size(); i++) {
                upcoming[i - 1] = (SongItem) queue.get(i);
            }
        }
        queueAdapter.songs = upcoming;
        PlaylistTracker helper = queueAdapter.selection;
        helper.setItems(upcoming);
        if (!helper.hasCurrentItem()) {
            queueAdapter.cancelHide();
        }
        queueAdapter.notifyDataSetChanged();
        setTextIfChanged(upNextLabel, getString(com.elverio.playerpro.R.string.up_next) + " (" + queueAdapter.getCount() + ")");
        refreshListChecks(hddSongGrid, 0);
        refreshListChecks(youtubeSongGrid, 1);
        refreshListChecks(soundCloudList, 2);
    }

    /**
     * Skips to the next song unless 3022 is pending; it is posted for 3 s here and in
     * addSongToQueue, so repeated skips inside that time are ignored. 3024, posted alongside,
     * makes replayCurrent wait the same 3 s.
     */
    public final void playNextSong() {
        if (pauseMessageShown) {
            pauseMessageShown = false;
            messageView.setVisibility(View.INVISIBLE);
        }
        msgHandler.removeMessages(3032);
        msgHandler.removeMessages(3043);
        if (!msgHandler.hasMessages(3022)) {
            embedPlaying = false;
            autoPlaySuppressed = false;
            msgHandler.sendMessageDelayed(msgHandler.obtainMessage(3022), 3000L);
            msgHandler.sendMessageDelayed(msgHandler.obtainMessage(3024), 3000L);
            stopAllPlayback();
            playNextFromQueue();
        }
    }

    /**
     * tabMode 0, 1 and 2 select the HDD, YouTube and SoundCloud buttons.
     */
    public final void updateTabButtons() {
        setSelectedHighlight(tabHddButton, null, tabMode == 0);
        setSelectedHighlight(tabYouTubeView, tabYouTubeLabel, tabMode == 1);
        setSelectedHighlight(tabSoundCloudView, tabSoundCloudLabel, tabMode == 2);
    }

    /**
     * Sends the track choice to the local server and republishes the play state to the hub.
     */
    public final void setVocalMode(byte mode) {
        if (serverThread != null) {
            serverThread.sendAudioChannel(mode);
        }
        publishPlayState();
    }

    /**
     * Both values are in seconds; the max is set before the progress so a progress above the old
     * max is not clamped by the SeekBar.
     */
    public final void updateSeekBar(int progressSeconds, int durationSeconds, String timeLabel) {
        if (nowPlayingSeek != null && nowPlayingTime != null) {
            if (nowPlayingSeek.getMax() != durationSeconds) {
                nowPlayingSeek.setMax(durationSeconds);
            }
            if (nowPlayingSeek.getProgress() != progressSeconds) {
                nowPlayingSeek.setProgress(progressSeconds);
            }
            setTextIfChanged(nowPlayingTime, timeLabel);
        }
    }

    /**
     * Re-arms the auto-hide timer on a user action, and on the SoundCloud tab restarts the 30 s
     * idleRunnable countdown; other tabs leave it unposted.
     */
    public final void resetIdleTimer() {
        scheduleAutoHide();
        if (tabMode == 2) {
            msgHandler.removeCallbacks(idleRunnable);
            if (tabMode == 2) {
                msgHandler.postDelayed(idleRunnable, 30000L);
            }
        }
    }

    /**
     * Accepts updates only from the current controller for the current head song, and only while
     * it plays: marks the song started, copies position and duration, publishes them, and posts 52
     * unless one is already queued.
     */
    public final void onEmbeddedStateChanged(PlayerController controller) {
        if (isEmbeddedCurrent() && controller == playerController) {
            PlayerModel model = (PlayerModel) controller;
            if (model.playing) {
                PlaylistManager.getInstance().first().playbackStarted = true;
                positionMs = model.positionMs;
                durationMs = model.durationMs;
                publishPlayState();
                if (!msgHandler.hasMessages(52)) {
                    msgHandler.obtainMessage(52).sendToTarget();
                }
            }
        }
    }

    /**
     * Pushes a queue change to the local server, redraws the queue views, and sends the hub the
     * current song (or null), the play flag, vocal track, position, duration and the whole queue.
     */
    public final void publishQueueState() {
        if (serverThread != null) {
            serverThread.notifyQueueChanged();
        }
        refreshQueueViews();
        if (hubClient != null) {
            SongItem current = PlaylistManager.getInstance().first();
            Map songMap = current == null ? null : MsgEnvelope.songMap(current.songId, current.title, current.singer, current.youtubeId, current.thumbnail);
            ArrayList queue = PlaylistManager.getInstance().toSongMaps();
            hubClient.publishEvent(MsgEnvelope.queueChanged(hubClient.getSid(), songMap, ElveRioPlayerApplication.playerState == 3,
                    ElveRioPlayerApplication.vocalTrack, positionMs, durationMs, queue));
        }
    }

    /**
     * Reads the stream volume afresh, so changes made outside the app count. One step down is
     * rounded down to a multiple of volumeStep: with step 5, 37 gives 32 and then 30. On a
     * 75-level stream the top level drops to 72, a multiple of 8, and then to 64. The toast shows
     * even at 0.
     */
    public final void decreaseVolume() {
        if (!volumeLocked) {
            if ((ElveRioPlayerApplication.currentVolume = oAudioManager.getStreamVolume(3)) > 0) {
                int volume;
                if (ElveRioPlayerApplication.maxStreamVolume == 75 && ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume) {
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
                int stepped = ElveRioPlayerApplication.currentVolume = (int) Math.floor((double) volume / volumeStep) * volumeStep;
                oAudioManager.setStreamVolume(3, stepped, 0);
                StringUtils2.putInt(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
            }
            showVolumeToast();
        }
    }

    /**
     * Builds a catalog SongItem with title and singer from JNI ff69 and ff70, and refuses it when
     * indexOfSong finds it anywhere in the queue, the playing song included.
     */
    public final boolean addSongById(int songId, boolean priority) {
        SongItem song = new SongItem();
        song.songId = songId;
        song.title = JNI.getInstance().ff69(songId);
        song.singer = JNI.getInstance().ff70(songId);
        if (indexOfSong(song) > 0) {
            return false;
        }
        addSongToQueue(song, priority);
        return true;
    }

    /**
     * One step up is rounded up to a multiple of volumeStep and clipped to maxVolume: with step 5,
     * 37 gives 42 and then 45; with step 8 on a 75-level stream, 72 gives 80 and is clipped to 75.
     * At or above maxVolume only the toast shows.
     */
    public final void increaseVolume() {
        if (!volumeLocked) {
            if ((ElveRioPlayerApplication.currentVolume = oAudioManager.getStreamVolume(3)) < ElveRioPlayerApplication.maxVolume) {
                ElveRioPlayerApplication.currentVolume += volumeStep;
                int stepped = ElveRioPlayerApplication.currentVolume = (int) Math.ceil((double) ElveRioPlayerApplication.currentVolume / volumeStep) * volumeStep;
                if (stepped > ElveRioPlayerApplication.maxVolume) {
                    ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.maxVolume;
                }
                oAudioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
                StringUtils2.putInt(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
            }
            showVolumeToast();
        }
    }

    /**
     * Adds a song not already queued and gives it the next id from nextFileId, 1000000 upwards,
     * keeping online songs clear of catalog ids. Null or a song already queued (indexOfSong above
     * 0) returns false and keeps its id.
     */
    public final boolean addSongIfNew(SongItem item, boolean priority) {
        if (item != null && indexOfSong(item) <= 0) {
            item.songId = nextFileId++;
            addSongToQueue(item, priority);
            return true;
        }
        return false;
    }

    public final void playSong(SongItem song) {
        Handler handler = msgHandler;
        MediaSourceHelper helper = sourceHelper;
        if (helper == null) {
            helper = new MediaSourceHelper(this);
            sourceHelper = helper;
        }
        // The helper is created once and rescheduled for every song; resetPlaybackState then drops
        // embedded player state left from the previous song.
        helper.schedule(song, !randomSearching, new PlaybackCallback(this, (byte) 2), new ErrorCallback(this, (byte) 2));
        resetPlaybackState();
        if (song == null) {
            onPlaybackError(0, null);
            return;
        }
        // For online YouTube songs 3032 is armed after youtubeCheckPlayErrorMs; onReady,
        // playNextSong, stopCurrentSong and onPlaybackError remove it, so it fires only when none
        // of them ran in time.
        if (song.songId >= 1000000 && song.isYouTube) {
            handler.sendMessageDelayed(handler.obtainMessage(3032), ElveRioPlayerApplication.youtubeCheckPlayErrorMs);
        }
        lastPlayStartMs = 0L;
        if (pauseMessageShown) {
            pauseMessageShown = false;
            messageView.setVisibility(View.INVISIBLE);
        }
        // A volume above three quarters of defaultVolume is pulled back to defaultVolume, e.g.
        // with a default of 40 anything above 30 resets to 40.
        if (autoVolumeStage < 6 && ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.defaultVolume * 3 / 4) {
            ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.defaultVolume;
        }
        if (song.songId >= 1000000) {
            if (song.isYouTube) {
                NasConnectionState.getSongLog(true);
                song.title.replace("[YouTube] ", "");
            } else if (song.isSoundCloud) {
                NasConnectionState.getSongLog(true).logSoundCloudSong(song.youtubeId,
                        song.title.replace("[SoundCloud] ", ""),
                        song.singer);
            }
        } else {
            // Catalog songs are logged by the kind of stored path: .skp files as such, and http
            // paths as cloud songs when cloud karaoke is set up, otherwise like .skp.
            String rawPath = JNI.getInstance().ff74(song.songId);
            if (rawPath.endsWith(".skp")) {
                NasConnectionState.getSongLog(true).logSkpSong(StringConcat.appendBuild(new StringBuilder().append(song.title).append(" - "), song.singer), song.title, song.singer);
            } else if (rawPath.startsWith("http")) {
                if (ElveRioPlayerApplication.isCloudKaraoke && ElveRioPlayerApplication.songCloudEnabled && !StringUtils2.isEmpty(ElveRioPlayerApplication.songCloudListUrl)) {
                    NasConnectionState.getSongLog(true).logCloudSong(StringConcat.appendBuild(new StringBuilder().append(song.title).append(" - "), song.singer), song.title, song.singer);
                } else {
                    NasConnectionState.getSongLog(true).logSkpSong(StringConcat.appendBuild(new StringBuilder().append(song.title).append(" - "), song.singer), song.title, song.singer);
                }
            }
        }
        // Catalog songs play from their resolved stored path; online songs use their YouTube or
        // SoundCloud id as the path.
        String path = song.songId < 1000000 ? resolvePath(JNI.getInstance().ff74(song.songId)) : song.youtubeId;
        handler.removeMessages(52);
        ElveRioPlayerApplication.playerState = 3;
        if (serverThread != null) {
            serverThread.setPlaying(true);
            serverThread.notifySongChanged();
        }
        updatePlayPauseButton();
        updateNowPlayingUi();
        // SoundCloud songs stream audio, so the progress bar is hidden; for other songs it shows
        // until onReady or an error hides it.
        streamingSong = song.isSoundCloud;
        if (streamingSong) {
            progressBar.setVisibility(View.INVISIBLE);
        } else if (progressBar.getVisibility() == View.INVISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        playbackFinished = true;
        String lowerPath = path != null ? path.toLowerCase(Locale.ROOT) : "";
        // Local .mid, .mp3 and .s4k files are audio only, so the video surface is hidden and
        // restartOnLoad stays false; other non-stream sources switch to video in onReady.
        boolean localAudioFile = song.songId < 1000000 && (lowerPath.endsWith(".mid") || lowerPath.endsWith(".mp3") || lowerPath.endsWith(".s4k"));
        restartOnLoad = !streamingSong && !localAudioFile;
        setVideoPlaying(false);
        // A stream plays the muted nonstop loop behind it when that file exists. If the surface is
        // not valid yet, the activity registers itself as SurfaceHolder callback once and
        // surfaceCreated starts the loop.
        if (streamingSong) {
            karaokePlayer.releaseAndHide();
            if (!StringUtils2.isEmpty(nonstopPath)) {
                karaokePlayer.releaseAndHide();
                if (surfaceView != null && surfaceView.getVisibility() != View.VISIBLE) {
                    surfaceView.setVisibility(View.VISIBLE);
                }
                SurfaceHolder holder = surfaceView != null ? surfaceView.getHolder() : null;
                if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                    prepareLocalVideo(surfaceView.getHolder());
                } else if (surfaceView != null && !surfaceCallbackAdded) {
                    surfaceView.getHolder().addCallback(this);
                    surfaceCallbackAdded = true;
                }
            } else {
                hideVideoSurface();
            }
        } else {
            // Non-stream songs tear down the loop and its callback so the karaoke player has the
            // surface.
            if (surfaceView != null && surfaceCallbackAdded) {
                surfaceView.getHolder().removeCallback(this);
                surfaceCallbackAdded = false;
            }
            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
            }
            if (localAudioFile) {
                karaokePlayer.releaseAndHide();
                hideVideoSurface();
            }
        }
        if (song.songId >= 1000000) {
            if (song.isSoundCloud) {
                // SoundCloud ids starting with user_music_ are local files found through
                // AppBridge's cache; other ids are resolved by SpeakerTask type 0.
                if (song.youtubeId.startsWith("user_music_")) {
                    String localPath = AppBridge.getInstance().getCachedValue(song.youtubeId);
                    karaokePlayer.loadLocalFile(localPath);
                    handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), 5000L);
                    return;
                }
                pendingSoundCloudLoads++;
                new SpeakerTask(this, (byte) 0).execute(song.youtubeId);
                return;
            }
            // A downloaded copy is checked before playing: on NAS by VideoFileCheckTask, otherwise
            // by a reachability check carrying the new pendingYouTubeLoads value as request
            // number.
            if (CacheManager.getInstance().containsEntry(song.youtubeId)) {
                String downloadedPath = CacheManager.getInstance().lookupEntry(song.youtubeId);
                if (ElveRioPlayerApplication.isNas) {
                    pendingYouTubeLoads++;
                    new VideoFileCheckTask(this).execute(downloadedPath);
                    return;
                }
                int request = ++pendingYouTubeLoads;
                AppUtils.checkYoutubeReachable(new UiEventDispatcher(this, request, song, downloadedPath, (byte) 3));
                return;
            }
            // A cached format map lets the karaoke player load separate video and audio URLs,
            // taken from the entries under keys 1360 and 2510, without resolving the id again.
            SongTitleMap urlMap = YtcIndexManager.getFormats(song.youtubeId);
            if (urlMap != null) {
                String videoUrl = ((Format) urlMap.get(1360)).getUrl();
                String audioUrl = ((Format) urlMap.get(2510)).getUrl();
                song.playbackStarted = true;
                karaokePlayer.loadSource(videoUrl, audioUrl, false);
                handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), 5000L);
                embedPlaying = false;
                return;
            }
            // With the app path enabled, SpeakerTask type 1 resolves the id unless the embedded
            // player is preferred and tryEmbeddedPlay succeeds; without it only the embedded
            // player can play, and its refusal fails the song with 10005.
            if (ElveRioPlayerApplication.isYoutubePlayerAppEnabled) {
                if (ElveRioPlayerApplication.youtubePlayerWebPriority <= ElveRioPlayerApplication.youtubePlayerAppPriority || !tryEmbeddedPlay(song)) {
                    pendingYouTubeLoads++;
                    new SpeakerTask(this, (byte) 1).execute(path);
                    return;
                }
            } else if (!tryEmbeddedPlay(song)) {
                embedPlaying = false;
                onError(10005);
            }
            return;
        }
        // Remote catalog files load as a pair, the path with .mp4 replaced by .webm passed as the
        // second source; any exception fails the song with 10005.
        if (path.startsWith("http")) {
            try {
                karaokePlayer.loadSource(path, path.replace(".mp4", ".webm"), true);
                handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), 5000L);
                return;
            } catch (Exception e) {
                onPlaybackError(10005, null);
                return;
            }
        }
        // Share paths load asynchronously; only the .skp loader is kept in smbTask so stopping can
        // cancel it.
        if (path.startsWith("smb://")) {
            if (path.endsWith(".skp")) {
                smbTask = new SmbSkpLoadTask(this);
                smbTask.execute(song.songId);
                return;
            }
            new SmbLoadTask(this, (byte) 3).execute(song.songId);
            return;
        }
        // A .skp file plays only when JNI ff108 accepts it and every value read after ff120 is
        // positive (bpm may be 0) with the three counts below Integer.MAX_VALUE; otherwise code
        // 10004 turns random play off and skips the song.
        if (path.endsWith(".skp")) {
            if (JNI.getInstance().ff108(path)) {
                JNI.getInstance().ff120(path);
                int bpm = JNI.getInstance().ff109();
                int pitchShift = JNI.getInstance().ff110();
                int demelo = JNI.getInstance().ff121();
                int vocalType = JNI.getInstance().ff122();
                int channelCount = JNI.getInstance().ff123();
                int split = JNI.getInstance().ff124();
                if (bpm >= 0 && pitchShift > 0 && demelo > 0 && vocalType > 0 && channelCount > 0 && split > 0
                        && (pitchShift < Integer.MAX_VALUE && demelo < Integer.MAX_VALUE && channelCount < Integer.MAX_VALUE)) {
                    progressBar.setVisibility(View.INVISIBLE);
                    SongItem current = PlaylistManager.getInstance().first();
                    if (current != null) {
                        current.playbackStarted = true;
                    }
                    karaokePlayer.setLocalSource(path, bpm, pitchShift, demelo, vocalType, channelCount, split);
                    handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), 5000L);
                } else {
                    onPlaybackError(10004, null);
                }
            } else {
                onPlaybackError(10004, null);
            }
        } else {
            karaokePlayer.loadLocalFile(path);
        }
        // Each branch that reaches here leaves a single 3003 message armed for 5 s.
        handler.removeMessages(3003);
        handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), 5000L);
    }

    /**
     * Called when the karaoke player is ready. On the karaoke path the head is marked started only
     * if its item is seekable, and sources flagged by restartOnLoad switch the screen to video.
     * 3027 follows after 100 ms, 52 is sent for a seekable song, and position and duration are
     * published once the song has started.
     */
    @Override
    public final void onReady() {
        msgHandler.removeMessages(3032);
        SongItem song = PlaylistManager.getInstance().first();
        if (song != null && !usingPlayerController) {
            boolean playable = (karaokePlayer.isLocalFile || karaokePlayer.isNetworkUrl || karaokePlayer.isStreamUrl) && karaokePlayer.exoPlayer != null && ((BasePlayer) karaokePlayer.exoPlayer).isCurrentMediaItemSeekable();
            song.playbackStarted = playable;
        }
        if (restartOnLoad && !usingPlayerController) {
            setVideoPlaying(true);
        }
        progressBar.setVisibility(View.INVISIBLE);
        msgHandler.sendMessageDelayed(msgHandler.obtainMessage(3027, 0, 0), 100L);
        if (song != null && isSongPlaying(song)) {
            msgHandler.obtainMessage(52).sendToTarget();
        }
        scheduleAutoHide();
        if (song != null && song.playbackStarted) {
            positionMs = usingPlayerController ? (playerController == null ? 0 : ((PlayerModel) playerController).positionMs) : karaokePlayer.getCurrentPosition();
            durationMs = usingPlayerController ? (playerController == null ? 0 : ((PlayerModel) playerController).durationMs) : karaokePlayer.getDuration();
            publishPlayState();
        }
    }

    /**
     * Drops the finished head and plays the new one. With an empty queue one fallback is taken in
     * order: the intro once per run, a 3018 fallback when licenseLevel is below 1, the SoundCloud
     * catalog is non-empty and sessionCount is 0, a random refill through restoreLastSong when
     * licenseLevel is below 2, or idle.
     */
    public final void playNextFromQueue() {
        PlaylistManager.getInstance().pollHead();
        if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            playSong(PlaylistManager.getInstance().first());
        } else if (ElveRioPlayerApplication.useElveRioFolder || ElveRioPlayerApplication.useAppFolder) {
            if (ElveRioPlayerApplication.introEnabled && !ElveRioPlayerApplication.introPlayed && !StringUtils2.isEmpty(ElveRioPlayerApplication.introUrl)) {
                ElveRioPlayerApplication.introPlayed = true;
                if (serverThread != null) {
                    serverThread.notifySongChanged();
                }
                updateNowPlayingUi();
                msgHandler.sendMessageDelayed(msgHandler.obtainMessage(3018), ElveRioPlayerApplication.introDelayMs);
            } else if (ElveRioPlayerApplication.licenseLevel < 1 && SoundCloudCatalog.getDefault().items.size() > 0 && sessionCount < 1) {
                if (JNI.getInstance().ff82() > 0 && randomEnabled) {
                    sessionCount++;
                }
                if (serverThread != null) {
                    serverThread.notifySongChanged();
                }
                updateNowPlayingUi();
                msgHandler.sendMessageDelayed(msgHandler.obtainMessage(3018), ElveRioPlayerApplication.introDelayMs);
            } else if (ElveRioPlayerApplication.licenseLevel < 2 && JNI.getInstance().ff82() > 0 && randomEnabled) {
                if (!randomSearching) {
                    msgHandler.removeMessages(3023);
                }
                randomSearching = true;
                PlaylistManager.getInstance().clear();
                restoreLastSong();
            } else {
                volumeLocked = false;
                randomSearching = false;
                setVideoPlaying(false);
                hideVideoSurface();
                if (serverThread != null) {
                    serverThread.notifySongChanged();
                    serverThread.setPlaying(false);
                }
                updateNowPlayingUi();
                updatePlayPauseButton();
                NasConnectionState.getSongLog(false).processSongLog();
            }
        } else if (ElveRioPlayerApplication.introEnabled && !ElveRioPlayerApplication.introPlayed && !StringUtils2.isEmpty(ElveRioPlayerApplication.introUrl)) {
            ElveRioPlayerApplication.introPlayed = true;
            if (serverThread != null) {
                serverThread.notifySongChanged();
            }
            updateNowPlayingUi();
            msgHandler.sendMessageDelayed(msgHandler.obtainMessage(3018), ElveRioPlayerApplication.introDelayMs);
        } else if (ElveRioPlayerApplication.licenseLevel < 1 && SoundCloudCatalog.getDefault().items.size() > 0 && sessionCount < 1) {
            sessionCount++;
            if (serverThread != null) {
                serverThread.notifySongChanged();
            }
            updateNowPlayingUi();
            msgHandler.sendMessageDelayed(msgHandler.obtainMessage(3018), ElveRioPlayerApplication.introDelayMs);
        } else if (ElveRioPlayerApplication.licenseLevel < 2 && randomEnabled && ElveRioPlayerApplication.songCount > 0) {
            if (!randomSearching) {
                msgHandler.removeMessages(3023);
            }
            randomSearching = true;
            PlaylistManager.getInstance().clear();
            restoreLastSong();
        } else {
            volumeLocked = false;
            randomSearching = false;
            setVideoPlaying(false);
            hideVideoSurface();
            if (serverThread != null) {
                serverThread.notifySongChanged();
                serverThread.setPlaying(false);
            }
            updateNowPlayingUi();
            updatePlayPauseButton();
            NasConnectionState.getSongLog(false).processSongLog();
        }
        // Runs after every branch, the idle one included, so listeners see the emptied queue.
        publishQueueState();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    /**
     * Wraps the base context with the stored language before the activity uses it, so resources
     * resolve in that locale.
     */
    @Override
    public final void attachBaseContext(Context baseContext) {
        super.attachBaseContext(DrawableUtils.applyStoredLanguage(baseContext));
    }

    /**
     * Refills an empty queue with the song id from JNI ff97, where -1 means none. The song is used
     * only when its path is on a share, on http, or resolves to an existing file; otherwise
     * randomSearching is cleared so no refill stays pending. It plays at once when it is the only
     * song.
     */
    public final void restoreLastSong() {
        int songId = JNI.getInstance().ff97();
        if (songId != -1) {
            String path = JNI.getInstance().ff74(songId);
            if (path.startsWith("smb") || path.startsWith("http") || new File(resolvePath(path)).exists()) {
                SongItem song = new SongItem();
                song.songId = songId;
                song.title = JNI.getInstance().ff69(songId);
                song.singer = JNI.getInstance().ff70(songId);
                song.id = songId;
                PlaylistManager.getInstance().append(song);
                if (randomPending) {
                    restoreOnNextAdd = false;
                }
                if (((LinkedList) PlaylistManager.getInstance().items).size() == 1) {
                    playSong(song);
                }
                publishQueueState();
                return;
            }
            randomSearching = false;
            return;
        }
        randomSearching = false;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onFlagChanged(boolean flag) {
        setVideoPlaying(flag);
    }

    /**
     * Records whether video is on screen; the now-playing thumbnail is hidden while it is. Leaving
     * video state drops the overlay unless the embedded player is visible, and the auto-hide timer
     * is re-armed either way.
     */
    public final void setVideoPlaying(boolean isPlaying) {
        playingState = isPlaying;
        if (viewHost != null && viewHost.videoPlaying != isPlaying) {
            // The playing thumbnail is hidden while video covers the screen.
            viewHost.videoPlaying = isPlaying;
            View thumbnail = viewHost.root.findViewById(com.elverio.playerpro.R.id.imgPlayingThumbnail);
            if (thumbnail != null) {
                thumbnail.setVisibility(isPlaying ? View.INVISIBLE : View.VISIBLE);
            }
        }
        if (!isPlaying && (youtubePlayer == null || youtubePlayer.getVisibility() != View.VISIBLE)) {
            setOverlayActive(false);
        }
        scheduleAutoHide();
    }

    /**
     * Suppresses suggestions for this one edit and puts KARAOKE and a space into an empty YouTube
     * box with the cursor at the end.
     */
    public final void prefillKaraokeQuery() {
        if (youtubeSearchInput != null && youtubeSearchInput.getText().length() <= 0 && tabMode == 1) {
            suggestEnabled = false;
            youtubeSearchInput.setText("KARAOKE ");
            youtubeSearchInput.setSelection(youtubeSearchInput.getText().length());
        }
    }

    /**
     * Central failure path. It clears every song timer and guard, including 3022 so the skip below
     * is not swallowed, sets state -1, reports the error and shows a toast by code. It then stops
     * the file server, turns random play off when the failure came during a random refill, unlocks
     * and restores the stream volume, and moves on with playNextSong.
     */
    @Override
    public final void onPlaybackError(int code, String message) {
        stopAutoPlay();
        Handler handler = msgHandler;
        handler.removeMessages(3032);
        handler.removeMessages(3045);
        handler.removeMessages(3043);
        ElveRioPlayerApplication.playerState = -1;
        handler.removeMessages(52);
        handler.removeMessages(3022);
        handler.removeMessages(3023);
        handler.removeMessages(3024);
        SongItem currentSong = PlaylistManager.getInstance().first();
        String title = (currentSong == null || currentSong.title == null) ? "" : currentSong.title;
        DiagnosticsReporter.getInstance();
        DiagnosticsReporter.reportPlaybackError(code, currentSong, message);
        Context context = ElveRioPlayerApplication.appContext;
        // Codes 10003 and 10004 also disable random play for the session; 10005 and 10010 also
        // notify InnerTube.
        switch (code) {
            case 404:
                StringUtils2.showToast(1, context, context.getString(com.elverio.playerpro.R.string.play_download_exception));
                break;
            case 10001:
                StringUtils2.showToast(1, context, context.getString(com.elverio.playerpro.R.string.play_smb_format_exception));
                break;
            case 10003:
                randomEnabled = false;
                StringUtils2.showToast(1, context, context.getString(com.elverio.playerpro.R.string.invalid_password));
                break;
            case 10004:
                randomEnabled = false;
                StringUtils2.showToast(1, context, context.getString(com.elverio.playerpro.R.string.play_song_error));
                break;
            case 10005:
            case 10010:
                InnerTube.getInstance().onPlayError();
                StringUtils2.showToast(1, context, new StringBuilder().append(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.play_youtube_error)).append(" ").append(title).toString());
                break;
            case 10006:
                StringUtils2.showToast(1, context, new StringBuilder().append(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.play_soundcloud_error)).append(" ").append(title).toString());
                break;
            case 10007:
                StringUtils2.showToast(1, context, new StringBuilder().append(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.play_mixcloud_error)).append(" ").append(title).toString());
                break;
            case 10008:
                StringUtils2.showToast(1, context, new StringBuilder().append(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.play_online_error)).append(" ").append(title).toString());
                break;
            case 10009:
                StringUtils2.showToast(1, context, new StringBuilder().append(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.play_music_pro_error)).append(" ").append(title).toString());
                break;
            case 10015:
                StringUtils2.showToast(1, context, new StringBuilder().append(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.play_youtube_error)).append(" ").append(title).toString());
                break;
            default:
                StringUtils2.showToast(1, context, context.getString(com.elverio.playerpro.R.string.play_generice_exception));
                break;
        }
        if (fileServer != null) {
            fileServer.stop();
            fileServer = null;
        }
        handler.removeMessages(3003);
        progressBar.setVisibility(View.INVISIBLE);
        playbackFinished = true;
        if (randomSearching) {
            randomEnabled = false;
        }
        randomSearching = false;
        volumeLocked = false;
        handler.removeMessages(3027);
        oAudioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
        playNextSong();
    }

    /**
     * Adds a song at the priority position when asked and priority is not disabled, otherwise at
     * the end, with a toast naming it. A first song stops anything running and starts at once,
     * with 3022 and 3024 guarding for 3 s; a song added during a random refill skips the refill
     * song.
     */
    public final void addSongToQueue(SongItem song, boolean priority) {
        // The queue and its adapter read the song under its other names (id, artist, thumbUrl), the
        // remotes' and the hub's lines under videoId and thumbnailUrl.
        song.id = song.songId;
        song.artist = song.singer;
        song.thumbUrl = song.thumbnailUrl = song.thumbnail;
        song.videoId = song.youtubeId;
        // A user addition re-enables the once-only 3018 fallback in playNextFromQueue.
        sessionCount = 0;
        Handler handler = msgHandler;
        handler.removeMessages(3022);
        handler.removeMessages(3023);
        handler.removeMessages(3024);
        String title = song.title == null ? "" : song.title;
        // Title ABC with singer XYZ shows as "ABC - XYZ"; a blank singer or "-" leaves just the
        // title.
        if (!StringUtils2.isBlank(song.singer) && !song.singer.equals("-")) {
            title = new StringBuilder(title).append(" - ").append(song.singer).toString();
        }
        if (priority && !ElveRioPlayerApplication.priorityDisabled) {
            PlaylistManager.getInstance().enqueue(song);
            StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, new StringBuilder().append(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.priority)).append(" ").append(title).toString());
        } else {
            PlaylistManager.getInstance().append(song);
            StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, new StringBuilder().append(ElveRioPlayerApplication.appContext.getString(com.elverio.playerpro.R.string.resgister)).append(" ").append(title).toString());
        }
        // Playback starts here only when this addition makes the queue hold one song; later
        // additions wait their turn unless a random refill is running.
        if (((LinkedList) PlaylistManager.getInstance().items).size() == 1) {
            handler.removeMessages(3018);
            handler.sendMessageDelayed(handler.obtainMessage(3022), 3000L);
            handler.sendMessageDelayed(handler.obtainMessage(3024), 3000L);
            if (restoreOnNextAdd) {
                randomPending = false;
            }
            randomSearching = false;
            stopAllPlayback();
            playSong(song);
        } else if (randomSearching) {
            if (restoreOnNextAdd) {
                randomPending = false;
            }
            randomSearching = false;
            playNextSong();
        }
        publishQueueState();
    }

    /**
     * On key down the SoundCloud idle countdown restarts; keycodes 135 (F5) and 176 (settings)
     * open settings and are consumed.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null && event.getAction() == 0) {
            if (tabMode == 2) {
                msgHandler.removeCallbacks(idleRunnable);
                if (tabMode == 2) {
                    msgHandler.postDelayed(idleRunnable, 30000L);
                }
            }
            int keyCode = event.getKeyCode();
            if (keyCode == 135 || keyCode == 176) {
                openSettingsFromKey();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Touch down cancels auto-hide and sets touchHeld; up or cancel clears it and re-arms
     * auto-hide after dispatch. While the overlay is up every event is consumed and lifting the
     * finger closes it. The queue list's hide runnable is cancelled on down and reposted for 5 s
     * after release when an item is selected.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null) {
            int act = ev.getActionMasked();
            if (act == 0) {
                touchHeld = true;
                msgHandler.removeMessages(3037);
                if (tabMode == 2) {
                    msgHandler.removeCallbacks(idleRunnable);
                    if (tabMode == 2) {
                        msgHandler.postDelayed(idleRunnable, 30000L);
                    }
                }
            } else if (act == 1 || act == 3) {
                touchHeld = false;
            }
            if (overlayActive) {
                if (act == 1) {
                    setOverlayActive(false);
                }
                return true;
            }
            if (queueAdapter != null) {
                if (act == 0) {
                    queueAdapter.cancelHide();
                } else if (act == 1 || act == 3) {
                    queueAdapter.cancelHide();
                    if (queueAdapter.selection.hasCurrentItem()) {
                        Handler handler = ((SpeakerV3Activity) queueAdapter.host).msgHandler;
                        if (handler != null) {
                            handler.postDelayed(queueAdapter.hideRunnable, 5000L);
                        }
                    }
                }
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev != null && (ev.getActionMasked() == 1 || ev.getActionMasked() == 3)) {
            scheduleAutoHide();
        }
        return handled;
    }

    // Returns true when the requested tab is not available and another tab (or the no-sources view) was shown instead.
    public final boolean switchTab(int requestedTab) {
        // Tab codes here are 2 HDD, 3 YouTube and 4 SoundCloud; any other result shows no sources.
        // A resolver answer equal to the request returns false so the caller shows it; each show
        // method calls back in with its own code, which then resolves to itself.
        int resolvedTab = createModeResolver().resolve(requestedTab);
        if (resolvedTab == requestedTab && resolvedTab != 1) {
            return false;
        }
        switch (resolvedTab) {
            case 2:
                showHddTab();
                return true;
            case 3:
                showYouTubeTab();
                return true;
            case 4:
                showSoundCloudTab();
                return true;
            default:
                showNoSongSources();
                return true;
        }
    }

    /**
     * Marks each visible row with its 0-based queue position through viewHost.markQueued. HDD rows
     * use their tag's songId, YouTube rows their tag's SongItem, and SoundCloud rows are matched
     * by list position in soundCloudResults; indexOfSong's 1-based result is shifted down by one
     * so the playing song gives 0.
     */
    public final void refreshListChecks(AbsListView grid, int type) {
        if (grid != null) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View view = grid.getChildAt(i);
                int position = grid.getFirstVisiblePosition() + i;
                int selected;
                if (type == 0) {
                    if (hddListLoading || !(view.getTag() instanceof HddItemHolder)) {
                        continue;
                    }
                    selected = indexOfSongId(((HddItemHolder) view.getTag()).songId);
                } else if (type == 1) {
                    if (!(view.getTag() instanceof ThumbnailItemHolder)) {
                        continue;
                    }
                    selected = indexOfSong(((ThumbnailItemHolder) view.getTag()).item) - 1;
                } else if (position >= soundCloudResults.size()) {
                    selected = -1;
                } else {
                    selected = indexOfSong(soundCloudResults.get(position)) - 1;
                }
                viewHost.markQueued(view, selected);
            }
        }
    }

    /**
     * Rebinds one cell's thumbnail after a background load, only while the cell still shows that
     * position and, for YouTube, that item, so a recycled view does not get another row's image.
     * HDD cells without a cached URL take the primary position cache or the default.
     */
    public final void refreshGridThumb(GridView grid, int position, boolean queue) {
        if (!isGone() && grid != null) {
            View view = grid.getChildAt(position - grid.getFirstVisiblePosition());
            if (view != null) {
                if (queue) {
                    if (view.getTag() instanceof ThumbnailItemHolder) {
                        ThumbnailItemHolder holder = (ThumbnailItemHolder) view.getTag();
                        if (position < youtubeResults.size() && holder.position == position && holder.item == youtubeResults.get(position)) {
                            bindQueueThumbnail(holder.thumbnail, position, holder.item);
                        }
                    }
                } else if (!hddListLoading && view.getTag() instanceof HddItemHolder) {
                    HddItemHolder holder = (HddItemHolder) view.getTag();
                    ThumbnailView thumbnailView = holder.thumbnail;
                    int entryId = holder.songId;
                    Bitmap fallback = DefaultThumbnails.karaoke.get();
                    if (ThumbnailCache.getThumbnailUrl(entryId) == null) {
                        Bitmap bitmap = BitmapCache.INSTANCE.getPrimary(position);
                        holder.thumbnail.setImageBitmap(bitmap == null ? DefaultThumbnails.karaoke.get() : bitmap);
                        return;
                    }
                    ThumbnailLoader.loadSongThumbnail(thumbnailView, entryId, fallback, false);
                }
            }
        }
    }

    /**
     * Replays the current song unless 3024 from a recent song change or replay is still pending.
     * With a head song it is queued again with enqueue and playNextSong restarts it, the pair
     * resumeFromPause also uses; only with an empty queue does it seek the active player to 0 and
     * resume a pause.
     */
    public final void replayCurrent() {
        Handler handler = msgHandler;
        if (!handler.hasMessages(3024)) {
            handler.sendMessageDelayed(handler.obtainMessage(3024), 3000L);
            SongItem currentSong = PlaylistManager.getInstance().first();
            if (currentSong != null) {
                PlaylistManager.getInstance().enqueue(currentSong);
                playNextSong();
                return;
            }
            if (usingPlayerController) {
                if (playerController != null) {
                    ((PlayerModel) playerController).seekTo(0.0f);
                }
            } else {
                KaraokePlayer player = karaokePlayer;
                boolean paused = ElveRioPlayerApplication.playerState == 4;
                MediaPlayer mediaPlayer = player.mediaPlayer;
                if (mediaPlayer != null) {
                    if (paused) {
                        mediaPlayer.seekTo(0);
                    } else if (player.isPlaying()) {
                        player.mediaPlayer.seekTo(0);
                    }
                }
            }
            if (ElveRioPlayerApplication.playerState == 4) {
                resumeFromPause(false);
            }
        }
    }

    /**
     * Debounces suggestion lookups: each call bumps requestSeq and clears uiHandler, so only a
     * query left unchanged for 180 ms posts a SearchRunnable. Nothing is posted when
     * suggestEnabled was false, the query is empty or the tab changed; the grid is then hidden.
     */
    public final void triggerSuggestions(EditText input, GridView grid, MessageController adapter, int tab) {
        resetIdleTimer();
        int seq = ++requestSeq;
        uiHandler.removeCallbacksAndMessages(null);
        if (input != null && grid != null && adapter != null) {
            String query = input.getText().toString();
            boolean fromType = suggestEnabled;
            suggestEnabled = true;
            if (fromType && !query.isEmpty() && tabMode == tab) {
                if (executor == null) {
                    // Single worker; a newer suggestion request replaces the queued one.
                    executor = new ThreadPoolExecutor(
                            1, 1, 0L,
                            TimeUnit.MILLISECONDS,
                            new ArrayBlockingQueue<Runnable>(1),
                            new NamedThreadFactory((byte) 9),
                            new ThreadPoolExecutor.DiscardOldestPolicy());
                }
                uiHandler.postDelayed(new SearchRunnable(this, query, seq, tab, input, adapter, grid, (byte) 1), 180L);
                return;
            }
            grid.setVisibility(View.GONE);
        }
    }

    /**
     * Arms 3037 for autoHideDelayMs only when controls are visible, no overlay is up and no finger
     * is down; delays under 10000 ms leave it unarmed, so 5000 disables auto-hide while 15000 arms
     * it.
     */
    public final void scheduleAutoHide() {
        if (msgHandler != null) {
            msgHandler.removeMessages(3037);
            if (!overlayActive && !touchHeld && isControlsVisible()) {
                int delayMs = ElveRioPlayerApplication.autoHideDelayMs;
                if (delayMs >= 10000) {
                    msgHandler.sendEmptyMessageDelayed(3037, delayMs);
                }
            }
        }
    }

    /**
     * Returns to the karaoke-player path before a new song: clears the embedded id, block flag and
     * autoplay timer, stops the YouTube view, pauses the controller ignoring any exception from
     * it, and hides the embedded view.
     */
    public final void resetPlaybackState() {
        stopAutoPlay();
        msgHandler.removeMessages(3045);
        usingPlayerController = false;
        playerBlocked = false;
        embedSourceType = 2;
        currentYouTubeId = null;
        if (youtubePlayer != null) {
            youtubePlayer.h();
        }
        if (playerController != null) {
            try {
                ((PlayerModel) playerController).pauseVideo();
            } catch (Exception ignored) {
            }
        }
        setEmbeddedVisible(false);
    }

    /**
     * Acts only from state 4. If the pause lasted over three minutes while a file server ran, e.g.
     * paused at t and resumed at t+200 s, the song restarts from the queue; otherwise the active
     * player continues, state returns to 3 and 3003 is sent at once. The pause text is hidden and
     * lastPlayStartMs cleared either way.
     */
    public final void resumeFromPause(boolean manual) {
        SongItem song = PlaylistManager.getInstance().first();
        if (!((LinkedList) PlaylistManager.getInstance().items).isEmpty() && ElveRioPlayerApplication.playerState == 4) {
            if (fileServer != null && song != null && lastPlayStartMs > 0L && System.currentTimeMillis() > lastPlayStartMs + EMBED_LONG_PLAY_RESET_MS) {
                lastPlayStartMs = 0L;
                PlaylistManager.getInstance().enqueue(song);
                playNextSong();
            } else {
                ElveRioPlayerApplication.playerState = 3;
                if (usingPlayerController) {
                    if (resumed && autoPlay != null) {
                        autoPlay.resume();
                    }
                    if (playerController != null) {
                        ((PlayerModel) playerController).playVideo();
                    }
                } else {
                    karaokePlayer.resumePlayback(false);
                }
                if (serverThread != null) {
                    serverThread.setPlaying(true);
                }
                updatePlayPauseButton();
                publishPlayState();
                msgHandler.obtainMessage(3003).sendToTarget();
            }
        }
        if (pauseMessageShown) {
            pauseMessageShown = false;
            messageView.setVisibility(View.INVISIBLE);
        }
        lastPlayStartMs = 0L;
    }

    /**
     * Runs the HDD search with the current text through ThumbnailLoadTask type 0.
     */
    public final void searchKaraoke() {
        new ThumbnailLoadTask(this, (byte) 0).execute(new String[]{hddSearchInput.getText().toString()});
    }

    /**
     * Message 30 is posted for 10 s alongside each online search; the SoundCloud query is trimmed,
     * the YouTube one in searchYouTube is not.
     */
    public final void searchSoundCloud() {
        searchProgress.setVisibility(View.VISIBLE);
        String[] query = {soundCloudSearchInput.getText().toString().trim()};
        msgHandler.sendMessageDelayed(msgHandler.obtainMessage(30), 10000L);
        new SoundCloudSearchTask(this).execute(query);
    }

    /**
     * The overlay, then the built-in keyboard, take the back press first; otherwise
     * leavingActivity is set, which stops onPause from exiting the app, and the press is counted.
     */
    @Override
    public final void onBackPressed() {
        if (overlayActive) {
            setOverlayActive(false);
            return;
        }
        if (keyboard != null && keyboard.isKeyboardVisible()) {
            requestSeq++;
            uiHandler.removeCallbacksAndMessages(null);
            setVisibilityIfChanged(hddSuggestGrid, View.GONE);
            setVisibilityIfChanged(youtubeSuggestGrid, View.GONE);
            keyboard.hideKeyboard();
            return;
        }
        leavingActivity = true;
        Handler handler = msgHandler;
        // Three quick back presses open the settings screen.
        if (handler.hasMessages(32)) {
            // Message 32 marks the 300 ms window: the first press sets the count to 1, a press
            // while it is pending adds one and re-arms it, and the third reaches the threshold.
            backPressCount++;
            handler.removeMessages(32);
            if (backPressCount >= (int) BACK_PRESS_EXIT_THRESHOLD) {
                backPressCount = 0;
                openSettingsFromKey();
                return;
            }
            handler.sendMessageDelayed(handler.obtainMessage(32), BACK_PRESS_WINDOW_MS);
            return;
        }
        backPressCount = 1;
        handler.sendMessageDelayed(handler.obtainMessage(32), BACK_PRESS_WINDOW_MS);
    }

    @Override
    public void onClick(View view) {
        // Every click first re-arms auto-hide and, on the SoundCloud tab, the idle countdown.
        resetIdleTimer();
        switch (view.getId()) {
            case com.elverio.playerpro.R.id.btnDelete:
                if (hddSearchInput.getText().length() > 0) {
                    hddSearchInput.setText("");
                }
                focusInputAndShowKeyboard(hddSearchInput);
                break;
            case com.elverio.playerpro.R.id.btnDeleteYouTube:
                // Clearing the YouTube box keeps the KARAOKE prefix: "KARAOKE ABC" becomes
                // "KARAOKE ", and a box holding only KARAOKE is emptied.
                if (youtubeSearchInput != null && youtubeSearchInput.getText().length() != 0) {
                    String query = youtubeSearchInput.getText().toString().trim();
                    suggestEnabled = false;
                    if ("KARAOKE".equalsIgnoreCase(query)) {
                        youtubeSearchInput.setText("");
                    } else {
                        youtubeSearchInput.setText("KARAOKE ");
                        youtubeSearchInput.setSelection(youtubeSearchInput.getText().length());
                    }
                    setVisibilityIfChanged(youtubeSuggestGrid, View.GONE);
                }
                focusInputAndShowKeyboard(youtubeSearchInput);
                break;
            case com.elverio.playerpro.R.id.btnDeleteSoundCloud:
                if (soundCloudSearchInput.getText().length() > 0) {
                    soundCloudSearchInput.setText("");
                }
                focusInputAndShowKeyboard(soundCloudSearchInput);
                break;
            case com.elverio.playerpro.R.id.btnSearch:
                focusInputAndShowKeyboard(hddSearchInput);
                break;
            case com.elverio.playerpro.R.id.btnSearchYouTube:
                prefillKaraokeQuery();
                focusInputAndShowKeyboard(youtubeSearchInput);
                break;
            case com.elverio.playerpro.R.id.btnSearchSoundCloud:
                focusInputAndShowKeyboard(soundCloudSearchInput);
                break;
            case com.elverio.playerpro.R.id.btnSearchOnYouTube: {
                hideInputAndPanels(hddSearchInput);
                String keyword = hddSearchInput.getText().toString();
                // switchTab(3) returns false when YouTube is available; the HDD text is then
                // copied into the YouTube box with suggestions suppressed and searched.
                if (!switchTab(3)) {
                    youtubeSearchedOnce = true;
                    showYouTubeTab();
                    suggestEnabled = false;
                    youtubeSearchInput.setText(keyword);
                    youtubeSearchInput.setSelection(youtubeSearchInput.length());
                    searchYouTube();
                }
                break;
            }
            case com.elverio.playerpro.R.id.btnTabYouTube:
                showYouTubeTab();
                break;
            case com.elverio.playerpro.R.id.btnTabSoundCloud:
                showSoundCloudTab();
                break;
            case com.elverio.playerpro.R.id.btnTabHDD:
                showHddTab();
                break;
            case com.elverio.playerpro.R.id.btnPlayPause:
                if (ElveRioPlayerApplication.playerState == 3) {
                    pausePlayback();
                } else {
                    resumeOrStart();
                }
                break;
            case com.elverio.playerpro.R.id.btnNext:
                if (!nonstopActive) {
                    playNextSong();
                }
                break;
            case com.elverio.playerpro.R.id.btnMic: {
                SongItem currentSong = PlaylistManager.getInstance().first();
                // Vocal toggling applies only to catalog songs and at most once a second through
                // the 3023 guard; with more than one audio track vocalTrack flips, and track 0 is
                // selected for vocalTrack 1, track 1 for vocalTrack 0. The mode is rebroadcast
                // even when nothing changed.
                if (currentSong != null && currentSong.songId < 1000000) {
                    Handler handler = msgHandler;
                    if (handler.hasMessages(3023)) {
                        break;
                    }
                    handler.sendMessageDelayed(handler.obtainMessage(3023), 1000L);
                    if (karaokePlayer.getTrackCount() > 1) {
                        ElveRioPlayerApplication.vocalTrack = ElveRioPlayerApplication.vocalTrack == 0 ? 1 : 0;
                        karaokePlayer.selectAudioTrack(ElveRioPlayerApplication.vocalTrack == 1 ? 0 : 1);
                        showMessage(3000L, ElveRioPlayerApplication.vocalTrack != 0 ? "MUSIC" : "KARAOKE");
                    }
                }
                setVocalMode((byte) ElveRioPlayerApplication.vocalTrack);
                break;
            }
            case com.elverio.playerpro.R.id.btnReplay:
                if (!nonstopActive) {
                    replayCurrent();
                }
                break;
            case com.elverio.playerpro.R.id.btnVolumeUp:
                increaseVolume();
                break;
            case com.elverio.playerpro.R.id.btnVolumeDown:
                decreaseVolume();
                break;
            case com.elverio.playerpro.R.id.btnOpenSettings:
                // The password pane opens only when JNI ff116 returns true; openingSettings is set
                // before the dialog so onPause does not exit the app while it shows.
                if (JNI.getInstance().ff116()) {
                    openingSettings = true;
                    hideInputAndPanels(getActiveInput());
                    Dialog dialog = new Dialog(this);
                    PasswordPane settingsView = new PasswordPane(this,
                            new SettingsCloseListener(this, dialog, (byte) 0),
                            new CallbackTask(this, dialog, (byte) 18));
                    viewHost.refreshLayout();
                    settingsView.applySizing(viewHost.sizing);
                    dialog.setOnShowListener(new DialogShowListener(this, dialog, (byte) 0));
                    dialog.setContentView(settingsView);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    }
                    dialog.setOnCancelListener(new DialogCancelListener(this, (byte) 0));
                    dialog.show();
                } else {
                    openingSettings = false;
                    StringUtils2.showToast(0, this, getString(com.elverio.playerpro.R.string.please_wait_a_moment));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called when a song ends; clears its timers and file server. The score screen shows only for
     * non-stream songs outside a random refill, with scoring on, playbackFinished false and a
     * state other than -1 or 5; otherwise the state becomes 0 and the next song starts.
     */
    @Override
    public final void onComplete() {
        stopAutoPlay();
        if (sourceHelper != null) {
            sourceHelper.clear();
        }
        Handler handler = msgHandler;
        handler.removeMessages(52);
        handler.removeMessages(3022);
        handler.removeMessages(3023);
        handler.removeMessages(3024);
        if (fileServer != null) {
            fileServer.stop();
            fileServer = null;
        }
        if (((LinkedList) PlaylistManager.getInstance().items).isEmpty()) {
            setOverlayActive(false);
        }
        handler.removeMessages(3003);
        progressBar.setVisibility(View.INVISIBLE);
        if (!randomSearching && !streamingSong) {
            if (ElveRioPlayerApplication.scoringEnabled && !playbackFinished && ElveRioPlayerApplication.playerState != -1 && ElveRioPlayerApplication.playerState != 5) {
                ElveRioPlayerApplication.playerState = 0;
                stopAllPlayback();
                nonstopPlayback = false;
                if (oScoreComponent != null) {
                    oScoreComponent.stopPlayer();
                }
                // nonstopActive blocks the transport controls while the score screen is up.
                nonstopActive = true;
                if (oScoreComponent == null) {
                    oScoreComponent = new ComponentWrapper();
                }
                nonstopPlayback = oScoreComponent.playScoreFile(this);
                scoreText.setSingleLine(true);
                scoreText.setMaxLines(1);
                scoreText.setGravity(17);
                setTextIfChanged(scoreText, "");
                setTextIfChanged(reviewText, "");
                DrawableUtils.styleScoreLabels(scoreText, reviewText, viewHost.sizing.dp(100.0f));
                scoreView.setVisibility(View.VISIBLE);
                // Displayed score is random in 85..100; 85 and 99 are shown as 100.
                int score = new Random().nextInt(16) + 85;
                // Message 3002 carries 50 in arg1 and the score in arg2, so a draw of 85 is sent
                // as 100.
                handler.obtainMessage(3002, 50, score == 99 || score == 85 ? 100 : score).sendToTarget();
                handler.sendMessageDelayed(handler.obtainMessage(3027, 0, 0), 100L);
                return;
            }
            ElveRioPlayerApplication.playerState = 0;
            playNextSong();
            return;
        }
        ElveRioPlayerApplication.playerState = 0;
        playNextSong();
    }

    @Override
    public final void onConnected() {
        if (hubClient != null && !isGone()) {
            hubClient.startSession();
        }
    }

    /**
     * Set-up runs in this order: flags and stored key, window flags before super.onCreate, layout
     * and views, preferences, random play, volume, servers and threads, then the first song or
     * fallback and the delayed periodic messages.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Handler handler = msgHandler;
        destroyed = false;
        killProcessOnDestroy = true;
        suggestEnabled = false;
        openingSettings = false;
        leavingActivity = false;
        // With no language chosen (key_language 0) a language file left in storage is removed.
        if (getSharedPreferences("smart_karaoke_player", 0).getInt("key_language", 0) == 0) {
            File languageFile = new File(new StringBuilder().append(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()).append("/com.elverio/language.txt").toString());
            if (languageFile.exists()) {
                languageFile.delete();
            }
        }
        volumeLabel = getString(com.elverio.playerpro.R.string.volume);
        File credentialsFile = new File(new StringBuilder().append(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()).append("/com.elverio/user.pwd").toString());
        // The key comes from serialKey, read from sp.txt when empty, and decoded with ByteCodec;
        // if that fails or there is none, user.pwd is read raw when longer than 8 bytes. The
        // result goes to JNI ff96 with the key_active_code seed, as in storeActiveCode.
        if (StringUtils2.isEmpty(ElveRioPlayerApplication.serialKey)) {
            ElveRioPlayerApplication.serialKey = StringUtils2.readText(StringUtils2.getStorageDir(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/sp.txt");
        }
        byte[] encryptedKey;
        readKey:
        {
            if (!StringUtils2.isEmpty(ElveRioPlayerApplication.serialKey)) {
                try {
                    encryptedKey = ByteCodec.decode(ElveRioPlayerApplication.serialKey.getBytes(StandardCharsets.US_ASCII));
                    break readKey;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (credentialsFile.exists() && credentialsFile.length() > 8L) {
                try {
                    try (FileInputStream input = new FileInputStream(credentialsFile)) {
                        encryptedKey = new byte[(int) credentialsFile.length()];
                        input.read(encryptedKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    encryptedKey = null;
                }
            } else {
                encryptedKey = null;
            }
        }
        int seed = getSharedPreferences("smart_karaoke_player", 0).getInt("key_active_code", 0);
        if (encryptedKey != null) {
            JNI.getInstance().ff96(encryptedKey, encryptedKey.length, seed);
        }
        // 16777216 and 1024 are the hardware-acceleration and fullscreen window flags, set before
        // super.onCreate.
        getWindow().setFlags(16777216, 16777216);
        getWindow().setFlags(1024, 1024);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        layout = new SplitMinimalLayout(this);
        setContentView(layout.root);
        viewHost = new ViewHostContext(this, layout, com.elverio.playerpro.R.drawable.ic_landscape_settings);
        viewHost.applyInsets();
        ViewClickListener settingsToggle = new ViewClickListener(this, (byte) 5);
        viewHost.settingsTrigger.setOnClickListener(settingsToggle);
        // The same click listener serves the settings trigger and the video surface.
        viewHost.root.findViewById(com.elverio.playerpro.R.id.surfaceView).setOnClickListener(settingsToggle);
        InnerTube.getInstance().checkDynamicPluginUpdateInMainScreen(getClass().getSimpleName());
        // Stream 3 is the music stream, so the hardware volume keys drive the stream the buttons
        // use.
        setVolumeControlStream(3);
        try {
            InputStream in = getResources().openRawResource(com.elverio.playerpro.R.drawable.default_thumbnail);
            ElveRioPlayerApplication.defaultThumbnailBytes = new byte[in.available()];
            in.read(ElveRioPlayerApplication.defaultThumbnailBytes);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            InputStream soundCloudInput = getAssets().open("soundcloud.png");
            ElveRioPlayerApplication.soundCloudLogoBytes = new byte[soundCloudInput.available()];
            soundCloudInput.read(ElveRioPlayerApplication.soundCloudLogoBytes);
            soundCloudInput.close();
            ElveRioPlayerApplication.soundCloudThumbnail = BaseMenuItem.decodeBitmap(320, ElveRioPlayerApplication.soundCloudLogoBytes, 320, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            InputStream mixcloudInput = getAssets().open("mixcloud.png");
            ElveRioPlayerApplication.mixcloudLogoBytes = new byte[mixcloudInput.available()];
            mixcloudInput.read(ElveRioPlayerApplication.mixcloudLogoBytes);
            mixcloudInput.close();
            ElveRioPlayerApplication.mixcloudLogo = BaseMenuItem.decodeBitmap(320, ElveRioPlayerApplication.mixcloudLogoBytes, 320, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tabMode = 1;
        youtubeResults = new ArrayList<>();
        soundCloudResults = new ArrayList<>();
        rootFrame = layout.root;
        searchProgress = findViewById(com.elverio.playerpro.R.id.searchProgressBar);
        surfaceView = (SurfaceView) findViewById(com.elverio.playerpro.R.id.surfaceView);
        karaokePlayer = new KaraokePlayer(this, surfaceView, null, this);
        // The embedded player view is inserted just below nowPlayingInfo with a transparent touch
        // catcher directly above it, both filling the content area. It starts hidden, is
        // initialized with the listener and layout options instead of automatically, and follows
        // the activity lifecycle as an observer.
        if (ElveRioPlayerApplication.isYoutubePlayerWebEnabled) {
            ContextThemeWrapper ytWrapper = new ContextThemeWrapper(this, com.elverio.playerpro.R.style.SettingsManualYouTubePlayer);
            youtubePlayer = new YouTubePlayerView(ytWrapper);
            youtubePlayer.setId(com.elverio.playerpro.R.id.youtubePlayerView);
            youtubePlayer.setEnableAutomaticInitialization(false);
            youtubePlayer.setVisibility(View.INVISIBLE);
            // Transparent view stacked above the embedded player.
            youtubeTouchCatcher = new View(this);
            youtubeTouchCatcher.setVisibility(View.GONE);
            youtubeTouchCatcher.setOnClickListener(new ViewClickListener(this, (byte) 4));
            ViewGroup parent = layout.nowPlayingContent;
            int idx = parent.indexOfChild(layout.nowPlayingInfo);
            if (idx < 0) {
                idx = parent.getChildCount();
            }
            parent.addView(youtubePlayer, idx, new FrameLayout.LayoutParams(-1, -1));
            parent.addView(youtubeTouchCatcher, idx + 1, new FrameLayout.LayoutParams(-1, -1));
            lifecycleRegistry.addObserver(youtubePlayer);
            PlayerLayoutParams ytOpts = EvoHomeClient.layoutFor(youtubePlayer);
            youtubePlayer.c(new PlayerEventListener(this, (byte) 1), ytOpts);
        }
        youtubeSongGrid = findViewById(com.elverio.playerpro.R.id.lvSongListYouTube);
        youtubeAdapter = new ResultsAdapter(this, (byte) 2);
        youtubeSongGrid.setAdapter(youtubeAdapter);
        youtubeSongGrid.setOnItemClickListener(new SpeakerItemClickListener(this, (byte) 0));
        youtubeSongGrid.setOnTouchListener(this);
        soundCloudList = findViewById(com.elverio.playerpro.R.id.lvSongListSoundCloud);
        soundCloudAdapter = new ResultsAdapter(this, (byte) 1);
        soundCloudList.setAdapter(soundCloudAdapter);
        soundCloudList.setOnItemClickListener(new SpeakerItemClickListener(this, (byte) 1));
        soundCloudList.setOnTouchListener(this);
        youtubeSuggestAdapter = new MessageController(this, (byte) 2);
        youtubeSuggestGrid = findViewById(com.elverio.playerpro.R.id.lvSuggestion2);
        youtubeSuggestGrid.setOnItemClickListener(new SpeakerItemClickListener(this, (byte) 2));
        youtubeSuggestGrid.setAdapter(youtubeSuggestAdapter);
        tabYouTubeView = findViewById(com.elverio.playerpro.R.id.btnTabYouTube);
        tabSoundCloudView = findViewById(com.elverio.playerpro.R.id.btnTabSoundCloud);
        tabYouTubeLabel = findViewById(com.elverio.playerpro.R.id.lblTabYouTube);
        tabSoundCloudLabel = findViewById(com.elverio.playerpro.R.id.lblTabSoundCloud);
        tabYouTubeView.setOnClickListener(this);
        tabSoundCloudView.setOnClickListener(this);
        settingsButton = findViewById(com.elverio.playerpro.R.id.btnOpenSettings);
        settingsButton.setOnClickListener(this);
        View roomControlBtn = findViewById(com.elverio.playerpro.R.id.btnOpenRoomControlPopup);
        roomControlBtn.setVisibility(View.GONE);
        roomControlBtn.setEnabled(false);
        layout.roomControlPopup.setVisibility(View.GONE);
        youtubeSearchLayout = findViewById(com.elverio.playerpro.R.id.layoutSearchYouTubeInput);
        soundCloudSearchLayout = findViewById(com.elverio.playerpro.R.id.layoutSearchSoundCloudInput);
        youtubeSearchInput = findViewById(com.elverio.playerpro.R.id.txtSearchYouTube);
        enableAllCaps(youtubeSearchInput);
        youtubeSearchLayout.setOnClickListener(new ViewClickListener(this, (byte) 0));
        youtubeSearchInput.setOnEditorActionListener(this);
        youtubeSearchInput.setOnClickListener(new ViewClickListener(this, (byte) 1));
        youtubeSearchInput.setOnFocusChangeListener(new FocusChangeHandler(this));
        youtubeSearchInput.addTextChangedListener(new SearchTextWatcher2(this, (byte) 0));
        soundCloudSearchInput = findViewById(com.elverio.playerpro.R.id.txtSearchSoundCloud);
        enableAllCaps(soundCloudSearchInput);
        soundCloudSearchInput.setOnEditorActionListener(this);
        soundCloudSearchLayout.setOnClickListener(new ViewClickListener(this, (byte) 2));
        tabHddButton = findViewById(com.elverio.playerpro.R.id.btnTabHDD);
        tabHddButton.setOnClickListener(this);
        hddSearchLayout = findViewById(com.elverio.playerpro.R.id.layoutSearchInput);
        hddSearchInput = findViewById(com.elverio.playerpro.R.id.txtSearch);
        enableAllCaps(hddSearchInput);
        hddSearchInput.setOnEditorActionListener(this);
        hddSearchInput.addTextChangedListener(this);
        hddSearchLayout.setOnClickListener(new ViewClickListener(this, (byte) 3));
        searchIconButton = findViewById(com.elverio.playerpro.R.id.btnSearch);
        deleteButton = findViewById(com.elverio.playerpro.R.id.btnDelete);
        searchIconButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        noResultsLayout = findViewById(com.elverio.playerpro.R.id.layoutSearchOnYouTube);
        noResultsText = findViewById(com.elverio.playerpro.R.id.lblNoResults);
        searchOnYouTubeButton = findViewById(com.elverio.playerpro.R.id.btnSearchOnYouTube);
        searchOnYouTubeButton.setOnClickListener(this);
        hddSongGrid = findViewById(com.elverio.playerpro.R.id.lvSongList);
        hddAdapter = new ResultsAdapter(this, (byte) 0);
        hddSongGrid.setAdapter(hddAdapter);
        hddSongGrid.setOnTouchListener(this);
        hddSongGrid.setOnItemClickListener(new SpeakerItemClickListener(this, (byte) 3));
        hddSuggestGrid = findViewById(com.elverio.playerpro.R.id.lvSuggestion);
        hddSuggestAdapter = new MessageController(this, (byte) 2);
        hddSuggestGrid.setAdapter(hddSuggestAdapter);
        hddSuggestGrid.setOnItemClickListener(new SpeakerItemClickListener(this, (byte) 4));
        hddSearchLayout.setVisibility(View.GONE);
        hddSongGrid.setVisibility(View.GONE);
        noResultsLayout.setVisibility(View.GONE);
        // The in-layout keyboard reports keys through an AppBridge bound to this activity.
        keyboard = layout.landscapeKeyboard;
        keyboard.listener = new AppBridge(this);
        // inputTouchListener handles touches on all three search boxes.
        for (EditText editTextField : new EditText[]{hddSearchInput, youtubeSearchInput, soundCloudSearchInput}) {
            if (editTextField != null) {
                editTextField.setOnTouchListener(inputTouchListener);
            }
        }
        ((ImageButton) findViewById(com.elverio.playerpro.R.id.btnDeleteYouTube)).setOnClickListener(this);
        ((ImageButton) findViewById(com.elverio.playerpro.R.id.btnSearchYouTube)).setOnClickListener(this);
        ((ImageButton) findViewById(com.elverio.playerpro.R.id.btnDeleteSoundCloud)).setOnClickListener(this);
        ((ImageButton) findViewById(com.elverio.playerpro.R.id.btnSearchSoundCloud)).setOnClickListener(this);
        youtubeHeader = findViewById(com.elverio.playerpro.R.id.headerYouTube);
        youtubeHeader.setOnTouchListener(new HeaderTouchListener(this, (byte) 1));
        // ModeResolver flags pick which tab buttons appear: allowed for HDD, sticky for
        // SoundCloud, preferred for YouTube.
        ModeResolver modeResolver = createModeResolver();
        setVisibilityIfChanged(tabHddButton, modeResolver.allowed ? View.VISIBLE : View.GONE);
        setVisibilityIfChanged(tabSoundCloudView, modeResolver.sticky ? View.VISIBLE : View.GONE);
        setVisibilityIfChanged(tabYouTubeView, modeResolver.preferred ? View.VISIBLE : View.GONE);
        if (tabsReady) {
            switchTab(tabMode == 0 ? 2 : tabMode == 1 ? 3 : tabMode == 2 ? 4 : 1);
        }
        updateTabButtons();
        if (viewHost != null) {
            viewHost.refreshLayout();
        }
        // Queue rows take no item clicks; a touch on the list goes to onTouch, which hides the
        // keyboard.
        queueList = findViewById(com.elverio.playerpro.R.id.lvQueueList);
        queueAdapter = new QueueAdapter(this);
        queueList.setAdapter(queueAdapter);
        queueList.setOnItemClickListener(null);
        queueList.setOnTouchListener(this);
        upNextLabel = findViewById(com.elverio.playerpro.R.id.lblUpNext);
        playPauseButton = findViewById(com.elverio.playerpro.R.id.btnPlayPause);
        nextButton = findViewById(com.elverio.playerpro.R.id.btnNext);
        replayButton = findViewById(com.elverio.playerpro.R.id.btnReplay);
        micButton = findViewById(com.elverio.playerpro.R.id.btnMic);
        volumeDownButton = findViewById(com.elverio.playerpro.R.id.btnVolumeDown);
        volumeUpButton = findViewById(com.elverio.playerpro.R.id.btnVolumeUp);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        volumeDownButton.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);
        nowPlayingTitle = findViewById(com.elverio.playerpro.R.id.lblSelectedNowPlayingTitle);
        nowPlayingSeek = findViewById(com.elverio.playerpro.R.id.selectedNowPlayingSeekBar);
        nowPlayingSeek.setOnSeekBarChangeListener(this);
        nowPlayingTime = findViewById(com.elverio.playerpro.R.id.lblSelectedNowPlayingTime);
        setButtonIcon(playPauseButton, ElveRioPlayerApplication.playerState == 3
                ? com.elverio.playerpro.R.drawable.ic_landscape_pause
                : com.elverio.playerpro.R.drawable.ic_landscape_play);
        setButtonIcon(nextButton, com.elverio.playerpro.R.drawable.ic_landscape_next);
        setButtonIcon(replayButton, com.elverio.playerpro.R.drawable.ic_landscape_replay);
        setButtonIcon(micButton, com.elverio.playerpro.R.drawable.ic_landscape_mic);
        setButtonIcon(volumeDownButton, com.elverio.playerpro.R.drawable.ic_landscape_volume_down);
        setButtonIcon(volumeUpButton, com.elverio.playerpro.R.drawable.ic_landscape_volume_up);
        setButtonIcon(settingsButton, com.elverio.playerpro.R.drawable.ic_settings_100);
        updatePlayPauseButton();
        nowPlayingThumb = findViewById(com.elverio.playerpro.R.id.imgPlayingThumbnail);
        nowPlayingThumb.setImageBitmap(DefaultThumbnails.karaoke.get());
        nowPlayingThumb.setOnTouchListener(this);
        messageView = findViewById(com.elverio.playerpro.R.id.messageView);
        messageText = findViewById(com.elverio.playerpro.R.id.lblMessage);
        progressBar = findViewById(com.elverio.playerpro.R.id.progressBar);
        scoreView = findViewById(com.elverio.playerpro.R.id.score);
        scoreView.setOnTouchListener(new ConsumeTouchListener((byte) 0));
        scoreText = findViewById(com.elverio.playerpro.R.id.lblScore);
        reviewText = findViewById(com.elverio.playerpro.R.id.lblReview);
        setTextIfChanged(upNextLabel, getString(com.elverio.playerpro.R.string.up_next) + " (" + queueAdapter.getCount() + ")");
        updateNowPlayingUi();
        if (viewHost != null) {
            viewHost.refreshLayout();
        }
        tabsReady = true;
        oInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        oWifiManager = (WifiManager) ElveRioPlayerApplication.appContext.getApplicationContext().getSystemService(WIFI_SERVICE);
        oAudioManager = (AudioManager) ElveRioPlayerApplication.appContext.getSystemService(AUDIO_SERVICE);
        String sampleRate = oAudioManager != null ? oAudioManager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE") : null;
        if (!StringUtils2.isEmpty(sampleRate)) {
            try {
                Integer.parseInt(sampleRate);
            } catch (NumberFormatException ignored) {
            }
        }
        String framesPerBuffer = oAudioManager != null ? oAudioManager.getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER") : null;
        if (!StringUtils2.isEmpty(framesPerBuffer)) {
            try {
                Integer.parseInt(framesPerBuffer);
            } catch (NumberFormatException ignored) {
            }
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(ElveRioPlayerApplication.appContext);
        // With the built-in keyboard (mode 0) focusing a box must not open the system keyboard, so
        // setShowSoftInputOnFocus is false; other modes turn it on.
        int storedKeyboardMode = keyboardMode = StringUtils2.getInt(0, ElveRioPlayerApplication.appContext, "key_keyboard");
        if (keyboard != null) {
            boolean systemKeyboard = storedKeyboardMode != 0;
            for (EditText editTextField : new EditText[]{hddSearchInput, youtubeSearchInput, soundCloudSearchInput}) {
                if (editTextField != null) {
                    editTextField.setShowSoftInputOnFocus(systemKeyboard);
                }
            }
            keyboard.hideKeyboard();
        }
        // On first run a default random mode is stored: 2 with a keyword for useAppFolder,
        // otherwise 1.
        if ((randomMode = StringUtils2.getInt(-1, ElveRioPlayerApplication.appContext, "key_play_random")) == -1) {
            if (ElveRioPlayerApplication.useAppFolder) {
                StringUtils2.putInt(2, ElveRioPlayerApplication.appContext, "key_play_random");
                StringUtils2.putString(ElveRioPlayerApplication.appContext, "key_play_random_keyword", "NhacMoi");
            } else {
                StringUtils2.putInt(1, ElveRioPlayerApplication.appContext, "key_play_random");
            }
        }
        // Mode 2 wraps the keyword in slashes, so ABC becomes /ABC/; higher modes normalize it
        // with normalizeTitle; a mode above 1 with no keyword falls back to mode 1.
        int storedRandomMode = StringUtils2.getInt(1, ElveRioPlayerApplication.appContext, "key_play_random");
        randomMode = storedRandomMode;
        randomEnabled = storedRandomMode > 0;
        String keyword;
        if (storedRandomMode > 1) {
            if (!StringUtils2.isEmpty(randomKeyword = StringUtils2.getString(ElveRioPlayerApplication.appContext, "key_play_random_keyword"))) {
                keyword = randomMode == 2 ? ("/" + randomKeyword + "/") : AppUtils.normalizeTitle(randomKeyword);
                randomKeyword = keyword;
            } else {
                randomKeyword = "";
                randomMode = 1;
                keyword = "";
            }
        } else {
            randomKeyword = "";
            keyword = "";
        }
        // Random play in app-folder mode gets the built-in keyword when none is set, and that
        // choice is stored.
        if (randomEnabled && ElveRioPlayerApplication.useAppFolder && StringUtils2.isEmpty(keyword)) {
            randomMode = 2;
            randomKeyword = "/NhacMoi/";
            StringUtils2.putInt(2, ElveRioPlayerApplication.appContext, "key_play_random");
            StringUtils2.putString(ElveRioPlayerApplication.appContext, "key_play_random_keyword", "NhacMoi");
        }
        // The random and scoring flags are written back to the default preferences synchronously
        // with commit.
        ElveRioPlayerApplication.scoringEnabled = prefs.getBoolean("scoring", false);
        prefs.edit()
                .putBoolean("play_random", randomEnabled)
                .putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled)
                .commit();
        // Hotspot name and password get defaults when unset; deviceName reads the same
        // hotspot_name key with its own default and falls back to that default when empty.
        ElveRioPlayerApplication.hotspotName = prefs.getString("hotspot_name", "KARAOKE");
        ElveRioPlayerApplication.hotspotPassword = prefs.getString("hotspot_password", "12345678");
        ElveRioPlayerApplication.hotspotConfigured = true;
        if (StringUtils2.isEmpty(ElveRioPlayerApplication.deviceName = prefs.getString("hotspot_name", "SKPLAYER"))) {
            ElveRioPlayerApplication.deviceName = "SKPLAYER";
        }
        pendingYouTubeLoads = 0;
        pendingSoundCloudLoads = 0;
        spareCounter = 0;
        maxCacheEntries = 20;
        // One cache entry per 30 MB of free storage, e.g. 900 MB gives 30; a failure keeps 20, and
        // anything below 2 is raised to 2.
        try {
            maxCacheEntries = (int) (DeviceUtils.getAvailableStorageMb(StringUtils2.getStorageDir(ElveRioPlayerApplication.appContext).getAbsolutePath()) / 30L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (maxCacheEntries < 2) {
            maxCacheEntries = 2;
        }
        sessionCount = 0;
        nextFileId = 1000000;
        ElveRioPlayerApplication.vocalTrack = 0;
        nonstopActive = false;
        ElveRioPlayerApplication.playerState = 0;
        playbackFinished = false;
        // The nonstop loop file is looked up under NAS storage or the song root and dropped when
        // missing. With the background option on, a copy in app storage is used, and
        // NonstopSetupTask type 1 runs on its own thread when a URL is set and the file is missing
        // or its stored version is older.
        if (ElveRioPlayerApplication.isNas) {
            nonstopPath = new StringBuilder().append(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()).append("/com.elverio/smb_nonstop.mkv").toString();
        } else {
            nonstopPath = StringConcat.appendBoth(new StringBuilder(), ElveRioPlayerApplication.songRootPath, "nonstop.mkv");
        }
        if (!new File(nonstopPath).exists()) {
            nonstopPath = null;
        }
        if (ElveRioPlayerApplication.nonstopBackgroundEnabled && StringUtils2.isEmpty(nonstopPath)) {
            nonstopPath = new StringBuilder().append(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()).append("/com.elverio/nonstop.mkv").toString();
            boolean hasNonstopFile = new File(nonstopPath).exists();
            int cachedBackgroundVersion = StringUtils2.getInt(0, ElveRioPlayerApplication.appContext, "key_nonstop_background_url_version");
            if (!hasNonstopFile) {
                nonstopPath = null;
            }
            if (!StringUtils2.isEmpty(ElveRioPlayerApplication.nonstopBackgroundUrl) && (!hasNonstopFile || cachedBackgroundVersion < ElveRioPlayerApplication.nonstopBackgroundUrlVersion)) {
                NonstopSetupTask task = new NonstopSetupTask(this, (byte) 1);
                new Thread(task).start();
            }
        }
        // maxVolume defaults to the stream maximum and a key_max_volume setting replaces it. On a
        // 75-level stream the setting is scaled by 80/100, e.g. 50 gives 40, and 100 maps to the
        // full 75.
        ElveRioPlayerApplication.maxStreamVolume = ElveRioPlayerApplication.maxVolume = oAudioManager.getStreamMaxVolume(3);
        int maxVolumeSetting = StringUtils2.readInt(ElveRioPlayerApplication.appContext, "key_max_volume");
        if (maxVolumeSetting > 0) {
            ElveRioPlayerApplication.maxVolume = maxVolumeSetting;
            if (ElveRioPlayerApplication.maxStreamVolume == 75) {
                if (maxVolumeSetting == 100) {
                    ElveRioPlayerApplication.maxVolume = 75;
                } else {
                    ElveRioPlayerApplication.maxVolume = maxVolumeSetting * 80 / 100;
                }
            }
        }
        randomSearching = false;
        autoVolumeStage = 6;
        // defaultVolume starts as startupVolumePercent of the stream maximum, may be replaced by
        // key_default_volume_2 with the same 75-level scaling, and is capped at maxVolume;
        // currentVolume starts there.
        ElveRioPlayerApplication.defaultVolume = (int) (ElveRioPlayerApplication.maxStreamVolume * ElveRioPlayerApplication.startupVolumePercent);
        int defaultVolumeSetting = StringUtils2.readInt(ElveRioPlayerApplication.appContext, "key_default_volume_2");
        if (defaultVolumeSetting > 0) {
            ElveRioPlayerApplication.defaultVolume = defaultVolumeSetting;
            if (ElveRioPlayerApplication.maxStreamVolume == 75) {
                if (defaultVolumeSetting == 100) {
                    ElveRioPlayerApplication.defaultVolume = 75;
                } else {
                    ElveRioPlayerApplication.defaultVolume = defaultVolumeSetting * 80 / 100;
                }
            }
        }
        if (ElveRioPlayerApplication.defaultVolume > ElveRioPlayerApplication.maxVolume) {
            ElveRioPlayerApplication.defaultVolume = ElveRioPlayerApplication.maxVolume;
        }
        ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.defaultVolume;
        volumeStep = 1;
        if (ElveRioPlayerApplication.maxStreamVolume > 20) {
            volumeStep = 2;
        }
        if (ElveRioPlayerApplication.maxStreamVolume > 50) {
            volumeStep = 5;
        }
        if (ElveRioPlayerApplication.maxStreamVolume == 75) {
            volumeStep = 8;
        }
        // The stream starts muted with the volume buttons unlocked.
        oAudioManager.setStreamVolume(3, 0, 0);
        volumeLocked = false;
        try {
            // The local HTTP server posts into msgHandler; if it fails to start, serverThread
            // stays null and every use of it is skipped.
            serverThread = new HttpServerThread(handler);
            serverThread.start();
        } catch (IOException ignored) {
        }
        ElveRioPlayerApplication.playerReady = true;
        try {
            String currentIp = StringUtils2.getHotspotAddress();
            if (!StringUtils2.isEmpty(currentIp)) {
                ElveRioPlayerApplication.localIp = currentIp;
                // remoteSlot is the last octet of the hotspot address plus 1. A parse failure sets
                // it to 0.
                ElveRioPlayerApplication.remoteSlot = Integer.parseInt(currentIp.substring(currentIp.lastIndexOf('.') + 1)) + 1;
            } else {
                ElveRioPlayerApplication.localIp = StringUtils2.getIpAddress();
            }
        } catch (Exception e) {
            ElveRioPlayerApplication.remoteSlot = 0;
            e.printStackTrace();
        }
        try {
            connectionCache = new ConnectionCache((byte) 1);
        } catch (IOException ignored) {
        }
        imageLoader = new ImageLoader((byte) 2);
        new ActivityCleanupThread(this).start();
        Thread cacheCleaner = new PriorityThread((byte) 4);
        cacheCleaner.setPriority(5);
        cacheCleaner.start();
        showYouTubeTab();
        // Native random play is configured with the chosen mode and keyword before any first song
        // is picked.
        if (randomEnabled) {
            JNI.getInstance().ff63(randomMode, randomKeyword);
        }
        // Start-up playback: a non-empty queue starts after 3 s through 3042; otherwise the intro,
        // the 3018 fallback or a random start (3021 after 3 s) is chosen much as in
        // playNextFromQueue, with the progress bar shown while waiting.
        if (((LinkedList) PlaylistManager.getInstance().items).size() > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(3042), 3000L);
        } else if (!ElveRioPlayerApplication.useElveRioFolder && !ElveRioPlayerApplication.useAppFolder) {
            if (ElveRioPlayerApplication.introEnabled && !ElveRioPlayerApplication.introPlayed && !StringUtils2.isEmpty(ElveRioPlayerApplication.introUrl)) {
                ElveRioPlayerApplication.introPlayed = true;
                progressBar.setVisibility(View.VISIBLE);
                handler.sendMessageDelayed(handler.obtainMessage(3018), ElveRioPlayerApplication.introDelayMs);
            } else if (!ElveRioPlayerApplication.isNas && ElveRioPlayerApplication.licenseLevel >= 1
                    || SoundCloudCatalog.getDefault().items.size() <= 0) {
                // Reached when not on NAS with licenseLevel 1 or more, or when the SoundCloud
                // catalog is empty, since && binds tighter than ||; the else branch below takes
                // the 3018 fallback in the remaining cases.
                if (ElveRioPlayerApplication.licenseLevel < 2 && JNI.getInstance().ff82() > 0 && randomEnabled) {
                    progressBar.setVisibility(View.VISIBLE);
                    handler.sendMessageDelayed(handler.obtainMessage(3021), 3000L);
                }
            } else {
                sessionCount++;
                progressBar.setVisibility(View.VISIBLE);
                handler.sendMessageDelayed(handler.obtainMessage(3018), ElveRioPlayerApplication.introDelayMs);
            }
        } else if (ElveRioPlayerApplication.introEnabled && !ElveRioPlayerApplication.introPlayed && !StringUtils2.isEmpty(ElveRioPlayerApplication.introUrl)) {
            ElveRioPlayerApplication.introPlayed = true;
            progressBar.setVisibility(View.VISIBLE);
            handler.sendMessageDelayed(handler.obtainMessage(3018), ElveRioPlayerApplication.introDelayMs);
        } else if (ElveRioPlayerApplication.licenseLevel < 1 && SoundCloudCatalog.getDefault().items.size() > 0) {
            if (JNI.getInstance().ff82() > 0 && randomEnabled) {
                sessionCount++;
            }
            progressBar.setVisibility(View.VISIBLE);
            handler.sendMessageDelayed(handler.obtainMessage(3018), ElveRioPlayerApplication.introDelayMs);
        } else if (ElveRioPlayerApplication.licenseLevel < 2 && JNI.getInstance().ff82() > 0 && randomEnabled) {
            progressBar.setVisibility(View.VISIBLE);
            handler.sendMessageDelayed(handler.obtainMessage(3021), 3000L);
        }
        // 2000 is posted after two minutes except on NAS; 2004 and 2005 follow their configured
        // delays.
        if (!ElveRioPlayerApplication.isNas) {
            handler.sendMessageDelayed(handler.obtainMessage(2000), 120000L);
        }
        handler.sendMessageDelayed(handler.obtainMessage(2004), ElveRioPlayerApplication.updateCheckDelayMs);
        handler.sendMessageDelayed(handler.obtainMessage(2005), ElveRioPlayerApplication.syncDelayMs);
        // The hub connection is made only when remote QR control is on or a hub URL is configured,
        // with this activity as listener.
        if (prefs.getBoolean("remote_qr", false) || !StringUtils2.isEmpty(ElveRioPlayerApplication.remoteHubUrl)) {
            hubClient = new PlayerHubClient("", new Handler(Looper.getMainLooper()));
            hubClient.addListener(this);
            hubClient.connectAsync();
        }
    }

    /**
     * Tears down pollers, suggestion work and autoplay first, and clears the YouTube player fields
     * before its view is released. After super.onDestroy it saves and restores the stream volume
     * that playback muted, switches a hotspot back to Wi-Fi in networkMode 1, shuts native parts,
     * servers and loaders, and finally kills the process when killProcessOnDestroy is set.
     */
    @Override
    public final void onDestroy() {
        if (sourceHelper != null) {
            sourceHelper.clear();
        }
        destroyed = true;
        if (queueAdapter != null) {
            queueAdapter.clearSelection();
        }
        if (hddPoller != null) {
            hddPoller.cancel();
        }
        if (youtubePoller != null) {
            youtubePoller.cancel();
        }
        uiHandler.removeCallbacksAndMessages(null);
        ThreadPoolExecutor localExecutor = executor;
        if (localExecutor != null) {
            localExecutor.shutdownNow();
        }
        stopAutoPlay();
        if (msgHandler != null) {
            msgHandler.removeMessages(3045);
        }
        YouTubePlayerView ytPlayer = youtubePlayer;
        youtubePlayer = null;
        playerController = null;
        embedSourceType = 2;
        usingPlayerController = false;
        currentYouTubeId = null;
        if (ytPlayer != null) {
            ytPlayer.g();
        }
        if (msgHandler != null) {
            msgHandler.removeCallbacks(idleRunnable);
        }
        super.onDestroy();
        nonstopPlayback = false;
        if (oScoreComponent != null) {
            oScoreComponent.stopPlayer();
        }
        embedPlaying = false;
        autoPlaySuppressed = false;
        StringUtils2.putInt(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
        if (hubClient != null) {
            hubClient.removeListener(this);
            hubClient.disconnect();
        }
        ImageLoader.getInstance().stop();
        if (oAudioManager != null) {
            oAudioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
        }
        if (ElveRioPlayerApplication.networkMode == 1 && ElveRioPlayerApplication.hotspotConfigured) {
            HotspotManager hotspot = HotspotManager.create(oWifiManager);
            if (hotspot != null && hotspot.isEnabled()) {
                hotspot.setEnabled(hotspot.getConfiguration(), false);
                oWifiManager.setWifiEnabled(true);
            }
        }
        JNI.getInstance().ff88();
        JNI.getInstance().ff189();
        JNI.getInstance().ff10();
        if (serverThread != null) {
            serverThread.shutdown();
            serverThread = null;
        }
        SmbSkpLoadTask task = smbTask;
        if (task != null) {
            MediaSourceHelper helper = task.activity.sourceHelper;
            if (helper != null) {
                helper.clear();
            }
            task.cancelled = true;
            smbTask = null;
        }
        RemoteDiscoveryThread discoveryThread = ElveRioPlayerApplication.discoveryThread;
        if (discoveryThread != null) {
            discoveryThread.running = false;
        }
        if (connectionCache != null) {
            connectionCache.stop();
            connectionCache = null;
        }
        if (imageLoader != null) {
            imageLoader.stop();
            imageLoader = null;
        }
        RemoteStorage.getInstance().close();
        if (msgHandler != null) {
            msgHandler.removeCallbacksAndMessages(null);
        }
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        if (karaokePlayer != null) {
            karaokePlayer.releaseAndHide();
            karaokePlayer = null;
        }
        if (viewHost != null) {
            viewHost.release();
        }
        if (killProcessOnDestroy) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public final void onDisconnected() {
    }

    /**
     * IME actions 3 (search), 2 (go) and 6 (done) close the keyboard and run the search for the
     * current tab.
     */
    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == 3 || actionId == 2 || actionId == 6) {
            if (tabMode == 0) {
                hideInputAndPanels(hddSearchInput);
                searchKaraoke();
                return true;
            } else if (tabMode == 1) {
                hideInputAndPanels(youtubeSearchInput);
                searchYouTube();
                return true;
            } else if (tabMode == 2) {
                hideInputAndPanels(soundCloudSearchInput);
                searchSoundCloud();
            }
        }
        return false;
    }

    @Override
    public final void onError(int code) {
        onPlaybackError(code, null);
    }

    /**
     * Hub commands and queries are turned into msgHandler messages so they follow the same paths
     * as local controls; volume changes and state snapshots are handled directly here. A missing
     * op is ignored and an unknown op does nothing.
     */
    @Override
    public final void onMessage(MsgEnvelope msg) {
        if (msg != null && !isGone()) {
            if ("cmd".equals(msg.kind) || "query".equals(msg.kind)) {
                if (!isGone()) {
                    if (StringUtils2.isEmpty(msg.op)) {
                        return;
                    }
                    int selection = -1;
                    switch (msg.op) {
                        case "play":
                            selection = 0;
                            break;
                        case "seek":
                            selection = 1;
                            break;
                        case "pause":
                            selection = 2;
                            break;
                        case "next":
                            selection = 3;
                            break;
                        case "replay":
                            selection = 4;
                            break;
                        case "volume_down":
                            selection = 5;
                            break;
                        case "volume_up":
                            selection = 6;
                            break;
                        case "queue_remove":
                            selection = 7;
                            break;
                        case "queue_move_up":
                            selection = 8;
                            break;
                        case "queue_move_first":
                            selection = 9;
                            break;
                        case "vocal_toggle":
                            selection = 10;
                            break;
                        case "request_state_snapshot":
                            selection = 11;
                            break;
                        case "search":
                            selection = 12;
                            break;
                        case "res_1st":
                            selection = 13;
                            break;
                        case "res":
                            selection = 14;
                            break;
                    }
                    Handler handler = msgHandler;
                    switch (selection) {
                        case 0:
                            handler.obtainMessage(4).sendToTarget();
                            break;
                        case 1:
                            // Ops that carry a position read it from the payload with -1 when
                            // absent; the vocal toggle reads track with 0.
                            handler.obtainMessage(53, msg.readInt("position", -1), 0).sendToTarget();
                            break;
                        case 2:
                            handler.obtainMessage(5).sendToTarget();
                            break;
                        case 3:
                            handler.obtainMessage(7).sendToTarget();
                            break;
                        case 4:
                            handler.obtainMessage(20).sendToTarget();
                            break;
                        case 5:
                            decreaseVolume();
                            break;
                        case 6:
                            increaseVolume();
                            break;
                        case 7:
                            handler.obtainMessage(13, msg.readInt("position", -1), 0).sendToTarget();
                            break;
                        case 8:
                            handler.obtainMessage(11, msg.readInt("position", -1), 0).sendToTarget();
                            break;
                        case 9:
                            handler.obtainMessage(12, msg.readInt("position", -1), 0).sendToTarget();
                            break;
                        case 10:
                            handler.obtainMessage(8, msg.readInt("track", 0), 0).sendToTarget();
                            break;
                        case 11:
                            if (hubClient != null) {
                                SongItem current = PlaylistManager.getInstance().first();
                                Map songMap = current == null ? null : MsgEnvelope.songMap(current.songId, current.title, current.singer, current.youtubeId, current.thumbnail);
                                ArrayList queue = PlaylistManager.getInstance().toSongMaps();
                                hubClient.publishEvent(MsgEnvelope.stateSnapshot(
                                        hubClient.getSid(),
                                        ElveRioPlayerApplication.playerState == 3,
                                        ElveRioPlayerApplication.vocalTrack,
                                        positionMs, durationMs, songMap, queue
                                ));
                            }
                            break;
                        // A remote search needs keyword, request id and caller, all non-empty; it
                        // runs on a new thread through SearchResultTask.
                        case 12: {
                            String keyword = msg.readString("keyword", "");
                            String pendingReq = msg.rid;
                            String senderDeviceId = msg.readString("caller", "");
                            if (!StringUtils2.isEmpty(keyword) && !StringUtils2.isEmpty(pendingReq) && !StringUtils2.isEmpty(senderDeviceId)) {
                                new Thread(new SearchResultTask(this, keyword, senderDeviceId, pendingReq, (byte) 2)).start();
                            }
                            break;
                        }
                        // res_1st and res build a YouTube song from the payload and post it as 66
                        // and 65 respectively.
                        case 13: {
                            SongItem firstSong = new SongItem();
                            firstSong.id = firstSong.songId = msg.readInt("songId", -1);
                            firstSong.title = msg.readString("title", "");
                            firstSong.singer = msg.readString("singer", "");
                            firstSong.thumbnail = msg.readString("thumbnail", "");
                            firstSong.youtubeId = msg.readString("youtubeId", "");
                            firstSong.isYouTube = true;
                            handler.obtainMessage(66, firstSong).sendToTarget();
                            break;
                        }
                        case 14: {
                            SongItem song = new SongItem();
                            song.id = song.songId = msg.readInt("songId", -1);
                            song.title = msg.readString("title", "");
                            song.singer = msg.readString("singer", "");
                            song.thumbnail = msg.readString("thumbnail", "");
                            song.youtubeId = msg.readString("youtubeId", "");
                            song.isYouTube = true;
                            handler.obtainMessage(65, song).sendToTarget();
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * A pause not caused by a back press or opening settings calls exitApp, which finishes the
     * activity and, through onDestroy, kills the process.
     */
    @Override
    public final void onPause() {
        resumed = false;
        if (autoPlay != null) {
            autoPlay.pause();
        }
        touchHeld = false;
        setOverlayActive(false);
        super.onPause();
        if (keyboard != null) {
            keyboard.hideKeyboard();
        }
        if (queueAdapter != null) {
            queueAdapter.clearSelection();
        }
        if (msgHandler != null) {
            msgHandler.removeCallbacks(idleRunnable);
        }
        if (!leavingActivity && !openingSettings) {
            exitApp();
        }
    }

    /**
     * Redraws the time label from the bar's seconds, converted to milliseconds for formatTime:
     * progress 65 of 240 shows formatTime(65000) | formatTime(240000). User drags also restart the
     * idle timers.
     */
    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            resetIdleTimer();
        }
        String label = (StringUtils2.formatTime(progress * 1000) + " | " + StringUtils2.formatTime(bar.getMax() * 1000));
        if (nowPlayingTime != null) {
            setTextIfChanged(nowPlayingTime, label);
        }
    }

    @Override
    public final void onReconnected() {
    }

    @Override
    public final void onReconnecting() {
    }

    /**
     * Resumes embedded autoplay unless the state is paused (4), stopped (5) or failed (-1).
     */
    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        if (autoPlay != null && usingPlayerController && !playerBlocked) {
            int state = ElveRioPlayerApplication.playerState;
            if (state != 4 && state != 5 && state != -1) {
                autoPlay.resume();
            }
        }
        try {
            // 5894 combines the immersive-sticky, fullscreen, hide-navigation and stable-layout
            // system UI flags.
            getWindow().getDecorView().setSystemUiVisibility(5894);
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityHider(decorView, (byte) 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In networkMode 1 a Wi-Fi address other than the one compared here posts 3011 after 3 s;
        // 3004 follows after 1 s in every case.
        if (ElveRioPlayerApplication.networkMode == 1) {
            String wifiIpAddress = StringUtils2.getWifiAddress();
            if (wifiIpAddress == null || !wifiIpAddress.equalsIgnoreCase("192.168.43.1")) {
                msgHandler.removeMessages(3011);
                msgHandler.sendMessageDelayed(msgHandler.obtainMessage(3011), 3000L);
            }
        }
        msgHandler.sendMessageDelayed(msgHandler.obtainMessage(3004), 1000L);
        if (tabMode == 2) {
            msgHandler.removeCallbacks(idleRunnable);
            if (tabMode == 2) {
                msgHandler.postDelayed(idleRunnable, 30000L);
            }
        }
        scheduleAutoHide();
    }

    @Override
    public final void onSessionRecreated(String oldSid, String newSid, String reason, String updatedAt) {
        Log.d("SMART_KARAOKE_PLAYER", "Session recreated: " + oldSid + " -> " + newSid);
    }

    @Override
    public final void onStartSessionResult(String oldSid, String newSid, String updatedAt) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        seekDragging = true;
    }

    /**
     * The bar is in seconds, so progress 90 seeks to 90000 ms.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        seekToMs(bar.getProgress() * 1000);
        seekDragging = false;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        triggerSuggestions(hddSearchInput, hddSuggestGrid, hddSuggestAdapter, 0);
    }

    /**
     * Only touch down matters: it records in suggestVisible whether a keyboard or suggestion grid
     * was open, then hides them. Returning false lets the view handle the touch as usual.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        if (ev == null || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        resetIdleTimer();
        suggestVisible = (keyboard != null && keyboard.isKeyboardVisible())
                || (hddSuggestGrid != null && hddSuggestGrid.getVisibility() == View.VISIBLE)
                || (youtubeSuggestGrid != null && youtubeSuggestGrid.getVisibility() == View.VISIBLE);
        hideInputAndPanels(getActiveInput());
        return false;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        scheduleAutoHide();
    }

    /**
     * The YouTube query is sent as typed, KARAOKE prefix included.
     */
    public final void searchYouTube() {
        searchProgress.setVisibility(View.VISIBLE);
        String[] query = {youtubeSearchInput.getText().toString()};
        msgHandler.sendMessageDelayed(msgHandler.obtainMessage(30), 10000L);
        new ThumbnailLoadTask(this, (byte) 1).execute(query);
    }

    /**
     * Shows the HDD tab when available; the first visit runs a search, later visits only refresh
     * the empty-state text.
     */
    public final void showHddTab() {
        if (!switchTab(2)) {
            if (msgHandler != null) {
                msgHandler.removeCallbacks(idleRunnable);
            }
            hideInputAndPanels(getActiveInput());
            tabMode = 0;
            setVisibilityIfChanged(hddSearchLayout, View.VISIBLE);
            setVisibilityIfChanged(youtubeSearchLayout, View.GONE);
            setVisibilityIfChanged(soundCloudSearchLayout, View.GONE);
            hddSongGrid.setVisibility(View.VISIBLE);
            youtubeSongGrid.setVisibility(View.GONE);
            soundCloudList.setVisibility(View.GONE);
            updateTabButtons();
            hddSearchInput.requestFocus();
            suggestEnabled = true;
            if (!hddSearchedOnce) {
                hddSearchedOnce = true;
                searchKaraoke();
            } else {
                updateEmptyState();
            }
        }
    }

    /**
     * Shows the SoundCloud tab; the first visit fills the list from cachedSoundCloudResults or
     * searches soundCloudDefaultQuery, and the 30 s idleRunnable starts.
     */
    public final void showSoundCloudTab() {
        if (!switchTab(4)) {
            hideInputAndPanels(getActiveInput());
            tabMode = 2;
            setVisibilityIfChanged(noResultsLayout, View.GONE);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            updateTabButtons();
            setVisibilityIfChanged(hddSearchLayout, View.GONE);
            setVisibilityIfChanged(youtubeSearchLayout, View.GONE);
            setVisibilityIfChanged(soundCloudSearchLayout, View.VISIBLE);
            hddSongGrid.setVisibility(View.GONE);
            youtubeSongGrid.setVisibility(View.GONE);
            soundCloudList.setVisibility(View.VISIBLE);
            soundCloudSearchInput.requestFocus();
            suggestEnabled = true;
            if (!soundCloudLoaded) {
                soundCloudLoaded = true;
                if (cachedSoundCloudResults != null) {
                    soundCloudResults.clear();
                    Collections.addAll(soundCloudResults, cachedSoundCloudResults);
                    soundCloudAdapter.notifyDataSetChanged();
                } else {
                    searchProgress.setVisibility(View.VISIBLE);
                    msgHandler.sendMessageDelayed(msgHandler.obtainMessage(30), 10000L);
                    new SoundCloudSearchTask(this).execute(new String[]{ElveRioPlayerApplication.soundCloudDefaultQuery});
                }
            }
            msgHandler.removeCallbacks(idleRunnable);
            if (tabMode == 2) {
                msgHandler.postDelayed(idleRunnable, 30000L);
            }
        }
    }

    /**
     * Shows the YouTube tab; the first visit fills the grid from cachedYouTubeResults or searches
     * for karaoke.
     */
    public final void showYouTubeTab() {
        if (!switchTab(3)) {
            if (msgHandler != null) {
                msgHandler.removeCallbacks(idleRunnable);
            }
            hideInputAndPanels(getActiveInput());
            tabMode = 1;
            setVisibilityIfChanged(noResultsLayout, View.GONE);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            updateTabButtons();
            setVisibilityIfChanged(hddSearchLayout, View.GONE);
            setVisibilityIfChanged(youtubeSearchLayout, View.VISIBLE);
            setVisibilityIfChanged(soundCloudSearchLayout, View.GONE);
            hddSongGrid.setVisibility(View.GONE);
            youtubeSongGrid.setVisibility(View.VISIBLE);
            soundCloudList.setVisibility(View.GONE);
            youtubeSearchInput.requestFocus();
            suggestEnabled = true;
            if (!youtubeSearchedOnce) {
                youtubeSearchedOnce = true;
                if (cachedYouTubeResults != null) {
                    youtubeResults.clear();
                    Collections.addAll(youtubeResults, cachedYouTubeResults);
                    youtubeAdapter.notifyDataSetChanged();
                    return;
                }
                searchProgress.setVisibility(View.VISIBLE);
                msgHandler.sendMessageDelayed(msgHandler.obtainMessage(30), 10000L);
                new ThumbnailLoadTask(this, (byte) 1).execute(new String[]{"karaoke"});
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Fires once the surface registered in playSong is ready, and starts the nonstop loop on it.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        surfaceCallbackAdded = true;
        prepareLocalVideo(holder);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Sent to the hub with playing true only in state 3.
     */
    public final void publishPlayState() {
        if (hubClient != null) {
            hubClient.publishEvent(MsgEnvelope.playStateChanged(
                    hubClient.getSid(),
                    ElveRioPlayerApplication.playerState == 3,
                    ElveRioPlayerApplication.vocalTrack,
                    positionMs, durationMs));
        }
    }

    /**
     * Reloads an icon only when the resource, the size key derived from the current sp and dp
     * scale, or the drawable the button shows differs from the cached record, so repeated calls
     * such as updatePlayPauseButton cost little.
     */
    public final void setButtonIcon(Button button, int drawableRes) {
        if (button != null && viewHost != null) {
            int sizeKey = DrawableUtils.scaledMinSize(viewHost.sizing.sp(100.0f), viewHost.sizing.dp(100.0f));
            ButtonIconState cachedState = (ButtonIconState) buttonIcons.get(button);
            Drawable currentDrawable = getButtonDrawable(button);
            if (cachedState == null || cachedState.drawableRes != drawableRes || cachedState.sizeKey != sizeKey || currentDrawable == null || cachedState.drawableRef.get() != currentDrawable) {
                Drawable drawable = getDrawable(drawableRes);
                if (drawable != null) {
                    viewHost.setButtonIcon(button, drawable);
                    buttonIcons.put(button, new ButtonIconState(drawableRes, sizeKey, getButtonDrawable(button)));
                }
            }
        }
    }

    /**
     * Player updates arrive in milliseconds and show in whole seconds: 65400 of 240000 becomes 65
     * of 240. Ignored while the user drags; the bar is hidden while youtubePlayer.c.g() is true on
     * the embedded path or when the queue is empty, and an unknown duration shows 00:00.
     */
    public final void updateProgress(int position, int duration) {
        if (usingPlayerController && youtubePlayer != null && youtubePlayer.c.g()) {
            setSeekBarEnabledOnly(false);
            return;
        }
        if (seekDragging) {
            return;
        }
        if (PlaylistManager.getInstance().first() == null) {
            setSeekBarEnabledOnly(false);
            return;
        }
        setSeekBarEnabledOnly(true);
        int progressSeconds = position / 1000;
        int durationSeconds = duration / 1000;
        if (progressSeconds >= 0 && durationSeconds > 0) {
            updateSeekBar(progressSeconds, durationSeconds, (StringUtils2.formatTime(position) + " | " + StringUtils2.formatTime(duration)));
            return;
        }
        updateSeekBar(0, 0, "00:00 | 00:00");
    }

    /**
     * Places the proxy over the source in rootFrame coordinates, then slides its center onto the
     * target's center. With root at (0,50), a 120x80 source at (100,200) and a 200x100 target at
     * (500,60): margins 100,150, end point 540,20, translation 440,-130, over 820 ms.
     */
    public final void animateToQueue(ImageView proxyView, View sourceView, View targetView, float startAlpha, float startScaleX, float startScaleY, Bitmap bitmap) {
        int[] rootLoc = new int[2];
        int[] srcLoc = new int[2];
        int[] dstLoc = new int[2];
        rootFrame.getLocationOnScreen(rootLoc);
        sourceView.getLocationOnScreen(srcLoc);
        targetView.getLocationOnScreen(dstLoc);

        int w = sourceView.getWidth(), h = sourceView.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.leftMargin = srcLoc[0] - rootLoc[0];
        lp.topMargin = srcLoc[1] - rootLoc[1];
        rootFrame.addView(proxyView, lp);
        proxyView.bringToFront();

        float targetX = (dstLoc[0] - rootLoc[0]) + (targetView.getWidth() / 2f) - (w / 2f);
        float targetY = (dstLoc[1] - rootLoc[1]) + (targetView.getHeight() / 2f) - (h / 2f);

        proxyView.animate()
                .translationX(targetX - lp.leftMargin)
                .translationY(targetY - lp.topMargin)
                .alpha(startAlpha)
                .scaleX(startScaleX).scaleY(startScaleY)
                .setDuration(820)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new AnimationEndAction(this, proxyView, bitmap, (byte) 11))
                .start();
    }

    /**
     * Snapshots the visible thumbnail into a bitmap and flies it to the playback panel, ending at
     * alpha 0.72; views without positive width and height are skipped because a bitmap cannot be
     * created at zero size.
     */
    public final void animateSongThumb(View songItem, View playbackPanel) {
        if (rootFrame != null && playbackPanel != null && songItem != null) {
            View song = songItem.findViewById(com.elverio.playerpro.R.id.imgThumbnail);
            if (song != null && song.getWidth() > 0 && song.getHeight() > 0) {
                Bitmap oCaptured = Bitmap.createBitmap(song.getWidth(), song.getHeight(), Bitmap.Config.ARGB_8888);
                song.draw(new Canvas(oCaptured));

                ImageView animView = new ImageView(this);
                animView.setImageBitmap(oCaptured);
                animView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                animView.setBackgroundColor(0xFF212121);
                animView.setElevation(viewHost.dpToPx(12.0f));
                animateToQueue(animView, song, playbackPanel, 0.72f,
                        EMBED_ANIM_TARGET_SCALE, EMBED_ANIM_TARGET_SCALE, oCaptured);
            }
        }
    }

    /**
     * Applies new random play settings, stored with slashes removed so onCreate can wrap them
     * again: mode 2 with ABC keeps /ABC/ in memory and stores ABC. An empty queue or a running
     * refill then advances at once so the new setting takes effect.
     */
    public final void applyRandomSetting(String keyword, int mode, boolean enabled) {
        randomEnabled = enabled;
        randomMode = mode;
        String storedKeyword;
        if (mode > 1) {
            randomKeyword = keyword;
            if (!StringUtils2.isEmpty(keyword)) {
                storedKeyword = randomMode == 2
                        ? ("/" + randomKeyword + "/")
                        : AppUtils.normalizeTitle(randomKeyword);
                randomKeyword = storedKeyword;
            } else {
                randomKeyword = "";
                randomMode = 1;
                storedKeyword = "";
            }
        } else {
            randomKeyword = "";
            storedKeyword = "";
        }
        StringUtils2.putString(ElveRioPlayerApplication.appContext, "key_play_random_keyword", storedKeyword.replace("/", ""));
        StringUtils2.putInt(randomMode, ElveRioPlayerApplication.appContext, "key_play_random");
        if (randomEnabled) {
            JNI.getInstance().ff63(randomMode, randomKeyword);
        }
        if (((LinkedList) PlaylistManager.getInstance().items).size() != 0 && !randomSearching) {
            return;
        }
        playNextSong();
    }

    // Shows the seek bar and time label only when progress is readable; seeking is enabled only while playing.
    public final void setSeekBarEnabledOnly(boolean on) {
        boolean show = on && !(usingPlayerController && youtubePlayer != null && youtubePlayer.c.g());
        int vis = show ? View.VISIBLE : View.GONE;
        setVisibilityIfChanged(nowPlayingSeek, vis);
        setVisibilityIfChanged(nowPlayingTime, vis);
        if (nowPlayingSeek != null) {
            nowPlayingSeek.setEnabled(show && isSongPlaying(PlaylistManager.getInstance().first()));
        }
    }

    @Override
    public final void onError(Throwable throwable) {
    }

    /**
     * Message 13 (remote queue_remove): index counts the songs after the one playing, as in
     * moveQueueItemDown.
     */
    public final void removeQueueItem(int index) {
        // With 3 songs, index 0 removes the second entry and index 1 the third; index 2 and
        // negative indexes are ignored, so the playing head is never removed.
        if (index >= 0 && index < ((LinkedList) PlaylistManager.getInstance().items).size() - 1) {
            PlaylistManager.getInstance().removeAt(index + 1);
            publishQueueState();
        }
    }

    /** Message 3009: the licence expiry notice; its exit button leaves the app (3014 follows anyway). */
    public final void showExpiryDialog(int days) {
        new unnamed.MessageDialog(this, getString(R.string.app_expire) + ": " + days + ". " + getString(R.string.contact),
                R.string.exit, R.string.ok, this::exitApp).show();
    }
}
