package com.elverio.playerpro;

import android.app.Dialog;
import android.text.TextWatcher;
import android.view.View;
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
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;
import java.util.ArrayList;

import unnamed.ActivityMessageHandler;
import unnamed.BaseActivity;
import unnamed.PlayerHud;
import unnamed.PlaylistPortraitAdapter;
import unnamed.PlaybackListener;
import unnamed.PasswordPane;
import unnamed.ConnectionStateListener;
import unnamed.PasswordCheckConsumer;
import unnamed.ConditionPredicate;
import unnamed.SwitchRunnable;
import unnamed.QueueAdapter;
import unnamed.DialogCancelClickListener;
import unnamed.KaraokeVideoPlayer;
import unnamed.UiHelpers;
import unnamed.MessageController;
import unnamed.SoftInputModeListener;
import unnamed.PlaylistManager;
import unnamed.ImageLoader;
import unnamed.ProgressDialog2;
import unnamed.ActivityCallback;
import unnamed.SplitLayoutCreator;
import unnamed.OptionClickListener;
import unnamed.TouchScreenRunnable;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.PortraitActivityTask;
import unnamed.KeyboardView;
import unnamed.LayoutChangeListener;
import unnamed.ShareTrackLoader;
import unnamed.DialogCancelListener;

/**
 * Portrait touch-screen screen for the karaoke player. It handles search input, result and queue
 * lists, playback buttons, theme and settings popups, and the room-control panel (lights, fog,
 * audio modes, volumes, air conditioning). Most button handling goes through the single onClick
 * switch below.
 */
public class TouchScreenV2PortraitActivity extends BaseActivity implements
        TextWatcher,
        TextView.OnEditorActionListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        PlaybackListener,
        ResultCallback2,
        PlayerHubListener, ActivityCallback, ConnectionStateListener {
    public int lastPosition;
    public TextView lblSongTitle;
    public TextView lblSongArtist;
    public ArrayList songList;
    public ImageButton imgPlayPause;
    public SeekBar seekBar;
    public View leftTabIndicator;
    public TextView lblCurrentTime;
    public View filterPanel;
    public View headerView;
    public AppCompatTextView lblMarquee;
    public ProgressBar loadingProgress;
    public TextView lblStatus;
    public View bodyView;
    public int gridRows;
    public GridView themeGrid;
    public EditText etSearchSong;
    public EditText etSearchTheme;
    public EditText etSearchUrl;
    public View localTabPanel;
    public ListView listSuggestionsAlt;
    public View keyboardPanel;
    public MessageController messageController;
    public View bannerPanel;
    public SwitchButton autoPlaySwitch;
    public SwitchButton loopSwitch;
    public PlaylistPortraitAdapter playlistAdapter;
    public View searchPanel;
    public View emptyView;
    public TextView lblResultCount;
    public EditText defaultInput;
    public AppCompatTextView lblNowPlaying;
    public ImageButton btnSearchIcon;
    public View dialogView;
    public ImageButton btnClearIcon;
    public TextView emptyText;
    public int themeIndex;
    public Button btnOk;
    public ListView songListView;
    public SplitLayoutCreator buttonIconHelper;
    public PlaylistPortraitAdapter resultAdapter;
    public ImageLoader dialogManager;
    public KeyboardView keyboardView;
    public boolean isLoaded;
    public boolean hddTabInitialized;
    public EditText activeInputEdit;
    public View overlayView;
    public QueueAdapter queueAdapter;
    public int visibleItemCount;
    public Button btnClose;
    public boolean isFirstTextChange;
    public int scrollOffset;
    public boolean isSearching;
    public ShareTrackLoader shareTrackLoader;
    public View queuePanel;
    public boolean isDirty;
    public View settingsPanel;
    public boolean hasFocus;
    public View controlsView;
    public int currentTab;
    public View leftPanel;
    public View controlView;
    public View roomControlPanel;
    public TextView lblQueueCount;
    public View selectedPanel;
    public Button btnQueue;
    public KaraokeVideoPlayer videoPlayer;
    public PlayerHud playerHud;
    public Button btnSettings;
    public boolean isChatOpen;
    public Button btnFullscreen;
    public ThumbnailView thumbnailView;
    public Button btnTheme;
    /**
     * Index of the keyboard layout currently in use. The keyboard chooser marks the option whose
     * index equals this value.
     */
    public int currentKeyboardIndex = 0;
    public final PortraitActivityTask portraitActivityTask = new PortraitActivityTask(this, (byte) 0);
    public final ActivityMessageHandler messageHandler = new ActivityMessageHandler(this, (byte) 10);

    /**
     * Central click handler for every button on the screen, dispatched by view id. Ids that are
     * not listed fall through to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        // Every click counts as user activity, so the idle timer restarts before any
        // button-specific work runs.
        resetIdleTimer();
        switch (view.getId()) {
            case R.id.btnDelete:
                // The field is only reset when it holds text, so an already-empty field does not
                // trigger another text-change callback.
                if (this.defaultInput.getText().length() > 0) {
                    this.defaultInput.setText("");
                }
                showKeyboardFor(this.defaultInput);
                return;
            case R.id.btnSearch:
                showKeyboardFor(this.defaultInput);
                return;
            case R.id.btnSearchSoundCloud:
                showKeyboardFor(this.etSearchUrl);
                return;
            case R.id.btnSearchOnYouTube:
                isDirty = true;
                String obj = this.defaultInput.getText().toString();
                if (!isTabLocked(3)) {
                    hasFocus = true;
                    showLocalTab();
                    // The flag is cleared before setText so the text watcher treats the copied
                    // query as ordinary input.
                    isFirstTextChange = false;
                    this.etSearchSong.setText(obj);
                    searchQuery();
                }
                // The default input is cleared whether or not tab 3 is locked, so the typed text
                // is consumed either way.
                this.defaultInput.setText("");
                JNI.getInstance().ff62("");
                this.resultAdapter.notifyDataSetChanged();
                this.dialogView.setVisibility(View.INVISIBLE);
                this.emptyText.setText("");
                return;
            case R.id.btnDeleteYouTube:
                EditText editText = this.etSearchSong;
                if (editText != null && editText.getText().length() != 0) {
                    String trim = this.etSearchSong.getText().toString().trim();
                    isFirstTextChange = false;
                    // The button toggles the "KARAOKE " prefix. The text is trimmed first, so a
                    // field holding only "KARAOKE " matches and gets emptied. Any other text is
                    // replaced by the bare prefix.
                    if ("KARAOKE".equalsIgnoreCase(trim)) {
                        this.etSearchSong.setText("");
                    } else {
                        this.etSearchSong.setText("KARAOKE ");
                        EditText editText2 = this.etSearchSong;
                        // The cursor is placed after the prefix so typing continues the query.
                        editText2.setSelection(editText2.getText().length());
                    }
                    View listView = this.listSuggestionsAlt;
                    if (listView != null) {
                        listView.setVisibility(View.GONE);
                    }
                }
                showKeyboardFor(this.etSearchSong);
                return;
            case R.id.btnDeleteSoundCloud:
                if (this.etSearchUrl.getText().length() > 0) {
                    this.etSearchUrl.setText("");
                }
                showKeyboardFor(this.etSearchUrl);
                return;
            case R.id.btnSearchYouTube:
                prepareYouTubeQuery();
                showKeyboardFor(this.etSearchSong);
                return;
            case R.id.btnTabHDD:
                if (!isTabLocked(2)) {
                    switchTab(0);
                    // The first visit to this tab runs the keyword search once. Later visits only
                    // refresh the existing results view.
                    if (!this.hddTabInitialized) {
                        this.hddTabInitialized = true;
                        searchKeyword();
                        return;
                    }
                    updateResultsView();
                    return;
                }
                return;
            case R.id.btnTabYouTube:
                showLocalTab();
                return;
            case R.id.btnTabSoundCloud:
                showSongListTab();
                return;
            case R.id.btnTabRoomControl:
                // A pending portrait task is cancelled before the tab changes, so it cannot fire
                // against the panel being left.
                this.messageHandler.removeCallbacks(this.portraitActivityTask);
                if (this.dialogView.getVisibility() == 0) {
                    this.dialogView.setVisibility(View.INVISIBLE);
                    this.emptyText.setText("");
                }
                if (this.loadingProgress.getVisibility() == 0) {
                    this.loadingProgress.setVisibility(View.INVISIBLE);
                }
                this.leftTabIndicator.setBackgroundColor(getResources().getColor(R.color.light));
                this.filterPanel.setBackgroundColor(getResources().getColor(R.color.light));
                getResources().getColor(R.color.light);
                throw null;
            case R.id.btnTabTheme:
                this.messageHandler.removeCallbacks(this.portraitActivityTask);
                if (this.dialogView.getVisibility() == 0) {
                    this.dialogView.setVisibility(View.INVISIBLE);
                    this.emptyText.setText("");
                }
                if (this.loadingProgress.getVisibility() == 0) {
                    this.loadingProgress.setVisibility(View.INVISIBLE);
                }
                hideKeyboard(this.etSearchTheme);
                loadThemeList();
                refreshThemePanel();
                this.leftTabIndicator.setBackgroundColor(getResources().getColor(R.color.light));
                this.filterPanel.setBackgroundColor(getResources().getColor(R.color.light));
                getResources().getColor(R.color.colorPrimary);
                throw null;
            case R.id.btnVolumeDown:
                decreaseVolume();
                return;
            case R.id.btnVolumeUp:
                increaseVolume();
                return;
            case R.id.btnSelectedPlayPause:
            case R.id.btnPlayPause:
                // Player mode 3 always starts playback fresh. Other modes resume if possible.
                if (ElveRioPlayerApplication.playerMode == 3) {
                    startPlayback();
                    return;
                } else {
                    resumeOrStart();
                    return;
                }
            case R.id.btnSelectedReplay:
            case R.id.btnReplay:
                // While isLoaded is true, replay is ignored.
                if (this.isLoaded) {
                    return;
                }
                replaySong();
                return;
            case R.id.btnSelectedNext:
            case R.id.btnNext:
                // Next is ignored under the same isLoaded condition as replay.
                if (this.isLoaded) {
                    return;
                }
                playNext();
                return;
            case R.id.filterYouTube:
                this.autoPlaySwitch.setChecked(!this.autoPlaySwitch.isChecked());
                return;
            case R.id.filterTheme:
                SwitchButton switchButton = this.loopSwitch;
                if (switchButton != null) {
                    switchButton.setChecked(!switchButton.isChecked());
                    return;
                }
                return;
            case R.id.btnRes:
                reserveSelected(false);
                return;
            case R.id.btnRes1st:
                reserveSelected(true);
                return;
            case R.id.btnThemePlayStop:
                return;
            case R.id.btnKeyboard1:
            case R.id.btnKeyboard2:
            case R.id.btnKeyboard3: {
                ImageLoader keyboardManager = this.dialogManager;
                int selected = this.currentKeyboardIndex;
                SoftInputModeListener keyboardListener = new SoftInputModeListener(this);
                // Only one dialog is held in currentDialog at a time. Any earlier one is dismissed
                // and released before the new one is stored.
                Dialog previousDialog = (ProgressDialog2) keyboardManager.currentDialog;
                if (previousDialog != null) {
                    previousDialog.dismiss();
                    keyboardManager.currentDialog = null;
                }
                ProgressDialog2 keyboardDialog = new ProgressDialog2(keyboardManager, true);
                keyboardManager.currentDialog = keyboardDialog;
                TouchScreenV2PortraitActivity owner = (TouchScreenV2PortraitActivity) keyboardManager.activity;
                keyboardDialog.setHeader(owner.getString(R.string.choose_keyboard));
                String[] keyboards = owner.getResources().getStringArray(R.array.choose_keyboard_array);
                // Each option is tagged "keyboard-<index>" with the same index passed to its
                // listener. For example, the third entry is tagged "keyboard-2".
                for (int index = 0; index < keyboards.length; index++) {
                    // The current keyboard is marked with a check mark
                    View option = keyboardDialog.addOption((selected == index ? "\u2713  " : "") + keyboards[index],
                            selected == index);
                    option.setTag("keyboard-" + index);
                    option.setOnClickListener(new OptionClickListener(keyboardDialog, keyboardListener, index, (byte) 2));
                }
                View cancelOption = keyboardDialog.addOption(owner.getString(R.string.cancel), false);
                cancelOption.setTag("cancel");
                cancelOption.setOnClickListener(new DialogCancelClickListener(keyboardDialog, (byte) 0));
                keyboardDialog.show();
                return;
            }
            case R.id.btnOpenThemePopup:
                resetViews();
                if (this.controlsView != null) {
                    hideKeyboard(this.etSearchSong);
                    updateControls();
                    refreshThemePanel();
                    GridView gridView = this.themeGrid;
                    if (gridView != null) {
                        gridView.setVisibility(View.VISIBLE);
                    }
                    setPanelVisibility(this.controlsView, View.VISIBLE);
                    restartAutoHideTimer();
                    return;
                }
                return;
            case R.id.btnOpenRoomControlPopup:
                // While room control is disconnected, this button starts a connection instead of
                // opening the panel. A second tap after connecting opens it.
                if (!RoomControl.getInstance().connected) {
                    connectRoomControl();
                    return;
                }
                resetViews();
                if (this.leftPanel != null) {
                    hideKeyboard(this.etSearchSong);
                    refreshPlaybackState();
                    setPanelVisibility(this.leftPanel, View.VISIBLE);
                    restartAutoHideTimer();
                    return;
                }
                return;
            case R.id.btnQueueMoveFirst:
                // The move applies only when gridRows is above zero, so the entry at position 0 is
                // never moved. The manager receives gridRows + 1. For example, gridRows 2 moves
                // entry 3 up to 2.
                if (this.gridRows > 0) {
                    PlaylistManager.getInstance().inputManager(this.gridRows + 1);
                    publishQueueState();
                    return;
                }
                return;
            case R.id.btnQueueMoveUp:
                if (this.gridRows > 0) {
                    PlaylistManager.getInstance().actionQueue(this.gridRows + 1, this.gridRows);
                    publishQueueState();
                    return;
                }
                return;
            case R.id.btnQueueRemove:
                moveToQueueItem(this.gridRows);
                return;
            case R.id.btnOpenSettings:
            case R.id.btnSettings1:
            case R.id.btnSettings2:
            case R.id.btnSettings3:
            case R.id.btnSettings4:
                // The settings dialog opens only when this check passes. Otherwise a please-wait
                // status is shown and isChatOpen is cleared.
                if (JNI.getInstance().ff116()) {
                    this.isChatOpen = true;
                    int i = this.currentTab;
                    // Tab indices map to inputs: 0 is defaultInput, 1 is etSearchSong, 2 is
                    // etSearchTheme, 3 is etSearchUrl.
                    if (i == 0) {
                        hideKeyboard(this.defaultInput);
                    } else if (i == 1) {
                        hideKeyboard(this.etSearchSong);
                    } else if (i == 2) {
                        hideKeyboard(this.etSearchTheme);
                    } else if (i == 3) {
                        hideKeyboard(this.etSearchUrl);
                    }
                    // The active input is hidden as well, since it may differ from the current
                    // tab's field.
                    hideKeyboard(this.activeInputEdit);
                    if (this.btnFullscreen != null) {
                        this.btnFullscreen.setSelected(true);
                    }
                    ImageLoader imageLoader = this.dialogManager;
                    ConditionPredicate onAccept = new ConditionPredicate(this, (byte) 1);
                    TouchScreenRunnable onCancel = new TouchScreenRunnable(this, (byte) 2);
                    // Same single-dialog rule as the keyboard chooser: the previous dialog is
                    // dismissed before this one replaces it.
                    Dialog dialog = (ProgressDialog2) imageLoader.currentDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        imageLoader.currentDialog = null;
                    }
                    ProgressDialog2 settingsDialog = new ProgressDialog2(imageLoader, true);
                    imageLoader.currentDialog = settingsDialog;
                    settingsDialog.setOnCancelListener(new DialogCancelListener(onCancel, (byte) 4));
                    TouchScreenV2PortraitActivity activity = (TouchScreenV2PortraitActivity) imageLoader.activity;
                    PasswordPane signInPane = new PasswordPane(activity,
                            new PasswordCheckConsumer(imageLoader, onAccept, settingsDialog),
                            new SwitchRunnable(settingsDialog, (byte) 29));
                    settingsDialog.passwordPane = signInPane;
                    signInPane.addOnLayoutChangeListener(new LayoutChangeListener(settingsDialog, (byte) 5));
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the password pane spans the
                    // full width and only its own height.
                    settingsDialog.container.addView(settingsDialog.passwordPane, new LinearLayout.LayoutParams(-1, -2));
                    settingsDialog.show();
                    return;
                } else {
                    this.isChatOpen = false;
                    setStatusText(getString(R.string.please_wait_a_moment));
                    return;
                }
            case R.id.btnOpenSelectedPopup:
                resetViews();
                if (this.controlView != null) {
                    hideKeyboard(this.etSearchSong);
                    refreshSelectedPopup();
                    updateNowPlaying();
                    cancelPendingHide();
                    setPanelVisibility(this.controlView, View.VISIBLE);
                    restartAutoHideTimer();
                    return;
                }
                return;
            case R.id.btnMic: {
                // The mode toggle only runs while a current song exists and its duration is below
                // 1000000. Otherwise the existing audioMode is just sent again, unchanged.
                if (PlaylistManager.getInstance().getCurrentSong() != null
                        && PlaylistManager.getInstance().getCurrentSong().duration < 1000000) {
                    // Taps arriving within a second of the previous one are ignored
                    if (!this.messageHandler.hasMessages(1023)) {
                        // Posting message 1023 with a 1000 ms delay opens a one-second window.
                        // hasMessages(1023) stays true until it is delivered, so a second tap
                        // within that second skips the whole toggle. For example, taps at 0 ms and
                        // 400 ms toggle once, while taps at 0 ms and 1200 ms toggle twice.
                        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(1023), 1000L);
                        // Switching tracks only makes sense when the video has at least two audio
                        // tracks. With a single track the mode is left as it was.
                        if (this.videoPlayer.getAudioTrackCount() > 1) {
                            int newMode;
                            if (ElveRioPlayerApplication.audioMode == 0) {
                                ElveRioPlayerApplication.audioMode = 1;
                                newMode = 1;
                            } else {
                                ElveRioPlayerApplication.audioMode = 0;
                                newMode = 0;
                            }
                            // The track index is the inverse of the mode. Mode 1 (MUSIC) selects
                            // track 0 and mode 0 (KARAOKE) selects track 1. Keep this mapping in
                            // step with the HUD and toast labels below.
                            this.videoPlayer.setAudioTrack(newMode != 1 ? 1 : 0);
                            PlayerHud hud = this.playerHud;
                            if (ElveRioPlayerApplication.audioMode == 0) {
                                if (hud != null) {
                                    hud.showMode("KARAOKE");
                                }
                                showToast("KARAOKE");
                            } else {
                                if (hud != null) {
                                    hud.showMode("MUSIC");
                                }
                                showToast("MUSIC");
                            }
                        }
                        // The mode is sent inside the debounce window even when no toggle
                        // happened, so a single-track song still re-sends the current mode.
                        sendPlayerCommand((byte) ElveRioPlayerApplication.audioMode);
                    }
                    return;
                }
                sendPlayerCommand((byte) ElveRioPlayerApplication.audioMode);
                return;
            }
            // Every room-control action is followed by refreshPlaybackState so the panel reflects
            // the new state.
            case R.id.btnMicVolUp:
                RoomControl.getInstance().increaseMicVolume();
                refreshPlaybackState();
                return;
            case R.id.btnMicVolDown:
                RoomControl.getInstance().decreaseMicVolume();
                refreshPlaybackState();
                return;
            case R.id.btnEffectVolUp:
                RoomControl.getInstance().increaseEffectVolume();
                refreshPlaybackState();
                return;
            case R.id.btnEffectVolDown:
                RoomControl.getInstance().decreaseEffectVolume();
                refreshPlaybackState();
                return;
            // Presets 0 to 9 pass their own number straight through.
            case R.id.btnLightPreset0:
                UiHelpers.resetV2Portrait(0, this);
                return;
            case R.id.btnLightPreset1:
                UiHelpers.resetV2Portrait(1, this);
                return;
            case R.id.btnLightPreset2:
                UiHelpers.resetV2Portrait(2, this);
                return;
            case R.id.btnLightPreset3:
                UiHelpers.resetV2Portrait(3, this);
                return;
            case R.id.btnLightPreset4:
                UiHelpers.resetV2Portrait(4, this);
                return;
            case R.id.btnLightPreset5:
                UiHelpers.resetV2Portrait(5, this);
                return;
            case R.id.btnLightPreset6:
                UiHelpers.resetV2Portrait(6, this);
                return;
            case R.id.btnLightPreset7:
                UiHelpers.resetV2Portrait(7, this);
                return;
            case R.id.btnLightPreset8:
                UiHelpers.resetV2Portrait(8, this);
                return;
            case R.id.btnLightPreset9:
                UiHelpers.resetV2Portrait(9, this);
                return;
            case R.id.btnLightStop:
                RoomControl.getInstance().loadScenes();
                refreshPlaybackState();
                return;
            case R.id.btnLightAuto:
                RoomControl.getInstance().loadSettingsIfPlay();
                refreshPlaybackState();
                return;
            // Light levels run VeryLow 0, Low 1, Medium 2, High 3, VeryHigh 4. The buttons are
            // listed out of numeric order.
            case R.id.btnLightLow:
                RoomControl.getInstance().loadWithDelay(1);
                refreshPlaybackState();
                return;
            case R.id.btnLightMedium:
                RoomControl.getInstance().loadWithDelay(2);
                refreshPlaybackState();
                return;
            case R.id.btnLightHigh:
                RoomControl.getInstance().loadWithDelay(3);
                refreshPlaybackState();
                return;
            case R.id.btnLightVeryLow:
                RoomControl.getInstance().loadWithDelay(0);
                refreshPlaybackState();
                return;
            case R.id.btnLightVeryHigh:
                RoomControl.getInstance().loadWithDelay(4);
                refreshPlaybackState();
                return;
            // Scene buttons are numbered from 1 but pass zero-based indices: Scene1 sends 0,
            // Scene3 sends 2.
            case R.id.btnLightScene1:
                RoomControl.getInstance().setScene(0);
                refreshPlaybackState();
                return;
            case R.id.btnLightScene2:
                RoomControl.getInstance().setScene(1);
                refreshPlaybackState();
                return;
            case R.id.btnLightScene3:
                RoomControl.getInstance().setScene(2);
                refreshPlaybackState();
                return;
            case R.id.btnFogAction:
                // Fog is a toggle driven by the current fogActive state.
                RoomControl instance = RoomControl.getInstance();
                if (instance.fogActive) {
                    instance.stopFog();
                } else {
                    instance.startFog();
                }
                refreshPlaybackState();
                return;
            case R.id.btnMusicVolUp:
                RoomControl.getInstance().increaseMusicVolume();
                refreshPlaybackState();
                return;
            case R.id.btnMusicVolDown:
                RoomControl.getInstance().decreaseMusicVolume();
                refreshPlaybackState();
                return;
            case R.id.btnAudioMode1:
                RoomControl.getInstance().selectMode1();
                refreshPlaybackState();
                return;
            case R.id.btnAudioMode2:
                RoomControl.getInstance().selectMode2();
                refreshPlaybackState();
                return;
            case R.id.btnAudioMode3:
                RoomControl.getInstance().selectMode3();
                refreshPlaybackState();
                return;
            case R.id.btnAudioMode4:
                RoomControl.getInstance().selectMode4();
                refreshPlaybackState();
                return;
            case R.id.btnAudioMode5:
                RoomControl.getInstance().selectMode5();
                refreshPlaybackState();
                return;
            case R.id.btnAudioMode6:
                RoomControl.getInstance().selectMode6();
                refreshPlaybackState();
                return;
            case R.id.btnAcTempUp:
                RoomControl.getInstance().increaseAcTemp();
                refreshPlaybackState();
                return;
            case R.id.btnAcTempDown:
                RoomControl.getInstance().decreaseAcTemp();
                refreshPlaybackState();
                return;
            // Fan speeds are 0 for low, 1 for medium and 2 for high.
            case R.id.btnAcFanLow:
                RoomControl.getInstance().setAcFan(0);
                refreshPlaybackState();
                return;
            case R.id.btnAcFanMedium:
                RoomControl.getInstance().setAcFan(1);
                refreshPlaybackState();
                return;
            case R.id.btnAcFanHigh:
                RoomControl.getInstance().setAcFan(2);
                refreshPlaybackState();
                return;
            default:
                return;
        }
    }
}
