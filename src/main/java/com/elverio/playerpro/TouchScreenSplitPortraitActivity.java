package com.elverio.playerpro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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

import unnamed.ActivityActionTask;
import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.AdPresentation;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BitmapSource;
import unnamed.BitmapUtils;
import unnamed.ComponentWrapper;
import unnamed.ConnectionCache;
import unnamed.CryptoReflectionUtils;
import unnamed.DisplayPlan;
import unnamed.EvoHomeClient;
import unnamed.FileCheckTask;
import unnamed.HttpServerThread;
import unnamed.ImageLoader;
import unnamed.KeyboardHelper;
import unnamed.LocalKaraokeScanner;
import unnamed.MediaPlaybackController;
import unnamed.OptionalValue;
import unnamed.OptionalValues;
import unnamed.PlaybackListener;
import unnamed.PlaylistManager;
import unnamed.QueueAdapter2;
import unnamed.RenderQueue;
import unnamed.ResizeTask;
import unnamed.ResultCallback2;
import unnamed.ScreenDimensions;
import unnamed.ShareTrackLoader;
import unnamed.SongItem;
import unnamed.SongListAdapter3;
import unnamed.SplitMediaServer;
import unnamed.SplitPresentation;
import unnamed.StringListAdapter;
import unnamed.ThemeRepository;
import unnamed.ThumbnailLoader;
import unnamed.ThumbnailState;
import unnamed.VideoPlayerController;
import unnamed.VjTheme2;

public class TouchScreenSplitPortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, DisplayManager.DisplayListener, ResultCallback2, PlayerHubListener, ActivityCallback {
    public static final Object LOCK = new Object();
    public SeekBar selectedSeekBar;
    public View audioMode1Button;
    public boolean autoPlayEnabled;
    public TextView durationTextView;
    public View audioMode2Button;
    public int playRandomMode;
    public int currentPage;
    public View messagePanel;
    public View audioMode3Button;
    public String playRandomKeyword;
    public AppCompatTextView messageLabel;
    public View audioMode4Button;
    public int pageCount;
    public ArrayList songs;
    public ProgressBar loadingProgress;
    public View audioMode5Button;
    public int playRetryCount;
    public ArrayList searchResults;
    public TextView counterText;
    public View audioMode6Button;
    public long lastPositionMs;
    public ArrayList categories;
    public int gridColumns;
    public View acFanLowButton;
    public String lastSearchedKeyword;
    public View mainPanel;
    public int listPosition;
    public View acFanMediumButton;
    public boolean overlayShown;
    public View topHeaderBar;
    public GridView themeGrid;
    public View acFanHighButton;
    public boolean firstRunFlag;
    public TextView headerText;
    public GridView categoryGrid;
    public View acTempControls;
    public boolean contentLoaded;
    public TextView hintText;
    public ListView suggestionList;
    public View acCard;
    public int dragIndex;
    public View searchPanel;
    public ListView historyList;
    public TextView micVolLabel;
    public int dropIndex;
    public View browsePanel;
    public StringListAdapter suggestionAdapter;
    public TextView effectVolLabel;
    public int micVolume;
    public View keypadPanel;
    public ListView fileList;
    public View infoPanel;
    public int effectVolume;
    public View keypadBackdrop;
    public StringListAdapter fileListAdapter;
    public View ipPanel;
    public boolean audioReady;
    public EditText searchInput;
    public SongListAdapter3 gridAdapter;
    public View emptyView;
    public boolean exitFlag;
    public EditText titleInput;
    public SongListAdapter3 fileAdapter;
    public Button closeButton;
    public ComponentWrapper pendingHolder;
    public EditText artistInput;
    public SongListAdapter3 searchAdapter;
    public Button actionButton;
    public ConnectionCache connectionCache;
    public View searchClearButton;
    public View nowPlayingPanel;
    public View backPanel;
    public ShareTrackLoader shareTrackLoader;
    public View searchBackButton;
    public View bottomBar;
    public Button floatingButton;
    public boolean replayLocked;
    public View settingsButton;
    public SeekBar progressSeekBar;
    public boolean scoringStarted;
    public boolean backPressed;
    public SwitchButton autoPlaySwitch;
    public AppCompatTextView progressTextView;
    public boolean browsing;
    public byte volumeStep;
    public SwitchButton repeatSwitch;
    public View repeatPanel;
    public boolean filterVisible;
    public boolean leftVisible;
    public View coverPanel;
    public View cuePanel;
    public boolean rightVisible;
    public boolean gridVisible;
    public ImageView coverImage;
    public AppCompatTextView clockText;
    public boolean repeatOn;
    public byte audioMode;
    public TextView menuText;
    public AppCompatTextView upNextTimeText;
    public SongItem currentTrack;
    public boolean coverVisible;
    public EditText keywordInput;
    public View micPanel;
    public byte maxVolumeLevel;
    public boolean clockVisible;
    public GridView songGrid;
    public View effectPanel;
    public boolean userSeeking;
    public int displayHeight;
    public ListView queueList;
    public View musicPanel;
    public SongItem[] defaultItems;
    public boolean listVisible;
    public QueueAdapter2 queueAdapter;
    public View lightPanel;
    public SongItem[] fallbackItems;
    public SplitPresentation dataSource;
    public Button backButton;
    public View acPanel;
    public VjTheme2 currentTheme;
    public boolean exitingToSettings;
    public Button addButton;
    public View volumePanel;
    public boolean playing;
    public boolean destroyed;
    public Button playButton;
    public Button micVolDownButton;
    public MediaPlaybackController audioPlayer;
    public long lastDisplayChange;
    public Button micButton;
    public Button micVolUpButton;
    public ImageLoader imageLoader;
    public int playDuration;
    public Button forwardButton;
    public Button effectVolDownButton;
    public VideoPlayerController activityBridge;
    public ArrayList pendingItems;
    public Button nextButton;
    public Button effectVolUpButton;
    public AdPresentation adPresentation;
    public int displayAddCount;
    public View overlayView;
    public Button musicVolDownButton;
    public KeyboardHelper videoPlayer;
    public View overlayPanel;
    public Button musicVolUpButton;
    public RenderQueue hubSession;
    public PlayerHubClient hubClient2;
    public View overlayButtonPanel;
    public TextView musicVolLabel;
    public SplitMediaServer mediaServer;
    public int keyboardMode;
    public FrameLayout contentFrame;
    public TextView acTempLabel;
    public TextureView videoTexture;
    public int dialogState;
    public TextView upNextLabel;
    public TextView statusText;
    public DisplayManager displayManager;
    public Button nextPageButton;
    public View lightStopButton;
    public Button previousPageButton;
    public View lightAutoButton;
    public DisplayPlan displayPlan;
    public Button openThemePopupButton;
    public View lightScene1Button;
    public InputMethodManager inputMethodManager;
    public Button modeButton;
    public View lightScene2Button;
    public WifiManager wifiManager;
    public ThumbnailView thumbnailView;
    public View lightScene3Button;
    public ConnectivityManager connectivityManager;
    public ThumbnailView secondaryThumbnail;
    public View lightVeryLowButton;
    public AudioManager audioManager;
    public TextView titleText;
    public View lightLowButton;
    public SharedPreferences prefs;
    public TextView artistText;
    public View lightHighButton;
    public HttpServerThread httpServer;
    public ImageButton homeButton;
    public View lightVeryHighButton;
    public EvoHomeClient homeClient;
    public ImageButton searchButton;
    public View acPowerButton;
    public LocalKaraokeScanner karaokeScanner;
    public ImageButton closeSearchButton;
    public View acModeButton;
    public boolean autoAdvanceQueue;
    public final ComponentWrapper sessionHolder = new ComponentWrapper((byte) 17);
    public int onlineLoadCount = 0;
    public final ActivityActionTask hideControlsTask = new ActivityActionTask(this, (byte) 1);
    public final ActivityActionTask autoHideTask = new ActivityActionTask(this, (byte) 3);
    public final ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 7);

    public static void sendActivationCode(String code) {
        int activeCode = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");
        // The active code from preferences is joined to the given code with a space before
        // encoding, e.g. 42 and "ABC" give "42 ABC".
        byte[] bytes = (activeCode + " " + code).getBytes();
        byte[] encoded = JNI.getInstance().ff111(bytes, bytes.length);
        // Nothing is sent when encoding returns null.
        if (encoded != null) {
            JNI.getInstance().ff96(encoded, encoded.length, activeCode);
        }
    }

    public static void setSelectedIfPresent(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public static void setTextIfPresent(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setVisibilityIfPresent(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Returns the 1-based position of the song in the play queue, or -1 if it is not queued.
     * Songs match by id when both have one, otherwise by song number.
     */
    public static int findQueuePosition(SongItem song) {
        // A null song is never in the queue.
        if (song != null) {
            int size = ((LinkedList) PlaylistManager.getInstance().queue).size();
            for (int i = 0; i < size; i++) {
                SongItem queued = PlaylistManager.getInstance().getSong(i);
                boolean equalsIgnoreCase;
                if (queued != null) {
                    // Ids compare case-insensitively and only when both sides have one; otherwise
                    // a negative number never matches, so online tracks without ids are never
                    // found by number.
                    if (!AppUtils.isEmpty(song.videoId) && !AppUtils.isEmpty(queued.videoId)) {
                        equalsIgnoreCase = song.videoId.equalsIgnoreCase(queued.videoId);
                    } else {
                        int number = song.number;
                        if (number >= 0 && number == queued.number) {
                            equalsIgnoreCase = true;
                        } else {
                            equalsIgnoreCase = false;
                        }
                    }
                } else {
                    equalsIgnoreCase = false;
                }
                if (equalsIgnoreCase) {
                    // The result is 1-based, so the first queued song returns 1 and not 0.
                    return i + 1;
                }
            }
        }
        return -1;
    }

    public static GradientDrawable createCircleDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(1);
        drawable.setColor(color);
        return drawable;
    }

    public static void loadThumbnail(ThumbnailView view, SongItem song) {
        // Skips work when the view already shows this song, which avoids reloading and flicker on
        // list rebind.
        if (view == null || ThumbnailState.isCurrent(view, song)) {
            return;
        }
        // Falls back to the generic thumbnail unless a SoundCloud or Mixcloud title prefix picks a
        // service image.
        String s = "";
        BitmapSource source = BitmapUtils.defaultThumbnail;
        Bitmap bitmap;
        if (song != null) {
            int number = song.number;
            // Numbers below 1000000 are local songs; others are online tracks.
            if (number < 0 || number >= 1000000) {
                String title;
                if (AppUtils.isEmpty(song.title)) {
                    title = "";
                } else {
                    title = song.title.toLowerCase();
                }
                if (title.startsWith("[soundcloud]")) {
                    bitmap = ElveRioPlayerApplication.soundcloudThumbnail;
                } else if (title.startsWith("[mixcloud]")) {
                    bitmap = ElveRioPlayerApplication.mixcloudThumbnail;
                } else {
                    bitmap = source.getBitmap();
                }
            } else {
                bitmap = source.getBitmap();
            }
        } else {
            bitmap = source.getBitmap();
        }
        if (song == null) {
            view.setImageBitmap(bitmap);
            return;
        }
        int number = song.number;
        // Local songs load their thumbnail by number, using the chosen bitmap as the placeholder.
        if (number >= 0 && number < 1000000) {
            ThumbnailLoader.loadSongThumbnail(view, number, bitmap, false);
            return;
        }
        // Mixcloud tracks keep the service image and never load thumbnailUrl.
        if ((!AppUtils.isEmpty(song.title) ? song.title.toLowerCase() : s).startsWith("[mixcloud]")) {
            view.setImageBitmap(bitmap);
            return;
        }
        // Other online tracks load from their URL with the chosen bitmap shown until it arrives.
        view.loadUrl(song.thumbnailUrl, bitmap);
    }

    public static void startBackgroundTask() {
        new Thread(new FileCheckTask((byte) 15)).start();
    }

    /**
     * Does nothing unless both the bar and the label exist, so callers can pass views that a
     * layout may not contain.
     */
    public static void updateProgress(SeekBar bar, TextView view, int progress, int max, String text) {
        if (bar != null && view != null) {
            // Setting the max only when it changes avoids a needless reset of the bar before the
            // progress is applied.
            if (bar.getMax() != max) {
                bar.setMax(max);
            }
            bar.setProgress(progress);
            view.setText(text);
        }
    }

    /**
     * Applies the params, converting them between FrameLayout and RelativeLayout params
     * (keeping the right/bottom alignment) when they do not match the view's parent.
     */
    public static void applyLayoutParams(View view, ViewGroup.MarginLayoutParams params) {
        if (view != null) {
            ViewParent parent = view.getParent();
            boolean inFrame = parent instanceof FrameLayout;
            // 5 is Gravity.RIGHT; it is kept unless the relative params lack ALIGN_PARENT_RIGHT
            // (rule index 11).
            int gravity = 5;
            if (inFrame && !(params instanceof FrameLayout.LayoutParams)) {
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(params.width, params.height);
                frameParams.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
                if (params instanceof RelativeLayout.LayoutParams) {
                    int[] rules = ((RelativeLayout.LayoutParams) params).getRules();
                    // With no right alignment the gravity drops to 0, and bottom alignment (rule
                    // 12) then adds Gravity.BOTTOM (0x50).
                    if (rules[11] == 0) {
                        gravity = 0;
                    }
                    if (rules[12] != 0) {
                        gravity |= 0x50;
                    }
                    // A gravity of 0 is not written, leaving the frame params at their default
                    // gravity.
                    if (gravity != 0) {
                        frameParams.gravity = gravity;
                    }
                }
                view.setLayoutParams(frameParams);
                return;
            }
            if (parent instanceof RelativeLayout && !(params instanceof RelativeLayout.LayoutParams)) {
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(params.width, params.height);
                relativeParams.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
                if (params instanceof FrameLayout.LayoutParams) {
                    int frameGravity = ((FrameLayout.LayoutParams) params).gravity;
                    // -1 is the unset FrameLayout gravity, which carries no alignment over.
                    if (frameGravity != -1) {
                        // RIGHT and BOTTOM map back to ALIGN_PARENT_RIGHT (11) and
                        // ALIGN_PARENT_BOTTOM (12).
                        if ((frameGravity & 5) == 5) {
                            relativeParams.addRule(11);
                        }
                        if ((frameGravity & 0x50) == 80) {
                            relativeParams.addRule(12);
                        }
                    }
                }
                view.setLayoutParams(relativeParams);
                return;
            }
            // Params whose type already fits the parent, or any other parent type, are applied
            // unchanged.
            view.setLayoutParams(params);
        }
    }

    public static void setEnabledWithAlpha(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            // Disabled views are dimmed to 45% opacity so they look inactive but stay visible.
            view.setAlpha(enabled ? 1.0F : 0.45F);
        }
    }

    /**
     * Assigns the connected displays: a display of 4K or more gets the split presentation,
     * a smaller secondary display gets the advertisement presentation.
     */
    public final void updateDisplays(Display[] displays) {
        if (displays != null && displays.length != 0) {
            Object lock = sessionHolder.value;
            DisplayPlan plan;
            // Never true here, since the outer check already rejects an empty array.
            if (displays.length == 0) {
                OptionalValue resolution = OptionalValues.empty();
                plan = new DisplayPlan(null, null, null, resolution, (byte) 1);
            } else {
                Display primary = displays[0];
                Display secondary;
                if (displays.length > 1) {
                    secondary = displays[1];
                } else {
                    secondary = null;
                }
                Display uhdDisplay;
                if (displays.length > 2) {
                    uhdDisplay = displays[2];
                } else {
                    uhdDisplay = null;
                }
                // Index 0 is always the primary display; every later display is sorted by size,
                // and one of 3840x2160 or larger in either dimension becomes the split target, the
                // last such one winning.
                for (int i = 1; i < displays.length; i++) {
                    Display candidate = displays[i];
                    Point size = new Point();
                    candidate.getRealSize(size);
                    if (size.x < 3840 && size.y < 2160) {
                        if (secondary == null || candidate == secondary) {
                            secondary = candidate;
                        }
                    } else {
                        uhdDisplay = candidate;
                    }
                }
                // Without a 4K display, the last connected display takes the split presentation,
                // so two displays give index 1 to split.
                Display splitDisplay = uhdDisplay == null && displays.length > 1 ? displays[displays.length - 1] : uhdDisplay;
                Display adDisplay;
                // The ad display falls back to index 1 only when it was not chosen as the split
                // display; with exactly two small displays, secondary is already index 1.
                if (secondary != null || displays.length <= 1 || (adDisplay = displays[1]) == splitDisplay) {
                    adDisplay = secondary;
                }
                if (primary != null) {
                    primary.getRealSize(new Point());
                }
                if (adDisplay != null) {
                    adDisplay.getRealSize(new Point());
                }
                Point splitSize;
                if (splitDisplay == null) {
                    splitSize = null;
                } else {
                    splitSize = new Point();
                    splitDisplay.getRealSize(splitSize);
                }
                int x;
                int y;
                OptionalValue resolution;
                // The render output is half the split display's size, so a 3840x2160 screen
                // renders at 1920x1080.
                if (splitSize != null && (x = splitSize.x) > 0 && (y = splitSize.y) > 0) {
                    int halfWidth = x / 2;
                    int halfHeight = y / 2;
                    ScreenDimensions dimensions = new ScreenDimensions(halfWidth, halfHeight, (byte) 3);
                    resolution = new OptionalValue(dimensions);
                } else {
                    resolution = OptionalValues.empty();
                }
                plan = new DisplayPlan(primary, adDisplay, splitDisplay, resolution, (byte) 1);
            }
            this.displayPlan = plan;
            Display primaryDisplay = (Display) plan.primaryDisplay;
            Display display = primaryDisplay == null ? displays[0] : primaryDisplay;
            Point point = new Point();
            display.getRealSize(point);
            // displayHeight comes from the primary display of the plan, else the first display.
            displayHeight = point.y;
            Display presentationDisplay = (Display) this.displayPlan.presentationDisplay;
            // The old surface is detached and the old presentation dismissed before a new one is
            // built, so no stale window keeps drawing.
            this.audioPlayer.setPresentationSurface(null);
            SplitPresentation presentation = dataSource;
            if (presentation != null) {
                presentation.dismissAll();
                dataSource = null;
            }
            split: {
                if (presentationDisplay == null) {
                    lastDisplayChange = System.currentTimeMillis();
                    KeyboardHelper player = this.videoPlayer;
                    if (player != null) {
                        player.setVideoSurface(null, 0);
                    }
                } else {
                    DisplayPlan currentPlan = this.displayPlan;
                    ScreenDimensions dimensions;
                    if (currentPlan != null) {
                        dimensions = (ScreenDimensions) ((OptionalValue) currentPlan.resolution).value;
                    } else {
                        dimensions = null;
                    }
                    int width;
                    if (dimensions != null) {
                        width = dimensions.width;
                    } else {
                        // 1920x1080 is used when the plan has no resolution for the split display.
                        width = 1920;
                    }
                    int height;
                    if (dimensions != null) {
                        height = dimensions.height;
                    } else {
                        height = 1080;
                    }
                    MediaPlaybackController controller = this.audioPlayer;
                    controller.outputWidth = width;
                    controller.outputHeight = height;
                    RenderQueue renderQueue = controller.renderQueue;
                    // The resize goes through the render queue so it runs in order with the frames
                    // already queued there.
                    renderQueue.post(new ResizeTask(renderQueue, width, height, (byte) 1));
                    try {
                        (dataSource = new SplitPresentation(this, presentationDisplay)).show();
                    } catch (RuntimeException e) {
                        Log.w("SMART_KARAOKE_PLAYER", "Failed to show split presentation", e);
                        dataSource = null;
                        lastDisplayChange = System.currentTimeMillis();
                        KeyboardHelper player = this.videoPlayer;
                        if (player != null) {
                            player.setVideoSurface(null, 0);
                        }
                        break split;
                    }
                    // Playback restarts only after the new presentation shows, so it draws onto
                    // the new surface.
                    this.audioPlayer.restartPlayback();
                    if (this.videoPlayer != null) {
                        dataSource.showSurface(false);
                        KeyboardHelper player = this.videoPlayer;
                        TextureView surface = dataSource.vjSurface;
                        player.setVideoSurface(surface, 0);
                        refreshVideoLayout();
                        if (dataSource.getWindow() != null) {
                            // The delayed task runs 300 ms later, once the presentation window has
                            // had time to lay out.
                            dataSource.getWindow().getDecorView().postDelayed(new ActivityActionTask(this, (byte) 4), 300L);
                        }
                    }
                }
            }
            Display adDisplay = (Display) this.displayPlan.adDisplay;
            VideoPlayerController adPlayer = this.activityBridge;
            if (adPlayer != null) {
                // The ad player is detached before its old dialog is dismissed so it never draws
                // to a released surface.
                adPlayer.setVideoSurface(null);
            }
            Dialog adDialog = this.adPresentation;
            if (adDialog != null) {
                adDialog.dismiss();
                this.adPresentation = null;
            }
            if (adDisplay == null) {
                VideoPlayerController bridge = this.activityBridge;
                if (bridge != null) {
                    bridge.stopPlayback();
                }
            } else {
                try {
                    (this.adPresentation = new AdPresentation(this, adDisplay)).show();
                } catch (RuntimeException e) {
                    Log.w("SMART_KARAOKE_PLAYER", "Failed to show advertisement presentation", e);
                    this.adPresentation = null;
                    VideoPlayerController bridge = this.activityBridge;
                    if (bridge != null) {
                        bridge.stopPlayback();
                    }
                    // Returning here ends the update; the display plan and split presentation are
                    // already set.
                    return;
                }
                VideoPlayerController bridge = this.activityBridge;
                if (bridge != null) {
                    // The ad player is only attached to the new dialog's surface after show
                    // succeeded.
                    bridge.setVideoSurface(this.adPresentation.surface);
                }
            }
        }
    }

    public final void updateTimeDisplay(int positionMs, int durationMs) {
        // While the user drags the seek bar, position updates are ignored so the thumb does not
        // jump back under the finger.
        if (!userSeeking) {
            if (PlaylistManager.getInstance().getCurrentSong() == null) {
                setProgressVisible(false);
                return;
            }
            setProgressVisible(true);
            // Whole seconds are used for the seek bar, so a track of 185400 ms gives a max of 185
            // and the bar moves once a second.
            int positionSec = positionMs / 1000;
            int durationSec = durationMs / 1000;
            // Under one second of position or duration the bar shows zeroes, which also covers a
            // duration of 0 before playback has a length.
            if (positionSec > 0 && durationSec > 0) {
                String s = CryptoReflectionUtils.concatStrings(AppUtils.formatDuration(positionMs), " | ", AppUtils.formatDuration(durationMs));
                // 4 is INVISIBLE; the bottom bar is brought back only from that state, so a GONE
                // bar stays hidden.
                if (bottomBar.getVisibility() == 4) {
                    bottomBar.setVisibility(0);
                }
                updateProgress(progressSeekBar, progressTextView, positionSec, durationSec, s);
                // The second bar and label may be absent; updateProgress skips them when null.
                updateProgress(selectedSeekBar, durationTextView, positionSec, durationSec, s);
                return;
            }
            updateProgress(selectedSeekBar, durationTextView, 0, 0, "00:00 | 00:00");
        }
    }

    public final void cancelHideControls() {
        uiHandler.removeCallbacks(hideControlsTask);
    }

    public final void closeOverlays() {
        // The pending auto-hide is cancelled so it cannot act on overlays that are already closed.
        uiHandler.removeCallbacks(autoHideTask);
        resetOverlayContent();
        View overlayView = this.overlayView;
        if (overlayView != null) {
            overlayView.setVisibility(8);
        }
        View overlayPanel = this.overlayPanel;
        if (overlayPanel != null) {
            overlayPanel.setVisibility(8);
        }
        View overlayButtonPanel = this.overlayButtonPanel;
        if (overlayButtonPanel != null) {
            overlayButtonPanel.setVisibility(8);
        }
    }

    /**
     * Stores the random play mode and keyword; mode 2 matches the keyword as a "/keyword/" folder.
     */
    public final void setRandomKeyword(String keyword, int mode, boolean notifyNative) {
        autoPlayEnabled = notifyNative;
        playRandomMode = mode;
        String stored;
        // Modes 0 and 1 clear the keyword; a higher mode with an empty keyword drops back to mode
        // 1.
        if (mode > 1) {
            playRandomKeyword = keyword;
            if (!AppUtils.isEmpty(keyword)) {
                int currentMode = playRandomMode;
                String currentKeyword = playRandomKeyword;
                if (currentMode == 2) {
                    // Mode 2 wraps the keyword as "/keyword/"; other higher modes store a search
                    // pattern instead.
                    stored = CryptoReflectionUtils.concatStrings("/", currentKeyword, "/");
                    playRandomKeyword = stored;
                } else {
                    stored = AppUtils.toSearchPattern(currentKeyword);
                    playRandomKeyword = stored;
                }
            } else {
                playRandomKeyword = "";
                playRandomMode = 1;
                stored = "";
            }
        } else {
            playRandomKeyword = "";
            stored = "";
        }
        // Slashes are stripped before saving, so a mode 2 keyword "pop" is saved as "pop" but held
        // in memory as "/pop/".
        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", stored.replace("/", ""));
        Context context = ElveRioPlayerApplication.appContext;
        AppUtils.setIntPref(playRandomMode, context, "key_play_random");
        // The native side is told only when notifyNative was true.
        if (autoPlayEnabled) {
            JNI.getInstance().ff63(playRandomMode, playRandomKeyword);
        }
        // Playback starts at once only when the queue is empty or back was pressed; otherwise the
        // current queue keeps playing.
        if (((LinkedList) PlaylistManager.getInstance().queue).size() != 0 && !backPressed) {
            return;
        }
        startPlayback();
    }

    public final TextView createKeyLabel(String text, boolean large) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(17);
        view.setTextSize(large ? 28.0F : 15.0F);
        view.setTextColor(Color.parseColor("#F8FAFC"));
        view.setTypeface(view.getTypeface(), 0);
        // Large labels get a dark filled circle; small ones a circle of color 0, which is
        // transparent.
        view.setBackground(large ? createCircleDrawable(Color.parseColor("#242B38")) : createCircleDrawable(0));
        view.setClickable(true);
        view.setFocusable(true);
        return view;
    }

    public final void setSelectedWhiteText(View view, TextView label, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
            if (label != null) {
                // The label, when given, gets white text instead of the view itself.
                label.setTextColor(getColor(com.elverio.playerpro.R.color.white));
                return;
            }
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(getColor(com.elverio.playerpro.R.color.white));
            }
        }
    }

    /**
     * Applies the current VJ theme, else the saved one, else a random one; clears the theme when none is usable.
     */
    public final void restoreVjTheme() {
        VjTheme2 theme = this.currentTheme;
        // A theme is applied only if ThemeRepository.isUsable accepts it, at each of the three
        // steps.
        if (theme != null && ThemeRepository.isUsable(theme)) {
            applyVjTheme(this.currentTheme);
            return;
        }
        String themeId = AppUtils.getStringPref(this, "key_vj_theme_id");
        // "__random__" as the saved id skips straight to a random pick.
        if (!AppUtils.isEmpty(themeId) && !"__random__".equals(themeId)) {
            VjTheme2 saved = ThemeRepository.findById(themeId);
            if (saved != null && ThemeRepository.isUsable(saved)) {
                applyVjTheme(saved);
                return;
            }
        }
        VjTheme2 random = ThemeRepository.pickRandom();
        if (random != null && ThemeRepository.isUsable(random)) {
            applyVjTheme(random);
            return;
        }
        clearVjTheme();
    }

    public final int dpToPx(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5, so 26.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5F);
    }

    public final void setProgressVisible(boolean visible) {
        int visibility;
        if (visible) {
            visibility = 0;
        } else {
            // 8 is GONE, so the hidden bar and label take no space in the layout.
            visibility = 8;
        }
        View seekBar = selectedSeekBar;
        if (seekBar != null) {
            seekBar.setVisibility(visibility);
        }
        View duration = durationTextView;
        if (duration != null) {
            duration.setVisibility(visibility);
        }
    }

    public final void exitAppls() {
        // State and volume are saved before the playlist is released and the activity finishes.
        listVisible = true;
        AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, this, "key_volume");
        persistState();
        PlaylistManager.getInstance().release();
        finish();
    }

    /**
     * Returns the queue index where a dragged item would be dropped, or -1 when the queue is empty.
     */
    public final int findDropPosition(DragEvent event) {
        QueueAdapter2 adapter = this.queueAdapter;
        int count;
        if (adapter != null) {
            count = adapter.getCount();
        } else {
            count = 0;
        }
        // An empty queue or a list with no laid-out children returns -1.
        if (count > 0) {
            AdapterView list = this.queueList;
            if (list != null) {
                int firstVisiblePosition = list.getFirstVisiblePosition();
                int childCount = this.queueList.getChildCount();
                if (childCount > 0) {
                    float y = event.getY();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = this.queueList.getChildAt(i);
                        if (childAt != null) {
                            float top = childAt.getTop();
                            // A drop above the middle of a row goes before that row; 0 above the
                            // first visible row's middle gives firstVisiblePosition.
                            if (y < childAt.getHeight() / 2.0F + top) {
                                return Math.max(0, Math.min(firstVisiblePosition + i, count));
                            }
                        }
                    }
                    // Below every visible row the drop goes after the last one, capped at the item
                    // count so it may append.
                    return Math.max(0, Math.min(firstVisiblePosition + childCount, count));
                }
            }
        }
        return -1;
    }

    public final void showKeyboard(View view) {
        InputMethodManager manager = this.inputMethodManager;
        if (manager != null && view != null) {
            manager.showSoftInput(view, 0);
        }
    }

    public final void openSettings() {
        // Nothing happens unless the native check allows it.
        if (JNI.getInstance().ff116()) {
            // The flag is set before finish so the teardown can tell a settings exit from a real
            // exit.
            exitingToSettings = true;
            listVisible = false;
            PlaylistManager.getInstance().release();
            AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, this, "key_volume");
            persistState();
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        }
    }

    /** Shows the message and hides it again after 30 seconds. */
    public final void showMessage(String message) {
        messageLabel.setText(message);
        messagePanel.setVisibility(0);
        Handler handler = this.uiHandler;
        // Removing the pending hide first restarts the 30 s timer, so a new message is never cut
        // short by an older one.
        handler.removeMessages(1005);
        handler.sendMessageDelayed(handler.obtainMessage(1005), 30000L);
    }
}
