package com.elverio.playerpro;

import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.ActivityActionTask;
import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.HttpServerThread;
import unnamed.KeyboardHelper;
import unnamed.MediaPlaybackController;
import unnamed.NasConnectionState;
import unnamed.PlaybackListener;
import unnamed.PlaylistManager;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.SongItem;
import unnamed.SongListAdapter3;
import unnamed.SplitPresentation;
import unnamed.StringUtils;
import unnamed.UiHelpers;
import unnamed.VjTheme2;
import unnamed.ThemeRepository;
import unnamed.SoundCloudCatalog;

public class TouchScreenSplitPortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        ActivityCallback, DisplayManager.DisplayListener, ResultCallback2, PlayerHubListener, PlaybackListener {
    public boolean autoPlayEnabled;
    public int backPressCount;
    public AppCompatTextView messageLabel;
    public ArrayList fileEntries;
    public String volumeLabel;
    public View modeOneContainer;
    public View modeThreeContainer;
    public TextView modeOneLabel;
    public TextView modeThreeLabel;
    public ListView listView;
    public int playRetryCount;
    public View mainPanel;
    public EditText searchInput;
    public EditText artistInput;
    public SongListAdapter3 fileAdapter;
    public EditText keywordInput;
    public SongListAdapter3 gridAdapter;
    public boolean browsing;
    public boolean exitFlag;
    public SwitchButton switchButton;
    public boolean autoPlayEnabled2;
    public View backButton;
    public boolean autoAdvanceQueue;
    public ImageView coverImage;
    public AppCompatTextView statusLabel;
    public byte volumeStep;
    public TextView headerText;
    public boolean audioReady;
    public byte audioMode;
    public View infoPanel;
    public SplitPresentation dataSource;
    public Button playButton;
    public Button nextButton;
    public boolean backPressed;
    public Button addButton;
    public Button micButton;
    public MediaPlaybackController audioPlayer;
    public Button closeButton;
    public Button effectVolUpButton;
    public Button micVolUpButton;
    public Button effectVolDownButton;
    public Button micVolDownButton;
    public View headerView;
    public Button forwardButton;
    public KeyboardHelper videoPlayer;
    public View tabsContainer;
    public Button nextButton2;
    public PlayerHubClient hubClient;
    public View controlsPanel;
    public FrameLayout mainPlayerContainer;
    public TextView queueBadge;
    public Button floatingButton;
    public ThumbnailView ePlayerView3;
    public AudioManager audioManager;
    public HttpServerThread engine;
    public final ActivityActionTask hideControlsTask = new ActivityActionTask(this, (byte) 3);
    public final ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 7);

    /**
     * Runs when a track ends or is skipped. A non-empty queue plays its next item. Otherwise it
     * tries, in order: the fallback source once, one retry, an auto-selected song, and finally an
     * idle state that prompts for a song.
     */
    public final void advancePlayback() {
        PlaylistManager.getInstance().clear();

        // The queue is checked after clear(), so only what clear() leaves behind counts as "more
        // to play".
        if (!((LinkedList) PlaylistManager.getInstance().queue).isEmpty()) {
            playTrack(PlaylistManager.getInstance().takeNext());
        } else {
            RoomControl.getInstance().pauseScene();

            // Local library mode. The two library modes differ only in how a retry is counted and
            // how auto-select is allowed.
            if (!ElveRioPlayerApplication.sharedLibraryMode && !ElveRioPlayerApplication.externalLibraryMode) {
                if (ElveRioPlayerApplication.fallbackSourceEnabled
                        && !ElveRioPlayerApplication.fallbackSourceUsed
                        && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.fallbackSourceAddress)) {
                    // try the fallback source once
                    ElveRioPlayerApplication.fallbackSourceUsed = true;
                    engine.stop();
                    updateClock();
                    // Message 1018 runs the retry after retryDelayMs, once the engine has stopped
                    // and the clock has been refreshed.
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.retryDelayMs);
                } else if ((ElveRioPlayerApplication.playAttemptCount < 1)
                        && (SoundCloudCatalog.getSecondary().items.size() > 0)
                        && (playRetryCount < 1)) {
                    // playRetryCount caps this retry at one per activity instance. After it, the
                    // next end of track falls through to auto-select or idle.
                    playRetryCount++;
                    engine.stop();
                    updateClock();
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.retryDelayMs);
                } else if ((ElveRioPlayerApplication.playAttemptCount < 2) && (autoPlayEnabled)
                        && (ElveRioPlayerApplication.autoSelectCount > 0)) {
                    // Message 1023 is removed only on the first entry. exitFlag stays true while
                    // an auto-selected song is being enqueued, so repeated calls leave the handler
                    // alone.
                    if (!exitFlag) {
                        uiHandler.removeMessages(1023);
                    }
                    exitFlag = true;
                    PlaylistManager.getInstance().dequeue();
                    enqueueNextFile();
                } else {
                    // Idle state. Input is re-enabled, the engine is stopped but not suspended,
                    // and message 2003 is re-armed. removeMessages comes first so only one idle
                    // timer is pending.
                    audioReady = false;
                    exitFlag = false;

                    resetMainPanel();

                    engine.stop();

                    engine.setSuspended(false);

                    updateClock();
                    updatePlayPauseButton();
                    uiHandler.removeMessages(2003);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleDelayMs);

                    if (dataSource != null) {
                        // The QR prompt is shown only when a hub is connected but no session code
                        // has been assigned yet.
                        if ((hubClient != null) && (hubClient.isConnected())
                                && (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hubSessionCode))) {
                            dataSource.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song));
                        } else {
                            dataSource.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                        }
                    }

                    NasConnectionState.getInstance(false).refresh();
                }
            } else {
                if (ElveRioPlayerApplication.fallbackSourceEnabled
                        && !ElveRioPlayerApplication.fallbackSourceUsed
                        && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.fallbackSourceAddress)) {
                    // try the fallback source once
                    ElveRioPlayerApplication.fallbackSourceUsed = true;
                    engine.stop();
                    updateClock();
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.retryDelayMs);
                } else if ((ElveRioPlayerApplication.playAttemptCount < 1)
                        && (SoundCloudCatalog.getSecondary().items.size() > 0)
                        && (playRetryCount < 1)) {
                    // In library mode the retry counter only advances when ff82() is positive and
                    // auto-play is on. Otherwise this retry can repeat on every end of track while
                    // playAttemptCount stays below 1.
                    if (JNI.getInstance().ff82() > 0 && autoPlayEnabled) {
                        playRetryCount++;
                    }
                    engine.stop();
                    updateClock();
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1018), ElveRioPlayerApplication.retryDelayMs);
                } else if ((ElveRioPlayerApplication.playAttemptCount < 2) && (JNI.getInstance().ff82() > 0)
                        && (autoPlayEnabled)) {
                    if (!exitFlag) {
                        uiHandler.removeMessages(1023);
                    }
                    exitFlag = true;
                    PlaylistManager.getInstance().dequeue();
                    enqueueNextFile();
                } else {
                    audioReady = false;
                    exitFlag = false;

                    resetMainPanel();

                    engine.stop();

                    engine.setSuspended(false);

                    updateClock();
                    updatePlayPauseButton();
                    uiHandler.removeMessages(2003);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleDelayMs);

                    if (dataSource != null) {
                        if ((hubClient != null) && (hubClient.isConnected())
                                && (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.hubSessionCode))) {
                            dataSource.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.scan_qr_to_select_song));
                        } else {
                            dataSource.showMessage(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                        }
                    }

                    NasConnectionState.getInstance(false).refresh();
                }
            }
        }

        // Runs on every path, so the header reflects the queue even when nothing new starts.
        updateHeader();
    }

    public final void updateModeButtons() {
        setTabSelected(modeOneContainer, modeOneLabel, audioMode == 1);
        setTabSelected(modeThreeContainer, modeThreeLabel, audioMode == 3);
    }

    public final void queueNextTrack() {
        // exitFlag guards against a double advance. A second call before the flag is cleared would
        // dequeue and start another song.
        if (exitFlag)
            return;
        exitFlag = true;
        PlaylistManager.getInstance().dequeue();
        startSongPlayback();
    }

    /**
     * Picks a song via ff97() and queues it. -1 means none is available, and exitFlag is cleared
     * so a later advance can try again.
     */
    public final void enqueueNextFile() {
        int idx = JNI.getInstance().ff97();
        if (idx == -1) {
            exitFlag = false;
            return;
        }
        String path = JNI.getInstance().ff74(idx);
        boolean exists;
        // smb and http paths are used as given and assumed to exist. Only local paths are remapped
        // and checked on disk.
        if (!path.startsWith("smb") && !path.startsWith("http")) {
            // map stored paths onto the current library root
            if (ElveRioPlayerApplication.sharedLibraryMode) {
                // A leading '#' marks a path relative to the library root. The offset 1 drops the
                // '#' before appending.
                if (path.charAt(0) == '#') {
                    StringBuilder sb = new StringBuilder();
                    path = StringUtils.appendWithPrefix(sb, ElveRioPlayerApplication.libraryRoot, path, 1);
                } else {
                    StringBuilder sb = new StringBuilder();
                    // 14 is the length of "/elverio/", so only the part after that folder is
                    // kept under libraryRoot. For example, "/mnt/x/elverio/a/b.mp4" becomes
                    // libraryRoot + "a/b.mp4".
                    path = StringUtils.appendSubstring(sb, ElveRioPlayerApplication.libraryRoot, path.indexOf("/elverio/"), 14, path);
                }
            }
            if (ElveRioPlayerApplication.externalLibraryMode && !path.startsWith("http")) {
                if (path.charAt(0) == '#') {
                    StringBuilder sb = new StringBuilder();
                    path = StringUtils.appendWithPrefix(sb, ElveRioPlayerApplication.libraryRoot, path, 1);
                } else if (path.contains("/SKPLAYER/")) {
                    StringBuilder sb = new StringBuilder();
                    // 10, 18 and 16 are the lengths of "/SKPLAYER/", "/KaraokeAndroid4K/" and
                    // "/KaraokeAndroid/". The 4K marker is tested first because it starts with the
                    // same text as the other.
                    path = StringUtils.appendSubstring(sb, ElveRioPlayerApplication.libraryRoot, path.indexOf("/SKPLAYER/"), 10, path);
                } else if (path.contains("KaraokeAndroid4K")) {
                    StringBuilder sb = new StringBuilder();
                    path = StringUtils.appendSubstring(sb, ElveRioPlayerApplication.libraryRoot, path.indexOf("/KaraokeAndroid4K/"), 18, path);
                } else {
                    StringBuilder sb = new StringBuilder();
                    path = StringUtils.appendSubstring(sb, ElveRioPlayerApplication.libraryRoot, path.indexOf("/KaraokeAndroid/"), 16, path);
                }
            }
            exists = new File(path).exists();
        } else {
            exists = true;
        }
        // A missing file ends the attempt and clears exitFlag, so the caller may pick again.
        if (!exists) {
            exitFlag = false;
            return;
        }
        SongItem item = new SongItem();
        item.index = idx;
        item.artist = JNI.getInstance().ff69(idx);
        item.title = JNI.getInstance().ff70(idx);
        // The song is added to the queue first. It is played only if it is now the sole entry.
        // With anything already queued, it just waits its turn.
        PlaylistManager.getInstance().add(item);
        if (autoAdvanceQueue) {
            autoPlayEnabled2 = false;
        }
        if (((LinkedList) PlaylistManager.getInstance().queue).size() == 1) {
            playTrack(item);
        }
        updateHeader();
    }

    public final void updateQueueBadge() {
        if (queueBadge == null) return;
        int size = ((LinkedList) PlaylistManager.getInstance().queue).size();
        if (size > 0) {
            // Caps the text at "99+" to fit the badge. An empty queue hides the badge instead of
            // showing 0.
            queueBadge.setText(size > 99 ? "99+" : String.valueOf(size));
            queueBadge.setVisibility(View.VISIBLE);
            return;
        }
        queueBadge.setVisibility(View.GONE);
    }

    @Override
    public final void increaseVolume() {
        // While audioReady is true, volume keys are ignored.
        if (audioReady) return;
        // Stream 3 is the music stream. The current level is re-read from AudioManager, so changes
        // made outside the app are not overwritten.
        ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3);
        if (ElveRioPlayerApplication.currentVolume < ElveRioPlayerApplication.volumeLimit) {
            ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.currentVolume + volumeStep;
            // Rounds up to a multiple of volumeStep, then clamps to volumeLimit. For example, 7 +
            // 5 = 12, which rounds up to 15. With a limit of 14 it becomes 14.
            ElveRioPlayerApplication.currentVolume = ((int) Math.ceil(ElveRioPlayerApplication.currentVolume / (double) volumeStep)) * volumeStep;
            if (ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.volumeLimit)
                ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.volumeLimit;
            audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
            AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
        }
        if (dataSource != null) {
            // a 75-step stream shows its top step as 100
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                int displayVol = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume)
                    ? 100
                    : UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                dataSource.showNotice(volumeLabel + " " + displayVol);
            } else {
                dataSource.showNotice(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
            }
        }
        if (ElveRioPlayerApplication.streamMaxVolume == 75) {
            int displayVol = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume)
                ? 100
                : UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
            updateVolumeLabel(volumeLabel + " " + displayVol);
        } else {
            updateVolumeLabel(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
        }
    }

    public final void enableRandomMode() {
        AppUtils.setBooleanPref(this, "key_vj_random_mode", true);
        if (videoPlayer != null) {
            videoPlayer.startShuffle();
        }
        notifyAdapters();
    }

    public final void updatePlayPauseButton2() {
        if (backButton == null || coverImage == null || headerText == null) return;
        // Shows "play" whenever there is no player, it is stopped, or it has no current item.
        boolean paused = videoPlayer == null || videoPlayer.stopped || videoPlayer.currentItem == null;
        headerText.setText(paused
            ? R.string.btn_play_text
            : R.string.btn_pause_text);
        coverImage.setImageDrawable(getDrawable(paused ? R.drawable.ic_play_100 : R.drawable.ic_pause_100));
    }

    public final void prefillSearchText() {
        // Only prefills an empty field, and only in artist mode or audio mode 1. browsing is
        // cleared first, since setText fires any TextWatcher attached to the field.
        if (searchInput != null && searchInput.getText().length() <= 0 && (isArtistMode() || audioMode == 1)) {
            browsing = false;
            searchInput.setText("KARAOKE ");
            // Puts the cursor after the prefix, so typing continues the query.
            searchInput.setSelection(searchInput.getText().length());
        }
    }

    public final void decreaseVolume() {
        // Mirrors increaseVolume, but rounds down.
        if (audioReady) return;
        ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3);
        if (ElveRioPlayerApplication.currentVolume > 0) {
            // From the 75 maximum it drops straight to 72, not 75 − step. Then it floors to a
            // multiple of the step. For example, with step 5, 72 becomes 70. With step 3 it stays
            // 72.
            if (ElveRioPlayerApplication.streamMaxVolume == 75 && ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume) {
                ElveRioPlayerApplication.currentVolume = 72;
            } else {
                ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.currentVolume - volumeStep;
            }
            // Clamped before flooring, so a negative value cannot floor below zero.
            if (ElveRioPlayerApplication.currentVolume < 0) ElveRioPlayerApplication.currentVolume = 0;
            ElveRioPlayerApplication.currentVolume = ((int) Math.floor(ElveRioPlayerApplication.currentVolume / (double) volumeStep)) * volumeStep;
            audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
            AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
        }
        if (dataSource != null) {
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                int displayVol = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume)
                    ? 100
                    : UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                dataSource.showNotice(volumeLabel + " " + displayVol);
            } else {
                dataSource.showNotice(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
            }
        }
        if (ElveRioPlayerApplication.streamMaxVolume == 75) {
            int displayVol = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume)
                ? 100
                : UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
            updateVolumeLabel(volumeLabel + " " + displayVol);
        } else {
            updateVolumeLabel(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
        }
        // The room's music volume is lowered even when the stream was already at 0 and nothing
        // changed locally.
        RoomControl.getInstance().decreaseMusicVolume();
    }

    public final void pulseButton() {
        if (floatingButton == null) return;
        // The end action (task 2) runs after the 150 ms scale-up, so the pulse completes as a
        // single animation chain.
        floatingButton.animate().scaleX(1.08f).scaleY(1.08f).setDuration(150L)
            .withEndAction(new ActivityActionTask(this, (byte) 2)).start();
    }

    public final void increaseVolumeAndMusic() {
        if (audioReady) return;
        ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3);
        if (ElveRioPlayerApplication.currentVolume < ElveRioPlayerApplication.volumeLimit) {
            ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.currentVolume + volumeStep;
            ElveRioPlayerApplication.currentVolume = ((int) Math.ceil(ElveRioPlayerApplication.currentVolume / (double) volumeStep)) * volumeStep;
            if (ElveRioPlayerApplication.currentVolume > ElveRioPlayerApplication.volumeLimit)
                ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.volumeLimit;
            audioManager.setStreamVolume(3, ElveRioPlayerApplication.currentVolume, 0);
            AppUtils.setIntPref(ElveRioPlayerApplication.currentVolume, ElveRioPlayerApplication.appContext, "key_volume");
        }
        if (dataSource != null) {
            if (ElveRioPlayerApplication.streamMaxVolume == 75) {
                int displayVol = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume)
                    ? 100
                    : UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
                dataSource.showNotice(volumeLabel + " " + displayVol);
            } else {
                dataSource.showNotice(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
            }
        }
        if (ElveRioPlayerApplication.streamMaxVolume == 75) {
            int displayVol = (ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.streamMaxVolume)
                ? 100
                : UiHelpers.computeOffset(ElveRioPlayerApplication.currentVolume, volumeStep, 2, ElveRioPlayerApplication.currentVolume);
            updateVolumeLabel(volumeLabel + " " + displayVol);
        } else {
            updateVolumeLabel(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
        }
        // Same as increaseVolume, and it also raises the room's music volume.
        RoomControl.getInstance().increaseMusicVolume();
    }

    public final void reloadFileList() {
        if (fileEntries == null || fileAdapter == null) return;
        fileEntries.clear();
        ArrayList themes = ThemeRepository.getAll();
        // Rebuilds the list from scratch on every call. An empty repository leaves an empty list
        // and still notifies the adapters.
        for (int i = 0; i < themes.size(); i++) {
            VjTheme2 theme = (VjTheme2) themes.get(i);
            SongItem item = new SongItem();
            // theme entries use negative indexes so they never clash with library songs
            item.index = -10001 - i;
            item.id = theme.id;
            item.artist = theme.name;
            item.title = new File(theme.videoPath).getName();
            // Prefers the thumbnail for display. The video path is used when no thumbnail is set.
            item.path = !AppUtils.isNullOrEmpty(theme.thumbnailPath) ? theme.thumbnailPath : theme.videoPath;
            fileEntries.add(item);
        }
        notifyAdapters();
    }

    public final void restartOrRewind() {
        // Message 1024 is a 3-second lockout. Presses during it do nothing, so rapid taps cannot
        // skip several songs.
        if (!uiHandler.hasMessages(1024)) {
            SongItem item = PlaylistManager.getInstance().peekFirst();
            // With a queued song, it skips to that song. Otherwise it restarts the current one.
            if (item != null) {
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000L);
                PlaylistManager.getInstance().remove(item);
                startSongPlayback();
            } else {
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1024), 3000L);
                MediaPlaybackController player = audioPlayer;
                boolean restartFromBeginning = (ElveRioPlayerApplication.playMode == 4);
                // In play mode 4 it always seeks to 0 and refreshes the state. In other modes it
                // seeks only while playing.
                if (player.mediaPlayer != null) {
                    if (restartFromBeginning) {
                        player.mediaPlayer.seekTo(0);
                    } else if (player.isPlaying()) {
                        player.mediaPlayer.seekTo(0);
                    }
                }
                if (ElveRioPlayerApplication.playMode == 4)
                    refreshPlaybackState(false);
            }
        }
    }

    public final void cancelPendingHide() {
        // With auto-hide on, the timer restarts. Otherwise any pending hide is cancelled so the
        // controls stay up.
        if (isAutoHideEnabled()) {
            resetHideTimer();
        } else {
            uiHandler.removeCallbacks(hideControlsTask);
        }
    }

    @Override
    public final void onBackPressed() {
        backPressed = true;
        // three quick presses within 300 ms each open the settings
        if (uiHandler.hasMessages(32)) {
            backPressCount++;
            uiHandler.removeMessages(32);
            if (backPressCount >= 3) {
                backPressCount = 0;
                openSettings();
            } else {
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(32), 300L);
            }
        } else {
            backPressCount = 0;
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(32), 300L);
        }
    }
}
