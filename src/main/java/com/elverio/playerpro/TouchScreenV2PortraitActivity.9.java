package com.elverio.playerpro;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;
import java.util.ArrayList;
import java.util.Map;

import unnamed.ActivityMessageHandler;
import unnamed.AppUtils;
import unnamed.AutoPlayController;
import unnamed.BaseActivity;
import unnamed.CallbackTask;
import unnamed.ComponentWrapper;
import unnamed.ConnectionCache;
import unnamed.ConnectionStateListener;
import unnamed.HotspotManager;
import unnamed.ImageLoader;
import unnamed.KaraokeVideoPlayer;
import unnamed.MediaSourceHelper;
import unnamed.ModeResolver;
import unnamed.PlaybackController;
import unnamed.PlaybackListener;
import unnamed.PlayerHud;
import unnamed.PlaylistChangedListener;
import unnamed.PlaylistManager;
import unnamed.PlaylistPortraitAdapter;
import unnamed.PortraitActivityTask;
import unnamed.ProgressDialog2;
import unnamed.QueueAdapter;
import unnamed.RemoteDiscoveryThread;
import unnamed.RemoteStorage;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.SearchResultTask;
import unnamed.ShareTrackLoader;
import unnamed.SongItem;
import unnamed.SongLoadTask;
import unnamed.SplitLayoutCreator;
import unnamed.TextUtil;
import unnamed.UiHelpers;

public class TouchScreenV2PortraitActivity extends BaseActivity
        implements
        TextWatcher,
        TextView.OnEditorActionListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        PlaybackListener,
        ResultCallback2,
        PlayerHubListener,
        PlaylistChangedListener,
        ConnectionStateListener {
    public AutoPlayController loadTask;
    public Button btnFullscreen;
    public boolean isResumed;
    public TextView clockView;
    public boolean isLocalMode;
    public ImageButton btnFloatingPlayPause;
    public TextView errorText;
    public PlayerHubClient playerHubClient;
    public int clipStart;
    public int clipEnd;
    public SeekBar bottomSeekBar;
    public TextView bottomTimeView;
    public View controlsView;
    public WifiManager wifiManager;
    public TextView bottomLeftLabel;
    public AudioManager audioManager;
    public int selectedId;
    public int selectedPosition;
    public PlaybackController playbackController;
    public View overlayView2;
    public volatile int loadGeneration;
    public volatile int searchGeneration;
    public EditText etSearchSong;
    public ConnectionCache keyHandler;
    public EditText etSearchAlt;
    public ListView listSuggestions;
    public ImageLoader dialogHelper;
    public EditText etSearchUrl;
    public boolean destroyed;
    public View keyboardPanel;
    public ListView listSuggestionsAlt;
    public PlaylistPortraitAdapter listAdapter;
    public SwitchButton loopSwitch;
    public View dimView;
    public ImageView coverImage;
    public SeekBar progressSeekBar;
    public EditText defaultInput;
    public AppCompatTextView lblMainTime;
    public boolean isExiting;
    public boolean isChatOpen;
    public int lastWidth;
    public GridView gridResults;
    public ListView itemList;
    public SplitLayoutCreator buttonIconHelper;
    public ImageLoader dialogManager;
    public boolean hasSearchTabs;
    public boolean isAppRunning;
    public QueueAdapter listAdapter2;
    public int lastPlayState;
    public ComponentWrapper overlayHolder;
    public Button playPauseButton;
    public boolean isFirstTextChange;
    public int brightnessLevel;
    public ShareTrackLoader scanTask;
    public Button btnLock;
    public AppCompatTextView clockText;
    public View leftPanel;
    public View sceneFab;
    public int currentTab;
    public View filterPanel;
    public View acStatePanel;
    public boolean isBlocked;
    public View acStarButtonsPanel;
    public FrameLayout containerLayout;
    public View chatPanel;
    public TextView statusText;
    public boolean killProcessOnExit;
    public Button btnPrevious;
    public KaraokeVideoPlayer playerController;
    public PlayerHud mainView;
    public MediaSourceHelper autoHideTask;
    public boolean isMenuOpen;
    public Button volumeDownButton;
    public boolean exitPending;
    public final PortraitActivityTask hidePanelRunnable = new PortraitActivityTask(this, (byte) 0);
    public final PortraitActivityTask controlsHideTask = new PortraitActivityTask(this, (byte) 2);
    public final ActivityMessageHandler messageHandler = new ActivityMessageHandler(this, (byte) 10);

    @Override
    public final void onDestroy() {
        if (loadTask != null) loadTask.release();

        // Bumping both generation counters lets background load and search work that is still
        // running see that its results belong to an earlier generation, so they can be dropped
        // instead of touching views of a destroyed activity.
        loadGeneration++;
        searchGeneration++;

        if (autoHideTask != null) autoHideTask.cancel();

        // Any open progress dialog is dismissed and its reference cleared, so the activity holding
        // it is not kept alive through it.
        if (dialogManager != null) {
            Dialog dialog = (ProgressDialog2) dialogManager.dialog;
            if (dialog != null) {
                dialog.dismiss();
                dialogManager.dialog = null;
            }
        }

        if (buttonIconHelper != null) buttonIconHelper.release();

        destroyed = true;
        setRunning(false);

        messageHandler.removeCallbacks(hidePanelRunnable);
        messageHandler.removeCallbacks(controlsHideTask);

        if (listAdapter2 != null) {
            int state = QueueAdapter.sharedState;
            listAdapter2.stop();
        }

        super.onDestroy();
        isAppRunning = false;
        if (overlayHolder != null) { overlayHolder.detach(); }

        // Clearing the room control listeners stops the shared singleton from calling back into
        // this activity after it is destroyed.
        RoomControl.getInstance().sceneListener = null;
        RoomControl.getInstance().commandListener = null;

        isExiting = false;
        isChatOpen = false;
        Context ctx = ElveRioPlayerApplication.appContext;
        // The last volume is saved to preferences before the audio stream is reset below, so the
        // same value is both stored and applied.
        AppUtils.putIntPref(ElveRioPlayerApplication.volume, ctx, "key_volume");

        releaseResources();

        // The listener is removed before disconnecting, so the disconnect itself cannot trigger
        // callbacks into this activity.
        if (playerHubClient != null) {
            playerHubClient.removeListener(this);
            playerHubClient.disconnect();
        }

        ImageLoader.getInstance().release();
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.volume, 0);
        }

        // The hotspot is turned off and Wi-Fi turned back on only for connection mode 1 with
        // hotspot use enabled, and only if the hotspot is currently enabled.
        if (ElveRioPlayerApplication.connectionMode == 1 && ElveRioPlayerApplication.useHotspot) {
            HotspotManager hotspotManager = HotspotManager.from(wifiManager);
            if (hotspotManager != null && hotspotManager.isEnabled()) {
                hotspotManager.setEnabled(hotspotManager.getConfiguration(), false);
                wifiManager.setWifiEnabled(true);
            }
        }

        JNI.getInstance().ff88();
        JNI.getInstance().ff189();
        JNI.getInstance().ff10();

        if (playbackController != null) {
            playbackController.release();
            playbackController = null;
        }

        if (scanTask != null) {
            scanTask.cancelled = true;
            scanTask = null;
        }

        // The discovery thread is only asked to stop through its running flag; it is not joined
        // here.
        RemoteDiscoveryThread discoveryThread = ElveRioPlayerApplication.discoveryThread;
        if (discoveryThread != null) {
            discoveryThread.running = false;
        }

        if (keyHandler != null) {
            keyHandler.close();
            keyHandler = null;
        }

        if (dialogHelper != null) {
            dialogHelper.release();
            dialogHelper = null;
        }

        RemoteStorage.getInstance().clear();

        // The handler is captured once so that every removeMessages call below acts on the same
        // instance.
        Handler handler = messageHandler;
        if (loadTask != null) loadTask.release();
        // Also clear the room control's scene state.
        RoomControl roomControl = RoomControl.getInstance();
        roomControl.pauseScene();
        roomControl.stopPolling();
        roomControl.onSceneTick = null;
        // Every listed message code is removed so that nothing already queued runs against views
        // or players that are released in this method.
        if (handler != null) {
            handler.removeMessages(1044);
            handler.removeMessages(2005);
            handler.removeMessages(2004);
            handler.removeMessages(1042);
            handler.removeMessages(2003);
            handler.removeMessages(2002);
            handler.removeMessages(2001);
            handler.removeMessages(2000);
            handler.removeMessages(1037);
            handler.removeMessages(1004);
            handler.removeMessages(1005);
            handler.removeMessages(33);
            handler.removeMessages(1019);
            handler.removeMessages(52);
            handler.removeMessages(1021);
            handler.removeMessages(1018);
            handler.removeMessages(1032);
            handler.removeMessages(1045);
            handler.removeMessages(1043);
            handler.removeMessages(1001);
            handler.removeMessages(1003);
            handler.removeMessages(1007);
            handler.removeMessages(1009);
            handler.removeMessages(1011);
            handler.removeMessages(1034);
            handler.removeMessages(1013);
            handler.removeMessages(1014);
            handler.removeMessages(1022);
            handler.removeMessages(1041);
            handler.removeMessages(1023);
            handler.removeMessages(1024);
            handler.removeMessages(1025);
            handler.removeMessages(1035);
        }

        // The video player is released only after the queued messages are cleared, so no pending
        // message can reach it after release.
        if (playerController != null) {
            playerController.release();
            playerController = null;
        }

        if (mainView != null) mainView.release();
        mainView = null;

        // When the flag is set, the whole process ends here, after every other resource has been
        // released.
        if (killProcessOnExit) android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final void onDisconnected() { }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Editor action IDs 3, 2 and 6 are search, go and done; all other actions fall through and
        // return false, which leaves them to the default handling.
        if (i == 3 || i == 2 || i == 6) {
            // Song search mode takes priority over the current tab.
            if (isSongSearchMode()) {
                if (listSuggestions.getVisibility() == View.VISIBLE)
                    listSuggestions.setVisibility(View.GONE);
                if (listSuggestionsAlt.getVisibility() == View.VISIBLE)
                    listSuggestionsAlt.setVisibility(View.GONE);

                hideKeyboard(etSearchSong);
                searchQuery();
                return true;
            }

            int t = currentTab;
            if (t == 0) {
                if (listSuggestions.getVisibility() == View.VISIBLE)
                    listSuggestions.setVisibility(View.GONE);
                if (listSuggestionsAlt.getVisibility() == View.VISIBLE)
                    listSuggestionsAlt.setVisibility(View.GONE);
                hideKeyboard(defaultInput);
                searchKeyword();
                return true;
            } else if (t == 1) {
                if (listSuggestions.getVisibility() == View.VISIBLE)
                    listSuggestions.setVisibility(View.GONE);
                if (listSuggestionsAlt.getVisibility() == View.VISIBLE)
                    listSuggestionsAlt.setVisibility(View.GONE);

                hideKeyboard(etSearchSong);
                searchQuery();
                return true;
            } else if (t == 3) {
                hideKeyboard(etSearchUrl);
                dimView.setVisibility(View.VISIBLE);
                String url = etSearchUrl.getText().toString().trim();
                if (messageHandler != null) {
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(30), 10000);
                }
                new SongLoadTask(this, (byte) 1).execute(url);
            }
        }
        return false;
    }

    @Override
    public final void onError(int errorCode) {
        showError(errorCode, null);
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        resetIdleTimer();

        int tab = this.currentTab;
        if (tab == 0) {
            hideKeyboard(defaultInput);
        } else if (tab == 1) {
            hideKeyboard(etSearchSong);
        } else if (tab == 2) {
            hideKeyboard(etSearchAlt);
        } else if (tab == 3) {
            hideKeyboard(etSearchUrl);
        }

        int code = selectedId = (int) id;
        selectedPosition = position;

        // IDs below 1000000 clicked in the results grid take a separate path; all other clicks
        // show the item details for the clicked position.
        if (code < 1000000) {
            if (adapterView == gridResults) {
                String baseTitle = JNI.getInstance().ff69(selectedId);
                String creation = JNI.getInstance().ff70(selectedId);
                (!unnamed.AppUtils.isNullOrEmpty(creation) ? UiHelpers.concatThree(baseTitle, " - ", creation) : baseTitle)
                        .toUpperCase();
                throw null;
            } else {
                showItemDetails(position);
                return;
            }
        }

        showItemDetails(position);
    }

    @Override
    public final void onMessage(MsgEnvelope env) {
        // Messages are ignored while the activity is closing, or when the envelope is null.
        if (env == null || isClosing()) return;
        String type = env.kind;

        var payload = env;

        // Only "cmd" and "query" envelopes are handled. Each op is turned into a handler message,
        // so the player work runs on the handler's thread and not on the hub callback's thread.
        if ("cmd".equals(type) || "query".equals(type)) {
            if (isClosing()) return;
            String op = env.op;
            if (unnamed.AppUtils.isNullOrEmpty(op)) return;

            switch (op) {
                case "play":
                    messageHandler.obtainMessage(4).sendToTarget();
                    break;
                case "pause":
                    messageHandler.obtainMessage(5).sendToTarget();
                    break;
                case "vocal_toggle":
                    messageHandler.obtainMessage(8, payload.readInt("track", 0), 0).sendToTarget();
                    break;
                case "next":
                    messageHandler.obtainMessage(7).sendToTarget();
                    break;
                case "replay":
                    messageHandler.obtainMessage(20).sendToTarget();
                    break;
                case "seek":
                    // A missing position arrives as -1; the handler of message 53 has to allow for
                    // that value. The queue ops below follow the same rule.
                    messageHandler.obtainMessage(53, payload.readInt("position", -1), 0).sendToTarget();
                    break;
                case "volume_up":
                    volumeUp();
                    break;
                case "volume_down":
                    volumeDown();
                    break;
                case "queue_remove":
                    messageHandler.obtainMessage(13, payload.readInt("position", -1), 0).sendToTarget();
                    break;
                case "queue_move_first":
                    messageHandler.obtainMessage(12, payload.readInt("position", -1), 0).sendToTarget();
                    break;
                case "queue_move_up":
                    messageHandler.obtainMessage(11, payload.readInt("position", -1), 0).sendToTarget();
                    break;
                // A search needs a non-empty keyword, request id and caller; if any is missing,
                // the request is dropped without a reply. The search itself runs on its own
                // thread.
                case "search":
                    String keyword = payload.readString("keyword", "");
                    String rid = env.rid;
                    String replyTo = payload.readString("caller", "");
                    if (unnamed.AppUtils.isNullOrEmpty(keyword) || unnamed.AppUtils.isNullOrEmpty(rid) || unnamed.AppUtils.isNullOrEmpty(replyTo))
                        return;
                    new Thread(new SearchResultTask(this, keyword, replyTo, rid, (byte) 6)).start();
                    break;
                // "res" and "res_1st" build the same remote song item and differ only in the
                // message code they post, 65 or 66.
                case "res":
                    SongItem item = new SongItem();
                    item.songId = payload.readInt("songId", -1);
                    item.title = payload.readString("title", "");
                    item.singer = payload.readString("singer", "");
                    item.thumbnail = payload.readString("thumbnail", "");
                    item.youtubeId = payload.readString("youtubeId", "");
                    item.isRemote = true;
                    messageHandler.obtainMessage(65, item).sendToTarget();
                    break;
                case "res_1st":
                    SongItem item2 = new SongItem();
                    item2.songId = payload.readInt("songId", -1);
                    item2.title = payload.readString("title", "");
                    item2.singer = payload.readString("singer", "");
                    item2.thumbnail = payload.readString("thumbnail", "");
                    item2.youtubeId = payload.readString("youtubeId", "");
                    item2.isRemote = true;
                    messageHandler.obtainMessage(66, item2).sendToTarget();
                    break;
                // The snapshot reports playing as true only when the play state is 3. The current
                // song is sent as null when nothing is current.
                case "request_state_snapshot":
                    if (playerHubClient == null) return;

                    SongItem currentItem = PlaylistManager.getInstance().getCurrentSong();
                    Map currentSong = currentItem != null
                            ? MsgEnvelope.songMap(currentItem.songId, currentItem.title, currentItem.singer, currentItem.youtubeId, currentItem.thumbnail)
                            : null;

                    ArrayList queueList = PlaylistManager.getInstance().getQueue();

                    playerHubClient.publishEvent(MsgEnvelope.stateSnapshot(
                            playerHubClient.getSid(),
                            ElveRioPlayerApplication.playState == 3,
                            ElveRioPlayerApplication.currentVolume,
                            clipStart,
                            clipEnd,
                            currentSong,
                            queueList
                    ));
                    break;
            }
        }
    }

    /**
     * isResumed is cleared first so that callbacks arriving during the pause already see the
     * activity as not resumed.
     */
    @Override
    public final void onPause() {
        isResumed = false;
        if (loadTask != null) loadTask.pause();

        super.onPause();

        messageHandler.removeCallbacks(hidePanelRunnable);
        messageHandler.removeCallbacks(controlsHideTask);
        if (listAdapter2 != null) {
            int state = QueueAdapter.sharedState;
            listAdapter2.stop();
        }

        // Background handling is skipped while an exit is pending or a menu is open.
        if (!exitPending && !isMenuOpen) {
            handleBackground();
        }

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) resetIdleTimer();

        int position = progress;
        int total = seekBar.getMax();

        String timeText = TextUtil.concat(unnamed.AppUtils.formatDuration(position * 1000), " | ", unnamed.AppUtils.formatDuration(total * 1000));

        if (seekBar == progressSeekBar && lblMainTime != null) {
            setTextIfChanged(lblMainTime, timeText);
        }

        if (seekBar == bottomSeekBar && bottomTimeView != null) {
            setTextIfChanged(bottomTimeView, timeText);
        }

        // A seek bar that is neither of the two known bars updates both time labels.
        if (seekBar != progressSeekBar && seekBar != bottomSeekBar) {
            if (lblMainTime != null) {
                setTextIfChanged(lblMainTime, timeText);
            }
            if (bottomTimeView != null) {
                setTextIfChanged(bottomTimeView, timeText);
            }
        }
    }

    @Override
    public final void onReconnected() { }

    @Override
    public final void onReconnecting() { }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;

        // The load task resumes only in local mode, and only when the play state is not 4, 5 or
        // -1.
        if (loadTask != null && isLocalMode) {
            int state = ElveRioPlayerApplication.playState;
            if (state != 4 && state != 5 && state != -1)
                loadTask.resume();
        }

        refreshUi();

        String ip = unnamed.AppUtils.getLocalIpv4Address();

        // In connection mode 1, a local address other than the fixed one shows a no-network
        // message and retries through message 1011 after three seconds; the earlier pending 1011
        // is removed first, so only one retry is queued.
        if (ElveRioPlayerApplication.connectionMode == 1) {
            if (!ip.equalsIgnoreCase("192.168.43.1")) {
                if (mainView != null)
                    mainView.showMessage(getResources().getString(R.string.no_network_connection));

                messageHandler.removeMessages(1011);
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1011), 3000);
            } else
                showServerAddress(ip);
        }

        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1004), 1000);
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(2001), 5000);

        // On tab 3 the panel-hide timer restarts at thirty seconds each time the activity resumes.
        if (currentTab == 3) {
            messageHandler.removeCallbacks(hidePanelRunnable);
            if (currentTab == 3) {
                messageHandler.postDelayed(hidePanelRunnable, 30000);
            }
        }
    }

    @Override
    public final void onSessionRecreated(String resultCode, String newSid, String code, String qrUrl) {
        Log.d("SMART_KARAOKE_PLAYER", "Session recreated: " + resultCode + " -> " + newSid);

        // A new QR code is shown only while no session ID is stored yet; an existing session keeps
        // its current display.
        if (isClosing()) return;

        if (!unnamed.AppUtils.isNullOrEmpty(ElveRioPlayerApplication.sessionId)) return;

        if (mainView != null) {
            mainView.setQrUrl(qrUrl);
            mainView.setStatus(0, getString(R.string.scan_qr_to_select_song));
        }
    }

    @Override
    public final void onStartSessionResult(String resultCode, String newSid, String qrUrl) {
        if (isClosing()) return;
        // As with a recreated session, the result is ignored once a session ID exists.
        if (!unnamed.AppUtils.isNullOrEmpty(ElveRioPlayerApplication.sessionId)) return;

        if (mainView != null) {
            mainView.setQrUrl(qrUrl);
            mainView.setStatus(0, getString(R.string.scan_qr_to_select_song));
        }
    }

    /**
     * isBlocked is set for the whole drag and cleared only after the seek, so progress updates do
     * not move the bar under the user's finger.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        isBlocked = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is converted from seconds to milliseconds for seekTo; for example, 90 becomes
        // 90000.
        int pos = seekBar.getProgress() * 1000;
        seekTo(pos);
        isBlocked = false;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        resetIdleTimer();

        // The first text change after the flag is reset is ignored, so programmatically filling
        // the field does not start a suggestion lookup.
        if (!isFirstTextChange) {
            isFirstTextChange = true;
            return;
        }

        String query = charSequence.toString();

        // Empty text hides the suggestions and starts no lookup; any other text starts one
        // background lookup thread per change.
        if (query.isEmpty()) {
            listSuggestions.setVisibility(View.GONE);
            return;
        }
        new Thread(new CallbackTask(this, query, (byte) 22)).start();
    }

    /**
     * Any touch hides both suggestion lists and the keyboard of the current tab's input.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        resetIdleTimer();

        if (listSuggestions.getVisibility() == View.VISIBLE) {
            listSuggestions.setVisibility(View.GONE);
        }
        if (listSuggestionsAlt.getVisibility() == View.VISIBLE) {
            listSuggestionsAlt.setVisibility(View.GONE);
        }

        int t = currentTab;
        if (t == 0) {
            hideKeyboard(defaultInput);
        } else if (t == 1) {
            hideKeyboard(etSearchSong);
        } else if (t == 2) {
            hideKeyboard(etSearchAlt);
        } else if (t == 3) {
            hideKeyboard(etSearchUrl);
        }

        return false;  // The touch is not consumed and keeps its normal handling.
    }

    public final void enableRandomMode() {
        AppUtils.setBooleanPref(this, "key_vj_random_mode", true);
        updateControls();
    }

    /**
     * Sync play/pause button icons and labels with the current play state.
     */
    public final void updatePlayButtons() {
        // Play state 3 is treated as playing here, as in the state snapshot.
        boolean isPlaying = ElveRioPlayerApplication.playState == 3;

        if (playPauseButton != null) {
            playPauseButton.setSelected(isPlaying);
            setButtonIcon(playPauseButton,
                    isPlaying ? R.drawable.ic_landscape_pause : R.drawable.ic_landscape_play);
            setTextIfChanged(playPauseButton, isPlaying ? getString(R.string.btn_pause_text) : getString(R.string.btn_play_text));
        }

        if (btnFloatingPlayPause != null) {
            btnFloatingPlayPause.setSelected(isPlaying);
            this.buttonIconHelper.setIconDrawable(btnFloatingPlayPause,
                    isPlaying ? R.drawable.ic_landscape_pause : R.drawable.ic_landscape_play);
            btnFloatingPlayPause.setContentDescription(getString(isPlaying ? R.string.btn_pause_text : R.string.btn_play_text));
        }
    }

    /**
     * The position is in the container layout's coordinates, not in screen coordinates. The caller
     * supplies an array with at least two elements.
     */
    public final void getLocationInLayout(View view, int[] outLocation) {
        Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
        containerLayout.offsetDescendantRectToMyCoords(view, r);
        outLocation[0] = r.left;
        outLocation[1] = r.top;
    }

    /**
     * The on-screen keyboard is suppressed on focus whenever an external keyboard is used.
     */
    public final void updateSoftInputVisibility() {
        boolean showKeyboard = !usesExternalKeyboard();

        if (defaultInput != null) {
            defaultInput.setShowSoftInputOnFocus(showKeyboard);
        }
        if (etSearchSong != null) {
            etSearchSong.setShowSoftInputOnFocus(showKeyboard);
        }
        if (etSearchUrl != null) {
            etSearchUrl.setShowSoftInputOnFocus(showKeyboard);
        }
    }

    // --- Controls & UI ---
    public final void updateTitleTextSizes() {
        TextView lblTitle = findViewById(R.id.lblAudioPanelTitle);
        // Title sizes are in pixels and scaled by the helper from a base of 14, so they follow the
        // screen height.
        if (lblTitle != null) lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonIconHelper.scaleHeight(14f));

        lblTitle = findViewById(R.id.lblLightPanelTitle);
        if (lblTitle != null) lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonIconHelper.scaleHeight(14f));

        lblTitle = findViewById(R.id.lblLightBrightnessTitle);
        if (lblTitle != null) lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonIconHelper.scaleHeight(14f));

        lblTitle = findViewById(R.id.lblLightColorTitle);
        if (lblTitle != null) lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonIconHelper.scaleHeight(14f));

        applyLayout(RoomControl.getInstance().acSupported);
    }

    public final void updateSearchTabs() {
        // Nothing is done until both the overlay and the keyboard panel exist.
        if (overlayView2 == null || keyboardPanel == null) return;
        ModeResolver config = buildPlaybackConfig();

        View tabLayout = keyboardPanel.findViewById(R.id.layoutSearchTabs);
        tabLayout.setVisibility(View.VISIBLE);

        // Each source tab is shown only when the matching flag in the playback configuration is
        // set.
        keyboardPanel.findViewById(R.id.btnTabHDD).setVisibility(config.allowed ? View.VISIBLE : View.GONE);
        keyboardPanel.findViewById(R.id.btnTabYouTube).setVisibility(config.preferred ? View.VISIBLE : View.GONE);
        keyboardPanel.findViewById(R.id.btnTabSoundCloud).setVisibility(config.sticky ? View.VISIBLE : View.GONE);

        if (hasSearchTabs) {
            // With search tabs present, current tab 0 selects 2, tab 1 selects 3, tab 3 selects 4,
            // and any other tab selects 1.
            int fallback = currentTab == 0 ? 2 : currentTab == 1 ? 3 : currentTab == 3 ? 4 : 1;
            selectTab(fallback);
        }

        updateUi();
        updateSearchHint();
    }

}
