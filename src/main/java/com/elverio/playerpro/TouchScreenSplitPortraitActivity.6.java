package com.elverio.playerpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.display.DisplayManager;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.exoplayer2.BasePlayer;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.ActionClickListener;
import unnamed.ActivityActionTask;
import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.MediaPlaybackController;
import unnamed.BaseActivity;
import unnamed.DialogCancelListener;
import unnamed.DispatchingClickListener;
import unnamed.DownloadDialogListener;
import unnamed.KeyboardHelper;
import unnamed.LoadTask;
import unnamed.MediaPlaybackController;
import unnamed.PasscodeDigitListener;
import unnamed.PlaybackListener;
import unnamed.PlaylistManager;
import unnamed.RenderQueue;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.SongItem;
import unnamed.SongListAdapter3;
import unnamed.SplitPresentation;
import unnamed.TextHelper;
import unnamed.ThemeRepository;
import unnamed.UiHelpers;
import unnamed.VideoPlayerController;
import unnamed.VjTheme2;

/**
 * Portrait split-screen touch activity; one class implements every listener so all taps, text
 * edits, seek moves and playback events arrive here.
 */
public class TouchScreenSplitPortraitActivity extends BaseActivity implements
        TextWatcher,
        TextView.OnEditorActionListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        PlaybackListener,
        DisplayManager.DisplayListener,
        ResultCallback2,
        PlayerHubListener,
        ActivityCallback {

    public int screenMode;
    public ArrayList pendingItems;
    public ProgressBar loadingProgress;
    public ArrayList fileEntries;
    public ArrayList items;
    public int gridIndex;
    public int listIndex;
    public GridView gridView;
    public GridView themeGrid;
    public TextView headerText;
    public ListView listView;
    public View browsePanel;
    public ListView listRight;
    public View mainPanel;
    public KeyboardHelper keyboardHelper;
    public ListView suggestionList;
    public boolean replayLocked;
    public EditText searchInput;
    public EditText artistInput;
    public SongListAdapter3 fileAdapter;
    public EditText soundCloudInput;
    public SongListAdapter3 gridAdapter;
    public View rootPanel;
    public View cuePanel;
    public View emptyView;
    public View bottomBar;
    public SeekBar progressSeekBar;
    public boolean browsing;
    public SwitchButton switchButton;
    public AppCompatTextView progressTextView;
    public SwitchButton randomThemeSwitch;
    public boolean repeatOn;
    public ImageView coverImage;
    public AppCompatTextView timeTextView;
    public boolean clockVisible;
    public TextView clockText;
    public SongItem currentTrack;
    public EditText searchInput2;
    public byte audioMode;
    public GridView resultGrid;
    public ListView queueList;
    public View channelPanel;
    public SongItem[] cachedTracks;
    public SplitPresentation dataSource;
    public View helpPanel;
    public VjTheme2 selectedTheme;
    public boolean exitingToSettings;
    public View contentPanel;
    public boolean exitingForScreenOff;
    public Button modeButton;
    public MediaPlaybackController audioPlayer;
    public Button closeButton;
    public MediaPlaybackController activityBridge;
    public ArrayList themeItems;
    public Button nextButton2;
    public Button fogActionButton;
    public View themePanel;
    public Button micVolDownButton;
    public VideoPlayerController themePlayer;
    public View infoPanel;
    public Button effectVolUpButton;
    public RenderQueue hubSession;
    public PlayerHubClient hubClient;
    public View headerView;
    public FrameLayout contentFrame;
    public ThumbnailView thumbnailView;
    public TextView modeLabel;
    public final ActivityActionTask autoHideTask = new ActivityActionTask(this, (byte) 1);
    public final ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 7);

    @Override
    public void onClick(View v) {
        // Every tap first brings the controls back, so the auto-hide countdown starts over from
        // any button.
        showControls();
        switch (v.getId()) {

            case R.id.btnDelete:
                // Clears only when there is text, then always refocuses the input with the
                // keyboard.
                if (searchInput2.getText().length() > 0) {
                    searchInput2.setText("");
                }
                showKeyboardFor(searchInput2);
                return;

            case R.id.btnDeleteYouTube:
                if (searchInput != null && searchInput.getText().length() > 0) {
                    String currentText = searchInput.getText().toString().trim();
                    browsing = false;

                    // Clearing when the text is only "KARAOKE" and resetting it to "KARAOKE "
                    // otherwise makes repeated taps alternate between the prefix and empty.
                    if ("KARAOKE".equalsIgnoreCase(currentText)) {
                        searchInput.setText("");
                    } else {
                        searchInput.setText("KARAOKE ");
                        // Moves the cursor after the inserted prefix so typing continues after
                        // "KARAOKE ".
                        searchInput.setSelection(searchInput.getText().length());
                    }

                    if (suggestionList != null) {
                        suggestionList.setVisibility(View.GONE);
                    }
                }
                showKeyboardFor(searchInput);
                return;
            case R.id.btnDeleteSoundCloud:
                if (soundCloudInput.getText().length() > 0) {
                    soundCloudInput.setText("");
                }
                showKeyboardFor(soundCloudInput);
                return;

            case R.id.btnLightPreset0:
            case R.id.btnLightPreset1:
            case R.id.btnLightPreset2:
            case R.id.btnLightPreset3:
            case R.id.btnLightPreset4:
            case R.id.btnLightPreset5:
            case R.id.btnLightPreset6:
            case R.id.btnLightPreset7:
            case R.id.btnLightPreset8:
            case R.id.btnLightPreset9: {
                // Maps the ten preset buttons to indices 0 to 9 in button order; a button added to
                // the outer case list but not here would fall to index 0.
                int presetIndex = 0;
                switch (v.getId()) {
                    case R.id.btnLightPreset0:
                        presetIndex = 0;
                        break;
                    case R.id.btnLightPreset1:
                        presetIndex = 1;
                        break;
                    case R.id.btnLightPreset2:
                        presetIndex = 2;
                        break;
                    case R.id.btnLightPreset3:
                        presetIndex = 3;
                        break;
                    case R.id.btnLightPreset4:
                        presetIndex = 4;
                        break;
                    case R.id.btnLightPreset5:
                        presetIndex = 5;
                        break;
                    case R.id.btnLightPreset6:
                        presetIndex = 6;
                        break;
                    case R.id.btnLightPreset7:
                        presetIndex = 7;
                        break;
                    case R.id.btnLightPreset8:
                        presetIndex = 8;
                        break;
                    case R.id.btnLightPreset9:
                        presetIndex = 9;
                        break;
                }
                UiHelpers.resetSplitPortrait(presetIndex, this);
                return;
            }


            case R.id.btnNext:
                // replayLocked blocks both next and replay buttons.
                if (!replayLocked) {
                    refreshPlaylist();
                }
                return;


            case R.id.btnEffectVolDown:
                RoomControl room2 = RoomControl.getInstance();
                room2.decreaseEffectVolume();
                refreshRoomControls();
                return;

            case R.id.btnEffectVolUp:
                RoomControl room3 = RoomControl.getInstance();
                room3.increaseEffectVolume();
                refreshRoomControls();
                return;

            case R.id.btnLightStop:
                RoomControl.getInstance().stopScene();
                refreshRoomControls();
                return;

            case R.id.filterYouTube:
                switchButton.setChecked(!switchButton.isChecked());
                return;

            case R.id.filterTheme:
                if (randomThemeSwitch != null) {
                    randomThemeSwitch.setChecked(!randomThemeSwitch.isChecked());
                }
                return;


            case R.id.btnFogAction:
                RoomControl roomFog = RoomControl.getInstance();
                // The fog button toggles using the room's current fog state.
                if (roomFog.fogActive) {
                    roomFog.stopFog();
                } else {
                    roomFog.startFog();
                }
                refreshRoomControls();
                return;


            // Same per-mode dispatch as btnRes1st below; the only difference is the second
            // playSong argument, false here and true there.
            case R.id.btnRes:
                if (audioMode == 1) {
                    browsing = false;
                    searchInput.setText("");
                    SongItem current = currentTrack;
                    // Ids 0 to 999999 are played by id; anything else, negative ids included, is
                    // played as a YouTube item from a copy, so currentTrack keeps its source
                    // flags.
                    if (current.id >= 0 && current.id < 1000000) {
                        playSongById(current.id, false, true);
                    } else {
                        // Copying here leaves currentTrack unchanged, unlike modes 3 and 4 below,
                        // which set the source flags on currentTrack itself.
                        SongItem copy = new SongItem(current);
                        copy.fromSoundCloud = false;
                        copy.fromYouTube = true;
                        playSong(copy, false, true);
                    }
                } else if (audioMode == 2) {
                    selectVjVideo(currentTrack);
                } else if (audioMode == 3) {
                    SongItem snd = currentTrack;
                    // Sets the flags on the shared currentTrack object, so they stay set after
                    // this play call.
                    snd.fromSoundCloud = true;
                    snd.fromYouTube = false;
                    playSong(snd, false, true);
                } else if (audioMode == 4) {
                    SongItem frm = currentTrack;
                    frm.fromSoundCloud = false;
                    frm.fromYouTube = false;
                    playSong(frm, false, true);
                } else {
                    browsing = false;
                    searchInput2.setText("");
                    // Default mode plays by gridIndex rather than by currentTrack.
                    playSongById(gridIndex, false, true);
                }
                return;
            case R.id.btnReplay:
            case R.id.btnSelectedReplay:
                if (!replayLocked) {
                    restartOrRewind();
                }
                return;
            // Mirror of btnRes with the second argument set to true; keep the two branches in step
            // when either changes.
            case R.id.btnRes1st:
                if (audioMode == 1) {
                    browsing = false;
                    searchInput.setText("");
                    SongItem current = currentTrack;
                    if (current.id >= 0 && current.id < 1000000) {
                        playSongById(current.id, true, true);
                    } else {
                        SongItem copy = new SongItem(current);
                        copy.fromSoundCloud = false;
                        copy.fromYouTube = true;
                        playSong(copy, true, true);
                    }
                } else if (audioMode == 2) {
                    selectVjVideo(currentTrack);
                } else if (audioMode == 3) {
                    SongItem snd = currentTrack;
                    snd.fromSoundCloud = true;
                    snd.fromYouTube = false;
                    playSong(snd, true, true);
                } else if (audioMode == 4) {
                    SongItem frm = currentTrack;
                    frm.fromSoundCloud = false;
                    frm.fromYouTube = false;
                    playSong(frm, true, true);
                } else {
                    browsing = false;
                    searchInput2.setText("");
                    playSongById(gridIndex, true, true);
                }
                return;



            case R.id.btnMic:
                // No current song, or an id of 1000000 or more, leaves the track toggle out and
                // only refreshes the mode display.
                if (PlaylistManager.getInstance().getCurrentSong() == null
                        || PlaylistManager.getInstance().getCurrentSong().id >= 1000000) {
                    setAudioMode((byte) ElveRioPlayerApplication.vocalMode);
                    return;
                }
                // Message 1023 blocks repeated toggles for a second
                if (uiHandler.hasMessages(1023)) {
                    return;
                }
                // Posted before the toggle, so a second tap within 1000 ms finds message 1023
                // still pending and returns early.
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1023), 1000);

                // Use the known track count when flagged, otherwise the number of loaded audio
                // tracks; vocal mode only toggles when the media has at least two audio tracks.
                if ((audioPlayer.trackCountKnown ? audioPlayer.trackCount : audioPlayer.audioTracks.size()) > 1) {
                    if ((ElveRioPlayerApplication.vocalMode) == 0) {
                        ElveRioPlayerApplication.vocalMode = 1;
                    } else {
                        ElveRioPlayerApplication.vocalMode = 0;
                    }
                    // Vocal mode 1 selects audio track 0 and mode 0 selects track 1, so the two
                    // values stay paired with the two tracks in this order.
                    this.audioPlayer.selectAudioTrack(ElveRioPlayerApplication.vocalMode == 1 ? 0 : 1);
                    if (ElveRioPlayerApplication.vocalMode == 0) {
                        if (dataSource != null) dataSource.showNotice("KARAOKE");
                        showModeMessage("KARAOKE");
                    } else {
                        if (dataSource != null) dataSource.showNotice("MUSIC");
                        showModeMessage("MUSIC");
                    }
                }
                // Runs on every path, including single-track media, so the mode button always
                // shows the current vocal mode even when no toggle happened.
                setAudioMode((byte) ElveRioPlayerApplication.vocalMode);
                return;

            case R.id.btnOpenRoomControlPopup:
                // When room control is not connected, the popup stays closed and only the
                // visualizer button is refreshed.
                if (!RoomControl.getInstance().connected) {
                    updateVisualizerButton();
                    return;
                }
                // Hides the controls before showing a popup so the two do not overlap; each popup
                // then restarts the hide timer.
                hideControls();
                if (infoPanel != null) {
                    hideKeyboardFor(searchInput);
                    refreshRoomControls();
                    infoPanel.setVisibility(View.VISIBLE);
                    resetHideTimer();
                }
                return;
            case R.id.btnOpenSelectedPopup:
                hideControls();
                if (headerView != null) {
                    hideKeyboardFor(searchInput);
                    refreshUpNext();
                    refreshClockText();
                    refreshSelectedPanel();
                    headerView.setVisibility(View.VISIBLE);
                    resetHideTimer();
                }
                return;
            case R.id.btnOpenThemePopup:
                hideControls();
                if (themePanel != null) {
                    hideKeyboardFor(searchInput);
                    refreshThemeGrid();
                    updateThemeButtons();
                    if (themeGrid != null) {
                        themeGrid.setVisibility(View.VISIBLE);
                    }
                    themePanel.setVisibility(View.VISIBLE);
                    resetHideTimer();
                }
                return;
            case R.id.btnOpenSettings:
            case R.id.btnSettings1:
            case R.id.btnSettings2:
            case R.id.btnSettings3:
            case R.id.btnSettings4:
                // Settings open only when this check passes; otherwise the exiting flag is cleared
                // and a wait message is shown with no dialog.
                if (JNI.getInstance().ff116()) {
                    exitingToSettings = true;
                    // Hides the keyboard of the input that belongs to the current audio mode, 0 to
                    // 3; mode 4 has no matching input here.
                    if (audioMode == 0) {
                        hideKeyboardFor(searchInput2);
                    } else if (audioMode == 1) {
                        hideKeyboardFor(searchInput);
                    } else if (audioMode == 2) {
                        hideKeyboardFor(artistInput);
                    } else if (audioMode == 3) {
                        hideKeyboardFor(soundCloudInput);
                    }
                } else {
                    exitingToSettings = false;
                    showWaitMessage(getString(R.string.please_wait_a_moment));
                    return;
                }

                // Settings are guarded by a four-digit passcode dialog
                Dialog passCodeDialog = new Dialog(this);

                LinearLayout rootContainer = new LinearLayout(this);
                rootContainer.setOrientation(LinearLayout.VERTICAL);
                rootContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                // Padding and sizes go through dpToPx so the dialog scales with screen density,
                // e.g. 28 dp padding is 56 px at density 2.
                int padH = dpToPx(28);
                int padV = dpToPx(26);
                rootContainer.setPadding(padH, padV, padH, dpToPx(18));
                GradientDrawable containerBg = new GradientDrawable();
                containerBg.setShape(GradientDrawable.RECTANGLE);
                containerBg.setColor(Color.parseColor("#141A24"));
                containerBg.setCornerRadius(dpToPx(26));
                rootContainer.setBackground(containerBg);

                TextView piTitle = new TextView(this);
                piTitle.setText(R.string.enter_password);
                piTitle.setTextColor(Color.parseColor("#F8FAFC"));
                piTitle.setTextSize(20);
                piTitle.setGravity(Gravity.CENTER);
                rootContainer.addView(piTitle, new LinearLayout.LayoutParams(dpToPx(330), LinearLayout.LayoutParams.WRAP_CONTENT));

                final StringBuilder piCodeBuilder = new StringBuilder();
                LinearLayout dotsBox = new LinearLayout(this);
                dotsBox.setGravity(Gravity.CENTER);
                dotsBox.setOrientation(LinearLayout.HORIZONTAL);
                // Four indicator dots, one per passcode digit; piCodeBuilder and this array are
                // shared by the digit and delete listeners so both see the same state.
                final TextView[] indicators = new TextView[4];
                for (int i = 0; i < 4; i++) {
                    indicators[i] = new TextView(this);
                    GradientDrawable dotBg = createCircleDrawable(Color.TRANSPARENT);
                    dotBg.setStroke(dpToPx(1), Color.parseColor("#64748B"));
                    indicators[i].setBackground(dotBg);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpToPx(16), dpToPx(16));
                    lp.leftMargin = dpToPx(8);
                    lp.rightMargin = dpToPx(8);
                    dotsBox.addView(indicators[i], lp);
                }
                LinearLayout.LayoutParams dotsBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dotsBoxParams.topMargin = dpToPx(24);
                rootContainer.addView(dotsBox, dotsBoxParams);

                PasscodeDigitListener piNumListener = new PasscodeDigitListener(this, piCodeBuilder, indicators, passCodeDialog, (byte) 0);

                LinearLayout numPad = new LinearLayout(this);
                numPad.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams numPadParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                numPadParams.topMargin = dpToPx(26);
                rootContainer.addView(numPad, numPadParams);

                // Fills the three rows with digits 1 to 9 left to right; zero goes in the bottom
                // row between cancel and delete.
                int btnNum = 1;
                for (int i = 0; i < 3; i++) {
                    LinearLayout row = new LinearLayout(this);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.CENTER);
                    for (int j = 0; j < 3; j++) {
                        TextView btn = createTextView(String.valueOf(btnNum), true);
                        btn.setOnClickListener(piNumListener);
                        row.addView(btn, createKeyParams());
                        btnNum++;
                    }
                    numPad.addView(row);
                }

                LinearLayout bottomRow = new LinearLayout(this);
                bottomRow.setOrientation(LinearLayout.HORIZONTAL);
                bottomRow.setGravity(Gravity.CENTER);

                TextView cancelBtn = createTextView(getString(R.string.passcode_cancel), false);
                cancelBtn.setTextSize(14);
                cancelBtn.setOnClickListener(new DispatchingClickListener(this, passCodeDialog, (byte) 3));
                bottomRow.addView(cancelBtn, createKeyParams());

                TextView btnZero = createTextView("0", true);
                btnZero.setOnClickListener(piNumListener);
                bottomRow.addView(btnZero, createKeyParams());

                TextView btnDelete = createTextView(getString(R.string.key_delete_text), false);
                btnDelete.setTextSize(14);
                btnDelete.setOnClickListener(new ActionClickListener(this, piCodeBuilder, indicators, (byte) 1));
                bottomRow.addView(btnDelete, createKeyParams());

                numPad.addView(bottomRow);

                passCodeDialog.setContentView(rootContainer);
                // A transparent window background leaves only the rounded container drawable
                // visible.
                if (passCodeDialog.getWindow() != null) {
                    passCodeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // Cancelling the dialog by back or outside tap goes through this listener, not
                // only the cancel key.
                passCodeDialog.setOnCancelListener(new DialogCancelListener(this, (byte) 1));
                passCodeDialog.show();
                return;

            case R.id.btnSelectedNext:
                if (!replayLocked) {
                    refreshPlaylist();
                }
                return;


            case R.id.btnSearchYouTube:
                prefillSearchText();
                showKeyboardFor(searchInput);
                return;

            case R.id.btnSearch:
                showKeyboardFor(searchInput2);
                return;
            case R.id.btnSearchSoundCloud:
                showKeyboardFor(soundCloudInput);
                return;

            case R.id.btnSearchOnYouTube:
                repeatOn = true;
                searchInput2.getText().toString();
                cancelAutoShowControls();
                searchInput.requestFocus();
                getResources().getColor(R.color.light);
                throw null;

            case R.id.btnVolumeUp:
                increaseVolumeAndNotify();
                return;
            case R.id.btnVolumeDown:
                decreaseVolume();
                return;

            case R.id.btnMicVolUp:
                RoomControl room = RoomControl.getInstance();
                room.increaseMicVolume();
                refreshRoomControls();
                return;
            case R.id.btnMicVolDown:
                RoomControl room1 = RoomControl.getInstance();
                room1.decreaseMicVolume();
                refreshRoomControls();
                return;

            case R.id.btnMusicVolUp:
                RoomControl.getInstance().increaseMusicVolumeNotify();
                refreshRoomControls();
                return;
            case R.id.btnMusicVolDown:
                RoomControl.getInstance().decreaseMusicVolumeNotify();
                refreshRoomControls();
                return;
            case R.id.btnAcTempDown:
                RoomControl.getInstance().decreaseAcTemp();
                refreshRoomControls();
                return;
            case R.id.btnAcTempUp:
                RoomControl.getInstance().increaseAcTemp();
                refreshRoomControls();
                return;
            case R.id.btnAcFanLow:
                RoomControl.getInstance().setAcFan(0);
                refreshRoomControls();
                return;
            case R.id.btnAcFanMedium:
                RoomControl.getInstance().setAcFan(1);
                refreshRoomControls();
                return;
            case R.id.btnAcFanHigh:
                RoomControl.getInstance().setAcFan(2);
                refreshRoomControls();
                return;
            case R.id.btnLightAuto:
                RoomControl.getInstance().clearScene();
                refreshRoomControls();
                return;
            case R.id.btnLightVeryLow:
                RoomControl.getInstance().setDimmer(0);
                refreshRoomControls();
                return;
            case R.id.btnLightLow:
                RoomControl.getInstance().setDimmer(1);
                refreshRoomControls();
                return;
            case R.id.btnLightMedium:
                RoomControl.getInstance().setDimmer(2);
                refreshRoomControls();
                return;
            case R.id.btnLightHigh:
                RoomControl.getInstance().setDimmer(3);
                refreshRoomControls();
                return;
            case R.id.btnLightVeryHigh:
                RoomControl.getInstance().setDimmer(4);
                refreshRoomControls();
                return;
            case R.id.btnAudioMode1:
                RoomControl.getInstance().selectMode1();
                refreshRoomControls();
                return;
            case R.id.btnAudioMode2:
                RoomControl.getInstance().selectMode2();
                refreshRoomControls();
                return;
            case R.id.btnAudioMode3:
                RoomControl.getInstance().selectMode3();
                refreshRoomControls();
                return;
            case R.id.btnAudioMode4:
                RoomControl.getInstance().selectMode4();
                refreshRoomControls();
                return;
            case R.id.btnAudioMode5:
                RoomControl.getInstance().selectMode5();
                refreshRoomControls();
                return;
            case R.id.btnAudioMode6:
                RoomControl.getInstance().selectMode6();
                refreshRoomControls();
                return;
            case R.id.btnLightScene1:
                RoomControl.getInstance().setScene(0);
                refreshRoomControls();
                return;
            case R.id.btnLightScene2:
                RoomControl.getInstance().setScene(1);
                refreshRoomControls();
                return;
            case R.id.btnLightScene3:
                RoomControl.getInstance().setScene(2);
                refreshRoomControls();
                return;

            case R.id.btnPlayPause:
                // Player state 3 shows the bottom bar instead of refreshing progress; both
                // play/pause buttons share this rule.
                if (ElveRioPlayerApplication.playerState == 3) {
                    showBottomBar();
                    return;
                }
                refreshProgress();
                return;

            case R.id.btnSelectedPlayPause:
                if (ElveRioPlayerApplication.playerState == 3) {
                    showBottomBar();
                    return;
                }
                refreshProgress();
                return;
            case R.id.btnQueueRemove:
                removeQueueItem(listIndex);
                return;
            case R.id.btnQueueMoveUp:
                if (listIndex > 0) {
                    // The playlist index is listIndex + 1, one past the list row, so the list
                    // starts after the first playlist entry; row 0 cannot move further up.
                    PlaylistManager.getInstance().moveItem(listIndex + 1, listIndex);
                    refreshQueue();
                }
                return;
            case R.id.btnQueueMoveFirst:
                if (listIndex > 0) {
                    // Same +1 offset between list row and playlist position as the move-up case.
                    PlaylistManager.getInstance().moveToTop(listIndex + 1);
                    refreshQueue();
                }
                return;

            case R.id.btnTabSoundCloud:
                // With SoundCloud turned off the tab falls back to the browse view.
                if (!((ElveRioPlayerApplication.soundCloudEnabled))) {
                    showBrowseView();
                    return;
                }
                if (loadingProgress != null && loadingProgress.getVisibility() == View.VISIBLE) {
                    loadingProgress.setVisibility(View.INVISIBLE);
                }
                if (suggestionList != null && suggestionList.getVisibility() == View.VISIBLE) {
                    suggestionList.setVisibility(View.GONE);
                }
                audioMode = 3;
                updateModeButtons();

                setVisibilitySafe(browsePanel, View.GONE);
                setVisibilitySafe(mainPanel, View.VISIBLE);
                setVisibilitySafe(gridView, View.GONE);
                setVisibilitySafe(listView, View.VISIBLE);
                setVisibilitySafe(themeGrid, View.INVISIBLE);

                if (soundCloudInput != null) soundCloudInput.requestFocus();

                browsing = true;
                repeatOn = false;
                // The track list is loaded only the first time the tab opens
                if (!clockVisible) {
                    clockVisible = true;

                    // Reuses cachedTracks when present; otherwise shows the cue panel, posts
                    // message 30 after 10 seconds, and starts a load from the configured URL.
                    if (cachedTracks != null) {
                        items.clear();
                        Collections.addAll(items, cachedTracks);
                        gridAdapter.notifyDataSetChanged();
                    } else {
                        cuePanel.setVisibility(View.VISIBLE);
                        if (uiHandler != null) {
                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(30), 10000);
                        }
                        LoadTask task = new LoadTask(this, (byte) 2);
                        task.execute(ElveRioPlayerApplication.soundCloudUrl);
                    }
                }

                // The auto-hide task is cleared on every tab open and posted again for 30 seconds
                // only while mode 3 is still active.
                uiHandler.removeCallbacks(autoHideTask);
                if (audioMode == 3) {
                    uiHandler.postDelayed(autoHideTask, 30000);
                }
                return;

            case R.id.btnTabHDD:
                cancelAutoShowControls();
                if (listRight.getVisibility() == View.VISIBLE) listRight.setVisibility(View.GONE);
                if (suggestionList.getVisibility() == View.VISIBLE) suggestionList.setVisibility(View.GONE);
                if (resultGrid.getCount() == 0
                        && searchInput2.getText().length() > 3
                        && searchInput2.getText().length() > 3) {
                    throw null;
                }
                browsing = false;
                if (loadingProgress.getVisibility() == View.VISIBLE) {
                    loadingProgress.setVisibility(View.INVISIBLE);
                }
                searchInput2.requestFocus();
                getResources().getColor(R.color.colorPrimary);
                throw null;
            case R.id.btnTabTheme:
                cancelAutoShowControls();
                throw null;
            case R.id.btnTabRoomControl:
                cancelAutoShowControls();
                throw null;
            case R.id.btnTabYouTube:
                showBrowseView();
                return;

            case R.id.btnThemePlayStop: {
                VideoPlayerController controller = this.themePlayer;
                if (controller == null) {
                    return;
                }
                // If playing with media loaded, pause and set paused first, so the next tap takes
                // the resume path.
                boolean paused = controller.paused;
                if (!paused && controller.currentMedia != null) {
                    if (!controller.released && !paused) {
                        controller.paused = true;
                        ((BasePlayer) controller.player).A(false);
                    }
                    updatePlayPauseButton2();
                    return;
                }
                // A paused player with media and a non-empty path resumes instead of loading a new
                // theme.
                if (controller.currentMedia != null && !TextHelper.isEmpty(controller.mediaPath)) {
                    VideoPlayerController resumed = this.themePlayer;
                    if (!resumed.released && resumed.currentMedia != null) {
                        resumed.resume();
                    }
                    updatePlayPauseButton2();
                    return;
                }
                // With nothing to resume, play a random theme when that switch is on, then the
                // selected theme if playable, else the default theme.
                if (isRandomThemeOn()) {
                    playRandomTheme();
                } else {
                    VjTheme2 theme = this.selectedTheme;
                    if (theme != null && ThemeRepository.isPlayable(theme)) {
                        applyVjTheme(this.selectedTheme);
                    } else {
                        playDefaultTheme();
                    }
                }
                updatePlayPauseButton2();
                return;
            }

            case R.id.btnKeyboard1:
            case R.id.btnKeyboard2:
            case R.id.btnKeyboard3:
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(R.string.choose_keyboard)
                        .setItems(R.array.choose_keyboard_array, new DownloadDialogListener(this, (byte) 4));
                AlertDialog dialog = alert.create();
                dialog.show();
                return;

        }
    }
}
