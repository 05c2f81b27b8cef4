package com.elverio.playerpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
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
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.BaseActivity;
import unnamed.DialogCancelListener;
import unnamed.DispatchingClickListener;
import unnamed.DownloadDialogListener;
import unnamed.HotspotNetworkTask;
import unnamed.KaraokeVideoPlayer;
import unnamed.MessageController;
import unnamed.PasscodeDeleteListener;
import unnamed.PasscodeKeyListener;
import unnamed.PlayerHud;
import unnamed.PlayerLayoutFactory;
import unnamed.PlaybackListener;
import unnamed.PlaylistManager;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.SongItem;
import unnamed.SongListAdapter2;
import unnamed.UiHelpers;

/**
 * Main touch-screen UI activity with tabbed song lists, search, and player controls.
 */
public class TouchScreenV2Activity extends BaseActivity
        implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, SurfaceHolder.Callback, ResultCallback2, PlayerHubListener, ActivityCallback {

    public int viewMode;
    public PlayerLayoutFactory layoutFactory;
    public SongListAdapter2 queueAdapter;
    public SongListAdapter2 soundCloudAdapter;
    public View loadingView;
    public ArrayList pendingItems;
    public Pager pager;
    public Button firstButton;
    public View controlsView;
    public Button pauseButton;
    public TextView emptyText;
    public Button soundCloudTabButton;
    public Button stopButton;
    public PlayerHud playerHud;
    public EditText youTubeSearchInput;
    public LinearLayout contentLayout;
    public EditText soundCloudSearchInput;
    public View topPanel;
    public View middlePanel;
    public View bottomPanel;
    public SwitchButton switchButton;
    public EditText searchInput;
    public ImageButton leftImageButton;
    public ImageButton rightImageButton;
    public GridView gridView;
    public SongListAdapter2 songListAdapter;
    public boolean busy;
    public View dialogLayout;
    public Button confirmButton;
    public View queuePanel;
    public View emptyView;
    public boolean initialized;
    public ThumbnailView thumbnailView;
    public ThumbnailView previewThumbnailView;
    public ProgressBar progressBar;
    public TextView titleText;
    public ImageButton playButton;
    public boolean hotspotActive;
    public ImageButton pauseImageButton;
    public boolean isSearchMode;
    public boolean isActive;
    public SongItem selectedTrack;
    public byte currentTab;
    public int currentIndex2;
    public MessageController modeListener;
    public int queuePosition;
    public boolean isSearching;
    public GridView youTubeGrid;
    public SongItem[] soundCloudTrackArray;
    public ListView soundCloudList;
    public KaraokeVideoPlayer playerController;
    public ListView queueList;
    public ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 8);

    @Override
    public void onClick(View v) {
        resumeVideoIfNeeded();
        switch (v.getId()) {
            // Each room-control button calls one RoomControl action and then
            // updateRoomControlState, so the on-screen controls match the new state. A new room
            // button should follow the same pair of calls.
            case R.id.btnLightPreset0: {
                RoomControl.getInstance().setPreset(0);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset1: {
                RoomControl.getInstance().setPreset(1);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset2: {
                RoomControl.getInstance().setPreset(2);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset3: {
                RoomControl.getInstance().setPreset(3);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightVeryLow: {
                RoomControl.getInstance().setDimmer(0);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightLow: {
                RoomControl.getInstance().setDimmer(1);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightMedium: {
                RoomControl.getInstance().setDimmer(2);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightHigh: {
                RoomControl.getInstance().setDimmer(3);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightVeryHigh: {
                RoomControl.getInstance().setDimmer(4);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightScene1: {
                RoomControl.getInstance().setScene(0);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightScene2: {
                RoomControl.getInstance().setScene(1);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightScene3: {
                RoomControl.getInstance().setScene(2);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightStop: {
                RoomControl.getInstance().stopScene();
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset4: {
                RoomControl.getInstance().setPreset(4);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset5: {
                RoomControl.getInstance().setPreset(5);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset6: {
                RoomControl.getInstance().setPreset(6);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightAuto: {
                RoomControl.getInstance().clearScene();
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset7: {
                RoomControl.getInstance().setPreset(7);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset8: {
                RoomControl.getInstance().setPreset(8);
                updateRoomControlState();
                break;
            }
            case R.id.btnLightPreset9: {
                RoomControl.getInstance().setPreset(9);
                updateRoomControlState();
                break;
            }
            case R.id.btnAcFanLow: {
                RoomControl.getInstance().setAcFan(0);
                updateRoomControlState();
                break;
            }
            case R.id.btnAcFanMedium: {
                RoomControl.getInstance().setAcFan(1);
                updateRoomControlState();
                break;
            }
            case R.id.btnAcFanHigh: {
                RoomControl.getInstance().setAcFan(2);
                updateRoomControlState();
                break;
            }
            case R.id.btnAcTempUp: {
                RoomControl.getInstance().increaseAcTemp();
                updateRoomControlState();
                break;
            }
            case R.id.btnAcTempDown: {
                RoomControl.getInstance().decreaseAcTemp();
                updateRoomControlState();
                break;
            }
            case R.id.btnMicVolUp: {
                RoomControl.getInstance().increaseMicVolume();
                updateRoomControlState();
                break;
            }
            case R.id.btnMicVolDown: {
                RoomControl.getInstance().decreaseMicVolume();
                updateRoomControlState();
                break;
            }
            case R.id.btnMusicVolUp: {
                RoomControl.getInstance().increaseMusicVolumeNotify();
                updateRoomControlState();
                break;
            }
            case R.id.btnMusicVolDown: {
                RoomControl.getInstance().decreaseMusicVolumeNotify();
                updateRoomControlState();
                break;
            }
            case R.id.btnEffectVolUp: {
                RoomControl.getInstance().increaseEffectVolume();
                updateRoomControlState();
                break;
            }
            case R.id.btnEffectVolDown: {
                RoomControl.getInstance().decreaseEffectVolume();
                updateRoomControlState();
                break;
            }
            // The queue list does not show queue index 0, so displayed position p is queue index p
            // + 1. In a queue of 4, positions 0 to 2 map to indices 1 to 3.
            case R.id.btnQueueRemove: {
                this.dialogLayout.setVisibility(8);
                final int mQueuePosition = this.queuePosition;
                // With one item or fewer there is nothing beyond index 0 to remove.
                if (((LinkedList) PlaylistManager.getInstance().queue).size() <= 1) {
                    break;
                }
                // Reject positions outside 0 to size - 2, so the p + 1 index stays inside the
                // queue and index 0 is never removed.
                if (mQueuePosition < 0 || mQueuePosition >= ((LinkedList) PlaylistManager.getInstance().queue).size() - 1) {
                    break;
                }
                PlaylistManager.getInstance().removeAt(mQueuePosition + 1);
                this.refreshQueueList();
                break;
            }
            case R.id.btnQueueMoveUp: {
                this.dialogLayout.setVisibility(8);
                final int mQueuePosition = this.queuePosition;
                // Position 0 is already at the top of the shown list. Moving it up would swap it
                // into queue index 0, so it is skipped.
                if (mQueuePosition <= 0) {
                    break;
                }
                // Moves queue index p + 1 to index p, one row up in the list. For example, p = 2
                // moves index 3 to index 2.
                PlaylistManager.getInstance().moveItem(mQueuePosition + 1, mQueuePosition);
                this.refreshQueueList();
                break;
            }
            case R.id.btnQueueMoveFirst: {
                this.dialogLayout.setVisibility(8);
                final int mQueuePosition = this.queuePosition;
                if (mQueuePosition <= 0) {
                    break;
                }
                // The index passed is again offset by one to skip the hidden head of the queue.
                PlaylistManager.getInstance().moveToTop(mQueuePosition + 1);
                this.refreshQueueList();
                break;
            }
            case R.id.btnPlayPause: {
                // Only player state 3 leads to resume; every other state, including unknown ones,
                // leads to pause.
                if (ElveRioPlayerApplication.playerState == 3) {
                    resumePlayback();
                    break;
                }
                pausePlayback();
                break;
            }
            case R.id.filterYouTube: {
                // The row only toggles the switch. Whatever the filter does hangs off the switch's
                // own change handling.
                final SwitchButton switchButton = this.switchButton;
                switchButton.setChecked(!switchButton.isChecked());
                break;
            }
            case R.id.btnTabYouTube: {
                this.switchToSongsTab();
                break;
            }
            case R.id.btnTabSoundCloud: {
                // Switching tabs hides the controls view and its empty text, and the progress bar,
                // if they are showing, so the old tab's results state does not carry over.
                if (this.controlsView.getVisibility() == 0) {
                    this.controlsView.setVisibility(4);
                    this.emptyText.setText("");
                }
                if (this.progressBar.getVisibility() == 0) {
                    this.progressBar.setVisibility(4);
                }
                this.soundCloudSearchInput.requestFocus();
                UiHelpers.setBackgroundTint(this, R.color.light, this.firstButton);
                UiHelpers.setBackgroundTint(this, R.color.light, this.pauseButton);
                UiHelpers.setBackgroundTint(this, R.color.colorPrimary, this.soundCloudTabButton);
                UiHelpers.setBackgroundTint(this, R.color.light, this.stopButton);
                UiHelpers.setTextColor(this, R.color.black, this.firstButton);
                UiHelpers.setTextColor(this, R.color.black, this.pauseButton);
                UiHelpers.setTextColor(this, R.color.white, this.soundCloudTabButton);
                UiHelpers.setTextColor(this, R.color.black, this.stopButton);
                this.gridView.setVisibility(4);
                this.youTubeGrid.setVisibility(4);
                this.soundCloudList.setVisibility(0);
                // currentTab and the pager screen use the same index: 0, 1, 2 and 3 for the four
                // tabs. The index is later read to pick which input to clear and how to queue a
                // selection.
                this.currentTab = 2;
                this.pager.snapToScreen(2);
                this.hotspotActive = true;
                // The SoundCloud list is loaded at most once per activity. isActive is set before
                // loading so repeated taps do not start extra requests.
                if (!this.isActive) {
                    this.isActive = true;
                    // If results are already held in the array, they are copied into the adapter's
                    // list and no network call is made.
                    if (this.soundCloudTrackArray != null) {
                        final ArrayList pendingItems = this.pendingItems;
                        pendingItems.clear();
                        Collections.addAll(pendingItems, this.soundCloudTrackArray);
                        this.soundCloudAdapter.notifyDataSetChanged();
                        break;
                    }
                    this.loadingView.setVisibility(0);
                    if (this.uiHandler != null) {
                        // Message 30 is posted 10 seconds ahead while the loading view is shown.
                        // It acts as a timeout for the request started just below.
                        this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(30), 10000L);
                    }
                    new HotspotNetworkTask(this, (byte) 1).execute(ElveRioPlayerApplication.soundCloudUrl);
                    break;
                }
                break;
            }
            case R.id.btnTabRoomControl: {
                if (this.controlsView.getVisibility() == 0) {
                    this.controlsView.setVisibility(4);
                    this.emptyText.setText("");
                }
                if (this.progressBar.getVisibility() == 0) {
                    this.progressBar.setVisibility(4);
                }
                UiHelpers.setBackgroundTint(this, R.color.light, this.firstButton);
                UiHelpers.setBackgroundTint(this, R.color.light, this.pauseButton);
                UiHelpers.setBackgroundTint(this, R.color.light, this.soundCloudTabButton);
                UiHelpers.setBackgroundTint(this, R.color.colorPrimary, this.stopButton);
                UiHelpers.setTextColor(this, R.color.black, this.firstButton);
                UiHelpers.setTextColor(this, R.color.black, this.pauseButton);
                UiHelpers.setTextColor(this, R.color.black, this.soundCloudTabButton);
                UiHelpers.setTextColor(this, R.color.white, this.stopButton);
                this.gridView.setVisibility(4);
                this.youTubeGrid.setVisibility(4);
                this.soundCloudList.setVisibility(4);
                this.currentTab = 3;
                this.pager.snapToScreen(3);
                this.hotspotActive = true;
                break;
            }
            case R.id.btnNext: {
                // While busy is set, Next is ignored so a stop is not started in the middle of
                // another transition.
                if (this.busy) {
                    break;
                }
                this.onSongStopped();
                break;
            }
            case R.id.btnMic: {
                // With no current song, or a song id of 1000000 or more, the mode is only
                // reapplied and never toggled. This case returns rather than breaks, which has the
                // same effect here.
                if (PlaylistManager.getInstance().getCurrentSong() == null
                        || PlaylistManager.getInstance().getCurrentSong().songId >= 1000000) {
                    this.setSongMode((byte) ElveRioPlayerApplication.audioMode);
                    return;
                }
                // Debounce: ignore presses while a previous toggle is still pending
                if (this.uiHandler.hasMessages(1023)) {
                    break;
                }
                // Message 1023 is held for one second, so taps within that second are dropped.
                this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1023), 1000L);
                // The mode only flips when the player has more than one audio track. Otherwise
                // setSongMode just reapplies the current mode.
                if (this.playerController.getTrackCount() > 1) {
                    if (ElveRioPlayerApplication.audioMode == 0) {
                        ElveRioPlayerApplication.audioMode = 1;
                    }
                    else {
                        ElveRioPlayerApplication.audioMode = 0;
                    }
                    // audioMode 1 selects track 0 and audioMode 0 selects track 1. Changing either
                    // mapping changes which track each label plays.
                    this.playerController.selectAudioTrack(ElveRioPlayerApplication.audioMode == 1 ? 0 : 1);
                    if (ElveRioPlayerApplication.audioMode == 0) {
                        // The mode name goes to the listener only when one is set. The toast is
                        // shown either way.
                        if (this.modeListener != null) {
                            this.modeListener.sendMode("KARAOKE");
                        }
                        this.showToast("KARAOKE");
                    }
                    else {
                        if (this.modeListener != null) {
                            this.modeListener.sendMode("MUSIC");
                        }
                        this.showToast("MUSIC");
                    }
                }
                this.setSongMode((byte) ElveRioPlayerApplication.audioMode);
                break;
            }
            case R.id.btnKeyboard1:
            case R.id.btnKeyboard2:
            case R.id.btnKeyboard3: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.choose_keyboard)
                        .setItems(R.array.choose_keyboard_array, new DownloadDialogListener(this, (byte) 5));
                builder.create().show();
                break;
            }
            case R.id.btnSettings1:
            case R.id.btnSettings2:
            case R.id.btnSettings3:
            case R.id.btnSettings4: {
                // When ff116 is true, a passcode keypad is shown. When it is false, only a wait
                // message is sent.
                if (JNI.getInstance().ff116()) {
                    this.isSearching = true;
                    // Only the keyboard for the current tab's input is hidden. Tab 3 has no input,
                    // so it hides none.
                    if (this.currentTab == 0) {
                        this.hideKeyboard(this.searchInput);
                    }
                    else if (this.currentTab == 1) {
                        this.hideKeyboard(this.youTubeSearchInput);
                    }
                    else if (this.currentTab == 2) {
                        this.hideKeyboard(this.soundCloudSearchInput);
                    }
                    final Dialog dialog = new Dialog(this);
                    final LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(1);
                    linearLayout.setGravity(1);
                    final int padding = this.dpToPx(1);
                    linearLayout.setPadding(padding, this.dpToPx(26), padding, this.dpToPx(18));
                    final int parseColor = Color.parseColor("#141A24");
                    final int cornerRadius = this.dpToPx(26);
                    final GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(0);
                    gradientDrawable.setColor(parseColor);
                    gradientDrawable.setCornerRadius(cornerRadius);
                    linearLayout.setBackground(gradientDrawable);
                    final TextView textView = new TextView(this);
                    textView.setText(this.getString(R.string.enter_password));
                    textView.setTextColor(Color.parseColor("#F8FAFC"));
                    textView.setTextSize(20.0f);
                    textView.setGravity(17);
                    linearLayout.addView(textView, new LinearLayout.LayoutParams(this.dpToPx(330), -2));
                    // Row of four dots showing how many digits were entered
                    final LinearLayout linearLayout2 = new LinearLayout(this);
                    linearLayout2.setGravity(17);
                    linearLayout2.setOrientation(0);
                    // Four dots, so the dot row holds four digits. The same array goes to both the
                    // digit and delete listeners, so they update the same dots.
                    final TextView[] array = new TextView[4];
                    for (int i = 0; i < 4; ++i) {
                        array[i] = new TextView(this);
                        final int parseColor2 = Color.parseColor("#64748B");
                        final int strokeWidth = this.dpToPx(1);
                        final GradientDrawable dotDrawable = createDotDrawable(0);
                        dotDrawable.setStroke(strokeWidth, parseColor2);
                        array[i].setBackground(dotDrawable);
                        final LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(this.dpToPx(16), this.dpToPx(16));
                        dotParams.leftMargin = this.dpToPx(8);
                        dotParams.rightMargin = this.dpToPx(8);
                        linearLayout2.addView(array[i], dotParams);
                    }
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.topMargin = this.dpToPx(24);
                    linearLayout.addView(linearLayout2, layoutParams);
                    // One StringBuilder is shared by the digit and delete listeners, so both work
                    // on the same entered digits.
                    final StringBuilder sb = new StringBuilder();
                    final PasscodeKeyListener digitListener = new PasscodeKeyListener(this, sb, array, dialog, (byte) 1);
                    final LinearLayout keypadLayout = new LinearLayout(this);
                    keypadLayout.setOrientation(1);
                    final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams2.topMargin = this.dpToPx(26);
                    linearLayout.addView(keypadLayout, layoutParams2);
                    // Digits 1 to 9 in three rows of three
                    int n = 1;
                    for (int j = 0; j < 3; ++j) {
                        final LinearLayout linearLayout3 = new LinearLayout(this);
                        linearLayout3.setOrientation(0);
                        linearLayout3.setGravity(17);
                        for (int l = 0; l < 3; ++l, ++n) {
                            final TextView digitKey = this.createKeypadButton(String.valueOf(n), true);
                            digitKey.setOnClickListener(digitListener);
                            linearLayout3.addView(digitKey, this.keypadButtonParams());
                        }
                        keypadLayout.addView(linearLayout3);
                    }
                    // The bottom row is cancel, 0, then delete, in the usual phone keypad layout.
                    final LinearLayout linearLayout4 = new LinearLayout(this);
                    linearLayout4.setOrientation(0);
                    linearLayout4.setGravity(17);
                    final TextView cancelKey = this.createKeypadButton(this.getString(R.string.passcode_cancel), false);
                    cancelKey.setTextSize(14.0f);
                    cancelKey.setOnClickListener(new DispatchingClickListener(this, dialog, (byte) 4));
                    linearLayout4.addView(cancelKey, this.keypadButtonParams());
                    final TextView zeroKey = this.createKeypadButton("0", true);
                    zeroKey.setOnClickListener(digitListener);
                    linearLayout4.addView(zeroKey, this.keypadButtonParams());
                    final TextView deleteKey = this.createKeypadButton(this.getString(R.string.key_delete_text), false);
                    deleteKey.setTextSize(14.0f);
                    deleteKey.setOnClickListener(new PasscodeDeleteListener(this, sb, array, (byte) 2));
                    linearLayout4.addView(deleteKey, this.keypadButtonParams());
                    keypadLayout.addView(linearLayout4);
                    dialog.setContentView(linearLayout);
                    if (dialog.getWindow() != null) {
                        // The window background is made transparent so the rounded corners of the
                        // panel's own drawable show through.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    }
                    // Cancelling the dialog, for example with Back, goes through its own listener,
                    // separate from the cancel key.
                    dialog.setOnCancelListener(new DialogCancelListener(this, (byte) 2));
                    dialog.show();
                    break;
                }
                this.isSearching = false;
                this.sendToSession(this.getString(R.string.please_wait_a_moment));
                break;
            }
            case R.id.btnSearch: {
                this.toggleKeyboard(this.searchInput);
                break;
            }
            case R.id.btnSearchOnYouTube: {
                this.isSearchMode = true;
                // The text is read before the search box is cleared at the end of this branch.
                // Reversing the order would send an empty query to the YouTube tab.
                final String string = this.searchInput.getText().toString();
                this.youTubeSearchInput.requestFocus();
                UiHelpers.setBackgroundTint(this, R.color.light, this.firstButton);
                UiHelpers.setBackgroundTint(this, R.color.colorPrimary, this.pauseButton);
                UiHelpers.setBackgroundTint(this, R.color.light, this.soundCloudTabButton);
                UiHelpers.setBackgroundTint(this, R.color.light, this.stopButton);
                UiHelpers.setTextColor(this, R.color.black, this.firstButton);
                UiHelpers.setTextColor(this, R.color.white, this.pauseButton);
                UiHelpers.setTextColor(this, R.color.black, this.soundCloudTabButton);
                UiHelpers.setTextColor(this, R.color.black, this.stopButton);
                this.gridView.setVisibility(4);
                this.youTubeGrid.setVisibility(0);
                this.soundCloudList.setVisibility(4);
                this.currentTab = 1;
                this.pager.snapToScreen(1);
                this.hotspotActive = true;
                this.youTubeSearchInput.setText(string);
                this.searchSongs();
                this.searchInput.setText("");
                JNI.getInstance().ff62("");
                this.songListAdapter.notifyDataSetChanged();
                this.controlsView.setVisibility(4);
                this.emptyText.setText("");
                break;
            }
            case R.id.btnDelete: {
                // Text is cleared only when present, which avoids a needless text-change event on
                // an empty box.
                if (this.searchInput.getText().length() > 0) {
                    this.searchInput.setText("");
                }
                this.toggleKeyboard(this.searchInput);
                break;
            }
            case R.id.btnReplay: {
                // Replay is ignored while busy, in the same way as Next.
                if (this.busy) {
                    break;
                }
                this.onIdleTimeout();
                break;
            }
            case R.id.btnTabHDD: {
                this.showResults();
                break;
            }
            case R.id.btnSearchYouTube: {
                this.toggleKeyboard(this.youTubeSearchInput);
                break;
            }
            case R.id.btnSearchSoundCloud: {
                this.toggleKeyboard(this.soundCloudSearchInput);
                break;
            }
            case R.id.btnVolumeUp: {
                this.increaseVolume();
                break;
            }
            case R.id.btnVolumeDown: {
                this.decreaseVolume();
                break;
            }
            case R.id.btnDeleteYouTube: {
                if (this.youTubeSearchInput.getText().length() > 0) {
                    this.youTubeSearchInput.setText("");
                }
                this.toggleKeyboard(this.youTubeSearchInput);
                break;
            }
            case R.id.btnDeleteSoundCloud: {
                if (this.soundCloudSearchInput.getText().length() > 0) {
                    this.soundCloudSearchInput.setText("");
                }
                this.toggleKeyboard(this.soundCloudSearchInput);
                break;
            }
            case R.id.btnRes: {
                // The action dialog is hidden before queuing on every tab.
                this.dialogLayout.setVisibility(8);
                if (this.currentTab == 1) {
                    this.hotspotActive = false;
                    this.youTubeSearchInput.setText("");
                    // On the YouTube tab, ids 0 to 999999 are queued as catalog entries by index.
                    // Any other id is queued as a YouTube track object.
                    if (this.selectedTrack.songId >= 0 && this.selectedTrack.songId < 1000000) {
                        this.queueSongByIndex(this.selectedTrack.songId, false, true);
                    }
                    else {
                        // The two source flags are set so that exactly one of them, or neither for
                        // tab 3, describes where the track comes from before it is queued.
                        this.selectedTrack.isSoundCloud = false;
                        this.selectedTrack.isYouTube = true;
                        this.queueTrack(this.selectedTrack, false, true);
                    }
                }
                else if (this.currentTab == 2) {
                    this.selectedTrack.isSoundCloud = true;
                    this.selectedTrack.isYouTube = false;
                    this.queueTrack(this.selectedTrack, false, true);
                }
                else if (this.currentTab == 3) {
                    this.selectedTrack.isSoundCloud = false;
                    this.selectedTrack.isYouTube = false;
                    this.queueTrack(this.selectedTrack, false, true);
                }
                else {
                    this.hotspotActive = false;
                    this.searchInput.setText("");
                    this.queueSongByIndex(this.currentIndex2, false, true);
                }
                break;
            }
            // Same as btnRes, except true as the second argument, the only difference between the
            // two buttons.
            case R.id.btnRes1st: {
                this.dialogLayout.setVisibility(8);
                if (this.currentTab == 1) {
                    this.hotspotActive = false;
                    this.youTubeSearchInput.setText("");
                    if (this.selectedTrack.songId >= 0 && this.selectedTrack.songId < 1000000) {
                        this.queueSongByIndex(this.selectedTrack.songId, true, true);
                    }
                    else {
                        this.selectedTrack.isSoundCloud = false;
                        this.selectedTrack.isYouTube = true;
                        this.queueTrack(this.selectedTrack, true, true);
                    }
                }
                else if (this.currentTab == 2) {
                    this.selectedTrack.isSoundCloud = true;
                    this.selectedTrack.isYouTube = false;
                    this.queueTrack(this.selectedTrack, true, true);
                }
                else if (this.currentTab == 3) {
                    this.selectedTrack.isSoundCloud = false;
                    this.selectedTrack.isYouTube = false;
                    this.queueTrack(this.selectedTrack, true, true);
                }
                else {
                    this.hotspotActive = false;
                    this.searchInput.setText("");
                    this.queueSongByIndex(this.currentIndex2, true, true);
                }
                break;
            }
            case R.id.btnAudioMode1: {
                RoomControl.getInstance().selectMode1();
                updateRoomControlState();
                break;
            }
            case R.id.btnAudioMode2: {
                RoomControl.getInstance().selectMode2();
                updateRoomControlState();
                break;
            }
            case R.id.btnAudioMode3: {
                RoomControl.getInstance().selectMode3();
                updateRoomControlState();
                break;
            }
            case R.id.btnAudioMode4: {
                RoomControl.getInstance().selectMode4();
                updateRoomControlState();
                break;
            }
            case R.id.btnAudioMode5: {
                RoomControl.getInstance().selectMode5();
                updateRoomControlState();
                break;
            }
            case R.id.btnAudioMode6: {
                RoomControl.getInstance().selectMode6();
                updateRoomControlState();
                break;
            }
            case R.id.btnFogAction: {
                final RoomControl instance = RoomControl.getInstance();
                // The fog button toggles based on fogActive as RoomControl reports it.
                if (instance.fogActive) {
                    instance.stopFog();
                }
                else {
                    instance.startFog();
                }
                updateRoomControlState();
                break;
            }
        }
    }

}
