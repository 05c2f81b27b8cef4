package com.elverio.playerpro;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ConnectionStateListener;
import unnamed.DiagnosticsReporter;
import unnamed.DialogHelper;
import unnamed.DispatchingClickListener;
import unnamed.EmbeddedPlayer;
import unnamed.EmbeddedPlayerImpl;
import unnamed.KaraokeVideoPlayer;
import unnamed.LoadTask;
import unnamed.MessageDialog;
import unnamed.PanelController;
import unnamed.PendingRequest;
import unnamed.PlaybackListener;
import unnamed.PlaybackTracker;
import unnamed.PlayerHud;
import unnamed.PlayerOptions;
import unnamed.PlayerOptionsFactory;
import unnamed.PlaylistManager;
import unnamed.PlaylistPortraitAdapter;
import unnamed.PortraitActivityTask;
import unnamed.RemoteControlServer;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.SessionTimer;
import unnamed.SongItem;
import unnamed.SongListAdapter;
import unnamed.StringBuilders;
import unnamed.TouchScreenRunnable;
import unnamed.UiHelpers;
import unnamed.ViewHelper;
import unnamed.VjController;
import unnamed.YouTubeReadyCallback;

public class TouchScreenV2PortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, ResultCallback2, PlayerHubListener, ActivityCallback, ConnectionStateListener {
    public PlaybackTracker playbackTracker;
    public TextView selectedTitleLabel;
    public boolean isYouTubeMode;
    public ImageButton closeButton;
    public PlayerHubClient hubClient;
    public String youTubeVideoId;
    public int hubKey;
    public int hubTempo;
    public View pauseOverlay;
    public AppCompatTextView pauseLabel;
    public ProgressBar loadingBar;
    public AudioManager audioManager;
    public View headerView;
    public RemoteControlServer remoteServer;
    public View footerView;
    public EditText etSearchUrl;
    public EditText activeInputEdit;
    public boolean hasQueuedSongs;
    public PlaylistPortraitAdapter queueAdapter;
    public SwitchButton randomModeSwitch;
    public View playButton;
    public long lastActionTime;
    public ImageView playButtonIcon;
    public View controlsPanel;
    public String volumeLabel;
    public TextView playButtonLabel;
    public boolean pausedByUser;
    public boolean awaitingPlayback;
    public ImageButton searchButton;
    public View searchPanel;
    public boolean isBlocked;
    public ImageButton clearButton;
    public TextView statusLabel;
    public int nextSongId;
    public int retryCount;
    public GridView songGrid;
    public Button confirmButton;
    public ListView queueList;
    public SongListAdapter songListAdapter;
    public PlaylistPortraitAdapter songAdapter;
    public DialogHelper dialogHelper;
    public boolean isSearching;
    public PanelController panelController;
    public boolean isBusy;
    public boolean isEditing;
    public EditText passwordInput;
    public Button editButton;
    public LoadTask loadTask;
    public PendingRequest pendingRequest;
    public Button deleteButton;
    public boolean isStopped;
    public boolean isResumePending;
    public AppCompatTextView nowPlayingLabel;
    public boolean isAutoPlay;
    public int screenMode;
    public boolean autoPlayPending;
    public byte volumeStep;
    public View topBar;
    public boolean isMuted;
    public boolean showBannerOnStart;
    public VjController vjController;
    public View bottomBar;
    public boolean ignoreSwitchEvents;
    public KaraokeVideoPlayer playerController;
    public PlayerHud mainView;
    public SessionTimer sessionTimer;
    public Button priorityButton;
    public YouTubePlayerView youTubePlayerView;
    public Button cancelButton;
    public EmbeddedPlayer embeddedPlayer;
    public int embedState = 2;
    public final PortraitActivityTask idleTask = new PortraitActivityTask(this, (byte) 0);
    public final ActivityMessageHandler messageHandler = new ActivityMessageHandler(this, (byte) 10);

    /**
     * Handles a playback failure: cancels every pending playback message, marks the player state
     * as -1, reports the error, shows a message chosen by the error code, then restores the saved
     * volume and resets the session.
     */
    @Override
    public final void playbackStateChanged(int code, String message) {
        PlaybackTracker tracker = playbackTracker;
        if (tracker != null) {
            tracker.stop();
        }
        Handler handler = this.messageHandler;
        handler.removeMessages(1032);
        handler.removeMessages(1045);
        handler.removeMessages(1043);
        // The state is set to -1 before the remaining handler messages are cleared so no message
        // still queued sees the old playing state.
        ElveRioPlayerApplication.playerState = -1;
        handler.removeMessages(52);
        handler.removeMessages(1022);
        handler.removeMessages(1023);
        handler.removeMessages(1024);
        SongItem current = PlaylistManager.getInstance().getCurrent();
        String currentTrackName;
        if (current != null) {
            currentTrackName = current.title;
        } else {
            currentTrackName = null;
        }
        // Tracks without a title, or no current track at all, are shown with an empty name so the
        // message text never contains null.
        if (currentTrackName == null) {
            currentTrackName = "";
        }
        DiagnosticsReporter.flush();
        DiagnosticsReporter.logPlayError(code, current, message);
        switch (code) {
            case 404:
                setStatusText(ElveRioPlayerApplication.appContext.getString(R.string.play_download_exception));
                break;
            case 10001:
                setStatusText(ElveRioPlayerApplication.appContext.getString(R.string.play_smb_format_exception));
                break;
            case 10003:
                // Password and song errors clear the queued flag so the next song is not started
                // on its own after this failure.
                hasQueuedSongs = false;
                setStatusText(ElveRioPlayerApplication.appContext.getString(R.string.invalid_password));
                break;
            case 10004:
                hasQueuedSongs = false;
                setStatusText(ElveRioPlayerApplication.appContext.getString(R.string.play_song_error));
                break;
            case 10005:
                InnerTube.getInstance().onPlayError();
                setStatusText(UiHelpers.formatMessage(ElveRioPlayerApplication.appContext, R.string.play_youtube_error, new StringBuilder(), " ", currentTrackName));
                break;
            case 10006:
                setStatusText(UiHelpers.formatMessage(ElveRioPlayerApplication.appContext, R.string.play_soundcloud_error, new StringBuilder(), " ", currentTrackName));
                break;
            case 10007:
                setStatusText(UiHelpers.formatMessage(ElveRioPlayerApplication.appContext, R.string.play_mixcloud_error, new StringBuilder(), " ", currentTrackName));
                break;
            case 10008:
                setStatusText(UiHelpers.formatMessage(ElveRioPlayerApplication.appContext, R.string.play_online_error, new StringBuilder(), " ", currentTrackName));
                break;
            case 10009:
                setStatusText(UiHelpers.formatMessage(ElveRioPlayerApplication.appContext, R.string.play_music_pro_error, new StringBuilder(), " ", currentTrackName));
                break;
            case 10010:
                InnerTube.getInstance().onPlayError();
                setStatusText(getString(R.string.play_youtube_error) + " " + currentTrackName);
                break;
            case 10015:
                setStatusText(UiHelpers.formatMessage(ElveRioPlayerApplication.appContext, R.string.play_youtube_error, new StringBuilder(), " ", currentTrackName));
                break;
            default:
                setStatusText(ElveRioPlayerApplication.appContext.getString(R.string.play_generice_exception));
                break;
        }
        LoadTask task = this.loadTask;
        if (task != null) {
            task.cancel();
            this.loadTask = null;
        }
        PlayerHud hud = this.mainView;
        if (hud != null) {
            hud.hideStatus();
        }
        handler.removeMessages(1003);
        PlayerHud hud1 = this.mainView;
        if (hud1 != null) {
            hud1.hideLoading();
        }
        this.loadingBar.setVisibility(4);
        this.isStopped = true;
        // A failure while a resume was pending also drops the queued flag, so the failed song is
        // not retried on resume.
        if (this.isResumePending) {
            hasQueuedSongs = false;
        }
        this.isResumePending = false;
        this.isMuted = false;
        handler.removeMessages(1027);
        // Undoes the load mute from prepareForNewSong by restoring the last saved volume on the
        // music stream.
        this.audioManager.setStreamVolume(3, ElveRioPlayerApplication.volume, 0);
        resetSessionAndUi();
    }

    public final void sendRemoteCommand(byte command) {
        RemoteControlServer server = remoteServer;
        if (server != null) {
            server.sendCommand(command);
        }
        publishPlayState();
    }

    /**
     * Stops and clears everything tied to the previous song before a new one loads; it leaves the
     * player in state 5 and the stream muted until playback restores the volume.
     */
    public final void prepareForNewSong() {
        PlaybackTracker tracker = playbackTracker;
        if (tracker != null) {
            tracker.stop();
        }
        SessionTimer timer = this.sessionTimer;
        if (timer != null) {
            timer.stop();
        }
        Handler handler = messageHandler;
        handler.removeMessages(1032);
        handler.removeMessages(1045);
        isYouTubeMode = false;
        awaitingPlayback = false;
        youTubeVideoId = null;
        embedState = 2;
        EmbeddedPlayer player = this.embeddedPlayer;
        if (player != null) {
            ((EmbeddedPlayerImpl) player).pause();
        }
        YouTubePlayerView playerView = this.youTubePlayerView;
        if (playerView != null) {
            playerView.h();
            this.youTubePlayerView.setVisibility(4);
        }
        handler.removeMessages(52);
        handler.removeMessages(1003);
        isStopped = true;
        ElveRioPlayerApplication.playerState = 5;
        PlayerHud hud = this.mainView;
        if (hud != null) {
            hud.hideLoading();
        }
        loadingBar.setVisibility(4);
        // The current level is only saved when above 0, so a stream that is already muted does not
        // overwrite the volume to restore.
        int streamVolume = audioManager.getStreamVolume(3);
        if (streamVolume > 0) {
            ElveRioPlayerApplication.volume = streamVolume;
        }
        // Mute the stream while the next song loads; the saved volume is restored later.
        audioManager.setStreamVolume(3, 0, 0);
        isMuted = true;
        playerController.stopPlayback();
        if (showBannerOnStart) {
            showBannerOnStart = false;
            PlayerHud bannerHud = this.mainView;
            if (bannerHud != null) {
                bannerHud.showBanner(ElveRioPlayerApplication.getBanner());
            }
            refreshBanner();
        }
        PlayerHud statusHud = this.mainView;
        if (statusHud != null) {
            statusHud.hideStatus();
        }
        PlayerHud tickerHud = this.mainView;
        if (tickerHud != null) {
            ViewHelper.stopTicker(tickerHud.tickerView, tickerHud.tickerText);
        }
        // Marking the pending request cancelled stops a late result from acting on the song that
        // was just replaced.
        PendingRequest request = pendingRequest;
        if (request != null) {
            request.cancelled = true;
            pendingRequest = null;
        }
        LoadTask task = this.loadTask;
        if (task != null) {
            task.cancel();
            this.loadTask = null;
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Any key press counts as user activity; in screen mode 3 it also restarts the 30 second
        // idle task.
        if (event.getAction() == 0) {
            if (screenMode == 3) {
                Handler handler = messageHandler;
                PortraitActivityTask task = idleTask;
                handler.removeCallbacks(task);
                // The mode is checked again after removing the task so the task is only re-posted
                // while still in mode 3.
                if (screenMode == 3) {
                    handler.postDelayed(task, 30000L);
                }
            }
            onUserActivity();
        }
        // Only a key-down of these two key codes opens settings and consumes the event; every
        // other event goes to the default dispatch.
        if (keyCode != 135 && keyCode != 176 || event.getAction() != 0) {
            return super.dispatchKeyEvent(event);
        }
        openSettings();
        return true;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial touch-down resets the idle timer, so a drag does not re-post the task
        // on every move.
        if (event != null && event.getActionMasked() == 0) {
            if (screenMode == 3) {
                Handler handler = messageHandler;
                PortraitActivityTask task = idleTask;
                handler.removeCallbacks(task);
                if (screenMode == 3) {
                    handler.postDelayed(task, 30000L);
                }
            }
            onUserActivity();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onYouTubePlayerViewReady(YouTubePlayerView playerView) {
        // A ready callback for a view already in use is ignored, so the player is not released and
        // set up twice for the same view.
        if (ElveRioPlayerApplication.youTubeEnabled && playerView != null && !isFinishingOrDestroyed()
                && this.youTubePlayerView != playerView) {
            releaseYouTubePlayer(true);
            this.youTubePlayerView = playerView;
            PlayerOptions options = PlayerOptionsFactory.create(playerView);
            playerView.c(new YouTubeReadyCallback(this, playerView, (byte) 2), options);
        }
    }

    /**
     * Any dialog already open is dismissed first so only one dialog is kept in the helper at a
     * time.
     */
    public final void showExpiryDialog(int expiry) {
        DialogHelper helper = this.dialogHelper;
        TouchScreenRunnable exitAction = new TouchScreenRunnable(this, (byte) 3);
        Dialog previous = (MessageDialog) helper.dialog;
        if (previous != null) {
            previous.dismiss();
            helper.dialog = null;
        }
        MessageDialog dialog = new MessageDialog(helper, false);
        helper.dialog = dialog;
        Context activity = (TouchScreenV2PortraitActivity) helper.activity;
        dialog.setTitleText(activity.getString(R.string.app_name));
        View messageView = dialog.createTextView(22,
                activity.getString(R.string.app_expire) + ": " + AppUtils.formatExpiry(expiry) + ". "
                + activity.getString(R.string.contact));
        messageView.setTag("expiry-message");
        LinearLayout.LayoutParams params = dialog.createLayoutParams(-2, 12, 20);
        dialog.contentLayout.addView(messageView, params);
        View exitButton = dialog.addButton(activity.getString(R.string.exit), true);
        exitButton.setTag("exit");
        exitButton.setOnClickListener(new DispatchingClickListener(dialog, exitAction, (byte) 5));
        dialog.show();
        exitButton.requestFocus();
    }

    public final void syncResumeState() {
        if (!isFinishingOrDestroyed()) {
            updatePlayState();
            RemoteControlServer server = remoteServer;
            if (server != null) {
                server.notifyResumed();
            }
        }
    }

    /**
     * Also drops any pending message 1037 before restarting the idle task.
     */
    public final void resetIdleTimer() {
        Handler handler = messageHandler;
        handler.removeMessages(1037);
        if (screenMode == 3) {
            PortraitActivityTask task = idleTask;
            handler.removeCallbacks(task);
            if (screenMode == 3) {
                handler.postDelayed(task, 30000L);
            }
        }
        onUserActivity();
    }

    public final void refreshControls() {
        updateVjViews();
        if (randomModeSwitch != null) {
            boolean defaultRandom = vjController == null;
            String[] keys = AppUtils.PREF_KEYS;
            boolean randomMode = getSharedPreferences("smart_karaoke_player", 0).getBoolean("key_vj_random_mode", defaultRandom);
            SwitchButton button = randomModeSwitch;
            // The switch is only touched when its state differs from the stored preference; the
            // stored default is on when there is no VJ controller.
            if (button.M != randomMode) {
                // Suppress the switch listener while the state is set from preferences.
                ignoreSwitchEvents = true;
                button.setChecked(randomMode);
                ignoreSwitchEvents = false;
            }
        }
        if (playButton != null && playButtonIcon != null) {
            TextView label = this.playButtonLabel;
            if (label != null) {
                label.setText(R.string.btn_play_text);
                playButtonIcon.setImageDrawable(getDrawable(R.drawable.ic_play_100));
            }
        }
        BaseAdapter adapter = queueAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onVolumeDown() {
        // While the stream is muted for loading, volume keys are ignored so the saved volume that
        // will be restored is not changed.
        if (!isMuted) {
            // The live stream volume is read back first so changes made with hardware keys or by
            // the system are not overwritten; at 0 nothing is lowered but the level is still
            // shown.
            if ((ElveRioPlayerApplication.volume = audioManager.getStreamVolume(3)) > 0) {
                int level;
                if (ElveRioPlayerApplication.maxVolume == 75
                        && ElveRioPlayerApplication.volume == ElveRioPlayerApplication.maxVolume) {
                    // At maximum 75 one step down lands on 72 instead of 75 minus the step, so a
                    // maximum that is not a multiple of the step still reaches the step grid.
                    level = 72;
                    ElveRioPlayerApplication.volume = 72;
                } else {
                    level = ElveRioPlayerApplication.volume - volumeStep;
                    ElveRioPlayerApplication.volume = level;
                }
                // Clamp before rounding so a step larger than the current level ends at 0 rather
                // than a negative stream volume.
                if (level < 0) {
                    ElveRioPlayerApplication.volume = 0;
                    level = 0;
                }
                // Snap the volume down to a multiple of the step.
                int rounded = ElveRioPlayerApplication.volume = (int) Math.floor((double) level / volumeStep) * volumeStep;
                audioManager.setStreamVolume(3, rounded, 0);
                Context context = ElveRioPlayerApplication.appContext;
                AppUtils.putInt(ElveRioPlayerApplication.volume, context, "key_volume");
            }
            PlayerHud hud = this.mainView;
            int full = 100;
            if (hud != null) {
                // With a maximum of 75 the shown number is rescaled for display, and the maximum
                // itself is always shown as 100.
                if (ElveRioPlayerApplication.maxVolume == 75) {
                    int current = ElveRioPlayerApplication.volume;
                    int scaled = UiHelpers.scaleVolume(current, volumeStep, 2, current);
                    int shown = current == ElveRioPlayerApplication.maxVolume ? 100 : scaled;
                    hud.showMessage(volumeLabel + " " + shown);
                } else {
                    hud.showMessage(volumeLabel + " " + ElveRioPlayerApplication.volume);
                }
            }
            if (ElveRioPlayerApplication.maxVolume == 75) {
                int current = ElveRioPlayerApplication.volume;
                int scaled = UiHelpers.scaleVolume(current, volumeStep, 2, current);
                int shown = current != ElveRioPlayerApplication.maxVolume ? scaled : full;
                showToast(volumeLabel + " " + shown);
                return;
            }
            showToast(volumeLabel + " " + ElveRioPlayerApplication.volume);
        }
    }

    /**
     * Notifies the remote server, refreshes the lists, and, when a hub client exists, publishes
     * the current song or null plus the whole queue.
     */
    public final void onQueueChanged() {
        RemoteControlServer server = remoteServer;
        if (server != null) {
            server.notifyQueueChanged();
        }
        refreshQueueViews();
        if (hubClient != null) {
            SongItem current = PlaylistManager.getInstance().getCurrent();
            Map map = current != null
                    ? MsgEnvelope.songMap(current.id, current.title, current.artist, current.path, current.source)
                    : null;
            ArrayList list = PlaylistManager.getInstance().getQueueSnapshot();
            PlayerHubClient client = hubClient;
            client.publishEvent(MsgEnvelope.queueChanged(client.getSid(), map, ElveRioPlayerApplication.playerState == 3,
                    ElveRioPlayerApplication.nonstopMode, hubKey, hubTempo, list));
        }
    }

    /**
     * Only pauses when nothing is loading or blocked, the queue is not empty, the player is in
     * state 3 and no start message is pending.
     */
    public final void pauseCurrentSong() {
        if (!isBusy) {
            Handler handler = messageHandler;
            if (!handler.hasMessages(1022) && !awaitingPlayback && !isBlocked
                    && !((LinkedList) PlaylistManager.getInstance().queue).isEmpty()
                    && ElveRioPlayerApplication.playerState == 3) {
                SessionTimer timer = this.sessionTimer;
                if (timer != null) {
                    timer.pause();
                }
                // For local playback, a controller that is not actually playing makes this return
                // before any state changes.
                if (!isYouTubeMode && !playerController.isPlaying()) {
                    return;
                }
                PlaybackTracker tracker = playbackTracker;
                if (tracker != null) {
                    tracker.pause();
                }
                lastActionTime = System.currentTimeMillis();
                handler.removeMessages(1032);
                handler.removeMessages(1045);
                handler.removeMessages(1003);
                // The queue and state are checked again before changing state 3 to 4, since the
                // tracker and timer calls above run first.
                if (!((LinkedList) PlaylistManager.getInstance().queue).isEmpty()
                        && ElveRioPlayerApplication.playerState == 3) {
                    ElveRioPlayerApplication.playerState = 4;
                    if (isYouTubeMode) {
                        EmbeddedPlayer player = this.embeddedPlayer;
                        if (player != null) {
                            ((EmbeddedPlayerImpl) player).pause();
                        }
                    } else {
                        playerController.pausePlayback(false);
                    }
                    remoteServer.setPlaying(false);
                    updatePlayButtons();
                    publishPlayState();
                }
                PlayerHud hud = this.mainView;
                if (hud != null) {
                    hud.showPaused();
                }
                pausedByUser = true;
                pauseLabel.setText(getString(R.string.pause));
                pauseOverlay.setVisibility(0);
                handler.removeMessages(1005);
                RoomControl.getInstance().notifyPaused();
            }
        }
    }

    public final boolean addLocalSong(int songId, boolean priority) {
        // Local songs are looked up by their catalog id, and the id is kept as the song id, unlike
        // addSong which assigns a new one.
        Handler handler = messageHandler;
        JNI.getInstance().ff74(songId);
        String title = JNI.getInstance().ff69(songId);
        String artist = JNI.getInstance().ff70(songId);
        SongItem song = new SongItem();
        song.id = songId;
        song.title = title;
        song.artist = artist;
        if (!AppUtils.isEmpty(artist) && !artist.equals("-")) {
            title = UiHelpers.join(title, " - ", artist);
        }
        // Only a match above index 0 rejects the song; a match at index 0, the song now playing,
        // does not block adding it again.
        if (findMatchingIndex(song) > 0) {
            return false;
        }
        retryCount = 0;
        handler.removeMessages(1022);
        handler.removeMessages(1023);
        handler.removeMessages(1024);
        if (priority && !ElveRioPlayerApplication.disablePriority) {
            PlaylistManager.getInstance().addFirst(song);
            StringBuilder builder = new StringBuilder();
            setStatusText(UiHelpers.formatNotice(ElveRioPlayerApplication.appContext, R.string.priority, builder, " ", title));
        } else {
            PlaylistManager.getInstance().add(song);
            boolean licensed = ElveRioPlayerApplication.isLicensed;
            StringBuilder builder = new StringBuilder();
            setStatusText(UiHelpers.formatNotice(ElveRioPlayerApplication.appContext, R.string.resgister, builder, " ", title));
        }
        // The first queued song starts right away.
        if (((LinkedList) PlaylistManager.getInstance().queue).size() == 1) {
            handler.removeMessages(1018);
            handler.removeMessages(2003);
            if (mainView != null && ElveRioPlayerApplication.getBanner() != null) {
                mainView.showBanner(ElveRioPlayerApplication.getBanner());
            }
            handler.sendMessageDelayed(handler.obtainMessage(1022), 3000L);
            handler.sendMessageDelayed(handler.obtainMessage(1024), 3000L);
            if (isAutoPlay) {
                autoPlayPending = false;
            }
            isResumePending = false;
            prepareForNewSong();
            playSong(song);
            RoomControl.getInstance().notifyNowPlaying(title);
        } else if (isResumePending) {
            if (isAutoPlay) {
                autoPlayPending = false;
            }
            isResumePending = false;
            resetSessionAndUi();
        }
        onQueueChanged();
        return true;
    }

    /**
     * State 4 resumes the paused song and state 5 starts the current one; any other state does
     * nothing.
     */
    public final void resumeOrStart() {
        if (!isBusy && !messageHandler.hasMessages(1022) && !awaitingPlayback && !isBlocked
                && !((LinkedList) PlaylistManager.getInstance().queue).isEmpty()) {
            int state = ElveRioPlayerApplication.playerState;
            if (state == 4) {
                resumePlayback(false);
                return;
            }
            if (state == 5) {
                startCurrentSong();
            }
        }
    }

    public final boolean addSong(SongItem song, boolean priority) {
        Handler handler = messageHandler;
        if (findMatchingIndex(song) > 0) {
            return false;
        }
        retryCount = 0;
        handler.removeMessages(1022);
        handler.removeMessages(1023);
        handler.removeMessages(1024);
        // Non-local songs get ids from a running counter, assigned after the duplicate check so a
        // rejected song does not use up an id.
        song.id = nextSongId++;
        String title = song.title;
        if (!AppUtils.isEmpty(song.artist) && !song.artist.equals("-")) {
            title = StringBuilders.of(title, " - ").append(song.artist).toString();
        }
        if (priority && !ElveRioPlayerApplication.disablePriority) {
            PlaylistManager.getInstance().addFirst(song);
            StringBuilder builder = new StringBuilder();
            setStatusText(UiHelpers.formatNotice(ElveRioPlayerApplication.appContext, R.string.priority, builder, " ", title));
        } else {
            PlaylistManager.getInstance().add(song);
            boolean licensed = ElveRioPlayerApplication.isLicensed;
            StringBuilder builder = new StringBuilder();
            setStatusText(UiHelpers.formatNotice(ElveRioPlayerApplication.appContext, R.string.resgister, builder, " ", title));
        }
        // The first queued song starts right away.
        if (((LinkedList) PlaylistManager.getInstance().queue).size() == 1) {
            handler.removeMessages(1018);
            handler.removeMessages(2003);
            if (mainView != null && ElveRioPlayerApplication.getBanner() != null) {
                mainView.showBanner(ElveRioPlayerApplication.getBanner());
            }
            handler.sendMessageDelayed(handler.obtainMessage(1022), 3000L);
            handler.sendMessageDelayed(handler.obtainMessage(1024), 3000L);
            if (isAutoPlay) {
                autoPlayPending = false;
            }
            isResumePending = false;
            prepareForNewSong();
            playSong(song);
            if (song.isNonstop) {
                RoomControl.getInstance().notifyNowPlaying("nonstop");
            } else {
                RoomControl.getInstance().notifyNowPlaying(title);
            }
        } else if (isResumePending) {
            if (isAutoPlay) {
                autoPlayPending = false;
            }
            isResumePending = false;
            resetSessionAndUi();
        }
        onQueueChanged();
        return true;
    }

    /**
     * Position counts from the first song after the one playing, so position p moves queue item p
     * + 1; the last item cannot be promoted.
     */
    public final void promoteQueued(int position) {
        if (((LinkedList) PlaylistManager.getInstance().queue).size() > 1 && position >= 0
                && position < ((LinkedList) PlaylistManager.getInstance().queue).size() - 1) {
            PlaylistManager.getInstance().promote(position + 1);
            onQueueChanged();
        }
    }
}
