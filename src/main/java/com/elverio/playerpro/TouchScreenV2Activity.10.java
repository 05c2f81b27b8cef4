package com.elverio.playerpro;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import unnamed.ActivityMessageHandler;
import unnamed.ActivityStateRunnable;
import unnamed.LyricsView;
import unnamed.BaseActivity;
import unnamed.PlayerHud;
import unnamed.PlaybackListener;
import unnamed.SongItem;
import unnamed.PlayerTask;
import unnamed.ComponentWrapper;
import unnamed.MediaSourceHelper;
import unnamed.SongListAdapter2;
import unnamed.SearchResultTask;
import unnamed.KaraokeVideoPlayer;
import unnamed.PlayerLayoutFactory;
import unnamed.UiHelpers;
import unnamed.CatalogLoader;
import unnamed.PlaylistManager;
import unnamed.ImageLoader;
import unnamed.PlaylistLoadTask;
import unnamed.TranslationService;
import unnamed.PlaybackCallback;
import unnamed.HttpServerThread;
import unnamed.HotspotManager;
import unnamed.ConnectionCache;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.CryptoReflectionUtils;
import unnamed.TouchScreenV2Adapter;
import unnamed.BitmapUtils;
import unnamed.AppUtils;
import unnamed.ShareTrackLoader;
import unnamed.RemoteStorage;

public class TouchScreenV2Activity extends BaseActivity
        implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener,
        SurfaceHolder.Callback, ResultCallback2, PlayerHubListener, PlaybackCallback {

    private static final String TAG = "SMART_KARAOKE_PLAYER";

    private static final byte TAB_SEARCH     = 0;
    private static final byte TAB_YOUTUBE    = 1;
    private static final byte TAB_SOUNDCLOUD = 2;
    public byte currentTab; // which tab is active

    public LinearLayout queueContainer;

    public boolean isSearchMode;

    public SwitchButton switchButton;
    public AudioManager audioManager; // Audio manager to get controls
    public Button firstButton;
    public Button pauseButton;
    public Button stopButton;
    public Button soundCloudTabButton;
    public ListView playlistView, historyList, soundCloudList;
    public GridView gridView, youTubeGrid;
    public MediaSourceHelper playerDelegate;
    public ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 8);
    public boolean hotspotActive, loadMedia, resumeMedia, showWifiInfoTimer;
    public TextView emptyText, nameLabel; // list empty text, name label
    public EditText searchInput, youTubeSearchInput, soundCloudSearchInput; // search
    public ConnectionCache mediaScanner;
    public SongItem[] cachedSongs;
    public HttpServerThread playbackController;
    public int currentIndex, currentIndex2, queueCount, queuePosition;
    public int inputMode = 0;
    public ArrayList songList;
    public boolean nonstopDownloading, songsLoaded;
    public KaraokeVideoPlayer playerController;
    public Button volumeUpButton, forwardButton, prevButton;
    public View contentView2, loadingView, loadingView2, detailPanel, infoPanel, dialogLayout, headerView;
    public View controlsView;
    public ProgressBar progressBar;
    public ThumbnailView thumbnailView2;
    public ComponentWrapper fogController;
    public ShareTrackLoader mediaSession;
    public SeekBar seekBar;
    public View progressLayout;
    public boolean userSeeking;
    public TextView statusText;
    public ImageButton keyboardButton, keyboard2Button, prevButton2, forwardButton2;
    public AppCompatTextView titleText, timeLabel;
    public LinearLayoutManager chineseLayoutManager;
    public TouchScreenV2Adapter chineseAdapter;
    public SongListAdapter2 keyboardAdapter;
    public CatalogLoader catalogLoader;
    public SurfaceView secondarySurfaceView;
    public WifiManager wifiManager;
    public Pager pager;
    public YouTubePlayerView youTubePlayerView;
    public volatile int destroyGeneration;
    public volatile int resumeCounter;
    public PlayerTask currentTask;
    public boolean mediaPlaying;
    public boolean isRemoteMode;
    public PlayerLayoutFactory layoutHelper;
    public ImageLoader backgroundWorker;
    public PlayerHubClient playerHubClient;
    public boolean isForeground;
    public boolean isPaused;
    public boolean hasStarted;
    public boolean isActive2;
    public PlayerHud modeListener;
    public boolean backPressed;
    public boolean isSearching;
    public boolean inputActive;

    public boolean surfaceCallbackAdded;

    @Override
    public final void onDestroy() {
        if (currentTask != null) {
            currentTask.release();
        }
        // Both counters are bumped before the player delegate and layout are torn down, so work
        // that captured the old values can tell the activity is gone when it finishes.
        destroyGeneration++;
        resumeCounter++;

        if (playerDelegate != null) {
            playerDelegate.release();
        }

        if (layoutHelper != null)
            layoutHelper.destroy();
        super.onDestroy();

        // Cleared after super.onDestroy so any start-state check made during the base teardown
        // still sees the old value.
        hasStarted = false;

        if (fogController != null) fogController.detach();
        RoomControl.getInstance().sceneListener = null;
        RoomControl.getInstance().commandListener = null;
        isForeground = false;
        isPaused = false;
        // The saved volume is persisted before the stream volume is restored below, so the stored
        // value and the device level match.
        AppUtils.setIntPref(ElveRioPlayerApplication.savedVolume, ElveRioPlayerApplication.appContext, "key_volume");
        if (secondarySurfaceView != null && secondarySurfaceView.getVisibility() != View.INVISIBLE)
            secondarySurfaceView.setVisibility(View.INVISIBLE);

        // 信令客户端
        if (playerHubClient != null) {
            playerHubClient.removeListener(this);
            playerHubClient.disconnect();
        }

        // The lyrics view is stopped and its start time zeroed before the HUD is released further
        // down; the reset and invalidate clear what is on screen.
        if (modeListener != null) {
            LyricsView lyricsView = modeListener.lyricsView;
            lyricsView.stopped = true;
            lyricsView.startTime = 0L;
            lyricsView.reset();
            lyricsView.invalidate();
        }
        ImageLoader.getInstance().clear();
        // set volume
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.savedVolume, 0);
        // The hotspot is turned off only when it was enabled in network mode 1. Wi-Fi is switched
        // back on afterwards because the hotspot and Wi-Fi cannot both be on.
        if (ElveRioPlayerApplication.networkMode == 1 && ElveRioPlayerApplication.hotspotEnabled) { // disable hotspot
            HotspotManager hm = HotspotManager.from(wifiManager);
            if (hm != null && hm.isHotspotEnabled()) {
                hm.setHotspotEnabled(hm.getConfiguration(), false);
                wifiManager.setWifiEnabled(true);
            }
        }
        JNI.getInstance().ff88();
        JNI.getInstance().ff189();
        JNI.getInstance().ff10();
        if (playbackController != null) playbackController.shutdown();
        if (mediaSession != null) {
            // The share loader is flagged as cancelled before the reference is dropped, so a load
            // still running can see the flag and stop.
            mediaSession.cancelled = true;
            mediaSession = null;
        }
        if (ElveRioPlayerApplication.remoteServer != null)
            ElveRioPlayerApplication.remoteServer.running = false;
        if (mediaScanner != null) {
            mediaScanner.close();
            mediaScanner = null;
        }
        if (backgroundWorker != null) {
            backgroundWorker.clear();
            backgroundWorker = null;
        }
        RemoteStorage.getInstance().clear();
        if (currentTask != null) currentTask.release();
        RoomControl n = RoomControl.getInstance();
        n.stopAll();
        n.clearVideoPlaylist();
        n.fogListener = null;
        // Every message code the handler can have pending is removed before uiHandler is nulled
        // below. Anything left queued would run against a destroyed activity. Add any new delayed
        // message code to this list.
        uiHandler.removeMessages(1044);
        uiHandler.removeMessages(2005);
        uiHandler.removeMessages(2004);
        uiHandler.removeMessages(1042);
        uiHandler.removeMessages(2003);
        uiHandler.removeMessages(2002);
        uiHandler.removeMessages(2001);
        uiHandler.removeMessages(2000);
        uiHandler.removeMessages(1037);
        uiHandler.removeMessages(1004);
        uiHandler.removeMessages(1005);
        uiHandler.removeMessages(33);
        uiHandler.removeMessages(1019);
        uiHandler.removeMessages(52);
        uiHandler.removeMessages(1021);
        uiHandler.removeMessages(1018);
        uiHandler.removeMessages(1032);
        uiHandler.removeMessages(1045);
        uiHandler.removeMessages(1043);
        uiHandler.removeMessages(1001);
        uiHandler.removeMessages(1003);
        uiHandler.removeMessages(1007);
        uiHandler.removeMessages(1009);
        uiHandler.removeMessages(1011);
        uiHandler.removeMessages(1034);
        uiHandler.removeMessages(1013);
        uiHandler.removeMessages(1014);
        uiHandler.removeMessages(1022);
        uiHandler.removeMessages(1041);
        uiHandler.removeMessages(1023);
        uiHandler.removeMessages(1024);
        uiHandler.removeMessages(1025);
        uiHandler.removeMessages(1035);
        // The players are released after the pending messages are removed, so no queued message
        // can reach a released player.
        releasePlayer(false, false);
        playerController.release();
        releaseYoutubePlayer(false);
        // Nulling the handler is the signal other paths check (onTextChanged, switchToSongsTab).
        // Code that runs after this must not use uiHandler without a null check.
        uiHandler = null;
        if (modeListener != null) modeListener.release();
        modeListener = null;
        // Killing the process must stay the last step, since nothing after it runs.
        if (isActive2) android.os.Process.killProcess(android.os.Process.myPid()); // end the process
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onReconnecting() {
    }

    @Override
    public final void onReconnected() {
    }

    @Override
    public final void onSessionRecreated(String oldSessionId, String newSessionId, String roomTitle, String qrPayload) {
        Log.d(TAG, "Session recreated: " + oldSessionId + " -> " + newSessionId);
        // When a preset room id is configured, the session QR and scan prompt are not shown.
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.presetRoomId)) {
            if (modeListener != null) {
                modeListener.showSessionInfo(qrPayload);
                modeListener.setMessage(0, getString(R.string.scan_qr_to_select_song));
            }
        }
    }

    @Override
    public final void onStartSessionResult(String oldSid, String roomCode, String roomTitle) {
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.presetRoomId)) {
            if (modeListener != null) {
                modeListener.showSessionInfo(roomTitle);
                modeListener.setMessage(0, getString(R.string.scan_qr_to_select_song));
            }
        }
    }

    @Override
    public final void onMessage(MsgEnvelope env) {
        // Only "cmd" and "query" envelopes are handled; any other kind and any unknown op are
        // ignored.
        if ("cmd".equals(env.kind) || "query".equals(env.kind)) {
            switch (env.op) {
                case "res":
                    SongItem song = new SongItem();
                    // A missing songId reads as -1 and missing text fields read as "", so a
                    // partial payload still yields a SongItem.
                    song.songId    = env.readInt("songId", -1);
                    song.title     = env.readString("title", "");
                    song.singer    = env.readString("singer", "");
                    song.thumbnail = env.readString("thumbnail", "");
                    song.youtubeId = env.readString("youtubeId", "");
                    song.fromRemote = true;
                    // Deliver on the main thread via the message handler.
                    uiHandler.obtainMessage(65, song).sendToTarget();
                    break;

                case "res_1st":
                    SongItem song2 = new SongItem();
                    song2.songId    = env.readInt("songId", -1);
                    song2.title     = env.readString("title", "");
                    song2.singer    = env.readString("singer", "");
                    song2.thumbnail = env.readString("thumbnail", "");
                    song2.youtubeId = env.readString("youtubeId", "");
                    song2.fromRemote = true;
                    // Deliver on the main thread via the message handler.
                    uiHandler.obtainMessage(66, song2).sendToTarget();
                    break;


                case "play":
                    // Hub callbacks can arrive off the main thread, so playback commands go
                    // through the handler instead of touching the player directly.
                    uiHandler.obtainMessage(4).sendToTarget();
                    break;

                case "pause":
                    uiHandler.obtainMessage(5).sendToTarget();
                    break;

                case "replay":
                    uiHandler.obtainMessage(20).sendToTarget();
                    break;

                case "next":
                    uiHandler.obtainMessage(7).sendToTarget();
                    break;

                case "volume_up":
                    // Volume changes are called directly, not posted to the handler like the other
                    // commands.
                    increaseVolume();
                    break;

                case "volume_down":
                    decreaseVolume();
                    break;

                case "vocal_toggle": {
                    int vTrack = env.readInt("track", 0);
                    uiHandler.obtainMessage(8, vTrack, 0).sendToTarget();
                    break;
                }

                case "seek": {
                    // A missing position is sent as -1, and the handler receives it unchanged.
                    int seekPos = env.readInt("position", -1);
                    uiHandler.obtainMessage(53, seekPos, 0).sendToTarget();
                    break;
                }

                // ── Queue management ──────────────────────────────────────────
                case "queue_move_up": {
                    // Queue operations carry the position in arg1. A missing value is sent as -1
                    // for the handler to deal with.
                    int qPos = env.readInt("position", -1);
                    uiHandler.obtainMessage(11, qPos, 0).sendToTarget();
                    break;
                }

                case "queue_move_first": {
                    int qPos = env.readInt("position", -1);
                    uiHandler.obtainMessage(12, qPos, 0).sendToTarget();
                    break;
                }

                case "queue_remove": {
                    int qPos = env.readInt("position", -1);
                    uiHandler.obtainMessage(13, qPos, 0).sendToTarget();
                    break;
                }

                // ── Search ────────────────────────────────────────────────────
                case "search": {
                    String keyword = env.readString("keyword", "");
                    String cid = env.rid;
                    String caller  = env.readString("caller", "");
                    // The search runs on a new thread only when keyword, request id and caller are
                    // all non-empty; otherwise the request is dropped without a reply.
                    if (!AppUtils.isNullOrEmpty(keyword) && !AppUtils.isNullOrEmpty(cid) && !AppUtils.isNullOrEmpty(caller)) {
                        new Thread(new SearchResultTask(this, keyword, caller, cid, (byte) 4)).start();
                    }
                    break;
                }

                // ── Snapshot request ──────────────────────────────────────────
                case "request_state_snapshot":
                    if (playerHubClient != null) {
                        SongItem cur = PlaylistManager.getInstance().getCurrentSong();
                        // When nothing is playing, the snapshot carries a null current song.
                        Map currentMap = cur != null
                                ? MsgEnvelope.songMap(cur.songId, cur.title, cur.singer, cur.youtubeId, cur.thumbnail)
                                : null;
                        ArrayList queue = PlaylistManager.getInstance().getQueue();
                        playerHubClient.publishEvent(
                                MsgEnvelope.stateSnapshot(playerHubClient.getSid(),
                                        ElveRioPlayerApplication.playbackState == 3,
                                        ElveRioPlayerApplication.playerVolume,
                                        queueCount, currentIndex,
                                        currentMap, queue));
                    }
                    break;
            }
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        userSeeking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The seek bar works in whole seconds while seekTo takes milliseconds. For example,
        // progress 95 seeks to 95000 ms.
        seekTo(seekBar.getProgress() * 1000);
        // The flag is cleared only after the seek, so updateProgress does not move the bar back to
        // the old position in between.
        userSeeking = false;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) resumeVideoIfNeeded();
        // Progress is in seconds, so 125 becomes 125000 ms before formatting.
        String output = AppUtils.formatDuration(progress * 1000);
        String output2 = AppUtils.formatDuration(seekBar.getMax() * 1000);
        output = CryptoReflectionUtils.concatStrings(output, " | ", output2);
        updateText(timeLabel, output);
    }


    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Marks that the surface now exists; attachSurface then gets the holder.
        surfaceCallbackAdded = true;
        attachSurface(holder);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int f, int width, int height) {

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }


    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (inputMode == 0) {
            // keyboard
            if (inputActive || uiHandler == null) return;
            // The first text change comes from view setup, not the user, and is only used to arm
            // the flag. Later changes trigger a search.
            if (!hotspotActive) hotspotActive = true; // ignore callback from view init
            else {
                if (searchInput.getText().length() > 0) { // input text available
                    String val = searchInput.getText().toString();
                    // The lookup runs on a background thread. The byte argument picks keyboard
                    // mode (0) or history mode (1).
                    Thread ft = new Thread(new ActivityStateRunnable(this, val, (byte) 0));
                    ft.start();
                } else {
                    if (!inputActive) {
                        // When the input is empty, the list goes back to the full
                        // TranslationService items and scrolls to the top.
                        chineseAdapter.items = (ArrayList) TranslationService.getInstance().items;
                        chineseAdapter.refresh();
                        chineseLayoutManager.p1(0); // top
                    }
                }
            }
        } else {
            // history
            resumeVideoIfNeeded();
            // After onDestroy the handler is null, so late text callbacks stop here.
            if (uiHandler == null) return;
            if (!hotspotActive) hotspotActive = true; // ignore callback from view init
            else {
                if (searchInput.getText().length() > 0) { // input text available
                    String val = searchInput.getText().toString();
                    Thread ft = new Thread(new ActivityStateRunnable(this, val, (byte) 1));
                    ft.start();
                } else historyList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        resumeVideoIfNeeded();
        if (historyList.getVisibility() == View.VISIBLE) historyList.setVisibility(View.GONE);
        if (playlistView.getVisibility() == View.VISIBLE) playlistView.setVisibility(View.GONE);
        if (currentTab == TAB_SEARCH)   hideKeyboard(searchInput);
        else if (currentTab == TAB_YOUTUBE)    hideKeyboard(youTubeSearchInput);
        else if (currentTab == TAB_SOUNDCLOUD) hideKeyboard(soundCloudSearchInput);
        // Returns false so the touch still reaches the view after the popups close and the
        // keyboard is hidden.
        return false;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_SEARCH) {

            if (currentTab == TAB_SEARCH) {
                if (historyList.getVisibility() == View.VISIBLE) historyList.setVisibility(View.GONE);
                if (playlistView.getVisibility() == View.VISIBLE) playlistView.setVisibility(View.GONE);
                hideKeyboard(searchInput);
                searchFromInput();
                return true;
            } else if (currentTab == TAB_YOUTUBE) {
                if (historyList.getVisibility() == View.VISIBLE) historyList.setVisibility(View.GONE);
                if (playlistView.getVisibility() == View.VISIBLE) playlistView.setVisibility(View.GONE);
                hideKeyboard(youTubeSearchInput);
                searchSongs();
                return true;
            } else if (currentTab == TAB_SOUNDCLOUD) {
                hideKeyboard(soundCloudSearchInput);
                searchByCode();
            }
        }
        return false;
    }

    @Override
    public final void onError(int err) {
        onPlayError2(err, null);
    }


    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        resumeVideoIfNeeded();
        if (currentTab == TAB_SEARCH)          hideKeyboard(searchInput);
        else if (currentTab == TAB_YOUTUBE)    hideKeyboard(youTubeSearchInput);
        else if (currentTab == TAB_SOUNDCLOUD) hideKeyboard(soundCloudSearchInput);
        currentIndex2 = (int) id; // index
        queuePosition = position; // queue item
        // Ids below 1000000 are looked up through JNI for the grid detail dialog; higher ids and
        // other lists go straight to showItem.
        if (currentIndex2 < 1000000) {
            if (parent == gridView) {
                String output = JNI.getInstance().ff69(currentIndex2);
                String singer = JNI.getInstance().ff70(currentIndex2);
                if (!AppUtils.isNullOrEmpty(singer)) {
                    output = UiHelpers.concat(output, " - ", singer);
                }
                // The title is shown as "TITLE - SINGER" in upper case, or just the title when the
                // singer is empty.
                output = output.toUpperCase();
                nameLabel.setText(output);
                loadThumbnail(thumbnailView2, currentIndex2, null, BitmapUtils.instance.getDefaultThumbnail());
                // The dialog opens with the loader visible and the detail and info panels hidden
                // until loading completes.
                dialogLayout.setVisibility(View.VISIBLE);
                loadingView2.setVisibility(View.VISIBLE);
                detailPanel.setVisibility(View.INVISIBLE);
                infoPanel.setVisibility(View.INVISIBLE);
            } else showItem(position);
        } else showItem(position);
    }

    @Override
    public final void onResume() {
        super.onResume();
        mediaPlaying = true;

        // The remote task resumes only in remote mode and when the playback state is not 4, 5 or
        // -1.
        if (currentTask != null && isRemoteMode && ElveRioPlayerApplication.playbackState != 4 && ElveRioPlayerApplication.playbackState != 5 && ElveRioPlayerApplication.playbackState != -1) {
            currentTask.resume();
        }
        hideSystemUi();
        String address = AppUtils.getLocalIpv4Address();
        // In network mode 1 the device is expected to be the hotspot at 192.168.43.1. With any
        // other address a no-network status is shown and message 1011 is queued after 3 s. Any
        // earlier 1011 is removed first so only one is pending.
        if (ElveRioPlayerApplication.networkMode == 1 && !address.equalsIgnoreCase("192.168.43.1")) {
            if (modeListener != null) modeListener.showStatus(getResources().getString(R.string.no_network_connection));
            uiHandler.removeMessages(1011);
            Handler handler = uiHandler;
            handler.sendMessageDelayed(handler.obtainMessage(1011), 3000L);
        } else if (ElveRioPlayerApplication.networkMode == 1) {
            showWifiInfoTitle(address);
        }
        Handler handler = uiHandler;
        // Message 1004 is posted 1 s after every resume; 2001 follows after 5 s unless nonstop
        // downloading is on.
        handler.sendMessageDelayed(handler.obtainMessage(1004), 1000L);
        if (!nonstopDownloading) {
            Handler handler1 = uiHandler;
            handler1.sendMessageDelayed(handler1.obtainMessage(2001), 5000L);
        }
    }

    @Override
    public final void onPause() {
        mediaPlaying = false;
        // The task is paused before super.onPause. Background handling is skipped when leaving by
        // back press or for a search.
        if (currentTask != null) currentTask.pause();
        super.onPause();
        if (!backPressed && !isSearching) handleBackground();
    }

    public final void publishPlayState() {
        if (playerHubClient != null) {
            playerHubClient.publishEvent(
                    MsgEnvelope.playStateChanged(playerHubClient.getSid(),
                            ElveRioPlayerApplication.playbackState == 3,
                            ElveRioPlayerApplication.playerVolume, queueCount, currentIndex));
        }
    }

    /**
     * Update the progress bar and time label.
     */
    public final void updateProgress(int positionMs, int durationMs) {
        // In remote mode the bar stays hidden while the YouTube player view is active.
        if (isRemoteMode && youTubePlayerView != null &&
                youTubePlayerView.c.g()) {
            progressLayout.setVisibility(View.INVISIBLE);
            return;
        }
        if (userSeeking) return; // user is dragging – ignore external updates

        int posSec = positionMs / 1000;
        int totalSec = durationMs / 1000;

        // Values are truncated to whole seconds. A duration under 1000 ms gives totalSec 0 and the
        // update is skipped, as is any negative position.
        if (posSec < 0 || totalSec <= 0) return;

        String timeText = CryptoReflectionUtils.concatStrings(AppUtils.formatDuration(positionMs), " | ",
                AppUtils.formatDuration(durationMs));

        // Show the seek bar only when playback info is available.
        if (progressLayout.getVisibility() == View.INVISIBLE && !isSurfaceSized) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        // setMax is called only when the length changes, so repeated ticks do not reset the bar.
        if (seekBar.getMax() != totalSec) {
            seekBar.setMax(totalSec);
        }
        seekBar.setProgress(posSec);
        updateText(timeLabel, timeText);
    }

    public final void switchToSongsTab() {
        if (controlsView.getVisibility() == View.VISIBLE) {
            controlsView.setVisibility(View.INVISIBLE);
            emptyText.setText("");
        }
        if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.INVISIBLE);
        youTubeSearchInput.requestFocus();
        int background = R.color.light;
        UiHelpers.setButtonBackgroundColor(this, background, firstButton);
        background = R.color.colorPrimary;
        UiHelpers.setButtonBackgroundColor(this, background, pauseButton);
        background = R.color.light;
        UiHelpers.setButtonBackgroundColor(this, background, soundCloudTabButton);
        background = R.color.light;
        UiHelpers.setButtonBackgroundColor(this, background, stopButton);
        int color = R.color.black;
        UiHelpers.setButtonTextColor(this, color, firstButton);
        color = R.color.white;
        UiHelpers.setButtonTextColor(this, color, pauseButton);
        color = R.color.black;
        UiHelpers.setButtonTextColor(this, color, soundCloudTabButton);
        color = R.color.black;
        UiHelpers.setButtonTextColor(this, color, stopButton);
        gridView.setVisibility(View.INVISIBLE);
        youTubeGrid.setVisibility(View.VISIBLE);
        soundCloudList.setVisibility(View.INVISIBLE);
        currentTab = TAB_YOUTUBE;
        // Page 1 is the YouTube tab, matching TAB_YOUTUBE.
        pager.snapToScreen(1);
        // Set so the next text change triggers a search and is not treated as the view-setup
        // callback.
        hotspotActive = true;
        isSearchMode = false;
        // Show cached songs if available, otherwise load them
        if (!songsLoaded) {
            songsLoaded = true;
            if (cachedSongs != null) {
                songList.clear();
                Collections.addAll(songList, cachedSongs);
                keyboardAdapter.notifyDataSetChanged();
                return;
            }
            loadingView.setVisibility(View.VISIBLE);
            // Message 30 is a 10 s fallback posted alongside the load task; it is skipped once the
            // handler is null after destroy.
            if (uiHandler != null) uiHandler.sendMessageDelayed(uiHandler.obtainMessage(30), 10000L);
            new PlaylistLoadTask(this).execute(new String[]{"karaoke"});
        }
    }

}
