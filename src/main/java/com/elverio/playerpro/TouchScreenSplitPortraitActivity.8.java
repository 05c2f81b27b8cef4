package com.elverio.playerpro;

import android.app.Dialog;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.exoplayer2.Player;
import com.elverio.photo.PhotoView;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.util.ArrayList;
import java.util.Map;

import unnamed.ActivityActionTask;
import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.AdPresentation;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ConnectionCache;
import unnamed.ComponentWrapper;
import unnamed.CryptoReflectionUtils;
import unnamed.ImageLoader;
import unnamed.HotspotManager;
import unnamed.HttpServerThread;
import unnamed.KeyboardHelper;
import unnamed.LoadTask;
import unnamed.MediaPlaybackController;
import unnamed.MediaSourceHelper;
import unnamed.PhotoSwitchListener;
import unnamed.PlaybackListener;
import unnamed.PlaylistManager;
import unnamed.RemoteDiscoveryThread;
import unnamed.RemoteStorage;
import unnamed.RenderQueue;
import unnamed.RenderQueueTask;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.SearchResultTask;
import unnamed.SearchSuggestionTask;
import unnamed.ShareTrackLoader;
import unnamed.SongItem;
import unnamed.SplitMediaServer;
import unnamed.SplitPresentation;
import unnamed.TaskRunnable;
import unnamed.TranslationService;
import unnamed.UiHelpers;
import unnamed.VideoPlayerController;
import unnamed.VideoRendererTask;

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

    public SeekBar selectedSeekBar;
    public TextView durationTextView;
    public ArrayList playlistSuggestions;
    public int gridIndex;
    public int listIndex;
    public boolean leftVisible;
    public boolean rightVisible;
    public TextView titleView;
    public View mainPanel;
    public ListView listRight;
    public View browsePanel;
    public ListView suggestionList;
    public EditText searchInput;
    public boolean scoringStarted;
    public EditText artistInput;
    public ComponentWrapper scoringSession;
    public EditText cueInput;
    public View cuePanel;
    public ShareTrackLoader smbLoadTask;
    public View searchPanelLeft;
    public SeekBar progressSeekBar;
    public boolean textWatchArmed;
    public AppCompatTextView progressTextView;
    public View searchPanelRight;
    public ImageView coverImage;
    public EditText searchInput2;
    public byte audioMode;
    public GridView mGridView;
    public boolean browsing;
    public boolean killProcessOnExit;
    public View effectsVolPanel;
    public SplitPresentation dataSource;
    public boolean exitingToSettings;
    public boolean backPressed;
    public MediaPlaybackController audioPlayer;
    public long lastDisplayChange;
    public Button micButton;
    public MediaSourceHelper loaderHelper;
    public int mDisplayAddCount;
    public VideoPlayerController activityBridge;
    public AdPresentation adPresentation;
    public Button effectVolUpButton;
    public KeyboardHelper videoPlayer;
    public Button effectVolDownButton;
    public RenderQueue hubSession;
    public PlayerHubClient hubClient;
    public SplitMediaServer mediaServer;
    public int mMenuIndex;
    public int mPlayDuration;
    public DisplayManager mDisplayManager;
    public View repeatPanel;
    public WifiManager mWifiManager;
    public ThumbnailView thumbnailView2;
    public AudioManager audioManager;
    public View ipPanel;
    public HttpServerThread engine;
    public ConnectionCache networkState;
    public ImageLoader mImageLoader;
    public boolean destroyed;
    public int keyboardMode = 0;
    public final ActivityActionTask autoHideTask = new ActivityActionTask(this, (byte) 1);
    public final ActivityActionTask hideControlsTask = new ActivityActionTask(this, (byte) 3);
    public final ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 7);

    @Override
    public final void onDestroy() {
        if (loaderHelper != null) {
            loaderHelper.release();
        }

        // Set before teardown starts so callbacks that arrive during destruction can see that the
        // activity is going away.
        destroyed = true;
        cancelAutoShowControls();
        uiHandler.removeCallbacks(hideControlsTask);
        super.onDestroy();

        scoringStarted = false;
        ComponentWrapper scoringVM = scoringSession;
        if (scoringVM != null) scoringVM.stopPlayer();

        RoomControl roomControl = RoomControl.getInstance();
        roomControl.sceneListener = null;
        roomControl.commandListener = null;
        leftVisible = false;
        rightVisible = false;

        Context appContext = ElveRioPlayerApplication.appContext;
        // The current volume is saved to preferences before playback stops, and the stream volume
        // is reset to the same level further down.
        AppUtils.setIntPref(ElveRioPlayerApplication.volumeLevel, appContext, "key_volume");

        stopAllPlayback();

        if (hubClient != null) {
            hubClient.removeListener(this);
            hubClient.disconnect();
        }
        if (mDisplayManager != null) mDisplayManager.unregisterDisplayListener(this);
        ImageLoader.getInstance().release();
        if (audioManager != null) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ElveRioPlayerApplication.volumeLevel, 0);

        // In mode 1, turn the hotspot off and WiFi back on
        if (ElveRioPlayerApplication.appMode == 1 && ElveRioPlayerApplication.wifiRestoreNeeded) {
            HotspotManager mgr = HotspotManager.from(mWifiManager);
            if (mgr != null && mgr.isEnabled()) {
                // The hotspot is switched off before WiFi is re-enabled; both run only when the
                // hotspot is still on.
                mgr.setEnabled(mgr.getConfiguration(), false); // Disable hotspot first
                mWifiManager.setWifiEnabled(true);
            }
        }

        // The native calls run after playback has been stopped and the hub has been disconnected.
        JNI.getInstance().ff88();
        JNI.getInstance().ff189();
        JNI.getInstance().ff10();

        if (engine != null) engine.shutdown();
        if (smbLoadTask != null) {
            smbLoadTask.cancelled = true;
            smbLoadTask = null;
        }

        RemoteDiscoveryThread discoveryThread = ElveRioPlayerApplication.discoveryThread;
        if (discoveryThread != null) discoveryThread.running = false;
        if (networkState != null) networkState.close();
        if (mImageLoader != null) mImageLoader.release();
        RemoteStorage.getInstance().clear();
        RoomControl rc = RoomControl.getInstance();
        rc.pauseScene();
        rc.stopPolling();
        rc.fogListener = null;

        // Pending UI messages are cleared so none of them reaches a handler after its players and
        // views have been released.
        Handler handler = this.uiHandler;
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

        // Release render and audio resources
        MediaPlaybackController player;
        // The media player is reset before it is released, and each player field is nulled so a
        // later call finds nothing to release twice.
        player = audioPlayer;
        if (player != null) {
            player.started = false;
            player.prepared = false;
            MediaPlayer mediaPlayer = player.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                player.mediaPlayer.release();
                player.mediaPlayer = null;
            }
            Player exoPlayer = player.exoPlayer;
            if (exoPlayer != null) {
                exoPlayer.a();
                player.exoPlayer = null;
            }
            player.notifier.setActive(false);
            player.currentSource = null;
        }
        if (mediaServer != null) {
            mediaServer.stop();
            mediaServer = null;
        }
        KeyboardHelper presentationPlayer = videoPlayer;
        if (presentationPlayer != null) {
            // The released flag keeps the shutdown sequence from running more than once for the
            // same renderer.
            if (!presentationPlayer.released) {
                presentationPlayer.stop(true);
                TextureView textureView = presentationPlayer.textureView;
                // The texture listener is detached only when this object attached it.
                if (textureView != null && presentationPlayer.listenerAttached) {
                    textureView.setSurfaceTextureListener(null);
                    presentationPlayer.listenerAttached = false;
                }
                // With no surface, the release task is posted to the render thread before that
                // thread is asked to quit; quitSafely still lets already queued tasks run.
                if (presentationPlayer.surface == null) {
                    VideoRendererTask releaseTask = new VideoRendererTask(presentationPlayer, (byte) 4);
                    presentationPlayer.post(new TaskRunnable(releaseTask, (byte) 1));
                }
                presentationPlayer.released = true;
                presentationPlayer.renderer.release();
                HandlerThread renderThread = presentationPlayer.renderThread;
                if (renderThread != null) {
                    renderThread.quitSafely();
                }
            }
            videoPlayer = null;
        }
        RenderQueue renderQueue = hubSession;
        if (renderQueue != null) {
            if (!renderQueue.released) {
                TextureView textureView = renderQueue.textureView;
                // The listener is cleared only while it is still this queue's own listener, so a
                // listener installed by someone else is kept.
                if (textureView != null && renderQueue.listenerAttached
                        && textureView.getSurfaceTextureListener() == renderQueue.surfaceTextureListener) {
                    renderQueue.textureView.setSurfaceTextureListener(null);
                }
                renderQueue.listenerAttached = false;
                RenderQueueTask releaseTask = new RenderQueueTask(renderQueue, (byte) 1);
                // The release task is queued before quitSafely so it still runs on the render
                // thread.
                renderQueue.post(new TaskRunnable(releaseTask, (byte) 0));
                renderQueue.released = true;
                renderQueue.renderThread.quitSafely();
            }
            hubSession = null;
        }
        if (activityBridge != null) {
            activityBridge.player.release();
            activityBridge = null;
        }
        SplitPresentation pres = dataSource;
        if (pres != null) {
            pres.dismiss();
        }
        // Cleared even when it is already null, so a later display event finds no presentation.
        dataSource = null;
        Dialog ad = adPresentation;
        if (ad != null) {
            ad.dismiss();
            adPresentation = null;
        }

        // Killing the process must stay last so every release and dismiss above has already run.
        if (killProcessOnExit) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public final void onDisconnected() {

    }

    @Override
    public final void onDisplayAdded(int displayId) {
        Log.d("SMART_KARAOKE_PLAYER", "onDisplayAdded " + displayId);

        long now = System.currentTimeMillis();

        // At most 5 refreshes, none within 2 s of the last display removal
        if (mDisplayAddCount < 5 && now - lastDisplayChange > 2000) {
            mDisplayAddCount++;

            // The count restarts only when the last removal is more than 15 minutes old; the
            // increment above still counts toward the limit of 5 before this reset applies.
            if (now - lastDisplayChange > 15 * 60 * 1000) {
                mDisplayAddCount = 0;
            }

            updateDisplays(mDisplayManager.getDisplays());

            refreshPresentation();
        }
    }

    @Override
    public final void onDisplayChanged(int displayId) {

    }

    @Override
    public final void onDisplayRemoved(int displayId) {
        Log.d("SMART_KARAOKE_PLAYER", "onDisplayRemoved " + displayId);
        lastDisplayChange = System.currentTimeMillis();
        // Video output is detached from the removed display before the presentation showing on it
        // is dismissed.
        audioPlayer.setTextureView(null);
        if (videoPlayer != null) {
            videoPlayer.setOutput(null, 0);
        }

        if (dataSource != null) {
            dataSource.dismiss();
            dataSource = null;
        }

        if (activityBridge != null) {
            activityBridge.setDisplay(null);
            activityBridge.reset();
        }

        // The ad presentation is released together with the display
        if (adPresentation != null) {
            adPresentation.dismiss();
            adPresentation = null;
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Search, Go and Done all count as submitting the current input.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {

            // Search mode takes priority over audioMode and uses searchInput.
            if (isSearchMode()) {

                if (listRight.getVisibility() == View.VISIBLE) {
                    listRight.setVisibility(View.GONE);
                }

                if (suggestionList.getVisibility() == View.VISIBLE) {
                    suggestionList.setVisibility(View.GONE);
                }

                hideKeyboard(searchInput);
                this.startSearch();
                return true;
            }

            if (audioMode == 0) {

                if (listRight.getVisibility() == View.VISIBLE) {
                    listRight.setVisibility(View.GONE);
                }

                if (suggestionList.getVisibility() == View.VISIBLE) {
                    suggestionList.setVisibility(View.GONE);
                }

                hideKeyboard(searchInput2);
                // In mode 0 the search runs as a background load task using the text of
                // searchInput2.
                new LoadTask(this, (byte) 1).execute(new String[]{searchInput2.getText().toString()});

                return true;
            } else if (audioMode == 1) {

                if (listRight.getVisibility() == View.VISIBLE) {
                    listRight.setVisibility(View.GONE);
                }

                if (suggestionList.getVisibility() == View.VISIBLE) {
                    suggestionList.setVisibility(View.GONE);
                }

                hideKeyboard(searchInput);
                this.startSearch();
                return true;
            } else if (audioMode == 3) {

                hideKeyboard(cueInput);
                cuePanel.setVisibility(View.VISIBLE);

                String defaultCueList = cueInput.getText().toString().trim();

                Handler handler = this.uiHandler;
                if (handler != null) {
                    // Message 30 is scheduled 10 seconds after the cue panel is shown.
                    handler.sendMessageDelayed(handler.obtainMessage(30), 10 * 1000);
                }
                // The trimmed cue text is passed as the only argument; when it is empty, an empty
                // string is sent.
                new LoadTask(this, (byte) 2).execute(new String[]{defaultCueList});
            }
        }
        return false;
    }

    @Override
    public final void onError(int errorCode) {
        handleError(errorCode, null);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        resetIdleTimer();

        if (audioMode == 0) {
            hideKeyboard(searchInput2);
        } else if (audioMode == 1) {
            hideKeyboard(searchInput);
        } else if (audioMode == 2) {
            hideKeyboard(artistInput);
        }
        else if (audioMode == 3) {
            hideKeyboard(cueInput);
        }

        // Ids of 1000000 or more go straight to selectItem; smaller ids clicked in the grid take
        // the song-name path.
        gridIndex = (int) id;
        listIndex = position;

        if (gridIndex < 1000000) {
            if (parent == mGridView) {

                String songNameString = JNI.getInstance().ff69(gridIndex);
                String singerNameString = JNI.getInstance().ff70(gridIndex);

                // display song name + singer name
                if (!AppUtils.isNullOrEmpty(singerNameString)) {
                    // Example: song "Abc" and singer "Xyz" give "Abc - Xyz", which is then
                    // upper-cased.
                    songNameString = UiHelpers.concatThree(songNameString, " - ", singerNameString);
                }

                songNameString = songNameString.toUpperCase();

                throw null;
            }

            selectItem(position);
        } else {
            selectItem(position);
        }
    }

    @Override
    public final void onMessage(MsgEnvelope env) {
        // Messages are dropped while closing; the second isClosing check covers a close that
        // starts during the kind test.
        if (env == null || isClosing()) return;
        String kind = env.kind;
        // Only "cmd" and "query" envelopes are handled; anything else is ignored.
        if (!"cmd".equals(kind) && !"query".equals(kind)) return;
        if (isClosing()) return;
        String op = env.op;
        if (AppUtils.isNullOrEmpty(op)) return;
        switch (op) {
            case "play": {
                uiHandler.obtainMessage(4).sendToTarget();
                break;
            }
            case "replay": {
                uiHandler.obtainMessage(20).sendToTarget();
                break;
            }
            case "pause": {
                uiHandler.obtainMessage(5).sendToTarget();
                break;
            }
            case "seek": {
                // A missing position is passed on as -1; the handler receives it in arg1.
                int ms = env.readInt("position", -1);
                uiHandler.obtainMessage(53, ms, 0).sendToTarget();
                break;
            }
            case "next": {
                uiHandler.obtainMessage(7).sendToTarget();
                break;
            }
            case "queue_remove": {
                int pos = env.readInt("position", -1);
                uiHandler.obtainMessage(13, pos, 0).sendToTarget();
                break;
            }
            case "queue_move_up": {
                int pos = env.readInt("position", -1);
                uiHandler.obtainMessage(11, pos, 0).sendToTarget();
                break;
            }
            case "queue_move_first": {
                int pos = env.readInt("position", -1);
                uiHandler.obtainMessage(12, pos, 0).sendToTarget();
                break;
            }
            case "vocal_toggle": {
                // Track defaults to 0 when the field is absent.
                int track = env.readInt("track", 0);
                uiHandler.obtainMessage(8, track, 0).sendToTarget();
                break;
            }
            case "volume_up": {
                volumeUp();
                break;
            }
            case "volume_down": {
                volumeDown();
                break;
            }
            case "search": {
                String keyword = env.readString("keyword", "");
                String rid = env.rid;
                String caller = env.readString("caller", "");
                // A search needs keyword, request id and caller, because results are sent back to
                // the caller under that id.
                if (AppUtils.isNullOrEmpty(keyword) || AppUtils.isNullOrEmpty(rid) || AppUtils.isNullOrEmpty(caller)) return;
                // The search runs on its own thread so the hub callback is not blocked.
                Thread t = new Thread(new SearchResultTask(this, keyword, caller, rid, (byte)3));
                t.start();
                break;
            }
            case "request_state_snapshot": {
                if (hubClient == null) return;
                SongItem cur = PlaylistManager.getInstance().getCurrentSong();
                // With no current song, the snapshot is sent with a null song.
                Map songMap = cur != null ? MsgEnvelope.songMap(cur.songId, cur.title, cur.singer, cur.youtubeId, cur.thumbnail) : null;
                ArrayList queue = PlaylistManager.getInstance().getQueue();
                // Playing is reported as true only while playState equals 3.
                MsgEnvelope snap = MsgEnvelope.stateSnapshot(hubClient.getSid(), ElveRioPlayerApplication.playState == 3, ElveRioPlayerApplication.volumeValue, mMenuIndex, mPlayDuration, songMap, queue);
                hubClient.publishEvent(snap);
                break;
            }
            case "res": {
                // "res" and "res_1st" build the same remote song and differ only in the message
                // they post, 65 or 66.
                SongItem next = new SongItem();
                next.songId = env.readInt("songId", -1);
                next.title = env.readString("title", "");
                next.singer = env.readString("singer", "");
                next.thumbnail = env.readString("thumbnail", "");
                next.youtubeId = env.readString("youtubeId", "");
                next.remote = true;
                uiHandler.obtainMessage(65, next).sendToTarget();
                break;
            }
            case "res_1st": {
                SongItem next = new SongItem();
                next.songId = env.readInt("songId", -1);
                next.title = env.readString("title", "");
                next.singer = env.readString("singer", "");
                next.thumbnail = env.readString("thumbnail", "");
                next.youtubeId = env.readString("youtubeId", "");
                next.remote = true;
                uiHandler.obtainMessage(66, next).sendToTarget();
                break;
            }
            default: return;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        cancelAutoShowControls();
        uiHandler.removeCallbacks(hideControlsTask);
        // Leaving for any reason other than Back or settings exits the app.
        if (!backPressed && !exitingToSettings) {
            exitApp();
        }
    }

    @Override
    public final void onProgressChanged(SeekBar buffer, int progress, boolean fromUser) {
        if (fromUser) {
            resetIdleTimer();
        }

        // Progress and max are in seconds and are turned into milliseconds for formatting.
        // Example: progress 65 and max 200 show the formatted values of 65000 and 200000.
        String s = CryptoReflectionUtils.concatStrings(AppUtils.formatDuration(progress * 1000), " | ", AppUtils.formatDuration(buffer.getMax() * 1000));

        if (buffer == progressSeekBar && progressTextView != null) {
            progressTextView.setText(s);
        }

        if (buffer == selectedSeekBar && durationTextView != null) {
            durationTextView.setText(s);
        }

        // A seek bar that matches neither known bar updates both labels.
        if (buffer != this.progressSeekBar && buffer != this.selectedSeekBar) {

            if (progressTextView != null) {
                progressTextView.setText(s);
            }

            if (durationTextView != null) {
                durationTextView.setText(s);
            }
        }
    }

    @Override
    public final void onReconnected() {

    }

    @Override
    public final void onReconnecting() {

    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshUi();

        String ip = AppUtils.getLocalIpv4Address();

        Handler handler = this.uiHandler;

        if (ElveRioPlayerApplication.appMode == 1) {
            if (!ip.equalsIgnoreCase("192.168.43.1")) {
                if (dataSource != null) {
                    getResources().getString(R.string.no_network_connection);
                }

                handler.removeMessages(1011);
                handler.sendMessageDelayed(handler.obtainMessage(1011), 3000);
            } else {
                checkWifiNetwork(ip);
            }
        }

        // Messages 1004 and 2001 are posted after 1 and 5 seconds on every resume.
        handler.sendMessageDelayed(handler.obtainMessage(1004), 1000);
        handler.sendMessageDelayed(handler.obtainMessage(2001), 5 * 1000);

        if (audioMode == 3) {
            ActivityActionTask autoHideCuePanelTask = this.autoHideTask;
            // The pending auto-hide is removed first so repeated resumes leave only one 30 second
            // timer.
            handler.removeCallbacks(autoHideCuePanelTask);

            if (audioMode == 3) {
                handler.postDelayed(autoHideCuePanelTask, 30 * 1000);
            }
        }
    }

    @Override
    public final void onSessionRecreated(String oldSessionId, String newSessionId, String playerId, String qrImageUrl) {
        Log.d("SMART_KARAOKE_PLAYER", "Session recreated: " + oldSessionId + " -> " + newSessionId);
        // QR images are shown only while no session id is stored.
        if (isClosing() || !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.sessionId)) return;
        if (dataSource != null) {
            PhotoSwitchListener normal = dataSource.normalListener;
            if (normal != null) {
                PhotoView mainPhotoView = normal.holder.photoView;
                mainPhotoView.setVisibility(View.VISIBLE);
                mainPhotoView.loadLocation(qrImageUrl, true);
            }
            PhotoSwitchListener prio = dataSource.priorityListener;
            if (prio != null) {
                PhotoView mainPhotoView = prio.holder.photoView;
                mainPhotoView.setVisibility(View.VISIBLE);
                mainPhotoView.loadLocation(qrImageUrl, true);
            }
            dataSource.showMessage(0, getString(R.string.scan_qr_to_select_song));
        }
    }

    @Override
    public final void onStartSessionResult(String sessionId, String playerId, String qrImageUrl) {
        if (isClosing() || !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.sessionId)) return;
        if (dataSource != null) {
            PhotoSwitchListener normal = dataSource.normalListener;
            if (normal != null) {
                PhotoView mainPhotoView = normal.holder.photoView;
                mainPhotoView.setVisibility(View.VISIBLE);
                mainPhotoView.loadLocation(qrImageUrl, true);
            }

            PhotoSwitchListener prio = dataSource.priorityListener;
            if (prio != null) {
                PhotoView mainPhotoView = prio.holder.photoView;
                mainPhotoView.setVisibility(View.VISIBLE);
                mainPhotoView.loadLocation(qrImageUrl, true);
            }
            dataSource.showMessage(0, getString(R.string.scan_qr_to_select_song));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        browsing = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Seek bar progress is in seconds, while seekTo takes milliseconds.
        seekTo(seekBar.getProgress() * 1000);
        browsing = false;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The first text change after arming only sets textWatchArmed, so no suggestion is
        // requested for it.
        if (keyboardMode != 0) {
            resetIdleTimer();

            ActivityMessageHandler handler = this.uiHandler;
            if (handler != null) {
                if (textWatchArmed) {

                    // An empty query hides the suggestions instead of starting a request.
                    if (searchInput2.getText().length() > 0) {
                        String q = searchInput2.getText().toString();
                        Thread thread = new Thread(new SearchSuggestionTask(this, q, (byte) 1));
                        thread.start();
                    } else {
                        listRight.setVisibility(View.GONE);
                    }
                } else {
                    textWatchArmed = true;
                }
            }
        } else {
            ActivityMessageHandler handler = this.uiHandler;
            if (handler != null) {
                if (textWatchArmed) {
                    int inputLength = searchInput2.getText().length();

                    if (inputLength <= 0) {
                        TranslationService.clear();
                        throw null;
                    }

                    String q = searchInput2.getText().toString();
                    Thread thread = new Thread(new SearchSuggestionTask(this, q, (byte) 0));
                    thread.start();
                } else {
                    textWatchArmed = true;
                }
            }
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every touch resets the idle timer, closes open lists and hides the keyboard for the
        // current mode.
        resetIdleTimer();

        if (listRight.getVisibility() == View.VISIBLE) {
            listRight.setVisibility(View.GONE);
        }

        if (suggestionList.getVisibility() == View.VISIBLE) {
            suggestionList.setVisibility(View.GONE);
        }

        if (audioMode == 0) {
            hideKeyboard(searchInput2);
        } else if (audioMode == 1) {
            hideKeyboard(searchInput);
        } else if (audioMode == 2) {
            hideKeyboard(artistInput);
        } else if (audioMode == 3) {
            hideKeyboard(cueInput);
        }
        // Returning false lets the view go on handling the touch.
        return false;
    }
}
