package com.elverio.playerpro;

import android.content.ClipData;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextWatcher;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import unnamed.ActivityActionTask;
import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.AdPlayerController;
import unnamed.AppUtils;
import unnamed.BackgroundWorker;
import unnamed.BaseActivity;
import unnamed.DialogFactory;
import unnamed.DialogResultHandler;
import unnamed.EvoHomeClient;
import unnamed.KeyboardHelper;
import unnamed.LoadTask;
import unnamed.MediaFileRecord;
import unnamed.MediaLibraryDatabase;
import unnamed.MediaPlaybackController;
import unnamed.MediaSourceHelper;
import unnamed.MessageController;
import unnamed.PlaybackListener;
import unnamed.PlaybackNotifier;
import unnamed.PlaylistManager;
import unnamed.PresentationRenderer;
import unnamed.PresentationTask;
import unnamed.QueueAdapter2;
import unnamed.QueueDragShadowBuilder;
import unnamed.RemoteStateServer;
import unnamed.ResultCallback2;
import unnamed.ScoringSession;
import unnamed.ScreenPanel;
import unnamed.ScreenPanelViews;
import unnamed.SongItem;
import unnamed.SongListAdapter3;
import unnamed.SystemUiVisibilityHider;
import unnamed.ThemeRepository;
import unnamed.VideoPlayerController;
import unnamed.VjTheme2;

@SuppressWarnings("deprecation")
public class TouchScreenSplitPortraitActivity extends BaseActivity
        implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, DisplayManager.DisplayListener, ResultCallback2, PlayerHubListener,
        ActivityCallback {
    public SeekBar progressSeekBar;
    public TextView progressTimeText;
    public View overlayView;
    public AppCompatTextView messageLabel;
    public ProgressBar loadingProgress;
    public TextView statusText;
    public long pauseStartedAt;
    public int selectedPosition;
    public boolean pauseMessageShown;
    public boolean transitionPending;
    public View stageLightToggle;
    public boolean switchPending;
    public TextView titleText;
    public ListView queueListView;
    public View stageLightPanel;
    public View headerView;
    public ListView searchResultList;
    public TextView stageLightLabel;
    public View footerView;
    public MessageController adapterLeft;
    public TextView stageLightHint;
    public View navigationBar;
    public ListView themeListView;
    public View stageLightModeA;
    public View optionsPanel;
    public MessageController adapterRight;
    public View stageLightModeB;
    public boolean inputLocked;
    public EditText searchInput;
    public SongListAdapter3 displayController;
    public View stageLightModeC;
    public EditText themeInput;
    public SongListAdapter3 fileAdapter;
    public Button stageLightOnButton;
    public ScoringSession scoringSession;
    public EditText artistInput;
    public SongListAdapter3 gridAdapter;
    public Button stageLightOffButton;
    public BackgroundWorker backgroundWorker;
    public View searchPanel;
    public View themePanel;
    public LoadTask loaderTask;
    public View resultsPanel;
    public View nowPlayingOverlay;
    public boolean playbackStopped;
    public SeekBar volumeSeekBar;
    public SwitchButton switchButton;
    public AppCompatTextView volumeText;
    public SwitchButton randomThemeSwitch;
    public View volumePanel;
    public View settingsButton;
    public ImageView coverImage;
    public AppCompatTextView keyText;
    public TextView counterText;
    public AppCompatTextView tempoText;
    public boolean volumeMuted;
    public EditText activeInput;
    public View controlsPanel;
    public byte audioMode;
    public boolean videoOutputActive;
    public View playButtonView;
    public View queueView;
    public QueueAdapter2 queueAdapter;
    public VideoPlayerController activityBridge;
    public VjTheme2 currentTheme;
    public View settingsPanel;
    public boolean suppressSwitchEvents;
    public Button playPauseButton;
    public MediaPlaybackController audioPlayer;
    public Button stopButton;
    public Button micButton;
    public MediaSourceHelper loaderHelper;
    public AdPlayerController adPlayer;
    public Button nextButton;
    public View leftPanel;
    public KeyboardHelper videoPlayer;
    public View middlePanel;
    public PresentationRenderer presentationRenderer;
    public PlayerHubClient hubClient;
    public View rightPanel;
    public int playPosition;
    public int playDuration;
    public TextView clockText;
    public Button repeatButton;
    public InputMethodManager inputMethodManager;
    public View searchBar;
    public WifiManager wifiManager;
    public ThumbnailView thumbnailView;
    public AudioManager audioManager;
    public TextView songTitleText;
    public TextView singerText;
    public View queuePanel;
    public RemoteStateServer remoteServer;
    public ImageButton homeButton;
    public boolean destroyed;
    public final ActivityActionTask autoHideTask = new ActivityActionTask(this, (byte) 1);
    public final ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 7);

    public final void hideKeyboard(View view) {
        if (inputMethodManager != null && view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The message is shown for 3 seconds; a new call removes the pending 1005 hide, so the timer
     * starts over.
     */
    public final void showMessage(final String msg) {
        this.messageLabel.setText(msg);
        this.overlayView.setVisibility(View.VISIBLE);
        uiHandler.removeMessages(1005);
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1005), 3000L);
    }

    public final void hideSystemUi() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View topDecor = getWindow().getDecorView();
            topDecor.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityHider(topDecor, (byte) 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onQueueItemSelected(int index) {
        SongItem song = (SongItem) queueAdapter.getItem(index);
        if (song != null) {
            (song.title + " - " + song.singer).toUpperCase();
            throw null;
        }
    }

    public final void stopVideoRendering() {
        detachVideoOutput();
        if (this.audioPlayer != null) {
            this.audioPlayer.renderer.setRunning(false);
        }
    }

    public final void showNoteOnScreens(String note) {
        VideoPlayerController bridge = activityBridge;
        if (bridge != null) {
            ScreenPanel primary = bridge.primaryPanel;
            if (primary != null) {
                primary.views.ticker.setMessage(note);
            }
            ScreenPanel secondary = bridge.secondaryPanel;
            if (secondary != null) {
                secondary.views.ticker.setMessage(note);
            }
        }
    }

    public final void cancelAutoHide() {
        this.uiHandler.removeMessages(1037);
    }

    /**
     * Ads come from library records of type "ads", falling back to the default ad path only when
     * none exist. Files that are missing or not plain files are skipped, and the ad view is hidden
     * if nothing playable is left.
     */
    public final void playAds() {
        if (adPlayer == null) {
            return;
        }
        if (!ElveRioPlayerApplication.adsEnabled) {
            adPlayer.hide();
            return;
        }
        ArrayList<MediaFileRecord> records = new MediaLibraryDatabase(this).getFilesByType("ads");
        ArrayList<String> paths = new ArrayList<>();
        for (MediaFileRecord record : records) {
            paths.add(record.path);
        }
        if (paths.isEmpty() && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.defaultAdPath)) {
            paths.add(ElveRioPlayerApplication.defaultAdPath);
        }
        boolean empty = paths.isEmpty();
        AdPlayerController ads = this.adPlayer;
        if (!empty) {
            Player player = ads.player;
            Player volumePlayer = ads.player;
            ArrayList<MediaItem> mediaItems = new ArrayList<>();
            for (String path : paths) {
                if (!AppUtils.isNullOrEmpty(path)) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        mediaItems.add(MediaItem.fromUri(Uri.fromFile(file)));
                    }
                }
            }
            if (mediaItems.isEmpty()) {
                ads.hide();
                return;
            }
            View container = ads.containerView;
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            // Volume is forced to zero around each setup step so ad clips never play sound.
            volumePlayer.setVolume(0.0F);
            // a single clip repeats itself, several clips repeat as a list
            player.setRepeatMode(mediaItems.size() == 1 ? 1 : 2);
            player.setMediaItems(mediaItems);
            volumePlayer.setVolume(0.0F);
            player.prepare();
            volumePlayer.setVolume(0.0F);
            ((BasePlayer) player).setPlayWhenReady(true);
            return;
        }
        ads.hide();
    }

    /**
     * Does nothing without an activity bridge; otherwise hides the video and detaches the texture
     * view from the player.
     */
    public final void detachVideoOutput() {
        if (activityBridge != null) {
            activityBridge.setVideoVisible(false);
            PresentationRenderer renderer = this.presentationRenderer;
            if (renderer != null) {
                renderer.enqueue(new PresentationTask(renderer, 0, (byte) 1));
            }
            if (this.videoPlayer != null) {
                TextureView videoView = activityBridge.videoView;
                this.videoPlayer.updateSurfaceHolder(videoView, 0);
            }
        }
    }

    /**
     * The queue position travels both as plain clip text and as local state, so a drop target can
     * read it either way.
     */
    public final void startQueueDrag(View view, int position, int touchX, int touchY) {
        if (this.queueAdapter != null) {
            this.queueAdapter.setDragPosition(position, -1);
        }
        ClipData data = ClipData.newPlainText("queue_position", String.valueOf(position));
        QueueDragShadowBuilder shadow = new QueueDragShadowBuilder(view, touchX, touchY);
        // startDragAndDrop exists from API 24 on; older devices use the older startDrag.
        if (Build.VERSION.SDK_INT >= 24) {
            view.startDragAndDrop(data, shadow, position, 0);
            return;
        }
        view.startDrag(data, shadow, position, 0);
    }

    public final boolean isScoringActive() {
        return this.scoringSession != null && this.scoringSession.isPlaying();
    }

    /**
     * Stops loading and playback, mutes the music stream and clears both screens. Safe to call
     * when a player part is already gone, but audioPlayer, audioManager and loadingProgress must
     * be set.
     */
    public final void stopPlayback() {
        if (this.loaderHelper != null) {
            this.loaderHelper.stopPreload();
        }
        // Pending messages 52 and 1003 are dropped so nothing queued earlier runs against the
        // stopped player.
        this.uiHandler.removeMessages(52);
        this.uiHandler.removeMessages(1003);
        this.playbackStopped = true;
        // The player state is set to 5 before anything is torn down; togglePlayback reads 5 as
        // stopped and starts playback again.
        ElveRioPlayerApplication.playerState = 5;
        if (activityBridge != null) {
            activityBridge.stopLoading();
        }
        this.loadingProgress.setVisibility(View.INVISIBLE);

        // remember the current volume, then mute the music stream
        int streamVolume = audioManager.getStreamVolume(3);
        if (streamVolume > 0) {
            ElveRioPlayerApplication.savedVolume = streamVolume;
        }
        audioManager.setStreamVolume(3, 0, 0);
        this.volumeMuted = true;

        MediaPlaybackController player = this.audioPlayer;
        // Every player flag is reset under the shared lock so no other thread can see a
        // half-stopped controller between these writes.
        synchronized (MediaPlaybackController.LOCK) {
            player.stopped = true;
            player.resumePosition = -1L;
            player.prepared = false;
            player.started = false;
            // Exactly one backend is torn down here: MediaPlayer when the source is neither local,
            // split nor an unchanged song list, otherwise the ExoPlayer instance.
            if (!player.isLocalFile && !player.isSplitSource && !player.songListUnchanged) {
                player.pendingTracks.clear();
                if (player.isPlaying()) {
                    MediaPlayer mediaPlayer = player.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                }
            } else {
                Player exo = player.exoPlayer;
                if (exo != null) {
                    exo.stop();
                    if (player.isLocalFile || player.isSplitSource) {
                        player.exoPlayer.clearMediaItems();
                    }
                    // The ExoPlayer is released and nulled, so the next start has to build a new
                    // one.
                    player.exoPlayer.release();
                    player.exoPlayer = null;
                }
            }
            // The MediaPlayer is reset and released on both branches, so a stale one never
            // survives a stop.
            MediaPlayer mediaPlayer = player.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                player.mediaPlayer.release();
                player.mediaPlayer = null;
            }
            player.renderer.setRunning(false);
            player.currentSource = null;
        }

        if (this.videoOutputActive) {
            this.videoOutputActive = false;
            detachVideoOutput();
            stopVideoRendering();
        }

        if (activityBridge != null) {
            activityBridge.reset();
        }

        if (activityBridge != null) {
            ScreenPanel primary = activityBridge.primaryPanel;
            if (primary != null) {
                primary.clear();
            }
            ScreenPanel secondary = activityBridge.secondaryPanel;
            if (secondary != null) {
                secondary.clear();
            }
        }

        // Cancelled tasks are flagged and dropped; a fresh loader or worker is needed for the next
        // song.
        if (this.loaderTask != null) {
            this.loaderTask.cancelled = true;
            this.loaderTask = null;
        }
        if (this.backgroundWorker != null) {
            this.backgroundWorker.cancel();
            this.backgroundWorker = null;
        }
    }

    /**
     * True only when the search field is both the active input and the artist input.
     */
    public final boolean isSingleInputMode() {
        EditText input = searchInput;
        return input != null && activeInput == input && artistInput == input;
    }

    public final void refreshRemoteState() {
        if (!isClosing()) {
            refreshStatusViews();
            if (this.remoteServer != null) {
                this.remoteServer.refreshState();
            }
        }
    }

    /**
     * True if at least one of the three panels exists and is visible.
     */
    public final boolean isAnyPanelVisible() {
        if (leftPanel == null || leftPanel.getVisibility() != View.VISIBLE) {
            if (middlePanel == null || middlePanel.getVisibility() != View.VISIBLE) {
                if (rightPanel == null || rightPanel.getVisibility() != View.VISIBLE) {
                    return false;
                }
            }
        }
        return true;
    }

    public final void updateThemeViews() {
        if (themeInput != null) {
            if (videoPlayer != null && videoPlayer.isRandomMode()) {
                VjTheme2 theme = this.videoPlayer.activeTheme;
                if (theme != null) {
                    themeInput.setText(getString(R.string.random) + ": " + theme.name);
                } else {
                    themeInput.setText(R.string.random);
                }
            } else {
                if (currentTheme != null) {
                    themeInput.setText(currentTheme.name);
                } else {
                    themeInput.setText(R.string.video_background_selection_hint);
                }
            }
        }
        // The switch is only set when it differs from the mode, which avoids a redundant change
        // event.
        if (randomThemeSwitch != null) {
            boolean randomMode = isRandomThemeMode();
            if (randomThemeSwitch.isChecked() != randomMode) {
                // keeps the change listener from reacting to this update
                suppressSwitchEvents = true;
                randomThemeSwitch.setChecked(randomMode);
                suppressSwitchEvents = false;
            }
        }
        updateThemeControls();
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Without a video player the saved preference decides, and when it is absent the mode counts
     * as random only if no theme is chosen.
     */
    public final boolean isRandomThemeMode() {
        if (videoPlayer != null) {
            return videoPlayer.isRandomMode();
        }
        boolean noTheme = currentTheme == null;
        return getSharedPreferences("smart_karaoke_player", 0).getBoolean("key_vj_random_mode", noTheme);
    }

    /**
     * Order of choice: saved random mode, the current theme if available, the saved theme id, the
     * default theme, and random play last.
     */
    public final void restoreVjTheme() {
        if (videoPlayer == null) {
            return;
        }
        if (getSharedPreferences("smart_karaoke_player", 0).getBoolean("key_vj_random_mode", false)) {
            videoPlayer.playRandom();
            updateThemeViews();
            return;
        }
        if (this.currentTheme != null && ThemeRepository.isAvailable(this.currentTheme)) {
            videoPlayer.playTheme(this.currentTheme.id);
            updateThemeViews();
            return;
        }
        String savedThemeId = AppUtils.getStringPref(this, "key_vj_theme_id");
        // The id "__random__" is not a theme, so it goes to the later fallbacks.
        if (!AppUtils.isNullOrEmpty(savedThemeId) && !"__random__".equals(savedThemeId)) {
            VjTheme2 saved = ThemeRepository.findById(savedThemeId);
            if (saved != null && ThemeRepository.isAvailable(saved)) {
                applyVjTheme(saved);
                return;
            }
        }
        VjTheme2 fallback = ThemeRepository.getDefault();
        if (fallback != null && ThemeRepository.isAvailable(fallback)) {
            applyVjTheme(fallback);
            return;
        }
        videoPlayer.playRandom();
        updateThemeViews();
    }

    /**
     * Checked before touching views so no late callback updates a finished activity.
     */
    public final boolean isClosing() {
        return destroyed || isFinishing() || isDestroyed();
    }

    /**
     * Pauses only in state 3 with a non-empty queue and no pending transition, switch or 1022
     * message. A second call while already in state 4 does nothing.
     */
    public final void pausePlayback() {
        if (!inputLocked) {
            if (!uiHandler.hasMessages(1022) && !transitionPending && !switchPending
                    && !((LinkedList) PlaylistManager.getInstance().queue).isEmpty()
                    && ElveRioPlayerApplication.playerState == 3) {
                if (this.loaderHelper != null) {
                    this.loaderHelper.pausePreload();
                }
                if (this.audioPlayer.isPlaying()) {
                    pauseStartedAt = System.currentTimeMillis();
                    uiHandler.removeMessages(1032);
                    uiHandler.removeMessages(1003);
                    // The queue and state are checked again because preload pausing may have
                    // changed them since the outer test.
                    if (!((LinkedList) PlaylistManager.getInstance().queue).isEmpty()
                            && ElveRioPlayerApplication.playerState == 3) {
                        // State 4 is what togglePlayback later reads as paused and resumes from.
                        ElveRioPlayerApplication.playerState = 4;
                        MediaPlaybackController player = this.audioPlayer;
                        if (!player.isLocalFile && !player.isSplitSource && !player.songListUnchanged) {
                            if (!AppUtils.isNullOrEmpty(player.filePath) && player.mediaPlayer != null && player.isPlaying()) {
                                MediaPlayer mediaPlayer = player.mediaPlayer;
                                if (mediaPlayer != null) {
                                    mediaPlayer.pause();
                                    // resumePosition is taken after pausing so it matches the
                                    // point where sound stopped.
                                    player.resumePosition = player.mediaPlayer.getCurrentPosition();
                                }
                            }
                        } else {
                            Player exo = player.exoPlayer;
                            if (exo != null) {
                                exo.setPlayWhenReady(false);
                                player.resumePosition = player.exoPlayer.getCurrentPosition();
                            }
                        }
                        remoteServer.setPlaying(false);
                        updatePlayPauseButton();
                        publishPlayState();
                    }
                    if (activityBridge != null) {
                        activityBridge.pauseShown = true;
                        // The pause note stays on the external screens for 30000 ms.
                        activityBridge.showNote(30000, activityBridge.getContext().getString(R.string.pause));
                        activityBridge.handler.removeMessages(1);
                    }
                    pauseMessageShown = true;
                    messageLabel.setText(getString(R.string.pause));
                    overlayView.setVisibility(View.VISIBLE);
                    // The 1005 auto-hide message is removed so the pause text stays up until
                    // restartPlayback clears it.
                    uiHandler.removeMessages(1005);
                    PlaybackNotifier.getInstance().onPaused();
                }
            }
        }
    }

    /**
     * Ignored while input is locked, during a transition, or with an empty queue. State 4 resumes,
     * state 5 starts, and any other state does nothing.
     */
    public final void togglePlayback() {
        if (!inputLocked && !uiHandler.hasMessages(1022) && !transitionPending && !switchPending
                && !((LinkedList) PlaylistManager.getInstance().queue).isEmpty()) {
            int state = ElveRioPlayerApplication.playerState;
            if (state == 4) {
                resumePlayback(false);
                return;
            }
            if (state == 5) {
                startPlayback();
            }
        }
    }

    /**
     * Clears pause notes, then does a full stop and start of the current song. While a 1022
     * message is pending, a second restart within 3 seconds is ignored.
     */
    public final void restartPlayback() {
        if (activityBridge != null && activityBridge.pauseShown) {
            activityBridge.pauseShown = false;
            ScreenPanel primary = activityBridge.primaryPanel;
            if (primary != null) {
                ScreenPanelViews views = primary.views;
                views.noteText.setText((String) null);
                View root = views.root;
                root.requestLayout();
                root.invalidate();
            }
            ScreenPanel secondary = activityBridge.secondaryPanel;
            if (secondary != null) {
                ScreenPanelViews views = secondary.views;
                views.noteText.setText((String) null);
                View root = views.root;
                root.requestLayout();
                root.invalidate();
            }
        }
        if (pauseMessageShown) {
            pauseMessageShown = false;
            overlayView.setVisibility(View.INVISIBLE);
        }
        uiHandler.removeMessages(1032);
        uiHandler.removeMessages(1043);
        if (!uiHandler.hasMessages(1022)) {
            transitionPending = false;
            switchPending = false;
            // Messages 1022 and 1024 both fire after 3000 ms; until 1022 runs, pause and toggle
            // requests are rejected.
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1022), 3000L);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000L);
            if (!((LinkedList) PlaylistManager.getInstance().queue).isEmpty() && activityBridge != null
                    && ElveRioPlayerApplication.getNowPlaying() != null) {
                activityBridge.showSong(ElveRioPlayerApplication.getNowPlaying());
            }
            // The stop must come first so the new start finds no old player, loader or worker
            // still running.
            stopPlayback();
            startPlayback();
        }
    }

    /**
     * Moves the item at index one step down; the last item and invalid indexes are ignored, and so
     * is a queue of fewer than two songs.
     */
    public final void moveQueueItemDown(int index) {
        if (((LinkedList) PlaylistManager.getInstance().queue).size() > 1 && index >= 0
                && index < ((LinkedList) PlaylistManager.getInstance().queue).size() - 1) {
            PlaylistManager.getInstance().moveItem(index + 1);
            onQueueChanged();
        }
    }

    public final void sendRemoteCommand(byte command) {
        if (this.remoteServer != null) {
            this.remoteServer.sendCommand(command);
        }
        publishPlayState();
    }

    /**
     * Only online or remote songs on the ExoPlayer path really seek. The position is recorded and
     * published anyway, and further seeks are blocked for 2000 ms by message 1041.
     */
    public final void seekPlayback(int position) {
        if (!this.uiHandler.hasMessages(1041)) {
            SongItem song = PlaylistManager.getInstance().getCurrentSong();
            if (song != null && (song.isOnline || song.isRemote)) {
                MediaPlaybackController player = this.audioPlayer;
                try {
                    if (player.songListUnchanged || player.isLocalFile || player.isSplitSource) {
                        Player exo = player.exoPlayer;
                        if (exo != null) {
                            int currentDur = player.cachedDuration;
                            // A duration of 0 or less is treated as unknown and read from
                            // ExoPlayer once, then cached.
                            if (currentDur <= 0) {
                                currentDur = (int) exo.getDuration();
                                player.cachedDuration = currentDur;
                            }
                            // A target outside 0 up to the duration is ignored, e.g. 200000 ms on
                            // a 180000 ms track.
                            if (position >= 0 && position < currentDur) {
                                ((BasePlayer) player.exoPlayer).seekTo(position);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.playPosition = position;
            publishPlayState();
            this.uiHandler.removeMessages(1041);
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1041), 2000L);
        }
    }

    public final void showConfirmDialog(int messageId) {
        DialogFactory.create(this, messageId, new DialogResultHandler(this, (byte) 1)).show();
    }

    public final void showStageLightControls(boolean enabled) {
        setVisibilitySafe(stageLightToggle, 0);
        setVisibilitySafe(stageLightHint, 8);
        setVisibilitySafe(stageLightLabel, 0);
        setVisibilitySafe(stageLightPanel, 0);
        setVisibilitySafe(stageLightModeA, 0);
        setVisibilitySafe(stageLightModeB, 0);
        setVisibilitySafe(stageLightModeC, 0);
        if (stageLightToggle != null) {
            stageLightToggle.setEnabled(true);
        }
        setEnabledWithAlpha(stageLightOnButton, enabled);
        setEnabledWithAlpha(stageLightOffButton, enabled);
        setEnabledWithAlpha(stageLightModeA, enabled);
        setEnabledWithAlpha(stageLightModeB, enabled);
        setEnabledWithAlpha(stageLightModeC, enabled);
        View card = findViewById(R.id.layoutStageLightCard);
        if (card != null && card.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) card.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.weight = 3.0F;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            card.setLayoutParams(layoutParams);
        }
    }

    /**
     * The 30-second auto-hide is armed only in audio mode 3; in every mode the controls are shown
     * again.
     */
    public final void restartAutoHide() {
        this.uiHandler.removeMessages(1037);
        if (this.audioMode == 3) {
            final ActivityActionTask autoHide = this.autoHideTask;
            uiHandler.removeCallbacks(autoHide);
            if (this.audioMode == 3) {
                uiHandler.postDelayed(autoHide, 30000L);
            }
        }
        showControls();
    }

    /**
     * With no current song the labels show the no-song text and the progress is not reset.
     */
    public final void showNowPlaying() {
        nowPlayingOverlay.setVisibility(View.INVISIBLE);
        SongItem current = PlaylistManager.getInstance().getCurrentSong();
        if (songTitleText != null && singerText != null) {
            String empty = "";
            if (current == null) {
                songTitleText.setText(R.string.no_now_playing);
                singerText.setText("");
            } else {
                String title = AppUtils.isNullOrEmpty(current.title) ? "" : current.title.toUpperCase();
                String singer = !AppUtils.isNullOrEmpty(current.singer) ? EvoHomeClient.formatSinger(current.singer) : empty;
                this.songTitleText.setText(title);
                singerText.setText(singer);
            }
        }
        loadThumbnail(thumbnailView, current);
        updateNowPlayingControls(current != null);
        if (current == null) {
            return;
        }
        updateProgress(progressSeekBar, progressTimeText, 0, 0, "00:00 | 00:00");
    }

    /**
     * Remote clients get the queue even with no current song; the song map is then null.
     */
    public final void onQueueChanged() {
        if (this.remoteServer != null) {
            this.remoteServer.notifyQueueChanged();
        }
        refreshQueueViews();
        if (this.hubClient != null) {
            SongItem current = PlaylistManager.getInstance().getCurrentSong();
            Map map = current != null
                    ? MsgEnvelope.songMap(current.songId, current.title, current.singer, current.filePath, current.source)
                    : null;
            ArrayList queue = PlaylistManager.getInstance().getQueueSnapshot();
            this.hubClient.publishEvent(MsgEnvelope.queueChanged(this.hubClient.getSid(), map,
                    ElveRioPlayerApplication.playerState == 3,
                    ElveRioPlayerApplication.playMode, playPosition, playDuration, queue));
        }
    }

    @Override
    public final void onPlayerReady() {
        SongItem current = PlaylistManager.getInstance().getCurrentSong();
        if (activityBridge != null) {
            activityBridge.stopLoading();
        }
        loadingProgress.setVisibility(View.INVISIBLE);
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1027, 0, 0), 100L);
        // The follow-up message 52 is sent for online songs, or for remote songs only when stream
        // seeking is enabled.
        if (current != null && (current.isOnline || current.isRemote && ElveRioPlayerApplication.streamSeekEnabled)) {
            uiHandler.obtainMessage(52).sendToTarget();
        }
        uiHandler.removeMessages(1037);
        // For remote songs position and duration are published right away so remote views can show
        // progress.
        if (current != null && current.isRemote) {
            playPosition = audioPlayer.getPosition();
            playDuration = audioPlayer.getDuration();
            publishPlayState();
        }
    }
}
