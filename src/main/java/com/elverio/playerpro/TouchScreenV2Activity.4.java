package com.elverio.playerpro;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.util.LinkedList;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.AppUtils;
import unnamed.AutoPlayController;
import unnamed.BaseActivity;
import unnamed.DiagnosticsReporter;
import unnamed.FileStreamServer;
import unnamed.HttpServerThread;
import unnamed.KaraokeVideoPlayer;
import unnamed.NasConnectionState;
import unnamed.PlaybackListener;
import unnamed.PlayerController;
import unnamed.PlayerHud;
import unnamed.PlayerModel;
import unnamed.PlaylistManager;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.SongItem;
import unnamed.SongListAdapter2;
import unnamed.SoundCloudCatalog;
import unnamed.StringUtils;
import unnamed.UiHelpers;

/**
 * Karaoke playback screen for touch devices: drives local, network and online playback, the song
 * queue, volume keys and search input through one message handler.
 */
public class TouchScreenV2Activity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, PlaybackListener, SurfaceHolder.Callback, ResultCallback2, PlayerHubListener, ActivityCallback {

    public AudioManager audioManager;
    public View backgroundView;
    public boolean isInitialized;
    public boolean notifyNative;
    public boolean isRemoteMode;
    public AutoPlayController currentTask;
    public String lastSongPath;
    public String currentQuery;
    public KaraokeVideoPlayer playerController;
    public boolean mediaPlaying;
    public boolean errorShown;
    public boolean isFinishing;

    public FileStreamServer downloadTask;
    public PlayerController mediaController;
    public SurfaceView surfaceView;
    public View keyboardView;
    public byte volumeStep;
    public String volumeLabel;
    public boolean surfaceCallbackAdded;
    public HttpServerThread playbackController;
    public YouTubePlayerView youTubePlayerView;
    public SongListAdapter2 songListAdapter;
    public ListView historyList;
    public ThumbnailView thumbnailView;
    public AppCompatTextView titleText;
    public TextView statusText;
    public ProgressBar progressBar;
    public ImageButton fullscreenButton;
    public long lastSongStartTime;
    public GridView youTubeGrid;
    public Surface videoSurface;
    public EditText searchInput;
    public EditText soundCloudSearchInput;
    public EditText youTubeSearchInput;

    public byte currentTab;
    public boolean inputActive;
    public boolean hotspotActive;
    public boolean isForeground;
    public PlayerHubClient playerHubClient;

    public PlayerHud modeListener;

    public View contentView2;
    public View controlsView;
    public SeekBar seekBar;
    public boolean isControlsVisible;
    public Button pauseButton;
    public Button backButton;
    public Button stopButton;
    public Button actionButton2;

    public boolean skipNext;
    public ExoPlayer exoPlayer;
    public Button nextButton;
    public Button replayButton;
    public Button maxVolumeButton;
    public Button volumeUpButton;
    public int idleSeconds;
    public Button firstButton;
    public boolean autoAdvance;
    public Button cancelButton;
    public SwitchButton switchButton;
    public int playbackState;

    public boolean busy;
    public ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 8);

    @Override
    public final void onPlayError2(int errorCode, String errorDetail) {
        if (currentTask != null) {
            currentTask.stop();
        }
        uiHandler.removeMessages(1032);
        uiHandler.removeMessages(1045);
        uiHandler.removeMessages(1043);
        // Marks playback as failed before any message is shown, so handlers that read
        // playbackStatus see the error state.
        ElveRioPlayerApplication.playbackStatus = -1;

        uiHandler.removeMessages(52);
        uiHandler.removeMessages(1022);
        uiHandler.removeMessages(1023);
        uiHandler.removeMessages(1024);
        SongItem currentSong = PlaylistManager.getInstance().getCurrent();
        // Title falls back to empty both when there is no current song and when its title is null,
        // so the toasts never print "null".
        String songTitle = "";
        if (currentSong != null) {
            songTitle = currentSong.title;
        }
        if (songTitle == null) {
            songTitle = "";
        }
        DiagnosticsReporter.ensureInitialized();
        DiagnosticsReporter.reportPlaybackError(errorCode, currentSong, errorDetail);
        switch (errorCode) {
            case 404:
                showToast(ElveRioPlayerApplication.appContext.getString(R.string.play_download_exception));
                break;
            case 10001:
                showToast(ElveRioPlayerApplication.appContext.getString(R.string.play_smb_format_exception));
                break;
            case 10003:
                // Codes 10003 and 10004 clear notifyNative, which later stops playNextOrScan from
                // auto-playing from the native library.
                notifyNative = false;
                showToast(ElveRioPlayerApplication.appContext.getString(R.string.invalid_password));
                break;
            case 10004:
                notifyNative = false;
                showToast(ElveRioPlayerApplication.appContext.getString(R.string.play_song_error));
                break;
            case 10005:
                // Both 10005 and 10010 tell InnerTube about the failure; 10015 shows the same text
                // without doing so.
                InnerTube.getInstance().onPlayError();
                showToast(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_youtube_error, new StringBuilder(), " ", songTitle));
                break;
            case 10006:
                showToast(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_soundcloud_error, new StringBuilder(), " ", songTitle));
                break;
            case 10007:
                showToast(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_mixcloud_error, new StringBuilder(), " ", songTitle));
                break;
            case 10008:
                showToast(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_online_error, new StringBuilder(), " ", songTitle));
                break;
            case 10010:
                InnerTube.getInstance().onPlayError();
                showToast(getString(R.string.play_youtube_error) + " " + songTitle);
                break;
            case 10015:
                showToast(UiHelpers.appendResource(ElveRioPlayerApplication.appContext, R.string.play_youtube_error, new StringBuilder(), " ", songTitle));
                break;
            default:
                showToast(ElveRioPlayerApplication.appContext.getString(R.string.play_generice_exception));
                break;
        }

        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
        if (modeListener != null) {
            modeListener.hideLoading();
        }
        uiHandler.removeMessages(1003);
        if (modeListener != null) {
            modeListener.hideSongInfo();
        }
        progressBar.setVisibility(View.INVISIBLE);
        errorShown = true;
        // If an auto-played song failed, auto-play from the native library is turned off so a
        // failing pick does not loop.
        if (isFinishing) {
            notifyNative = false;
        }
        isFinishing = false;
        isInitialized = false;
        uiHandler.removeMessages(1027);
        // Restores the saved music volume in case playback had changed it.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.currentVolume, 0);
        onSongStopped();
    }

    /**
     * Drops the finished song and plays the next queued one; when the queue is empty, picks the
     * idle action: startup media once, a secondary catalog item once, a native-library song, or
     * the idle "select a song" screen.
     */
    public final void playNextOrScan() {
        PlaylistManager.getInstance().removeCurrent();
        if (!((LinkedList) PlaylistManager.getInstance().queue).isEmpty()) {
            playItem(PlaylistManager.getInstance().getNext());
            refreshQueueList();
            return;
        }
        RoomControl.getInstance().notifyIdle();
        if (ElveRioPlayerApplication.useElveRioStorage || ElveRioPlayerApplication.useExternalKaraokeStorage) {
            // Startup media is shown at most once per run because startupMediaShown is set before
            // message 1018 is scheduled.
            if (ElveRioPlayerApplication.startupMediaEnabled && !ElveRioPlayerApplication.startupMediaShown && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.startupMediaPath)) {
                ElveRioPlayerApplication.startupMediaShown = true;
                playbackController.reset();
                updateControlsState();
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoPlayDelayMs);
                refreshQueueList();
                return;
            }
            // idleSeconds caps the secondary-catalog fallback to one use until it is reset
            // elsewhere.
            if (ElveRioPlayerApplication.autoPlayMode < 1 && SoundCloudCatalog.getSecondary().items.size() > 0 && idleSeconds < 1) {
                // With internal or external storage, the count only rises when native songs exist,
                // so the catalog fallback may be offered again otherwise.
                if (JNI.getInstance().ff82() > 0 && notifyNative) {
                    idleSeconds++;
                }
                playbackController.reset();
                updateControlsState();
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoPlayDelayMs);
                refreshQueueList();
                return;
            }
            if (ElveRioPlayerApplication.autoPlayMode < 2 && JNI.getInstance().ff82() > 0 && notifyNative) {
                // Message 1023 is cleared only on entering auto-play, not when an auto-play chain
                // is already running.
                if (!isFinishing) {
                    uiHandler.removeMessages(1023);
                }
                isFinishing = true;
                PlaylistManager.getInstance().clear();
                playQueuedSong();
            } else {
                isInitialized = false;
                isFinishing = false;
                hideSurfaceViews();
                playbackController.reset();
                playbackController.setPlaying(false);
                updateControlsState();
                updateNowPlayingUi();
                uiHandler.removeMessages(2003);
                // Re-arms the idle timer so only one 2003 message is pending.
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleDelayMs);
                // The QR prompt appears only while the hub is connected and no session code is
                // set.
                if (modeListener != null && playerHubClient != null && playerHubClient.isConnected() && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hubSessionCode)) {
                    modeListener.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song));
                } else if (modeListener != null) {
                    modeListener.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                }
                NasConnectionState.getInstance(false).refresh();
            }
        } else {
            if (ElveRioPlayerApplication.startupMediaEnabled && !ElveRioPlayerApplication.startupMediaShown && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.startupMediaPath)) {
                ElveRioPlayerApplication.startupMediaShown = true;
                playbackController.reset();
                updateControlsState();
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoPlayDelayMs);
            } else if (ElveRioPlayerApplication.autoPlayMode < 1 && SoundCloudCatalog.getSecondary().items.size() > 0 && idleSeconds < 1) {
                idleSeconds++;
                playbackController.reset();
                updateControlsState();
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoPlayDelayMs);
            } else if (ElveRioPlayerApplication.autoPlayMode < 2 && notifyNative && ElveRioPlayerApplication.localSongCount > 0) {
                if (!isFinishing) {
                    uiHandler.removeMessages(1023);
                }
                isFinishing = true;
                PlaylistManager.getInstance().clear();
                playQueuedSong();
            } else {
                isInitialized = false;
                isFinishing = false;
                hideSurfaceViews();
                playbackController.reset();
                playbackController.setPlaying(false);
                updateControlsState();
                updateNowPlayingUi();
                uiHandler.removeMessages(2003);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleDelayMs);
                if (modeListener != null && playerHubClient != null && playerHubClient.isConnected() && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hubSessionCode)) {
                    modeListener.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song));
                } else if (modeListener != null) {
                    modeListener.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                }
                NasConnectionState.getInstance(false).refresh();
            }
        }
        refreshQueueList();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        // Action 0 is ACTION_DOWN, so each press of these two key codes triggers onMediaKey once
        // and the matching key-up is swallowed too.
        if ((keyCode == 135 || keyCode == 176) && keyEvent.getAction() == 0) {
            onMediaKey();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    public final void resumeCurrentSong() {
        // Guard keeps a second call from clearing the queue again while an auto-play is in
        // progress.
        if (isFinishing) {
            return;
        }
        isFinishing = true;
        PlaylistManager.getInstance().clear();
        onSongStopped();
    }

    public final void playQueuedSong() {
        SongItem song;
        boolean validPath;
        // A return of -1 means no song is available; isFinishing is cleared so later calls can try
        // again.
        int isPlaying = JNI.getInstance().ff97();
        if (isPlaying == -1) {
            isFinishing = false;
            return;
        }
        String path = JNI.getInstance().ff74(isPlaying);
        // Network paths are accepted without checking; local paths are rewritten onto the current
        // storage root and must exist on disk.
        if (path.startsWith("smb") || path.startsWith("http")) {
            validPath = true;
        } else {
            // Map the stored path onto the current storage root
            if (ElveRioPlayerApplication.useElveRioStorage) {
                if (path.charAt(0) == '#') {
                    // A leading '#' marks a root-relative path: the '#' is dropped and the rest is
                    // added after storageRootPath.
                    path = StringUtils.concatFrom(new StringBuilder(), ElveRioPlayerApplication.storageRootPath, path, 1);
                } else {
                    int idx = path.indexOf("/elverio/");
                    // Keeps what follows the 14-character "/elverio/" marker; the other
                    // markers use their own lengths (10, 18, 16).
                    path = StringUtils.concatAfter(new StringBuilder(), ElveRioPlayerApplication.storageRootPath, idx, 14, path);
                }
            }
            if (ElveRioPlayerApplication.useExternalKaraokeStorage && !path.startsWith("http")) {
                if (path.charAt(0) == '#') {
                    path = StringUtils.concatFrom(new StringBuilder(), ElveRioPlayerApplication.storageRootPath, path, 1);
                } else if (path.contains("/SKPLAYER/")) {
                    int idx = path.indexOf("/SKPLAYER/");
                    path = StringUtils.concatAfter(new StringBuilder(), ElveRioPlayerApplication.storageRootPath, idx, 10, path);
                } else if (path.contains("KaraokeAndroid4K")) {
                    int idx = path.indexOf("/KaraokeAndroid4K/");
                    path = StringUtils.concatAfter(new StringBuilder(), ElveRioPlayerApplication.storageRootPath, idx, 18, path);
                } else {
                    int idx = path.indexOf("/KaraokeAndroid/");
                    path = StringUtils.concatAfter(new StringBuilder(), ElveRioPlayerApplication.storageRootPath, idx, 16, path);
                }
            }
            validPath = new File(path).exists();
        }
        if (!validPath) {
            isFinishing = false;
            return;
        }

        song = new SongItem();
        song.index = isPlaying;
        song.title = JNI.getInstance().ff69(isPlaying);
        song.artist = JNI.getInstance().ff70(isPlaying);

        PlaylistManager.getInstance().add(song);
        if (skipNext) {
            autoAdvance = false;
        }
        // Starts playback only if this song is the only one in the queue; otherwise it waits its
        // turn.
        if (((LinkedList) PlaylistManager.getInstance().queue).size() == 1) {
            playItem(song);
        }
        refreshQueueList();
    }

    @Override
    public final void volumeDown() {
        if (!isInitialized) {
            ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (ElveRioPlayerApplication.currentVolume > 0) {
                // On a 75-step stream the top level is special-cased: from 75 the next level down
                // is 72 before rounding, not 75 minus the step.
                if (ElveRioPlayerApplication.maxStreamVolume == 75 && ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume) {
                    ElveRioPlayerApplication.currentVolume = 72;
                } else {
                    ElveRioPlayerApplication.currentVolume -= volumeStep;
                }
                if (ElveRioPlayerApplication.currentVolume < 0) {
                    ElveRioPlayerApplication.currentVolume = 0;
                }
                // Rounds down to a multiple of volumeStep so repeated presses stay on the step
                // grid; with step 5 and volume 75 the max-volume case first jumps to 72, then this
                // gives 70.
                ElveRioPlayerApplication.currentVolume = ((int) Math.floor(((double) ElveRioPlayerApplication.currentVolume) / ((double) volumeStep))) * volumeStep;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.currentVolume, 0);
                int volume = ElveRioPlayerApplication.currentVolume;
                Context appContext = ElveRioPlayerApplication.appContext;
                AppUtils.setIntPref(volume, appContext, "key_volume");
            }
            if (modeListener != null) {
                int boostedVolume;
                if (ElveRioPlayerApplication.maxStreamVolume == 75) {
                    // At full volume on a 75-step stream the label shows 100 instead of the
                    // computed offset.
                    boostedVolume = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                    if (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume) {
                        boostedVolume = 100;
                    }
                    modeListener.showVolume(volumeLabel + " " + boostedVolume);
                } else {
                    modeListener.showVolume(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
                }
            }
            if (ElveRioPlayerApplication.maxStreamVolume == 75) {
                int boostedVolume = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                if (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume) {
                    boostedVolume = 100;
                }
                showVolumeText(volumeLabel + " " + boostedVolume);
            } else {
                showVolumeText(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
            }
        }
    }

    public final void releasePlayer(boolean clearSurface, boolean hideViews) {
        // The pause and stop calls may throw on a player in a bad state; release and nulling still
        // run so the player is always dropped.
        if (exoPlayer != null) {
            try {
                exoPlayer.A(false);
                exoPlayer.v();
                exoPlayer.stop();
            } catch (Exception ignored) {
            }
            exoPlayer.a();
            exoPlayer = null;
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        // The callback is removed only if it was added, and the flag is reset so it is added once
        // next time.
        if (clearSurface && surfaceView != null && surfaceCallbackAdded) {
            surfaceView.getHolder().removeCallback(this);
            surfaceCallbackAdded = false;
        }
        if (hideViews) {
            hideSurfaceViews();
        }
    }

    public final void releaseYoutubePlayer(boolean keepState) {
        // With keepState in remote mode the current task keeps running; in every other case it is
        // stopped.
        if (currentTask != null && (!keepState || !isRemoteMode)) {
            currentTask.stop();
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(1045);
        }
        YouTubePlayerView view = youTubePlayerView;
        youTubePlayerView = null;
        mediaController = null;
        playbackState = 2;
        if (keepState && isRemoteMode) {
            isForeground = true;
        } else if (!keepState) {
            isRemoteMode = false;
            currentQuery = null;
        }
        if (view != null) {
            view.g();
        }
    }


    public final void onIdleTimeout() {
        // A pending 1024 message acts as a 3-second debounce, so repeated timeouts within that
        // time do nothing.
        if (!uiHandler.hasMessages(1024)) {
            SongItem currentSong = PlaylistManager.getInstance().getCurrent();
            if (currentSong != null) {
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000L);
                PlaylistManager.getInstance().remove(currentSong);
                onSongStopped();
            } else {
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000L);
                // Remote mode rewinds only when the position is past 0; local mode rewinds and, if
                // status is 4, also resumes through stopPlayback.
                if (isRemoteMode && mediaController != null && ((PlayerModel) mediaController).position > 0) {
                    ((PlayerModel) mediaController).seekTo(0.0F);
                } else if (!isRemoteMode) {
                    playerController.seekToStart(ElveRioPlayerApplication.playbackStatus == 4);
                    if (ElveRioPlayerApplication.playbackStatus == 4) {
                        stopPlayback(false);
                    }
                }
            }
        }
    }

    @Override
    public final void volumeUp() {
        if (!isInitialized) {
            ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (ElveRioPlayerApplication.currentVolume < ElveRioPlayerApplication.volumeLimit) {
                ElveRioPlayerApplication.currentVolume += volumeStep;
                // Rounds up to the next multiple of volumeStep, then clamps to volumeLimit; with
                // step 5, a volume of 12 becomes 17 then 20.
                ElveRioPlayerApplication.currentVolume = ((int) Math.ceil(((double) ElveRioPlayerApplication.currentVolume) / ((double) volumeStep))) * volumeStep;
                if (ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.volumeLimit) {
                    ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.volumeLimit;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.currentVolume, 0);
                int volume = ElveRioPlayerApplication.currentVolume;
                Context appContext = ElveRioPlayerApplication.appContext;
                AppUtils.setIntPref(volume, appContext, "key_volume");
            }
            if (modeListener != null) {
                int boostedVolume;
                if (ElveRioPlayerApplication.maxStreamVolume == 75) {
                    boostedVolume = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                    if (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume) {
                        boostedVolume = 100;
                    }
                    modeListener.showVolume(volumeLabel + " " + boostedVolume);
                } else {
                    modeListener.showVolume(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
                }
            }
            if (ElveRioPlayerApplication.maxStreamVolume == 75) {
                int boostedVolume = UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                if (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume) {
                    boostedVolume = 100;
                }
                showVolumeText(volumeLabel + " " + boostedVolume);
            } else {
                showVolumeText(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
            }
        }
    }

    /**
     * Despite the name, this resumes from pause (status 4 to 3), unless a streamed song has been
     * paused more than 3 minutes (180000 ms); then it is dropped and playback moves on.
     */
    public final void stopPlayback(boolean force) {
        SongItem currentSong = PlaylistManager.getInstance().getCurrent();
        if (!((LinkedList) PlaylistManager.getInstance().queue).isEmpty() && ElveRioPlayerApplication.playbackStatus == 4) {
            if (downloadTask != null && currentSong != null && lastSongStartTime > 0L && System.currentTimeMillis() > lastSongStartTime + 180000L) {
                lastSongStartTime = 0L;
                PlaylistManager.getInstance().remove(currentSong);
                onSongStopped();
            } else {
                ElveRioPlayerApplication.playbackStatus = 3;
                if (isRemoteMode) {
                    if (currentTask != null && mediaPlaying) {
                        currentTask.start();
                    }
                    if (mediaController != null) {
                        ((PlayerModel) mediaController).play();
                    }
                } else {
                    playerController.setPaused(false);
                }
                playbackController.setPlaying(true);
                updateNowPlayingUi();
                publishPlayState();
                uiHandler.obtainMessage(1003).sendToTarget();
            }
            RoomControl.getInstance().notifyResumed();
        }
        if (modeListener != null) {
            modeListener.hidePauseIndicator();
        }
        if (isControlsVisible) {
            isControlsVisible = false;
            // Value 4 is View.INVISIBLE.
            contentView2.setVisibility(4);
        }
        // Cleared on every path so the next pause starts a new 3-minute window.
        lastSongStartTime = 0L;
    }


    @Override
    public final void onResult(String text) {
        resumeVideoIfNeeded();
        EditText targetInput = searchInput;
        // Tab 0 writes to the main search box, tab 1 to the YouTube box, tab 2 to the SoundCloud
        // box.
        if (currentTab == 1) {
            targetInput = youTubeSearchInput;
        } else if (currentTab == 2) {
            targetInput = soundCloudSearchInput;
        }
        if (inputActive) {
            String currentText = targetInput.getText().toString().trim();
            // In append mode the last inserted fragment (lastSongPath) is cut from the end of the
            // trimmed text and replaced by the new result; this assumes the text still ends with
            // that fragment and is at least as long, else substring throws.
            targetInput.setText(new StringBuilder(currentText.substring(0, currentText.length() - lastSongPath.length())).append(text).toString());
            targetInput.setSelection(targetInput.getText().length());
            lastSongPath = "";
        } else {
            hotspotActive = false;
            targetInput.setText(text);
            targetInput.setSelection(targetInput.getText().length());
            // Only tabs 0 and 1 start a search right away; a SoundCloud result just fills the box.
            if (currentTab == 1) {
                searchSongs();
            } else if (currentTab == 0) {
                searchFromInput();
            }
            onViewClicked(null);
        }
    }
}
